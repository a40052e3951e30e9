/*
 * Serializes IAudio and IPlayerState into JSON objects using the short keys that AudioApi parses
 * back, and works out cache file locations from an MD5 of a URL. The serializer turns a list into
 * an array one object at a time, and AudioApi's payload builders call it. The cache helpers pick a
 * directory from PunicaConfig paths, create the directory when it is missing, and name the file by
 * the URL's MD5.
 */
package com.prirofen.lib.media.audio;

import android.os.Environment;

import com.prirofen.lib.config.PunicaConfig;
import com.prirofen.lib.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioMoudleUtil {
	
	public static <T extends IAudio> String buildJsonDataWithIAudioList(
			ArrayList<T> iAudios) throws JSONException {
		return buildJsonArrayWithIAudioList(iAudios).toString();
	}
	
	/**
	 * Keeps list order, and an empty list gives "[]". A null list throws NullPointerException.
	 */
	public static <T extends IAudio> JSONArray buildJsonArrayWithIAudioList(ArrayList<T> iAudios) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<iAudios.size();i++){
			IAudio a = iAudios.get(i);
			JSONObject o =buildJsonObjectWithIAudio(a);
			jsonArray.put(o);
		}
		return jsonArray;
	}
	

	/**
	 * put with a null value removes the key in org.json, so null fields are omitted and AudioApi's
	 * isNull check treats them as absent. A null IAudio returns null instead of an object.
	 */
	public static JSONObject buildJsonObjectWithIAudio(IAudio a)throws JSONException{
		if(a != null){
			JSONObject r = new JSONObject();
			r.put("_id", a.get_ID());
			r.put("type", a.getAudioType());
			r.put("cid",a.getCustomID());
			r.put("title", a.getTitle());
			r.put("album", a.getAlbum_name());
			r.put("artist", a.getArtist_name());
			r.put("au_url", a.getAudioUrl());
			r.put("au_path", a.getAudioLocalPath());
			r.put("img_url", a.getImageUrl());
			r.put("img_path", a.getImageLocalPath());
			r.put("dura", a.getDuration());
			r.put("json", a.getExtraJsonData());
			r.put("pType", a.getPlayType());
			return r;
		}else
			return null;
	}
	
	
	/**
	 * p must not be null.
	 */
	public static JSONObject buildJsonObjectWithIPlayState(IPlayerState p) throws JSONException{
		JSONObject o = new JSONObject();
		o.put("sta", p.getStatus());
		o.put("lpt", p.getLoopType());
		return o;
	}
	
	public static PlayerState getPlayerStateWithJsonObject(JSONObject o) throws JSONException{
		PlayerState p = new PlayerState();
		p.setStatus(o.getInt("sta"));
		p.setLoopType(o.getInt("lpt"));
		return p;
	}
	
	
	/**
	 * Returns the directory named by cachePath alone. getCacheImageFile and getCacheAudioFile join
	 * the file name onto it themselves.
	 */
	public static File buildCacheDir(String cachePath,String fileName){
		return new File(cachePath+"");
	}
	
	
	
	/**
	 * The MD5 text of the url from CommonUtil, followed by the suffix t, for example ".mp3".
	 */
	public static String getFileNameWithMD5(String url,String t) {
		StringBuilder nameBuilder = new StringBuilder();
		nameBuilder.append(CommonUtil.getStringWithMD5(url));
		nameBuilder.append(t);
		return nameBuilder.toString();
	}
	
	
	/**
	 * 获得缓存图片的地址
	 * @param url
	 * @param cached_path
	 * @return
	 */
	public static File getCacheImageFile(String url,String cached_path) {
		File dir = null;
		String fileName = CommonUtil.getStringWithMD5(url);
		// When external storage is mounted, PunicaConfig.CACHE_PATH is used and cached_path is
		// ignored. Otherwise cached_path is used, or IMAGE_CACHE_PATH when cached_path is null.
		// The image file name carries no extension.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = buildCacheDir(PunicaConfig.CACHE_PATH, "");
		} else {
			if(cached_path != null)
				dir = buildCacheDir(cached_path, "");
			else
				dir = buildCacheDir(PunicaConfig.IMAGE_CACHE_PATH, "");
		}
		if(!dir.exists())
			dir.mkdirs();
		return new File(dir.getAbsolutePath(), fileName);
	}
	
	/**
	 * The same url always maps to the same file under MP3_CACHE_PATH, so an earlier download can
	 * be found again.
	 */
	public static  File getCacheAudioFile(String url){
		String fileName = getFileNameWithMD5(url,".mp3");
		File dir = buildCacheDir(PunicaConfig.MP3_CACHE_PATH,fileName);
		if(!dir.exists())
			dir.mkdirs();
		return new File(dir.getAbsolutePath(), fileName);
	}
	
	
	/**
	 * Returns null for null arrays, unequal lengths or zero length; otherwise values are paired
	 * with keys by index. A repeated key keeps the later value, because put replaces.
	 */
	public static JSONObject buildJson(String[] keys,String[] values)throws JSONException {
		JSONObject o = new JSONObject();
		if(keys == null || values == null || values.length != keys.length || keys.length<=0){
			return null;
		}else{
			for(int i =0;i<keys.length;i++){
				o.put(keys[i], values[i]);
			}
			return o;
		}
	}
	
	/**
	 * Produces the {"albumID", "artistID"} text that AudioInfo.setExtra_json reads back.
	 */
	public static String buildExtraJsonforIAudio(String albumId,String artistId)throws JSONException{
		String[] keys = {"albumID","artistID"};
		String[] values = {albumId,artistId};
		return buildJson(keys,values).toString();
	}
}
