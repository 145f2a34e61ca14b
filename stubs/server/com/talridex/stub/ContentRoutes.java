/*
 * Part of the backend stand-in (see BackendServer): posting and reading content (experiences,
 * collections). Rows of "experience" carry ExperienceListData's field names, so the home and
 * search lists read what is posted here; "collect" rows carry MyCollect's plus userInfoId.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ContentRoutes {

	private ContentRoutes() {
	}

	private static String text(JsonObject submit, String field) {
		return submit.has(field) && !submit.get(field).isJsonNull() ? submit.get(field).getAsString() : "";
	}

	private static int number(JsonObject submit, String field) {
		return submit.has(field) && !submit.get(field).isJsonNull() ? submit.get(field).getAsInt() : 0;
	}

	/** Uploaded names become the URLs they are served under; URLs stay as they are. */
	private static JsonArray urls(BackendServer s, JsonElement names) {
		JsonArray out = new JsonArray();
		if (names != null && names.isJsonArray()) {
			for (JsonElement name : names.getAsJsonArray()) {
				String value = name.getAsString();
				out.add(value.startsWith("http") ? value : s.url() + "files/" + value);
			}
		}
		return out;
	}

	private static String fileUrl(BackendServer s, String name) {
		return name.isEmpty() || name.startsWith("http") ? name : s.url() + "files/" + name;
	}

	/** Title, content, images, video and tags of a posted experience, written into its row. */
	private static void fill(BackendServer s, JsonObject row, JsonObject submit) {
		row.addProperty("title", text(submit, "title"));
		row.addProperty("content", text(submit, "content"));
		row.addProperty("typeId", number(submit, "typeId"));
		row.addProperty("address", text(submit, "address"));
		row.add("imageUrl", urls(s, submit.get("imgList")));
		row.addProperty("videoUrl", fileUrl(s, text(submit, "videoUrl")));
		row.addProperty("videoImageUrl", fileUrl(s, text(submit, "videoImageUrl")));
		row.add("productTypeId", submit.has("productTypeId") ? submit.get("productTypeId") : new JsonArray());
		row.add("productTypeTagId", submit.has("productTypeTagId") ? submit.get("productTypeTagId") : new JsonArray());
		row.add("productTypeTagName", submit.has("productTypeTagName") ? submit.get("productTypeTagName") : new JsonArray());
		row.addProperty("updateTime", Routes.now());
	}

	/** 署名：商户发的（userType 1，userInfoId 是商户的 merchantUserInfoId）署店名，否则用户昵称 */
	private static String signedName(BackendServer s, JsonObject submit, JsonObject user) {
		JsonObject merchant = number(submit, "userType") == 1 ? s.find("merchant", "merchantUserInfoId", number(submit, "userInfoId")) : null;
		return merchant != null ? text(merchant, "merchantName") : user != null ? text(user, "nickname") : "";
	}

	static void install(BackendServer server) {
		// 发布经历/提问：kind 1 经历，2 提问；没有文字、图片和视频的经历不收
		server.route("experience/experience_save.do", (s, submit) -> {
			int kind = number(submit, "type");
			if (kind == 1 && text(submit, "content").isEmpty() && !submit.has("imgList")
					&& text(submit, "videoUrl").isEmpty()) {
				return BackendServer.failure(1001, "内容不能为空");
			}
			JsonObject row = new JsonObject();
			int id = s.nextId();
			row.addProperty("experienceId", id);
			row.addProperty("userInfoId", number(submit, "userInfoId"));
			row.addProperty("type", kind);
			JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
			row.addProperty("userName", user != null ? text(user, "nickname") : "");
			row.addProperty("headImage", user != null ? text(user, "headImage") : "");
			fill(s, row, submit);
			row.addProperty("latitude", submit.has("lat") ? submit.get("lat").getAsDouble() : 0);
			row.addProperty("longitude", submit.has("lng") ? submit.get("lng").getAsDouble() : 0);
			row.addProperty("praiseCount", 0);
			row.addProperty("commentCount", 0);
			row.addProperty("collectCount", 0);
			row.addProperty("usefulCount", 0);
			row.addProperty("isPraise", 0);
			row.addProperty("isCollect", 0);
			row.addProperty("url", s.url() + "experience/experienceDetails.do?experienceId=" + id
					+ "&publisherUserInfoId=" + number(submit, "userInfoId") + "&download=1");
			row.addProperty("shortUrl", row.get("url").getAsString());
			row.addProperty("createTime", row.get("updateTime").getAsString());
			s.table("experience").add(row);
			JsonObject detail = new JsonObject();
			detail.addProperty("experienceId", id);
			detail.add("url", row.get("url"));
			JsonObject reply = BackendServer.reply();
			reply.add("detailData", detail);
			return reply;
		});
		// 编辑经历：只有发布者本人可改
		server.route("experience/experience_updateExperience.do", (s, submit) -> {
			JsonObject row = s.find("experience", "experienceId", number(submit, "experienceId"));
			if (row == null) {
				return BackendServer.status(1003, "经历不存在");
			}
			if (row.get("userInfoId").getAsInt() != number(submit, "userInfoId")) {
				return BackendServer.status(1004, "无权修改");
			}
			fill(s, row, submit);
			return BackendServer.ok();
		});
		// 详情页：经历的网页
		server.route("experience/experience_detail.do", (s, submit) -> {
			JsonObject row = s.find("experience", "experienceId", number(submit, "experienceId"));
			if (row == null) {
				return BackendServer.failure(1003, "经历不存在");
			}
			JsonObject reply = BackendServer.reply();
			reply.add("experienceDetailData", viewed(s, row, number(row, "type") == 2 ? 2 : 1,
					number(row, "experienceId"), number(submit, "userInfoId")));
			return reply;
		});
		// 发布话题：要有正文；行的字段名同 DiscussList
		server.route("topic/topic_save.do", (s, submit) -> {
			if (text(submit, "content").trim().isEmpty()) {
				return BackendServer.failure(1001, "发布内容不能为空");
			}
			JsonObject row = new JsonObject();
			int id = s.nextId();
			row.addProperty("discussId", id);
			row.addProperty("userInfoId", number(submit, "userInfoId"));
			row.addProperty("userType", number(submit, "userType"));
			JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
			row.addProperty("name", signedName(s, submit, user));
			row.addProperty("headImage", user != null ? text(user, "headImage") : "");
			row.addProperty("content", text(submit, "content"));
			row.addProperty("address", text(submit, "address"));
			row.add("imageUrl", urls(s, submit.get("imgList")));
			row.addProperty("videoUrl", fileUrl(s, text(submit, "videoUrl")));
			row.addProperty("videoImageUrl", fileUrl(s, text(submit, "videoImageUrl")));
			row.addProperty("praiseCount", 0);
			row.addProperty("commentCount", 0);
			row.addProperty("collectCount", 0);
			row.addProperty("shareCount", 0);
			row.addProperty("isPraise", 0);
			row.addProperty("isCollect", 0);
			row.addProperty("type", 6);
			row.addProperty("url", s.url() + "topic/discussDetails.do?discussId=" + id + "&download=1");
			row.addProperty("shortUrl", row.get("url").getAsString());
			row.addProperty("updateTime", Routes.now());
			s.table("topic").add(row);
			JsonObject discussUrl = new JsonObject();
			discussUrl.addProperty("discussId", id);
			discussUrl.add("url", row.get("url"));
			JsonObject reply = BackendServer.reply();
			reply.add("discussUrl", discussUrl);
			return reply;
		});
		// 编辑话题：去掉 delImgList 里的图，加上新传的
		server.route("topic/topic_update.do", (s, submit) -> {
			JsonObject row = s.find("topic", "discussId", number(submit, "discussId"));
			if (row == null) {
				return BackendServer.status(1003, "话题不存在");
			}
			if (number(row, "userInfoId") != number(submit, "userInfoId")) {
				return BackendServer.status(1004, "无权修改");
			}
			synchronized (s) {
				JsonArray images = new JsonArray();
				JsonArray removed = urls(s, submit.get("delImgList"));
				for (JsonElement image : row.getAsJsonArray("imageUrl")) {
					if (!removed.contains(image)) {
						images.add(image);
					}
				}
				images.addAll(urls(s, submit.get("imgList")));
				row.add("imageUrl", images);
				row.addProperty("content", text(submit, "content"));
				row.addProperty("address", text(submit, "address"));
				if (number(submit, "videoChanged") == 1) {
					row.addProperty("videoUrl", fileUrl(s, text(submit, "videoUrl")));
					row.addProperty("videoImageUrl", fileUrl(s, text(submit, "videoImageUrl")));
				}
				row.addProperty("updateTime", Routes.now());
			}
			return BackendServer.ok();
		});
		// 评论：经历（type 1，按 experienceId）与话题（type 6，按 discussId）；评论数加一
		server.route("experience/experience_saveComment.do", (s, submit) ->
				saveComment(s, submit, "experience", "experienceId", 1));
		server.route("topic/topic_saveComment.do", (s, submit) ->
				saveComment(s, submit, "topic", "discussId", 6));
		// 回复话题的评论：targetId 是评论的号，回复记在那条评论的 replyList 里（CommentReply 的字段）
		server.route("topic/topic_saveReply.do", (s, submit) -> {
			JsonObject comment = s.find("comment", "commentId", number(submit, "targetId"));
			if (comment == null || number(comment, "type") != 6) {
				return BackendServer.status(1003, "评论不存在");
			}
			if (text(submit, "content").trim().isEmpty()) {
				return BackendServer.status(1001, "回复内容不能为空");
			}
			JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
			JsonObject row = new JsonObject();
			row.addProperty("userInfoId", number(submit, "userInfoId"));
			row.addProperty("type", number(submit, "userType"));
			row.addProperty("name", signedName(s, submit, user));
			row.addProperty("headImage", user != null ? text(user, "headImage") : "");
			row.addProperty("content", text(submit, "content"));
			row.addProperty("replyUserInfoId", number(submit, "replyUserInfoId"));
			row.addProperty("replyUserName", text(submit, "replyUserName"));
			row.addProperty("createTime", Routes.now());
			synchronized (s) {
				if (!comment.has("replyList") || !comment.get("replyList").isJsonArray()) {
					comment.add("replyList", new JsonArray());
				}
				comment.getAsJsonArray("replyList").add(row);
			}
			return BackendServer.ok();
		});
		// 评论列表：新的在前；pageIndex 是已有的条数
		server.route("experience/experience_commentList.do", (s, submit) -> {
			List<JsonObject> rows = comments(s, 1, number(submit, "experienceId"));
			JsonObject count = new JsonObject();
			count.addProperty("count", rows.size());
			JsonObject reply = BackendServer.reply();
			reply.add("commentCount", count);
			reply.add("commentDatas", HomeRoutes.slice(rows, submit));
			return reply;
		});
		server.route("topic/topic_discussCommentList.do", (s, submit) -> {
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(comments(s, 6, number(submit, "discussId")), submit));
			return reply;
		});
		// 某用户的经历（type 1）或提问（type 2），新的在前；按看的人（loginId）标出已赞、已收藏
		server.route("user/user_myExperience.do", (s, submit) -> {
			int kind = number(submit, "type");
			int loginId = number(submit, "loginId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("experience")) {
					int rowKind = row.has("type") ? number(row, "type") : 1;
					if (number(row, "userInfoId") == number(submit, "userInfoId") && (kind == 0 || rowKind == kind)) {
						JsonObject copy = row.deepCopy();
						int id = number(row, "experienceId");
						copy.addProperty("isPraise", HomeRoutes.mark(s, "praise", 1, id, loginId) != null ? 1 : 0);
						copy.addProperty("isCollect", HomeRoutes.mark(s, "collect", rowKind, id, loginId) != null ? 1 : 0);
						rows.add(0, copy);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 某用户的话题，新的在前
		server.route("user/user_myDiscuss.do", (s, submit) -> {
			int loginId = number(submit, "loginId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("topic")) {
					if (number(row, "userInfoId") == number(submit, "userInfoId")) {
						JsonObject copy = row.deepCopy();
						int id = number(row, "discussId");
						copy.addProperty("userName", text(row, "name"));
						copy.addProperty("isPraise", HomeRoutes.mark(s, "praise", 6, id, loginId) != null ? 1 : 0);
						copy.addProperty("isCollect", HomeRoutes.mark(s, "collect", 6, id, loginId) != null ? 1 : 0);
						rows.add(0, copy);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 我的收藏：collect 表（HomeRoutes 写入）的行，配上所收藏内容的标题、正文、图片和作者
		server.route("user/user_myCollect.do", (s, submit) -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject mark : s.table("collect")) {
					if (number(mark, "userInfoId") != number(submit, "userInfoId")) {
						continue;
					}
					int type = number(mark, "type");
					JsonObject item = type == 6 ? s.find("topic", "discussId", number(mark, "typeId"))
							: s.find("experience", "experienceId", number(mark, "typeId"));
					JsonObject row = new JsonObject();
					row.addProperty("type", type);
					row.addProperty("typeId", number(mark, "typeId"));
					row.addProperty("createTime", text(mark, "createTime"));
					if (item != null) {
						row.addProperty("title", text(item, "title"));
						row.addProperty("content", text(item, "content"));
						JsonArray images = item.has("imageUrl") && item.get("imageUrl").isJsonArray()
								? item.getAsJsonArray("imageUrl") : new JsonArray();
						row.addProperty("typeImage", images.size() > 0 ? images.get(0).getAsString() : "");
						row.addProperty("typeUrl", text(item, "url"));
						row.addProperty("typeHeadImage", text(item, "headImage"));
						row.addProperty("userName", type == 6 ? text(item, "name") : text(item, "userName"));
						row.addProperty("typeUserInfoID", number(item, "userInfoId"));
						row.addProperty("userType", number(item, "userType"));
					}
					mine.add(0, row);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", BackendServer.page(mine, submit));
			return reply;
		});
		// 取消收藏话题（经历/提问的在 HomeRoutes）
		server.route("topic/topic_delCollect.do", (s, submit) -> {
			synchronized (s) {
				JsonObject mark = HomeRoutes.mark(s, "collect", 6, number(submit, "discussId"), number(submit, "userInfoId"));
				if (mark == null) {
					return BackendServer.status(1007, "未收藏");
				}
				s.table("collect").remove(mark);
				JsonObject item = s.find("topic", "discussId", number(submit, "discussId"));
				if (item != null) {
					item.addProperty("collectCount", Math.max(0, number(item, "collectCount") - 1));
				}
			}
			return BackendServer.ok();
		});
	}
	/** A copy of a row marked with what the viewer has praised (praise type 1 or 6) and collected. */
	static JsonObject viewed(BackendServer s, JsonObject row, int type, int id, int viewer) {
		synchronized (s) {
			JsonObject copy = row.deepCopy();
			copy.addProperty("isPraise", HomeRoutes.mark(s, "praise", type == 2 ? 1 : type, id, viewer) != null ? 1 : 0);
			copy.addProperty("isCollect", HomeRoutes.mark(s, "collect", type, id, viewer) != null ? 1 : 0);
			return copy;
		}
	}

	/** A share (WkSubmitShareCollectInfo) kept for the sharer's list (user/user_shareList.do). */
	static void keepShare(BackendServer s, JsonObject submit) {
		JsonObject row = submit.deepCopy();
		row.addProperty("createTime", Routes.now());
		synchronized (s) {
			s.table("share").add(row);
		}
	}

	private static JsonObject saveComment(BackendServer s, JsonObject submit, String table, String idField, int type) {
		int typeId = number(submit, idField);
		JsonObject item = s.find(table, idField, typeId);
		if (item == null) {
			return BackendServer.status(1003, "内容不存在");
		}
		if (text(submit, "content").trim().isEmpty() && !submit.has("imgList")) {
			return BackendServer.status(1001, "评论内容不能为空");
		}
		JsonObject row = new JsonObject();
		row.addProperty("commentId", s.nextId());
		row.addProperty("type", type);
		row.addProperty("typeId", typeId);
		row.addProperty("userInfoId", number(submit, "userInfoId"));
		row.addProperty("userType", number(submit, "userType"));
		JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
		row.addProperty("userName", signedName(s, submit, user));
		row.addProperty("name", row.get("userName").getAsString());
		row.addProperty("headImage", user != null ? text(user, "headImage") : "");
		row.addProperty("content", text(submit, "content"));
		row.addProperty("address", text(submit, "address"));
		row.add("imageUrl", urls(s, submit.get("imgList")));
		row.add("list", new JsonArray());
		row.add("replyList", new JsonArray());
		row.addProperty("createTime", Routes.now());
		synchronized (s) {
			s.table("comment").add(row);
			item.addProperty("commentCount", number(item, "commentCount") + 1);
		}
		return BackendServer.ok();
	}

	private static List<JsonObject> comments(BackendServer s, int type, int typeId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (s) {
			for (JsonObject row : s.table("comment")) {
				if (number(row, "type") == type && number(row, "typeId") == typeId) {
					rows.add(0, row);
				}
			}
		}
		return rows;
	}
}
