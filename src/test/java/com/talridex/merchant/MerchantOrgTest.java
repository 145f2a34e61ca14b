/*
 * Robolectric tests that drive the merchant organisation screens (new department, new employee,
 * setting permissions, renaming and deleting a department, a sub-department's own list, an
 * employee's info screen) against the local BackendServer and then check the rows it holds.
 * hosts() gives every test a fresh merchant id and user id from the backend. Tests seed rows
 * through server.table(...), set the logged-in permissions with permissions(...), build
 * activities, click views, and poll with TestHosts.runUntil while background requests finish.
 * Permission rules are tested by opening or acting on a screen with too few ids, expecting a
 * toast, then granting more ids and repeating.
 */
package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.stub.BackendServer;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The merchant organisation: departments, employees and the permissions given to them. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrgTest {

	/**
	 * Random suffixes keep names, phones and account ids apart between tests, because the one
	 * backend serves the whole run and rows from earlier tests stay in it.
	 */
	private static final Random RANDOM = new Random();
	private Application app;
	private BackendServer server;
	private int merchantId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		server = TestHosts.backend();
		// A new merchant id per test means rows seeded or saved here are not mixed with an earlier
		// test's merchant, department or employee rows.
		merchantId = server.nextId();
		LoginSuccessInfo.getInstance(app).setMerchantId(merchantId);
		LoginSuccessInfo.getInstance(app).setUserId(server.nextId());
	}

	/** The logged-in merchant holds exactly these permission ids. */
	private void permissions(int... ids) {
		// Replaces the whole permission list, so a later call takes away ids granted by an earlier
		// one; the tests rely on this to go from refused to allowed on the same screen.
		List<Auth> auths = new ArrayList<Auth>();
		// A fixed entry with id -1 and group 0 always comes first, ahead of the granted ids.
		auths.add(new Auth(-1, 0, "", ""));
		for (int id : ids) {
			// The group is the id divided by 100 in integer arithmetic, so 1101 and 1108 both fall
			// in group 11.
			auths.add(new Auth(id, id / 100, "权限" + id, "组"));
		}
		LoginSuccessInfo.getInstance(app).setAuthMap(auths);
	}

	private boolean broadcast(String action) {
		// Scans every broadcast the app has sent so far in this test, not only the latest, and
		// returns true at the first intent with the matching action.
		for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void organisationTileOpensTheMainDepartmentWhereANewDepartmentIsSaved() throws Exception {
		JsonObject merchant = new JsonObject();
		merchant.addProperty("merchantId", merchantId);
		merchant.addProperty("merchantName", "店" + merchantId);
		// Audit status 3 is stored on the seeded merchant row as the tests' merchant home expects;
		// the value is used as is.
		merchant.addProperty("auditStatus", 3);
		server.table("merchant").add(merchant);
		permissions(1101);
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		// The condition is always false, so this just runs the main looper for about 300 ms to let
		// the home screen's startup loads land; the result is ignored.
		TestHosts.runUntil(() -> false, 300);
		home.findViewById(R.id.merchant_org_layout).performClick();
		assertTrue(TestHosts.runUntil(() -> home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container) instanceof MerchantOrganizationFragment, 10000));
		// The main department comes from the shared home fragment, and its name must equal the
		// seeded merchant name.
		Dept main = MerchantMainFragment.getInstance().getDeptInfo();
		assertEquals("店" + merchantId, main.getName());

		Intent intent = new Intent(app, MerchantNewDeptActivity.class).putExtra("deptMain", main);
		// With only 1101 granted, the new-department screen shows the no-auth toast and finishes
		// right after setup.
		MerchantNewDeptActivity refused = Robolectric.buildActivity(MerchantNewDeptActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.txt_merchant_no_auth), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		permissions(1101, 1102);
		MerchantNewDeptActivity screen = Robolectric.buildActivity(MerchantNewDeptActivity.class, intent).setup().get();
		// Submitting with the name still empty shows the empty-name toast and does not save.
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertEquals(app.getString(R.string.txt_merchant_dept_name_isnull), ShadowToast.getTextOfLatestToast());
		String name = "销售部" + RANDOM.nextInt(100000);
		((EditText) screen.findViewById(R.id.txt_merchant_dept_name)).setText(name);
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		// The screen finishes only after the save request returns, so waiting on isFinishing also
		// waits for the backend row.
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		JsonObject dept = server.find("dept", "name", name);
		assertNotNull(dept);
		assertEquals(merchantId, dept.get("merchantId").getAsInt());
		// The new department's parentId must equal the main department's id, which ties it under
		// the merchant's top department.
		assertEquals(main.getDeptId(), dept.get("parentId").getAsInt());
		assertTrue(broadcast("refresh_new_item"));
		MerchantOrganizationFragment org = MerchantOrganizationFragment.getInstance();
		// Polls a copy of the organisation list until the new name appears, because the list is
		// reloaded in the background after the refresh_new_item broadcast.
		assertTrue(TestHosts.runUntil(() -> {
			if (org.items != null) {
				for (com.talridex.entity.OrganizationItem item : new ArrayList<com.talridex.entity.OrganizationItem>(org.items)) {
					if (name.equals(item.getName())) {
						return true;
					}
				}
			}
			return false;
		}, 10000));

		// 返回键：子页面离开，回到商户首页
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TestHosts.runUntil(() -> home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container) instanceof MerchantMainFragment, 5000));
	}

	@Test
	public void newEmployeeInADepartmentGetsALoginAccount() throws Exception {
		JsonObject row = new JsonObject();
		// A top-level department row with parentId 0 and a random name, parsed into a Dept with
		// Gson so it can go into the intent.
		row.addProperty("deptId", server.nextId());
		row.addProperty("merchantId", merchantId);
		row.addProperty("parentId", 0);
		row.addProperty("name", "后厨" + RANDOM.nextInt(100000));
		server.table("dept").add(row);
		Dept dept = new Gson().fromJson(row, Dept.class);
		permissions(1106);
		MerchantNewEmployeeActivity screen = Robolectric.buildActivity(MerchantNewEmployeeActivity.class,
				new Intent(app, MerchantNewEmployeeActivity.class).putExtra("deptMain", dept)).setup().get();
		// nextInt(89999999) gives 0 to 89999998, so the eight digits run from 10000000 to 99999998
		// and the phone always has 11 digits, for example 13910000000.
		String phone = "139" + (10000000 + RANDOM.nextInt(89999999));
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_nickname)).setText("小王");
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_phone)).setText("12345");
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_password)).setText("abc12345");
		((EditText) screen.findViewById(R.id.txt_merchant_dept_name)).setText("王五");
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_duty)).setText("厨师");
		// The five-digit phone "12345" is refused with the phone toast. Nothing is saved, which is
		// checked by looking up the name typed into the txt_merchant_dept_name field.
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertEquals(app.getString(R.string.txt_merchant_employee_phone_inform), ShadowToast.getTextOfLatestToast());
		assertNull(server.find("employee", "name", "王五"));

		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_phone)).setText(phone);
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		JsonObject employee = server.find("employee", "phone", phone);
		assertNotNull(employee);
		assertEquals(row.get("deptId").getAsInt(), employee.get("deptId").getAsInt());
		// The saved employee row must carry role 4 and the department id from the intent.
		assertEquals(4, employee.get("role").getAsInt());
		// A user row is created with the same phone; its password is the one typed, and its userId
		// equals the employee row's userId, which links the two.
		JsonObject user = server.find("user", "phone", phone);
		assertEquals("abc12345", user.get("password").getAsString());
		assertEquals(employee.get("userId"), user.get("userId"));
	}

	@Test
	public void permissionGivenToAnEmployeeIsWhatTheEmployeeLoadsAtLogin() throws Exception {
		// The range 20000 to 719999 is used both as the user id in preferences and as the XMPP
		// account name.
		int me = 20000 + RANDOM.nextInt(700000);
		// The permission screen sends only while logged in, so the XMPP login has to come before
		// the screen is built.
		registerAndLogin(me);
		// The sixth box of the second group stands for the tenth permission of the catalogue.
		int addEmployee = com.talridex.menu.MenuConfig.menuIds[9];
		JsonObject employee = new JsonObject();
		employee.addProperty("employeeId", server.nextId());
		employee.addProperty("userId", server.nextId());
		employee.addProperty("merchantId", merchantId);
		employee.addProperty("deptId", 0);
		employee.addProperty("name", "赵六");
		employee.add("authList", new com.google.gson.JsonArray());
		server.table("employee").add(employee);
		ArrayList<Auth> deptAuths = new ArrayList<Auth>();
		deptAuths.add(new Auth(addEmployee, 11, "添加员工", "组织架构"));
		// type 1 with id set to the employee's userId marks the target of the permissions;
		// "authMains" holds the one permission offered and "auths" the ones already held, here
		// none.
		Intent intent = new Intent(app, MerchantSetAuthActivity.class).putParcelableArrayListExtra("authMains", deptAuths)
				.putParcelableArrayListExtra("auths", new ArrayList<Auth>()).putExtra("id", employee.get("userId").getAsInt())
				.putExtra("name", "赵六").putExtra("type", 1);
		permissions(1104);
		// Granted only 1104, the screen shows the wuquansheizhi toast and finishes.
		MerchantSetAuthActivity refused = Robolectric.buildActivity(MerchantSetAuthActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.wuquansheizhi), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		permissions(1108);
		MerchantSetAuthActivity screen = Robolectric.buildActivity(MerchantSetAuthActivity.class, intent).setup().get();
		// The box's text and its group box's text are checked first, so the test fails if the
		// offered permission lands on a different box.
		CheckBox box = (CheckBox) screen.findViewById(R.id.merchant_set_auth_caiwu_check6);
		assertEquals("添加员工", box.getText().toString());
		assertEquals("组织架构", ((CheckBox) screen.findViewById(R.id.merchant_set_auth_caiwu_check)).getText().toString());
		box.setChecked(true);
		// The top-right text saves; the screen finishes once the request returns and then
		// broadcasts refresh_old_item_auth.
		screen.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		assertTrue(broadcast("refresh_old_item_auth"));
		// Reads the permissions back through the same API call used at login, so the check covers
		// what the employee would load: exactly one permission, the one ticked.
		List<Auth> loaded = com.talridex.api.RequestApi.requestUserAuthList(app, employee.get("userId").getAsInt()).getList();
		assertEquals(1, loaded.size());
		assertEquals(addEmployee, loaded.get(0).getAuthId());
		// The XMPP connection comes from the shared getInstance() manager, so it is closed here so
		// that later tests do not start with this login still open.
		com.talridex.xmpp.XmppConnectionManager.getInstance().disconnect();
	}

	/** A fresh merchant home: the shared home fragment of an earlier test's home is let go first. */
	private MerchantActivity home() throws Exception {
		// The activity passed to release is built but never set up.
		MerchantMainFragment.getInstance().release(Robolectric.buildActivity(MerchantActivity.class).get());
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		// Idles the main looper for about 300 ms, as in the first test, before the tile is
		// clicked.
		TestHosts.runUntil(() -> false, 300);
		return home;
	}

	/** The merchant's home with its organisation tile opened, the list loaded with the given names. */
	private MerchantOrganizationFragment openOrganisation(MerchantActivity home, String... names) throws Exception {
		// Clicking the organisation tile swaps the fragment container to
		// MerchantOrganizationFragment; the wait then covers the list's own background load.
		home.findViewById(R.id.merchant_org_layout).performClick();
		assertTrue(TestHosts.runUntil(() -> home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container) instanceof MerchantOrganizationFragment, 10000));
		MerchantOrganizationFragment org = MerchantOrganizationFragment.getInstance();
		// Waits for the last of the given names only, so at least one name must be passed; with
		// none, names.length - 1 is -1 and the array access throws.
		assertTrue(TestHosts.runUntil(() -> row(org, names[names.length - 1]) >= 0, 10000));
		return org;
	}

	private static int row(MerchantOrganizationFragment org, String name) {
		if (org.items != null) {
			// Scans a copy of items so a background reload that changes the list does not disturb
			// the loop; the first matching index is returned, or -1 when the list is null or the
			// name is absent.
			List<com.talridex.entity.OrganizationItem> items = new ArrayList<com.talridex.entity.OrganizationItem>(org.items);
			for (int i = 0; i < items.size(); i++) {
				if (name.equals(items.get(i).getName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/** A merchant with its main department, a sub-department and an employee in the main department. */
	private JsonObject[] organisation(String deptName, String employeeName) {
		// Seeds four rows: the merchant, a main department named after it, a sub-department under
		// it, and an employee in the main department. Only the sub-department (index 0) and the
		// employee (index 1) are returned.
		JsonObject merchant = new JsonObject();
		merchant.addProperty("merchantId", merchantId);
		merchant.addProperty("merchantName", "店" + merchantId);
		merchant.addProperty("auditStatus", 3);
		server.table("merchant").add(merchant);
		JsonObject main = new JsonObject();
		main.addProperty("deptId", server.nextId());
		main.addProperty("merchantId", merchantId);
		main.addProperty("parentId", 0);
		main.addProperty("name", "店" + merchantId);
		// The main department carries one permission, 1001, while the sub-department and employee
		// start with empty authList arrays.
		JsonArray mainAuths = new JsonArray();
		JsonObject auth = new JsonObject();
		auth.addProperty("authId", 1001);
		auth.addProperty("name", "查询公告");
		mainAuths.add(auth);
		main.add("authList", mainAuths);
		server.table("dept").add(main);
		JsonObject dept = new JsonObject();
		dept.addProperty("deptId", server.nextId());
		dept.addProperty("merchantId", merchantId);
		dept.add("parentId", main.get("deptId"));
		dept.addProperty("name", deptName);
		dept.add("authList", new JsonArray());
		server.table("dept").add(dept);
		JsonObject employee = new JsonObject();
		employee.addProperty("employeeId", server.nextId());
		employee.addProperty("userId", server.nextId());
		employee.addProperty("merchantId", merchantId);
		employee.add("deptId", main.get("deptId"));
		employee.addProperty("name", employeeName);
		employee.addProperty("nickname", "小" + employeeName);
		// Same phone rule as above: 138 plus eight digits between 10000000 and 99999998.
		employee.addProperty("phone", "138" + (10000000 + RANDOM.nextInt(89999999)));
		employee.addProperty("duty", "店员");
		employee.add("authList", new JsonArray());
		server.table("employee").add(employee);
		return new JsonObject[] { dept, employee };
	}

	@Test
	public void aDepartmentIsRenamedFromItsRowMenuAndDeletedOnlyWithThePermission() throws Exception {
		String name = "仓储部" + RANDOM.nextInt(100000);
		JsonObject dept = organisation(name, "钱七")[0];
		// 1101 with 1104 allows the rename path; the delete attempt below must then be refused.
		permissions(1101, 1104);
		MerchantActivity home = home();
		MerchantOrganizationFragment org = openOrganisation(home, name);

		// getView builds a fresh row view for that position; clicking its mark opens the row's
		// menu dialog, and message_one in it starts the edit screen.
		org.adapter.getView(row(org, name), null, org.listView).findViewById(R.id.list_item_contacts_mark).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_one).performClick();
		// Runs the looper for about 200 ms so the start of the edit screen is recorded before it
		// is read.
		TestHosts.runUntil(() -> false, 200);
		Intent edit = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantNewDeptActivity.class.getName(), edit.getComponent().getClassName());
		MerchantNewDeptActivity screen = Robolectric.buildActivity(MerchantNewDeptActivity.class, edit).setup().get();
		String renamed = "物流部" + RANDOM.nextInt(100000);
		((EditText) screen.findViewById(R.id.txt_merchant_dept_name)).setText(renamed);
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		// The rename updates the same deptId row in place rather than adding a row.
		assertEquals(renamed, server.find("dept", "deptId", dept.get("deptId").getAsInt()).get("name").getAsString());
		assertTrue(TestHosts.runUntil(() -> row(org, renamed) >= 0, 10000));

		// Delete is chosen, then confirmed. With 1104 but not 1103 the no-authority toast appears,
		// and the row stays in the backend.
		org.adapter.getView(row(org, renamed), null, org.listView).findViewById(R.id.list_item_contacts_mark).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertEquals(app.getString(R.string.title_no_authority), ShadowToast.getTextOfLatestToast());
		assertNotNull(server.find("dept", "deptId", dept.get("deptId").getAsInt()));

		// Swapping 1104 for 1103 lets the same menu path delete. The wait ends when the renamed
		// row leaves the list, and the backend row is gone.
		permissions(1101, 1103);
		org.adapter.getView(row(org, renamed), null, org.listView).findViewById(R.id.list_item_contacts_mark).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> row(org, renamed) < 0, 10000));
		assertNull(server.find("dept", "deptId", dept.get("deptId").getAsInt()));
	}

	@Test
	public void aSubDepartmentOpensFromItsRowWithItsOwnEmployeesAndOneIsDeletedThere() throws Exception {
		String deptName = "门店部" + RANDOM.nextInt(100000);
		JsonObject dept = organisation(deptName, "周九")[0];
		String name = "吴十" + RANDOM.nextInt(100000);
		JsonObject employee = new JsonObject();
		employee.addProperty("employeeId", server.nextId());
		employee.addProperty("userId", server.nextId());
		employee.addProperty("merchantId", merchantId);
		// This employee sits in the sub-department, so the main list must not show it, while the
		// sub-department's own screen must show it alone.
		employee.add("deptId", dept.get("deptId"));
		employee.addProperty("name", name);
		employee.add("authList", new JsonArray());
		server.table("employee").add(employee);
		permissions(1101, 1105, 1107);
		MerchantActivity home = home();
		MerchantOrganizationFragment org = openOrganisation(home, deptName);
		assertTrue(row(org, name) < 0);

		// A click on the row itself, not on its mark, starts MerchantChildOrganizationActivity for
		// that department.
		org.adapter.getView(row(org, deptName), null, org.listView).performClick();
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantChildOrganizationActivity.class.getName(), open.getComponent().getClassName());
		MerchantChildOrganizationActivity child = Robolectric.buildActivity(MerchantChildOrganizationActivity.class, open).setup().get();
		// Exactly one item is expected: organisation()'s employee is in the main department, so
		// only the employee added above belongs here.
		assertTrue(TestHosts.runUntil(() -> child.items != null && child.items.size() == 1, 10000));
		assertEquals(name, child.items.get(0).getName());
		child.adapter.getView(0, null, child.listView).findViewById(R.id.list_item_contacts_mark).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		// After the confirmed delete the child list empties and the backend employee row is gone,
		// with 1107 granted.
		assertTrue(TestHosts.runUntil(() -> child.items.isEmpty(), 10000));
		assertNull(server.find("employee", "employeeId", employee.get("employeeId").getAsInt()));
	}

	@Test
	public void anEmployeeOpenedFromTheListIsEditedAndDeletedFromItsInfoScreen() throws Exception {
		String name = "孙八" + RANDOM.nextInt(100000);
		JsonObject employee = organisation("采购部" + RANDOM.nextInt(100000), name)[1];
		// The head image points at a path on the backend, and the row's avatar load must use it.
		employee.addProperty("headImage", server.url() + "files/head.png");
		permissions(1101, 1105, 1108);
		MerchantActivity home = home();
		MerchantOrganizationFragment org = openOrganisation(home, name);

		View row = org.adapter.getView(row(org, name), null, org.listView);
		String avatar = com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.getLoadingUriForView((android.widget.ImageView) row.findViewById(R.id.list_item_contacts_icon));
		// Only a prefix is compared, so anything the loader appends after the path still passes; a
		// null URI fails with the URI as message.
		assertTrue(avatar, avatar != null && avatar.startsWith(server.url() + "files/head.png"));
		row.performClick();
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantEmployeeInfoActivity.class.getName(), open.getComponent().getClassName());
		MerchantEmployeeInfoActivity info = Robolectric.buildActivity(MerchantEmployeeInfoActivity.class, open).setup().get();
		assertEquals(name, ((TextView) info.findViewById(R.id.employeeInfoNameText)).getText().toString());
		// btn_right opens a popup menu; layoutAdd in it starts the edit screen for this employee.
		info.findViewById(R.id.btn_right).performClick();
		android.widget.PopupWindow menu = Shadows.shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.layoutAdd).performClick();
		Intent edit = Shadows.shadowOf(info).getNextStartedActivity();
		assertEquals(MerchantNewEmployeeActivity.class.getName(), edit.getComponent().getClassName());
		MerchantNewEmployeeActivity screen = Robolectric.buildActivity(MerchantNewEmployeeActivity.class, edit).setup().get();
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_duty)).setText("店长");
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		// The edited duty is saved on the same employeeId row.
		assertEquals("店长", server.find("employee", "employeeId", employee.get("employeeId").getAsInt()).get("duty").getAsString());
		// the list's own reload after the edit ends before the delete, as a user's taps would wait for it
		assertTrue(TestHosts.runUntil(() -> row(org, name) >= 0 && "店长".equals(org.items.get(row(org, name)).getDuty()), 10000));

		// A new info screen is built from the same intent, so it starts from the employee as first
		// opened.
		MerchantEmployeeInfoActivity again = Robolectric.buildActivity(MerchantEmployeeInfoActivity.class, open).setup().get();
		again.findViewById(R.id.btn_right).performClick();
		// With 1108 but not 1107 the delete entry shows the no_permission toast and nothing is
		// removed.
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layoutDelete).performClick();
		assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
		permissions(1101, 1105, 1107);
		again.findViewById(R.id.btn_right).performClick();
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layoutDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		// With 1107 the delete is confirmed; the info screen finishes, the backend row goes, and
		// the organisation list drops the name.
		assertTrue(TestHosts.runUntil(again::isFinishing, 10000));
		assertNull(server.find("employee", "employeeId", employee.get("employeeId").getAsInt()));
		assertTrue(TestHosts.runUntil(() -> row(org, name) < 0, 10000));
	}

	/** The merchant's own XMPP login on prosody (the permission screen sends only while logged in). */
	private void registerAndLogin(int me) throws Exception {
		org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled);
		org.jivesoftware.smack.XMPPConnection plain = new org.jivesoftware.smack.XMPPConnection(config);
		plain.connect();
		new org.jivesoftware.smack.AccountManager(plain).createAccount(String.valueOf(me), "secret" + me);
		plain.disconnect();
		// The app reads its login name and password from these preference keys; loadLoginConfig
		// must run after the commit so the new values are used.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("user_id", me)
				.putString("user_login_name", String.valueOf(me))
				.putString("user_login_password", "secret" + me).commit();
		com.talridex.service.ReConnectService.loadLoginConfig(app);
		org.jivesoftware.smack.XMPPConnection connection = com.talridex.xmpp.XmppConnectionManager.getInstance()
				.connect(app, com.talridex.service.ReConnectService.getLoginConfig(app));
		// Connects and logs in through the app's shared manager with its appName resource, so app
		// code that checks the manager sees a live login.
		connection.connect();
		connection.login(String.valueOf(me), "secret" + me, com.talridex.xmpp.XmppConnectionManager.appName);
	}
}
