/*
 * Robolectric tests for the services the engine calls. They cover the audio writer thread filling
 * one track per player and following pause and resume, and the native-audio flag following the
 * activity. They also cover downloads from a local HTTP server, both a whole file and a missing
 * one, and asset reads through ResourceAccess. Each test starts from Launch.ready, so the activity
 * is resumed and focused.
 */
package com.welletec.android.library;

import static org.junit.Assert.*;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.sun.net.httpserver.HttpServer;
import com.welletec.android.quarterback.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	/** Keeps what the writer thread writes to it. */
	static final class RecordingTrack extends AudioTrack {
		final ByteArrayOutputStream written = new ByteArrayOutputStream();

		RecordingTrack() {
			// The constructor arguments are not checked by any test, which looks only at the bytes
			// passed to write.
			super(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 6144, MODE_STREAM);
		}

		/**
		 * write is synchronized with bytes(), since the writer thread appends while the test
		 * thread polls the length.
		 */
		@Override
		public synchronized int write(byte[] data, int offset, int size) {
			written.write(data, offset, size);
			return size;
		}

		synchronized byte[] bytes() {
			return written.toByteArray();
		}
	}

	private static byte[] pattern(int length) {
		byte[] data = new byte[length];
		// Values run from 1 to 251 and never 0, so real data cannot pass for the zero silence. The
		// period 251 divides neither 1000 nor 5000, so a wrong offset shows.
		for (int i = 0; i < length; i++)
			data[i] = (byte) (i % 251 + 1);
		return data;
	}

	@Test
	public void writerMixesBuffersIntoTracksAndOutputFollowsTheActivity() throws Exception {
		ActivityController<MainActivity> controller = Launch.ready();
		SoundInterfaceAT sound = new SoundInterfaceAT(4, 3, 0);
		assertEquals(4, sound.getPlayerCount());
		Thread writer = sound.m_WriteThread;
		assertTrue(writer.isAlive()); // ready tasks have run: output starts at once
		// Pausing must end the writer thread and null m_WriteThread, so the tracks can be swapped
		// while nothing writes to them.
		controller.pause();
		writer.join(5000);
		assertNull(sound.m_WriteThread);

		RecordingTrack[] tracks = new RecordingTrack[4];
		// Every player's track is replaced with a recorder before any buffer is queued.
		for (int i = 0; i < 4; i++)
			sound.m_Players[i].track = tracks[i] = new RecordingTrack();
		byte[] longLoop = pattern(5000), shortLoop = pattern(1000), once = pattern(1000);
		sound.bufferData(1, longLoop);
		sound.bufferData(2, shortLoop);
		sound.bufferData(3, once);
		sound.bufferData(4, longLoop); // out of range: ignored
		sound.setLooping(0, true);
		sound.setLooping(1, true);
		sound.enqueue(0, 1);
		sound.enqueue(1, 2);
		sound.enqueue(2, 3);
		// Player 3 is given slot 4, which holds no data, so it is expected to stay silent and
		// still count as the unused player.
		sound.enqueue(3, 4);
		assertEquals(3, sound.findUnusedPlayer());

		// idle drains the main looper before the new m_WriteThread is read.
		controller.resume();
		Launch.idle();
		writer = sound.m_WriteThread;
		assertTrue(writer.isAlive());
		// length is three write sizes. The loop polls every 10 ms until track 3 holds twice that
		// or 5 seconds pass, which gives the earlier tracks time to pass length.
		int length = 3 * SoundInterfaceAT.g_WriteSize;
		for (long end = System.currentTimeMillis() + 5000; tracks[3].bytes().length < 2 * length
				&& System.currentTimeMillis() < end;)
			Thread.sleep(10);
		controller.pause();
		writer.join(5000);

		byte[][] out = { tracks[0].bytes(), tracks[1].bytes(), tracks[2].bytes(), tracks[3].bytes() };
		// Looping buffers restart from their first byte: if length exceeds 1200, track 1 at i =
		// 1200 must hold shortLoop[200] and track 2 must hold 0, since its single buffer ended at
		// 1000.
		for (int i = 0; i < length; i++) {
			assertEquals(longLoop[i % 5000], out[0][i]);
			assertEquals(shortLoop[i % 1000], out[1][i]);
			assertEquals(i < 1000 ? once[i] : 0, out[2][i]);
			assertEquals(0, out[3][i]);
		}
		// The player whose single buffer ran out has stopped, and the looping one has not.
		assertTrue(sound.hasStopped(2));
		assertFalse(sound.hasStopped(0));
	}

	@Test
	public void nativeAudioFollowsTheActivity() {
		ActivityController<MainActivity> controller = Launch.ready();
		// The tasks are registered on an already ready activity, and the flag is set straight
		// away.
		NativeGateway.addNativeAudioTasks();
		assertTrue(NativeGateway.gNativeAudioActive);
		controller.pause();
		assertFalse(NativeGateway.gNativeAudioActive);
		// Resume reaches the flag only after idle drains the main looper, whereas the pause above
		// set it at once.
		controller.resume();
		Launch.idle();
		assertTrue(NativeGateway.gNativeAudioActive);
	}

	@Test
	public void downloadLandsWholeInSlicesAndAMissingFileIsNotComplete() throws Exception {
		byte[] file = pattern(5000);
		// Port 0 lets the system pick a free port, which is read back from getAddress to build the
		// URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file.bin", exchange -> {
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file);
			exchange.close();
		});
		server.start();
		try {
			Launch.ready();
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			DownloadManager manager = (DownloadManager) NativeGateway.getDownloadManager();
			DownloadManager.Download download = manager.createDownload(base + "/file.bin");
			download.start();
			download.thread.join(5000);
			assertFalse(download.inProgress());
			assertTrue(download.complete);
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			// Only the first sliceSizes[i] bytes of each 1024-byte slice are data, so the file is
			// rebuilt from those counts.
			for (int i = 0; i < download.slices.size(); i++)
				got.write((byte[]) download.slices.get(i), 0, (Integer) download.sliceSizes.get(i));
			assertArrayEquals(file, got.toByteArray());

			DownloadManager.Download missing = manager.createDownload(base + "/missing.bin");
			// Both downloads come from one manager's counter, so their handles differ.
			assertNotEquals(download.handle, missing.handle);
			// The server answers an unregistered path with 404, so openStream throws, the task
			// logs it and complete stays false.
			missing.start();
			missing.thread.join(5000);
			assertFalse(missing.inProgress());
			assertFalse(missing.complete);
		} finally {
			// stop(0) shuts the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void engineReadsAnAssetThroughTheResourceManager() throws Exception {
		Launch.ready();
		ResourceAccess resources = (ResourceAccess) NativeGateway.getResourceManager();
		// The expected bytes are read straight from the source assets folder, relative to the
		// working directory of the test run.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/Default.jpg")), resources.readAsset("Default.jpg"));
	}
}
