/*
 * Plays piano key samples for MIDI notes 21 to 108 from one shared SoundPool and fades keys out
 * after they are released. getInstance creates the singleton and the pool, then loadSounds builds
 * one KeySound per key on a background thread, and a load-complete callback sets loaded and posts
 * an EventBus event. playNote and releaseNote hand each note's KeySound the sustain flag and a
 * listener. Through that listener the sound records its stream in activeSounds and flags itself in
 * playingSounds, which a 20 ms timer scans to step the fade.
 */
package com.belbelor.control.sound;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.belbelor.midi.MidiManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.simple.eventbus.EventBus;

/**
 * Loads and manages key sounds. Provides interface for external components to
 * play sounds using a given MIDI note number.
 */
public class SoundManager {
	private static SoundManager instance;
	private static SoundPool soundPool;
	private LinkedHashMap<Integer, KeySound> soundsByKey;
	/**
	 * Value true means the sound is decaying and the timer should fade it; false means it is held
	 * or finished.
	 */
	private ConcurrentHashMap<KeySound, Boolean> playingSounds;
	private Timer decayTimer;
	public boolean enabled = true;
	protected static boolean loaded;
	private static boolean sustain;
	private static boolean loading;
	private static Context context;
	private static UpdateDecayQueueListener decayListener;
	/**
	 * The third constructor argument, true, selects access order, so the eldest entry is the sound
	 * whose stream was put or read longest ago; recordStreamId puts an entry on every play.
	 */
	public static final HashMap<KeySound, Integer> activeSounds = new LinkedHashMap<KeySound, Integer>(4, 0.75f, true) {

		// keep sounds near end of playback tail, while removing those near the
		// front

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<KeySound, Integer> eldest) {
			// Runs after each put; when a ninth entry arrives, the eldest stream is muted and
			// stopped, trimming the map back to eight tracked streams within the pool's ten.
			if( this.size() > 8 ) {
				if( eldest.getValue() != null ) {
					eldest.getKey().scheduleStop(eldest.getValue());
				}

				try {
					activeSounds.remove(eldest.getKey());

				} catch( Exception e ) {} finally {}
				return true;
			} else {
				return false;
			}
		}

	};

	private SoundManager() {
		soundsByKey = new LinkedHashMap<Integer, KeySound>();
		playingSounds = new ConcurrentHashMap<KeySound, Boolean>();
		initDecayTimer();
	}

	private void initDecayTimer() {

		decayListener = new UpdateDecayQueueListener() {

			@Override
			public boolean markPlaying(KeySound sound) {
				if( playingSounds.containsKey(sound) ) {
					playingSounds.replace(sound, true);
				} else {
					playingSounds.put(sound, true);
				}
				return true;
			}

			@Override
			public void markReleased(KeySound sound) {
				// Unlike markPlaying, which adds a missing sound, this only changes sounds already
				// in the map.
				if( playingSounds.containsKey(sound) ) {
					playingSounds.replace(sound, false);
				}
			}

			@Override
			public void recordStreamId(KeySound sound, int streamId) {
				activeSounds.put(sound, streamId);
			}

		};
		decayTimer = new Timer();
		// The first run is after 10 ms, then one every 20 ms. Each run lowers every decaying sound
		// by fadeOut's step of 0.1, so a key released at volume 1.0 is stopped after about ten
		// runs, roughly 200 ms.
		decayTimer.schedule(new TimerTask() {
			// This is a live view of the concurrent map, so sounds added later by loadSounds are
			// seen, and iterating while listener calls change values does not throw
			// ConcurrentModificationException.
			private Set<KeySound> keys = playingSounds.keySet();

			@Override
			public void run() {
				for( KeySound sound : keys ) {
					if( playingSounds.get(sound) ) {
						if( !sound.isStopped() ) {
							sound.fadeOut(decayListener);
						} else {
							// A sound that was already stopped elsewhere, for example by
							// scheduleStop, is only unflagged.
							decayListener.markReleased(sound);
						}
					}
				}
			}
		}, 10, 20);
	}

	public static SoundManager getInstance() {
		if( instance == null ) {
			synchronized (SoundManager.class) {
				if( instance == null ) {
					instance = new SoundManager();
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {// >5.0
						soundPool = newSoundPoolLollipop();
					} else {
						soundPool = newLegacySoundPool();
					}
					soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						@Override
						public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
							// 88 equals the number of loads that loadSounds makes; other sample
							// ids completing leave loaded unchanged.
							if( sampleId == 88 ) {
								loaded = true;
								loading = false;
								EventBus.getDefault().post("Sound manager loaded", "sound_manager_prepared");
							}
						}
					});
				}
			}
		}
		return instance;
	}

	public static void setSustain(boolean s) {
		sustain = s;
	}

	/**
	 * Creates a KeySound for every key on a background thread, loading its
	 * sample into the sound pool.
	 */
	public SoundManager loadSounds() {
		if( loading ) { return this; }
		new Thread() {

			@Override
			public void run() {
				loading = true;
				// note is a position in SoundConstant's parallel lists, not a MIDI number; the
				// KeySound gets the sample at that position and is filed under the MIDI number at
				// the same position.
				for( int note = 0; note < SoundConstant.keyIds.size(); note++ ) {
					KeySound sound;
					// Without withContext, the two-argument constructor falls back to the
					// application context.
					if( context != null ) {
						sound = new KeySound(context, soundPool, note);
					} else {
						sound = new KeySound(soundPool, note);
					}
					soundsByKey.put(SoundConstant.keyIds.get(note), sound);
					playingSounds.put(sound, false);
				}
			}
		}.start();
		return this;
	}

	public void preload() {
		SoundManager sm = SoundManager.getInstance();
		sm.loadSounds();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Sets the context used to load the sounds and starts loading them.
	 */
	public SoundManager withContext(Context context) {
		SoundManager.context = context;
		return loadSounds();
	}

	public void playNote(int key, float volume) {
		// Before loading finishes, the note is dropped: loading is started unless already running,
		// and an event is posted instead of a sound.
		if( !loaded ) {
			ensureLoaded();
			EventBus.getDefault().post("", "sound_manager_no_prepared");
			return;
		}
		if( MidiManager.getInstance().connected && enabled ) { // device connected, no need to play the key here
			return;
		}
		if( key < 21 || key > 108 ) { return; } // invalid number
		soundsByKey.get(key).play(key, volume, sustain, decayListener);
	}

	private void ensureLoaded() {
		loadSounds();
	}

	public void releaseNote(int key) {
		if( key < 21 || key > 108 ) {
			return;
		} // invalid number
		if( this.soundsByKey != null && this.soundsByKey.get(key) != null ) {
			this.soundsByKey.get(key).release(key, sustain, decayListener);
		}

	}

	public void releaseAll() {
		// Each key goes through release, so with sustain on nothing fades, and with it off every
		// key still sounding starts to decay.
		for( int key : soundsByKey.keySet() ) {
			soundsByKey.get(key).release(key, sustain, decayListener);
		}
	}

	@TargetApi(21)
	public static SoundPool newSoundPoolLollipop() {
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		// Both factories cap the pool at ten simultaneous streams.
		return new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(10).build();
	}

	public static SoundPool newLegacySoundPool() {
		return new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

}
