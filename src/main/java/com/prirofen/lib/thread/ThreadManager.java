/*
 * Process-wide registry mapping a name to its MyTrheadGroup, created lazily; both methods are
 * synchronized, so concurrent callers share one manager and get one group per name.
 */
package com.prirofen.lib.thread;

import java.util.HashMap;

/**
 * Keeps one MyTrheadGroup per name, so tasks under the same name share a group.
 */
public class ThreadManager {

	private static ThreadManager instance;

	/**
	 * Entries are never removed, so every named group stays reachable for the life of the manager.
	 */
	private HashMap<String, MyTrheadGroup> groups = new HashMap<String, MyTrheadGroup>();

	private ThreadManager() {
	}

	public synchronized static ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	/**
	 * Creates the group on the first call for a name and returns that same group afterwards.
	 */
	public synchronized MyTrheadGroup getThreadGroup(String name) {
		MyTrheadGroup group = groups.get(name);
		if (group == null) {
			group = new MyTrheadGroup(name);
			groups.put(name, group);
		}
		return group;
	}
}
