/*
 * Part of the backend stand-in (see BackendServer): the im/ paths of the friends tab (user search,
 * friends, friends' moments, groups, address book), each answered from the server's tables:
 * "user" (userId, userInfoId, nickname or nickName, headUrl or headImage, phone), "friend"
 * (userInfoId, friendUserInfoId), "experience" (a friend's posts, the moments), "group" (groupId,
 * name, remark, userId = owner, type) and "groupUser" (groupId, userId, userInfoId, nickname, headUrl).
 * The moments' comments and replies (experience/experience_newSaveComment.do, experience_saveReplay.do)
 * go to ContentRoutes' "comment" table (type 1, typeId = the experience, the replies in list, as CommentData reads them).
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FriendRoutes {

	private FriendRoutes() {
	}

	static void install(BackendServer server) {
		// 搜索用户：按号码、手机或昵称，pageIndex 是首行，每页 20
		server.route("im/im_searchUser.do", (s, submit) -> {
			String name = text(submit, "name").trim();
			if (name.isEmpty()) {
				return BackendServer.failure(1001, "请输入关键字");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject user : new ArrayList<JsonObject>(s.table("user"))) {
				if (name.equals(text(user, "userId")) || name.equals(text(user, "phone"))
						|| nickname(user).contains(name)) {
					found.add(userInfo(user));
				}
			}
			JsonObject reply = BackendServer.reply();
			int index = number(submit, "pageIndex");
			JsonArray list = new JsonArray();
			for (int i = index; i < Math.min(found.size(), index + 20); i++) {
				list.add(found.get(i));
			}
			reply.add("list", list);
			return reply;
		});
		// 加好友：记下一个方向，app 以对调的两个号各发一次
		server.route("im/im_addFriend.do", (s, submit) -> {
			int me = number(submit, "userInfoId");
			int friend = number(submit, "friendUserInfoId");
			if (me == 0 || friend == 0 || me == friend) {
				return BackendServer.status(1001, "参数错误");
			}
			synchronized (s) {
				if (friendRow(s, me, friend) == null) {
					JsonObject row = new JsonObject();
					row.addProperty("userInfoId", me);
					row.addProperty("friendUserInfoId", friend);
					s.table("friend").add(row);
				}
			}
			return BackendServer.ok();
		});
		server.route("im/im_deleteFriend.do", (s, submit) -> {
			JsonObject row = friendRow(s, number(submit, "userInfoId"), number(submit, "userId"));
			if (row == null) {
				return BackendServer.status(1002, "不是好友");
			}
			s.table("friend").remove(row);
			return BackendServer.ok();
		});
		// 好友动态：自己和好友发的体验，新的在前
		server.route("im/im_friendsDynamicInfo.do", (s, submit) -> {
			int me = number(submit, "userInfoId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject exp : new ArrayList<JsonObject>(s.table("experience"))) {
				int owner = number(exp, "userInfoId");
				if (owner == me || friendRow(s, me, owner) != null) {
					rows.add(0, dynamic(s, exp));
				}
			}
			// pageIndex is the first row, as for the user search
			int size = Math.max(1, number(submit, "pageSize"));
			int index = number(submit, "pageIndex");
			JsonArray list = new JsonArray();
			for (int i = index; i < Math.min(rows.size(), index + size); i++) {
				list.add(rows.get(i));
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", list);
			return reply;
		});
		server.route("im/im_dynamicDelete.do", (s, submit) -> {
			JsonObject exp = s.find("experience", "experienceId", number(submit, "shareId"));
			if (exp == null || number(exp, "userInfoId") != number(submit, "userInfoId")) {
				return BackendServer.status(1403, "不能删除");
			}
			s.table("experience").remove(exp);
			return BackendServer.ok();
		});
		// 朋友圈里的评论：记在体验的评论表里（与 experience_saveComment 同表），回复新评论的号
		server.route("experience/experience_newSaveComment.do", (s, submit) -> {
			int experienceId = number(submit, "experienceId");
			JsonObject exp = s.find("experience", "experienceId", experienceId);
			if (exp == null) {
				return BackendServer.failure(1003, "内容不存在");
			}
			if (text(submit, "content").trim().isEmpty()) {
				return BackendServer.failure(1001, "评论内容不能为空");
			}
			JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
			JsonObject row = new JsonObject();
			int commentId = s.nextId();
			row.addProperty("commentId", commentId);
			row.addProperty("type", 1);
			row.addProperty("typeId", experienceId);
			row.addProperty("userInfoId", number(submit, "userInfoId"));
			row.addProperty("userName", user != null ? nickname(user) : "");
			row.addProperty("name", user != null ? nickname(user) : "");
			row.addProperty("headImage", user != null ? head(user) : "");
			row.addProperty("content", text(submit, "content"));
			row.addProperty("address", text(submit, "address"));
			row.add("imageUrl", new JsonArray());
			row.add("list", new JsonArray());
			row.add("replyList", new JsonArray());
			row.addProperty("createTime", Routes.now());
			synchronized (s) {
				s.table("comment").add(row);
				exp.addProperty("commentCount", number(exp, "commentCount") + 1);
			}
			JsonObject saved = new JsonObject();
			saved.addProperty("commentId", commentId);
			JsonObject reply = BackendServer.reply();
			reply.add("saveComment", saved);
			return reply;
		});
		// 回复评论：targetId 是评论的号，回复记在那条评论的 list 里（CommentData 读 list）
		server.route("experience/experience_saveReplay.do", (s, submit) -> {
			JsonObject comment = s.find("comment", "commentId", number(submit, "targetId"));
			if (comment == null) {
				return BackendServer.status(1003, "评论不存在");
			}
			if (text(submit, "content").trim().isEmpty()) {
				return BackendServer.status(1001, "回复内容不能为空");
			}
			JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
			JsonObject row = new JsonObject();
			row.addProperty("userInfoId", number(submit, "userInfoId"));
			row.addProperty("userName", user != null ? nickname(user) : "");
			row.addProperty("content", text(submit, "content"));
			row.addProperty("replyUserInfoId", number(submit, "replyUserInfoId"));
			row.addProperty("replyUserName", text(submit, "replyUserName"));
			row.addProperty("createTime", Routes.now());
			synchronized (s) {
				if (!comment.has("list") || !comment.get("list").isJsonArray()) {
					comment.add("list", new JsonArray());
				}
				comment.getAsJsonArray("list").add(row);
			}
			return BackendServer.ok();
		});
		// 建群：群主和选中的人成为成员
		server.route("im/im_newGroup.do", (s, submit) -> {
			int owner = number(submit, "userId");
			if (owner == 0 || !submit.has("userIds") || !submit.get("userIds").isJsonArray()) {
				return BackendServer.failure(1001, "参数错误");
			}
			JsonObject group = new JsonObject();
			int groupId;
			synchronized (s) {
				groupId = s.nextId();
				group.addProperty("groupId", groupId);
				group.addProperty("id", groupId);
				group.addProperty("name", text(submit, "groupName"));
				group.addProperty("remark", text(submit, "remark"));
				group.addProperty("userId", owner);
				group.addProperty("type", number(submit, "type"));
				group.addProperty("createTime", Routes.now());
				s.table("group").add(group);
				addMember(s, groupId, owner);
				for (JsonElement id : submit.getAsJsonArray("userIds")) {
					addMember(s, groupId, Integer.parseInt(id.getAsString()));
				}
			}
			JsonObject info = new JsonObject();
			info.addProperty("groupId", groupId);
			JsonObject reply = BackendServer.reply();
			reply.add("wkUserGroupInfo", info);
			return reply;
		});
		server.route("im/im_addGroupsUser.do", (s, submit) -> {
			int groupId = number(submit, "groupId");
			if (s.find("group", "groupId", groupId) == null) {
				return BackendServer.status(1004, "群不存在");
			}
			if (!submit.has("userIds") || !submit.get("userIds").isJsonArray()) {
				return BackendServer.status(1001, "参数错误");
			}
			synchronized (s) {
				for (JsonElement id : submit.getAsJsonArray("userIds")) {
					addMember(s, groupId, Integer.parseInt(id.getAsString()));
				}
			}
			return BackendServer.ok();
		});
		// 群名和公告：只有群主能改
		server.route("im/im_updateGroup.do", (s, submit) -> {
			JsonObject group = s.find("group", "groupId", number(submit, "groupId"));
			if (group == null) {
				return BackendServer.status(1004, "群不存在");
			}
			if (number(group, "userId") != number(submit, "userId")) {
				return BackendServer.status(1403, "只有群主能修改");
			}
			if (submit.has("groupName")) {
				group.add("name", submit.get("groupName"));
			}
			if (submit.has("remark")) {
				group.add("remark", submit.get("remark"));
			}
			return BackendServer.ok();
		});
		// 退群：群主退出即解散
		server.route("im/im_exitGroup.do", (s, submit) -> {
			int groupId = number(submit, "groupId");
			int userId = number(submit, "userId");
			JsonObject group = s.find("group", "groupId", groupId);
			if (group == null) {
				return BackendServer.status(1004, "群不存在");
			}
			synchronized (s) {
				boolean dissolve = number(group, "userId") == userId;
				boolean member = false;
				for (JsonObject row : new ArrayList<JsonObject>(s.table("groupUser"))) {
					if (number(row, "groupId") == groupId && (dissolve || number(row, "userId") == userId)) {
						member |= number(row, "userId") == userId;
						s.table("groupUser").remove(row);
					}
				}
				if (!member) {
					return BackendServer.status(1002, "不在群里");
				}
				if (dissolve) {
					s.table("group").remove(group);
				}
			}
			return BackendServer.ok();
		});
		// 移出群成员：只有群主能移出
		server.route("im/im_deleteGroupsUser.do", (s, submit) -> {
			JsonObject group = s.find("group", "groupId", number(submit, "groupId"));
			if (group == null) {
				return BackendServer.status(1004, "群不存在");
			}
			if (number(group, "userId") != number(submit, "userId") || !submit.has("userIds")) {
				return BackendServer.status(1403, "只有群主能移出成员");
			}
			synchronized (s) {
				for (JsonElement id : submit.getAsJsonArray("userIds")) {
					for (JsonObject row : new ArrayList<JsonObject>(s.table("groupUser"))) {
						if (number(row, "groupId") == number(group, "groupId") && number(row, "userId") == id.getAsInt()) {
							s.table("groupUser").remove(row);
						}
					}
				}
			}
			return BackendServer.ok();
		});
		// 通讯录：手机号对上注册用户的，连同下载地址
		server.route("im/im_newFriends.do", (s, submit) -> {
			JsonArray list = new JsonArray();
			if (submit.has("phoneBook") && submit.get("phoneBook").isJsonArray()) {
				for (JsonElement entry : submit.getAsJsonArray("phoneBook")) {
					String phone = text(entry.getAsJsonObject(), "phone");
					JsonObject user = phone.isEmpty() ? null : s.find("user", "phone", phone);
					if (user != null && number(user, "userId") != number(submit, "userId")) {
						list.add(userInfo(user));
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", list);
			reply.addProperty("downloadUrl", s.url() + "download");
			return reply;
		});
	}

	private static JsonObject friendRow(BackendServer s, int userInfoId, int friend) {
		for (JsonObject row : new ArrayList<JsonObject>(s.table("friend"))) {
			if (number(row, "userInfoId") == userInfoId && number(row, "friendUserInfoId") == friend) {
				return row;
			}
		}
		return null;
	}

	private static void addMember(BackendServer s, int groupId, int userId) {
		for (JsonObject row : s.table("groupUser")) {
			if (number(row, "groupId") == groupId && number(row, "userId") == userId) {
				return;
			}
		}
		JsonObject user = s.find("user", "userId", userId);
		JsonObject member = new JsonObject();
		member.addProperty("groupId", groupId);
		member.addProperty("userId", userId);
		member.addProperty("userInfoId", user != null ? number(user, "userInfoId") : userId);
		member.addProperty("nickname", user != null ? nickname(user) : String.valueOf(userId));
		member.addProperty("headUrl", user != null ? head(user) : "");
		s.table("groupUser").add(member);
	}

	/** A user row as the app's WkUserInfo reads it. */
	private static JsonObject userInfo(JsonObject user) {
		JsonObject out = user.deepCopy();
		out.addProperty("nickname", nickname(user));
		out.addProperty("headUrl", head(user));
		if (!out.has("userInfoId")) {
			out.add("userInfoId", user.get("userId"));
		}
		return out;
	}

	/** An experience as a friend's moment (type 1, typeId = the experience). */
	private static JsonObject dynamic(BackendServer s, JsonObject exp) {
		JsonObject out = new JsonObject();
		int id = number(exp, "experienceId");
		int owner = number(exp, "userInfoId");
		JsonObject user = s.find("user", "userId", owner);
		out.addProperty("shareId", id);
		out.addProperty("type", 1);
		out.addProperty("typeId", id);
		out.addProperty("typeUserInfoId", owner);
		out.addProperty("userInfoId", owner);
		out.addProperty("nickname", user != null ? nickname(user) : text(exp, "userName"));
		out.addProperty("headUrl", user != null ? head(user) : text(exp, "headImage"));
		out.addProperty("title", text(exp, "title"));
		out.addProperty("content", text(exp, "content"));
		out.addProperty("createTime", text(exp, "createTime"));
		out.addProperty("typeUrl", text(exp, "url"));
		if (exp.has("imageUrl") && exp.get("imageUrl").isJsonArray() && exp.getAsJsonArray("imageUrl").size() > 0) {
			out.add("typeImageUrl", exp.getAsJsonArray("imageUrl").get(0));
		}
		JsonArray praise = new JsonArray();
		if (exp.has("praiseList") && exp.get("praiseList").isJsonArray()) {
			for (JsonElement who : exp.getAsJsonArray("praiseList")) {
				JsonObject row = new JsonObject();
				row.add("userInfoId", who.getAsJsonObject().get("userInfoId"));
				row.addProperty("nickname", text(who.getAsJsonObject(), "name"));
				praise.add(row);
			}
		}
		out.add("praiseList", praise);
		// 评论（连同回复）按发表的先后
		JsonArray comments = new JsonArray();
		synchronized (s) {
			for (JsonObject row : s.table("comment")) {
				if (number(row, "type") == 1 && number(row, "typeId") == id) {
					JsonObject comment = new JsonObject();
					comment.addProperty("commentId", number(row, "commentId"));
					comment.addProperty("userInfoId", number(row, "userInfoId"));
					comment.addProperty("nickname", row.has("userName") ? text(row, "userName") : text(row, "name"));
					comment.addProperty("content", text(row, "content"));
					comment.add("replyList", row.has("list") ? row.get("list").deepCopy() : new JsonArray());
					comments.add(comment);
				}
			}
		}
		out.add("commentList", comments);
		return out;
	}

	private static String nickname(JsonObject user) {
		return user.has("nickname") ? text(user, "nickname") : text(user, "nickName");
	}

	private static String head(JsonObject user) {
		return user.has("headUrl") ? text(user, "headUrl") : text(user, "headImage");
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static int number(JsonObject o, String field) {
		try {
			return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
