/*
 * Checks on a Robolectric application context that the launch count starts at 0, rises by one with
 * each saveLaunchTimes, and counts on from 0 after resetLaunchTimes.
 */
package com.prirofen.lib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	@Test
	public void launchesAreCountedAndReset() {
		Context app = RuntimeEnvironment.getApplication();
		// The first read expects 0, so a count that was never saved must read as zero.
		assertEquals(0, AppUtil.getLaunchTimes(app));
		AppUtil.saveLaunchTimes(app);
		assertEquals(1, AppUtil.getLaunchTimes(app));
		AppUtil.saveLaunchTimes(app);
		assertEquals(2, AppUtil.getLaunchTimes(app));
		AppUtil.resetLaunchTimes(app);
		assertEquals(0, AppUtil.getLaunchTimes(app));
		AppUtil.saveLaunchTimes(app);
		assertEquals(1, AppUtil.getLaunchTimes(app));
	}
}
