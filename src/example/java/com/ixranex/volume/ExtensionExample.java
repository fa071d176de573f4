/*
 * Runs the extension's commands in the order an ActionScript caller would, through its one
 * "command" function, and prints each outcome. The context must get its activity and its status
 * handler before the first call, so that status events reach the printing handler. The sound steps
 * read AirCommand's private mSoundPool field by reflection and tell its Robolectric shadow that
 * the file has loaded, because nothing on the test device would finish that load; renaming that
 * field breaks this step.
 */
package com.ixranex.volume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.SoundPool;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Does the AIR runtime's part on a Robolectric device: loads the extension, calls its commands as
 * the ActionScript side would, prints each result and status event, and disposes the extension.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionExample {

    private FREContext context;
    private FREFunction command;

    /**
     * The first argument is the command name and is also printed, so at least one argument is
     * required; the value returned is unwrapped, or null when the function gives no result.
     */
    private Object call(Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Values that are already wrapped, such as an FREArray, go through as they are, so the
            // array reaches the command intact.
            objects[i] = args[i] instanceof FREObject ? (FREObject) args[i] : new FREObject(args[i]);
        }
        FREObject result = command.call(context, objects);
        System.out.println(args[0] + " -> " + (result == null ? "(no result)" : result.getValue()));
        return result == null ? null : result.getValue();
    }

    @Test
    public void run() throws Exception {
        MyExtension extension = new MyExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        context.setStatusEventHandler((code, level) -> System.out.println("status event: " + code + " " + level));
        command = context.getFunctions().get("command");

        call("isTestVersion");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        call("isDeviceMute");
        call("toSetVolume", 0.5);
        call("toGetVolume");
        call("requestFocus");
        call("abandonFocus");

        call("initSoundPool", 4);
        call("loadSound", "/sdcard/click.ogg", "click");
        // The device finishes the load.
        Field soundPool = AirCommand.class.getDeclaredField("mSoundPool");
        soundPool.setAccessible(true);
        shadowOf((SoundPool) soundPool.get(command)).notifyPathLoaded("/sdcard/click.ogg", true);
        Object streamId = call("playSound", 1, 1.0, 1.0, 1, 0, 1.0);
        call("stopSound", streamId);
        // The stream id from playSound is passed inside an FREArray rather than as a plain value.
        call("stopAllNativeSounds", new FREArray(new FREObject(streamId)));
        call("unloadSound", 1);
        call("disposeAllNativeSounds", new FREArray(new FREObject(1)));

        extension.dispose();
        System.out.println("disposed, AS3_CONTEXT = " + MyExtension.AS3_CONTEXT);
    }
}
