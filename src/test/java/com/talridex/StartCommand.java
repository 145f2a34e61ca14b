package com.talridex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.talridex.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app as Android would, from the manifest's launcher
 * activity, against the backend stand-in and prosody on 127.0.0.1, following each activity it
 * starts, and plays the script named by -Dstart.script (one action a line: show, tap ID,
 * type ID TEXT, item ID N, back, wait MS, shot FILE.png), printing the screen after each.
 * Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(RuntimeEnvironment.getApplication());
		stack.add(Robolectric.buildActivity(StartActivity.class).setup());
		settle(3000);
		print("start");
		String script = System.getProperty("start.script");
		List<String> lines = script == null ? new ArrayList<String>()
				: Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] words = line.split(" ", 3);
			switch (words[0]) {
			case "tap":
				view(words[1]).performClick();
				break;
			case "type":
				((EditText) view(words[1])).setText(words.length > 2 ? words[2] : "");
				break;
			case "item": {
				AbsListView list = (AbsListView) view(words[1]);
				int position = Integer.parseInt(words[2]);
				list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
				break;
			}
			case "back":
				top().onBackPressed();
				break;
			case "wait":
				settle(Long.parseLong(words[1]));
				break;
			case "shot":
				shot(words[1]);
				break;
			default:
				break;
			}
			settle(500);
			print(line);
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper while background work finishes; starts what was started, drops what finished. */
	private void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			TestHosts.runUntil(() -> false, 50);
			for (int i = stack.size() - 1; i >= 0; i--) {
				Intent next;
				while ((next = Shadows.shadowOf(stack.get(i).get()).getNextStartedActivity()) != null) {
					follow(next);
				}
			}
			Intent next;
			while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				follow(next);
			}
			for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.remove(i).pause().stop().destroy();
					if (!stack.isEmpty()) {
						stack.get(stack.size() - 1).resume();
					}
				}
			}
		} while (System.currentTimeMillis() < end);
	}

	@SuppressWarnings("unchecked")
	private void follow(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			stack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (Exception e) {
			System.out.println("could not start " + intent + ": " + e);
		}
	}

	private View view(String idName) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		View found = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		return found != null ? found : top().findViewById(id);
	}

	private void print(String action) {
		System.out.println("== " + action);
		System.out.println("activity: " + top().getClass().getName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		print(top().getWindow().getDecorView(), "  ");
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() > 0) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = String.valueOf(view.getId());
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private void shot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
