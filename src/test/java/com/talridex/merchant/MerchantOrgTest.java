package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The merchant organisation: departments, employees and the permissions given to them. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrgTest {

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
		merchantId = server.nextId();
		LoginSuccessInfo.getInstance(app).setMerchantId(merchantId);
		LoginSuccessInfo.getInstance(app).setUserId(server.nextId());
	}

	/** The logged-in merchant holds exactly these permission ids. */
	private void permissions(int... ids) {
		List<Auth> auths = new ArrayList<Auth>();
		auths.add(new Auth(-1, 0, "", ""));
		for (int id : ids) {
			auths.add(new Auth(id, id / 100, "权限" + id, "组"));
		}
		LoginSuccessInfo.getInstance(app).setAuthMap(auths);
	}

	private boolean broadcast(String action) {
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
		merchant.addProperty("auditStatus", 3);
		server.table("merchant").add(merchant);
		permissions(1101);
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		TestHosts.runUntil(() -> false, 300);
		home.findViewById(R.id.merchant_org_layout).performClick();
		assertTrue(TestHosts.runUntil(() -> home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container) instanceof MerchantOrganizationFragment, 10000));
		Dept main = MerchantMainFragment.getInstance().getDeptInfo();
		assertEquals("店" + merchantId, main.getName());

		Intent intent = new Intent(app, MerchantNewDeptActivity.class).putExtra("deptMain", main);
		MerchantNewDeptActivity refused = Robolectric.buildActivity(MerchantNewDeptActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.txt_merchant_no_auth), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		permissions(1101, 1102);
		MerchantNewDeptActivity screen = Robolectric.buildActivity(MerchantNewDeptActivity.class, intent).setup().get();
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertEquals(app.getString(R.string.txt_merchant_dept_name_isnull), ShadowToast.getTextOfLatestToast());
		String name = "销售部" + RANDOM.nextInt(100000);
		((EditText) screen.findViewById(R.id.txt_merchant_dept_name)).setText(name);
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		JsonObject dept = server.find("dept", "name", name);
		assertNotNull(dept);
		assertEquals(merchantId, dept.get("merchantId").getAsInt());
		assertEquals(main.getDeptId(), dept.get("parentId").getAsInt());
		assertTrue(broadcast("refresh_new_item"));
		MerchantOrganizationFragment org = MerchantOrganizationFragment.getInstance();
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
	}

	@Test
	public void newEmployeeInADepartmentGetsALoginAccount() throws Exception {
		JsonObject row = new JsonObject();
		row.addProperty("deptId", server.nextId());
		row.addProperty("merchantId", merchantId);
		row.addProperty("parentId", 0);
		row.addProperty("name", "后厨" + RANDOM.nextInt(100000));
		server.table("dept").add(row);
		Dept dept = new Gson().fromJson(row, Dept.class);
		permissions(1106);
		MerchantNewEmployeeActivity screen = Robolectric.buildActivity(MerchantNewEmployeeActivity.class,
				new Intent(app, MerchantNewEmployeeActivity.class).putExtra("deptMain", dept)).setup().get();
		String phone = "139" + (10000000 + RANDOM.nextInt(89999999));
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_nickname)).setText("小王");
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_phone)).setText("12345");
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_password)).setText("abc12345");
		((EditText) screen.findViewById(R.id.txt_merchant_dept_name)).setText("王五");
		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_duty)).setText("厨师");
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertEquals(app.getString(R.string.txt_merchant_employee_phone_inform), ShadowToast.getTextOfLatestToast());
		assertNull(server.find("employee", "name", "王五"));

		((EditText) screen.findViewById(R.id.txt_merchant_new_employee_phone)).setText(phone);
		screen.findViewById(R.id.btn_merchant_submit_new_dept).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		JsonObject employee = server.find("employee", "phone", phone);
		assertNotNull(employee);
		assertEquals(row.get("deptId").getAsInt(), employee.get("deptId").getAsInt());
		assertEquals(4, employee.get("role").getAsInt());
		JsonObject user = server.find("user", "phone", phone);
		assertEquals("abc12345", user.get("password").getAsString());
		assertEquals(employee.get("userId"), user.get("userId"));
	}

	@Test
	public void permissionGivenToAnEmployeeIsWhatTheEmployeeLoadsAtLogin() throws Exception {
		int me = 20000 + RANDOM.nextInt(700000);
		registerAndLogin(me);
		int firstAuth = com.talridex.menu.MenuConfig.menuIds[0];
		JsonObject employee = new JsonObject();
		employee.addProperty("employeeId", server.nextId());
		employee.addProperty("userId", server.nextId());
		employee.addProperty("merchantId", merchantId);
		employee.addProperty("deptId", 0);
		employee.addProperty("name", "赵六");
		employee.add("authList", new com.google.gson.JsonArray());
		server.table("employee").add(employee);
		ArrayList<Auth> deptAuths = new ArrayList<Auth>();
		deptAuths.add(new Auth(firstAuth, 10, "查询公告", "公告"));
		Intent intent = new Intent(app, MerchantSetAuthActivity.class).putParcelableArrayListExtra("authMains", deptAuths)
				.putParcelableArrayListExtra("auths", new ArrayList<Auth>()).putExtra("id", employee.get("userId").getAsInt())
				.putExtra("name", "赵六").putExtra("type", 1);
		permissions(1104);
		MerchantSetAuthActivity refused = Robolectric.buildActivity(MerchantSetAuthActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.wuquansheizhi), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		permissions(1108);
		MerchantSetAuthActivity screen = Robolectric.buildActivity(MerchantSetAuthActivity.class, intent).setup().get();
		((CheckBox) screen.findViewById(R.id.merchant_set_auth_shangpin_check1)).setChecked(true);
		screen.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		assertTrue(broadcast("refresh_old_item_auth"));
		List<Auth> loaded = com.talridex.api.RequestApi.requestUserAuthList(app, employee.get("userId").getAsInt()).getList();
		assertEquals(1, loaded.size());
		assertEquals(firstAuth, loaded.get(0).getAuthId());
		com.talridex.xmpp.XmppConnectionManager.getInstance().disconnect();
	}

	/** The merchant's own XMPP login on prosody (the permission screen sends only while logged in). */
	private void registerAndLogin(int me) throws Exception {
		org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled);
		org.jivesoftware.smack.XMPPConnection plain = new org.jivesoftware.smack.XMPPConnection(config);
		plain.connect();
		new org.jivesoftware.smack.AccountManager(plain).createAccount(String.valueOf(me), "secret" + me);
		plain.disconnect();
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("user_id", me)
				.putString("user_login_name", String.valueOf(me))
				.putString("user_login_password", "secret" + me).commit();
		com.talridex.service.ReConnectService.loadLoginConfig(app);
		org.jivesoftware.smack.XMPPConnection connection = com.talridex.xmpp.XmppConnectionManager.getInstance()
				.connect(app, com.talridex.service.ReConnectService.getLoginConfig(app));
		connection.connect();
		connection.login(String.valueOf(me), "secret" + me, com.talridex.xmpp.XmppConnectionManager.appName);
	}
}
