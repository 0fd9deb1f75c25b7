// Stand-in for PLDroid MediaStreaming's AVCodecType (com.qiniu.pili.droid.streaming): the encoder kinds the app asks for.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
