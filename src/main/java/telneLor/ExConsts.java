/*
 * Shared static values: one identifier stored as both ANE_NAME and TAG, a DEBUG switch checked
 * before logging, and event code strings.
 */
package telneLor;

public class ExConsts
{
    public static String ANE_NAME = "com.myflashlab.air.extensions.volume";
    public static String TAG = "com.myflashlab.air.extensions.volume";

    public static Boolean DEBUG = false;

    public static String ECODE_isDeviceMute = "isDeviceMute";

    public static String ECODE_onError = "onError";

    public static String SOUND_LOADED = "onSoundLoaded";

}
