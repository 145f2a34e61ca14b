/*
 * Keeps the "new friends" entry state for each logged-in user and collects phone contacts for
 * friend matching. The four getters and saveNewFriendState share one preferences file named after
 * the current user id, so one account's state stays separate from another's. saveNewFriendState
 * writes all four fields together. getPhoneContacts reads name and number pairs from the phone
 * book, and submitNewFriends posts a Gson-serialized request and returns the parsed reply.
 */
package com.talridex.util.xmpp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.gson.Gson;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.NewFriendsData;
import com.talridex.entity.WkReturnNewFriendsData;
import com.talridex.entity.WkSubmitNewFriendsInfo;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsHelper {
	private final static  String[] projection = {
		Phone.DISPLAY_NAME,
        Phone.NUMBER
    };
		
	/**
	 * Returns null when the preferences file or the stored head view value is missing.
	 */
	public static String getNewFriendHeadView(Context context) {
        String result = null;
        SharedPreferences sp = PreferenceUtil.getPreferences(context, new StringBuilder().append(LoginSuccessInfo.getInstance(context).getUserId()).toString());
        if (sp != null) {
            result = sp.getString("newFriendHeadView", null);
        }
        return result;
    }

    public static String getNewFriendTitle(Context context) {
        String result = null;
        SharedPreferences sp = PreferenceUtil.getPreferences(context, new StringBuilder().append(LoginSuccessInfo.getInstance(context).getUserId()).toString());
        if (sp != null) {
            result = sp.getString("newFriendTitle", null);
        }
        return result;
    }

    /**
     * Defaults to 0 when nothing has been saved.
     */
    public static int getNewFriendCount(Context context) {
        int result = 0;
        SharedPreferences sp = PreferenceUtil.getPreferences(context, new StringBuilder().append(LoginSuccessInfo.getInstance(context).getUserId()).toString());
        if (sp != null) {
            result = sp.getInt("newFriendCount", 0);
        }
        return result;
    }

    /**
     * Defaults to true, meaning read, when nothing has been saved.
     */
    public static boolean isNewFriendRead(Context context) {
        boolean result = true;
        SharedPreferences sp = PreferenceUtil.getPreferences(context, new StringBuilder().append(LoginSuccessInfo.getInstance(context).getUserId()).toString());
        if (sp != null) {
            result = sp.getBoolean("newFriendRead", true);
        }
        return result;
    }

    /**
     * u, t, c and r map to the head view, title, count and read flag, and commit writes all four
     * synchronously in a single edit.
     */
    public static void saveNewFriendState(Context context, String u, String t, int c, boolean r) {
        SharedPreferences.Editor ed = PreferenceUtil.getPreferencesEditor(context, new StringBuilder().append(LoginSuccessInfo.getInstance(context).getUserId()).toString());
        ed.putString("newFriendHeadView", u);
        ed.putString("newFriendTitle", t);
        ed.putInt("newFriendCount", c);
        ed.putBoolean("newFriendRead", r);
        ed.commit();
    }
	    
    public static List<NewFriendsData> getPhoneContacts(Context context) {
		List<NewFriendsData> info = new ArrayList<NewFriendsData>();
		 // 得到ContentResolver对象
		ContentResolver cr = context.getContentResolver();
		// 取得电话本中号码的光标
		Cursor cursor = cr.query(Phone.CONTENT_URI, new String[] {
			"_id", "display_name", "data1", "sort_key" },
			null, null, "sort_key");
		// Rows come sorted by sort_key; column 1 is the display name and column 2 is the number.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// 取得联系人名字
					String name = cursor.getString(1);
		            // 去掉号码中的空格
		            String phoneNo = cursor.isNull(2) ? "" : cursor.getString(2).replaceAll(" ", "");
					// Spaces are removed before the check, and only numbers of exactly 11
					// characters are kept. An 11-digit number written with two spaces passes,
					// while a longer form such as one with a leading country code is dropped.
					if(!StringUtil.isBlank(phoneNo) && phoneNo.length() == 11) {
						NewFriendsData data = new NewFriendsData();
						data.setName(name);
						data.setPhone(phoneNo);
						info.add(data);
					}
				} while (cursor.moveToNext());
			}
			// The cursor is closed after the scan, and a null cursor yields an empty list.
			cursor.close();
		}
		return info;
	}
	
	/**
	 * Posts to im/im_newFriends.do and returns whatever WkApi.postAndParse yields for the reply.
	 */
	public static WkReturnNewFriendsData submitNewFriends(Context context, WkSubmitNewFriendsInfo info) {
		return WkApi.postAndParse(context, "im/im_newFriends.do", 
				buildNewFriendsJson(info), WkReturnNewFriendsData.class);
	}
	
	private static String buildNewFriendsJson(WkSubmitNewFriendsInfo info) {
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
}
