/*
 * Runs Downloader against a local HttpServer and records every status its listener reports. /song
 * sends a 100000-byte body after a short pause, /empty sends headers and no body, and any other
 * path has no handler. One Downloader serves each test, so several tests check that one run leaves
 * nothing behind that spoils the next.
 */
package com.prirofen.lib.media.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private final byte[] body = new byte[100000];
	private HttpServer server;
	private String base;
	private final List<Integer> statuses = new ArrayList<Integer>();
	private final Downloader downloader = new Downloader(RuntimeEnvironment.getApplication());
	private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");

	@Before
	public void serve() throws Exception {
		// Seed 1 gives the same body on every run.
		new Random(1).nextBytes(body);
		// Port 0 lets the system pick a free port; the real one is read back below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/song", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			// Headers reach the client before the body, as from a slow server.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/empty", exchange -> {
			// A length of -1 tells HttpServer there is no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
		downloader.setOnDownloaderStateListener((status, d) -> statuses.add(status));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadReportsPreparedThenCompletedAndSavesTheBody() throws Exception {
		downloader.download(base + "/song", file);
		assertEquals(Arrays.asList(0, Downloader.STATUS_PREPARED, Downloader.STATUS_COMPLETED), statuses);
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void malformedUrlGivesError() throws Exception {
		// A malformed URL fails before the prepare step, so 0 is followed directly by an error.
		downloader.download("no url", file);
		assertEquals(Arrays.asList(0, Downloader.STATUS_ERROR), statuses);
	}

	@Test
	public void cancelOnPreparedLeavesNoFile() throws Exception {
		downloader.setOnDownloaderStateListener((status, d) -> {
			statuses.add(status);
			if (status == Downloader.STATUS_PREPARED) {
				// Cancelling inside the prepared callback stops the download before any file is
				// written.
				d.setCancl(true);
			}
		});
		downloader.download(base + "/song", file);
		assertEquals(Arrays.asList(0, Downloader.STATUS_PREPARED), statuses);
		assertFalse(file.exists());
	}

	@Test
	public void emptyBodyIsRetriedThenErrorAndTheDownloaderStillWorks() throws Exception {
		downloader.download(base + "/empty", file);
		// The empty body makes the download start over once, hence the second 0, and then report
		// an error.
		assertEquals(Arrays.asList(0, 0, Downloader.STATUS_ERROR), statuses);
		statuses.clear();
		downloader.download(base + "/song", file);
		assertEquals(Arrays.asList(0, Downloader.STATUS_PREPARED, Downloader.STATUS_COMPLETED), statuses);
		assertEquals(body.length, file.length());
	}

	@Test
	public void aUsedDownloaderPreparesAgainAndReportsOneErrorForAFailedConnection() throws Exception {
		downloader.download(base + "/song", file);
		downloader.download(base + "/song", file);
		downloader.download(base + "/missing", file);
		// The third call gets a 404, since no context matches /missing. It reports one error
		// without a retry and leaves no file, removing the one the earlier downloads saved.
		assertEquals(Arrays.asList(0, Downloader.STATUS_PREPARED, Downloader.STATUS_COMPLETED, 0,
				Downloader.STATUS_PREPARED, Downloader.STATUS_COMPLETED, 0, Downloader.STATUS_ERROR), statuses);
		assertFalse(file.exists());
	}

	@Test
	public void failedSavesLeaveTheRetriesForLaterDownloads() throws Exception {
		// The none folder is never created, so saving there throws IOException, which the loop
		// swallows.
		File lost = new File(file.getParentFile(), "none/song.mp3");
		for (int i = 0; i < 2; i++) {
			try {
				downloader.download(base + "/song", lost);
			} catch (IOException expected) {
			}
		}
		// After two failed saves, a download to a valid file must still complete in full.
		downloader.download(base + "/song", file);
		assertEquals(body.length, file.length());
	}
}
