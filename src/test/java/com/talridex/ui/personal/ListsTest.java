package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.entity.LoginSuccessInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** One's own lists: experiences or questions posted, and the browsing history written by the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private Application app;
	private int userInfoId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		userInfoId = 100000 + new Random().nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
	}

	@Test
	public void openingAPostedExperienceWritesHistoryWhichCanBeDeleted() throws Exception {
		AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 1)).setup().get();
		String content = "足迹" + userInfoId;
		add.contentEdit.setText(content);
		add.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> add.isFinishing(), 10000));
		Intent detail = Shadows.shadowOf(add).getNextStartedActivity();
		Robolectric.buildActivity(ExperienceDetailsActivity.class, detail).setup();
		assertTrue(TestHosts.runUntil(() -> com.talridex.data.CollectDao.getInstance(app).getHistoryList().stream()
				.anyMatch(c -> content.equals(c.getContent())), 10000));

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
				new Intent(app, HistoryActivity.class)).setup().get();
		assertTrue(TestHosts.runUntil(() -> history.adapter != null && history.collects.size() == 1, 5000));
		android.widget.FrameLayout parent = new android.widget.FrameLayout(history);
		android.view.View row = history.adapter.getView(0, null, parent);
		parent.addView(row);
		row.performLongClick();
		TestHosts.runUntil(() -> false, 200);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.talridex.activity.R.id.confirmButton).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertTrue(history.collects.isEmpty());
		assertTrue(com.talridex.data.CollectDao.getInstance(app).getHistoryList().isEmpty());
	}

	@Test
	public void myExperienceListShowsWhatIPostedOfTheAskedKindOnly() throws Exception {
		AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 2)).setup().get();
		add.contentEdit.setText("提问" + userInfoId);
		add.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> add.isFinishing(), 10000));
		AddExpActivity add2 = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 1)).setup().get();
		add2.contentEdit.setText("经历" + userInfoId);
		add2.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> add2.isFinishing(), 10000));

		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class,
				new Intent(app, ExpListActivity.class).putExtra("flag", 2)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.experiences != null && list.experiences.size() == 1, 5000));
		assertEquals("提问" + userInfoId, list.experiences.get(0).getContent());
	}
}
