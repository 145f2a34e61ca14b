/*
 * Part of the backend stand-in (see BackendServer): the search tab. Hot tags from the
 * table "productTypeTag" (TypeTag's fields); the search lists read "experience" (ExperienceListData's
 * field names, as posted through experience/experience_save.do) and "topic" (SearchDiscussList's
 * field names). The product types (experience/experience_productTypeList.do, table "productType")
 * are MerchantRoutes'; experience collect/uncollect/delete are HomeRoutes' and ContentRoutes'.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SearchRoutes {

	private SearchRoutes() {
	}

	private static int intOf(JsonObject o, String field) {
		return HomeRoutes.intOf(o, field);
	}

	private static String strOf(JsonObject o, String field) {
		return HomeRoutes.strOf(o, field);
	}

	/** Whether one of the texts of a list field (tag names, type names) contains the word. */
	private static boolean listContains(JsonObject row, String field, String word) {
		if (row.has(field) && row.get(field).isJsonArray()) {
			for (JsonElement e : row.getAsJsonArray(field)) {
				if (!e.isJsonNull() && e.getAsString().contains(word)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a list field holds the number. */
	private static boolean listHas(JsonObject row, String field, int value) {
		if (row.has(field) && row.get(field).isJsonArray()) {
			for (JsonElement e : row.getAsJsonArray(field)) {
				if (!e.isJsonNull() && e.getAsInt() == value) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The app's search rule for an experience: status 1 by word or tag (title, content, tag and type
	 * names), 2 by city (its areaId, or its address naming the city), 3 by product type.
	 */
	private static boolean matchesExperience(JsonObject row, JsonObject submit) {
		String keyword = strOf(submit, "keyword");
		int areaId = intOf(submit, "areaId");
		int typeId = intOf(submit, "typeId");
		switch (intOf(submit, "status")) {
		case 2:
			return (areaId != 0 && intOf(row, "areaId") == areaId)
					|| (!keyword.isEmpty() && strOf(row, "address").contains(keyword));
		case 3:
			return typeId != 0 && (intOf(row, "typeId") == typeId || listHas(row, "productTypeId", typeId));
		default:
			return !keyword.isEmpty() && (strOf(row, "title").contains(keyword)
					|| strOf(row, "content").contains(keyword)
					|| listContains(row, "productTypeTagName", keyword)
					|| listContains(row, "productTypeName", keyword));
		}
	}

	static void install(BackendServer server) {
		// 热门标签：按关键字筛选
		server.route("experience/experience_productTypeTagList.do", (s, submit) -> {
			String keyword = strOf(submit, "keyword");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("productTypeTag")) {
					if (keyword.isEmpty() || strOf(row, "tagName").contains(keyword)) {
						rows.add(row);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 搜索体验：最新的在前，按用户标出已赞、已收藏
		server.route("search/search_experienceList.do", (s, submit) -> {
			int userInfoId = intOf(submit, "userInfoId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("experience")) {
					if (matchesExperience(row, submit)) {
						int id = intOf(row, "experienceId");
						JsonObject copy = row.deepCopy();
						copy.addProperty("isPraise", HomeRoutes.mark(s, "praise", 1, id, userInfoId) != null ? 1 : 0);
						copy.addProperty("isCollect", HomeRoutes.mark(s, "collect", 1, id, userInfoId) != null ? 1 : 0);
						if (!copy.has("praiseList")) {
							copy.add("praiseList", new JsonArray());
						}
						rows.add(0, copy);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
		// 搜索话题讨论：按内容或发布者名字匹配
		server.route("search/search_discussList.do", (s, submit) -> {
			String keyword = strOf(submit, "keyword");
			int userInfoId = intOf(submit, "userInfoId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject row : s.table("topic")) {
					if (!keyword.isEmpty() && (strOf(row, "content").contains(keyword)
							|| strOf(row, "name").contains(keyword))) {
						int id = intOf(row, "discussId");
						JsonObject copy = row.deepCopy();
						copy.addProperty("isPraise", HomeRoutes.mark(s, "praise", 6, id, userInfoId) != null ? 1 : 0);
						copy.addProperty("isCollect", HomeRoutes.mark(s, "collect", 6, id, userInfoId) != null ? 1 : 0);
						if (!copy.has("praiseList")) {
							copy.add("praiseList", new JsonArray());
						}
						rows.add(0, copy);
					}
				}
			}
			JsonObject reply = BackendServer.reply();
			reply.add("list", HomeRoutes.slice(rows, submit));
			return reply;
		});
	}
}
