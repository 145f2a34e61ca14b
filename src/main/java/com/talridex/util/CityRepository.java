/*
 * Loads city and province lists by reading a raw resource through WkApi and parsing the JSON with
 * Gson, using the list type tokens to keep the element types. The get methods only delegate to the
 * load methods, so every call rereads and reparses the resource. The province filter loads the
 * full city list and then keeps the matching entries.
 */
package com.talridex.util;

import android.content.Context;

import com.google.gson.Gson;
import com.talridex.api.WkApi;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkProvince;

import java.util.ArrayList;
import java.util.List;

public class CityRepository {
	
	public static List<WkCitys> getCitys(Context context){
		return loadCitys(context);
	}
	
	public static List<WkCitys> loadCitys(Context context){
		String json = WkApi.readRawResource(context, "");
		Gson gson = new Gson();
		return gson.fromJson(json, new CityListType().getType());
	}


	public static List<WkProvince> getProvinces(Context context){
		return loadProvinces(context);
	}

	public static List<WkProvince> loadProvinces(Context context){
		String json = WkApi.readAltRawResource(context, "");
		Gson gson = new Gson();
		return gson.fromJson(json, new ProvinceListType().getType());
	}

	public static List<WkCitys> getCitysByProvince(Context context, int provinceId){
		List<WkCitys> listCity = loadCitys(context);
		List<WkCitys> filterList = new ArrayList<WkCitys>();
		// Keeps the resource's city order; a provinceId that matches no city gives an empty list
		// rather than null.
		for (int i = 0, count = listCity.size(); i < count; i++) {
			WkCitys cty = listCity.get(i);
			if (cty.getProvinceId() == provinceId) {
				filterList.add(cty);
			}
		}
		return filterList;
	}

}
