/*
 * Test screen that wires buttons to actions on the music stream: logging whether music is active,
 * requesting and abandoning transient audio focus, stepping volume down or up by a tenth of its
 * range, toggling mute, and logging the ringer mode. The listeners read _audioManager, which
 * onCreate fetches right after binding them. A settings content observer is registered in onCreate
 * and unregistered in onDestroy, which also releases the media player. Focus requests and
 * abandonment share one focus listener, so the same instance must reach both calls.
 */
package telneLor;

import static telneLor.ExConsts.DEBUG;
import static telneLor.ExConsts.TAG;

import android.app.Activity;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixranex.volume.R;

import java.lang.reflect.InvocationTargetException;

public class MainActivity extends Activity
{
    /**
     * System audio service from onCreate; every click handler except toggleBgMusic works through
     * it.
     */
    private AudioManager _audioManager;

    public static final String CMDNAME = "command";
    public static final String CMDTOGGLEPAUSE = "togglepause";
    public static final String CMDSTOP = "stop";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNEXT = "next";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";

    /**
     * Registered on the application context's resolver in onCreate and unregistered from that same
     * resolver in onDestroy.
     */
    private SettingsContentObserver mSettingsContentObserver;

    /**
     * Created with the activity and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    private OnClickListener checkMusicActive  = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Logged only when DEBUG is true, so with the default false this click has no visible
            // effect.
            if(DEBUG) Log.d(TAG, "manager.isMusicActive() = " + _audioManager.isMusicActive());
        }
    };

    private OnClickListener toggleBgMusic    = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        }
    };

    private OnClickListener requestFocus     = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Request transient audio focus for music playback
            int result  = _audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            // Only granted and failed are logged; any other result code passes silently.
            if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if(DEBUG) Log.d(TAG, "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
            } else if(result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                if(DEBUG) Log.d(TAG, "AudioManager.AUDIOFOCUS_REQUEST_FAILED");
            }
        }
    };

    private OnClickListener abandonFocus     = new OnClickListener()    {
        @Override
        public void onClick(View v)
        {
            // Must receive the same listener instance that requestFocus used, because the audio
            // manager matches the request by that listener.
            _audioManager.abandonAudioFocus(focusChangeListener);
            if(DEBUG) Log.d(TAG, "abandonAudioFocus");
        }
    };

    private OnClickListener decreaseVolume   = new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Volume is handled as a fraction of the stream's maximum index rather than as an
            // index.
            float curVol    = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            curVol -= .1;
            // Clamping keeps low volumes from going negative: current 1 of max 15 gives about
            // 0.067, minus 0.1 is below zero, so the index becomes 0.
            if(curVol < 0)
                curVol  = 0;

            // Truncation rounds down: max 15 and current 6 give 0.4, then 0.3, and (int)(15 * 0.3)
            // = 4, so this step lowered the index by two.
            int newVolume  = (int)(_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * curVol);

            /**
             * Sets the volume index for a particular stream.
             This method has no effect if the device implements a fixed volume policy, such as televisions.
             param streamType The stream whose volume index should be set.
             param index The volume index to set. See getStreamMaxVolume(int) for the largest valid value.
             param flags One or more flags.
             Throws
             SecurityException if the ADJUST_VOLUME permission is not held and the volume has been adjusted from the default
             */
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_VIBRATE);

            // Logs the fraction before truncation rather than the index set, and is not gated by
            // DEBUG.
            Log.d(TAG, ">>>>>"+curVol);
        }
    };
    private OnClickListener increaseVolume   = new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            float curVol    = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            curVol += .1;
            // Clamping at 1 means the computed index never exceeds the maximum.
            if(curVol > 1)
                curVol  = 1;

            // Truncation can cancel the step when one index is worth more than 0.1 of the range.
            // With max 7 and current 3, 3/7 + 0.1 is about 0.529, and (int)(7 * 0.529) = 3, so the
            // step then goes up one index instead.
            int newVolume  = (int)(_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * curVol);
            // At the top the fraction is exactly 1, so no bump past the maximum index happens.
            if(curVol < 1 && newVolume <= _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                newVolume  = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;

            // Unlike decreaseVolume, this shows the system volume panel and plays a feedback
            // sound.
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            Log.d(TAG, ">>>>>"+curVol);
        }
    };

    private OnClickListener muteVolume       = new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Stays false when the reflective call fails, so the toggle then mutes the stream.
            Boolean isMuted = false;

            try {
                // isStreamMute is reached by reflection because older platforms lack it; each
                // failure is only printed.
                isMuted = (Boolean) AudioManager.class.getMethod("isStreamMute", int.class).invoke(_audioManager, AudioManager.STREAM_MUSIC);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if(isMuted) {
                _audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } else {
                _audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }
    };

    private OnClickListener checkIfSilenced  = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the three listed ringer modes are logged; any other value logs nothing.
            switch(_audioManager.getRingerMode()){
                case AudioManager.RINGER_MODE_SILENT:
                    Log.d(TAG, "Silent mode");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Log.d(TAG, "Vibrate mode");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    Log.d(TAG, "Normal mode");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.button1).setOnClickListener(checkMusicActive);
        // button2 stays bound to its listener but is hidden from the user.
        findViewById(R.id.button2).setVisibility(View.INVISIBLE);
        findViewById(R.id.button2).setOnClickListener(toggleBgMusic);


        findViewById(R.id.button2_2).setOnClickListener(requestFocus);
        findViewById(R.id.button2_21).setOnClickListener(abandonFocus);

        findViewById(R.id.button3).setOnClickListener(decreaseVolume);
        findViewById(R.id.button4).setOnClickListener(increaseVolume);
        findViewById(R.id.button5).setOnClickListener(muteVolume);
        findViewById(R.id.button6).setOnClickListener(checkIfSilenced);

        _audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
        // The Handler is bound to the main thread's looper, and notifyForDescendants true makes
        // the observer hear changes under every Settings.System entry.
        mSettingsContentObserver    = new SettingsContentObserver(new Handler(), this.getApplicationContext());
        this.getApplicationContext().getContentResolver()
                .registerContentObserver(
                        Settings.System.CONTENT_URI, true,
                        mSettingsContentObserver
                );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Without this the observer would stay registered on the application context after the
        // activity is gone.
        this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        // Frees the player's native resources; it must not be used after this.
        mMediaPlayer.release();
    }


    /**
     * It reacts to no focus change beyond logging, so losing focus pauses or lowers nothing.
     */
    private OnAudioFocusChangeListener focusChangeListener  = new OnAudioFocusChangeListener()
    {
        // Logs every audio focus change
        @Override
        public void onAudioFocusChange(int focusChange) {
            if(DEBUG) Log.d(TAG, "onAudioFocusChange = " + focusChange);
        }
    };
}
