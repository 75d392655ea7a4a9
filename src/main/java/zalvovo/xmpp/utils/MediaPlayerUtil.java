package zalvovo.xmpp.utils;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer every audio message plays through, so starting one clip stops the other.
 */
public class MediaPlayerUtil {

    private static MediaPlayer sMediaPlayer;

    public static synchronized MediaPlayer getInstance() {
        if (sMediaPlayer == null) {
            sMediaPlayer = new MediaPlayer();
        }
        return sMediaPlayer;
    }
}
