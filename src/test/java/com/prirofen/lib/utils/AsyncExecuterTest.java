/*
 * Checks AsyncExecuter's thread handoff. The thread that execute returns runs the background task
 * off the main looper, and the UI task waits on the main looper until the test idles it. The
 * second test races two executers that share one name.
 */
package com.prirofen.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncExecuterTest {

	private final List<Object> log = new ArrayList<Object>();

	@Test
	public void uiTaskRunsOnTheMainLooperAfterTheBackgroundTask() throws Exception {
		new AsyncExecuter("one").setTask(() -> log.add(Looper.myLooper()), () -> log.add(Looper.myLooper()))
				.execute(false).join();
		assertEquals(1, log.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, log.size());
		assertNotSame(Looper.getMainLooper(), log.get(0));
		assertSame(Looper.getMainLooper(), log.get(1));
	}

	@Test
	public void anOlderTaskEndingLastNeitherRunsNorReplacesTheLatestUiTask() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		Thread a = new AsyncExecuter("two").setTask(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			log.add("bg1");
		}, () -> log.add("ui1")).execute(false);
		// Lets the first executer start before the second, so the second one is the later task.
		Thread.sleep(2);
		new AsyncExecuter("two").setTask(() -> log.add("bg2"), () -> log.add("ui2")).execute(false).join();
		release.countDown();
		a.join();
		shadowOf(Looper.getMainLooper()).idle();
		// bg1 follows bg2 because the latch holds it until the second executer has joined, and ui1
		// never runs.
		assertEquals(Arrays.asList("bg2", "bg1", "ui2"), log);
	}
}
