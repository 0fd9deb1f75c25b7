// Stand-in for PLDroid MediaStreaming's StreamingProfile (com.qiniu.pili.droid.streaming): keeps the publish URL.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public String publishUrl;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        new URI(url);
        publishUrl = url;
        return this;
    }
}
