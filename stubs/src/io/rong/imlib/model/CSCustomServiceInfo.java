// Stand-in for RongCloud IMLib's CSCustomServiceInfo (io.rong.imlib.model): the visitor profile given to customer
// service, built by its Builder.
package io.rong.imlib.model;

public class CSCustomServiceInfo {

    /**
     * Only the six fields the Builder sets exist; the SDK's class holds more visitor details.
     */
    public String referrer, userId, name, nickName, mobileNo, portraitUrl;

    public static class Builder {
        private final CSCustomServiceInfo info = new CSCustomServiceInfo();

        public Builder referrer(String referrer) {
            info.referrer = referrer;
            return this;
        }

        public Builder userId(String userId) {
            info.userId = userId;
            return this;
        }

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder nickName(String nickName) {
            info.nickName = nickName;
            return this;
        }

        public Builder mobileNo(String mobileNo) {
            info.mobileNo = mobileNo;
            return this;
        }

        public Builder portraitUrl(String portraitUrl) {
            info.portraitUrl = portraitUrl;
            return this;
        }

        public CSCustomServiceInfo build() {
            return info;
        }
    }
}
