/*
 * Holds only string and int constants: action names, the keys sent with them, data-type codes and
 * keys inside the JSON data. Each action is "punica." plus the class's simple name plus a suffix,
 * so ACTION_VIEW_CREATE resolves to "punica.ILocalMusic.create".
 */
package com.prirofen.lib.media.audio;

public class ILocalMusic {

	/**
	 * action
	 */
	private static final String ACTION_BASE = "punica."
			+ ILocalMusic.class.getSimpleName() + ".";

	public static final String ACTION_VIEW_CREATE = ACTION_BASE + "create";
	public static final String ACTION_VIEW_DESTORY = ACTION_BASE + "destory";
	public static final String ACTION_CONTENT_DATA = ACTION_BASE
			+ "requst_data";

	/**
	 * action keys
	 */
	public static final String KEY_JSONDATA = "data";
	public static final String KEY_DATA_TYPE = "dtype";

	/**
	 * type define begin at 0
	 */
	public static final int DATA_TYPE_INIT = 0;
	/**
	 * Codes run upward from 0; DATA_TYPE_NOWPLAY has the same value 2 as in IMusic.
	 */
	public static final int DATA_TYPE_LIST = 1;
	public static final int DATA_TYPE_NOWPLAY = 2;
	public static final int DATA_TYPE_PLAYER_STATE = 3;

	/**
	 * json data key
	 */
	public static final String JSON_KEY_DATALIST = "list";
	public static final String JSON_KEY_NOW_PLAY_AUDIO = "now_au";
	public static final String JSON_KEY_PLAY_STATE = "pstate";
	public static final String JSON_KEY_COUNT_MUSIC = "pcount";
	public static final String JSON_KEY_COUNT_BOOK = "bcount";
	public static final String JSON_KEY_COUNT_LOCAL = "lcount";

}
