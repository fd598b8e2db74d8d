package com.duowan.kiwihelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the live-game helper's background work, one task after another. */
public class KiwiHelper {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
