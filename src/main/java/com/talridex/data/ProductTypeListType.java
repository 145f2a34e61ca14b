/*
 * Gson TypeToken subclass that keeps List<WkProductType> available at runtime for deserialization.
 */
package com.talridex.data;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;

import java.util.List;

class ProductTypeListType extends TypeToken<List<WkProductType>> {
    final HomeCache homeCache;

    ProductTypeListType(HomeCache homeCache) {
        this.homeCache = homeCache;
    }
}
