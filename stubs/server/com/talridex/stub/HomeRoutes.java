/*
 * Part of the backend stand-in (see BackendServer): the home feed, experience praise/collect/delete
 * and the topic and nearby paths of the home area, each answered from the server's tables.
 * Table "experience": rows with ExperienceListData's field names; "topic": DiscussList's; "praise"
 * and "collect": one row per (type, typeId, userInfoId); "near": one place per user; "complaint":
 * the reports (WkSubmitComplaintInfo's fields).
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HomeRoutes {

	private HomeRoutes() {
	}

	static int intOf(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	static String strOf(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** The row of a per-user mark table (praise, collect) for (type, typeId, userInfoId), or null. */
	static JsonObject mark(BackendServer s, String table, int type, int typeId, int userInfoId) {
		for (JsonObject row : s.table(table)) {
			if (intOf(row, "type") == type && intOf(row, "typeId") == typeId
					&& intOf(row, "userInfoId") == userInfoId) {
				return row;
			}
		}
		return null;
	}

	/** Rows from an offset (the app's pageIndex is the count it already holds), pageSize of them. */
	static JsonArray slice(List<JsonObject> rows, JsonObject submit) {
		int from = Math.max(0, intOf(submit, "pageIndex"));
		int size = submit.has("pageSize") ? intOf(submit, "pageSize") : rows.size();
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	static void install(BackendServer server) {
		// 首页体验列表：最新的在前，按用户标出已赞、已收藏
		server.route("index/index_experienceList.do", (s, submit) -> {
			String keyword = strOf(submit, "keyword");
			int userInfoId = intOf(submit, "userInfoId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("experience")) {
					if (keyword.isEmpty() || strOf(row, "content").contains(keyword)
							|| strOf(row, "title").contains(keyword)) {
						JsonObject copy = row.deepCopy();
						copy.addProperty("isPraise", mark(s, "praise", 1, intOf(row, "experienceId"), userInfoId) != null ? 1 : 0);
						copy.addProperty("isCollect", mark(s, "collect", 1, intOf(row, "experienceId"), userInfoId) != null ? 1 : 0);
						if (!copy.has("praiseList")) {
							copy.add("praiseList", new JsonArray());
						}
						rows.add(0, copy);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", slice(rows, submit));
			return reply;
		});
		// 点赞（再点一次取消）：type 1 体验，6 话题讨论
		server.route("experience/experience_operation.do", (s, submit) -> {
			int type = intOf(submit, "type");
			int typeId = intOf(submit, "typeId");
			JsonObject target = type == 1 ? s.find("experience", "experienceId", typeId)
					: type == 6 ? s.find("topic", "discussId", typeId) : null;
			if (target == null) {
				return BackendServer.status(1004, "内容不存在");
			}
			togglePraise(s, target, type, typeId, intOf(submit, "userInfoId"));
			return BackendServer.ok();
		});
		// 话题讨论点赞（再点一次取消），与上面的 type 6 是同一份赞
		server.route("topic/topic_praise.do", (s, submit) -> {
			int discussId = intOf(submit, "discussId");
			int userInfoId = intOf(submit, "userInfoId");
			if (userInfoId == 0) {
				return BackendServer.status(1005, "请先登录");
			}
			JsonObject target = s.find("topic", "discussId", discussId);
			if (target == null) {
				return BackendServer.status(1004, "话题不存在");
			}
			togglePraise(s, target, 6, discussId, userInfoId);
			return BackendServer.ok();
		});
		// 举报：记下举报人、被举报人、内容与理由
		server.route("other/other_complaint.do", (s, submit) -> {
			if (intOf(submit, "informerUserInfoId") == 0) {
				return BackendServer.status(1005, "请先登录");
			}
			if (intOf(submit, "beInformerUserInfoId") == 0 || intOf(submit, "type") == 0
					|| intOf(submit, "typeId") == 0) {
				return BackendServer.status(1001, "举报信息不完整");
			}
			JsonObject row = submit.deepCopy();
			row.addProperty("complaintId", s.nextId());
			row.addProperty("createTime", Routes.now());
			synchronized (s) {
				s.table("complaint").add(row);
			}
			return BackendServer.ok();
		});
		// 分享（flag 1）与收藏（flag 2）
		server.route("experience/experience_shareAndCollection.do", (s, submit) -> {
			int type = intOf(submit, "type");
			int typeId = intOf(submit, "typeId");
			int userInfoId = intOf(submit, "userInfoId");
			JsonObject target = type == 1 ? s.find("experience", "experienceId", typeId) : null;
			if (type == 1 && target == null) {
				return BackendServer.status(1004, "内容不存在");
			}
			if (intOf(submit, "flag") == 2) {
				if (userInfoId == 0) {
					return BackendServer.status(1005, "请先登录");
				}
				synchronized (s) {
					if (mark(s, "collect", type, typeId, userInfoId) != null) {
						return BackendServer.status(1006, "已收藏");
					}
					JsonObject row = submit.deepCopy();
					row.addProperty("collectId", s.nextId());
					row.addProperty("createTime", Routes.now());
					s.table("collect").add(row);
					if (target != null) {
						target.addProperty("collectCount", intOf(target, "collectCount") + 1);
					}
				}
			} else if (target != null) {
				synchronized (s) {
					target.addProperty("shareCount", intOf(target, "shareCount") + 1);
					ContentRoutes.keepShare(s, submit);
				}
			}
			return BackendServer.ok();
		});
		// 取消收藏
		server.route("experience/experience_deleteCollect.do", (s, submit) -> {
			int type = intOf(submit, "type");
			int typeId = intOf(submit, "typeId");
			synchronized (s) {
				JsonObject mark = mark(s, "collect", type, typeId, intOf(submit, "userInfoId"));
				if (mark == null) {
					return BackendServer.status(1007, "未收藏");
				}
				s.table("collect").remove(mark);
				JsonObject target = type == 1 ? s.find("experience", "experienceId", typeId) : null;
				if (target != null) {
					target.addProperty("collectCount", Math.max(0, intOf(target, "collectCount") - 1));
				}
			}
			return BackendServer.ok();
		});
		// 删除自己的体验
		server.route("experience/experience_deleteExperience.do", (s, submit) -> {
			synchronized (s) {
				JsonObject row = s.find("experience", "experienceId", intOf(submit, "experienceId"));
				if (row == null) {
					return BackendServer.status(1004, "内容不存在");
				}
				if (intOf(row, "userInfoId") != intOf(submit, "userInfoId")) {
					return BackendServer.status(1008, "只能删除自己的体验");
				}
				s.table("experience").remove(row);
			}
			return BackendServer.ok();
		});
		// 话题主页：标题下的讨论数、参与人数，每次打开阅读数加一
		server.route("topic/topic_basicInfo.do", (s, submit) -> {
			String title = strOf(submit, "topicTitle").replace("#", "");
			if (title.isEmpty()) {
				return BackendServer.failure(1001, "话题不能为空");
			}
			JsonObject info;
			synchronized (s) {
				info = s.find("topicInfo", "title", title);
				if (info == null) {
					info = new JsonObject();
					info.addProperty("title", title);
					info.addProperty("imageUrl", "");
					s.table("topicInfo").add(info);
				}
				info.addProperty("readCount", intOf(info, "readCount") + 1);
				List<JsonObject> rows = inTopic(s, title);
				java.util.Set<Integer> users = new java.util.HashSet<Integer>();
				for (JsonObject row : rows) {
					users.add(intOf(row, "userInfoId"));
				}
				info.addProperty("discussCount", rows.size());
				info.addProperty("partakeCount", users.size());
			}
			JsonObject reply = BackendServer.reply();
			reply.add("basicInfo", info.deepCopy());
			return reply;
		});
		// 话题下的讨论：正文里带 #标题# 的，最新的在前，pageIndex 是偏移量
		server.route("topic/topic_discussList.do", (s, submit) -> {
			String title = strOf(submit, "topicTitle").replace("#", "");
			String keyword = strOf(submit, "keyword");
			int userInfoId = intOf(submit, "userInfoId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : inTopic(s, title)) {
					if (keyword.isEmpty() || strOf(row, "content").contains(keyword)) {
						JsonObject copy = row.deepCopy();
						copy.addProperty("isPraise", mark(s, "praise", 6, intOf(row, "discussId"), userInfoId) != null ? 1 : 0);
						copy.addProperty("isCollect", mark(s, "collect", 6, intOf(row, "discussId"), userInfoId) != null ? 1 : 0);
						if (!copy.has("praiseList")) {
							copy.add("praiseList", new JsonArray());
						}
						rows.add(0, copy);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", slice(rows, submit));
			return reply;
		});
		// 话题分享（flag 1）与收藏（flag 2）；取消收藏在 ContentRoutes
		server.route("topic/topic_shareCollect.do", (s, submit) -> {
			int typeId = intOf(submit, "typeId");
			int userInfoId = intOf(submit, "userInfoId");
			synchronized (s) {
				JsonObject target = s.find("topic", "discussId", typeId);
				if (target == null) {
					return BackendServer.status(1004, "话题不存在");
				}
				if (intOf(submit, "flag") == 2) {
					if (mark(s, "collect", 6, typeId, userInfoId) != null) {
						return BackendServer.status(1006, "已收藏");
					}
					JsonObject row = submit.deepCopy();
					row.addProperty("type", 6);
					row.addProperty("collectId", s.nextId());
					row.addProperty("createTime", Routes.now());
					s.table("collect").add(row);
					target.addProperty("collectCount", intOf(target, "collectCount") + 1);
				} else {
					target.addProperty("shareCount", intOf(target, "shareCount") + 1);
					ContentRoutes.keepShare(s, submit);
				}
			}
			return BackendServer.ok();
		});
		// 删除自己的话题
		server.route("topic/topic_delete.do", (s, submit) -> {
			synchronized (s) {
				JsonObject row = s.find("topic", "discussId", intOf(submit, "discussId"));
				if (row == null) {
					return BackendServer.status(1004, "话题不存在");
				}
				if (intOf(row, "userInfoId") != intOf(submit, "userInfoId")) {
					return BackendServer.status(1008, "只能删除自己的话题");
				}
				s.table("topic").remove(row);
			}
			return BackendServer.ok();
		});
		// 附近：上传自己的位置（每人一行）
		server.route("near/near_updateUserLocation.do", (s, submit) -> {
			int userInfoId = intOf(submit, "userInfoId");
			if (userInfoId == 0) {
				return BackendServer.status(1005, "请先登录");
			}
			synchronized (s) {
				JsonObject row = s.find("near", "userInfoId", userInfoId);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("userInfoId", userInfoId);
					s.table("near").add(row);
				}
				row.add("lat", submit.get("lat"));
				row.add("lng", submit.get("lng"));
				row.addProperty("updateTime", Routes.now());
			}
			return BackendServer.ok();
		});
		// 附近：关闭，删掉自己的位置
		server.route("near/near_deleteUserLocation.do", (s, submit) -> {
			int userInfoId = intOf(submit, "userInfoId");
			synchronized (s) {
				JsonObject row = s.find("near", "userInfoId", userInfoId);
				if (row != null) {
					s.table("near").remove(row);
				}
			}
			return BackendServer.ok();
		});
		// 附近的人：distance 米以内（0 为不限），近的在前，不含自己；isFriend 按好友表
		server.route("near/near_mapList.do", (s, submit) -> {
			double lat = submit.has("lat") ? submit.get("lat").getAsDouble() : 0;
			double lng = submit.has("lng") ? submit.get("lng").getAsDouble() : 0;
			int distance = intOf(submit, "distance");
			int me = intOf(submit, "userId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject place : s.table("near")) {
					int who = intOf(place, "userInfoId");
					double meters = meters(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
					if (who == me || (distance > 0 && meters > distance)) {
						continue;
					}
					JsonObject row = new JsonObject();
					row.addProperty("userInfoId", who);
					row.addProperty("latitude", place.get("lat").getAsDouble());
					row.addProperty("longitude", place.get("lng").getAsDouble());
					row.addProperty("distance", meters);
					JsonObject user = s.find("user", "userInfoId", who);
					if (user != null) {
						for (String field : new String[] { "nickname", "headImage", "signature", "birthday", "constellation" }) {
							row.addProperty(field, strOf(user, field));
						}
						row.addProperty("gender", intOf(user, "gender"));
						row.addProperty("age", intOf(user, "age"));
					}
					row.addProperty("isFriend", isFriend(s, me, who) ? 1 : 0);
					rows.add(row);
				}
			}
			rows.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
			JsonObject reply = BackendServer.reply();
			reply.add("list", BackendServer.page(rows, submit));
			return reply;
		});
	}

	/** Praises target for the user, or takes the praise back when there is one: count and praiser list follow. */
	static void togglePraise(BackendServer s, JsonObject target, int type, int typeId, int userInfoId) {
		synchronized (s) {
			JsonObject mark = mark(s, "praise", type, typeId, userInfoId);
			JsonArray praiseList = target.has("praiseList") && target.get("praiseList").isJsonArray()
					? target.getAsJsonArray("praiseList") : new JsonArray();
			if (mark == null) {
				mark = new JsonObject();
				mark.addProperty("type", type);
				mark.addProperty("typeId", typeId);
				mark.addProperty("userInfoId", userInfoId);
				mark.addProperty("createTime", Routes.now());
				s.table("praise").add(mark);
				target.addProperty("praiseCount", intOf(target, "praiseCount") + 1);
				JsonObject who = new JsonObject();
				who.addProperty("userInfoId", userInfoId);
				JsonObject user = s.find("user", "userInfoId", userInfoId);
				if (user != null) {
					who.addProperty("name", strOf(user, "nickname"));
					who.addProperty("headImage", strOf(user, "headImage"));
				}
				praiseList.add(who);
			} else {
				s.table("praise").remove(mark);
				target.addProperty("praiseCount", Math.max(0, intOf(target, "praiseCount") - 1));
				for (Iterator<JsonElement> it = praiseList.iterator(); it.hasNext();) {
					if (intOf(it.next().getAsJsonObject(), "userInfoId") == userInfoId) {
						it.remove();
						break;
					}
				}
			}
			target.add("praiseList", praiseList);
		}
	}

	/** The discussions of a topic: those whose text carries #title#. */
	static List<JsonObject> inTopic(BackendServer s, String title) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : s.table("topic")) {
			if (strOf(row, "content").contains("#" + title + "#") || strOf(row, "title").equals(title)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Whether the friend table (FriendRoutes: userInfoId, friendUserInfoId) joins the two, either way. */
	static boolean isFriend(BackendServer s, int a, int b) {
		for (JsonObject row : s.table("friend")) {
			int from = intOf(row, "userInfoId");
			int to = intOf(row, "friendUserInfoId");
			if ((from == a && to == b) || (from == b && to == a)) {
				return true;
			}
		}
		return false;
	}

	/** Great-circle distance in metres. */
	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
