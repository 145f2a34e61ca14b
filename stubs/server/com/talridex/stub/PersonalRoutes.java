/*
 * Part of the backend stand-in (see BackendServer): the personal area's paths (notice counts and
 * the five notice lists, profile fields, photo album, cover, email binding, password, version
 * check) and the wk host's web pages (about.htm, functions.htm, agreement.htm, merchants.html), each answered
 * from the server's in-memory tables.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PersonalRoutes {

	private PersonalRoutes() {
	}

	/** The user row for the submitted id: userInfoId or userId, whichever the app sends. */
	static JsonObject user(BackendServer s, JsonObject submit) {
		if (submit.has("userInfoId")) {
			JsonObject user = s.find("user", "userInfoId", submit.get("userInfoId").getAsInt());
			return user != null ? user : s.find("user", "userId", submit.get("userInfoId").getAsInt());
		}
		if (submit.has("userId")) {
			return s.find("user", "userId", submit.get("userId").getAsInt());
		}
		return null;
	}

	/** Sets one string field of the user row from the same-named submitted field. */
	static BackendServer.Route update(String field) {
		return (s, submit) -> {
			JsonObject user = user(s, submit);
			if (user == null) {
				return BackendServer.status(1003, "用户不存在");
			}
			synchronized (s) {
				user.add(field, submit.get(field));
			}
			return BackendServer.ok();
		};
	}

	/** Comments (ContentRoutes' comment table) that others left on the user's experiences (type 1) and topics (type 6). */
	static java.util.List<JsonObject> commentsTo(BackendServer s, int userInfoId) {
		java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
		synchronized (s) {
			for (JsonObject comment : s.table("comment")) {
				int type = comment.get("type").getAsInt();
				JsonObject item = type == 6 ? s.find("topic", "discussId", comment.get("typeId").getAsInt())
						: s.find("experience", "experienceId", comment.get("typeId").getAsInt());
				if (item != null && item.has("userInfoId") && item.get("userInfoId").getAsInt() == userInfoId
						&& comment.get("userInfoId").getAsInt() != userInfoId) {
					rows.add(0, comment);
				}
			}
		}
		return rows;
	}

	static boolean read(BackendServer s, JsonObject comment) {
		return s.find("noticeRead", "commentId", comment.get("commentId").getAsInt()) != null;
	}

	/** The item a mark (praise, collect or share row) is on: a topic discussion for type 6, else an experience. */
	static JsonObject markedItem(BackendServer s, JsonObject mark) {
		int type = HomeRoutes.intOf(mark, "type");
		return type == 6 ? s.find("topic", "discussId", HomeRoutes.intOf(mark, "typeId"))
				: s.find("experience", "experienceId", HomeRoutes.intOf(mark, "typeId"));
	}

	/** Rows of a mark table (praise, collect, share) that others left on the user's own items of the given types, newest first. */
	static java.util.List<JsonObject> marksTo(BackendServer s, String table, int userInfoId, int... types) {
		java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
		synchronized (s) {
			for (JsonObject mark : s.table(table)) {
				int type = HomeRoutes.intOf(mark, "type");
				boolean wanted = false;
				for (int t : types) {
					wanted |= t == type;
				}
				JsonObject item = wanted ? markedItem(s, mark) : null;
				if (item != null && HomeRoutes.intOf(item, "userInfoId") == userInfoId
						&& HomeRoutes.intOf(mark, "userInfoId") != userInfoId) {
					rows.add(0, mark);
				}
			}
		}
		return rows;
	}

	static int unread(java.util.List<JsonObject> marks) {
		int n = 0;
		for (JsonObject mark : marks) {
			if (!mark.has("noticeRead")) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A notice list (useful, praise, collect, share): the marks others left on the user's items,
	 * each with who left it and the item, paged from the row offset pageIndex; listing marks them read.
	 */
	static BackendServer.Route notices(String table, int... types) {
		return (s, submit) -> {
			java.util.List<JsonObject> marks = marksTo(s, table, HomeRoutes.intOf(submit, "userId"), types);
			java.util.List<JsonObject> items = new java.util.ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject mark : marks) {
					JsonObject item = markedItem(s, mark);
					if (item == null) {
						continue;
					}
					JsonObject who = s.find("user", "userInfoId", HomeRoutes.intOf(mark, "userInfoId"));
					JsonObject notice = new JsonObject();
					notice.addProperty("userInfoId", HomeRoutes.intOf(mark, "userInfoId"));
					notice.addProperty("name", who == null ? "" : HomeRoutes.strOf(who, "nickname"));
					notice.addProperty("headImage", who == null ? "" : HomeRoutes.strOf(who, "headImage"));
					notice.addProperty("address", who == null ? "" : HomeRoutes.strOf(who, "address"));
					// 操作者是个人（flag、userType 0）；收藏通知的 type 是被收藏内容的类型，赞通知的 type 是操作者（0 个人）
					notice.addProperty("flag", 0);
					notice.addProperty("userType", 0);
					notice.addProperty("type", table.equals("collect") ? HomeRoutes.intOf(mark, "type") : 0);
					notice.addProperty("typeId", HomeRoutes.intOf(mark, "typeId"));
					notice.addProperty("typeName", HomeRoutes.strOf(item, "title"));
					notice.addProperty("typeContent", HomeRoutes.strOf(item, "content"));
					notice.addProperty("typeImageUrl", item.has("imageUrl") && item.get("imageUrl").isJsonArray()
							&& item.getAsJsonArray("imageUrl").size() > 0 ? item.getAsJsonArray("imageUrl").get(0).getAsString() : "");
					notice.addProperty("content", HomeRoutes.strOf(mark, "content"));
					notice.addProperty("updateTime", mark.has("createTime") ? HomeRoutes.strOf(mark, "createTime") : Routes.now());
					items.add(notice);
				}
				for (JsonObject mark : marks) {
					mark.addProperty("noticeRead", true);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(items, submit));
			return reply;
		};
	}

	/**
	 * Binding a phone or email: a user without a password (passwordStatus 1) sets one with it, on
	 * the chat server too; a user who has one sends none (the binding screens hide that row).
	 */
	private static boolean setPassword(JsonObject user, String password) {
		if (user.has("password") && !(user.has("passwordStatus") && user.get("passwordStatus").getAsInt() == 1)) {
			return true;
		}
		if (password.length() < 6 || (user.has("password") && !AccountRoutes.xmpp(user.get("userId").getAsString(),
				user.get("password").getAsString(), password))) {
			return false;
		}
		synchronized (user) {
			user.addProperty("password", password);
			user.addProperty("passwordStatus", 0);
		}
		return true;
	}

	static void install(BackendServer server) {
		// 用户标签：所选热门标签（productTypeTag 表）存为用户的 tagList（UserTag 的 id、name）
		server.route("user/user_updateUserTag.do", (s, submit) -> {
			JsonObject user = s.find("user", "userInfoId", submit.get("userInfoId").getAsInt());
			if (user == null) {
				return BackendServer.status(1003, "用户不存在");
			}
			JsonArray tags = new JsonArray();
			for (int i = 0; submit.has("tagIds") && i < submit.getAsJsonArray("tagIds").size(); i++) {
				JsonObject tag = s.find("productTypeTag", "tagId", submit.getAsJsonArray("tagIds").get(i).getAsInt());
				if (tag != null) {
					JsonObject userTag = new JsonObject();
					userTag.add("id", tag.get("tagId"));
					userTag.add("name", tag.get("tagName"));
					tags.add(userTag);
				}
			}
			user.add("tagList", tags);
			return BackendServer.ok();
		});
		// 未读通知数：notice 表里发给该用户、未读的行，按类型（1有用 2赞 3评论 4收藏 5分享）计数
		server.route("user/user_messageNoticeCount.do", (s, submit) -> {
			int[] counts = new int[6];
			for (JsonObject row : s.table("notice")) {
				if (row.get("userInfoId").getAsInt() == submit.get("userInfoId").getAsInt()
						&& !(row.has("read") && row.get("read").getAsBoolean())) {
					int type = row.get("type").getAsInt();
					if (type >= 1 && type <= 5) {
						counts[type]++;
					}
				}
			}
			for (JsonObject comment : commentsTo(s, submit.get("userInfoId").getAsInt())) {
				if (!read(s, comment)) {
					counts[3]++;
				}
			}
			// 别人对我的经历点的有用（赞 type 1）、对我的讨论点的赞（type 6）、收藏、分享
			int me = submit.get("userInfoId").getAsInt();
			counts[1] += unread(marksTo(s, "praise", me, 1));
			counts[2] += unread(marksTo(s, "praise", me, 6));
			counts[4] += unread(marksTo(s, "collect", me, 1, 2, 6));
			counts[5] += unread(marksTo(s, "share", me, 1, 2, 6));
			JsonObject count = new JsonObject();
			count.addProperty("usefulCount", counts[1]);
			count.addProperty("praiseCount", counts[2]);
			count.addProperty("commentCount", counts[3]);
			count.addProperty("collectionCount", counts[4]);
			count.addProperty("shareCount", counts[5]);
			JsonObject reply = BackendServer.reply();
			reply.add("noticeCount", count);
			return reply;
		});
		// 最近的分享：share 表里该用户的行，新的在前
		server.route("user/user_newShare.do", (s, submit) -> {
			com.google.gson.JsonArray list = new com.google.gson.JsonArray();
			synchronized (s) {
				for (JsonObject row : s.table("share")) {
					if (row.get("userInfoId").getAsInt() == submit.get("userInfoId").getAsInt()) {
						JsonObject item = new JsonObject();
						item.add("shareId", row.get("shareId"));
						item.add("typeImage", row.get("typeImage"));
						list.add(item);
					}
				}
			}
			com.google.gson.JsonArray newest = new com.google.gson.JsonArray();
			for (int i = list.size() - 1; i >= 0; i--) {
				newest.add(list.get(i));
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", newest);
			return reply;
		});
		// 评论通知：别人对我的经历、话题的评论；列出后算已读
		server.route("user/user_noticeDataList.do", (s, submit) -> {
			java.util.List<JsonObject> items = new java.util.ArrayList<JsonObject>();
			for (JsonObject comment : commentsTo(s, submit.get("userInfoId").getAsInt())) {
				int type = comment.get("type").getAsInt();
				JsonObject item = type == 6 ? s.find("topic", "discussId", comment.get("typeId").getAsInt())
						: s.find("experience", "experienceId", comment.get("typeId").getAsInt());
				JsonObject notice = new JsonObject();
				notice.add("commentId", comment.get("commentId"));
				notice.add("content", comment.get("content"));
				notice.add("address", comment.get("address"));
				notice.add("headImage", comment.get("headImage"));
				notice.add("name", comment.get("name"));
				notice.add("userInfoId", comment.get("userInfoId"));
				notice.add("userType", comment.get("userType"));
				// 通知的 type：0 经历的评论，2 话题讨论的评论（NoticeCommentTargetClickListener）
				notice.addProperty("type", type == 6 ? 2 : 0);
				notice.add("typeId", comment.get("typeId"));
				notice.add("typeUserInfoId", item.get("userInfoId"));
				notice.addProperty("typeName", item.has("title") ? item.get("title").getAsString() : "");
				notice.addProperty("typeContent", item.has("content") ? item.get("content").getAsString() : "");
				notice.add("updateTime", comment.get("createTime"));
				JsonObject data = new JsonObject();
				data.add("comment", notice);
				// status 0 是赞的行，其余是评论的行
				data.addProperty("status", 1);
				items.add(data);
			}
			JsonObject reply = BackendServer.reply();
			// pageIndex 是偏移量（已有的条数）
			reply.add("list", HomeRoutes.slice(items, submit));
			synchronized (s) {
				for (JsonObject comment : commentsTo(s, submit.get("userInfoId").getAsInt())) {
					if (!read(s, comment)) {
						JsonObject mark = new JsonObject();
						mark.add("commentId", comment.get("commentId"));
						s.table("noticeRead").add(mark);
					}
				}
			}
			return reply;
		});
		// 其余四种通知：有用（别人赞我的经历）、赞（别人赞我的讨论）、收藏、分享
		server.route("user/user_noticeUsefulList.do", notices("praise", 1));
		server.route("user/user_noticeDiscussPraiseList.do", notices("praise", 6));
		server.route("user/user_noticeCollectList.do", notices("collect", 1, 2, 6));
		server.route("user/user_noticeShareList.do", notices("share", 1, 2, 6));
		// 相册：该用户带图片的经历，新的在前，pageIndex 是偏移量
		server.route("user/user_myExperienceByImage.do", (s, submit) -> {
			java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("experience")) {
					if (HomeRoutes.intOf(row, "userInfoId") == HomeRoutes.intOf(submit, "userInfoId")
							&& row.has("imageUrl") && row.get("imageUrl").isJsonArray() && row.getAsJsonArray("imageUrl").size() > 0) {
						rows.add(0, row.deepCopy());
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 内置封面：background 表的图片，按页列出；用户与商户同一份
		BackendServer.Route covers = (s, submit) -> {
			java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("background")) {
					JsonObject item = new JsonObject();
					item.add("imageUrl", row.get("imageUrl"));
					rows.add(item);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", BackendServer.page(rows, submit));
			return reply;
		};
		server.route("user/user_centerBackgroundList.do", covers);
		server.route("merchant/merchant_backgroundImage.do", covers);
		server.route("user/user_updateUserCenterImage.do", update("backgroundImage"));
		server.route("user/user_updateSignature.do", update("signature"));
		server.route("user/user_updateBirthday.do", update("birthday"));
		// 绑定邮箱：邮箱不能被别人占用；还没有密码的用户（passwordStatus 1）同时设定密码
		server.route("user/user_bindEmail.do", (s, submit) -> {
			JsonObject user = user(s, submit);
			if (user == null) {
				return BackendServer.status(1003, "用户不存在");
			}
			JsonObject other = s.find("user", "email", submit.get("email").getAsString());
			if (other != null && other != user) {
				return BackendServer.status(1006, "该邮箱已被绑定");
			}
			if (!setPassword(user, submit.has("password") ? submit.get("password").getAsString() : "")) {
				return BackendServer.status(1016, "密码设置失败");
			}
			synchronized (s) {
				user.add("email", submit.get("email"));
			}
			return BackendServer.ok();
		});
		// 绑定手机：验证码要对（user_getPhoneCode.do 发的最后一个），号码不能被别人占用；
		// 还没有密码的用户（passwordStatus 1）同时设定密码，其余的不填密码（界面不显示那一行）
		server.route("user/user_bindPhone.do", (s, submit) -> {
			JsonObject user = user(s, submit);
			if (user == null) {
				return BackendServer.status(1003, "用户不存在");
			}
			String phone = submit.has("phone") ? submit.get("phone").getAsString() : "";
			String password = submit.has("password") ? submit.get("password").getAsString() : "";
			if (!AccountRoutes.codeMatches(s, phone, submit.has("code") ? submit.get("code").getAsString() : "")) {
				return BackendServer.status(1013, "验证码错误");
			}
			JsonObject other = s.find("user", "phone", phone);
			if (other != null && other != user) {
				return BackendServer.status(1014, "该手机号已被绑定");
			}
			if (!setPassword(user, password)) {
				return BackendServer.status(1016, "密码设置失败");
			}
			synchronized (s) {
				user.addProperty("phone", phone);
			}
			return BackendServer.ok();
		});
		// 修改密码：旧密码要对
		server.route("user/user_updatePassword.do", (s, submit) -> {
			JsonObject user = user(s, submit);
			if (user == null) {
				return BackendServer.status(1003, "用户不存在");
			}
			if (!user.has("password") || !user.get("password").getAsString().equals(submit.get("oldPassword").getAsString())) {
				return BackendServer.status(1005, "原密码错误");
			}
			// 聊天服务器的登录密码跟着改
			String newPassword = submit.get("newPassword").getAsString();
			if (newPassword.length() < 6 || !AccountRoutes.xmpp(user.get("userId").getAsString(),
					user.get("password").getAsString(), newPassword)) {
				return BackendServer.status(1016, "密码修改失败");
			}
			synchronized (s) {
				user.add("password", submit.get("newPassword"));
			}
			return BackendServer.ok();
		});
		// 检查更新：version 表里版本号比提交的大的最新一行
		server.route("other/other_checkVersion.do", (s, submit) -> {
			int current = Integer.parseInt(submit.get("version").getAsString().trim());
			JsonObject newest = null;
			for (JsonObject row : s.table("version")) {
				if (row.get("version").getAsInt() > current
						&& (newest == null || row.get("version").getAsInt() > newest.get("version").getAsInt())) {
					newest = row;
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("upgrade", newest == null ? 0 : 1);
			if (newest != null) {
				data.add("downloadUrl", newest.get("downloadUrl"));
				data.add("backupUrl", newest.get("downloadUrl"));
			}
			JsonObject reply = BackendServer.reply();
			reply.add("upgradeData", data);
			return reply;
		});
		// wk 主机上的网页：page 表里的标题与正文
		for (String page : new String[] { "about.htm", "functions.htm", "agreement.htm", "merchants.html" }) {
			server.route(page, (s, submit) -> {
				JsonObject row = s.find("page", "name", page);
				String title = row == null ? page : row.get("title").getAsString();
				String body = row == null ? "" : row.get("body").getAsString();
				return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body>" + body + "</body></html>");
			});
		}
	}
}
