// Stand-in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player), written from the app's calls: a plain
// view that keeps its options, path and play state and plays nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;

public class PLVideoTextureView extends FrameLayout {
    private AVOptions avOptions;
    private int displayAspectRatio;
    private String videoPath;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVOptions getAVOptions() {
        return avOptions;
    }

    public void setAVOptions(AVOptions avOptions) {
        this.avOptions = avOptions;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setDisplayAspectRatio(int displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Plays only once a path is set. */
    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
