/*
 * Declares the getters an audio item exposes, the string keys that name each of its fields, and
 * the codes allowed for audio type and play type, with no behaviour of its own.
 */
package com.prirofen.lib.media.audio;

public interface IAudio {
	/**
	 * Codes for the audio type, numbered from 0.
	 */
	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_BOOK = 1;
	public static final int TYPE_MUSIC = 2;

	/**
	 * Codes for the play type; the second constant keeps its spelling as it stands.
	 */
	public static final int PLAY_TYPE_NET = 0;
	public static final int PlAY_TYPE_LOCAL = 1;

	public static final String _ID = "_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_CUSTOM_ID = "cid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ALBUM_NAME = "album";
	public static final String KEY_ARTIST_NAME = "artist";
	public static final String KEY_IMAGE_URL = "img_url";
	public static final String KEY_IMAGE_LOCAL_PATH = "img_path";
	public static final String KEY_AUDIO_URL = "au_url";
	public static final String KEY_AUDIO_LOCAL_PATH = "au_path";
	public static final String KEY_DURATION = "dura";
	public static final String KEY_PLAY_TYPE = "pType";
	public static final String KEY_EXTRAJSON = "json";

	/**
	 * json key
	 */
	public static final String KEY_JSON_ALBUM_ID = "albumID";
	public static final String KEY_JSON_ARTIST_ID = "artistID";

	public int get_ID();

	public int getAudioType();

	public String getCustomID();

	public String getTitle();

	public String getAlbum_name();

	public String getArtist_name();

	public String getImageUrl();

	public String getImageLocalPath();

	public String getAudioUrl();

	public String getAudioLocalPath();

	public int getDuration();

	public String getExtraJsonData();

	public int getPlayType();
}
