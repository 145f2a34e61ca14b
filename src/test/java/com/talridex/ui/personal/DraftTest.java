/*
 * Tests the local draft flow. Leaving the add screen with text and confirming stores a draft
 * through DraftDao, and DraftListActivity then fills its list from storage, so the tests poll for
 * it. Tapping a row reopens the editor with draft_type 5 and the draft's id, so saving again
 * updates the draft in place, while a long press on a row deletes it. Every draft text is random
 * and storage counts are compared with a baseline, because drafts from other tests may also be
 * present.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.talridex.activity.R;
import com.talridex.data.DraftDao;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyDraft;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talridex.TestHosts;

import java.util.ArrayList;
import java.util.Random;

/** Drafts: kept when leaving the add screen with text, listed, and restored into the editor. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

	private Application app;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Storage is reported as mounted so that any code checking the external storage state
		// finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		LoginSuccessInfo.getInstance(app).setUserInfoId(100000 + new Random().nextInt(800000));
	}

	@Test
	public void aDraftKeptOnBackIsListedAndRestoredIntoTheEditor() throws Exception {
		AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 1)).setup().get();
		String content = "草稿" + new Random().nextInt(1000000);
		add.contentEdit.setText(content);
		// Going back with text in the editor asks whether to keep a draft; the positive button
		// keeps it and finishes the screen.
		add.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_positive).performClick();
		assertTrue(add.isFinishing());

		// The data extra is an empty list; the drafts themselves are loaded afterwards.
		Intent open = new Intent(app, DraftListActivity.class).putExtra("data", new ArrayList<MyDraft>());
		DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class, open).setup().get();
		// Loading is done once the adapter's count matches the list and the new draft is in it;
		// the draft's title is the text typed into the content field.
		assertTrue(TestHosts.runUntil(() -> list.adapter.getCount() == list.drafts.size()
				&& list.drafts.stream().anyMatch(d -> content.equals(d.getTitle())), 5000));
		int position = 0;
		// This loop always ends, because the poll above proved that a matching draft exists.
		while (!content.equals(list.drafts.get(position).getTitle())) {
			position++;
		}
		list.adapter.getView(position, null, new FrameLayout(list)).performClick();
		Intent edit = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(AddExpActivity.class.getName(), edit.getComponent().getClassName());
		// A restored draft is opened with draft_type 5.
		assertEquals(5, edit.getIntExtra("draft_type", 0));

		AddExpActivity restored = Robolectric.buildActivity(AddExpActivity.class, edit).setup().get();
		assertEquals(content, restored.contentEdit.getText().toString());
		// The editor keeps the draft's id, which is what lets a later save update this draft
		// instead of adding one.
		assertEquals(list.drafts.get(position).getDraftid(), restored.draftId);
	}

	private DraftListActivity draftList() {
		Intent open = new Intent(app, DraftListActivity.class).putExtra("data", new ArrayList<MyDraft>());
		return Robolectric.buildActivity(DraftListActivity.class, open).setup().get();
	}

	@Test
	public void aRestoredDraftIsUpdatedInPlaceAndDeletedFromTheList() throws Exception {
		AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 1)).setup().get();
		String content = "草稿" + new Random().nextInt(1000000);
		add.contentEdit.setText(content);
		add.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		// The baseline draft count, taken after the first save; the update must leave it unchanged
		// and the delete must lower it by one.
		int count = DraftDao.getInstance(app).getAllDrafts().size();

		DraftListActivity list = draftList();
		assertTrue(TestHosts.runUntil(() -> list.adapter.getCount() == list.drafts.size()
				&& list.drafts.stream().anyMatch(d -> content.equals(d.getTitle())), 5000));
		// The index of the first draft whose title is the content, found the same way as the loop
		// in the first test.
		int position = list.drafts.indexOf(list.drafts.stream().filter(d -> content.equals(d.getTitle())).findFirst().get());
		list.adapter.getView(position, null, new FrameLayout(list)).performClick();
		AddExpActivity restored = Robolectric.buildActivity(AddExpActivity.class,
				Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		// The title field stays empty, because the draft's title came from the content.
		assertEquals("", restored.titleEdit.getText().toString());
		restored.contentEdit.setText(content + "改");
		restored.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertEquals("草稿更新成功", ShadowToast.getTextOfLatestToast());
		// The toast and the unchanged count together show that the draft was updated and not saved
		// a second time.
		assertEquals(count, DraftDao.getInstance(app).getAllDrafts().size());

		DraftListActivity again = draftList();
		assertTrue(TestHosts.runUntil(() -> again.adapter.getCount() == again.drafts.size()
				&& again.drafts.stream().anyMatch(d -> (content + "改").equals(d.getTitle())), 5000));
		int row = again.drafts.indexOf(again.drafts.stream().filter(d -> (content + "改").equals(d.getTitle())).findFirst().get());
		FrameLayout parent = new FrameLayout(again);
		View item = again.adapter.getView(row, null, parent);
		// The row is given a parent before the long press, so the row has a parent when its
		// long-click handler runs.
		parent.addView(item);
		item.performLongClick();
		// In the dialog the long press opens, local_close deletes the draft, which the "delete
		// succeeded" toast and the count confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.local_close).performClick();
		assertTrue(TestHosts.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(count - 1, DraftDao.getInstance(app).getAllDrafts().size());
	}
}
