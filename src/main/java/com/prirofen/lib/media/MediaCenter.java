/*
 * Sends playback commands to a media service as broadcasts. Each command is an Intent on
 * ACTION_RECEIVE_CMD, or on an action the caller gives, that carries the command code as the int
 * extra KEY_CMD and the source app as KEY_APP, plus extras that depend on the command. The start
 * overloads and sendList turn IAudio objects into JSON strings through AudioMoudleUtil, and the
 * simple controls go through cmd into sendBroadCast with String extras. startMediaService is the
 * only call that starts a service instead of broadcasting. The int results carry no status.
 */
package com.prirofen.lib.media;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.prirofen.lib.media.audio.AudioMoudleUtil;
import com.prirofen.lib.media.audio.IAudio;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

public class MediaCenter {
	// 系统媒体接收命令广播及action
	private static final String ACTION_BASE = "punica." + MediaCenter.class.getSimpleName();
	/**
	 * The actions are built at class load from the simple class name, so renaming MediaCenter
	 * changes every derived action string. Senders and receivers must agree on that name.
	 */
	public static final String ACTION_RECEIVE_CMD = ACTION_BASE + ".cmd.";
	public static final String ACTION_SEND_PLAYER_STATUS = ACTION_BASE + ".status";
	public static final String ACTION_SEND_PLAYER_PLAY_POSITION = ACTION_BASE + ".position";
	public static final String ACTION_SEND_START_PLAYER = ACTION_BASE + ".startplayer";
	public static final String ACTION_PLAYLIST_CHANGED = ACTION_BASE + ".plist_change";

	// 扫描器广播action
	public static final String ACTION_SCANER_ALL_FILE_SCANNED = ACTION_BASE + ".sc_all_file";
	public static final String ACTION_SCANER_ALL_MEDIA_SCANNED = ACTION_BASE + ".sc_all_media";
	public static final String ACTION_SCANER_START_SCAN = ACTION_BASE + ".sc_start";

	/**
	 * Not derived from ACTION_BASE. startMediaService passes it to startService, not
	 * sendBroadcast.
	 */
	public static final String ACTION_START_MEDIA_SERVICE = "com.punica.MediaService.start";

	/**
	 * Uses a punica folder under external storage, unlike PunicaConfig.MP3_CACHE_PATH, which sits
	 * under a tuzi folder.
	 */
	public static final String MP3_CACHE_PATH = Environment.getExternalStorageDirectory()+"/punica/mp3cache/";
	
	// 命令类型
	public static final int START 						= 0;		// 开始播放
	public static final int PAUSE 						= 1;		// 暂停播放
	public static final int RESUME			 			= 2;		// 恢复播放
	public static final int STOP 						= 3;		// 停止播放
	/**
	 * Codes are not in declaration order, since NEXT and PREV are 11 and 12 while SET_PLAYLIST is
	 * 4. Only the numeric value travels in KEY_CMD, so changing a value breaks any receiver built
	 * against the old one.
	 */
	public static final int NEXT 						= 11;
	public static final int PREV 						= 12;
	public static final int SET_PLAYLIST 				= 4;
	public static final int GET_PLAYLIST 				= 5;
	public static final int GET_LOCAL_MUSIC_LIST 		= 6;
	public static final int GET_LOCAL_BOOK_LIST 		= 7;
	public static final int GET_LOCAL_CUSTOM_AUDIO_LIST = 8;
	public static final int SET_LOOP_TYPE 				= 9;
	public static final int GET_LOOP_TYPE 				= 10;
	public static final int GET_LOCAL_MUSIC_INIT_DATA 	= 13;
	public static final int GET_NOW_PLAY 				= 14;
	public static final int SEEK 						= 15;
	public static final int GET_LOCAL_ALL_MEDIA 		= 16; // 获得本机可以播放的

	// 播放状态值
	public static final int STATUS_ERROR 		= -5;
	public static final int STATUS_STOPED 		= -3;
	public static final int STATUS_COMPLETED 	= -4;
	public static final int STATUS_PREPARING 	= -1;
	public static final int STATUS_PREPARED 	= 0;
	public static final int STATUS_PLAYING 		= 1;
	public static final int STATUS_PAUSED 		= 2;
	
	// 来源app值
	public static final int APP_MUSIC			= 0;
	public static final int APP_TALKING			= 1;
	public static final int APP_LOCAL_AUDIO		= 2;
	public static final int APP_REMOTE_CLIENT	= 3;
	public static final int APP_MUSIC_WEB		= 4;
	public static final int APP_MUSIC_OTHER		= 5;
	
	// 循环方式
	public static final int LOOP_TYPE_ORDER			= 0;
	/**
	 * No loop type uses the value 1.
	 */
	public static final int LOOP_TYPE_RANDOM		= 2;
	public static final int LOOP_TYPE_SINGLE		= 3;

	// 广播key及公共key
	public static final String KEY_CMD = "cmd";
	public static final String KEY_CMD_NUM = "a_int";
	public static final String KEY_EXTRA_URL = "url";
	public static final String KEY_PACKAGE_NAME = "pack";
	public static final String KEY_ACTIVITY_NAME = "act";
	public static final String KEY_SAVE_FILE_PATH = "fPath";
	public static final String KEY_LIST = "list";
	public static final String KEY_LOOP_TYPE = "lpt";
	public static final String KEY_AUDIO = "audio";
	public static final String KEY_IS_CACHE = "is_cache";
	public static final String KEY_PLAYER_STATUS = "sta";
	public static final String KEY_INFO = "info";
	public static final String KEY_APP = "app";
	public static final String KEY_DURATION = "dura";
	public static final String KEY_NOW_POSITION = "pos";
	public static final String KEY_NUM = "num";

	/**
	 * 
	 * @param context
	 * @param iAudio
	 * 		实现IAudio接口的音频
	 * @param app 
	 * 		某种类型的APP
	 * @param isCache
	 * 		是否启用缓存
	 * @param packName
	 * 		播放时要返回到的包名
	 * @param actName
	 * 		播放时要返回到的activity名字
	 */
	public static void start(Context context, IAudio iAudio, int app, boolean isCache, String packName, String actName) throws JSONException{
		Intent intent = new Intent(MediaCenter.ACTION_RECEIVE_CMD);
		intent.putExtra(MediaCenter.KEY_CMD, MediaCenter.START);
		intent.putExtra(MediaCenter.KEY_APP, app);
		intent.putExtra(MediaCenter.KEY_IS_CACHE, isCache);
		intent.putExtra(MediaCenter.KEY_PACKAGE_NAME, packName);
		intent.putExtra(MediaCenter.KEY_ACTIVITY_NAME, actName);
		// With a null iAudio the intent simply has no KEY_AUDIO extra. The JSON is built before
		// sendBroadcast, so a JSONException means nothing is sent.
		if (iAudio != null) {
			intent.putExtra(MediaCenter.KEY_AUDIO, AudioMoudleUtil.buildJsonObjectWithIAudio(iAudio).toString());
		}
		context.sendBroadcast(intent);
	}
	
	/**
	 * 
	 * @param context
	 * @param iAudio
	 * 		实现IAudio接口的音频
	 * @param app
	 * 		某种类型的APP
	 */
	public static void start(Context context, IAudio iAudio, int app) throws JSONException{
		// Unlike the longer overload, this one sends no cache flag and no return package or
		// activity, so those extras are absent rather than false or null.
		Intent intent = new Intent(MediaCenter.ACTION_RECEIVE_CMD);
		intent.putExtra(MediaCenter.KEY_CMD, MediaCenter.START);
		intent.putExtra(MediaCenter.KEY_APP, app);
		if (iAudio != null) {
			intent.putExtra(MediaCenter.KEY_AUDIO, AudioMoudleUtil.buildJsonObjectWithIAudio(iAudio).toString());
		}
		context.sendBroadcast(intent);
	}
	
	/**
	 * 如果调用该方法，请确保在音频地址url中包括音频的名字
	 * @param context
	 * @param url 
	 * 		音频的地址
	 * @param app
	 */
	public static void start(Context context, String url, int app) {
		// The URL travels as a plain string with no JSON step, which is why this overload cannot
		// throw JSONException.
		Intent intent = new Intent(MediaCenter.ACTION_RECEIVE_CMD);
		intent.putExtra(MediaCenter.KEY_CMD, MediaCenter.START);
		intent.putExtra(MediaCenter.KEY_APP, app);
		intent.putExtra(MediaCenter.KEY_EXTRA_URL, url);
		context.sendBroadcast(intent);
	}

	public static void pause(Context context, int app) {
		// Only the command and app extras are sent, and the same holds for stop.
		Intent intent = new Intent(MediaCenter.ACTION_RECEIVE_CMD);
		intent.putExtra(MediaCenter.KEY_CMD, MediaCenter.PAUSE);
		intent.putExtra(MediaCenter.KEY_APP, app);
		context.sendBroadcast(intent);
	}

	public static void stop(Context context, int app) {
		Intent intent = new Intent(MediaCenter.ACTION_RECEIVE_CMD);
		intent.putExtra(MediaCenter.KEY_CMD, MediaCenter.STOP);
		intent.putExtra(MediaCenter.KEY_APP, app);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 开启有声听书的服务
	 * @param context
	 * @param packName(播放返回到的包名, 最好事通过context.getPackageName())
	 * @param actName(播放返回到的activity名字，最好事通过context.getClass().getName())
	 */
	public static void startMediaService(Context context, String packName, String actName) {
		Intent MSIntent = new Intent(MediaCenter.ACTION_START_MEDIA_SERVICE);
		MSIntent.putExtra(MediaCenter.KEY_PACKAGE_NAME, packName);
		MSIntent.putExtra(MediaCenter.KEY_ACTIVITY_NAME, actName);
		// The target is named only by the action string, and the return package and activity go as
		// extras.
		context.startService(MSIntent);
	}

	/**
	 * The action parameter lets the same list serialization target other actions. The whole list
	 * becomes one JSON string under KEY_LIST, built and logged before sending, so a JSONException
	 * aborts the broadcast.
	 */
	public static <T extends IAudio> void sendList(Context context, ArrayList<T> iAudios, int cmd, int app, String action) throws JSONException {
		Intent intent = new Intent(action);
		intent.putExtra(MediaCenter.KEY_CMD, cmd);
		intent.putExtra(MediaCenter.KEY_APP, app);
		String _listJson = AudioMoudleUtil.buildJsonDataWithIAudioList(iAudios);
		Log.v("mediacenter", "audio list json data is " + _listJson);
		intent.putExtra(MediaCenter.KEY_LIST, _listJson);
		context.sendBroadcast(intent);
	}

	public static <T extends IAudio> void setPlayList(Context context, ArrayList<T> iAudios, int app) throws JSONException {
		// Fixes the command to SET_PLAYLIST and the action to ACTION_RECEIVE_CMD.
		sendList(context, iAudios, MediaCenter.SET_PLAYLIST, app, MediaCenter.ACTION_RECEIVE_CMD);
	}

	/**
	 * 通用发送命令接口
	 * 
	 * @param context
	 * @param action
	 * @param cmd
	 *            命令类型
	 * @param app
	 *            APP类型
	 * @param extras
	 *            附带参数
	 * @return
	 */
	public static int sendBroadCast(Context context, String action, int cmd,
			int app, HashMap<String, String> extras) {
		Intent _send = new Intent(action);
		_send.putExtra(KEY_CMD, cmd);
		_send.putExtra(KEY_APP, app);
		// A null or empty map sends only the command and app. Because extras are added after them,
		// a map key equal to KEY_CMD or KEY_APP replaces that int with a String.
		if (null != extras && extras.size() > 0) {
			Iterator<Entry<String, String>> _iterator = extras.entrySet()
					.iterator();
			while (_iterator.hasNext()) {
				Map.Entry<String, String> e = _iterator.next();
				_send.putExtra(e.getKey(), e.getValue());
				// Every extra is logged at info level, values included.
				Log.i("MediaCenter", "send cmd key is " + e.getKey()
						+ " value is " + e.getValue());
			}
		}

		context.sendBroadcast(_send);
		// Returns 0 whatever happens, so callers cannot detect failure from it.
		return 0;
	}

	public static int cmd(Context context, int cmdType, int app,
			HashMap<String, String> extras) {
		// The result of sendBroadCast is ignored, and 0 is returned directly.
		sendBroadCast(context, MediaCenter.ACTION_RECEIVE_CMD, cmdType, app,
				extras);
		return 0;
	}

	public static int getLocalPunicaMusicList(Context context, int app) {
		// The list getters and the other simple controls pass null extras, so only the command and
		// app reach the receiver.
		return cmd(context, MediaCenter.GET_LOCAL_MUSIC_LIST, app, null);
	}
	
	public static int getLocalBookAudioList(Context context, int app) {
		return cmd(context, MediaCenter.GET_LOCAL_BOOK_LIST, app, null);
	}

	public static int getLocalCustomAudioList(Context context, int app) {
		return cmd(context, MediaCenter.GET_LOCAL_CUSTOM_AUDIO_LIST, app, null);
	}

	public static int setLoopType(Context context, int loopType, int app) {
		HashMap<String, String> _map = new HashMap<String, String>();
		// The loop type is sent as a String, for example LOOP_TYPE_SINGLE becomes "3", so the
		// receiver must read a String extra and parse it.
		_map.put(KEY_LOOP_TYPE, loopType + "");
		return cmd(context, MediaCenter.SET_LOOP_TYPE, app, _map);
	}
	
	public static int getNowPlay(Context context, int app) {
		return cmd(context, MediaCenter.GET_NOW_PLAY, app, null);
	}
	
	public static int getLoopType(Context context, int app) {
		return cmd(context, MediaCenter.GET_LOOP_TYPE, app, null);
	}
	
	public static int next(Context context, int app) {
		return cmd(context, MediaCenter.NEXT, app, null);
	}
	
	public static int prev(Context context, int app) {
		return cmd(context, MediaCenter.PREV, app, null);
	}


	public static int seek(Context context, int progress, int app) {
		HashMap<String, String> _map = new HashMap<String, String>();
		// The progress is converted to text the same way, for example 42000 becomes "42000" under
		// KEY_NOW_POSITION. Its unit is not fixed here.
		_map.put(KEY_NOW_POSITION, progress + "");
		return cmd(context, MediaCenter.SEEK, app, _map);
	}
	
}
