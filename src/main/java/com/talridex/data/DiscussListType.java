/*
 * Gives Gson the generic List<DiscussList> type by subclassing TypeToken, so the element type
 * survives erasure.
 */
package com.talridex.data;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.DiscussList;

import java.util.List;

/**
 * Gson 读取 List<DiscussList> 所需的类型
 */
class DiscussListType extends TypeToken<List<DiscussList>> {
    final HomeCache homeCache;

    DiscussListType(HomeCache homeCache) {
        this.homeCache = homeCache;
    }
}
