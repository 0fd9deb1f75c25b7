// Stand-in for PLDroid MediaStreaming's MediaStreamingManager (com.qiniu.pili.droid.streaming), written from the app's
// calls: the camera and the stream pusher are a device and a library that can't be had here. It keeps the profile it
// was prepared with (so the publish URL) and whether it is streaming, and sends nothing.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MediaStreamingManager {
    public StreamingProfile profile;
    public boolean resumed, streaming;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        this.profile = profile;
        return true;
    }

    /** Opens the camera: streaming can start after this. */
    public boolean resume() {
        resumed = true;
        return true;
    }

    public void pause() {
        streaming = false;
        resumed = false;
    }

    /** Starts pushing to the profile's publish URL; false before prepare or resume. */
    public boolean startStreaming() {
        streaming = resumed && profile != null && profile.publishUrl != null;
        return streaming;
    }

    public boolean stopStreaming() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    public void destroy() {
        pause();
    }
}
