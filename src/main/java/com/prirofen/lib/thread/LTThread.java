/*
 * Thread bound to a group at construction, so that group's interrupt and activeCount include it.
 */
package com.prirofen.lib.thread;

/**
 * The thread that MyTrheadGroup.execute starts for one task.
 */
public class LTThread extends Thread {

	public LTThread(ThreadGroup group, Runnable task) {
		super(group, task);
	}
}
