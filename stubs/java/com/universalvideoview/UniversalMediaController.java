// Stand-in for the unserved UniversalVideoView library: the controller view ImageViewActivity_
// looks up. A tap on it pauses or resumes the video it was given.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    private UniversalVideoView player;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> togglePlayback());
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    private void togglePlayback() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }
}
