/*
 * Part of the backend stand-in (see BackendServer): the sign-in services' own servers, which cannot
 * be had either, answered on the same HTTP server (the settings wx_token_url and weibo_friends_url
 * point the app at these paths). WeChat's sns/oauth2/access_token turns the code that the WeChat
 * stand-in (stubs/sdk, com.tencent.mm) gave the app into that WeChat account's openid: table
 * "wechatCode" (code, openid), a new account the first time a code is seen. Weibo's
 * 2/friendships/friends/bilateral.json lists the Weibo accounts the backend knows from Weibo
 * sign-ins (AccountRoutes' "auth" rows of community 2), the asking account left out, named as
 * the user each signed in as.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SignInRoutes {

	private SignInRoutes() {
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static void install(BackendServer server) {
		// 微信：code 换 openid（同一个 code 总是同一个微信账号）
		server.route("sns/oauth2/access_token", (s, submit) -> {
			String code = text(submit, "code");
			JsonObject reply = new JsonObject();
			if (code.isEmpty()) {
				reply.addProperty("errcode", 40029);
				reply.addProperty("errmsg", "invalid code");
				return reply;
			}
			JsonObject account;
			synchronized (s) {
				account = s.find("wechatCode", "code", code);
				if (account == null) {
					account = new JsonObject();
					account.addProperty("code", code);
					account.addProperty("openid", "wx" + s.nextId());
					s.table("wechatCode").add(account);
				}
			}
			reply.addProperty("access_token", java.util.UUID.randomUUID().toString().replace("-", ""));
			reply.addProperty("expires_in", 7200);
			reply.add("openid", account.get("openid"));
			reply.addProperty("scope", "snsapi_userinfo");
			return reply;
		});
		// 微博互粉好友：用微博登录过的其他账号，每页 50 个
		server.route("2/friendships/friends/bilateral.json", (s, submit) -> {
			List<JsonObject> users = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject auth : s.table("auth")) {
					String key = text(auth, "key");
					if (key.startsWith("2:") && !key.equals("2:" + text(submit, "uid"))) {
						JsonObject user = s.find("user", "userId", auth.get("userId").getAsInt());
						JsonObject row = new JsonObject();
						row.addProperty("id", key.substring(2));
						row.addProperty("screen_name", user == null ? "" : text(user, "nickname"));
						row.addProperty("profile_image_url", user == null ? "" : text(user, "headUrl"));
						users.add(row);
					}
				}
			}
			// Page size is fixed at 50, and any count parameter is ignored, unlike Weibo, where
			// count sets it.
			int page = Math.max(1, text(submit, "page").isEmpty() ? 1 : Integer.parseInt(text(submit, "page")));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * 50; i < users.size() && i < page * 50; i++) {
				list.add(users.get(i));
			}
			JsonObject reply = new JsonObject();
			reply.add("users", list);
			reply.addProperty("total_number", users.size());
			return reply;
		});
	}
}
