/*
 * Lazily creates one shared instance together with a cached thread pool and runs each submitted
 * Runnable on that pool; the pool is created only when the instance is first requested.
 */
package com.quadatix.android.gatasdkbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GATATaskServerUtil {
	private static ExecutorService cachedThreadPool;
	private static GATATaskServerUtil taskServer;

	public static GATATaskServerUtil getTaskServerInstall() {
		if (taskServer == null) {
			taskServer = new GATATaskServerUtil();
			cachedThreadPool = Executors.newCachedThreadPool();
		}

		return taskServer;
	}

	/**
	 * cachedThreadPool is assigned only inside getTaskServerInstall, so that method must have run
	 * before task is called.
	 */
	public void task(Runnable runnable) {
		cachedThreadPool.execute(runnable);
	}

}
