/*
 * Carries the generic type List<WkCitys> so Gson can deserialize a city list.
 */
package com.talridex.util;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.WkCitys;

import java.util.List;

class CityListType extends TypeToken<List<WkCitys>>{
	
}
