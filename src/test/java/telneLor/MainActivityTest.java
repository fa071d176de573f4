/*
 * Exercises MainActivity's buttons and its settings observer on a Robolectric device. In each
 * test, start() sets the activity up through resume, press() clicks buttons, and logged() reads
 * back what the activity wrote under ExConsts.TAG, so assertions compare the exact log lines in
 * order. The audio state is set and read through the activity's AudioManager.
 */
package telneLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.ixranex.volume.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AudioManager audioManager;

    @Before
    public void start()
    {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A click runs at once, but work it posts to the main looper only runs when the looper is
     * idled.
     */
    private void press(int id)
    {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the message texts under ExConsts.TAG, in the order they were logged.
     */
    private List<String> logged()
    {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExConsts.TAG))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void opensWithButtonsAndObserverUntilDestroyed()
    {
        int[] ids = {R.id.button1, R.id.button2_2, R.id.button2_21, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
        for (int id : ids)
        {
            Button button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertFalse(button.getText().toString().isEmpty());
        }
        // button2 is expected to be present but invisible, unlike the seven buttons checked above.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button2).getVisibility());
        // The first observer registered on Settings.System must be a SettingsContentObserver, and
        // destroy must leave no observer registered there.
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI)
                .iterator().next() instanceof SettingsContentObserver);
        controller.destroy();
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void volumeStepsClampAtMaximumAndZero()
    {
        // The expected log values fit a step of 0.1 on volume over maximum: 9/15 = 0.6 minus 0.1
        // is 0.5, and 0.5 × 15 = 7.5 lands on 7; then 7/15 ≈ 0.467 plus 0.1 ≈ 0.567 gives 8.5,
        // which lands on 8.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        press(R.id.button3);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(R.id.button4);
        assertEquals(8, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At 15 a step up stays at 1.0, and at 0 a step down stays at 0.0, so both ends clamp.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        press(R.id.button4);
        assertEquals(15, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        press(R.id.button3);
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(List.of(">>>>>0.5", ">>>>>0.56666666", ">>>>>1.0", ">>>>>0.0"), logged());
    }

    @Test
    public void muteToggles()
    {
        press(R.id.button5);
        assertTrue(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        press(R.id.button5);
        assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void focusIsRequestedAndAbandonedWithOneListener()
    {
        ShadowAudioManager shadow = shadowOf(audioManager);
        press(R.id.button2_2);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadow.getLastAudioFocusRequest().durationHint);
        press(R.id.button2_21);
        assertSame(shadow.getLastAudioFocusRequest().listener, shadow.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void checksLogRingerModeAndMusicActivity()
    {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        press(R.id.button6);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        press(R.id.button6);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        press(R.id.button6);
        // button1's isMusicActive line is checked with DEBUG on; the finally block puts the static
        // flag back, so later tests run with it off.
        ExConsts.DEBUG = true;
        try
        {
            press(R.id.button1);
        }
        finally
        {
            ExConsts.DEBUG = false;
        }
        assertEquals(List.of("Silent mode", "Vibrate mode", "Normal mode", "manager.isMusicActive() = false"), logged());
    }

    @Test
    public void observerLogsMusicVolumeOnSystemSettingsChange()
    {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The change is announced on a URI under Settings.System, and the idle lets the observer's
        // onChange run before the log is read.
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(Settings.System.CONTENT_URI, "volume_music"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Volume now 5"), logged());
    }
}
