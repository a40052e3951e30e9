/*
 * Runs the library end to end under Robolectric. It stores tokens through DataBaseOpt and prints
 * the rows read back. It then plays the media service with a broadcast receiver that decodes the
 * audio MediaCenter.start sends. Last, it asks MediaCenter to start the service and prints the
 * recorded start intent. The order matters: the query needs the provider registered first, and the
 * receiver must exist before the broadcast goes out.
 */
package com.prirofen.lib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.prirofen.lib.config.LauncerSetting;
import com.prirofen.lib.database.DataBaseOpt;
import com.prirofen.lib.media.MediaCenter;
import com.prirofen.lib.media.audio.AudioApi;
import com.prirofen.lib.media.audio.AudioInfo;
import com.prirofen.lib.stubs.LauncherProvider;
import com.prirofen.lib.stubs.ShadowImplicitServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The library's example: an app that saves its sign-in tokens, asks the media service to play an
 * audio, and starts that service. Run it with mvn -B -q test -Dtest=LibraryExample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImplicitServiceContext.class)
public class LibraryExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		// Registers LauncherProvider under LauncerSetting.AUTHORITY so the resolver calls below
		// reach a real table.
		Robolectric.setupContentProvider(LauncherProvider.class, LauncerSetting.AUTHORITY);
		DataBaseOpt db = new DataBaseOpt(app);
		db.saveToken("token-1", "refresh-1", "key-1", "secret-1");
		// The second save replaces the first, as DataBaseOptTest checks, so only one row prints.
		db.saveToken("token-2", "refresh-2", "key-2", "secret-2");
		Cursor c = app.getContentResolver().query(LauncerSetting.SystemInfo.CONTENT_URI,
				DataBaseOpt.PROJECTION, null, null, null);
		System.out.println("systeminfo rows: " + c.getCount());
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder("  ");
			for (int i = 0; i < c.getColumnCount(); i++) {
				row.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
			}
			System.out.println(row);
		}
		c.close();

		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					AudioInfo got = AudioApi.getAudioInfoWithJsonStr(intent.getStringExtra(MediaCenter.KEY_AUDIO));
					System.out.println("media service got cmd " + intent.getIntExtra(MediaCenter.KEY_CMD, -1)
							+ " from app " + intent.getIntExtra(MediaCenter.KEY_APP, -1) + ": " + got.getTitle()
							+ " by " + got.getArtist_name() + ", " + got.getDuration() + " s, " + got.getUrl());
				} catch (Exception e) {
					// onReceive cannot throw checked exceptions, so a JSON failure is rethrown
					// unchecked.
					throw new RuntimeException(e);
				}
			}
		}, new IntentFilter(MediaCenter.ACTION_RECEIVE_CMD), Context.RECEIVER_EXPORTED);
		AudioInfo song = new AudioInfo();
		song.setTitle("Morning Song");
		song.setArtist_name("The Example Band");
		song.setDuration(215);
		song.setUrl("http://localhost/morning.mp3");
		MediaCenter.start(app, song, MediaCenter.APP_MUSIC);
		// The broadcast is only queued on the main looper; idling delivers it, so the receiver
		// prints before the service start below.
		shadowOf(Looper.getMainLooper()).idle();

		MediaCenter.startMediaService(app, app.getPackageName(), LibraryExample.class.getName());
		// Robolectric records the start request instead of running a service; this takes that
		// intent back out.
		Intent started = shadowOf(app).getNextStartedService();
		System.out.println("started " + started.getAction() + " with pack="
				+ started.getStringExtra(MediaCenter.KEY_PACKAGE_NAME) + " act="
				+ started.getStringExtra(MediaCenter.KEY_ACTIVITY_NAME));
	}
}
