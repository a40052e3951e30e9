/*
 * Measures wall-clock elapsed time: start creates a fresh TimeResult holding the start time, and
 * finish stamps its end time and returns it. Calling finish before start fails because mTimeResult
 * is still null.
 */
package com.prirofen.lib.utils;

public class ConsumeTime {

	TimeResult mTimeResult;

	public void start() {
		mTimeResult = new TimeResult();
		mTimeResult.startTime = System.currentTimeMillis();
	}

	public TimeResult finish() {
		mTimeResult.endTime = System.currentTimeMillis();
		return mTimeResult;
	}

	public final class TimeResult {
		long startTime = 0;
		long endTime = 0;
		long durationMesc = 0;
		int durationSecond = 0;

		public TimeResult() {
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public long getDurationMesc() {
			return endTime - startTime;
		}

		/**
		 * Integer division truncates, so 1999 ms gives 1 second.
		 */
		public int getDurationSecond() {
			return (int) (getDurationMesc() / 1000);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("curent task last " + getDurationMesc()
					+ " millisecond " + "about " + getDurationSecond()
					+ " second");
			return sb.toString();
		}
	}

}
