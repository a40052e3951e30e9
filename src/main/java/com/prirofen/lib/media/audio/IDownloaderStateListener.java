/*
 * Callback a Downloader invokes on each status change, passing itself so the listener can cancel
 * it.
 */
package com.prirofen.lib.media.audio;

/**
 * Told each status that a Downloader reports: 0 at the start, then Downloader.STATUS_PREPARED,
 * STATUS_COMPLETED or STATUS_ERROR.
 */
public interface IDownloaderStateListener {
	public void onStatusChannged(int status, Downloader downloader);
}
