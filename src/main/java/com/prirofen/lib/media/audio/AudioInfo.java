/*
 * Mutable holder for one audio item that implements IAudio. Its IAudio getters delegate to the
 * field getters, so the copy constructor and AudioMoudleUtil's serializer see the same values.
 * setExtra_json keeps the album and artist ids in step with the extra JSON text. equals identifies
 * an item by its numeric _id when that is valid, and by the string audio_id otherwise.
 */
package com.prirofen.lib.media.audio;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioInfo implements IAudio{
	/**
	 * AudioApi stores this for album or artist names that the JSON lacks.
	 */
	public static final String UNKOWN = "unkown";
	private String title;
	private String url;
	private String Local_Path;
	private int duration = 0;
	/**
	 * Defaults that stay when a source gives no value: TYPE_MUSIC, and PlAY_TYPE_LOCAL for the play
	 * type.
	 */
	private int type = TYPE_MUSIC;
	/**
	 * -1 means no numeric id. equals trusts the id only when it is >= 0, and the remote-client
	 * JSON uses it only when it is > 0.
	 */
	private int _id = -1;
	/**
	 * String id, used by equals when the numeric ids do not decide, and sent as "cid".
	 */
	private String audio_id ;
	private String image_url ;
	private String image_local_path ;
	private String album_name ;
	private String artist_name ;
	private String extra_json;
	private String alubm_id;
	private String artist_id;
	private int playType = PlAY_TYPE_LOCAL;
	public int getId() {
		return _id;
	}
	public void setId(int audioId) {
		this._id = audioId;
	}
	public String getAudio_id() {
		return audio_id;
	}
	public void setAudio_id(String audio_id) {
		this.audio_id = audio_id;
	}
	public int getType() {
		return type;
	}
	
	public void setPlayType(int playType){
		this.playType = playType;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getImage_local_path() {
		return image_local_path;
	}
	public void setImage_local_path(String image_local_path) {
		this.image_local_path = image_local_path;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLocal_Path() {
		return Local_Path;
	}
	public void setLocal_Path(String local_Path) {
		Local_Path = local_Path;
	}
	@Override
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getExtra_json() {
		return extra_json;
	}
	/**
	 * A null argument is ignored and keeps the earlier value. Otherwise albumID is read before
	 * artistID, and a JSONException from bad text or a missing key is printed and stops there. For
	 * example, {"albumID":"a1"} sets alubm_id to "a1" and leaves artist_id as it was. The text is
	 * stored whether or not parsing succeeded.
	 */
	public void setExtra_json(String extra_json) {
		if(extra_json != null){
			try {
				JSONObject o = new JSONObject(extra_json);
				this.alubm_id = o.getString("albumID");
				this.artist_id = o.getString("artistID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.extra_json = extra_json;
		}
	}
	@Override
	public String getAlbum_name() {
		return album_name;
	}
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}
	@Override
	public String getArtist_name() {
		return artist_name;
	}
	public void setArtist_name(String artist_name) {
		this.artist_name = artist_name;
	}
	@Override
	public int get_ID() {
		return getId();
	}
	@Override
	public String getCustomID() {
		return getAudio_id();
	}
	@Override
	public String getImageUrl() {
		return getImage_url();
	}
	@Override
	public String getImageLocalPath() {
		return getImage_local_path();
	}
	@Override
	public String getAudioUrl() {
		return getUrl();
	}
	@Override
	public String getAudioLocalPath() {
		return getLocal_Path();
	}
	@Override
	public String getExtraJsonData() {
		return getExtra_json();
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Audio title is "+getTitle());
		sb.append(", _id is "+get_ID());
		sb.append(", audioID is "+getAudio_id());
		sb.append(", url is "+getUrl());
		sb.append(", image_url is "+getImage_url());
		// Object.toString appends the class name and hash code.
		sb.append(","+super.toString());
		return sb.toString();
	}
	@Override
	public int getAudioType() {
		return getType();
	}
	/**
	 * The numeric rule is checked first: equal _id values count only when this _id is >= 0.
	 * Otherwise the other item's audio_id decides, when it is not null. Two items with _id -1 and
	 * audio_id "x" are equal. _id 3 against _id 4, where the other's audio_id is null, gives
	 * false.
	 */
	public boolean equals(Object o){
		if(o instanceof AudioInfo){
			if(((AudioInfo) o).getId() == getId() && getId() >= 0){
				return true;
			}else if(((AudioInfo) o).getAudio_id() != null){
				if(((AudioInfo) o).getAudio_id().equals(getAudio_id())){
					return true;
				}else
					return false;
			}
		}
		return false;
	}
	@Override
	public int getPlayType() {
		return playType;
	}
	public AudioInfo(){}
	
	/**
	 * Copies through the setters, so setExtra_json re-derives the album and artist ids from ia's
	 * extra JSON. A null extra JSON leaves those ids null.
	 */
	public AudioInfo(IAudio ia){
		setId(ia.get_ID());
		setAlbum_name(ia.getAlbum_name());
		setArtist_name(ia.getArtist_name());
		setAudio_id(ia.getCustomID());
		setDuration(ia.getDuration());
		setExtra_json(ia.getExtraJsonData());
		setImage_local_path(ia.getImageLocalPath());
		setImage_url(ia.getImageUrl());
		setLocal_Path(ia.getAudioLocalPath());
		setTitle(ia.getTitle());
		setType(ia.getAudioType());
		setPlayType(ia.getPlayType());
		setUrl(ia.getAudioUrl());
		
	}
	
	/**
	 * Filled by setExtra_json or set directly.
	 */
	public String getAlubm_id() {
		return alubm_id;
	}
	public String getArtist_id() {
		return artist_id;
	}
	public void setAlubm_id(String alubm_id) {
		this.alubm_id = alubm_id;
	}
	public void setArtist_id(String artist_id) {
		this.artist_id = artist_id;
	}
	
	
	
	
}
