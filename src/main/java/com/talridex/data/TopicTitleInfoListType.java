/*
 * Gson TypeToken subclass that keeps List<TopicTitleInfo> available at runtime for
 * deserialization.
 */
package com.talridex.data;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.TopicTitleInfo;

import java.util.List;

class TopicTitleInfoListType extends TypeToken<List<TopicTitleInfo>> {
    final HomeCache homeCache;

    TopicTitleInfoListType(HomeCache homeCache) {
        this.homeCache = homeCache;
    }
}
