/*
 * Plays a game's audio through one static, app-wide set of state. Indices below the first-pool
 * index play one at a time through a single MediaPlayer, and the rest play through a SoundPool
 * loaded up front. loadSounds must run first, because it stores the context and resource ids that
 * every other method reads. Play, pause, resume and stop each send an index to the player or the
 * pool, and the plural helpers and mute loop these over every index. release frees both players,
 * and loadSounds is needed again after it.
 */
package com.qualeza.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	private static Context mContext;
	static int[] resSound;
	/**
	 * Boundary between the two index ranges; loadSounds copies it into NUM_MUSIC, so the two match
	 * after loading.
	 */
	static int INDEX_FIRST_POOL_SOUND = 1;
	/**
	 * Set on start, and when a playing track is paused, so resumeSound knows whether to restart
	 * the music.
	 */
	static boolean bIsMusicPlaying;
	static int lastMusicStart = -1;
	/**
	 * Set only for looping pool sounds, so a loop that is already running is not started twice.
	 */
	static boolean[] bIsPlaying;
	static int NUM_MUSIC = 0;
	static int NUM_SOUND = 0;
	/**
	 * For each pool sound, column 0 holds the id from SoundPool.load and column 1 the stream id
	 * from the latest play, which pause, resume and stop act on.
	 */
	static int[][] sound;
	private static SoundPool soundPool;
	private static MediaPlayer musicPlayer;
	private static boolean bSoundEnabled = true;

	public static boolean isEnabledSounds() {
		return bSoundEnabled;
	}

	public static void loadSounds(Context context, int[] idSound, int indexFirstPoolSound) {
		bSoundEnabled = true;
		mContext = context;
		resSound = idSound;
		INDEX_FIRST_POOL_SOUND = indexFirstPoolSound;
		NUM_MUSIC = INDEX_FIRST_POOL_SOUND;
		if (NUM_MUSIC > 0) {
			bIsMusicPlaying = false;
			try {
				musicPlayer = MediaPlayer.create(mContext,
						resSound[0]);
			} catch (Exception e) {
			}
		}
		// Example: five ids with indexFirstPoolSound 1 give one music slot and four pool sounds,
		// and index 3 then maps to sound[2].
		NUM_SOUND = resSound.length - INDEX_FIRST_POOL_SOUND;
		sound = new int[NUM_SOUND][2];
		bIsPlaying = new boolean[NUM_SOUND];
		soundPool = new SoundPool(NUM_SOUND, AudioManager.STREAM_MUSIC, 0);
		for (int indexSound = 0; indexSound < NUM_SOUND; indexSound++) {
			sound[indexSound][0] = soundPool.load(
					mContext, resSound[indexSound + INDEX_FIRST_POOL_SOUND],
					1);
			bIsPlaying[indexSound] = false;
		}
	}

	/**
	 * The order of steps matters in both branches: resumeSound does nothing while sounds are
	 * disabled, so muting pauses first and unmuting enables first.
	 */
	public static void mute(boolean voice) {
		if (voice) {
			pauseSounds();
			setEnabledSounds(false);
		} else {
			setEnabledSounds(true);
			resumeSounds();
		}
	}

	public static void pauseSound(int indexSound) {
		if (indexSound >= 0) {
			if (indexSound < NUM_MUSIC) {
				if (musicPlayer != null) {
					if (indexSound >= 0) {
						// When the player is not playing, the flag is cleared only for the index
						// last started, so a later resume won't restart a track that had ended or
						// been stopped.
						if (musicPlayer.isPlaying()) {
							bIsMusicPlaying = true;
							try {
								musicPlayer.pause();
							} catch (Exception e) {
							}
						}else if (indexSound == lastMusicStart) {
							bIsMusicPlaying = false;
						}
					}
				}
			} else {
				if (soundPool != null) {
					if (sound != null) {
						if (indexSound < INDEX_FIRST_POOL_SOUND + NUM_SOUND) {
							soundPool.pause(sound[indexSound
							                       - INDEX_FIRST_POOL_SOUND][1]);
						}
					}
				}
			}
		}
	}

	public static void pauseSounds() {
		if (resSound != null) {
			for (int indexSound = 0; indexSound < resSound.length; indexSound++) {
				pauseSound(indexSound);
			}
		}
	}

	public static synchronized void playSound(int indexSound,boolean voice) {
		playSound(indexSound,voice ? -1 : 0);
	}

	// voice == -1: riproduzione in loop
	public static synchronized void playSound(int indexSound,int voice) {
		// Volume is read from the music stream on each call, so it follows the device setting at
		// play time.
		if (bSoundEnabled && indexSound >= 0) {
			AudioManager am = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			int soundVolume = am
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			if (indexSound < NUM_MUSIC) {
				if (musicPlayer != null) {
					if (indexSound >= 0) {
						// A request for the music already playing is ignored. Any other request
						// releases the player and builds a new one for the requested resource,
						// since one MediaPlayer holds one track.
						if (!musicPlayer.isPlaying()
								|| lastMusicStart != indexSound) {
							try {
								musicPlayer.release();
								musicPlayer = null;
							} catch (Exception e) {}
							
							try {
								musicPlayer = MediaPlayer.create(mContext,
										resSound[indexSound]);
							} catch (Exception e) {}
							if (voice == -1) {
								try {
									musicPlayer.setLooping(true);
								} catch (Exception e) {}
							}
							
							try {
								musicPlayer.setVolume(soundVolume, soundVolume);
							} catch (Exception e) {}
							
							try {
								musicPlayer.start();
							} catch (Exception e) {}
							lastMusicStart = indexSound;
							bIsMusicPlaying = true;
						}
					}
				}
			} else {
				if (soundPool != null) {
					if (sound != null) {
						if (indexSound < INDEX_FIRST_POOL_SOUND + NUM_SOUND) {
							// A looping sound already marked as playing is skipped. One-shot
							// sounds can overlap: each call starts a new stream and overwrites the
							// stored stream id.
							if (!bIsPlaying[indexSound
							                - INDEX_FIRST_POOL_SOUND]) {
								if (voice == -1) {
									bIsPlaying[indexSound
											- INDEX_FIRST_POOL_SOUND] = true;
								}
								// Arguments are priority 1, the loop count taken from voice (-1
								// loops, 0 plays once) and normal rate 1.
								sound[indexSound
										- INDEX_FIRST_POOL_SOUND][1] = soundPool
										.play(sound[indexSound
												- INDEX_FIRST_POOL_SOUND][0],
												soundVolume, soundVolume, 1,
												voice, 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Nulling the players and sound makes later play, pause and stop calls skip both branches
	 * until loadSounds runs again.
	 */
	public static void release() {
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
			bIsMusicPlaying = false;
		}
		if (soundPool != null) {
			for (int indexSound = 0; indexSound < NUM_SOUND; indexSound++) {
				bIsPlaying[indexSound] = false;
			}
			soundPool.release();
			soundPool = null;
			sound = null;
		}
	}

	public static void resumeSound(int indexSound) {
		if (bSoundEnabled && indexSound >= 0) {
			if (indexSound < NUM_MUSIC) {
				if (musicPlayer != null) {
					if (indexSound >= 0) {
						if (bIsMusicPlaying) {
							try {
								musicPlayer.start();
							} catch (Exception e) {
							}
						}
					}
				}
			} else {
				if (soundPool != null) {
					if (sound != null) {
						if (indexSound < INDEX_FIRST_POOL_SOUND + NUM_SOUND) {
							soundPool.resume(sound[indexSound
							                       - INDEX_FIRST_POOL_SOUND][1]);
						}
					}
				}
			}
		}
	}

	public static void resumeSounds() {
		if (resSound != null) {
			for (int indexSound = 0; indexSound < resSound.length; indexSound++) {
				resumeSound(indexSound);
			}
		}
	}

	public static void setEnabledSounds(boolean value) {
		bSoundEnabled = value;
	}

	public static void stopSound(int indexSound) {
		if (indexSound >= 0) {
			if (indexSound < NUM_MUSIC) {
				if (musicPlayer != null) {
					if (indexSound >= 0) {
						try {
							musicPlayer.stop();
						} catch (Exception e) {
						}
						lastMusicStart = -1;
						bIsMusicPlaying = false;
					}
				}
			} else {
				if (soundPool != null) {
					if (sound != null) {
						if (indexSound < INDEX_FIRST_POOL_SOUND + NUM_SOUND) {
							// Clearing the flag lets playSound start a looping sound again.
							bIsPlaying[indexSound - INDEX_FIRST_POOL_SOUND] = false;
							try {
								soundPool.stop(sound[indexSound
								                     - INDEX_FIRST_POOL_SOUND][1]);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

	public static void stopSounds() {
		for (int indexSound = 0; indexSound < resSound.length; indexSound++) {
			stopSound(indexSound);
		}
	}
}
