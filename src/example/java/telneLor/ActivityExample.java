/*
 * Gives the music stream a known volume of 7, then presses the buttons in a fixed order and prints
 * the stream state after each press. Each click is followed by idling the main looper, so that
 * work the click posts has run before the state is read. Setting ShadowLog.stream sends the
 * activity's Log output to standard output, between these printed lines. At the end a change under
 * Settings.System is announced so that the activity's observer logs the volume, and destroying the
 * activity ends the run.
 */
package telneLor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.ixranex.volume.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches MainActivity on a Robolectric device, presses its buttons and prints the log and the
 * audio state after each press.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityExample
{
    @Test
    public void run()
    {
        ShadowLog.stream = System.out;
        // DEBUG is static, so it stays true for any later code in the same process.
        ExConsts.DEBUG = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager shadow = shadowOf(audioManager);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        // button5 is pressed twice, so mute is turned on and then off again.
        int[] presses = {R.id.button4, R.id.button3, R.id.button3, R.id.button5, R.id.button5, R.id.button2_2, R.id.button2_21, R.id.button6, R.id.button1};
        for (int id : presses)
        {
            Button button = activity.findViewById(id);
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("pressed '" + button.getText() + "': music volume "
                    + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + " of "
                    + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    + ", muted " + audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
                    + ", focus requested " + (shadow.getLastAudioFocusRequest() != null)
                    + ", focus abandoned " + (shadow.getLastAbandonedAudioFocusListener() != null));
        }
        // The system writes stream volumes under Settings.System, which the observer watches.
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(Settings.System.CONTENT_URI, "volume_music"), null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        System.out.println("destroyed");
    }
}
