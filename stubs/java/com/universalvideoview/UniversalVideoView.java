// Stand-in for the unserved UniversalVideoView library: the video view ImageViewActivity_ looks
// up, a plain VideoView (setVideoPath, start, pause, isPlaying, ...) that takes its controller.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setMediaPlayer(this);
    }
}
