/*
 * Checks AudioApi and AudioMoudleUtil conversions between AudioInfo, PlayerState and JSON. It
 * covers full round trips, defaults for missing keys, the local music init payload and its
 * broadcast, and the id layout of remote client data. full builds an audio with every field set
 * and assertSameFields compares them all, so a field dropped on either side fails.
 */
package com.prirofen.lib.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioApiTest {

	/**
	 * The extra JSON carries album and artist ids, so getAlubm_id and getArtist_id are set and
	 * compared as well.
	 */
	static AudioInfo full(int id, String cid) throws JSONException {
		AudioInfo a = new AudioInfo();
		a.setId(id);
		a.setAudio_id(cid);
		a.setType(IAudio.TYPE_BOOK);
		a.setPlayType(IAudio.PLAY_TYPE_NET);
		a.setTitle("title" + id);
		a.setAlbum_name("album");
		a.setArtist_name("artist");
		a.setUrl("http://localhost/a.mp3");
		a.setLocal_Path("/sdcard/a.mp3");
		a.setImage_url("http://localhost/a.png");
		a.setImage_local_path("/sdcard/a.png");
		a.setDuration(321);
		a.setExtra_json(AudioMoudleUtil.buildExtraJsonforIAudio("al", "ar"));
		return a;
	}

	static void assertSameFields(AudioInfo e, AudioInfo a) {
		// Comparing two lists reports every field at once when any of them differs.
		assertEquals(Arrays.asList(e.getId(), e.getAudio_id(), e.getType(), e.getPlayType(), e.getTitle(),
				e.getAlbum_name(), e.getArtist_name(), e.getUrl(), e.getLocal_Path(), e.getImage_url(),
				e.getImage_local_path(), e.getDuration(), e.getExtra_json(), e.getAlubm_id(), e.getArtist_id()),
				Arrays.asList(a.getId(), a.getAudio_id(), a.getType(), a.getPlayType(), a.getTitle(),
				a.getAlbum_name(), a.getArtist_name(), a.getUrl(), a.getLocal_Path(), a.getImage_url(),
				a.getImage_local_path(), a.getDuration(), a.getExtra_json(), a.getAlubm_id(), a.getArtist_id()));
	}

	@Test
	public void audioListGoesToJsonAndBackWithEveryField() throws Exception {
		// Id -1 covers an audio whose id is unset, next to one with id 4.
		ArrayList<AudioInfo> list = new ArrayList<AudioInfo>(Arrays.asList(full(4, "c4"), full(-1, "c5")));
		ArrayList<AudioInfo> back = AudioApi.getAudioListWithJsonArrayData(AudioMoudleUtil.buildJsonDataWithIAudioList(list));
		assertEquals(2, back.size());
		assertSameFields(list.get(0), back.get(0));
		assertSameFields(list.get(1), back.get(1));
		assertSameFields(list.get(0), AudioApi.getAudioInfoWithJsonStr(AudioMoudleUtil.buildJsonObjectWithIAudio(list.get(0)).toString()));
		// A null audio gives a null object rather than an exception.
		assertNull(AudioMoudleUtil.buildJsonObjectWithIAudio(null));
	}

	@Test
	public void missingKeysGiveTheDefaults() throws Exception {
		// Only title is given, and album is an explicit JSON null; every other field must fall
		// back to its default.
		AudioInfo a = AudioApi.getAudioInfoWithJsonStr("{\"title\":\"t\",\"album\":null}");
		assertEquals(AudioInfo.UNKOWN, a.getAlbum_name());
		assertEquals(AudioInfo.UNKOWN, a.getArtist_name());
		assertEquals(IAudio.TYPE_MUSIC, a.getType());
		assertEquals(IAudio.PlAY_TYPE_LOCAL, a.getPlayType());
		assertEquals(-1, a.getId());
		assertEquals(0, a.getDuration());
		assertNull(a.getUrl());
		assertNull(a.getExtra_json());
	}

	@Test(expected = JSONException.class)
	public void missingTitleThrows() throws Exception {
		// The second element lacks title, so the whole list fails instead of skipping that
		// element.
		AudioApi.getAudioListWithJsonArrayData("[{\"title\":\"t\"},{\"_id\":3}]");
	}

	@Test
	public void playerStateGoesToJsonAndBack() throws Exception {
		PlayerState p = new PlayerState();
		p.setStatus(2);
		p.setLoopType(3);
		JSONObject o = AudioMoudleUtil.buildJsonObjectWithIPlayState(p);
		assertEquals(2, o.getInt(IPlayerState.KEY_STATUS));
		assertEquals(3, o.getInt(IPlayerState.KEY_LOOP_TYPE));
		// Both readers must give the same state from the same object.
		for (PlayerState back : Arrays.asList(AudioApi.getPlayerStateWithJsonObject(o),
				AudioMoudleUtil.getPlayerStateWithJsonObject(o))) {
			assertEquals(2, back.getStatus());
			assertEquals(3, back.getLoopType());
		}
	}

	@Test
	public void localMusicInitDataIsBuiltAndBroadcast() throws Exception {
		PlayerState p = new PlayerState();
		p.setStatus(1);
		ArrayList<AudioInfo> list = new ArrayList<AudioInfo>(Arrays.asList(full(1, "c1")));
		// The three counts land under COUNT_LOCAL, COUNT_MUSIC and COUNT_BOOK in argument order.
		// The now-playing audio and the state go in as nested objects, and the list as a JSON
		// array string.
		JSONObject o = new JSONObject(AudioApi.buildLocalMusicInitData(list, 5, 6, 7, full(2, "c2"), p));
		assertEquals(5, o.getInt(ILocalMusic.JSON_KEY_COUNT_LOCAL));
		assertEquals(6, o.getInt(ILocalMusic.JSON_KEY_COUNT_MUSIC));
		assertEquals(7, o.getInt(ILocalMusic.JSON_KEY_COUNT_BOOK));
		assertEquals("title2", o.getJSONObject(ILocalMusic.JSON_KEY_NOW_PLAY_AUDIO).getString("title"));
		assertEquals(1, o.getJSONObject(ILocalMusic.JSON_KEY_PLAY_STATE).getInt("sta"));
		assertEquals("c1", AudioApi.getAudioListWithJsonArrayData(o.getString(ILocalMusic.JSON_KEY_DATALIST)).get(0).getAudio_id());
		o = new JSONObject(AudioApi.buildLocalMusicInitData(list, 0, 0, 0, null, null));
		// With a null now-playing audio and a null state, those keys are left out entirely.
		assertFalse(o.has(ILocalMusic.JSON_KEY_NOW_PLAY_AUDIO) || o.has(ILocalMusic.JSON_KEY_PLAY_STATE));

		Application app = RuntimeEnvironment.getApplication();
		AudioApi.sendBrocastWithLocalMusicData(app, o.toString(), ILocalMusic.DATA_TYPE_INIT);
		// This is the first broadcast of the test, hence index 0.
		Intent i = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(ILocalMusic.ACTION_CONTENT_DATA, i.getAction());
		assertEquals(ILocalMusic.DATA_TYPE_INIT, i.getIntExtra(ILocalMusic.KEY_DATA_TYPE, -1));
		assertEquals(o.toString(), i.getStringExtra(ILocalMusic.KEY_JSONDATA));
	}

	@Test
	public void remoteClientDataIsBuiltAndReadBack() throws Exception {
		assertEquals("", AudioApi.buildJsonData4RemoteClient(new ArrayList<AudioInfo>()));
		// An empty list and null both give an empty string, not an empty JSON array.
		assertEquals("", AudioApi.buildJsonData4RemoteClient(null));
		JSONArray ja = new JSONArray(AudioApi.buildJsonData4RemoteClient(
				new ArrayList<AudioInfo>(Arrays.asList(full(8, "c8"), full(-1, "c9")))));
		// The "id" key holds the numeric id when one is set, here 8, and the audio_id string when
		// the id is -1, here "c9".
		assertEquals(8, ja.getJSONObject(0).get("id"));
		assertEquals("c9", ja.getJSONObject(1).get("id"));
		JSONObject o = ja.getJSONObject(0);
		// The "url" key carries the local path, not the network URL.
		assertEquals("title8 artist /sdcard/a.mp3 321", o.getString("mname") + " " + o.getString("artist")
				+ " " + o.getString("url") + " " + o.getInt("duration"));
		// The single-audio form adds the playback position, here 42, and returns a one-element
		// array.
		ja = new JSONArray(AudioApi.buildJsonData4RemoteClient(full(0, "c0"), 42));
		assertEquals(1, ja.length());
		assertEquals("c0", ja.getJSONObject(0).get("id"));
		assertEquals(42, ja.getJSONObject(0).getInt("position"));

		ArrayList<AudioInfo> read = AudioApi.getAudioInfosFromRemoteClicentData(
				"[{\"type\":0,\"id\":5},{\"type\":1,\"id\":\"c1\",\"url\":\"u1\"}]");
		assertEquals(5, read.get(0).getId());
		assertNull(read.get(0).getAudio_id());
		assertEquals("c1", read.get(1).getAudio_id());
		assertEquals("u1", read.get(1).getUrl());
		assertTrue(read.get(1).getId() < 0);
	}
}
