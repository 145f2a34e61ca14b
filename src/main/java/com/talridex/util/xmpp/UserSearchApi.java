/*
 * Posts a user search to im/im_searchUser.do, with the name, type and page index serialized by
 * Gson through WkSubmitSearchUserInfo, and returns the parsed WkReturnSearchData.
 */
package com.talridex.util.xmpp;

import android.content.Context;

import com.google.gson.Gson;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnSearchData;
import com.talridex.entity.WkSubmitSearchUserInfo;

public class UserSearchApi {
	public static WkReturnSearchData searchUser(Context context, String name, int type, int pageIndex) {
		return WkApi.postAndParse(context, "im/im_searchUser.do", 
				buildSearchJson(name, type, pageIndex), WkReturnSearchData.class);
	}
	
	private static String buildSearchJson(String name, int type, int pageIndex) {
		WkSubmitSearchUserInfo info = new WkSubmitSearchUserInfo(name, type, pageIndex);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
}
