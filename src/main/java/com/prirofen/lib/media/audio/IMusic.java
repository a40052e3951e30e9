/*
 * Constants only; ACTION_CONTENT_DATA resolves to "punica.IMusic.requst_data", and
 * DATA_TYPE_NOWPLAY matches ILocalMusic's value 2.
 */
package com.prirofen.lib.media.audio;

public class IMusic {

	/**
	 * action
	 */
	private static final String ACTION_BASE = "punica."
			+ IMusic.class.getSimpleName() + ".";

	public static final String ACTION_CONTENT_DATA = ACTION_BASE
			+ "requst_data";

	/**
	 * action keys
	 */
	public static final String KEY_DATA_TYPE = "dtype";

	public static final int DATA_TYPE_NOWPLAY = 2;

}
