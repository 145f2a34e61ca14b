/*
 * Part of the backend stand-in (see BackendServer): the merchant organisation paths (departments,
 * employees and their permissions), answered from the tables "dept" (deptId, merchantId, parentId
 * (0 for a merchant's main department, made from its "merchant" row on first use),
 * name, createTime, authList), "employee" (employeeId, userId, merchantId, deptId, deptName, role 4,
 * phone, name, nickname, duty, createTime, authList; also read by index/index_start.do in Routes),
 * "user" (an employee's login account) and "merchantAuth" (the permission catalogue: authId,
 * moduleId, name, moduleName, as entity/Auth reads it; the app's menu/MenuConfig entries).
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class MerchantOrgRoutes {

	private MerchantOrgRoutes() {
	}

	private static String text(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static int number(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The catalogue rows of the posted authIds (an unknown id keeps only its id). */
	private static JsonArray auths(BackendServer s, JsonObject submit) {
		JsonArray out = new JsonArray();
		if (submit.has("authIds") && submit.get("authIds").isJsonArray()) {
			for (JsonElement id : submit.getAsJsonArray("authIds")) {
				JsonObject auth = s.find("merchantAuth", "authId", id.getAsInt());
				if (auth == null) {
					auth = new JsonObject();
					auth.addProperty("authId", id.getAsInt());
				}
				out.add(auth);
			}
		}
		return out;
	}

	/** The organisation lists page by row offset: pageIndex is the first row, pageSize the count. */
	private static JsonObject list(List<JsonObject> rows, JsonObject submit) {
		int from = Math.max(0, number(submit, "pageIndex"));
		int size = submit.has("pageSize") ? number(submit, "pageSize") : rows.size();
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i));
		}
		JsonObject reply = BackendServer.reply();
		reply.add("list", out);
		return reply;
	}

	/** A merchant's main department (parentId 0), made on first use with the merchant's name. */
	private static JsonObject mainDept(BackendServer s, int merchantId) {
		synchronized (s) {
			for (JsonObject dept : s.table("dept")) {
				if (dept.get("merchantId").getAsInt() == merchantId && dept.get("parentId").getAsInt() == 0) {
					return dept;
				}
			}
			JsonObject merchant = s.find("merchant", "merchantId", merchantId);
			JsonObject dept = new JsonObject();
			dept.addProperty("deptId", s.nextId());
			dept.addProperty("merchantId", merchantId);
			dept.addProperty("parentId", 0);
			dept.addProperty("name", merchant == null || !merchant.has("merchantName") ? ""
					: merchant.get("merchantName").getAsString());
			dept.addProperty("createTime", now());
			// 主部门持有商户的全部权限（权限目录 merchantAuth），子部门和员工从中分得
			JsonArray all = new JsonArray();
			for (JsonObject auth : s.table("merchantAuth")) {
				all.add(auth.deepCopy());
			}
			dept.add("authList", all);
			s.table("dept").add(dept);
			return dept;
		}
	}

	/** Sets deptId and deptName of an employee; deptId 0 is the merchant's main department. */
	private static void setDept(BackendServer s, JsonObject employee, int deptId) {
		JsonObject dept = deptId == 0 ? mainDept(s, employee.get("merchantId").getAsInt()) : s.find("dept", "deptId", deptId);
		if (dept != null) {
			employee.add("deptId", dept.get("deptId"));
			employee.add("deptName", dept.get("name"));
		}
	}

	static void install(BackendServer server) {
		// 权限目录：与 app 的菜单配置（menu/MenuConfig）是同一份
		for (int i = 0; i < com.talridex.menu.MenuConfig.menuIds.length; i++) {
			JsonObject auth = new JsonObject();
			auth.addProperty("authId", com.talridex.menu.MenuConfig.menuIds[i]);
			auth.addProperty("moduleId", com.talridex.menu.MenuConfig.menuLevels[i]);
			auth.addProperty("name", com.talridex.menu.MenuConfig.menuNames[i]);
			auth.addProperty("moduleName", com.talridex.menu.MenuConfig.menuGroups[i]);
			server.table("merchantAuth").add(auth);
		}
		// 部门列表：商户 merchantId 下父部门为 deptId 的部门；deptId 0 得到主部门
		server.route("merchant/merchant_deptList.do", (s, submit) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			if (number(submit, "deptId") == 0) {
				rows.add(mainDept(s, number(submit, "merchantId")));
				return list(rows, submit);
			}
			for (JsonObject dept : new ArrayList<JsonObject>(s.table("dept"))) {
				if (dept.get("merchantId").getAsInt() == number(submit, "merchantId")
						&& dept.get("parentId").getAsInt() == number(submit, "deptId")) {
					rows.add(dept);
				}
			}
			return list(rows, submit);
		});
		// 员工列表：商户 merchantId 下 deptId 部门的员工
		server.route("merchant/merchant_employeeList.do", (s, submit) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject employee : new ArrayList<JsonObject>(s.table("employee"))) {
				if (employee.has("merchantId") && employee.get("merchantId").getAsInt() == number(submit, "merchantId")
						&& employee.get("deptId").getAsInt() == number(submit, "deptId")) {
					rows.add(employee);
				}
			}
			return list(rows, submit);
		});
		// 新部门：名称在同一父部门下唯一
		server.route("merchant/merchant_saveDept.do", (s, submit) -> {
			String name = text(submit, "deptName");
			if (name == null || name.trim().isEmpty()) {
				return BackendServer.status(1001, "部门名称不能为空");
			}
			for (JsonObject dept : new ArrayList<JsonObject>(s.table("dept"))) {
				if (dept.get("merchantId").getAsInt() == number(submit, "merchantId")
						&& dept.get("parentId").getAsInt() == number(submit, "parentId")
						&& dept.get("name").getAsString().equals(name)) {
					return BackendServer.status(1002, "部门已存在");
				}
			}
			JsonObject dept = new JsonObject();
			dept.addProperty("deptId", s.nextId());
			dept.addProperty("merchantId", number(submit, "merchantId"));
			dept.addProperty("parentId", number(submit, "parentId"));
			dept.addProperty("name", name);
			dept.addProperty("createTime", now());
			dept.add("authList", new JsonArray());
			s.table("dept").add(dept);
			return BackendServer.ok();
		});
		// 修改部门：改名或移到 parentId 下（不能移到自己下面）
		server.route("merchant/merchant_updateDept.do", (s, submit) -> {
			JsonObject dept = s.find("dept", "deptId", number(submit, "deptId"));
			if (dept == null) {
				return BackendServer.status(1003, "部门不存在");
			}
			if (number(submit, "parentId") == number(submit, "deptId")) {
				return BackendServer.status(1004, "不能选择本部门");
			}
			dept.addProperty("name", text(submit, "deptName"));
			dept.addProperty("parentId", number(submit, "parentId"));
			return BackendServer.ok();
		});
		// 删除部门：仍有下级部门或员工时不能删
		server.route("merchant/merchant_deleteDept.do", (s, submit) -> {
			int deptId = number(submit, "deptId");
			JsonObject dept = s.find("dept", "deptId", deptId);
			if (dept == null) {
				return BackendServer.status(1003, "部门不存在");
			}
			if (s.find("dept", "parentId", deptId) != null || s.find("employee", "deptId", deptId) != null) {
				return BackendServer.status(1005, "请先删除部门下的部门和员工");
			}
			s.table("dept").remove(dept);
			return BackendServer.ok();
		});
		// 新员工：手机号即登录账号（user 表），角色 4
		server.route("merchant/merchant_saveEmployee.do", (s, submit) -> {
			String phone = text(submit, "phone");
			if (s.find("employee", "phone", phone) != null) {
				return BackendServer.status(1006, "该手机号已是员工");
			}
			JsonObject user = s.find("user", "phone", phone);
			if (user == null) {
				user = new JsonObject();
				user.addProperty("userId", s.nextId());
				user.addProperty("userInfoId", s.nextId());
				user.addProperty("phone", phone);
				user.addProperty("nickname", text(submit, "nickname"));
				s.table("user").add(user);
			}
			if (text(submit, "password") != null) {
				user.addProperty("password", text(submit, "password"));
			}
			JsonObject employee = new JsonObject();
			employee.addProperty("employeeId", s.nextId());
			employee.add("userId", user.get("userId"));
			employee.addProperty("merchantId", number(submit, "merchantId"));
			setDept(s, employee, number(submit, "deptId"));
			employee.addProperty("role", 4);
			employee.addProperty("phone", phone);
			employee.addProperty("name", text(submit, "name"));
			employee.addProperty("nickname", text(submit, "nickname"));
			employee.addProperty("duty", text(submit, "duty"));
			employee.addProperty("createTime", now());
			employee.add("authList", new JsonArray());
			s.table("employee").add(employee);
			return BackendServer.ok();
		});
		// 修改员工：merchantId 0 与 deptId 0 表示移到主部门；password 为空则不改
		server.route("merchant/merchant_updateEmployee.do", (s, submit) -> {
			JsonObject employee = s.find("employee", "employeeId", number(submit, "employeeId"));
			if (employee == null) {
				return BackendServer.status(1007, "员工不存在");
			}
			setDept(s, employee, number(submit, "deptId"));
			for (String field : new String[] { "phone", "name", "nickname", "duty" }) {
				employee.addProperty(field, text(submit, field));
			}
			JsonObject user = s.find("user", "userId", employee.get("userId").getAsInt());
			if (user != null) {
				user.addProperty("phone", text(submit, "phone"));
				if (text(submit, "password") != null) {
					user.addProperty("password", text(submit, "password"));
				}
			}
			return BackendServer.ok();
		});
		server.route("merchant/merchant_deleteEmployee.do", (s, submit) -> {
			JsonObject employee = s.find("employee", "employeeId", number(submit, "employeeId"));
			if (employee == null) {
				return BackendServer.status(1007, "员工不存在");
			}
			s.table("employee").remove(employee);
			return BackendServer.ok();
		});
		// 部门权限：整组替换
		server.route("merchant/merchant_updateDeptAuth.do", (s, submit) -> {
			JsonObject dept = s.find("dept", "deptId", number(submit, "deptId"));
			if (dept == null) {
				return BackendServer.status(1003, "部门不存在");
			}
			dept.add("authList", auths(s, submit));
			return BackendServer.ok();
		});
		// 员工权限：employeeUserId 是员工的 userId，整组替换
		server.route("merchant/merchant_updateEmployeeAuth.do", (s, submit) -> {
			JsonObject employee = s.find("employee", "userId", number(submit, "employeeUserId"));
			if (employee == null) {
				return BackendServer.status(1007, "员工不存在");
			}
			employee.add("authList", auths(s, submit));
			return BackendServer.ok();
		});
		// 登录员工（userId）的权限
		server.route("merchant/merchant_userAuthList.do", (s, submit) -> {
			JsonObject employee = s.find("employee", "userId", number(submit, "userId"));
			JsonObject reply = BackendServer.reply();
			reply.add("list", employee == null ? new JsonArray() : employee.get("authList"));
			return reply;
		});
	}
}
