// Stand-in for PLDroid MediaStreaming's CameraStreamingSetting (com.qiniu.pili.droid.streaming): the camera's settings,
// left at their defaults by the app.
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
}
