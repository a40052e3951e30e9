/*
 * Thread group that starts each task on a fresh LTThread inside itself; ThreadManager hands out
 * one per name.
 */
package com.prirofen.lib.thread;

/**
 * A named group of task threads. Each execute runs its task on a new thread of the group.
 */
public class MyTrheadGroup extends ThreadGroup {

	public MyTrheadGroup(String name) {
		super(name);
	}

	/**
	 * With cancelOther, the group's running threads are interrupted before the new one starts.
	 * Tasks that ignore interrupts still run to their end.
	 */
	public LTThread execute(Runnable task, boolean cancelOther) {
		if (cancelOther) {
			// Interrupts every thread now in the group before the new thread exists, so the new
			// one is spared.
			interrupt();
		}
		LTThread thread = new LTThread(this, task);
		thread.start();
		return thread;
	}
}
