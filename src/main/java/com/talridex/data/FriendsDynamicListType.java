/*
 * Subclasses Gson's TypeToken so the generic type List<WkFriendsDynamicData> is kept at runtime
 * for deserializing that list.
 */
package com.talridex.data;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkFriendsDynamicData;

import java.util.List;

class FriendsDynamicListType extends TypeToken<List<WkFriendsDynamicData>> {
    final HomeCache homeCache;

    FriendsDynamicListType(HomeCache homeCache) {
        this.homeCache = homeCache;
    }
}
