/*
 * Caches home-screen lists as JSON strings in a SharedPreferences file named per logged-in user.
 * Each save method serializes a list with Gson and commits it under its own key. Each get method
 * reads its key back, parses it using a TypeToken subclass for the element type, and returns null
 * when nothing usable is stored. getInstance rebuilds the instance whenever prefs is unset, so the
 * file follows the user id current at that moment. All list accessors are synchronized on the
 * instance.
 */
package com.talridex.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talridex.entity.DiscussList;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.TopicTitleInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkFriendsDynamicData;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 首页内容缓存
 * 
 */
public class HomeCache {
	private static HomeCache instance = null;
	/**
	 * Static and shared by every instance. Constructing a new instance replaces it with the file
	 * for the current user.
	 */
	private static SharedPreferences prefs;
	private final String experienceListKey = "Home_ExperienceList";
	private final String discussListKey = "Home_DiscussList";
	private final String topicTitleListKey = "TopicTitleInfoList";
	private final String friendsterListKey = "FriendsterList";
	private final String hotProductTypeListKey = "HotProductTypeList";
	private final String categoryListKey="categorylist";

	private HomeCache(Context context) {
		// The file name joins RECENTLY_PARAMETER_ with the user id; for example, user 42 uses
		// RECENTLY_PARAMETER_42.
		prefs = PreferenceUtil.getPrefs(context, "RECENTLY_PARAMETER_" + LoginSuccessInfo.getInstance(context).getUserId());

	}

	public static HomeCache getInstance(Context context) {
		// A new instance is built when prefs is null as well as when no instance exists yet.
		if (instance == null || prefs == null) {
			instance = new HomeCache(context);
		}
		return instance;
	}

	/**
	 * Drops only the instance reference; prefs still points at the old file until the next
	 * getInstance constructs a new instance.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	public synchronized void saveExperienceList(List<ExperienceListData> ExperienceList) {
		Gson gson = new Gson();
		String json = gson.toJson(ExperienceList);
		// commit writes before returning. Gson writes a null list as the text null, which the
		// getter parses back to null and so returns null.
		prefs.edit().putString(experienceListKey, json).commit();
	}

	public synchronized List<ExperienceListData> getExperienceList() {
		// A missing key gives null, which skips parsing and returns null.
		String json = prefs.getString(experienceListKey, null);
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			// The TypeToken subclass supplies List<ExperienceListData>, so Gson builds
			// ExperienceListData elements instead of generic maps.
			java.lang.reflect.Type type = new ExperienceListTypeToken(this).getType();
			List<ExperienceListData> list = gson.fromJson(json, type);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/**
	 * 首页话题缓存，没有缓存时返回 null
	 */
	public synchronized List<DiscussList> getDiscussList() {
		// Follows the same read path as the other getters, keyed by Home_DiscussList and typed by
		// DiscussListType.
		String json = prefs.getString(discussListKey, null);
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new DiscussListType(this).getType();
			List<DiscussList> list = gson.fromJson(json, type);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	public synchronized void saveTopicTitleList(List<TopicTitleInfo> TopicTitleList) {
		Gson gson = new Gson();
		String json = gson.toJson(TopicTitleList);
		prefs.edit().putString(topicTitleListKey, json).commit();
	}

	public synchronized List<TopicTitleInfo> getTopicTitleList() {
		String json = prefs.getString(topicTitleListKey, null);
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			// TopicTitleInfoListType tells Gson the element type for this key.
			java.lang.reflect.Type type = new TopicTitleInfoListType(this).getType();
			List<TopicTitleInfo> list = gson.fromJson(json, type);
			if (list != null) {
				return list;
			}
		}
		return null;
	}
	
	

	public synchronized List<WkFriendsDynamicData> getFriendsterList() {
		String json = prefs.getString(friendsterListKey, null);
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			// FriendsDynamicListType makes Gson build WkFriendsDynamicData elements.
			java.lang.reflect.Type type = new FriendsDynamicListType(this).getType();
			List<WkFriendsDynamicData> list = gson.fromJson(json, type);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	public synchronized void saveFriendsterList(
			List<WkFriendsDynamicData> FriendsterList) {
		Gson gson = new Gson();
		String json = gson.toJson(FriendsterList);
		prefs.edit().putString(friendsterListKey, json).commit();
	}
	
	
	/**
	 * Hot type tags are kept under HotProductTypeList, separate from the category list below.
	 */
	public synchronized List<TypeTag> getHotProductTypeList() {
		String json = prefs.getString(hotProductTypeListKey, null);
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new ProductTypeTagListType(this).getType();
			List<TypeTag> list = gson.fromJson(json, type);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	public synchronized void saveHotProductTypeList(List<TypeTag> HotProductTypeList) {
		Gson gson = new Gson();
		String json = gson.toJson(HotProductTypeList);
		prefs.edit().putString(hotProductTypeListKey, json).commit();
	}
	
	

	/**
	 * Categories are stored as a WkProductType list under the categorylist key and parsed with
	 * ProductTypeListType.
	 */
	public synchronized List<WkProductType> getCategoryList() {
		String json = prefs.getString(categoryListKey, null);
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new ProductTypeListType(this).getType();
			List<WkProductType> list = gson.fromJson(json, type);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	public synchronized void saveCategoryList(List<WkProductType> CategoryList) {
		Gson gson = new Gson();
		String json = gson.toJson(CategoryList);
		prefs.edit().putString(categoryListKey, json).commit();
	}
	

}
