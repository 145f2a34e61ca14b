/*
 * Part of the backend stand-in (see BackendServer): accounts. Stands in for the real backend's
 * sign-up, login, third-party login, profile and password paths. Tables: "user" (WkUserInfo rows
 * with the login password, read back by user/user_userInfo.do in Routes), "auth" (third-party
 * openId to userId), "phoneCode" (codes issued per phone), "passwordMail" (reset mails sent). Registration also creates
 * the user's account on the chat server (prosody on 127.0.0.1:5222), as the real backend does.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

import java.util.concurrent.ThreadLocalRandom;

final class AccountRoutes {

	private AccountRoutes() {
	}

	static String text(JsonObject submit, String field) {
		return submit.has(field) && !submit.get(field).isJsonNull() ? submit.get(field).getAsString().trim() : "";
	}

	/** The chat server's account for a user: name userId, the login password. */
	static boolean xmpp(String userId, String oldPassword, String password) {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			if (oldPassword == null) {
				new AccountManager(connection).createAccount(userId, password);
			} else {
				connection.login(userId, oldPassword, "stub");
				connection.getAccountManager().changePassword(password);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			connection.disconnect();
		}
	}

	/** A new user row, and its chat account. Null when the chat server refuses. */
	static JsonObject createUser(BackendServer s, String phone, String email, String password) {
		int userId = ThreadLocalRandom.current().nextInt(10000000, 2000000000);
		if (!xmpp(String.valueOf(userId), null, password)) {
			return null;
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		user.addProperty("userInfoId", s.nextId());
		user.addProperty("phone", phone);
		user.addProperty("phoneStatus", phone.isEmpty() ? 0 : 1);
		user.addProperty("email", email);
		user.addProperty("emailStatus", email.isEmpty() ? 0 : 1);
		user.addProperty("nickname", "");
		user.addProperty("gender", 0);
		user.addProperty("passwordStatus", phone.isEmpty() && email.isEmpty() ? 1 : 0);
		user.addProperty("userType", 0);
		user.add("tagList", new JsonArray());
		user.addProperty("password", password);
		synchronized (s) {
			s.table("user").add(user);
		}
		return user;
	}

	/** The login reply (WKReturnLoginData / WKReturnAuthLoginData) for a user. */
	static JsonObject loginReply(BackendServer s, JsonObject user) {
		JsonObject loginData = new JsonObject();
		loginData.add("userId", user.get("userId"));
		loginData.add("userInfoId", user.get("userInfoId"));
		loginData.addProperty("merchantId", 0);
		// 资料已完善（有昵称）的用户 status 为 1，否则去完善资料
		loginData.addProperty("status", text(user, "nickname").isEmpty() ? 0 : 1);
		loginData.addProperty("auditStatus", 0);
		loginData.addProperty("role", 0);
		loginData.addProperty("deptId", -1);
		loginData.add("password", user.get("password"));
		JsonObject reply = BackendServer.reply();
		reply.add("loginData", loginData);
		reply.add("wkUserInfo", user);
		reply.add("list", new JsonArray());
		// 商户（MerchantRoutes 的 merchant 行）：店主 role 2（权限为全部），审核通过的 userType 1，其余 2
		JsonObject merchant = s.find("merchant", "merchantUserInfoId", user.get("userInfoId").getAsInt());
		if (merchant != null) {
			loginData.add("merchantId", merchant.get("merchantId"));
			loginData.add("auditStatus", merchant.get("auditStatus"));
			loginData.addProperty("role", 2);
			JsonObject info = user.deepCopy();
			info.addProperty("userType", merchant.get("auditStatus").getAsInt() == 3 ? 1 : 2);
			reply.add("wkUserInfo", info);
			reply.add("merchantInfoData", MerchantUserRoutes.counted(s, merchant));
		}
		return reply;
	}

	/** A code check: the last code issued to the phone. */
	static boolean codeMatches(BackendServer s, String phone, String code) {
		JsonObject issued = null;
		synchronized (s) {
			for (JsonObject row : s.table("phoneCode")) {
				if (text(row, "phone").equals(phone)) {
					issued = row;
				}
			}
		}
		return issued != null && !code.isEmpty() && text(issued, "code").equals(code);
	}

	static StatusInfoChange update(String field, String userField) {
		return new StatusInfoChange(field, userField);
	}

	/** A profile change: the user row found by userInfoId gets the submitted value. */
	static final class StatusInfoChange implements BackendServer.Route {
		private final String field;
		private final String userField;

		StatusInfoChange(String field, String userField) {
			this.field = field;
			this.userField = userField;
		}

		@Override
		public JsonObject answer(BackendServer s, JsonObject submit) {
			JsonObject user = s.find("user", "userInfoId", submit.get("userInfoId").getAsInt());
			if (user == null) {
				return BackendServer.status(1003, "用户不存在");
			}
			synchronized (s) {
				user.add(userField, submit.get(field));
			}
			return BackendServer.ok();
		}
	}

	static void install(BackendServer server) {
		// 验证码：type 1 注册（号码未注册），type 2 找回密码（号码已注册）
		server.route("user/user_getPhoneCode.do", (s, submit) -> {
			String phone = text(submit, "phone");
			boolean registered = s.find("user", "phone", phone) != null;
			int type = submit.has("type") ? submit.get("type").getAsInt() : 0;
			if (!phone.matches("1\\d{10}")) {
				return BackendServer.status(1010, "手机号码格式不正确");
			}
			if (type == 1 && registered) {
				return BackendServer.status(1011, "该手机号已注册");
			}
			if (type == 2 && !registered) {
				return BackendServer.status(1012, "该手机号未注册");
			}
			JsonObject row = new JsonObject();
			row.addProperty("phone", phone);
			row.addProperty("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
			row.addProperty("type", type);
			synchronized (s) {
				s.table("phoneCode").add(row);
			}
			return BackendServer.ok();
		});
		// 注册：source 1 手机（验证码），2 邮箱
		server.route("user/user_register.do", (s, submit) -> {
			String phone = text(submit, "phone");
			String email = text(submit, "email");
			String password = text(submit, "password");
			int source = submit.get("source").getAsInt();
			if (source == 1) {
				if (!codeMatches(s, phone, text(submit, "code"))) {
					return BackendServer.failure(1013, "验证码错误");
				}
				if (s.find("user", "phone", phone) != null) {
					return BackendServer.failure(1011, "该手机号已注册");
				}
			} else {
				if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
					return BackendServer.failure(1014, "邮箱格式不正确");
				}
				if (s.find("user", "email", email) != null) {
					return BackendServer.failure(1015, "该邮箱已注册");
				}
			}
			if (password.length() < 6) {
				return BackendServer.failure(1016, "密码格式不正确");
			}
			JsonObject user = createUser(s, source == 1 ? phone : "", source == 1 ? "" : email, password);
			if (user == null) {
				return BackendServer.failure(1017, "注册失败");
			}
			JsonObject data = new JsonObject();
			data.add("userId", user.get("userId"));
			JsonObject reply = BackendServer.reply();
			reply.add("registerData", data);
			return reply;
		});
		// 登录：账号为注册时的手机号或邮箱，密码须与注册时一致
		server.route("user/user_login.do", (s, submit) -> {
			String name = text(submit, "userName");
			JsonObject account = s.find("user", "phone", name);
			if (account == null || name.isEmpty()) {
				account = name.isEmpty() ? null : s.find("user", "email", name);
			}
			if (account == null) {
				return BackendServer.failure(1018, "账号不存在");
			}
			if (!text(account, "password").equals(text(submit, "password"))) {
				return BackendServer.failure(1019, "密码错误");
			}
			return loginReply(s, account);
		});
		// 第三方登录：第一次见到的 openId 建一个新用户（去完善资料）
		server.route("user/user_authLogin.do", (s, submit) -> {
			String openId = text(submit, "openId");
			if (openId.isEmpty()) {
				return BackendServer.failure(1020, "授权失败");
			}
			String key = submit.get("community").getAsInt() + ":" + openId;
			JsonObject auth = s.find("auth", "key", key);
			if (auth == null) {
				JsonObject user = createUser(s, "", "", "auth" + ThreadLocalRandom.current().nextInt(100000, 1000000));
				if (user == null) {
					return BackendServer.failure(1017, "注册失败");
				}
				auth = new JsonObject();
				auth.addProperty("key", key);
				auth.add("userId", user.get("userId"));
				synchronized (s) {
					s.table("auth").add(auth);
				}
			}
			int userId = auth.get("userId").getAsInt();
			return loginReply(s, s.find("user", "userId", userId));
		});
		// 完善资料
		server.route("user/user_updateSex.do", update("sex", "gender"));
		// 昵称最长 20 个字符（一个汉字算两个）
		server.route("user/user_updateNickname.do", (s, submit) -> {
			int length = 0;
			for (char c : text(submit, "nickname").toCharArray()) {
				length += c > 0x7F ? 2 : 1;
			}
			return length > 20 ? BackendServer.status(1017, "昵称不能超过10个汉字") : update("nickname", "nickname").answer(s, submit);
		});
		// 城市：cityId 连同它的名字（重新登录时 user_city 取自 city）
		server.route("user/user_updateCity.do", (s, submit) -> {
			JsonObject user = s.find("user", "userInfoId", submit.get("userInfoId").getAsInt());
			if (user != null) {
				user.addProperty("city", Routes.cityName(submit.get("cityId").getAsInt()));
			}
			return update("cityId", "cityId").answer(s, submit);
		});
		server.route("user/user_updateHeadImage.do", (s, submit) -> {
			JsonObject user = s.find("user", "userInfoId", submit.get("userInfoId").getAsInt());
			if (user == null || text(submit, "headImage").isEmpty()) {
				return BackendServer.status(1003, "用户不存在");
			}
			synchronized (s) {
				user.addProperty("headUrl", s.url() + "files/" + text(submit, "headImage"));
			}
			return BackendServer.ok();
		});
		// 找回密码：手机验证码校验，再用验证码设新密码；邮箱须是注册过的
		server.route("user/user_phoneBackPassword.do", (s, submit) -> {
			if (!codeMatches(s, text(submit, "phone"), text(submit, "code"))) {
				return BackendServer.status(1013, "验证码错误");
			}
			return BackendServer.ok();
		});
		server.route("user/user_phoneUpdatePassword.do", (s, submit) -> {
			String phone = text(submit, "phone");
			JsonObject account = s.find("user", "phone", phone);
			String password = text(submit, "newPassword");
			if (account == null || !codeMatches(s, phone, text(submit, "authCode"))) {
				return BackendServer.status(1013, "验证码错误");
			}
			if (password.length() < 6 || !xmpp(text(account, "userId"), text(account, "password"), password)) {
				return BackendServer.status(1016, "密码修改失败");
			}
			synchronized (s) {
				account.addProperty("password", password);
			}
			return BackendServer.ok();
		});
		server.route("user/user_emailBackPassword.do", (s, submit) -> {
			String email = text(submit, "email");
			if (email.isEmpty() || s.find("user", "email", email) == null) {
				return BackendServer.status(1021, "该邮箱未注册");
			}
			JsonObject row = new JsonObject();
			row.addProperty("email", email);
			synchronized (s) {
				s.table("passwordMail").add(row);
			}
			return BackendServer.ok();
		});
	}
}
