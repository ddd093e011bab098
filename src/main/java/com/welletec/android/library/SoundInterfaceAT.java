/*
 * Mixes player slots onto their own streaming AudioTracks. Callers store PCM arrays with
 * bufferData, attach one to a slot with enqueue and steer the slot through its PlayerSlot lock.
 * outputFunction writes g_WriteSize bytes per usable track on each pass, filling gaps with silence
 * or wrapped loop data. resumeOutput and pauseOutput start and stop that loop.
 */
package com.welletec.android.library;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.Arrays;

public class SoundInterfaceAT {
	PlayerSlot[] m_Players;

	byte[] m_SilenceBuffer;				// Reused
	byte[][] m_Buffers;					// Contents change
	/**
	 * 2048 bytes is 1024 16-bit samples, about 46 ms at 22050 Hz.
	 */
	final static int g_BufferSize = 6144;
	final static int g_WriteSize = 2048;
	/**
	 * Count of the leading slots that built successfully; every loop over m_Players stops here.
	 */
	int m_PlayerCount;

	private Object m_ThreadLock = new Object();
	boolean m_WriteEnable = false;
	Thread m_WriteThread = null;

	SoundInterfaceAT(int playerCount, int bufferCount, int buffSize) {
		int smallBuff;
		
		m_Players = new PlayerSlot[playerCount];
		smallBuff = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		
		if (smallBuff < g_BufferSize)
			smallBuff = g_BufferSize;
		m_SilenceBuffer = new byte[g_WriteSize];
		Arrays.fill(m_SilenceBuffer, (byte)0);
		for (m_PlayerCount = 0; m_PlayerCount < playerCount; m_PlayerCount++) {
			int i = m_PlayerCount;
			try {
				m_Players[i] = new PlayerSlot(smallBuff);
				if (m_Players[i].track.getState() != AudioTrack.STATE_INITIALIZED) {
					m_Players[i].track.release();
					m_Players[i] = null;
				}
			} catch (IllegalArgumentException e) {
				// Audio track construction failed - abort
				e.printStackTrace();
			}
			// A failed slot ends the loop and leaves m_PlayerCount at its index.
			if (m_Players[i] == null)
				break;
		}
		m_Buffers = new byte[bufferCount][];

		Gateway.getActivity().runWhenReady(new ResumeAudioTask(this), new PauseAudioTask(this));
	}

	/**
	 * Slot state is copied and advanced under the slot's lock, and the track writes happen outside
	 * it. Example: a looping 5000-byte buffer at readPos 4096 has 904 bytes left, so readPos
	 * becomes (2048-904)%5000=1144; 904 bytes are written from 4096 and 1144 from offset 0.
	 */
	final void outputFunction() {
		while (true) {
			synchronized (m_ThreadLock) {
				if (!m_WriteEnable) {
					m_WriteThread = null;
					break;
				}
			}
			for (int i = 0; i < m_PlayerCount; i++) {
				int written;
				int remaining;
				int playCount;
				byte[] playBuff;
				int playOffset;
				int loopLength;
				PlayerSlot p = m_Players[i];
				synchronized(p) {
					if (p.buffer != null && !p.paused) {
						playBuff = p.buffer;
						playOffset = p.readPos;
						playCount = p.dataLength - playOffset;
						// A non-looping slot is reset here, so it reads as stopped while its
						// copied tail still plays.
						if (playCount < g_WriteSize) {
							if (p.looping) {
								loopLength = p.dataLength;
								p.readPos = (g_WriteSize - playCount) % loopLength;
							} else {
								p.reset();
								loopLength = 0;
							}
						} else {
							loopLength = 0; // Not looping
							p.readPos += g_WriteSize;
						}
					} else {
						loopLength = 0;
						playOffset = 0;
						playCount = 0;
						playBuff = null;
					}
				}
				if (playCount > 0) {
					if (playCount > g_WriteSize)
						playCount = g_WriteSize;
					m_Players[i].track.write(playBuff, playOffset, playCount);
					written = g_WriteSize - playCount;
				} else written = g_WriteSize;
				// A loop shorter than the gap is written repeatedly: 1000 bytes from readPos 0
				// gives writes of 1000, 1000 and 48, matching readPos 48. Otherwise the gap, or
				// the whole pass for an empty or paused slot, is filled with silence.
				if (loopLength > 0) {
					// Fill the rest of the write from the start of the looping buffer
					while (written > 0) {
						if (loopLength > written)
							playCount = written;
						else playCount = loopLength;
						m_Players[i].track.write(playBuff, 0, playCount);
						written -= playCount;
					}
				} else if (written > 0)
					m_Players[i].track.write(m_SilenceBuffer, 0, written);
			}
		}
	}
		
	/**
	 * The index is 1-based: 1 stores into m_Buffers[0], and 0 or anything past the length is
	 * ignored.
	 */
	void bufferData(int index, byte[] buffer) {
		index--;
		if (index < 0 || index >= m_Buffers.length)
			return;
		m_Buffers[index] = buffer;
	}

	/**
	 * An empty entry leaves the player untouched; playback restarts at offset 0, while the paused
	 * and looping flags carry over.
	 */
	void enqueue(int player, int index) {
		byte[] buff;
		index--;
		if (index < 0 || index >= m_Buffers.length)
			return;
		buff = m_Buffers[index];
		if (buff != null) {
			PlayerSlot p = m_Players[player];
			synchronized (p) {
				p.buffer = buff;
				p.readPos = 0;
				p.dataLength = buff.length;
			}
		}
	}

	void finalise() {
		for (int i = 0; i < m_PlayerCount; i++) {
			m_Players[i].track.release();
		}
		m_Players = null;
		m_SilenceBuffer = null;
		m_Buffers = null;
	}

	/**
	 * Paused slots still hold a buffer and so count as used.
	 */
	int findUnusedPlayer() {
		for (int i = 0; i < m_PlayerCount; i++) {
			PlayerSlot p = m_Players[i];
			synchronized (p) {
				if (p.buffer == null)
					return i;
			}
		}
		return -1;
	}

	int getPlayerCount() {
		return m_PlayerCount;
	}

	boolean hasStopped(int i) {
		PlayerSlot p = m_Players[i];
		synchronized (p) {
			if (p.buffer == null)
				return true;
		}
		return false;
	}

	/**
	 * The write loop then sends silence and keeps readPos, so play resumes where it stopped.
	 */
	void pause(int player) {
		PlayerSlot p = m_Players[player];
		synchronized (p) {
			p.paused = true;
		}
	}

	void pauseOutput() {
		synchronized (m_ThreadLock) {
			m_WriteEnable = false;
		}
		for (int i = 0; i < m_PlayerCount; i++) {
			m_Players[i].track.pause();
		}
	}

	void play(int player) {
		PlayerSlot p = m_Players[player];
		synchronized (p) {
			p.paused = false;
		}
	}

	/**
	 * A thread starts only while m_WriteThread is null, which the write loop sets on exit, so a
	 * resume soon after a pause reuses the running thread.
	 */
	void resumeOutput() {
		synchronized (m_ThreadLock) {
			m_WriteEnable = true;
			if (m_WriteThread == null) {
				m_WriteThread = new Thread(new OutputTask(this));
				m_WriteThread.start();
			}
		}
		for (int i = 0; i < m_PlayerCount; i++) {
			m_Players[i].track.play();
		}
	}

	void setLooping(int player, boolean b) {
		PlayerSlot p = m_Players[player];
		synchronized (p) {
			p.looping = b;
		}
	}

	void setVolume(int player, float f) {
		AudioTrack t = m_Players[player].track;
		t.setStereoVolume(f, f);
	}

	void stop(int player) {
		PlayerSlot p = m_Players[player];
		synchronized (p) {
			p.reset();
		}
	}
}
