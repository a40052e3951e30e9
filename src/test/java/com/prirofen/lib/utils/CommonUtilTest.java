/*
 * Exercises CommonUtil under Robolectric. It covers message sending to a main-looper handler that
 * logs each message as what:arg1:arg2:obj while virtual time moves on, and it also covers MD5 hex,
 * file write and read in the cache directory, and the letter arrays.
 */
package com.prirofen.lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	private final List<String> got = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			got.add(m.what + ":" + m.arg1 + ":" + m.arg2 + ":" + m.obj);
		}
	};

	/**
	 * Moves the main looper's clock on by ms and runs every message due by then, so delays are
	 * tested without real waiting.
	 */
	private void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void sendMessageCollapsesRepeats() {
		CommonUtil.sendMessage(handler, 1);
		// Only one 1:0:0:null is logged, so the repeat is collapsed into one delivery.
		CommonUtil.sendMessage(handler, 1);
		CommonUtil.sendMessageDelay(handler, 2);
		idleFor(100);
		CommonUtil.sendMessageDelay(handler, 2);
		idleFor(199);
		assertEquals(Arrays.asList("1:0:0:null"), got);
		// Message 2 arrives just once, and only at the 300 ms mark counted from the first send,
		// despite the resend at 100 ms.
		idleFor(1);
		assertEquals(Arrays.asList("1:0:0:null", "2:0:0:null"), got);
	}

	@Test
	public void sendMessageDelayWaitsAndCarriesItsArguments() {
		CommonUtil.sendMessageDelay(handler, 3, 50);
		// In each form the last argument is the delay in ms. An int after what fills arg1, a
		// second int fills arg2, and a string fills obj.
		CommonUtil.sendMessageDelay(handler, 4, 7, 60);
		CommonUtil.sendMessageDelay(handler, 5, 7, 8, 70);
		CommonUtil.sendMessageDelay(handler, 6, "o", 80);
		// At 49 ms none of the 50 to 80 ms delays has passed, and the next 31 ms reach exactly 80
		// ms, so all four arrive in delay order.
		idleFor(49);
		assertEquals(0, got.size());
		idleFor(31);
		assertEquals(Arrays.asList("3:0:0:null", "4:7:0:null", "5:7:8:null", "6:0:0:o"), got);
	}

	/**
	 * Passes when none of these calls throws on a null handler, since it makes no assertion.
	 */
	@Test
	public void checkingFormsIgnoreANullHandler() {
		CommonUtil.sendMessage(null, 1);
		CommonUtil.sendMessageDelay(null, 1);
		CommonUtil.sendMessageDelay(null, 1, 10);
		CommonUtil.sendMessageDelay(null, 1, "o", 10);
	}

	@Test
	public void md5OfAString() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.getStringWithMD5("abc"));
		assertNull(CommonUtil.getStringWithMD5(null));
		// An empty string gives null, as null does, rather than a digest.
		assertNull(CommonUtil.getStringWithMD5(""));
	}

	@Test
	public void fileTextIsWrittenWipedAndReadBack() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "text.txt");
		assertNull(CommonUtil.simpleGetStringFromFile(f));
		assertNull(CommonUtil.simpleGetBytesFromFile(f));
		CommonUtil.simpleSaveString2FileWipe("hello world", f);
		// The second save replaces all content, so the shorter "hi" leaves no tail of "hello
		// world".
		CommonUtil.simpleSaveString2FileWipe("hi", f);
		// Saving null leaves the file as it was, and it still reads "hi".
		CommonUtil.simpleSaveString2FileWipe(null, f);
		assertEquals("hi", CommonUtil.simpleGetStringFromFile(f));
		assertArrayEquals("hi".getBytes(), CommonUtil.simpleGetBytesFromFile(f));
	}

	@Test
	public void lettersRunAToZ() {
		String[] letters = CommonUtil.getLetterWithArray();
		assertEquals(26, letters.length);
		assertEquals("A", letters[0]);
		assertEquals("Z", letters[25]);
		assertEquals(Arrays.asList(letters), CommonUtil.getLetterWithList());
	}
}
