/*
 * Converts between JSON text and AudioInfo or PlayerState objects, builds the JSON payloads sent
 * to local-music listeners and to a remote client, and broadcasts local-music data as an Intent.
 * Parsing reads the same short keys ("_id", "cid", "au_url", "dura" and so on) that
 * AudioMoudleUtil.buildJsonObjectWithIAudio writes, so an item written there can be read back
 * here. The remote-client methods use a separate, smaller key set ("id", "mname", "url",
 * "duration"). All methods are static and keep no state.
 */
package com.prirofen.lib.media.audio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioApi {
	/**
	 * Every element must be a JSON object; each one is parsed by getAudioInfoWithJsonObject and
	 * added in array order. Text "[]" gives an empty list, and malformed text or a non-object
	 * element throws JSONException.
	 */
	public static ArrayList<AudioInfo> getAudioListWithJsonArrayData(String jsonString) throws JSONException {
		ArrayList<AudioInfo> result = new ArrayList<AudioInfo>();
		JSONArray ja = new JSONArray(jsonString);
		for(int i =0;i<ja.length();i++){
			JSONObject o = ja.getJSONObject(i);
			result.add(getAudioInfoWithJsonObject(o));
		}
		return result;
	}
	
	public static AudioInfo getAudioInfoWithJsonStr(String jsonStr) throws JSONException {
		return getAudioInfoWithJsonObject(new JSONObject(jsonStr));
	}
	
	
	/**
	 * Only "title" is required, and getString throws when it is absent. isNull is true for an
	 * absent key and for JSON null, so those setters are skipped and AudioInfo's defaults stay
	 * (_id -1, duration 0). Album and artist are the exception and fall back to UNKOWN.
	 */
	public static AudioInfo getAudioInfoWithJsonObject(JSONObject o) throws JSONException {
		AudioInfo a = new AudioInfo();
		a.setTitle(o.getString("title"));
		if(!o.isNull("au_url"))
			a.setUrl(o.getString("au_url"));
		if(!o.isNull("_id"))
			a.setId(o.getInt("_id"));
		if(!o.isNull("album"))
			a.setAlbum_name(o.getString("album"));
		else
			a.setAlbum_name(AudioInfo.UNKOWN);
		if(!o.isNull("artist"))
			a.setArtist_name(o.getString("artist"));
		else
			a.setArtist_name(AudioInfo.UNKOWN);
		
		if(!o.isNull("au_path"))
			a.setLocal_Path(o.getString("au_path"));
		if(!o.isNull("cid"))
			a.setAudio_id(o.getString("cid"));
		if(!o.isNull("dura"))
			a.setDuration(o.getInt("dura"));
		// setExtra_json also parses this text for albumID and artistID.
		if(!o.isNull("json"))
			a.setExtra_json(o.getString("json"));
		if(!o.isNull("img_path"))
			a.setImage_local_path(o.getString("img_path"));
		if(!o.isNull("img_url"))
			a.setImage_url(o.getString("img_url"));
		if(!o.isNull("type"))
			a.setType(o.getInt("type"));
		if(!o.isNull("pType"))
			a.setPlayType(o.getInt("pType"));
		return a;		
	}
	
	
	/**
	 * Both "sta" and "lpt" must be present, or getInt throws.
	 */
	public static PlayerState getPlayerStateWithJsonObject(JSONObject o) throws JSONException{
		PlayerState p = new PlayerState();
		p.setStatus(o.getInt("sta"));
		p.setLoopType(o.getInt("lpt"));
		return p;
	}
	
	/**
	 * "now_au" and "pstate" are written only when given, while the three counts are always
	 * written; musicCount goes under "pcount". "list" holds the array as a string value, not as a
	 * nested array, so a reader parses it a second time. audios must not be null because it is
	 * iterated.
	 */
	public static String buildLocalMusicInitData(ArrayList<? extends IAudio> audios,int localCount,int musicCount,int bookCount,IAudio nowPlayInfo,IPlayerState playerState ) throws JSONException{
		JSONObject data = new JSONObject();
		if(nowPlayInfo != null)
			data.put("now_au", AudioMoudleUtil.buildJsonObjectWithIAudio(nowPlayInfo));
		if(playerState != null)
			data.put("pstate", AudioMoudleUtil.buildJsonObjectWithIPlayState(playerState));
		data.put("lcount", localCount);
		data.put("bcount", bookCount);
		data.put("pcount", musicCount);
		String jsonArrayData = AudioMoudleUtil.buildJsonDataWithIAudioList(audios);
		data.put("list", jsonArrayData);
		return data.toString();
	}
	
	/**
	 * Receivers of ILocalMusic.ACTION_CONTENT_DATA read "dtype" as an int and "data" as a string.
	 */
	public static void sendBrocastWithLocalMusicData(Context context,String data,int type){
		Intent intent = new Intent(ILocalMusic.ACTION_CONTENT_DATA);
		intent.putExtra("dtype", type);
		intent.putExtra("data",data);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * A null or empty list returns "" rather than "[]", so callers check for the empty string
	 * before parsing.
	 */
	public static String buildJsonData4RemoteClient(ArrayList<AudioInfo> localMusics) throws JSONException{
		if(localMusics != null && localMusics.size()>0){
			JSONArray jsonArray = new JSONArray();
			for(int i = 0; i<localMusics.size();i++){
				AudioInfo a = localMusics.get(i);
				JSONObject o = bulidJsonObect4RemoteCLient(a);
				jsonArray.put(o);
			}
			return jsonArray.toString();
		}else
			return "";
	}
	
	
	/**
	 * "id" is the numeric _id when it is positive and the string audio_id otherwise. For example,
	 * _id 7 gives "id":7, while the default _id -1 gives the audio_id string. "url" carries the
	 * local path, not the network url.
	 */
	public static JSONObject bulidJsonObect4RemoteCLient(AudioInfo a)
			throws JSONException {
		JSONObject o = new JSONObject();
		if(a.getId()>0)
			o.put("id", a.getId());
		else
			o.put("id", a.getAudio_id());
		o.put("mname", a.getTitle());
		o.put("artist", a.getArtist_name());
		o.put("url", a.getLocal_Path());
		o.put("duration", a.getDuration());
		return o;
	}
	
	
	
	/**
	 * Gives the same one-element array shape as the list form, plus "position"; nowPlay must not
	 * be null.
	 */
	public static String buildJsonData4RemoteClient(AudioInfo nowPlay,int position) throws JSONException{
		JSONArray ja = new JSONArray();
		JSONObject o = bulidJsonObect4RemoteCLient(nowPlay);
		o.put("position", position);
		ja.put(o);
		return ja.toString();
	}

	
	//////// 遥控器部分接口
	public static ArrayList<AudioInfo> getAudioInfosFromRemoteClicentData(String data) throws JSONException{
		ArrayList<AudioInfo> audioInfos = new ArrayList<AudioInfo>();
		JSONArray ja = new JSONArray(data);
		for(int i =0;i<ja.length();i++){
			JSONObject o = ja.getJSONObject(i);
			AudioInfo a = new AudioInfo();
			int type = o.getInt("type");
			if(type == 0){
				a.setId(o.getInt("id"));
			}else{
				a.setAudio_id(o.getString("id"));
				a.setUrl(o.getString("url"));
				Log.v("RemoteClientCommandHandler", "id is "+a.getAudio_id()+" url is "+ a.getUrl());
			}
			audioInfos.add(a);
		}
		return audioInfos;
	}
	
	// 缓存部分接口
	public static int getCachedMusicCount(){
		return 0;
	}
	
	public static int getCachedBookCount(){
		return 0;
	}
	
	
}
