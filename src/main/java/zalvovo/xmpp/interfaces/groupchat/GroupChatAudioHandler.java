/*
 * Plays and stops audio files on one MediaPlayer shared through MediaPlayerUtil, so starting a
 * file ends whatever that player was doing.
 */
package zalvovo.xmpp.interfaces.groupchat;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.utils.MediaPlayerUtil;

public interface GroupChatAudioHandler {
    int UPDATE_INTERVAL = 1000;

    default MediaPlayer onPlay(String filePath) {
        MediaPlayer mediaPlayer = MediaPlayerUtil.getInstance();
        // Stopping and resetting first returns the shared player to the idle state that
        // setDataSource requires.
        mediaPlayer.stop();
        mediaPlayer.reset();

        // On failure the error is only logged, and the player is still returned without playing.
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Log.w(ScrambleApplication.TAG, e);
        }

        return mediaPlayer;
    }

    default void onStop() {
        MediaPlayer mediaPlayer = MediaPlayerUtil.getInstance();
        mediaPlayer.stop();
        mediaPlayer.reset();
    }
}
