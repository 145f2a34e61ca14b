/*
 * Part of the backend stand-in (see BackendServer): the merchant account paths (login, apply, certify,
 * audit info, own info and contact edits) and the industry list, answered from the tables
 * "merchant" (one row a merchant, named as WkReturnMerchantInfoData.MerchantInfoData reads it),
 * "productType" (WkProductType rows) and "contactCode" (codes sent to a contact phone).
 * A merchant's auditStatus (0 none, 1 pending, 2 refused, 3 approved) is what its row says; an
 * administrator (a test) sets it and auditFeedback on the row.
 */
package com.talridex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class MerchantRoutes {

	private static final Random RANDOM = new Random();

	private MerchantRoutes() {
	}

	private static String text(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static int number(JsonObject submit, String field) {
		JsonElement value = submit.get(field);
		return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
	}

	/** An uploaded file name is kept as its URL; a URL stays as it is. */
	private static String fileUrl(BackendServer s, String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? name : s.url() + "files/" + name;
	}

	/** Sets the industry id and its name, looked up in productType (top level or child). */
	private static void setProductType(BackendServer s, JsonObject merchant, int productId) {
		merchant.addProperty("productTypeId", productId);
		for (JsonObject type : s.table("productType")) {
			if (type.get("productId").getAsInt() == productId) {
				merchant.add("productTypeName", type.get("name"));
			}
			if (type.has("childList")) {
				for (JsonElement child : type.getAsJsonArray("childList")) {
					if (child.getAsJsonObject().get("productId").getAsInt() == productId) {
						merchant.add("productTypeName", child.getAsJsonObject().get("name"));
					}
				}
			}
		}
	}

	/** The merchant row of a user (merchantUserInfoId), made on its first application. */
	private static JsonObject merchantOf(BackendServer s, int userInfoId) {
		JsonObject merchant = s.find("merchant", "merchantUserInfoId", userInfoId);
		if (merchant == null) {
			merchant = new JsonObject();
			merchant.addProperty("merchantId", s.nextId());
			merchant.addProperty("merchantUserInfoId", userInfoId);
			merchant.addProperty("auditStatus", 0);
			s.table("merchant").add(merchant);
		}
		return merchant;
	}

	static void install(BackendServer server) {
		// 商户登入：user 表的手机号与密码；loginData.status 是该用户商户行的 auditStatus（无行为 0）
		server.route("merchant/merchant_login.do", (s, submit) -> {
			JsonObject user = s.find("user", "phone", text(submit, "userName"));
			if (user == null || !user.get("password").getAsString().equals(text(submit, "password"))) {
				return BackendServer.failure(1007, "用户名或密码错误");
			}
			JsonObject merchant = s.find("merchant", "merchantUserInfoId", user.get("userInfoId").getAsInt());
			JsonObject loginData = new JsonObject();
			loginData.add("userId", user.get("userId"));
			loginData.add("userInfoId", user.get("userInfoId"));
			loginData.addProperty("merchantId", merchant == null ? 0 : merchant.get("merchantId").getAsInt());
			loginData.addProperty("status", merchant == null ? 0 : merchant.get("auditStatus").getAsInt());
			JsonObject reply = BackendServer.reply();
			reply.add("loginData", loginData);
			return reply;
		});
		// 行业列表
		server.route("experience/experience_productTypeList.do", (s, submit) -> {
			JsonObject reply = BackendServer.reply();
			com.google.gson.JsonArray list = new com.google.gson.JsonArray();
			for (JsonObject type : s.table("productType")) {
				list.add(type);
			}
			reply.add("list", list);
			return reply;
		});
		// 申请入驻 (MerchantNewSubmitInfoActivity.submitMerchantInfo fills the request's fields
		// by position: mobile = logo file, cardImage = name, category = industry, merchantId =
		// city, realName = address, cardId = phone, merchantName = code, serviceStartTime = lng,
		// serviceEndTime = lat, areaCode = intro)
		server.route("merchant/merchant_applyMerchant.do", (s, submit) -> {
			String name = text(submit, "cardImage");
			if (name == null || name.trim().isEmpty()) {
				return BackendServer.failure(1101, "商户名称不能为空");
			}
			if (number(submit, "category") < 1) {
				return BackendServer.failure(1102, "请选择所属行业");
			}
			JsonObject merchant = merchantOf(s, number(submit, "loginId"));
			merchant.addProperty("merchantName", name);
			setProductType(s, merchant, number(submit, "category"));
			merchant.addProperty("cityId", number(submit, "merchantId"));
			merchant.addProperty("cityName", Routes.cityName(merchant.get("cityId").getAsInt()));
			merchant.addProperty("address", text(submit, "realName"));
			merchant.addProperty("phone", text(submit, "cardId"));
			merchant.addProperty("lng", submit.has("serviceStartTime") ? submit.get("serviceStartTime").getAsDouble() : 0);
			merchant.addProperty("lat", submit.has("serviceEndTime") ? submit.get("serviceEndTime").getAsDouble() : 0);
			merchant.addProperty("introduction", text(submit, "areaCode"));
			if (text(submit, "mobile") != null) {
				merchant.addProperty("logo", fileUrl(s, text(submit, "mobile")));
			}
			merchant.addProperty("auditStatus", 1);
			JsonObject reply = BackendServer.reply();
			reply.add("merchantInfo", merchant);
			return reply;
		});
		// 认证资料：提交后待审核
		server.route("merchant/merchant_updateCertification.do", (s, submit) -> {
			if (text(submit, "merchantName") == null || text(submit, "merchantName").trim().isEmpty()) {
				return BackendServer.failure(1101, "商户名称不能为空");
			}
			JsonObject merchant = merchantOf(s, number(submit, "userInfoId"));
			for (String field : new String[] { "merchantName", "lisenceId", "address", "legalPersonCode",
					"introduction", "merchantPhone", "openHours" }) {
				if (text(submit, field) != null) {
					merchant.addProperty(field, text(submit, field));
				}
			}
			for (String field : new String[] { "logo", "lisenceImg", "legalPersonImg" }) {
				if (text(submit, field) != null) {
					merchant.addProperty(field, fileUrl(s, text(submit, field)));
				}
			}
			if (number(submit, "productTypeId") > 0) {
				setProductType(s, merchant, number(submit, "productTypeId"));
			}
			// cityId 0：没选城市，留着申请时的城市
			if (number(submit, "cityId") > 0) {
				merchant.addProperty("cityId", number(submit, "cityId"));
				merchant.addProperty("cityName", Routes.cityName(merchant.get("cityId").getAsInt()));
			}
			merchant.addProperty("auditStatus", 1);
			merchant.remove("auditFeedback");
			JsonObject auth = new JsonObject();
			auth.add("merchantId", merchant.get("merchantId"));
			JsonObject reply = BackendServer.reply();
			reply.add("merchantAuth", auth);
			return reply;
		});
		// 商户封面：内置封面与用户的同一份（merchant_backgroundImage.do 在 PersonalRoutes）；选中的封面或上传的图片按文件名记到商户
		server.route("merchant/merchant_updateBackgroundImage.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "merchantId"));
			String name = text(submit, "backgroundImage");
			if (merchant == null || name == null || name.isEmpty()) {
				return BackendServer.status(1103, "商户不存在");
			}
			String url = s.url() + "files/" + name;
			for (JsonObject row : s.table("background")) {
				url = row.get("imageUrl").getAsString().endsWith("/" + name) ? row.get("imageUrl").getAsString() : url;
			}
			merchant.addProperty("backgroundImage", url);
			return BackendServer.ok();
		});
		// 商户资料与审核状态
		server.route("merchant/merchant_authInfo.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "merchantId"));
			if (merchant == null) {
				return BackendServer.failure(1103, "商户不存在");
			}
			JsonObject reply = BackendServer.reply();
			reply.add("merchantInfoData", MerchantUserRoutes.counted(s, merchant));
			return reply;
		});
		// 修改经营信息：只改提交了的字段
		server.route("merchant/merchant_updateInfo.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "merchantId"));
			if (merchant == null) {
				return BackendServer.status(1103, "商户不存在");
			}
			for (String field : new String[] { "merchantName", "address", "introduction", "merchantPhone",
					"areaCode" }) {
				if (text(submit, field) != null) {
					if (field.equals("merchantName") && text(submit, field).trim().isEmpty()) {
						return BackendServer.status(1101, "商户名称不能为空");
					}
					merchant.addProperty(field, text(submit, field));
				}
			}
			if (text(submit, "logo") != null) {
				merchant.addProperty("logo", fileUrl(s, text(submit, "logo")));
			}
			if (number(submit, "productTypeId") > 0) {
				setProductType(s, merchant, number(submit, "productTypeId"));
			}
			if (number(submit, "cityId") > 0) {
				merchant.addProperty("cityId", number(submit, "cityId"));
				merchant.addProperty("cityName", Routes.cityName(merchant.get("cityId").getAsInt()));
			}
			if (submit.has("lat") && submit.get("lat").getAsDouble() != 0) {
				merchant.add("lat", submit.get("lat"));
				merchant.add("lng", submit.get("lng"));
			}
			if (text(submit, "serviceStartTime") != null) {
				merchant.addProperty("openHours", text(submit, "serviceStartTime") + "-"
						+ (text(submit, "serviceEndTime") == null ? "" : text(submit, "serviceEndTime")));
			}
			return BackendServer.ok();
		});
		// 联系人
		server.route("merchant/merchant_updateContact.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "merchantId"));
			if (merchant == null) {
				return BackendServer.status(1103, "商户不存在");
			}
			if (text(submit, "contacts") == null || text(submit, "contacts").trim().isEmpty()) {
				return BackendServer.status(1104, "联系人不能为空");
			}
			merchant.addProperty("contacts", text(submit, "contacts"));
			return BackendServer.ok();
		});
		// 联系电话：先发验证码（记在 contactCode 表，如短信），再凭码修改
		server.route("merchant/merchant_contactPhoneCode.do", (s, submit) -> {
			String phone = text(submit, "phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return BackendServer.status(1105, "手机号不正确");
			}
			JsonObject row = new JsonObject();
			row.addProperty("phone", phone);
			row.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
			s.table("contactCode").add(0, row);
			return BackendServer.ok();
		});
		server.route("merchant/merchant_updateContactPhone.do", (s, submit) -> {
			JsonObject merchant = s.find("merchant", "merchantId", number(submit, "merchantId"));
			if (merchant == null) {
				return BackendServer.status(1103, "商户不存在");
			}
			JsonObject sent = s.find("contactCode", "phone", text(submit, "phone"));
			if (sent == null || !sent.get("code").getAsString().equals(text(submit, "code"))) {
				return BackendServer.status(1106, "验证码错误");
			}
			s.table("contactCode").remove(sent);
			merchant.addProperty("phone", text(submit, "phone"));
			return BackendServer.ok();
		});
	}
}
