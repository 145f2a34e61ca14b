/*
 * Runs the app's launch path under Robolectric, with the application pointed by TestHosts.pointApp
 * at a test backend. StartActivity is set up, its start-up requests are answered, and the test
 * waits for the intent it fires for the next screen. The isfrist flag in the preferences file
 * "first" decides between WelcomeActivity and MainActivity. Further tests drive MainActivity's
 * tabs and side menu, checking which fragment sits in linearcontainer and whether the tab bar
 * shows. Side-menu tests first clear LeftFragments' static instance so that each MainActivity
 * builds its own menu.
 */
package com.talridex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.talridex.TestHosts;
import com.talridex.fragment.LeftFragments;
import com.talridex.fragment.SettingFragment;
import com.talridex.ui.home.HomeFragment;
import com.talridex.ui.seach.SeachFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/** The start as Android runs it: the launcher activity, its start-up work against the stand-in, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private Application app;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// External storage is marked mounted in every test, before pointApp runs and before any
		// activity starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
	}

	/** Starts the launcher activity and waits for the activity it opens when start-up is done. */
	private Intent start() throws Exception {
		// Only setup is called here. The next screen may be started later, so started intents are
		// collected by polling.
		Robolectric.buildActivity(StartActivity.class).setup();
		ShadowApplication shadow = Shadows.shadowOf(app);
		final Intent[] next = new Intent[1];
		assertTrue(TestHosts.runUntil(() -> {
			Intent intent;
			// This drains every queued intent and keeps the last one that is not StartActivity
			// itself, so a single poll can pass over several intents.
			while ((intent = shadow.getNextStartedActivity()) != null) {
				if (!intent.getComponent().getClassName().endsWith("StartActivity")) {
					next[0] = intent;
				}
			}
			return next[0] != null;
		}, 20000));
		return next[0];
	}

	@Test
	public void firstStartShowsWelcomeThenTheNextStartGoesStraightToTheMainScreen() throws Exception {
		Intent first = start();
		// With no isfrist key stored, the first start must go to WelcomeActivity, and the backend
		// must have logged a request whose path starts with index/index_start.do.
		assertEquals(WelcomeActivity.class.getName(), first.getComponent().getClassName());
		assertTrue(TestHosts.backend().requests.stream().anyMatch(r -> r.startsWith("index/index_start.do")));

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, first).setup().get();
		// The default passed is true, so a missing key fails this check; the key must have been
		// written as false by the time WelcomeActivity is set up.
		assertFalse(app.getSharedPreferences("first", 0).getBoolean("isfrist", true));
		welcome.findViewById(R.id.welcome_start).performClick();
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		// This second start in the same test reads isfrist as false and must go straight to
		// MainActivity.
		Intent second = start();
		assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
	}

	@Test
	public void mainScreenShowsHomeAndSwitchesTabs() throws Exception {
		// commit writes synchronously, so the flag is on disk before start() runs and the launch
		// skips the welcome screen.
		app.getSharedPreferences("first", 0).edit().putBoolean("isfrist", false).putString("versions", "1.0").commit();
		Intent main = start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The condition never holds, so this call serves as a 300 ms wait for queued work; its
		// result is ignored.
		TestHosts.runUntil(() -> false, 300);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_bar).getVisibility());
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.linearcontainer);
		assertTrue(shown instanceof HomeFragment);

		// The search tab must replace the fragment in linearcontainer with SeachFragment.
		activity.findViewById(R.id.main_tab_seach).performClick();
		TestHosts.runUntil(() -> false, 300);
		assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.linearcontainer));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof SeachFragment);
	}

	/** The side menu is one shared fragment: not the one still on an earlier test's main screen. */
	private static void dropSharedMenu() throws Exception {
		// Setting the static field instance to null makes the next MainActivity build a new side
		// menu.
		java.lang.reflect.Field f = LeftFragments.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void aSecondMainScreenShowsTheHomeListAfterTheFirstWasLeftFromAnotherTab() throws Exception {
		dropSharedMenu();
		// The first main screen visits the friend tab and is then left on the personal tab before
		// it is destroyed.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		first.get().findViewById(R.id.main_tab_friend).performClick();
		first.get().findViewById(R.id.main_tab_personal).performClick();
		TestHosts.runUntil(() -> false, 300);
		first.pause().stop().destroy();

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHosts.runUntil(() -> false, 300);
		// Even so, a new main screen must start on HomeFragment, and its pager must contain
		// snsadapter_snslistview.
		assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof HomeFragment);
		assertNotNull(second.findViewById(R.id.pager).findViewById(R.id.snsadapter_snslistview));
	}

	@Test
	public void aSideMenuPageIsTheOnePageShownAndItsBackArrowLeavesIt() throws Exception {
		dropSharedMenu();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) activity.findViewById(R.id.menu_list);
		// performItemClick takes (view, position, id). Position 6 must open SettingFragment in the
		// container.
		menu.performItemClick(null, 6, 6);
		TestHosts.runUntil(() -> false, 300);
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.linearcontainer);
		assertTrue(shown instanceof SettingFragment);
		// While a side-menu page is shown, the tab bar is GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.main_tab_bar).getVisibility());

		// btn_left is looked up in the fragment's own view and must bring back HomeFragment and
		// the tab bar.
		shown.getView().findViewById(R.id.btn_left).performClick();
		TestHosts.runUntil(() -> false, 300);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof HomeFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_bar).getVisibility());
		// 首页 from the menu while the tabs show it
		menu.performItemClick(null, 1, 1);
		TestHosts.runUntil(() -> false, 300);
		// Choosing position 1 while home is already shown must leave HomeFragment in place.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof HomeFragment);
	}
}
