/*
 * Gson TypeToken subclass that keeps List<TypeTag> available at runtime for deserialization.
 */
package com.talridex.data;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;

import java.util.List;

class ProductTypeTagListType extends TypeToken<List<TypeTag>> {
    final HomeCache homeCache;

    ProductTypeTagListType(HomeCache homeCache) {
        this.homeCache = homeCache;
    }
}
