/*
 * Part of the backend stand-in (see BackendServer): the im/ and upload/ paths of the chat
 * (services, one-to-one and group conversations), each answered from the server's tables:
 * "friend" (userInfoId, friendUserInfoId), "group" (groupId, name, userId = owner, type, ...),
 * "groupUser" (groupId, userId, userInfoId, nickname, headUrl), "deviceToken", "push", "chatFile",
 * "errorLog" (the crash logs the app uploads).
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ImRoutes {

	private ImRoutes() {
	}

	static void install(BackendServer server) {
		// 设备号：每个用户保留最后一个
		server.route("im/im_saveDeviceToken.do", (s, submit) -> {
			JsonObject row = s.find("deviceToken", "userId", submit.get("userId").getAsInt());
			if (row == null) {
				row = new JsonObject();
				row.add("userId", submit.get("userId"));
				s.table("deviceToken").add(row);
			}
			row.add("deviceToken", submit.get("deviceToken"));
			return BackendServer.ok();
		});
		// 推送：记下接收者和内容
		server.route("im/im_iosPushMessage.do", (s, submit) -> {
			if (!submit.has("userIds") || submit.getAsJsonArray("userIds").size() == 0) {
				return BackendServer.status(1001, "没有接收者");
			}
			JsonObject row = new JsonObject();
			row.add("userIds", submit.get("userIds"));
			row.add("message", submit.get("message"));
			row.addProperty("createTime", Routes.now());
			s.table("push").add(row);
			return BackendServer.ok();
		});
		// 好友：friend 表里的对方，资料取自 user 表
		server.route("im/im_myFriends.do", (s, submit) -> {
			int me = submit.get("userInfoId").getAsInt();
			JsonArray list = new JsonArray();
			for (JsonObject row : new ArrayList<JsonObject>(s.table("friend"))) {
				if (row.get("userInfoId").getAsInt() == me) {
					int friend = row.get("friendUserInfoId").getAsInt();
					JsonObject user = s.find("user", "userInfoId", friend);
					if (user == null) {
						user = s.find("user", "userId", friend);
					}
					if (user != null) {
						list.add(user);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", list);
			return reply;
		});
		// 用户所在的群
		server.route("im/im_userGroup.do", (s, submit) -> {
			int me = submit.get("userId").getAsInt();
			JsonArray list = new JsonArray();
			for (JsonObject member : new ArrayList<JsonObject>(s.table("groupUser"))) {
				if (member.get("userId").getAsInt() == me) {
					JsonObject group = s.find("group", "groupId", member.get("groupId").getAsInt());
					if (group != null) {
						JsonObject row = group.deepCopy();
						// size: the group's member limit (AddGroupMemActivity caps picks by it)
						row.addProperty("size", group.has("size") ? group.get("size").getAsInt() : 40);
						list.add(row);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", list);
			return reply;
		});
		// 群成员
		server.route("im/im_groupUser.do", (s, submit) -> {
			int groupId = submit.get("groupId").getAsInt();
			JsonObject group = s.find("group", "groupId", groupId);
			if (group == null) {
				return BackendServer.failure(1004, "群不存在");
			}
			JsonArray list = new JsonArray();
			for (JsonObject member : members(s, groupId)) {
				list.add(member);
			}
			JsonObject info = new JsonObject();
			info.add("groupId", group.get("groupId"));
			info.add("name", group.get("name"));
			JsonObject reply = BackendServer.reply();
			reply.add("list", list);
			reply.add("groupInfo", info);
			return reply;
		});
		// 聊天文件：已由 BackendServer 保存，记下后返回名字和地址。名字作为消息发出，
		// 接收方以 wk_host + 名字下载（HttpFileUtil.downloadImage），所以名字带上文件所在的 files/
		BackendServer.Route upload = (s, submit) -> {
			if (!submit.has("fileName")) {
				return BackendServer.failure(1002, "没有文件");
			}
			JsonObject row = submit.deepCopy();
			row.addProperty("fileName", "files/" + submit.get("fileName").getAsString());
			s.table("chatFile").add(row);
			JsonObject data = new JsonObject();
			data.add("fileName", row.get("fileName"));
			data.add("imageUrl", submit.get("imageUrl"));
			JsonArray list = new JsonArray();
			list.add(data);
			JsonObject reply = BackendServer.reply();
			reply.add("uploadData", list);
			return reply;
		};
		server.route("upload/upload_imFile.do", upload);
		server.route("upload/upload_groupUploadFile.do", upload);
		// 崩溃日志（util/xmpp/CrashRestartTask）：文件已由 BackendServer 保存，记下用户和文件名
		server.route("upload/upload_errorLog.do", (s, submit) -> {
			if (!submit.has("fileName")) {
				return BackendServer.status(1002, "没有文件");
			}
			JsonObject row = new JsonObject();
			row.add("userId", submit.get("userId"));
			row.add("fileName", submit.get("fileName"));
			row.addProperty("createTime", Routes.now());
			s.table("errorLog").add(row);
			return BackendServer.ok();
		});
		server.route("im/im_deleteFile.do", (s, submit) -> {
			JsonObject file = s.find("chatFile", "fileName", submit.get("fileName").getAsString());
			if (file == null) {
				return BackendServer.status(1002, "没有文件");
			}
			s.table("chatFile").remove(file);
			return BackendServer.ok();
		});
	}

	private static List<JsonObject> members(BackendServer s, int groupId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject member : new ArrayList<JsonObject>(s.table("groupUser"))) {
			if (member.get("groupId").getAsInt() == groupId) {
				out.add(member);
			}
		}
		return out;
	}
}
