package telneLor;

import static telneLor.ExConsts.TAG;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

/**
 * Watches Settings.System, where the system keeps the stream volumes, and logs the music volume on
 * each change.
 */
public class SettingsContentObserver extends ContentObserver
{
    private Context context;

    public SettingsContentObserver(Handler handler, Context context)
    {
        super(handler);
        // The context is kept so that each change can read the current volume from AudioManager.
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.d(TAG, "Volume now " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
