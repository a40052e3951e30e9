/*
 * Times a 30 ms sleep and checks that the duration is end minus start and that seconds are
 * milliseconds divided by 1000.
 */
package com.prirofen.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConsumeTimeTest {

	@Test
	public void durationCoversTheWorkAndSecondsAreTruncated() throws Exception {
		ConsumeTime timer = new ConsumeTime();
		timer.start();
		Thread.sleep(30);
		ConsumeTime.TimeResult r = timer.finish();
		assertTrue(r.getDurationMesc() >= 30);
		assertEquals(r.getEndTime() - r.getStartTime(), r.getDurationMesc());
		assertEquals(r.getDurationMesc() / 1000, r.getDurationSecond());
		r.startTime = 1000;
		r.endTime = 3500;
		// 3500 minus 1000 is 2500 ms, which truncates to 2 seconds rather than rounding to 3.
		assertEquals(2, r.getDurationSecond());
	}
}
