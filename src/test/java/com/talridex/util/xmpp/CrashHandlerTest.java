/*
 * Checks the app's default uncaught-exception handler end to end. With storage mounted and the app
 * pointed at the test backend under a random user id, a worker thread throws. The test then waits
 * for the error log in the backend, one log file on storage holding the message, and the process
 * recorded as killed. A security manager keeps the process alive when the crash path calls
 * System.exit.
 */
package com.talridex.util.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.talridex.TestHosts;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Random;

/** An uncaught exception anywhere in the app is written to a log, the log is uploaded, and the process ends. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	@SuppressWarnings("removal")
	public void aCrashOnAnyThreadIsLoggedUploadedAndEndsTheProcess() throws Exception {
		// WkApplication installed the handler for every thread
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		Context context = RuntimeEnvironment.getApplication();
		int me = 20000 + new Random().nextInt(700000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer backend = TestHosts.backend();
		// The host and user_id preferences, reloaded into the config, decide where the log is
		// uploaded and under which id.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wk_host", backend.url())
				.putInt("user_id", me).commit();
		ReConnectService.loadLoginConfig(context);
		// the app ends the process with System.exit: in the test JVM its thread stops there instead
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// Only an exit whose stack includes CrashRestartTask is held: that thread sleeps
				// forever and swallows interrupts, so the exit never goes on, while exits from
				// elsewhere return and proceed.
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().equals(CrashRestartTask.class.getName())) {
						while (true) {
							try {
								Thread.sleep(60000);
							} catch (InterruptedException e) {
								// stays stopped
							}
						}
					}
				}
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});

		Thread worker = new Thread(() -> {
			throw new IllegalStateException("崩溃" + me);
		});
		worker.start();
		worker.join();

		// the log holds the trace, and reaches the backend under the user's id
		assertTrue(TestHosts.runUntil(() -> backend.table("errorLog").toString().contains("\"userId\":\"" + me + "\""), 10000));
		File[] logs = new File(StringUtil.getStoragePath(context) + "/exception/").listFiles();
		// Exactly one file is expected under the exception folder, written by this crash.
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("崩溃" + me));
		// wasKilled reads Robolectric's record of a kill of this process id.
		assertTrue(TestHosts.runUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 5000));
	}
}
