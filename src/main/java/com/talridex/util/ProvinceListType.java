/*
 * Carries the generic type List<WkProvince> so Gson can deserialize a province list.
 */
package com.talridex.util;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkProvince;

import java.util.List;

class ProvinceListType extends TypeToken<List<WkProvince>> {
}
