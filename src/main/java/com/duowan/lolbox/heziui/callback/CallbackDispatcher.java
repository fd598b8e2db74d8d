package com.duowan.lolbox.heziui.callback;

/** Runs a result task on the main (UI) thread; hands on to CallbackInUI. */
public class CallbackDispatcher {

	public static void dispatch(Runnable task) {
		CallbackInUI.post(task);
	}
}
