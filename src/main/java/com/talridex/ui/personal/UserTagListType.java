/*
 * Gson TypeToken subclass that captures List<WkUserInfo.UserTag>, so this generic list type can be
 * handed to Gson deserialization.
 */
package com.talridex.ui.personal;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkUserInfo;

import java.util.List;

class UserTagListType extends TypeToken<List<WkUserInfo.UserTag>> {
    final PersonalFragment fragment;
    
    UserTagListType(PersonalFragment fragment) {
        this.fragment = fragment;
    }
}
