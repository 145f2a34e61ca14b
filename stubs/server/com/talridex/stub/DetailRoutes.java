/*
 * Part of the backend stand-in (see BackendServer): reading posted content. The detail pages that
 * the detail screens show in their WebView (an experience's, a topic's), with the links their
 * WebViewClients turn into screens, and the lists reached from them: who praised or found it
 * useful, related experiences, a topic's detail, the #topic picker's search, a user's shares and
 * followed merchants. Answered from the tables "experience", "topic", "comment" (ContentRoutes),
 * "praise", "collect" (HomeRoutes), "share", "user", "merchant", "fans"
 * (MerchantUserRoutes) and "topicInfo".
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class DetailRoutes {

	private DetailRoutes() {
	}

	private static int number(JsonObject o, String field) {
		return HomeRoutes.intOf(o, field);
	}

	private static String text(JsonObject o, String field) {
		return HomeRoutes.strOf(o, field);
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Who praised (type, typeId), newest first, as the praise and useful lists name them. */
	private static List<JsonObject> praisers(BackendServer s, int type, int typeId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (s) {
			for (JsonObject mark : s.table("praise")) {
				if (number(mark, "type") == type && number(mark, "typeId") == typeId) {
					JsonObject row = new JsonObject();
					int userInfoId = number(mark, "userInfoId");
					JsonObject user = s.find("user", "userInfoId", userInfoId);
					row.addProperty("userInfoId", userInfoId);
					row.addProperty("name", user != null ? text(user, "nickname") : "");
					row.addProperty("headImage", user != null ? text(user, "headImage") : "");
					row.addProperty("gender", user != null ? number(user, "gender") : 0);
					row.addProperty("type", type);
					row.addProperty("createTime", text(mark, "createTime"));
					rows.add(0, row);
				}
			}
		}
		return rows;
	}

	private static JsonObject counted(String name, List<JsonObject> rows, JsonObject submit) {
		JsonObject count = new JsonObject();
		count.addProperty("count", rows.size());
		JsonObject reply = BackendServer.reply();
		reply.add(name, count);
		reply.add("list", HomeRoutes.slice(rows, submit));
		return reply;
	}

	/** The body shared by both detail pages: author, text, pictures, video, praise and comments. */
	private static String page(BackendServer s, JsonObject row, String title, String praiseLink,
			String moreLink, int commentType, int typeId, int userType) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(html(title)).append("</title></head><body>");
		String name = row.has("userName") ? text(row, "userName") : text(row, "name");
		b.append("<p><a href=\"").append(s.url()).append("user/userInfoDetail.do?userInfoId=")
				.append(number(row, "userInfoId")).append("&type=").append(userType).append("\">")
				.append(html(name)).append("</a> ").append(html(text(row, "updateTime"))).append("</p>");
		if (!text(row, "title").isEmpty()) {
			b.append("<h1>").append(html(text(row, "title"))).append("</h1>");
		}
		b.append("<div class=\"content\">").append(html(text(row, "content"))).append("</div>");
		JsonArray images = row.has("imageUrl") && row.get("imageUrl").isJsonArray() ? row.getAsJsonArray("imageUrl")
				: new JsonArray();
		for (int i = 0; i < images.size(); i++) {
			b.append("<a href=\"").append(s.url()).append("bigPic-shown.jsp?pos=").append(i).append("\"><img src=\"")
					.append(images.get(i).getAsString()).append("\"></a>");
		}
		if (!text(row, "videoUrl").isEmpty()) {
			b.append("<a href=\"").append(s.url()).append("video.jsp\"><img src=\"")
					.append(text(row, "videoImageUrl")).append("\"></a>");
		}
		if (!text(row, "address").isEmpty()) {
			b.append("<p class=\"address\">").append(html(text(row, "address"))).append("</p>");
		}
		b.append("<p><a href=\"").append(praiseLink).append("\">").append(number(row, "praiseCount"))
				.append("</a></p>");
		if (moreLink != null) {
			b.append("<p><a href=\"").append(moreLink).append("\">more</a></p>");
		}
		synchronized (s) {
			for (JsonObject comment : s.table("comment")) {
				if (number(comment, "type") == commentType && number(comment, "typeId") == typeId) {
					b.append("<div class=\"comment\">").append(html(text(comment, "userName"))).append(": ")
							.append(html(text(comment, "content")));
					JsonArray pics = comment.getAsJsonArray("imageUrl");
					if (pics != null && pics.size() > 0) {
						StringBuilder list = new StringBuilder();
						for (JsonElement pic : pics) {
							list.append(list.length() == 0 ? "" : ",").append(pic.getAsString());
						}
						b.append(" <a href=\"").append(s.url()).append("commentPicList.do?urls=").append(list)
								.append("\">").append(pics.size()).append("</a>");
					}
					b.append("</div>");
				}
			}
		}
		return b.append("</body></html>").toString();
	}

	static void install(BackendServer server) {
		// 经历详情页（WebView 打开 url：experienceId、publisherUserInfoId，外加看的人 userInfoId）
		server.route("experience/experienceDetails.do", (s, submit) -> {
			JsonObject row = s.find("experience", "experienceId", number(submit, "experienceId"));
			if (row == null) {
				return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>not_found</title></head>"
						+ "<body>not found</body></html>");
			}
			int id = number(row, "experienceId");
			return new JsonPrimitive(page(s, row, text(row, "title"),
					s.url() + "experience/praiseDetail.do?experienceId=" + id,
					s.url() + "experience/moreExperience.do?experienceId=" + id, 1, id, 0));
		});
		// 话题详情页
		server.route("topic/discussDetails.do", (s, submit) -> {
			JsonObject row = s.find("topic", "discussId", number(submit, "discussId"));
			if (row == null) {
				return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>not_found</title></head>"
						+ "<body>not found</body></html>");
			}
			int id = number(row, "discussId");
			return new JsonPrimitive(page(s, row, "", s.url() + "topic/praiseDetail.do?discussId=" + id, null, 6, id,
					number(row, "userType")));
		});
		// 话题详情（数据）：按看的人标出已赞、已收藏
		server.route("topic/topic_discussDetail.do", (s, submit) -> {
			JsonObject row = s.find("topic", "discussId", number(submit, "discussId"));
			if (row == null) {
				return BackendServer.failure(1003, "话题不存在");
			}
			JsonObject reply = BackendServer.reply();
			reply.add("discussDetail", ContentRoutes.viewed(s, row, 6, number(row, "discussId"), number(submit, "userInfoId")));
			return reply;
		});
		// 赞过话题的人；觉得经历有用的人（经历的赞）
		server.route("topic/topic_praiseList.do", (s, submit) ->
				counted("praiseCount", praisers(s, 6, number(submit, "discussId")), submit));
		server.route("experience/experience_usefulList.do", (s, submit) ->
				counted("usefulCount", praisers(s, 1, number(submit, "experienceId")), submit));
		// 相关体验：与该条同一分类（typeId）的其他体验，新的在前
		server.route("demand/demand_relevantExperience.do", (s, submit) -> {
			JsonObject demand = s.find("experience", "experienceId", number(submit, "demandId"));
			if (demand == null) {
				return BackendServer.failure(1003, "内容不存在");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("experience")) {
					if (row != demand && number(row, "type") != 2 && number(row, "typeId") == number(demand, "typeId")) {
						rows.add(0, row);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// #话题 选择：标题含关键字的话题（话题主页打开过的，或讨论正文里带 #标题# 的）
		server.route("topic/topic_searchTitle.do", (s, submit) -> {
			String keyword = text(submit, "keyword").replace("#", "").trim();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			java.util.Set<String> titles = new java.util.LinkedHashSet<String>();
			synchronized (s) {
				for (JsonObject info : s.table("topicInfo")) {
					titles.add(text(info, "title"));
				}
				for (JsonObject topic : s.table("topic")) {
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#]+)#").matcher(text(topic, "content"));
					while (m.find()) {
						titles.add(m.group(1));
					}
				}
				for (String title : titles) {
					if (title.contains(keyword)) {
						JsonObject info = s.find("topicInfo", "title", title);
						JsonObject row = new JsonObject();
						row.addProperty("id", rows.size() + 1);
						row.addProperty("title", title);
						row.addProperty("imageUrl", info != null ? text(info, "imageUrl") : "");
						rows.add(row);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 某用户分享过的内容，新的在前
		server.route("user/user_shareList.do", (s, submit) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject share : s.table("share")) {
					if (number(share, "userInfoId") == number(submit, "userInfoId")) {
						JsonObject row = new JsonObject();
						int type = number(share, "type");
						row.addProperty("type", type);
						row.addProperty("typeId", number(share, "typeId"));
						row.addProperty("title", text(share, "title"));
						row.addProperty("content", text(share, "content"));
						row.addProperty("typeImageUrl", text(share, "typeImage"));
						row.addProperty("typeUrl", text(share, "typeUrl"));
						row.addProperty("typeUserInfoId", number(share, "typeUserInfoId"));
						row.addProperty("createTime", text(share, "createTime"));
						JsonObject item = type == 6 ? s.find("topic", "discussId", number(share, "typeId"))
								: s.find("experience", "experienceId", number(share, "typeId"));
						row.addProperty("status", item != null ? 1 : 0);
						rows.add(0, row);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 我关注的商户
		server.route("merchant/merchant_attentionMerchantList.do", (s, submit) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject follow : s.table("fans")) {
					if (number(follow, "userInfoId") != number(submit, "userInfoId")) {
						continue;
					}
					JsonObject merchant = s.find("merchant", "merchantId", number(follow, "merchantId"));
					if (merchant == null) {
						continue;
					}
					int fans = 0;
					for (JsonObject f : s.table("fans")) {
						fans += number(f, "merchantId") == number(follow, "merchantId") ? 1 : 0;
					}
					JsonObject row = new JsonObject();
					row.addProperty("merchantId", number(merchant, "merchantId"));
					row.addProperty("merchantName", text(merchant, "merchantName"));
					row.addProperty("logo", text(merchant, "logo"));
					row.addProperty("productTypeName", text(merchant, "productTypeName"));
					row.addProperty("isOAuth", number(merchant, "auditStatus") == 3 ? 1 : 0);
					row.addProperty("fansCount", fans);
					row.addProperty("userId", MerchantUserRoutes.userIdOf(s, merchant));
					rows.add(0, row);
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
	}
}
