/*
 * Robolectric tests drive the search tab, the search screen and its result list against a local
 * backend that the tests fill and inspect directly. Each test seeds rows (hot tags, product types,
 * experiences), opens screens through the real activities, and checks both the started intents and
 * the backend's tables or request log. The setup resets login, location and several static
 * singletons so each test starts from a fresh main screen. Every opened activity controller is
 * recorded and torn down after the test.
 */
package com.talridex.ui.seach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.ABCCitysActivity;
import com.talridex.activity.MainActivity;
import com.talridex.activity.ProductTypeListActivity;
import com.talridex.activity.R;
import com.talridex.data.HomeCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyLocation;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.merchant.toUser.MerchantListActivity;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.util.CityRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The search tab against the backend stand-in: hot tags, the ways into the search screen, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Application app;
	private BackendServer backend;
	/**
	 * Every controller opened by open() or built directly is recorded here so close() can tear it
	 * down.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Random suffixes keep each test's tags, words and user id distinct from rows other tests may
	 * have added to the backend tables. Assertions such as an exact list of result ids depend on
	 * this.
	 */
	private final Random random = new Random();
	private int userId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		backend = TestHosts.backend();
		// Gives a user id from 100000 to 899999 inclusive, used both as the logged-in user and as
		// the owner of posted experiences.
		userId = 100000 + random.nextInt(800000);
		// User id 0 is the logged-out state; tests that need a login set it again themselves.
		LoginSuccessInfo.getInstance(app).setUserInfoId(0);
		// An empty city and area 0 mean no known location, which the nearby test relies on when it
		// expects the fallback city.
		MyLocation.getInstance().setCity("");
		MyLocation.getInstance().setAreaId(0);
		// 搜索页是单例：每个测试从新的主界面开始
		for (String[] field : new String[][] { { "com.talridex.ui.seach.SeachFragment", "instance" },
				{ "com.talridex.ui.home.HomeFragment", "instance" },
				{ "com.talridex.ui.home.HomeExpFragment", "instance" },
				{ "com.talridex.util.MainTabController", "instance" } }) {
			// Each named field must be static, because set(null, ...) is given no instance;
			// clearing it before any activity opens forces the fragments and tab controller to be
			// built again.
			java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void close() {
		// After setup() each screen is resumed, so it is taken down in lifecycle order: pause,
		// then stop, then destroy.
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start and resume, so the returned activity is already visible and
		// its views are laid out.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c.get();
	}

	private Intent next(Activity from) {
		// Each call removes and returns one started intent, or null if nothing was started. That
		// is why tests call it once per click and use null to mean that no screen was opened.
		return Shadows.shadowOf(from).getNextStartedActivity();
	}

	private String tag(String name) {
		JsonObject row = new JsonObject();
		// The backend's next id keeps each tag row unique. The name is returned so the caller can
		// compare it with what the tab shows.
		row.addProperty("tagId", backend.nextId());
		row.addProperty("tagName", name);
		backend.table("productTypeTag").add(row);
		return name;
	}

	/** Posts an experience through the app's own posting path (experience/experience_save.do), as AddExpActivity does. */
	private int experience(int owner, String content, String address, int productTypeId) {
		List<Integer> types = new ArrayList<Integer>();
		// A type id of 0 means no product type, so the type list stays empty.
		if (productTypeId != 0) {
			types.add(productTypeId);
		}
		// The submission object is serialized with Gson and sent to the same endpoint the app
		// posts to.
		String json = new com.google.gson.Gson().toJson(new com.talridex.entity.WKSubmitAddExperienceInfo(owner, 0, 0, 1, "",
				content, address, 0, "", new ArrayList<String>(), "", types, new ArrayList<Integer>(), 0, 0,
				new ArrayList<String>()));
		com.talridex.entity.WkReturnExperienceDetailUrlData posted = com.talridex.api.WkApi.postAndParse(app,
				"experience/experience_save.do", json, com.talridex.entity.WkReturnExperienceDetailUrlData.class);
		// The id comes from the backend's reply, so callers can later find the row or look for it
		// among the results.
		return posted.getDetailData().getExperienceId();
	}

	/** The shown view whose text is the given text, or null. */
	static TextView findText(View root, String text) {
		// Depth-first search that checks the view itself before its children, in child order, so
		// the first exact text match wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private SeachFragment openTab() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		// Clicking the tab button switches fragments. The wait that follows has a condition that
		// never holds, so it only gives queued work time to run.
		main.findViewById(R.id.main_tab_seach).performClick();
		TestHosts.runUntil(() -> false, 200);
		SeachFragment seach = SeachFragment.getInstance();
		// The singleton is cleared in setup, so a non-null activity shows that this opening
		// created and attached it.
		assertNotNull(seach.getActivity());
		return seach;
	}

	/**
	 * In these tests, status 1 searches a keyword, status 2 searches a city by areaId, and status
	 * 3 searches a product typeId.
	 */
	private static Intent search(int status, String keyword, int areaId, int typeId, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeachActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("keyword", keyword);
		intent.putExtra("areaId", areaId);
		intent.putExtra("typeId", typeId);
		intent.putExtra("title", title);
		return intent;
	}

	private SeachExpFragment results(Intent intent) throws Exception {
		SeachActivity activity = open(SeachActivity.class, intent);
		SeachExpFragment list = activity.expFragment;
		// A non-empty empty-text marks the end of loading, whether it matched or not. The adapter
		// checks ensure the list is bound before the caller reads experienceList.
		assertTrue(TestHosts.runUntil(() -> list.adapter != null && list.listView.getAdapter() != null
				&& list.emptyText.getText().length() > 0, 15000));
		return list;
	}

	private List<Integer> ids(SeachExpFragment list) {
		// Keeps the list's order, so callers can compare it with an exact expected list.
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < list.experienceList.size(); i++) {
			out.add(list.experienceList.get(i).getExperienceId());
		}
		return out;
	}

	@Test
	public void discoverShowsHotTagsAndATagAWordOrEnterOpenTheSearch() throws Exception {
		// The new tag row is appended to the backend table, and the assertion below expects it as
		// the tab's last tag view.
		String name = tag("t" + random.nextInt(1000000));
		SeachFragment seach = openTab();
		assertTrue(TestHosts.runUntil(() -> seach.tagTextViews != null && seach.tagTextViews.getChildCount() > 0, 15000));
		TextView shown = (TextView) seach.tagTextViews.getChildAt(seach.tagTextViews.getChildCount() - 1);
		assertEquals(name, shown.getText().toString());
		// 标签也存入缓存
		assertTrue(TestHosts.runUntil(() -> {
			List<WkReturnProductTypeTagData.TypeTag> cached = HomeCache.getInstance(app).getHotProductTypeList();
			return cached != null && cached.stream().anyMatch(t -> name.equals(t.getTagName()));
		}, 5000));

		shown.performClick();
		Intent byTag = next(seach.getActivity());
		assertEquals(SeachActivity.class.getName(), byTag.getComponent().getClassName());
		// A tag click searches by keyword, which is status 1.
		assertEquals(1, byTag.getSerializableExtra("status"));
		assertEquals(name, byTag.getSerializableExtra("keyword"));

		// 空词不搜索；输入词后按钮或回车都打开搜索页
		View button = seach.rootView.findViewById(R.id.serach_button);
		// With the input still empty, the button must start nothing.
		button.performClick();
		assertNull(next(seach.getActivity()));
		TextView input = (TextView) seach.rootView.findViewById(R.id.serach_searchinput);
		input.setText("咖啡");
		button.performClick();
		assertEquals("咖啡", next(seach.getActivity()).getSerializableExtra("keyword"));
		// The Enter key must open the same screen as the button, and the word is passed as the
		// title.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent byEnter = next(seach.getActivity());
		assertEquals(SeachActivity.class.getName(), byEnter.getComponent().getClassName());
		assertEquals("咖啡", byEnter.getSerializableExtra("title"));
	}

	@Test
	public void withoutTheBackendTheTabShowsTheCachedTags() throws Exception {
		WkReturnProductTypeTagData.TypeTag cached = new com.google.gson.Gson().fromJson(
				"{\"tagId\":7,\"tagName\":\"cached" + random.nextInt(100000) + "\"}", WkReturnProductTypeTagData.TypeTag.class);
		List<WkReturnProductTypeTagData.TypeTag> list = new ArrayList<WkReturnProductTypeTagData.TypeTag>();
		list.add(cached);
		HomeCache.getInstance(app).saveHotProductTypeList(list);
		// Points the app at a host the test expects requests to fail on, then reloads the config
		// so the new host takes effect before the tab loads.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wk_host", "http://127.0.0.1:9/").commit();
		ReConnectService.loadLoginConfig(app);
		SeachFragment seach = openTab();
		// Exactly one tag view shows that only the cached entry was used and no fetched tags were
		// added.
		assertTrue(TestHosts.runUntil(() -> seach.tagTextViews != null && seach.tagTextViews.getChildCount() == 1, 15000));
		assertEquals(cached.getTagName(), ((TextView) seach.tagTextViews.getChildAt(0)).getText().toString());
	}

	@Test
	public void theTabsButtonsOpenProductsNearbyFriendsAndMerchants() throws Exception {
		SeachFragment seach = openTab();
		Activity main = seach.getActivity();

		main.findViewById(R.id.main_layout_home_top_allproduct).performClick();
		Intent products = next(main);
		assertEquals(ProductTypeListActivity.class.getName(), products.getComponent().getClassName());
		// The product type list is opened in search mode, flagged by the int extra seach set to 1.
		assertEquals(1, products.getIntExtra("seach", 0));

		// 没有定位时按城市表里的深圳市搜附近
		main.findViewById(R.id.main_layout_home_top_nearby).performClick();
		Intent nearby = next(main);
		assertEquals(2, nearby.getSerializableExtra("status"));
		assertEquals("深圳市", nearby.getSerializableExtra("keyword"));
		// Left at 0 if the city table has no such name, which the next assertion catches.
		int shenzhen = 0;
		for (WkCitys city : CityRepository.getCitys(app)) {
			if ("深圳市".equals(city.getCityName())) {
				shenzhen = city.getCityId();
			}
		}
		assertTrue(shenzhen != 0);
		assertEquals(shenzhen, nearby.getSerializableExtra("areaId"));

		main.findViewById(R.id.main_layout_home_merchant).performClick();
		assertEquals(MerchantListActivity.class.getName(), next(main).getComponent().getClassName());

		// 还没有打招呼的人：横幅打开好友页
		main.findViewById(R.id.main_layout_home_top_friend).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertNull(next(main));
		assertFalse(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof SeachFragment);
	}

	@Test
	public void allProductsListsTheTypesAndAChildTypeSearchesExperiencesOfThatType() throws Exception {
		// The child id is also put in the child's name so that findText matches only this test's
		// type.
		int childId = backend.nextId();
		String childName = "子类" + childId;
		JsonObject child = new JsonObject();
		child.addProperty("productId", childId);
		child.addProperty("name", childName);
		child.addProperty("imageUrl", "");
		JsonArray children = new JsonArray();
		children.add(child);
		JsonObject type = new JsonObject();
		type.addProperty("productId", backend.nextId());
		type.addProperty("name", "大类" + childId);
		type.addProperty("imageUrl", "");
		type.add("childList", children);
		// One top-level type with a single child type, which is what the list and its grid show.
		backend.table("productType").add(type);
		int mine = experience(userId, "of type " + childId, "", childId);
		// An experience with no type, which the type search must leave out.
		int other = experience(userId, "of no type " + childId, "", 0);

		Intent intent = new Intent(app, ProductTypeListActivity.class);
		intent.putExtra("seach", 1);
		ProductTypeListActivity products = open(ProductTypeListActivity.class, intent);
		ListView listView = (ListView) products.findViewById(R.id.listView);
		assertTrue(TestHosts.runUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0, 15000));
		// The newly added type is the last row. Clicking it expands the row, and the view is
		// fetched again so the grid shows the expanded state.
		int last = listView.getAdapter().getCount() - 1;
		View row = listView.getAdapter().getView(last, null, listView);
		row.performClick();
		row = listView.getAdapter().getView(last, null, listView);
		android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) row.findViewById(R.id.list);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The grid's first cell holds the only child. Clicking its name starts a type search.
		findText(grid.getAdapter().getView(0, null, grid), childName).performClick();
		TestHosts.runUntil(() -> false, 100);
		Intent byType = next(products);
		// Status 3 carries the child type's id as typeId.
		assertEquals(3, byType.getSerializableExtra("status"));
		assertEquals(childId, byType.getSerializableExtra("typeId"));

		SeachExpFragment list = results(byType);
		assertTrue(ids(list).contains(mine));
		assertFalse(ids(list).contains(other));
	}
	@Test
	public void aWordFindsOnlyMatchingExperiencesAndOneIsCollectedThenUncollected() throws Exception {
		// Collecting needs a logged-in user; compare the logged-out test, which gets the login
		// screen instead.
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		String word = "w" + random.nextInt(1000000);
		int match = experience(userId + 1, "about " + word + " here", "", 0);
		int other = experience(userId + 1, "something else", "", 0);
		SeachExpFragment list = results(search(1, word, 0, 0, word));
		// Only the experience whose content holds the word may match, so the result must be
		// exactly one id.
		assertEquals(java.util.Arrays.asList(match), ids(list));
		// The header stays hidden when there are results; the empty and error cases below expect
		// it visible.
		assertEquals(View.GONE, list.headerLayout.getVisibility());
		// The request log shows the search request's JSON body held the keyword and a page size of
		// 20.
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("search/search_experienceList.do")
				&& r.contains("\"keyword\":\"" + word + "\"") && r.contains("\"pageSize\":20")));

		View row = list.adapter.getView(0, null, list.listView);
		// The control with id im_experience_reply toggles collecting here. The flag on the list
		// item changes after the backend answers, so the test polls for it.
		row.findViewById(R.id.im_experience_reply).performClick();
		assertTrue(TestHosts.runUntil(() -> list.experienceList.get(0).getIsCollect() == 1, 15000));
		// The table is read under the backend's lock, since it may change while requests are being
		// served.
		synchronized (backend) {
			assertTrue(backend.table("collect").stream().anyMatch(c -> c.get("typeId").getAsInt() == match
					&& c.get("userInfoId").getAsInt() == userId));
		}
		// 再点一次取消收藏
		row = list.adapter.getView(0, null, list.listView);
		row.findViewById(R.id.im_experience_reply).performClick();
		assertTrue(TestHosts.runUntil(() -> list.experienceList.get(0).getIsCollect() == 0, 15000));
		synchronized (backend) {
			assertFalse(backend.table("collect").stream().anyMatch(c -> c.get("typeId").getAsInt() == match
					&& c.get("userInfoId").getAsInt() == userId));
		}
		// A fresh search for the same word still leaves out the non-matching experience.
		assertFalse(ids(results(search(1, word, 0, 0, word))).contains(other));
	}

	@Test
	public void aSearchThatTheSystemRecreatesSearchesTheSameWordAgain() throws Exception {
		String word = "w" + random.nextInt(1000000);
		int match = experience(userId + 1, "about " + word + " here", "", 0);
		ActivityController<SeachActivity> c = Robolectric.buildActivity(SeachActivity.class, search(1, word, 0, 0, word)).setup();
		screens.add(c);
		// recreate() destroys and rebuilds the activity, so the fragment is read back from the
		// fragment manager instead of the old activity field.
		c.recreate();
		SeachExpFragment list = (SeachExpFragment) c.get().getSupportFragmentManager().getFragments().get(0);
		// This waits for a non-empty list as well, since the rebuilt fragment must load the same
		// word again.
		assertTrue(TestHosts.runUntil(() -> list.adapter != null && list.emptyText.getText().length() > 0
				&& !list.experienceList.isEmpty(), 15000));
		assertEquals(java.util.Arrays.asList(match), ids(list));
	}

	@Test
	public void aTextOnlyResultShowsItsActionRow() throws Exception {
		String word = "a" + random.nextInt(1000000);
		experience(userId + 1, "只有文字 " + word, "", 0);
		SeachExpFragment list = results(search(1, word, 0, 0, word));
		View row = list.adapter.getView(0, null, list.listView);
		// Measures the row at an exact 480 px width with unbounded height, so zero widths reveal
		// controls that were squeezed out.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		for (int id : new int[] { R.id.tv_experience_like_count, R.id.im_experience_like, R.id.im_experience_comment,
				R.id.im_experience_reply, R.id.im_experience_forward }) {
			// Walks from each control up to the row, requiring every view on the way to be
			// visible, not only the control itself.
			for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
				assertEquals(View.VISIBLE, v.getVisibility());
			}
			assertTrue(row.findViewById(id).getMeasuredWidth() > 0);
		}
		// With no likes, the count label shows the fixed comment text instead of a number.
		assertEquals("评论", ((TextView) row.findViewById(R.id.tv_experience_like_count)).getText().toString());
	}

	@Test
	public void praisingAResultMarksItAndListsThePraiser() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		String word = "p" + random.nextInt(1000000);
		int match = experience(userId + 1, "praise " + word, "", 0);
		SeachExpFragment list = results(search(1, word, 0, 0, word));
		// The control with id im_experience_forward sends the praise in this list.
		list.adapter.getView(0, null, list.listView).findViewById(R.id.im_experience_forward).performClick();
		assertTrue(TestHosts.runUntil(() -> list.experienceList.get(0).getIsPraise() == 1, 15000));
		// The praiser must be first in the item's praise list and the count must rise from 0 to 1.
		assertEquals(userId, list.experienceList.get(0).getPraiseList().get(0).getUserInfoId());
		assertEquals(1, list.experienceList.get(0).getPraiseCount());
		synchronized (backend) {
			assertTrue(backend.table("praise").stream().anyMatch(p -> p.get("typeId").getAsInt() == match
					&& p.get("userInfoId").getAsInt() == userId));
		}
	}

	@Test
	public void loggedOutCollectOpensTheLoginScreen() throws Exception {
		String word = "l" + random.nextInt(1000000);
		// The user id is still 0 from setup, so collecting must start the login screen instead of
		// sending a request.
		experience(userId, word, "", 0);
		SeachExpFragment list = results(search(1, word, 0, 0, word));
		list.adapter.getView(0, null, list.listView).findViewById(R.id.im_experience_reply).performClick();
		TestHosts.runUntil(() -> false, 100);
		assertEquals(com.talridex.activity.LoginUserActivity.class.getName(),
				next(list.getActivity()).getComponent().getClassName());
	}

	@Test
	public void deletingOnesOwnExperienceRemovesItFromTheListAndTheStore() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		String word = "d" + random.nextInt(1000000);
		int own = experience(userId, word, "", 0);
		SeachExpFragment list = results(search(1, word, 0, 0, word));
		assertEquals(1, list.experienceList.size());
		((com.talridex.adapter.SeachExpAdapter) list.adapter).showDeleteDialog(0);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The confirm button is found by its text inside the dialog's decor view.
		findText(dialog.getWindow().getDecorView(), "确定").performClick();
		assertTrue(TestHosts.runUntil(() -> list.experienceList.isEmpty(), 15000));
		// The row must be gone from the backend store as well as from the list.
		assertNull(backend.find("experience", "experienceId", own));
		// Once the list is empty, the header shows again.
		assertEquals(View.VISIBLE, list.headerLayout.getVisibility());
	}

	@Test
	public void noMatchShowsTheEmptyStateAndAFailedSearchTheErrorState() throws Exception {
		// A random word that no experience contains, so the empty state text is expected.
		SeachExpFragment empty = results(search(1, "none" + random.nextInt(1000000), 0, 0, "x"));
		assertTrue(empty.experienceList.isEmpty());
		assertEquals("暂无相关体验", empty.emptyText.getText().toString());
		assertEquals(View.VISIBLE, empty.headerLayout.getVisibility());

		// The same unreachable-host switch as in the cached-tags test, so this search fails and
		// shows the load-failed string.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wk_host", "http://127.0.0.1:9/").commit();
		ReConnectService.loadLoginConfig(app);
		SeachExpFragment failed = results(search(1, "any", 0, 0, "any"));
		assertEquals(app.getString(R.string.loaing_failed), failed.emptyText.getText().toString());
		assertEquals(View.VISIBLE, failed.headerLayout.getVisibility());
	}

	@Test
	public void theCitySearchFindsByCityAndThePickerSearchesAnotherCityByPrefix() throws Exception {
		WkCitys guangzhou = null;
		// The last entry with this name wins; null means the city table lacks it.
		for (WkCitys city : CityRepository.getCitys(app)) {
			if ("广州市".equals(city.getCityName())) {
				guangzhou = city;
			}
		}
		assertNotNull(guangzhou);
		// The Shenzhen experience carries the city name as a prefix of its address; the other is
		// posted without an address.
		int inShenzhen = experience(userId, "city " + random.nextInt(100000), "深圳市南山区" + random.nextInt(1000), 0);
		int inGuangzhou = experience(userId, "city " + random.nextInt(100000), "", 0);
		// 体验按发布时的 areaId 归入城市
		backend.find("experience", "experienceId", inGuangzhou).addProperty("areaId", guangzhou.getCityId());
		SeachFragment seach = openTab();
		seach.getActivity().findViewById(R.id.main_layout_home_top_nearby).performClick();
		Intent nearby = next(seach.getActivity());
		SeachActivity activity = open(SeachActivity.class, nearby);
		SeachExpFragment list = activity.expFragment;
		// Waits only for the adapter and the end of loading, as in results(), but without checking
		// the list view's adapter.
		assertTrue(TestHosts.runUntil(() -> list.adapter != null && list.emptyText.getText().length() > 0, 15000));
		assertTrue(ids(list).contains(inShenzhen));
		assertFalse(ids(list).contains(inGuangzhou));

		activity.findViewById(R.id.top_city).performClick();
		Intent pick = next(activity);
		assertEquals(ABCCitysActivity.class.getName(), pick.getComponent().getClassName());
		ABCCitysActivity picker = open(ABCCitysActivity.class, pick);
		ListView cities = (ListView) picker.findViewById(R.id.ablistview);
		// More than 100 rows shows that the full city list has loaded.
		assertTrue(TestHosts.runUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 100, 15000));
		// the search row above the cities picks nothing
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		assertFalse(picker.isFinishing());
		((TextView) picker.findViewById(R.id.contacter_seach)).setText("广州");
		// Filtering by the prefix leaves two rows, the search row and Guangzhou. That is why the
		// click below uses position 1.
		assertTrue(TestHosts.runUntil(() -> cities.getAdapter().getCount() == 2, 15000));
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		Intent picked = next(picker);
		// The picked city starts a status 2 search whose areaId and title are Guangzhou's.
		assertEquals(2, picked.getSerializableExtra("status"));
		assertEquals(guangzhou.getCityId(), picked.getSerializableExtra("areaId"));
		assertEquals("广州市", picked.getSerializableExtra("title"));
		SeachExpFragment inCity = results(picked);
		assertFalse(ids(inCity).contains(inShenzhen));
		assertTrue(ids(inCity).contains(inGuangzhou));
	}

	@Test
	public void theMenuRefreshesScansAndPostsAfterLogin() throws Exception {
		String word = "m" + random.nextInt(1000000);
		// The title carries a leading hash mark, which the topic intent later reuses.
		SeachActivity activity = open(SeachActivity.class, search(1, word, 0, 0, "#" + word));
		SeachExpFragment list = activity.expFragment;
		assertTrue(TestHosts.runUntil(() -> list.emptyText.getText().length() > 0, 15000));
		assertTrue(list.experienceList.isEmpty());
		// popupView is private, so reflection reads the menu's view to click its items.
		java.lang.reflect.Field popupField = SeachActivity.class.getDeclaredField("popupView");
		popupField.setAccessible(true);
		View popup = (View) popupField.get(activity);

		// 刷新：新发的体验出现
		int posted = experience(userId, word, "", 0);
		// A key-up on the menu key shows the popup whose items are clicked below.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		popup.findViewById(R.id.item_one).performClick();
		assertTrue(TestHosts.runUntil(() -> ids(list).contains(posted), 15000));

		popup.findViewById(R.id.item_two).performClick();
		assertEquals(com.talridex.activity.ErcodeScanActivity.class.getName(), next(activity).getComponent().getClassName());
		// Still logged out here, so posting a topic opens the login screen first.
		popup.findViewById(R.id.item_three).performClick();
		assertEquals(com.talridex.activity.LoginUserActivity.class.getName(), next(activity).getComponent().getClassName());

		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		popup.findViewById(R.id.item_three).performClick();
		Intent topic = next(activity);
		assertTrue(topic.getComponent().getClassName().endsWith(".AddTopicActivity"));
		// The title gets a closing hash mark: a title of #m12 gives the topic title #m12#.
		assertEquals("#" + word + "#", topic.getStringExtra("topicTitle"));
		popup.findViewById(R.id.item_four).performClick();
		assertTrue(next(activity).getComponent().getClassName().endsWith(".AddExpActivity"));
	}
}
