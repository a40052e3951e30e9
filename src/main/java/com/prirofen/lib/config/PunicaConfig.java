/*
 * Fixed storage locations, where CACHE_PATH is built once at class load from the external storage
 * directory and MP3_CACHE_PATH is appended to it.
 */
package com.prirofen.lib.config;

import android.os.Environment;

public class PunicaConfig {

	public static final String CACHE_PATH = Environment.getExternalStorageDirectory()+"/"+"tuzi";
	public static final String IMAGE_CACHE_PATH = "/data/data/com.prirofen.tuzi.tv/files";
	public static final String MP3_CACHE_PATH = CACHE_PATH+"/mp3cache/";
	
}
