/*
 * Part of the backend stand-in (see BackendServer): the merchant home's content paths, answered from
 * the tables "fansGroup" (groupId, merchantId, name), "fans" (fansId, merchantId, groupId, userId,
 * name, headImage, gender, signature; a fan outside any group has groupId 0) and "notify" (one
 * announcement a row, named as WkReturnNotifyListData.NotifyList reads it, plus merchantId)
 * and "photo" (photoId, merchantId, imageUrl); customer feedback reads "merchantSuggest" (written by
 * MerchantUserRoutes) and keeps the replies in "suggestReply" (merchantSuggestId, userInfoId,
 * userType, name, content, createTime); parties are kept in "party" (WkReturnPartyListData.Party
 * rows plus merchantId, newest first), which MerchantUserRoutes' merchant_partyList.do lists.
 * Request fields are what the WkSubmit* beans serialize.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class MerchantContentRoutes {

	private MerchantContentRoutes() {
	}

	private static int number(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
	}

	private static String text(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static List<JsonObject> rows(BackendServer s, String table, String field, int value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		synchronized (s) {
			for (JsonObject row : s.table(table)) {
				if (row.has(field) && row.get(field).getAsInt() == value) {
					out.add(row);
				}
			}
		}
		return out;
	}

	/** Newest first. */
	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			out.add(0, row);
		}
		return out;
	}

	/** An uploaded file name is kept as its URL; a URL stays as it is. */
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

	/**
	 * The web page of an announcement or a party (the WebView opens its url, notify/12.html or
	 * party/12.html): the row as it stands when asked; a row gone is "not found".
	 */
	private static BackendServer.Route page(String table, String idField) {
		return (s, submit) -> {
			JsonObject row = s.find(table, idField, text(submit, "page").replaceAll("\\D", ""));
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
			if (row == null) {
				return new JsonPrimitive(b.append("not_found</title></head><body>not found</body></html>").toString());
			}
			b.append(html(row.has("name") ? row.get("name").getAsString() : "公告")).append("</title></head><body>");
			for (String field : new String[] { "name", "content", "description", "remark", "address", "createTime" }) {
				if (row.has(field) && !row.get(field).isJsonNull()) {
					b.append("<p class=\"").append(field).append("\">").append(html(row.get(field).getAsString())).append("</p>");
				}
			}
			for (JsonElement image : row.has("imageUrl") ? row.getAsJsonArray("imageUrl") : new JsonArray()) {
				b.append("<img src=\"").append(html(image.getAsString())).append("\">");
			}
			return new JsonPrimitive(b.append("</body></html>").toString());
		};
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void install(BackendServer server) {
		// 通告和活动的网页
		server.route("notify/*", page("notify", "notifyId"));
		server.route("party/*", page("party", "partyId"));
		// 粉丝分组：该商户的分组，fansCount 数 fans 表里该组的粉丝
		server.route("merchant/merchant_fansGroup.do", (s, submit) -> {
			JsonArray list = new JsonArray();
			for (JsonObject group : rows(s, "fansGroup", "merchantId", number(submit, "merchantId"))) {
				JsonObject out = group.deepCopy();
				out.addProperty("fansCount", rows(s, "fans", "groupId", group.get("groupId").getAsInt()).size());
				list.add(out);
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", list);
			return reply;
		});
		// 新建分组：同一商户内组名不可重复
		server.route("merchant/merchant_saveGroup.do", (s, submit) -> {
			int merchantId = number(submit, "merchantId");
			String name = text(submit, "groupName");
			if (name == null || name.trim().isEmpty()) {
				return BackendServer.failure(1001, "分组名不能为空");
			}
			for (JsonObject group : rows(s, "fansGroup", "merchantId", merchantId)) {
				if (name.equals(group.get("name").getAsString())) {
					return BackendServer.failure(1002, "分组已存在");
				}
			}
			JsonObject group = new JsonObject();
			group.addProperty("groupId", s.nextId());
			group.addProperty("merchantId", merchantId);
			group.addProperty("name", name);
			s.table("fansGroup").add(group);
			JsonObject info = new JsonObject();
			info.add("groupId", group.get("groupId"));
			info.add("name", group.get("name"));
			JsonObject reply = BackendServer.reply();
			reply.add("groupInfo", info);
			return reply;
		});
		// 删除分组：只删空组
		server.route("merchant/merchant_deleteGroup.do", (s, submit) -> {
			JsonObject group = s.find("fansGroup", "groupId", number(submit, "groupId"));
			if (group == null) {
				return BackendServer.failure(1003, "分组不存在");
			}
			if (!rows(s, "fans", "groupId", group.get("groupId").getAsInt()).isEmpty()) {
				return BackendServer.failure(1004, "分组内还有粉丝");
			}
			synchronized (s) {
				s.table("fansGroup").remove(group);
			}
			return BackendServer.ok();
		});
		// 粉丝列表：groupId <= 0 为全部粉丝
		server.route("merchant/merchant_fansList.do", (s, submit) -> {
			int groupId = number(submit, "groupId");
			List<JsonObject> fans = new ArrayList<JsonObject>();
			for (JsonObject fan : rows(s, "fans", "merchantId", number(submit, "merchantId"))) {
				if (groupId <= 0 || fan.get("groupId").getAsInt() == groupId) {
					fans.add(fan);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(fans, submit));
			return reply;
		});
		// 移动粉丝到分组
		server.route("merchant/merchant_updateFans.do", (s, submit) -> {
			JsonObject fan = s.find("fans", "fansId", number(submit, "fansId"));
			if (fan == null) {
				return BackendServer.status(1005, "粉丝不存在");
			}
			int groupId = number(submit, "groupId");
			if (groupId > 0 && s.find("fansGroup", "groupId", groupId) == null) {
				return BackendServer.status(1003, "分组不存在");
			}
			fan.addProperty("groupId", Math.max(groupId, 0));
			return BackendServer.ok();
		});
		// 移除粉丝
		server.route("merchant/merchant_deleteFans.do", (s, submit) -> {
			JsonObject fan = s.find("fans", "fansId", number(submit, "fansId"));
			if (fan == null) {
				return BackendServer.status(1005, "粉丝不存在");
			}
			synchronized (s) {
				s.table("fans").remove(fan);
			}
			return BackendServer.ok();
		});

		// 通告列表：该商户的通告，新的在前
		server.route("merchant/merchant_notifyList.do", (s, submit) -> {
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(
					newestFirst(rows(s, "notify", "merchantId", number(submit, "merchantId"))), submit));
			return reply;
		});
		// 发布通告
		server.route("merchant/merchant_saveNotify.do", (s, submit) -> {
			String content = text(submit, "content");
			if (content == null || content.trim().isEmpty()) {
				return BackendServer.status(1001, "通告内容不能为空");
			}
			JsonObject notify = new JsonObject();
			int id = s.nextId();
			notify.addProperty("notifyId", id);
			notify.addProperty("merchantId", number(submit, "merchantId"));
			notify.addProperty("userId", number(submit, "userId"));
			notify.addProperty("content", content);
			notify.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			notify.add("imageUrl", urls(s, submit.get("imgList")));
			notify.addProperty("url", s.url() + "notify/" + id + ".html?download=1");
			notify.addProperty("shortUrl", s.url() + "n/" + id);
			s.table("notify").add(notify);
			return BackendServer.ok();
		});
		// 修改通告：新内容，加上新图，去掉 delImgList 里的图
		server.route("merchant/merchant_updateNotify.do", (s, submit) -> {
			JsonObject notify = s.find("notify", "notifyId", number(submit, "notifyId"));
			if (notify == null) {
				return BackendServer.status(1006, "通告不存在");
			}
			if (text(submit, "content") != null) {
				notify.addProperty("content", text(submit, "content"));
			}
			JsonArray images = new JsonArray();
			JsonElement removed = submit.get("delImgList");
			for (JsonElement image : notify.getAsJsonArray("imageUrl")) {
				if (removed == null || !removed.isJsonArray() || !removed.getAsJsonArray().contains(image)) {
					images.add(image);
				}
			}
			images.addAll(urls(s, submit.get("imgList")));
			notify.add("imageUrl", images);
			return BackendServer.ok();
		});
		server.route("merchant/merchant_delNotify.do", (s, submit) -> {
			JsonObject notify = s.find("notify", "notifyId", number(submit, "notifyId"));
			if (notify == null) {
				return BackendServer.status(1006, "通告不存在");
			}
			synchronized (s) {
				s.table("notify").remove(notify);
			}
			return BackendServer.ok();
		});
		server.route("merchant/merchant_notifyDetail.do", (s, submit) -> {
			JsonObject notify = s.find("notify", "notifyId", number(submit, "notifyId"));
			if (notify == null) {
				return BackendServer.failure(1006, "通告不存在");
			}
			JsonObject reply = BackendServer.reply();
			reply.add("notify", notify);
			return reply;
		});

		// 相册：该商户的照片，新的在前
		server.route("merchant/merchant_photoList.do", (s, submit) -> {
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(
					newestFirst(rows(s, "photo", "merchantId", number(submit, "merchantId"))), submit));
			return reply;
		});
		// 保存上传好的照片，一张一行
		server.route("merchant/merchant_savePhoto.do", (s, submit) -> {
			JsonArray images = urls(s, submit.get("imgList"));
			if (images.size() == 0) {
				return BackendServer.status(1001, "没有照片");
			}
			for (JsonElement image : images) {
				JsonObject photo = new JsonObject();
				photo.addProperty("photoId", s.nextId());
				photo.addProperty("merchantId", number(submit, "merchantId"));
				photo.add("imageUrl", image);
				s.table("photo").add(photo);
			}
			return BackendServer.ok();
		});
		// 删除照片：photoIds 里的每一张
		server.route("merchant/merchant_delPhoto.do", (s, submit) -> {
			JsonElement ids = submit.get("photoIds");
			if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
				return BackendServer.status(1001, "没有选择照片");
			}
			for (JsonElement id : ids.getAsJsonArray()) {
				JsonObject photo = s.find("photo", "photoId", id.getAsInt());
				if (photo != null) {
					synchronized (s) {
						s.table("photo").remove(photo);
					}
				}
			}
			return BackendServer.ok();
		});

		// 商户收到的顾客意见（merchantSuggest 表，由用户端 merchant_saveMerchantSuggest.do 写入）：
		// status 0 为商户尚未回复，1 为已回复；回复在 suggestReply 表
		server.route("merchant/merchant_suggestList.do", (s, submit) -> {
			int status = number(submit, "status");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject row : rows(s, "merchantSuggest", "merchantId", number(submit, "merchantId"))) {
				JsonObject merchantReply = null;
				for (JsonObject reply : rows(s, "suggestReply", "merchantSuggestId", row.get("suggestId").getAsInt())) {
					if (reply.get("userType").getAsInt() == 1) {
						merchantReply = reply;
					}
				}
				if ((merchantReply != null) != (status == 1)) {
					continue;
				}
				JsonObject suggest = new JsonObject();
				suggest.add("suggestId", row.get("suggestId"));
				suggest.add("userInfoId", row.get("userInfoId"));
				suggest.add("content", row.get("content"));
				suggest.add("imageUrl", row.has("imageUrl") ? row.get("imageUrl") : new JsonArray());
				suggest.add("createTime", row.get("suggestCreateTime"));
				JsonObject user = s.find("user", "userInfoId", row.get("userInfoId").getAsInt());
				if (user != null) {
					suggest.add("name", user.get("nickname"));
					suggest.add("headImage", user.get("headImage"));
				}
				if (merchantReply != null) {
					suggest.add("replyContent", merchantReply.get("content"));
					suggest.add("replyCreateTime", merchantReply.get("createTime"));
					suggest.add("replyName", merchantReply.get("name"));
				}
				out.add(suggest);
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(out, submit));
			return reply;
		});
		// 回复一条意见：userType 1 为商户，0 为提意见的用户
		server.route("merchant/merchant_saveMerchantSuggesReply.do", (s, submit) -> {
			JsonObject suggest = s.find("merchantSuggest", "suggestId", number(submit, "merchantSuggestId"));
			if (suggest == null) {
				return BackendServer.status(1202, "意见不存在");
			}
			String content = text(submit, "content");
			if (content == null || content.trim().isEmpty()) {
				return BackendServer.status(1201, "回复内容不能为空");
			}
			JsonObject reply = new JsonObject();
			reply.add("merchantSuggestId", suggest.get("suggestId"));
			reply.addProperty("userInfoId", number(submit, "userInfoId"));
			reply.addProperty("userType", number(submit, "userType"));
			reply.addProperty("content", content);
			reply.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (number(submit, "userType") == 1) {
				JsonObject merchant = s.find("merchant", "merchantId", suggest.get("merchantId").getAsInt());
				reply.add("name", merchant == null ? null : merchant.get("merchantName"));
			} else {
				JsonObject user = s.find("user", "userInfoId", number(submit, "userInfoId"));
				reply.add("name", user == null ? null : user.get("nickname"));
			}
			s.table("suggestReply").add(reply);
			return BackendServer.ok();
		});
		server.route("merchant/merchant_suggestReplyList.do", (s, submit) -> {
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(
					rows(s, "suggestReply", "merchantSuggestId", number(submit, "merchantSuggestId")), submit));
			return reply;
		});
		// 商家活动（party 表，列表由 MerchantUserRoutes 的 merchant_partyList.do 读出）：
		// 标题 title→name，内容 content→description，remark 为"开始~结束"，地点 areaCode→address
		server.route("merchant/merchant_saveParty.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "userMerchantId"));
			if (merchant == null) {
				return BackendServer.status(1103, "商户不存在");
			}
			String title = text(submit, "title");
			if (title == null || title.trim().isEmpty()) {
				return BackendServer.status(1301, "活动标题不能为空");
			}
			JsonObject party = new JsonObject();
			int id = s.nextId();
			party.addProperty("partyId", id);
			party.add("merchantId", merchant.get("merchantId"));
			party.add("userInfoId", merchant.get("merchantUserInfoId"));
			party.addProperty("merchantName", text(submit, "merchantName"));
			party.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			party.addProperty("url", s.url() + "party/" + id + ".html?download=1");
			party.addProperty("shortUrl", s.url() + "p/" + id);
			party.add("imageUrl", urls(s, submit.get("imgList")));
			for (String count : new String[] { "partakeUserCount", "commentCount", "praiseCount", "shareCount", "isPartake" }) {
				party.addProperty(count, 0);
			}
			fillParty(party, submit);
			synchronized (s) {
				s.table("party").add(0, party);
			}
			return BackendServer.ok();
		});
		// 修改活动：新内容，去掉 delImgList 里的图，加上新图
		server.route("merchant/merchant_updateParty.do", (s, submit) -> {
			JsonObject party = s.find("party", "partyId", number(submit, "partyId"));
			if (party == null) {
				return BackendServer.status(1302, "活动不存在");
			}
			String title = text(submit, "title");
			if (title == null || title.trim().isEmpty()) {
				return BackendServer.status(1301, "活动标题不能为空");
			}
			JsonArray images = new JsonArray();
			JsonArray removed = urls(s, submit.get("delImgList"));
			for (JsonElement image : party.getAsJsonArray("imageUrl")) {
				if (!removed.contains(image)) {
					images.add(image);
				}
			}
			images.addAll(urls(s, submit.get("imgList")));
			party.add("imageUrl", images);
			fillParty(party, submit);
			return BackendServer.ok();
		});
		// 删除活动：只能删本商户的
		server.route("merchant/merchant_deleteParty.do", (s, submit) -> {
			JsonObject party = s.find("party", "partyId", number(submit, "partyId"));
			if (party == null) {
				return BackendServer.status(1302, "活动不存在");
			}
			if (party.get("merchantId").getAsInt() != number(submit, "merchantId")) {
				return BackendServer.status(1303, "无权删除该活动");
			}
			synchronized (s) {
				s.table("party").remove(party);
			}
			return BackendServer.ok();
		});
		// 活动详情：海报取第一张
		server.route("merchant/merchant_partyDetail.do", (s, submit) -> {
			JsonObject party = s.find("party", "partyId", number(submit, "partyId"));
			if (party == null) {
				return BackendServer.failure(1302, "活动不存在");
			}
			JsonObject detail = party.deepCopy();
			JsonArray images = party.getAsJsonArray("imageUrl");
			detail.addProperty("imageUrl", images.size() > 0 ? images.get(0).getAsString() : "");
			JsonObject reply = BackendServer.reply();
			reply.add("partyDetail", detail);
			return reply;
		});
		// 置顶：排到本表最前，列表先出
		server.route("merchant/merchant_partyTop.do", (s, submit) -> {
			JsonObject party = s.find("party", "partyId", number(submit, "partyId"));
			if (party == null) {
				return BackendServer.status(1302, "活动不存在");
			}
			synchronized (s) {
				s.table("party").remove(party);
				s.table("party").add(0, party);
			}
			return BackendServer.ok();
		});
		// 取消活动：结束时间改为现在，活动即告结束
		server.route("merchant/merchant_cancelParty.do", (s, submit) -> {
			JsonObject party = s.find("party", "partyId", number(submit, "partyId"));
			if (party == null) {
				return BackendServer.status(1302, "活动不存在");
			}
			party.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return BackendServer.ok();
		});
	}

	/** The fields a party form sends: title, content, remark ("start~end"), areaCode (the place). */
	private static void fillParty(JsonObject party, JsonObject submit) {
		party.addProperty("name", text(submit, "title").trim());
		party.addProperty("description", text(submit, "content"));
		party.addProperty("address", text(submit, "areaCode"));
		String remark = text(submit, "remark");
		if (remark != null && remark.contains("~")) {
			party.addProperty("time", remark.substring(0, remark.indexOf('~')));
			party.addProperty("endTime", remark.substring(remark.indexOf('~') + 1));
		}
	}
}
