package com.talridex;

import android.content.Context;
import android.preference.PreferenceManager;

import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Points the app at the hosts on this machine: the backend stand-in (also the sign-in services' servers) and prosody on 127.0.0.1. */
public final class TestHosts {

	private static BackendServer backend;

	static {
		// Smack 3.2.1's packet writer can miss disconnect()'s wake-up (it checks `done`, then waits
		// unsynchronised), and disconnect() then waits for ever: an interrupt makes it look again.
		Thread nudge = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getName().startsWith("Smack Packet Writer") && thread.getState() == Thread.State.WAITING) {
						thread.interrupt();
					}
				}
			}
		}, "smack-writer-nudge");
		nudge.setDaemon(true);
		nudge.start();
	}

	private TestHosts() {
	}

	/** The backend stand-in, started once for the test run. */
	public static synchronized BackendServer backend() throws IOException {
		if (backend == null) {
			backend = BackendServer.start();
		}
		return backend;
	}

	/** The settings the app reads its hosts from, then the login config reloaded from them; the SD card is in. */
	public static void pointApp(Context context) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app's CrashHandler ends the process on an uncaught exception: the test JVM only reports it
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("wk_host", backend().url())
				.putString("xmpp_host", "127.0.0.1")
				.putString("xmpp_service_name", "localhost")
				.putString("wx_token_url", backend().url() + "sns/oauth2/access_token")
				.putString("weibo_friends_url", backend().url() + "2/friendships/friends/bilateral.json")
				.commit();
		ReConnectService.loadLoginConfig(context);
	}

	/**
	 * True once the app's login has broadcast "login" and the cache loads it started (CacheInitTask,
	 * GroupRefreshTask) have ended: a group list they fetched before a test adds a group would drop it.
	 */
	public static boolean loginSettled(Context context) {
		// a copy: background threads add broadcasts while this reads them
		return java.util.Arrays.stream(Shadows.shadowOf((android.app.Application) context.getApplicationContext()).getBroadcastIntents().toArray())
				.anyMatch(intent -> intent instanceof android.content.Intent && "login".equals(((android.content.Intent) intent).getAction()))
				&& Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream).noneMatch(frame ->
						frame.getClassName().endsWith(".CacheInitTask") || frame.getClassName().endsWith(".GroupRefreshTask"));
	}

	/** Runs the main looper while background work finishes, until the condition holds or the time is up. */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}
}
