/*
 * Checks each Utils version test by forcing Build.VERSION.SDK_INT to one below its threshold level
 * and then to the level itself.
 */
package com.prirofen.lib.image.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * For hasHoneycomb with level 11, SDK_INT 10 must give false and 11 must give true; the
	 * finally block restores the real value so later tests are unaffected.
	 */
	private static void check(Callable<Boolean> has, int level) throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		try {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level - 1);
			assertEquals("below " + level, false, has.call());
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
			assertEquals("at " + level, true, has.call());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void eachCheckIsTrueFromItsLevelOn() throws Exception {
		// At the runner's own SDK level every check already holds.
		assertTrue(Utils.hasFroyo() && Utils.hasGingerbread() && Utils.hasHoneycomb()
				&& Utils.hasHoneycombMR1() && Utils.hasJellyBean());
		check(Utils::hasFroyo, 8);
		check(Utils::hasGingerbread, 9);
		check(Utils::hasHoneycomb, 11);
		check(Utils::hasHoneycombMR1, 12);
		check(Utils::hasJellyBean, 16);
	}
}
