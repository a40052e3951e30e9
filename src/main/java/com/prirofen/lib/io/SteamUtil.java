/*
 * Static stream helpers: getInputStream opens any URL java.net.URL can handle, and readInputStream
 * drains a stream into a byte array without closing it, so the caller closes both.
 */
package com.prirofen.lib.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stream helpers for downloads and file reads.
 */
public class SteamUtil {

	/**
	 * Opens the address for reading. Any URL that java.net.URL supports works, http and file
	 * among them.
	 */
	public static InputStream getInputStream(String url) throws IOException {
		return new URL(url).openStream();
	}

	/**
	 * Reads the stream to its end and returns every byte. The stream is left open.
	 */
	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		// Loops until read returns -1 at end of stream; each pass copies only the bytes actually
		// read into the buffer.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
