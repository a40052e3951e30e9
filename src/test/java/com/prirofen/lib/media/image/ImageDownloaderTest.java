/*
 * Drives ImageDownloader against a local server that returns blank PNGs whose width is set by the
 * path. It checks which image each ImageView ends up showing, and how the cache folder under
 * CACHE_PATH grows and is cleared. Downloads run on background threads and deliver through the
 * main looper, so every check goes through shownWidth.
 */
package com.prirofen.lib.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.prirofen.lib.config.PunicaConfig;
import com.prirofen.lib.media.audio.AudioMoudleUtil;
import com.prirofen.lib.thread.ThreadManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String base;
	private ImageDownloader downloader;

	@Before
	public void serve() throws Exception {
		// Mounted storage makes the image cache live under CACHE_PATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// /w3.png is a PNG 3 pixels wide, /w5.png one 5 pixels wide.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// For "/w3.png", the characters from index 2 up to the dot give "3".
			int width = Integer.parseInt(path.substring(2, path.indexOf('.')));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// Height is always 2; only the width identifies which URL was shown.
			ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
		downloader = ImageDownloader.getInstance(app);
		// Emptying the cache first keeps files from earlier tests out of the counts below.
		downloader.delFolder(PunicaConfig.CACHE_PATH);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Waits for the view's downloads, then runs what they posted to the main thread. */
	private static int shownWidth(ImageView iv) throws Exception {
		// Assumes a view's downloads run in the ThreadManager group named by the view's toString;
		// the loop waits at most 500 times 10 ms, that is 5 seconds.
		ThreadGroup group = ThreadManager.getInstance().getThreadGroup(iv.toString());
		for (int i = 0; i < 500 && group.activeCount() > 0; i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		BitmapDrawable shown = (BitmapDrawable) iv.getDrawable();
		// A result of 0 means nothing has been shown yet.
		return shown == null ? 0 : shown.getBitmap().getWidth();
	}

	@Test
	public void imageReachesTheViewAndTheCache() throws Exception {
		ImageView iv = new ImageView(app);
		downloader.downloadImageAsyn4ImageViewAndCache(iv, base + "/w3.png");
		assertEquals(3, shownWidth(iv));
		// The image is also saved, at the path getCacheImageFile gives for its URL.
		assertTrue(AudioMoudleUtil.getCacheImageFile(base + "/w3.png", null).isFile());

		ImageView other = new ImageView(app);
		File dir = new File(app.getCacheDir(), "images");
		downloader.downloadImageAsyn4ImageViewAndCache(other, base + "/w5.png", dir.getPath());
		assertEquals(5, shownWidth(other));
	}

	@Test
	public void onlyTheLatestUrlOfAViewShows() throws Exception {
		ImageView iv = new ImageView(app);
		downloader.downloadImageAsyn4ImageViewAndCache(iv, base + "/w3.png");
		downloader.downloadImageAsyn4ImageViewAndCache(iv, base + "/w5.png");
		// Both requests run, but only the later URL may reach the view, whichever finishes last.
		assertEquals(5, shownWidth(iv));
	}

	@Test
	public void cacheIsClearedAtFiveHundredFiles() throws Exception {
		File cache = new File(PunicaConfig.CACHE_PATH);
		File sub = new File(cache, "sub");
		sub.mkdirs();
		new File(sub, "f").createNewFile();
		// Before the first download the cache holds 500 entries: 499 files and the sub folder.
		for (int i = 0; i < 499; i++) {
			new File(cache, "f" + i).createNewFile();
		}
		ImageView iv = new ImageView(app);
		downloader.downloadImageAsyn4ImageViewAndCache(iv, base + "/w3.png");
		assertEquals(3, shownWidth(iv));
		// No clearing happens yet, so the new image makes 501 entries.
		assertEquals(501, cache.list().length);

		downloader.downloadImageAsyn4ImageViewAndCache(iv, base + "/w5.png");
		assertEquals(5, shownWidth(iv));
		// Finding 501 entries, the next download empties the cache, sub folder included, leaving
		// only its own image.
		assertEquals(1, cache.list().length);
		assertFalse(sub.exists());
	}
}
