/*
 * Serialises the card fields into a small JSON object with Gson.
 */
package com.talridex.util;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 名片二维码的内容
 */
public class QrCodeUtils {

	/**
	 * 生成二维码内容：JSON {"userType","id","type","remark"}，扫描后可按 BarcodeData 解析
	 * @param userType "U" 用户端，"M" 商家端
	 * @param id 用户 id、商户 id 或群 id
	 * @param type 1 个人，2 商家，3 商家群，4 群
	 * @param remark 群名称，没有时为空串
	 */
	public static String buildContent(String userType, int id, int type, String remark) {
		// A LinkedHashMap keeps the keys in insertion order, so the JSON always lists userType,
		// id, type, remark.
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("userType", userType);
		content.put("id", id);
		content.put("type", type);
		// A null remark is written as an empty string rather than as JSON null.
		content.put("remark", remark == null ? "" : remark);
		return new Gson().toJson(content);
	}
}
