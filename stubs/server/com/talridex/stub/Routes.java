/*
 * Part of the backend stand-in (see BackendServer): the paths the app calls, each answered from
 * the server's in-memory tables.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Routes {

	private Routes() {
	}

	/**
	 * The name of a city (or of a municipality, which the app picks by its province id), from the
	 * same city and province lists the app ships (res/raw/images.json, alt_images.json); "" if none.
	 */
	static String cityName(int cityId) {
		try {
			for (String[] list : new String[][] { { "images", "cityId", "cityName" }, { "alt_images", "provinceId", "provinceName" } }) {
				for (com.google.gson.JsonElement row : com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
						java.nio.file.Paths.get("src/main/res/raw/" + list[0] + ".json")), "UTF-8")).getAsJsonArray()) {
					if (row.getAsJsonObject().get(list[1]).getAsInt() == cityId) {
						return row.getAsJsonObject().get(list[2]).getAsString();
					}
				}
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return "";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void install(BackendServer server) {
		// 启动：员工的角色与部门来自 employee 表
		server.route("index/index_start.do", (s, submit) -> {
			JsonObject reply = BackendServer.reply();
			JsonObject employee = s.find("employee", "userId", submit.get("userId").getAsInt());
			if (employee != null) {
				reply.add("eemployeeInfo", employee);
			}
			return reply;
		});
		// 用户资料：注册时存入 user 表
		server.route("user/user_userInfo.do", (s, submit) -> {
			JsonObject user = s.find("user", "userId", submit.get("userId").getAsInt());
			// 只给了 userInfoId（通知里点开的用户）：按它找
			if (submit.get("userId").getAsInt() == 0 && submit.has("userInfoId")) {
				user = s.find("user", "userInfoId", submit.get("userInfoId").getAsInt());
			}
			if (user == null) {
				return BackendServer.failure(1003, "用户不存在");
			}
			JsonObject reply = BackendServer.reply();
			// 没有头像的用户：头像地址是空串（资料页拿它和缓存的头像比较）
			JsonObject info = user.deepCopy();
			if (!info.has("headUrl")) {
				info.addProperty("headUrl", "");
			}
			reply.add("fkUserInfo", info);
			return reply;
		});
		// 意见反馈：保存，再按用户列出
		server.route("other/other_saveUserSuggest.do", (s, submit) -> {
			if (!submit.has("content") || submit.get("content").getAsString().trim().isEmpty()) {
				return BackendServer.status(1001, "内容不能为空");
			}
			JsonObject row = new JsonObject();
			row.add("userInfoId", submit.get("userInfoId"));
			row.add("content", submit.get("content"));
			row.addProperty("createTime", now());
			JsonArray images = new JsonArray();
			if (submit.has("imgList") && submit.get("imgList").isJsonArray()) {
				for (int i = 0; i < submit.getAsJsonArray("imgList").size(); i++) {
					images.add(s.url() + "files/" + submit.getAsJsonArray("imgList").get(i).getAsString());
				}
			}
			row.add("imageUrl", images);
			s.table("suggest").add(row);
			return BackendServer.ok();
		});
		server.route("other/other_userSuggestList.do", (s, submit) -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("suggest")) {
				if (row.get("userInfoId").getAsInt() == submit.get("userInfoId").getAsInt()) {
					mine.add(0, row);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", BackendServer.page(mine, submit));
			return reply;
		});
		// 上传：文件已由 BackendServer 保存，返回它的名字和地址
		BackendServer.Route upload = (s, submit) -> {
			if (!submit.has("fileName")) {
				return BackendServer.failure(1002, "没有文件");
			}
			JsonObject data = new JsonObject();
			data.add("fileName", submit.get("fileName"));
			data.add("imageUrl", submit.get("imageUrl"));
			JsonArray list = new JsonArray();
			list.add(data);
			JsonObject reply = BackendServer.reply();
			reply.add("uploadData", list);
			return reply;
		};
		server.route("upload/upload_image.do", upload);
		server.route("upload/upload_file.do", upload);
		PersonalRoutes.install(server);
		HomeRoutes.install(server);
		ContentRoutes.install(server);
		MerchantRoutes.install(server);
		SearchRoutes.install(server);
		ImRoutes.install(server);
		FriendRoutes.install(server);
		AccountRoutes.install(server);
		MerchantOrgRoutes.install(server);
		MerchantUserRoutes.install(server);
		MerchantContentRoutes.install(server);
		DetailRoutes.install(server);
		SignInRoutes.install(server);
	}
}
