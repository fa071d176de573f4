/*
 * Checks each command of the extension against Robolectric's audio and sound shadows. connect()
 * builds a fresh context for every test, gives it a real activity, and records each status event
 * as "code level" in events, so a test can compare the exact sequence of events. The AudioManager
 * it keeps comes from that same activity. call() wraps arguments the same way as the example
 * runner and returns the plain value, so results compare directly with Java literals.
 */
package com.ixranex.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import telneLor.ExConsts;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with a new
     * extension and an empty event list.
     */
    private final MyExtension extension = new MyExtension();
    private final List<String> events = new ArrayList<>();
    private FREContext context;
    private FREFunction command;
    private AudioManager audioManager;

    @Before
    public void connect() {
        extension.initialize();
        context = extension.createContext("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(activity);
        context.setStatusEventHandler((code, level) -> events.add(code + " " + level));
        command = context.getFunctions().get("command");
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private Object call(Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = args[i] instanceof FREObject ? (FREObject) args[i] : new FREObject(args[i]);
        }
        FREObject result = command.call(context, objects);
        return result == null ? null : result.getValue();
    }

    @Test
    public void connectsAndDisposes() {
        assertTrue(command instanceof AirCommand);
        // createContext is expected to publish the context in the static AS3_CONTEXT, and dispose
        // is expected to clear it.
        assertSame(context, MyExtension.AS3_CONTEXT);
        extension.dispose();
        assertNull(MyExtension.AS3_CONTEXT);
    }

    @Test
    public void isTestVersionShowsDemoDialogUntilOk() {
        call("isTestVersion");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("DEMO ANE!", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(ExConsts.ANE_NAME));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal runs through the main looper, so the looper is idled before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isDeviceMuteReportsSilentAndVibrateAsMuted() {
        // The first call runs in the device's default ringer mode and is expected to report 0;
        // silent and vibrate both count as muted and are expected to report 1.
        call("isDeviceMute");
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        call("isDeviceMute");
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        call("isDeviceMute");
        assertEquals(List.of("isDeviceMute 0", "isDeviceMute 1", "isDeviceMute 1"), events);
    }

    @Test
    public void focusIsRequestedAndAbandonedWithOneListener() {
        ShadowAudioManager shadow = shadowOf(audioManager);
        assertEquals(true, call("requestFocus"));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadow.getLastAudioFocusRequest().durationHint);
        // Only the next request fails, so the second requestFocus is expected to return false.
        shadow.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals(false, call("requestFocus"));
        assertEquals(true, call("abandonFocus"));
        // Abandoning must pass the same listener object that the request used.
        assertSame(shadow.getLastAudioFocusRequest().listener, shadow.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void volumeIsSetAndReadAsFractionOfMaximum() {
        call("toSetVolume", 0.5);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 0.5 of 15 steps is 7.5, which is stored as 7, and reading it back gives 7/15, about
        // 0.467, not 0.5.
        assertEquals(7 / 15.0, (Double) call("toGetVolume"), 1e-6);
    }

    @Test
    public void soundIsLoadedPlayedAndReleased() throws Exception {
        call("initSoundPool", 4);
        call("loadSound", "/sdcard/click.ogg", "click");
        Field field = AirCommand.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        SoundPool soundPool = (SoundPool) field.get(command);
        shadowOf(soundPool).notifyPathLoaded("/sdcard/click.ogg", true);
        // The expected event code is onSoundLoaded with sound id 1, the load status, and the name
        // given to loadSound, joined by |||.
        assertEquals(List.of("onSoundLoaded 1|||0|||click"), events);

        Object streamId = call("playSound", 1, 0.5, 1.0, 1, 0, 1.0);
        assertEquals(1, streamId);
        assertTrue(shadowOf(soundPool).wasPathPlayed("/sdcard/click.ogg"));
        call("stopSound", streamId);
        call("stopAllNativeSounds", new FREArray(new FREObject(streamId)));
        // Only the type of the result is checked, not its value.
        assertTrue(call("unloadSound", 1) instanceof Boolean);
        call("disposeAllNativeSounds", new FREArray(new FREObject(1)));
    }

    @Test
    public void unknownCommandIsRefused() {
        // A name that matches no command is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> call("toMute"));
    }
}
