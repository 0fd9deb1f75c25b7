// Stand-in for RongCloud IMLib's UserInfo (io.rong.imlib.model): a user's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stores the portrait as text, parsed into a fresh Uri per read.
 */
public class UserInfo {

    private final String userId;
    private final String name;
    private final String portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri == null ? null : portraitUri.toString();
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri == null ? null : Uri.parse(portraitUri);
    }
}
