/*
 * Runs a background Runnable in a named thread group, then posts a message to a Handler that runs
 * the paired UI Runnable only if its run is still the latest. Each execute writes the current time
 * into the static currentTask and puts that stamp in the message Bundle. handleMessage compares
 * the two, so UI work from superseded runs is skipped. The handler is static and replaced by every
 * constructor call, so all instances post to the Handler created last, on the Looper of the thread
 * that created it.
 */
package com.prirofen.lib.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirofen.lib.thread.LTThread;
import com.prirofen.lib.thread.ThreadManager;

import java.util.Date;

public class AsyncExecuter {
	protected final static String TAG = AsyncExecuter.class.getSimpleName();

	private String taskName;  
	private Runnable backGroundTask;  
	private Runnable uiTask;
	private static TaskHandler handler;	
    private static long currentTask = 0;
    private String KEY = "current"; 
	public AsyncExecuter(String taskName) {
		this.taskName = taskName;
		handler = new TaskHandler();
	}

	public AsyncExecuter setTask(Runnable backGroundTask, Runnable uiTask) {
		this.backGroundTask = backGroundTask;
		this.uiTask = uiTask;
		Log.v(TAG, "setTask is called uiTask is " + uiTask);
		return this;
	}

	
	public LTThread execute(boolean cancelOther) {
        currentTask = new Date().getTime();
        final long stamp = currentTask;
		Runnable task = new Runnable() {
			public void run() {
				Log.v(TAG, "开始执行任务");
				backGroundTask.run();
				Log.d(TAG, "任务执行结束，向主线程发出通知 uiTask is " + uiTask);
				// The message carries this execute's uiTask, so a later finisher can't change it.
				Message msg = handler.obtainMessage(TaskHandler.MSG_TASK_ENDED, uiTask);
				Bundle bundle = new Bundle();
				bundle.putLong(KEY, stamp);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		// Runs in the thread group named by taskName. cancelOther is passed through unchanged.
		return ThreadManager.getInstance().getThreadGroup(taskName).execute(task, cancelOther);
	}

	public final class TaskHandler extends Handler {
		public static final int MSG_TASK_ENDED = 204;
		Runnable uiTask;
		public void setUITask(Runnable uiTask) {
			this.uiTask = uiTask;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TASK_ENDED:
				setUITask((Runnable) msg.obj);
				Log.v(TAG, "msg geted uiTask is " + uiTask
						+ " msg obj is " + msg.obj
						+ " backGround Task is " + backGroundTask);
				// A null uiTask passed to setTask means the message arrives but nothing runs on
				// the handler's thread.
				if (uiTask != null) {
					Log.i(TAG, "主线程接到通知，开始执行主线程任务");
					Bundle bundle = msg.getData();
					long stamp = bundle.getLong(KEY);
					// Stamps are millisecond times, so two execute calls in the same millisecond
					// share a stamp and both of their UI tasks would run.
					if(stamp == currentTask) {
						Log.i(TAG, "当前是最新任务，执行UI任务");
						uiTask.run();
					}else {
						Log.w(TAG, "当前不是最新任务，不执行UI任务");
					}
					Log.w(TAG, "主线程任务执行完毕");
				} else {
					Log.e(TAG, "主线程接到通知，但任务已经被取消，不执行任务" + "uiTask is " + uiTask);
				}
				break;
			}
		}
	}
}
