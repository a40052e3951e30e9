/*
 * Checks the broadcasts MediaCenter sends: each command's action, KEY_CMD and KEY_APP extras, the
 * extras each start form adds, and that audio lists survive a JSON round trip. Intents are read
 * back from Robolectric's record of sent broadcasts, newest last. The final test checks the
 * service start request instead.
 */
package com.prirofen.lib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.prirofen.lib.media.audio.AudioApi;
import com.prirofen.lib.media.audio.AudioInfo;
import com.prirofen.lib.stubs.ShadowImplicitServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MediaCenterTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent last() {
		// Broadcasts pile up during a test, so the one just sent is at the end of the list.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	private Intent lastCmd(int cmd, int app) {
		Intent i = last();
		assertEquals(MediaCenter.ACTION_RECEIVE_CMD, i.getAction());
		// The -1 default makes a missing int extra fail the match.
		assertEquals(cmd, i.getIntExtra(MediaCenter.KEY_CMD, -1));
		assertEquals(app, i.getIntExtra(MediaCenter.KEY_APP, -1));
		return i;
	}

	/**
	 * Builds each audio's URL from its title, so every test audio has a different URL.
	 */
	private static AudioInfo audio(String title) {
		AudioInfo a = new AudioInfo();
		a.setTitle(title);
		a.setUrl("http://localhost/" + title + ".mp3");
		return a;
	}

	@Test
	public void startFormsCarryTheirExtras() throws Exception {
		// The long form adds the cache flag and the package and activity names, and sends the
		// audio as a JSON string under KEY_AUDIO.
		MediaCenter.start(app, audio("one"), MediaCenter.APP_TALKING, true, "pk", "act");
		Intent i = lastCmd(MediaCenter.START, MediaCenter.APP_TALKING);
		assertEquals(true, i.getBooleanExtra(MediaCenter.KEY_IS_CACHE, false));
		assertEquals("pk", i.getStringExtra(MediaCenter.KEY_PACKAGE_NAME));
		assertEquals("act", i.getStringExtra(MediaCenter.KEY_ACTIVITY_NAME));
		assertEquals("one", AudioApi.getAudioInfoWithJsonStr(i.getStringExtra(MediaCenter.KEY_AUDIO)).getTitle());

		MediaCenter.start(app, audio("two"), MediaCenter.APP_MUSIC);
		i = lastCmd(MediaCenter.START, MediaCenter.APP_MUSIC);
		assertEquals("http://localhost/two.mp3",
				AudioApi.getAudioInfoWithJsonStr(i.getStringExtra(MediaCenter.KEY_AUDIO)).getUrl());
		// The short form sets no cache flag at all, rather than false.
		assertFalse(i.hasExtra(MediaCenter.KEY_IS_CACHE));

		// Given only a URL, start passes it under KEY_EXTRA_URL and sends no audio JSON.
		MediaCenter.start(app, "http://localhost/three.mp3", MediaCenter.APP_LOCAL_AUDIO);
		i = lastCmd(MediaCenter.START, MediaCenter.APP_LOCAL_AUDIO);
		assertEquals("http://localhost/three.mp3", i.getStringExtra(MediaCenter.KEY_EXTRA_URL));
		assertNull(i.getStringExtra(MediaCenter.KEY_AUDIO));
	}

	@Test
	public void commandsCarryTheirCodeAndApp() {
		int app5 = MediaCenter.APP_MUSIC_OTHER;
		MediaCenter.pause(app, app5);
		lastCmd(MediaCenter.PAUSE, app5);
		MediaCenter.stop(app, app5);
		lastCmd(MediaCenter.STOP, app5);
		MediaCenter.next(app, app5);
		lastCmd(MediaCenter.NEXT, app5);
		MediaCenter.prev(app, app5);
		lastCmd(MediaCenter.PREV, app5);
		MediaCenter.getNowPlay(app, app5);
		lastCmd(MediaCenter.GET_NOW_PLAY, app5);
		MediaCenter.getLoopType(app, app5);
		lastCmd(MediaCenter.GET_LOOP_TYPE, app5);
		MediaCenter.getLocalPunicaMusicList(app, app5);
		lastCmd(MediaCenter.GET_LOCAL_MUSIC_LIST, app5);
		MediaCenter.getLocalBookAudioList(app, app5);
		lastCmd(MediaCenter.GET_LOCAL_BOOK_LIST, app5);
		MediaCenter.getLocalCustomAudioList(app, app5);
		// The custom-list request carries only two extras, the command and the app.
		assertEquals(2, lastCmd(MediaCenter.GET_LOCAL_CUSTOM_AUDIO_LIST, app5).getExtras().size());
		MediaCenter.seek(app, 1500, app5);
		// Seek passes its position as the string "1500", not as an int.
		assertEquals("1500", lastCmd(MediaCenter.SEEK, app5).getStringExtra(MediaCenter.KEY_NOW_POSITION));
		MediaCenter.setLoopType(app, MediaCenter.LOOP_TYPE_RANDOM, app5);
		// The loop type also goes as its decimal string, here "2".
		assertEquals("2", lastCmd(MediaCenter.SET_LOOP_TYPE, app5).getStringExtra(MediaCenter.KEY_LOOP_TYPE));
	}

	@Test
	public void sendBroadCastPutsExtrasAsStringsOverTheInts() {
		HashMap<String, String> extras = new HashMap<String, String>();
		// A map entry with the same key as an int extra replaces it with a string, while KEY_APP
		// keeps its int; sendBroadCast returns 0 on this path.
		extras.put(MediaCenter.KEY_CMD, "replaced");
		extras.put(MediaCenter.KEY_NUM, "7");
		assertEquals(0, MediaCenter.sendBroadCast(app, "some.action", MediaCenter.PAUSE, MediaCenter.APP_MUSIC, extras));
		Intent i = last();
		assertEquals("some.action", i.getAction());
		assertEquals("replaced", i.getStringExtra(MediaCenter.KEY_CMD));
		assertEquals("7", i.getStringExtra(MediaCenter.KEY_NUM));
		assertEquals(MediaCenter.APP_MUSIC, i.getIntExtra(MediaCenter.KEY_APP, -1));
	}

	@Test
	public void playListParsesBack() throws Exception {
		ArrayList<AudioInfo> list = new ArrayList<AudioInfo>();
		list.add(audio("a"));
		list.add(audio("b"));
		MediaCenter.setPlayList(app, list, MediaCenter.APP_MUSIC_WEB);
		Intent i = lastCmd(MediaCenter.SET_PLAYLIST, MediaCenter.APP_MUSIC_WEB);
		// The list comes back in order from the JSON array under KEY_LIST.
		ArrayList<AudioInfo> back = AudioApi.getAudioListWithJsonArrayData(i.getStringExtra(MediaCenter.KEY_LIST));
		assertEquals(2, back.size());
		assertEquals("b", back.get(1).getTitle());

		// sendList lets the caller pick both the action and the command code.
		MediaCenter.sendList(app, list, MediaCenter.GET_PLAYLIST, MediaCenter.APP_MUSIC, MediaCenter.ACTION_PLAYLIST_CHANGED);
		assertEquals(MediaCenter.ACTION_PLAYLIST_CHANGED, last().getAction());
		assertEquals(MediaCenter.GET_PLAYLIST, last().getIntExtra(MediaCenter.KEY_CMD, -1));
	}

	@Test
	@Config(shadows = ShadowImplicitServiceContext.class)
	public void startMediaServiceStartsTheServiceWithReturnTarget() {
		MediaCenter.startMediaService(app, "pk", "act");
		Intent i = shadowOf(app).getNextStartedService();
		assertEquals(MediaCenter.ACTION_START_MEDIA_SERVICE, i.getAction());
		assertEquals("pk", i.getStringExtra(MediaCenter.KEY_PACKAGE_NAME));
		assertEquals("act", i.getStringExtra(MediaCenter.KEY_ACTIVITY_NAME));
	}
}
