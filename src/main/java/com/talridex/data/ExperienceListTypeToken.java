/*
 * Captures the generic type List<ExperienceListData>, so HomeCache can give Gson the element type
 * when it parses the cached JSON.
 */
package com.talridex.data;

import com.google.gson.reflect.TypeToken;
import com.talridex.entity.ExperienceListData;

import java.util.List;

class ExperienceListTypeToken extends TypeToken<List<ExperienceListData>> {
	HomeCache owner;
	ExperienceListTypeToken(HomeCache owner){
		this.owner = owner;
	}
}
