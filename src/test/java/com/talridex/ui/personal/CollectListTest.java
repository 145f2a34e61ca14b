/*
 * Checks CollectListActivity against the backend's collect table. collect seeds a content row
 * owned by another user plus a collect mark for the logged-in user, and the activity must list
 * both marks. deleteRow long-presses a row and confirms the dialog until the list shrinks by one.
 * marked then checks that the mark row is gone, and the experience's collectCount must fall back
 * to 0.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

/** My collections: listed from the server, and a long press deletes one of each type. */
@RunWith(RobolectricTestRunner.class)
public class CollectListTest {

	private Application app;
	private int userInfoId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		// A random user id in 100000..899999 per test, set as the logged-in user.
		userInfoId = 100000 + new Random().nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
	}

	/** A collection mark as the collect paths keep it, on a row of the content table. */
	private int collect(String table, String idField, int type, String content) throws Exception {
		BackendServer s = TestHosts.backend();
		// The backend's nextId gives the content row's id, which also serves as the mark's typeId.
		int id = s.nextId();
		JsonObject item = new JsonObject();
		item.addProperty(idField, id);
		// The item belongs to userInfoId + 1, while the mark belongs to the logged-in user.
		item.addProperty("userInfoId", userInfoId + 1);
		item.addProperty("content", content);
		// Starts at 1 so the deletion can be seen bringing it down to 0.
		item.addProperty("collectCount", 1);
		JsonObject mark = new JsonObject();
		mark.addProperty("type", type);
		mark.addProperty("typeId", id);
		mark.addProperty("userInfoId", userInfoId);
		// Both rows are added under the backend's lock, the same monitor marked takes, so a reader
		// holding that lock sees both rows or neither.
		synchronized (s) {
			s.table(table).add(item);
			s.table("collect").add(mark);
		}
		return id;
	}

	private void deleteRow(CollectListActivity activity, int typeId) throws Exception {
		int position = 0;
		// Finds the row by typeId; if none matches, get throws once position runs past the end.
		while (activity.collectList.get(position).getTypeId() != typeId) {
			position++;
		}
		// Remembered so the wait below can tell when exactly one entry is gone.
		int before = activity.collectList.size();
		FrameLayout parent = new FrameLayout(activity);
		android.view.View row = activity.adapter.getView(position, null, parent);
		// The row gets a parent before the long press, as a row in a list would have.
		parent.addView(row);
		row.performLongClick();
		// Waits up to 2 s for the confirm dialog; the result is not checked, so a missing dialog
		// fails on the next line instead.
		TestHosts.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
		// Deletion runs asynchronously; success means the list shrank by one within 5 s.
		assertTrue(TestHosts.runUntil(() -> activity.collectList.size() == before - 1, 5000));
	}

	private boolean marked(int type, int typeId, int user) throws Exception {
		synchronized (TestHosts.backend()) {
			// True only when a single row matches the type, the typeId and the user.
			return TestHosts.backend().table("collect").stream().anyMatch(r -> r.get("type").getAsInt() == type
					&& r.get("typeId").getAsInt() == typeId && r.get("userInfoId").getAsInt() == user);
		}
	}

	@Test
	public void deletingAnExperienceAndATopicCollectionRemovesEach() throws Exception {
		int experienceId = collect("experience", "experienceId", 1, "收藏的体验");
		int discussId = collect("topic", "discussId", 6, "收藏的话题");
		CollectListActivity activity = Robolectric.buildActivity(CollectListActivity.class,
				new Intent(app, CollectListActivity.class)).setup().get();
		assertTrue(TestHosts.runUntil(() -> activity.collectList != null && activity.collectList.size() == 2, 5000));
		// The topic, collected second, must be listed first.
		assertEquals("收藏的话题", activity.collectList.get(0).getContent());

		deleteRow(activity, discussId);
		// Type 6 is the topic mark and type 1 the experience mark, matching what collect made.
		assertFalse(marked(6, discussId, userInfoId));
		deleteRow(activity, experienceId);
		assertFalse(marked(1, experienceId, userInfoId));
		// The experience's collectCount went from 1 to 0 with the deletion.
		assertEquals(0, TestHosts.backend().find("experience", "experienceId", experienceId).get("collectCount").getAsInt());
	}
}
