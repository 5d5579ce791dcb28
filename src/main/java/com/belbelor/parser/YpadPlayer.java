/*
 * Plays back multi-track score data loaded by the parent class. It advances a tick clock from
 * elapsed time and the current tempo, and hands every note whose tick has been reached to the
 * listener. It also keeps track of the current page and section. Each track has a cursor in
 * trackPositions, and the tempo comes from speedIndex; seeks rebuild both and then call advance(0)
 * to refresh the notes. Loop markers taken from the last played note make advance jump back to
 * loopStart. loadData must run first because it allocates the per-track arrays.
 */
package com.belbelor.parser;

import com.belbelor.entity.NoteRect;
import com.belbelor.entity.Section;
import com.belbelor.entity.Track;
import com.belbelor.global.GBtanStatus;
import com.belbelor.global.PianoConstants;
import com.belbelor.kara.parser.KaraDataParser;
import com.belbelor.listener.IKeyboard;
import com.belbelor.listener.YpadPlayerListener;
import com.evtania.util.Logger;

import jp.selronia.YpadData;

import lib.tan8.util.ConfigUtil;

public class YpadPlayer extends YpadData {
	
	

	/**
	 * advance and the seek methods call this listener directly, so it has to be set before
	 * playback starts.
	 */
	public YpadPlayerListener listener;
	// midi track 颜色
	public int[] trackColors;
	// 音轨音量
	public float[] trackVolumes;
	/**
	 * These are the loop-start marker as drawn on screen. markLoopStart sets them from the current
	 * rect and its section, and -1 means unset.
	 */
	public float markLeft = -1;
	public float markTop = -1;
	public int markPage = -1;
	public int markSection = -1;

	/**
	 * These are the loop-end marker. markLoopEnd sets them, and -1 means unset.
	 */
	public float markRight = -1;
	public float markBottom = -1;
	public int endPage = -1;
	public int endSection = -1;

	// 音高
	public int pitchOffset = 0;

	/**
	 * These are loop bounds in ticks. advance loops only when neither is -1.
	 */
	private double loopStart = -1;
	private double loopEnd = -1;
	
	
	

	/**
	 * Holds the last selectable rect hit during advance. The mark methods do nothing while it is
	 * null.
	 */
	private NoteRect currentRect = null;
	// 当前每分钟的 tempo
	private int mTempo;
	/**
	 * Index into speedTick and speedTempo_per_minute. updateSpeed only moves it forward unless it
	 * is asked to reset.
	 */
	private int speedIndex = 0;
	
	

	// 每条轨道当前进度
	private int[] trackPositions;

	// 当前播放 tick
	protected double playTick = 0;
	// 当前小节
	public int currentSection = -1;

	public boolean finished = false;

	// true = the notes of the current section are shown
	public boolean sectionRendered = false;

	public int currentPage = 0;
	// 是否暂停
	protected boolean paused = false;

	public double speedRatio = 1;
	
	/**
	 * Tick of the most recently dispatched note. It is used as the loop boundary.
	 */
	private int lastNoteTick = 0;

	// true = some notes played
	public boolean changed = false;

	public double tickRate = 1;

	/**
	 * Set while a seek runs advance(0), so that the loop check in advance cannot start another
	 * seek.
	 */
	private boolean seeking = false;

	public double getPlayTick() {
		return playTick;
	}

	
	/**
	 * The start is taken from the last played note. If it lands after an existing end, the end is
	 * dropped; for example, loopEnd 480 with lastNoteTick 960 clears loopEnd and markRight.
	 */
	public void markLoopStart() {
		if (currentRect != null) {
			loopStart = lastNoteTick;
			if (loopStart > this.loopEnd && loopEnd != -1) {
				loopEnd = -1;
				markRight = -1;
			}
			markPage = currentPage;
			markSection = currentRect.section;
			markLeft = currentRect.left;
			markTop = (int) sectionRect[currentRect.section].top;
		}
	}

	/**
	 * If the existing start lies after the new end, the start and markLeft are cleared instead.
	 */
	public void markLoopEnd() {
		if (currentRect != null) {
			loopEnd = lastNoteTick;
			if (loopStart > loopEnd) {
				loopStart = -1;
				markLeft = -1;
			}
			endPage = currentPage;
			endSection = currentRect.section;
			markRight = currentRect.right;
			markBottom = (int) sectionRect[currentRect.section].bottom;
		}
	}

	/**
	 * Resets the loop ticks and the horizontal marks only; the top, bottom, page and section marks
	 * keep their values.
	 */
	public void clearLoop() {
		loopEnd = -1;
		loopStart = -1;
		markLeft = -1;
		markRight = -1;
	}
	
	
	/**
	 * Resets all per-score state after the parent parses the buffer.
	 */
	@Override
	public void loadData(byte[] buffer) {
		super.loadData(buffer);
		markLeft = -1;
		markTop = -1;
		markPage = -1;
		markSection = -1;
		markRight = -1;
		markBottom = -1;
		endPage = -1;
		endSection = -1;
		this.pitchOffset = 0;
		trackColors = new int[track_count];
		trackVolumes = new float[track_count];
		for (int i = 0; i < track_count; i++) {
			// Colours cycle through the first three palette entries, so track 4 gets colors[1].
			// Every track starts at full volume.
			trackColors[i] = PianoConstants.colors[i % 3];			
			trackVolumes[i] = 1;
		}
		loopStart = -1;
		loopEnd = -1;
		currentRect = null;
		speedIndex = 0;
		trackPositions = new int[track_count];
		mTempo = speedTempo_per_minute[0];
		playTick = 0;
		currentSection = 0;
		finished = false;
		currentPage = 0;
		speedRatio = 1;
	}
	
	/**
	 * Rebuilds the track data each time. The near-note filter, with a configured gap that defaults
	 * to 80 ms, is applied only when forceRefresh is set.
	 */
	public void updateKaraGap(boolean forceRefresh) {
		KaraDataParser.buildTrackData();
		if (forceRefresh) 
			KaraDataParser.filterNotes(ConfigUtil.getInteger("kara", "nearGap_ms", 80));
	}

	/**
	 * Converts the elapsed amount to ticks using tempo/60 × ticks_per_tempo × speedRatio. For
	 * example, tempo 120 with 480 ticks per beat gives 960 ticks per unit of the argument. The
	 * method returns the changed flag, which it only ever sets and never clears.
	 */
	public boolean advance(double nanoTime) {
		try {
			// Seeks pass a zero delta, which also pushes the current tick to the listener.
			if (nanoTime == 0)
				listener.setKaraPlayTime(playTick);

			tickRate = ((double) mTempo / 60.0) * (double) ticks_per_tempo
					* speedRatio;

			playTick += nanoTime * tickRate;
			// The status time runs ahead of playTick by playSpeed multiplied by the current tick
			// rate.
			GBtanStatus.getInstance().setTime(
					playTick
							+ GBtanStatus.getInstance().playSpeed
							* (((double) mTempo / 60.0) * (double) ticks_per_tempo)
							* speedRatio);

			// The tempo is re-read after the tick moves, so a tempo change takes effect from the
			// next call.
			updateSpeed(false);
			finished = false;

			int finishTrackCount = 0;
			// playNotes
			for (int trackIndex = 0; trackIndex < track_count; trackIndex++) {

				Track tr = tracks[trackIndex];
				int pos = trackPositions[trackIndex];
				// Returns straight away, so later tracks and the loop check are skipped.
				if (tr.note == null)
					return true;// invalid data, skip

				// Counts tracks whose cursor already sits on their last note. onPlayEnd fires when
				// every track does.
				if (pos == tr.note.length - 1)
					finishTrackCount++;

				GBtanStatus.getInstance().playTrack(trackIndex, tr, pos,
						this.paused);

				// 处理所有已到达当前 tick 的音符
				while (pos < tr.tick.length && tr.tick[pos] <= playTick) {

					// duration holds an index into rects, and a negative value means no rect.
					int id = tr.duration[pos];
					if (id >= 0) {
						currentSection = tr.rects[id].section;
						currentPage = tr.rects[id].page;
					}

					if (tr.ms[pos] == 0) {
						changed = true;
						listener.onNoteProgress(tr.note[pos] + pitchOffset,
								trackIndex);
						lastNoteTick = tr.tick[pos];
					} else if (tr.ms[pos] == 1 || tr.ms[pos] == 2) {

						if (trackVolumes[trackIndex] != 0) {
							listener.onRectUpdate(tr.note[pos] + pitchOffset,
									trackIndex,
									(int) ((tr.velocity[pos] * trackVolumes[trackIndex])),
									tr.pressMs6[pos]);
							lastNoteTick = tr.tick[pos];
							NoteRect r = tr.rects[tr.duration[pos]];
							if (r.selectable) {

								changed = true;
								listener.onNoteHit(r, tr.tick[pos]);

								this.currentRect = r;
							}
						}
						changed = true;

					}
					++pos;

				}
				// Clamps the cursor to the last valid index and flags that the end was reached.
				if (pos >= tr.note.length) {
					pos = tr.note.length - 1;
					finished = true;
				}
				trackPositions[trackIndex] = pos;

			}

			if (finishTrackCount == track_count) {
				listener.onPlayEnd();
			}

			if (loopStart != -1 && loopEnd != -1 && !seeking) {
				// Jumps back only once both the clock and the last played note are past loopEnd.
				if (playTick > loopEnd && lastNoteTick > loopEnd) {
					seekToTick((int) loopStart);
				}
			}

		} catch (Exception ex) {

		}
		return changed;
	}
	
	

	/**
	 * Progress 0 and 1 place the cursors directly. Any other fraction maps to a tick; for example,
	 * 0.25 of 1920 total ticks seeks to 480.
	 */
	public void seekFraction(double progress) {

		GBtanStatus.getInstance().resetTracks();

		if (progress == 0.0) {
			for (int i = 0; i < track_count; i++) {
				trackPositions[i] = 0;
			}
			playTick = 0;
			this.currentPage = 0;
			this.currentSection = 0;
		} else if (progress == 1.0) {
			for (int i = 0; i < track_count; i++) {
				trackPositions[i] = tracks[i].note.length - 1;
			}
			playTick = total_ticks;
			this.currentPage = page_count - 1;
			this.currentSection = sectionRect.length - 1;
		} else {
			seekToTickNotify((int) (total_ticks * progress), true);
		}
		resetSpeed();
	}

	public void seekToTick(int returnTick) {
		Logger.logDebug("return", "return:" + returnTick);
		this.playTick = returnTick;
		for (int i = 0; i < track_count; i++) {
			Track tr = tracks[i];
			trackPositions[i] = 0;

			int pos = trackPositions[i];

			// Scans from index 0 to the first note at or after the target tick, stopping at the
			// last index. The page and section follow each note passed.
			while (tr.tick[pos] < playTick) {
				++pos;

				int id = tr.duration[pos];
				if (id >= 0) {
					currentSection = tr.rects[id].section;
					currentPage = tr.rects[id].page;
				}
				if (pos >= tr.note.length - 1) {
					break;
				}
			}
			trackPositions[i] = pos;
		}
		resetSpeed();
		// advance(0) runs with the seeking flag set, then jumpToTick backs the cursors up so that
		// notes at the target tick are dispatched again.
		seeking = true;
		this.advance(0);// update notes
		listener.setKaraPlayTime(returnTick);
		this.jumpToTick(-1);
		listener.onPlayFinish();
		seeking = false;
		GBtanStatus.getInstance().resetTracks();
	}
	
	/**
	 * Does the same as seekToTick, except that the kara time update is optional and onPlayFinish
	 * is not sent.
	 */
	public void seekToTickNotify(int returnTick, boolean notifyKaraPlayer) {
		this.playTick = returnTick;
		for (int i = 0; i < track_count; i++) {
			Track tr = tracks[i];
			trackPositions[i] = 0;

			int pos = trackPositions[i];

			while (tr.tick[pos] < playTick) {
				++pos;

				int id = tr.duration[pos];
				if (id >= 0) {
					currentSection = tr.rects[id].section;
					currentPage = tr.rects[id].page;
				}
				if (pos >= tr.note.length - 1) {
					break;
				}
			}
			trackPositions[i] = pos;
		}
		resetSpeed();
		seeking = true;
		this.advance(0);// update notes
		if (notifyKaraPlayer) {
			listener.setKaraPlayTime(returnTick);
		}
		this.jumpToTick(-1);
		seeking = false;
		GBtanStatus.getInstance().resetTracks();
	}
	
	/**
	 * For each track with a non-zero colour, walks back from the cursor to the latest selectable
	 * note before playTick. Across tracks the largest such tick wins. If none is found, -1 makes
	 * jumpToTick use the current tick.
	 */
	public void seekPreviousNote() {
		int returnTick = -1;
		for (int i = 0; i < track_count; i++) {
			if (this.trackColors[i] != 0) {
				Track tr = tracks[i];
				int pos = trackPositions[i];
				while (pos > 0) {
					int id = tr.duration[pos];
					if (id != -1 && tr.rects[id].selectable && tr.tick[pos] < playTick) {
						if (returnTick != -1 && returnTick >= tr.tick[pos]) {
							break;
						}
						returnTick = tr.tick[pos];
						break;
					}
					--pos;
				}
			}
		}

		jumpToTick(returnTick);
	}
	
	/**
	 * 各轨道退回到指定 tick 之前的音符，tick 为 -1 时使用当前 tick
	 */
	public void jumpToTick(int tick) {
		// A value of -1 means the current play tick.
		if (tick == -1)
			tick = (int) playTick;

		for (int i = 0; i < track_count; i++) {
			Track tr = tracks[i];
			int pos = trackPositions[i];
			while (pos > 0) {
				// Steps back over notes at or after the tick and over entries without a rect,
				// stopping at index 0.
				if (tr.tick[pos] >= tick || tr.duration[pos] == -1) {
					pos--;
				} else {
					break;
				}
			}
			trackPositions[i] = pos;
		}

		this.playTick = tick;
		resetSpeed();

		this.advance(0);// update notes
		GBtanStatus.getInstance().resetTracks();
	}

	

	/**
	 * 跳到下一个音
	 */
	public void seekNextNote() {
		// Picks the earliest selectable note with ms 1 after playTick across audible tracks. While
		// paused, handMode 1 uses only track 1 and handMode 2 only track 0. The cursors are not
		// rewound; advance(0) dispatches everything up to the new tick, or up to total_ticks if
		// nothing is found.
		int returnTick = -1;

		for (int i = 0; i < track_count; i++) {
			if (trackVolumes[i] != 0) {					
				if (GBtanStatus.getInstance().paused) {
					if (GBtanStatus.getInstance().handMode == 1 && i != 1
							|| (GBtanStatus.getInstance().handMode == 2 && i != 0)) {
						continue;
					}
				}
				Track tr = tracks[i];
				int pos = trackPositions[i];
				while (pos < tr.duration.length) {

					int id = tr.duration[pos];
					if (id != -1 && tr.rects[id].selectable && tr.tick[pos] > playTick && tr.ms[pos] == 1) {
						if (returnTick != -1 && returnTick <= tr.tick[pos]) {
							break;
						}
						returnTick = tr.tick[pos];
						break;
					}

					++pos;
				}
			}
		}
		if (returnTick == -1)
			returnTick = total_ticks;

		this.playTick = returnTick;
		this.advance(0);// update notes
		GBtanStatus.getInstance().resetTracks();
	}
	
	
	private void resetSpeed() {
		updateSpeed(true);
	}

	/**
	 * Moves speedIndex while playTick is past each tempo start, then steps back one so it ends on
	 * the last tempo that began before playTick, clamped to the array. For example, speedTick {0,
	 * 960} with playTick 1000 gives index 1, and playTick 0 gives index 0.
	 */
	private void updateSpeed(boolean reset) {
		if (reset) {
			speedIndex = 0;
		}
		if (speedTick != null) {
			while (speedIndex < speedTick.length) {
				if (playTick > speedTick[speedIndex]) {
					++speedIndex;
				} else {
					break;
				}
			}
		}
		if (speedTempo_per_minute != null) {
			int length = speedTempo_per_minute.length;
			speedIndex = (speedIndex > 0) ? speedIndex - 1 : 0;
			speedIndex = (speedIndex >= length) ? length - 1 : speedIndex;
			mTempo = speedTempo_per_minute[speedIndex];
		}
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 在键盘上显示当前小节的所有音
	 */
	public void showKeys(IKeyboard keyboard) {
		// Runs only when not paused. flags[s] is the last rect index of section s, so section s
		// covers flags[s-1]+1 through flags[s]. Subtracting 21 maps MIDI note 60 to key 39.
		// Exceptions are swallowed.
		try {
			if (!paused) {
				for (int i = 0; i < track_count; i++) {
					Track tr = tracks[i];
					if (currentSection >= 0 && currentSection < tr.flags.length) {
						int first = 0;
						if (currentSection > 0) {
							first = tr.flags[currentSection - 1] + 1;
						}
						int last = tr.flags[currentSection];
						for (int rect = first; rect <= last; ++rect) {
							int[] notes = tr.rects[rect].notes;
							int[] ticks = tr.rects[rect].ticks;
							for (int n = 0; n < notes.length; n++) {
								// MIDI 音高转为键盘索引
								keyboard.onKeyEvent(notes[n] - 21 + pitchOffset, ticks[n], trackColors[i]);
							}
						}
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 找到指定页中与点击位置最相邻的音
	 */
	public NoteRect findNearestNote(int bar, double fx, double fy) {
		// bar indexes sectionPageEndIndex, which holds the last section of each page, and bars
		// past the end use the final section. Only sections that strictly contain the point and
		// only audible tracks are searched. The rect whose centre is nearest by Euclidean distance
		// wins, and null is returned if nothing qualifies.
		int first = 0;
		if (bar > 0) {
			first = sectionPageEndIndex[bar - 1] + 1;
		}
		int last = (bar > sectionPageEndIndex.length - 1) ? sectionPageEndIndex[sectionPageEndIndex.length - 1]
				: sectionPageEndIndex[bar];
		NoteRect result = null;
		double minDistance = 0;
		for (int s = first; s <= last; s++) {
			if (sectionRect[s].left < fx && sectionRect[s].right > fx
					&& sectionRect[s].top < fy && sectionRect[s].bottom > fy) {
				for (int track_id = 0; track_id < track_count; ++track_id) {
					if (trackVolumes[track_id] == 0)
						continue;
					if (s >= 0 && s < tracks[track_id].flags.length) {
						int rectFirst = 0;
						if (s > 0) {
							rectFirst = tracks[track_id].flags[s -1] + 1;
						}
						int rectLast = tracks[track_id].flags[s];
						for (int rect = rectFirst; rect <= rectLast; ++rect) {
							if (result == null) {
								result = tracks[track_id].rects[rect];
								double rectx = (result.left + result.right) / 2;
								double recty = (result.top + result.bottom) / 2;
								double dx = (rectx - fx);
								double dy = (recty - fy);
								minDistance = (double) Math.sqrt(dx * dx + dy
										* dy);
							} else {
								NoteRect nr = tracks[track_id].rects[rect];
								double rectx = (nr.left + nr.right) / 2;
								double recty = (nr.top + nr.bottom) / 2;
								double dx = (rectx - fx);
								double dy = (recty - fy);
								double distance = (double) Math.sqrt(dx * dx
										+ dy * dy);
								if (distance < minDistance) {
									minDistance = distance;
									result = nr;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 找到当前音符中与当前tick最接近的 tick
	 */
	public int findNearestTick(NoteRect rect) {
		// Because the comparison is strict, the earliest index wins on equal distances.
		int mindex = 0;
		int minDistance = (int) Math.abs(playTick - rect.ticks[0]);
		for (int i = 0; i < rect.ticks.length; i++) {
			int distance = (int) Math.abs(playTick - rect.ticks[i]);
			if (minDistance > distance) {
				minDistance = distance;
				mindex = i;
			}
		}
		return rect.ticks[mindex];
	}

	public double getProgress() {
		// Normally gives a value from 0 to 1, and returns 0 when the score has no ticks.
		double progress = (total_ticks != 0) ? (playTick / total_ticks)
				: total_ticks;
		return progress;
	}

	public Section getCurrentSection() {
		// Returns null when the index lies outside the section array.
		if (currentSection >= 0 && currentSection < this.sectionRect.length) {
			return this.sectionRect[currentSection];
		} else {
			return null;
		}
	}

	
}
