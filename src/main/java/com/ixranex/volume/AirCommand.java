/*
 * Serves as one native function entry for an AIR extension. The first argument names a command,
 * which call matches against the commands enum and runs against Android's AudioManager or a
 * SoundPool. Volume, mute and audio focus commands use an AudioManager fetched once from the
 * current activity. Sound commands share one SoundPool that initSoundPool must create before any
 * load, play, stop or unload command. Loaded sound IDs map to caller-given names, so the load
 * listener can report each finished load back to AIR as a status event through MyExtension's
 * shared context.
 */
package com.ixranex.volume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.myflashlab.Conversions;

import java.util.ArrayList;
import java.util.HashMap;

import telneLor.ExConsts;

public class AirCommand implements FREFunction {

	private Activity _activity;
	private AudioManager _audioManager;
	private SoundPool mSoundPool;
	private SoundPoolLoadListener _soundPoolLoadListener;
	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;
	/**
	 * Maps each sound ID to the name given at load time; unloading removes the entry, and an empty
	 * map lets the unloadSound command detach the load listener.
	 */
	private HashMap<Integer, String> _soundsObj = new HashMap<>();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		FREObject result = null;
		String command = Conversions.AirToJava_String(args[0]);
		// Refreshed on every call, so dialogs and the first AudioManager lookup use the context's
		// current activity.
		_activity = context.getActivity();

		if (_audioManager == null) {
			_audioManager = (AudioManager) _activity.getSystemService(Context.AUDIO_SERVICE);
		}
		if (ExConsts.DEBUG) Log.i(ExConsts.TAG, "command = " + command);

		// valueOf throws IllegalArgumentException for any string that is not exactly an enum
		// constant name.
		switch (AirCommand.commands.valueOf(command)) {

			case isTestVersion:
				showTestVersionDialog();
				break;

			case isDeviceMute:
				// Silent and vibrate both report "1" and only normal mode reports "0"; the answer
				// arrives as an async status event, while call itself returns null.
				switch (_audioManager.getRingerMode()) {
					case AudioManager.RINGER_MODE_SILENT:
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.ECODE_isDeviceMute, "1");
						break;

					case AudioManager.RINGER_MODE_VIBRATE:
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.ECODE_isDeviceMute, "1");
						break;

					case AudioManager.RINGER_MODE_NORMAL:
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.ECODE_isDeviceMute, "0");
						break;
				}
				break;

			case requestFocus:
				// Asks for transient gain on the music stream; any result other than granted or
				// failed leaves result null.
				int result_requestAudioFocus = _audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

				if (result_requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					result = Conversions.JavaToAir_Boolean(true);
				} else if (result_requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
					result = Conversions.JavaToAir_Boolean(false);
				}
				break;

			case abandonFocus:
				_audioManager.abandonAudioFocus(focusChangeListener);
				if (ExConsts.DEBUG) Log.d(ExConsts.TAG, "abandonAudioFocus");
				result = Conversions.JavaToAir_Boolean(true);
				break;

			case toSetVolume:
				double val = Conversions.AirToJava_Double(args[1]);
				// Scales a 0..1 fraction to the stream's index range and truncates: with a maximum
				// of 15, 0.5 gives 7.5 and sets index 7.
				int volumeIndex = (int) (val * _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeIndex, AudioManager.FLAG_SHOW_UI);
				break;

			case toGetVolume:
				// Float casts avoid integer division, so index 7 of 15 returns about 0.467 instead
				// of 0.
				result = Conversions.JavaToAir_Double(
						((float) _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
								(float) _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
				break;

			case initSoundPool:
				int maxStreams = Conversions.AirToJava_Integer(args[1]);
				initSoundPool(maxStreams);
				break;

			case loadSound:
				String soundPath = Conversions.AirToJava_String(args[1]);
				String name = Conversions.AirToJava_String(args[2]);
				loadSound(soundPath, name, 1);
				// The listener is attached after the first load and reused until the unloadSound
				// command empties the map.
				if (_soundPoolLoadListener == null) {
					_soundPoolLoadListener = new SoundPoolLoadListener();
					mSoundPool.setOnLoadCompleteListener(_soundPoolLoadListener);
				}
				break;

			case unloadSound:
				int soundID = Conversions.AirToJava_Integer(args[1]);
				boolean resultBool = unloadSound(soundID);
				result = Conversions.JavaToAir_Boolean(resultBool);
				// Unloading the last sound detaches the load listener; the next loadSound attaches a new one.
				if (_soundPoolLoadListener != null && _soundsObj.isEmpty()) {
					_soundPoolLoadListener = null;
					mSoundPool.setOnLoadCompleteListener(null);
				}
				break;

			case playSound:
				int streamID = playSound(
						Conversions.AirToJava_Integer(args[1]),
						(float) Conversions.AirToJava_Double(args[2]),
						(float) Conversions.AirToJava_Double(args[3]),
						Conversions.AirToJava_Integer(args[4]),
						Conversions.AirToJava_Integer(args[5]),
						(float) Conversions.AirToJava_Double(args[6])
				);

				result = Conversions.JavaToAir_Integer(streamID);
				break;

			case stopSound:
				mSoundPool.stop(Conversions.AirToJava_Integer(args[1]));
				break;

			case stopAllNativeSounds:
				ArrayList<Integer> streamIDs = Conversions.AirToJava_Array_Type_Integer(args[1]);
				stopAllNativeSounds(streamIDs);
				break;

			case disposeAllNativeSounds:
				ArrayList<Integer> soundIDs = Conversions.AirToJava_Array_Type_Integer(args[1]);
				disposeAllNativeSounds(soundIDs);
				break;
		}

		return result;
	}

	private void showTestVersionDialog() {
		// Shows nothing when any demo extension is present or this extension is registered.
		if (com.myflashlab.dependency.overrideAir.MyExtension.hasAnyDemoAne() || com.myflashlab.dependency.overrideAir.MyExtension.isAneRegistered(ExConsts.ANE_NAME)) return;

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(_activity);

		builder.setTitle("DEMO ANE!");
		builder.setMessage("The library '" + ExConsts.ANE_NAME + "' is not registered!");
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isDialogClicked = true;
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		isDialogCalled = true;
	}

	/**
	 * The same instance goes to both request and abandon so the AudioManager can match the two
	 * calls; focus changes are only logged.
	 */
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			if (ExConsts.DEBUG) Log.d(ExConsts.TAG, "onAudioFocusChange = " + focusChange);
		}
	};

	private void stopAllNativeSounds(ArrayList<Integer> allIds) {
		for (int i = 0; i < allIds.size(); i++) {
			mSoundPool.stop(allIds.get(i));
		}
	}

	private void disposeAllNativeSounds(ArrayList<Integer> allIds) {
		for (int i = 0; i < allIds.size(); i++) {
			// Goes through unloadSound so names also leave the map; unlike the unloadSound
			// command, this does not detach the load listener when the map empties.
			unloadSound(allIds.get(i));
		}
	}

	private int playSound(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		return mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}

	private boolean unloadSound(int soundID) {
		// The name entry is removed even when SoundPool's unload returns false.
		_soundsObj.remove(soundID);
		return mSoundPool.unload(soundID);
	}

	private void loadSound(String soundPath, String name, int priority) {
		// SoundPool.load returns the new sound ID; an ID below zero counts as failure and is not
		// recorded.
		int soundID = mSoundPool.load(soundPath, priority);

		if (soundID >= 0) {
			if (ExConsts.DEBUG) Log.i(ExConsts.TAG, name + soundID);
			_soundsObj.put(soundID, name);
		} else {
			if (ExConsts.DEBUG) Log.i(ExConsts.TAG, "WTF!");
		}
	}

	private void initSoundPool(int maxStreams) {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		// Replaces any earlier pool reference; maxStreams caps how many streams can play at once.
		mSoundPool = new SoundPool.Builder()
				.setAudioAttributes(audioAttributes)
				.setMaxStreams(maxStreams)
				.build();
	}

	/**
	 * Constant names must match the command strings sent from AIR exactly, including case.
	 */
	private enum commands {
		isTestVersion,
		isDeviceMute,
		requestFocus,
		abandonFocus,
		toSetVolume,
		toGetVolume,
		initSoundPool,
		loadSound,
		unloadSound,
		playSound,
		stopSound,
		stopAllNativeSounds,
		disposeAllNativeSounds
	}

	public class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			if (ExConsts.DEBUG) Log.i(ExConsts.TAG, "name = " + _soundsObj.get(sampleId));
			// The payload joins ID, status and name with "|||", e.g. "3|||0|||click"; the name
			// part reads "null" when the ID has no map entry.
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(
					ExConsts.SOUND_LOADED,
					sampleId + "|||" + status + "|||" + _soundsObj.get(sampleId)
			);
		}
	}
}
