/*
 * Plays short preloaded sound resources through a SoundPool on the notification stream, switching
 * to a short vibration or to nothing depending on the ringer mode. The constructors load the
 * sounds and record each resource id's pool id in mSounds, and playShortResource looks that id up.
 * release frees the pool and must be the last call.
 */
package zalvovo.xmpp.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;

import zalvovo.xmpp.R;

public class SoundPoolPlayer {

    private SoundPool mShortPlayer = null;
    /**
     * Maps raw resource id to the pool's sound id; playing a resource that was never loaded gets
     * null from the lookup, and the int cast throws.
     */
    private HashMap mSounds = new HashMap();
    private Context mContext;

    public SoundPoolPlayer(Context pContext) {

        mContext = pContext;
        // Up to four sounds can play at once.
        mShortPlayer = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
        mSounds.put(R.raw.send_message, mShortPlayer.load(pContext, R.raw.send_message, 1));


    }

    public SoundPoolPlayer(Context pContext, int[] soundId) {

        mContext = pContext;
        mShortPlayer = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);

        for (int resId : soundId) {

            // load is asynchronous, so a play right after construction may be silent until loading
            // completes.
            mSounds.put(resId, mShortPlayer.load(pContext, resId, 1));

        }

    }

    public void playShortResource(int rewardMessage) {

        int ringerMode = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        boolean playSound = false;
        boolean playVibration = false;

        // Any other ringer mode leaves both flags false, so nothing plays.
        switch (ringerMode) {
            case (AudioManager.RINGER_MODE_SILENT) :
                playSound = false;
                playVibration = false ;
                break ;

            case (AudioManager.RINGER_MODE_VIBRATE) :
                playSound = false ;
                playVibration = true ;
                break ;

            case (AudioManager.RINGER_MODE_NORMAL) :
                playSound = true ;
                playVibration = false ;
        }

        int id = 0;
        float leftVolume = 0.6f;
        float rightVolume = 0.6f;
        id = (int) mSounds.get(rewardMessage);

        if(playSound) {

            int priority = 1;
            int no_loop = 0;
            float normal_playback_rate = 1f;
            mShortPlayer.play(id, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);

        } else if(playVibration) {

            Vibrator vibratorService =  (Vibrator) mContext.getSystemService( Context.VIBRATOR_SERVICE );
            // In vibrate mode a 300 ms vibration replaces the sound.
            vibratorService.vibrate(300);

        }

    }

    public void release(){

        // Cleanup
        mShortPlayer.release();
        // After release the player cannot be reused; playShortResource would then throw.
        mShortPlayer = null ;

    }

}
