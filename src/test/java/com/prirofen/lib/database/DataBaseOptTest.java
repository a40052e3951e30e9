/*
 * Robolectric tests for DataBaseOpt.saveToken. One registers the provider and reads the table
 * back; the other registers none and inspects the insert the shadow resolver recorded.
 */
package com.prirofen.lib.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;

import com.prirofen.lib.config.LauncerSetting;
import com.prirofen.lib.stubs.LauncherProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseOptTest {

	@Test
	public void saveTokenTwiceLeavesOneRowWithTheSecondValues() throws Exception {
		// The provider must be registered before saving, so both saves and the query reach the
		// same table.
		Robolectric.setupContentProvider(LauncherProvider.class, LauncerSetting.AUTHORITY);
		Context app = RuntimeEnvironment.getApplication();
		DataBaseOpt db = new DataBaseOpt(app);
		db.saveToken("a1", "r1", "k1", "s1");
		db.saveToken("a2", "r2", "k2", "s2");
		Cursor c = app.getContentResolver().query(LauncerSetting.SystemInfo.CONTENT_URI,
				DataBaseOpt.PROJECTION, null, null, null);
		// Two saves leave a single row holding the second call's values; the arguments go, in
		// order, to ACCESS_TOKEN, TOKEN_SECRET, CONSUMER_KEY and CONSUMER_SECRET.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("a2", c.getString(c.getColumnIndex(LauncerSetting.SystemInfo.ACCESS_TOKEN)));
		assertEquals("r2", c.getString(c.getColumnIndex(LauncerSetting.SystemInfo.TOKEN_SECRET)));
		assertEquals("k2", c.getString(c.getColumnIndex(LauncerSetting.SystemInfo.CONSUMER_KEY)));
		assertEquals("s2", c.getString(c.getColumnIndex(LauncerSetting.SystemInfo.CONSUMER_SECRET)));
		c.close();
	}

	@Test
	public void saveTokenWithNoCursorStillInserts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// No provider is registered here, yet saveToken must still issue its insert.
		new DataBaseOpt(app).saveToken("a1", "r1", "k1", "s1");
		assertEquals("a1", shadowOf(app.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().get(LauncerSetting.SystemInfo.ACCESS_TOKEN));
	}
}
