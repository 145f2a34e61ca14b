/*
 * Reads the province and city lists through CityRepository with a Robolectric context and checks
 * their contents: the province count, that a long province name comes out whole, that a province's
 * cities all carry its id, and that city 9243 is 深圳市.
 */
package com.talridex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talridex.entity.WkCitys;
import com.talridex.entity.WkProvince;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The shipped province and city lists, read through the app's raw readers as the city pickers read them. */
@RunWith(RobolectricTestRunner.class)
public class CityRepositoryTest {

	@Test
	public void provincesAndTheirCitiesComeOutOfTheRawResourcesInChinese() {
		Context context = RuntimeEnvironment.getApplication();
		List<WkProvince> provinces = CityRepository.getProvinces(context);
		assertEquals(34, provinces.size());
		WkProvince xinjiang = null;
		for (WkProvince province : provinces) {
			if (province.getProvinceName().equals("新疆维吾尔自治区")) {
				xinjiang = province;
			}
		}
		assertTrue("a name split across read buffers comes out whole", xinjiang != null);
		List<WkCitys> cities = CityRepository.getCitysByProvince(context, xinjiang.getProvinceId());
		assertFalse(cities.isEmpty());
		for (WkCitys city : cities) {
			assertEquals(xinjiang.getProvinceId(), city.getProvinceId());
		}
		// Scans the full city list; the return ends the test once 9243 is found, so leaving the
		// loop means the city is absent.
		for (WkCitys city : CityRepository.getCitys(context)) {
			if (city.getCityId() == 9243) {
				assertEquals("深圳市", city.getCityName());
				return;
			}
		}
		throw new AssertionError("the default city 9243 is missing");
	}
}
