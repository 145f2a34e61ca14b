/*
 * Part of the backend stand-in (see BackendServer): what a user sees of a merchant (merchant/toUser):
 * the merchant search list, follow/unfollow, a merchant's page and suggestions to a merchant.
 * Answered from the table "merchant" (MerchantRoutes), "fans" (one row a follower: merchantId,
 * userInfoId, and the fan as the merchant's fans list reads it, MerchantContentRoutes), "merchantSuggest" (one row a suggestion) and "party" (a merchant's
 * parties, WkReturnPartyListData.Party rows with their merchantId); a merchant's page also shows
 * its newest announcement ("notify"), photos ("photo") and topics ("topic", by its user's
 * userInfoId), which MerchantContentRoutes and ContentRoutes keep.
 * The app pages these lists by row offset: pageIndex is the number of rows it already holds.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class MerchantUserRoutes {

	private MerchantUserRoutes() {
	}

	private static int number(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
	}

	private static int number(JsonObject row, String field, int otherwise) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : otherwise;
	}

	private static JsonObject follow(BackendServer s, int merchantId, int userInfoId) {
		for (JsonObject row : s.table("fans")) {
			if (row.get("merchantId").getAsInt() == merchantId && number(row, "userInfoId", 0) == userInfoId) {
				return row;
			}
		}
		return null;
	}

	/** The merchant's user id (its chat id), from the user row of its merchantUserInfoId. */
	static int userIdOf(BackendServer s, JsonObject merchant) {
		JsonObject user = s.find("user", "userInfoId", number(merchant, "merchantUserInfoId", 0));
		return user == null ? number(merchant, "userId", 0) : user.get("userId").getAsInt();
	}

	/** A copy of a merchant row with its counts: fans from the fans table, its user's topics, its parties. */
	static JsonObject counted(BackendServer s, JsonObject merchant) {
		JsonObject row = merchant.deepCopy();
		int merchantId = merchant.get("merchantId").getAsInt();
		int fans = 0;
		int topics = 0;
		int parties = 0;
		synchronized (s) {
			for (JsonObject f : s.table("fans")) {
				if (f.get("merchantId").getAsInt() == merchantId) {
					fans++;
				}
			}
			for (JsonObject t : s.table("topic")) {
				if (number(t, "userInfoId", 0) == number(merchant, "merchantUserInfoId", -1)) {
					topics++;
				}
			}
			for (JsonObject p : s.table("party")) {
				if (number(p, "merchantId", 0) == merchantId) {
					parties++;
				}
			}
		}
		row.addProperty("fansCount", fans);
		row.addProperty("topicCount", topics);
		row.addProperty("partyCount", parties);
		return row;
	}

	/** A merchant as a list row / page for one viewer, with its counts. */
	private static JsonObject view(BackendServer s, JsonObject merchant, int viewerInfoId) {
		JsonObject row = counted(s, merchant);
		int merchantId = merchant.get("merchantId").getAsInt();
		row.addProperty("isFollow", follow(s, merchantId, viewerInfoId) == null ? 0 : 1);
		row.addProperty("isOAuth", number(merchant, "auditStatus", 0) == 3 ? 1 : 0);
		row.addProperty("userId", userIdOf(s, merchant));
		row.addProperty("empUserId", userIdOf(s, merchant));
		row.addProperty("userInfoId", number(merchant, "merchantUserInfoId", 0));
		if (merchant.has("lat")) {
			row.add("latitude", merchant.get("lat"));
			row.add("longitude", merchant.get("lng"));
		}
		if (!merchant.has("merchantPhone") && merchant.has("phone")) {
			row.add("merchantPhone", merchant.get("phone"));
		}
		// 主页：最新公告、最新的几张照片
		JsonObject notify = null;
		JsonArray photos = new JsonArray();
		synchronized (s) {
			for (JsonObject n : s.table("notify")) {
				if (number(n, "merchantId", 0) == merchantId) {
					notify = n;
				}
			}
			List<JsonObject> own = s.table("photo");
			for (int i = own.size() - 1; i >= 0 && photos.size() < 4; i--) {
				if (number(own.get(i), "merchantId", 0) == merchantId) {
					photos.add(own.get(i).get("imageUrl"));
				}
			}
		}
		row.add("photo", photos);
		if (notify != null) {
			row.add("notice", notify.get("content"));
			row.add("notifyId", notify.get("notifyId"));
			row.add("notifyCreateTime", notify.get("createTime"));
			row.add("notifyImageUrl", notify.get("imageUrl"));
			row.add("url", notify.get("url"));
			row.add("shortUrl", notify.get("shortUrl"));
		}
		return row;
	}

	static void install(BackendServer server) {
		// 商户搜索列表：审核通过的商户，新的在前
		server.route("merchant/merchant_searchMerchant.do", (s, submit) -> {
			int viewer = number(submit, "userInfoId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject merchant : s.table("merchant")) {
				if (number(merchant, "auditStatus", 0) == 3) {
					rows.add(0, view(s, merchant, viewer));
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 关注商户：再次请求即取消关注
		server.route("merchant/merchant_attention.do", (s, submit) -> {
			int merchantId = number(submit, "merchantId");
			int userInfoId = number(submit, "userInfoId");
			if (s.find("merchant", "merchantId", merchantId) == null) {
				return BackendServer.status(1103, "商户不存在");
			}
			JsonObject row = follow(s, merchantId, userInfoId);
			if (row != null) {
				s.table("fans").remove(row);
			} else {
				// 关注者即商户的粉丝，进默认分组（商户的“全部粉丝”是各分组人数之和；空组由商户端删掉）
				JsonObject group = null;
				for (JsonObject g : s.table("fansGroup")) {
					group = g.get("merchantId").getAsInt() == merchantId && g.get("name").getAsString().equals("默认分组") ? g : group;
				}
				if (group == null) {
					group = new JsonObject();
					group.addProperty("groupId", s.nextId());
					group.addProperty("merchantId", merchantId);
					group.addProperty("name", "默认分组");
					s.table("fansGroup").add(group);
				}
				JsonObject user = s.find("user", "userInfoId", userInfoId);
				row = new JsonObject();
				row.addProperty("fansId", s.nextId());
				row.addProperty("merchantId", merchantId);
				row.add("groupId", group.get("groupId"));
				row.addProperty("userInfoId", userInfoId);
				row.addProperty("userId", user == null ? 0 : number(user, "userId", 0));
				row.addProperty("name", user == null || !user.has("nickname") ? "" : user.get("nickname").getAsString());
				row.addProperty("headImage", user == null || !user.has("headUrl") ? "" : user.get("headUrl").getAsString());
				row.addProperty("gender", user == null ? 0 : number(user, "gender", 0));
				row.addProperty("signature", user == null || !user.has("signature") ? "" : user.get("signature").getAsString());
				s.table("fans").add(row);
			}
			return BackendServer.ok();
		});
		// 商户详情：调用方把商户的几个 id 放在不同字段（userInfoId = 商户用户资料 id，userId = 商户 id 或
		// 商户用户 id，empUserId = 商户用户 id），非 0 的任一个对上即是该商户
		server.route("merchant/merchant_basicInfo.do", (s, submit) -> {
			int userInfoId = number(submit, "userInfoId");
			int userId = number(submit, "userId");
			int empUserId = number(submit, "empUserId");
			JsonObject found = null;
			for (JsonObject merchant : s.table("merchant")) {
				int merchantId = merchant.get("merchantId").getAsInt();
				int merchantUserId = userIdOf(s, merchant);
				if ((userInfoId != 0 && number(merchant, "merchantUserInfoId", 0) == userInfoId)
						|| (userId != 0 && (merchantId == userId || merchantUserId == userId))
						|| (empUserId != 0 && merchantUserId == empUserId)) {
					found = merchant;
				}
			}
			if (found == null) {
				return BackendServer.failure(1103, "商户不存在");
			}
			JsonObject reply = BackendServer.reply();
			reply.add("merchantBasicInfo", view(s, found, number(submit, "loginId")));
			return reply;
		});
		// 商户的活动列表（商户详情的活动页）
		server.route("merchant/merchant_partyList.do", (s, submit) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("party")) {
				if (number(row, "merchantId", 0) == number(submit, "merchantId")) {
					rows.add(row);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 给商户提建议
		server.route("merchant/merchant_saveMerchantSuggest.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "merchantId"));
			if (merchant == null) {
				return BackendServer.status(1103, "商户不存在");
			}
			if (!submit.has("content") || submit.get("content").getAsString().trim().isEmpty()) {
				return BackendServer.status(1201, "建议内容不能为空");
			}
			JsonObject row = new JsonObject();
			row.addProperty("suggestId", s.nextId());
			row.addProperty("merchantId", merchant.get("merchantId").getAsInt());
			row.addProperty("userInfoId", number(submit, "userInfoId"));
			row.add("merchantName", merchant.get("merchantName"));
			row.add("content", submit.get("content"));
			row.add("imageUrl", submit.has("imgList") && submit.get("imgList").isJsonArray()
					? submit.get("imgList") : new JsonArray());
			row.addProperty("suggestCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.table("merchantSuggest").add(0, row);
			return BackendServer.ok();
		});
		// 我的建议
		server.route("user/user_suggestList.do", (s, submit) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("merchantSuggest")) {
				if (row.get("userInfoId").getAsInt() == number(submit, "userInfoId")) {
					rows.add(row);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
	}
}
