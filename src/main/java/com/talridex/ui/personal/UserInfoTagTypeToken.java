/*
 * Gson type token for List<UserTag>, so Gson keeps the generic element type when parsing a tag
 * list.
 */
package com.talridex.ui.personal;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkUserInfo.UserTag;

import java.util.List;

class UserInfoTagTypeToken extends TypeToken<List<UserTag>>{
    final UserInfoActivity activity;

    UserInfoTagTypeToken(UserInfoActivity activity) {
        this.activity = activity;
    }
}
