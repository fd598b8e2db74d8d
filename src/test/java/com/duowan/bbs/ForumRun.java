package com.duowan.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.bbs.activity.MainActivity;
import com.duowan.bbs.bean.User;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The forum run as its start runs it (ForumStartTest), for the tests of its jobs: the back-end
 * stand-in serves the forum (bbs.example) from a data folder of the test's own, the forum program
 * starts on its main screen, and each job goes on from there by the screens the code opens.
 */
public abstract class ForumRun {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	protected BackendServer server;

	/** The folder the stand-in answers from (a test's own, unless a test says otherwise). */
	protected File folder() {
		return data.getRoot();
	}

	@Before
	public void startForum() throws Exception {
		// The settings object is kept for the process; each test's application has its own folder.
		java.lang.reflect.Field settings = AppSettings.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, null);
		server = BackendServer.start(0, folder());
		server.proxyHttp();
	}

	@After
	public void stopForum() {
		server.stop();
	}

	protected static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/**
	 * The forum's mobile interface (index.php?version=4&module=...) answers the module's query (as
	 * the app sends it, e.g. "forumdisplay&fid=7&page=1") with this body.
	 */
	protected void forumAnswers(String query, String body) throws Exception {
		File reply = new File(folder(), "http/bbs.example/api/mobile/index.php?version=4&module=" + query);
		reply.getParentFile().mkdirs();
		Files.write(reply.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** The forum's answer to a sent form: its message and the user's variables. */
	protected static String message(String value, String text) {
		return "{\"Message\":{\"messageval\":\"" + value + "\",\"messagestr\":\"" + text + "\"},"
				+ "\"Variables\":{\"formhash\":\"f1\",\"member_uid\":\"1000001\"}}";
	}

	/** The user signed in at an earlier session (the forum keeps its login in its settings). */
	protected static void signedIn() {
		User user = new User();
		user.setUid(1000001);
		user.setUsername("local");
		app().saveUser(user);
		app().saveFormHash("f1");
	}

	/** Runs the main looper until done holds (the screens load on threads of their own). */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(screen, intent).setup().get();
		print(activity);
		return activity;
	}

	/**
	 * Taps view as the user does: it is on the screen with room to tap, and a button shows its
	 * word or its picture.
	 */
	protected static void press(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		org.junit.Assert.assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		if (view instanceof TextView) {
			org.junit.Assert.assertTrue(((TextView) view).getText().length() > 0);
		} else if (view instanceof android.widget.ImageView) {
			org.junit.Assert.assertNotNull(((android.widget.ImageView) view).getDrawable());
		}
		view.performClick();
	}

	/** Taps the row at position of list, as the user does. */
	protected static void tap(android.widget.AdapterView<?> list, int position) {
		android.widget.Adapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	/** Opens the screen that from last started. */
	protected static <T extends Activity> T next(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	protected static void print(Activity screen) {
		System.out.println("[forum] screen up: " + screen.getClass().getName());
	}

	/** The forum's start: its first screen, the tabs, with the home tab's screen opened in it. */
	protected MainActivity start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main);
		return main;
	}

	/** Opens the screen of the tab shown (Robolectric's TabHost keeps the tab's intent unstarted). */
	protected static <T extends Activity> T openTab(MainActivity main) throws Exception {
		TabHost tabs = main.getTabHost();
		System.out.println("[forum] tab shown: " + tabs.getCurrentTabTag());
		return open(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
	}

	protected static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
