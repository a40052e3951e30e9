/*
 * Checks AudioInfo equality, the album and artist ids taken from its extra JSON, and the copy from
 * an IAudio. Also checks AudioMoudleUtil.buildJson's input rules and the MD5-named cache file
 * paths.
 */
package com.prirofen.lib.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.prirofen.lib.config.PunicaConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioInfoTest {

	private static AudioInfo audio(int id, String cid) {
		AudioInfo a = new AudioInfo();
		a.setId(id);
		a.setAudio_id(cid);
		return a;
	}

	@Test
	public void equalityRules() {
		// The cases fit this rule: two audios are equal when their ids match and are not -1, or
		// when their audio ids match and are not null; a String does not match.
		assertTrue(audio(3, "x").equals(audio(3, "y")));
		assertTrue(audio(-1, "x").equals(audio(-1, "x")));
		assertFalse(audio(-1, "x").equals(audio(-1, "y")));
		assertTrue(audio(3, "x").equals(audio(4, "x")));
		assertFalse(audio(-1, null).equals(audio(-1, null)));
		assertFalse(audio(-1, "x").equals("x"));
	}

	@Test
	public void extraJsonFillsAlbumAndArtistIds() throws Exception {
		AudioInfo a = new AudioInfo();
		a.setExtra_json(AudioMoudleUtil.buildExtraJsonforIAudio("al1", "ar2"));
		assertEquals("al1", a.getAlubm_id());
		assertEquals("ar2", a.getArtist_id());
		String kept = a.getExtra_json();
		// Setting null keeps the previous JSON.
		a.setExtra_json(null);
		assertEquals(kept, a.getExtra_json());

		a = new AudioInfo();
		a.setExtra_json("{\"albumID\":\"al3\"}");
		assertEquals("al3", a.getAlubm_id());
		// A key missing from the JSON leaves that id null.
		assertNull(a.getArtist_id());
		a.setExtra_json("not json");
		// A string that is not JSON is still stored as given.
		assertEquals("not json", a.getExtra_json());
	}

	@Test
	public void copyFromAnyIAudioKeepsEveryField() throws Exception {
		AudioInfo src = AudioApiTest.full(9, "c9");
		AudioApiTest.assertSameFields(src, new AudioInfo((IAudio) src));
	}

	@Test
	public void buildJsonNeedsMatchingNonEmptyArrays() throws Exception {
		assertNull(AudioMoudleUtil.buildJson(null, new String[] {"v"}));
		assertNull(AudioMoudleUtil.buildJson(new String[] {"k"}, null));
		assertNull(AudioMoudleUtil.buildJson(new String[] {"k"}, new String[] {"v", "w"}));
		// Null arrays, unequal lengths and empty arrays all give null.
		assertNull(AudioMoudleUtil.buildJson(new String[0], new String[0]));
		assertEquals("v", AudioMoudleUtil.buildJson(new String[] {"k"}, new String[] {"v"}).getString("k"));
	}

	@Test
	public void cacheFilesAreNamedByTheUrlsMd5() {
		// The expected digest name for "abc", in lower-case hex.
		String md5 = "900150983cd24fb0d6963f7d28e17f72";
		assertEquals(md5 + ".mp3", AudioMoudleUtil.getFileNameWithMD5("abc", ".mp3"));
		File audio = AudioMoudleUtil.getCacheAudioFile("abc");
		assertEquals(md5 + ".mp3", audio.getName());
		assertEquals(new File(PunicaConfig.MP3_CACHE_PATH), audio.getParentFile());
		// The audio cache folder is created when missing.
		assertTrue(audio.getParentFile().isDirectory());

		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
		File image = AudioMoudleUtil.getCacheImageFile("abc", dir.getPath());
		// With the default storage state, images go under the given folder, which is created if
		// needed; once storage is mounted, they go under CACHE_PATH instead.
		assertEquals(new File(dir, md5), image);
		assertTrue(dir.isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(new File(PunicaConfig.CACHE_PATH, md5), AudioMoudleUtil.getCacheImageFile("abc", dir.getPath()));
	}
}
