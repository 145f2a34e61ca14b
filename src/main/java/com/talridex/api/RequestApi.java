/*
 * Each public method here builds a JSON request body and passes it, with a relative ".do" path, to
 * WkApi; most also pass a result class, and the call returns an object of that class. The usual
 * pattern is that a public method forwards its arguments to a helper, and the helper puts them
 * into a Wk submit entity and serializes it with a new Gson. Two phone-code calls use
 * WkApi.queryStatus instead, and a few calls post a JSON string the caller has already built. The
 * class keeps no state of its own. Some calls read the logged-in user from LoginSuccessInfo, a
 * WkApplication constant or a string resource instead of taking those values as arguments.
 */
package com.talridex.api;

import android.content.Context;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKReturnAuthLoginData;
import com.talridex.entity.WKReturnFansGroupData;
import com.talridex.entity.WKReturnFansListData;
import com.talridex.entity.WKReturnSaveGroupData;
import com.talridex.entity.WKSubmitAddExperienceInfo;
import com.talridex.entity.WkReturnApplyMerchantData;
import com.talridex.entity.WkReturnAttentionMerchantListData;
import com.talridex.entity.WkReturnAuthListData;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnDiscussCommentData;
import com.talridex.entity.WkReturnDiscussDetailData;
import com.talridex.entity.WkReturnDiscussListData;
import com.talridex.entity.WkReturnDiscussPraiseListData;
import com.talridex.entity.WkReturnEmployeeListData;
import com.talridex.entity.WkReturnExperienceDetailUrlData;
import com.talridex.entity.WkReturnGroupUserListData;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnMerchantCenterImageData;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.entity.WkReturnMerchantSuggestListData;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData;
import com.talridex.entity.WkReturnMessageNoticeCountData;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.entity.WkReturnMyFriendsData;
import com.talridex.entity.WkReturnNearListData;
import com.talridex.entity.WkReturnNewFriendsDynamicData;
import com.talridex.entity.WkReturnNoticeDataListData;
import com.talridex.entity.WkReturnNotifyDetailData;
import com.talridex.entity.WkReturnNotifyListData;
import com.talridex.entity.WkReturnPartyDetailData;
import com.talridex.entity.WkReturnPartyListData;
import com.talridex.entity.WkReturnPhotoListData;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.entity.WkReturnSaveCommentData;
import com.talridex.entity.WkReturnSaveTopicUrlData;
import com.talridex.entity.WkReturnSearchDiscussListData;
import com.talridex.entity.WkReturnSearchProductTypeData;
import com.talridex.entity.WkReturnSearchTopicData;
import com.talridex.entity.WkReturnStartClass;
import com.talridex.entity.WkReturnTopicBasicData;
import com.talridex.entity.WkReturnUpdateMerchantAuthData;
import com.talridex.entity.WkReturnUpgradeData;
import com.talridex.entity.WkReturnUserAuthListData;
import com.talridex.entity.WkReturnUserCenterImageData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkSubmitAddGroupUserInfo;
import com.talridex.entity.WkSubmitAddPartyInfo;
import com.talridex.entity.WkSubmitApplyMerchantInfo;
import com.talridex.entity.WkSubmitAttentionMerchantInfo;
import com.talridex.entity.WkSubmitAuthListInfo;
import com.talridex.entity.WkSubmitAuthLoginInfo;
import com.talridex.entity.WkSubmitBirthdayInfo;
import com.talridex.entity.WkSubmitCancelPartyInfo;
import com.talridex.entity.WkSubmitContactPhoneCodeInfo;
import com.talridex.entity.WkSubmitDelCollectInfo;
import com.talridex.entity.WkSubmitDelTopicInfo;
import com.talridex.entity.WkSubmitDeleteCollectInfo;
import com.talridex.entity.WkSubmitDeleteDeptInfo;
import com.talridex.entity.WkSubmitDeleteEmployeeInfo;
import com.talridex.entity.WkSubmitDeleteFansInfo;
import com.talridex.entity.WkSubmitDeleteGroupInfo;
import com.talridex.entity.WkSubmitDeleteNotifyInfo;
import com.talridex.entity.WkSubmitDeletePartyInfo;
import com.talridex.entity.WkSubmitDeletePhotoInfo;
import com.talridex.entity.WkSubmitDeptListInfo;
import com.talridex.entity.WkSubmitDiscussCommentInfo;
import com.talridex.entity.WkSubmitDiscussDetailInfo;
import com.talridex.entity.WkSubmitDiscussListInfo;
import com.talridex.entity.WkSubmitDiscussPraiseListInfo;
import com.talridex.entity.WkSubmitEmployeeListInfo;
import com.talridex.entity.WkSubmitExperienceCommentInfo;
import com.talridex.entity.WkSubmitFansGroupInfo;
import com.talridex.entity.WkSubmitFansListInfo;
import com.talridex.entity.WkSubmitGroupUserInfo;
import com.talridex.entity.WkSubmitIOSPushMessageInfo;
import com.talridex.entity.WkSubmitMerchantAttentionInfo;
import com.talridex.entity.WkSubmitMerchantBasicInfo;
import com.talridex.entity.WkSubmitMerchantCenterImageInfo;
import com.talridex.entity.WkSubmitMerchantInfo;
import com.talridex.entity.WkSubmitMerchantSuggestListInfo;
import com.talridex.entity.WkSubmitMerchantSuggestReplyListInfo;
import com.talridex.entity.WkSubmitMessageNotice;
import com.talridex.entity.WkSubmitMyDiscussInfo;
import com.talridex.entity.WkSubmitMyFriendsInfo;
import com.talridex.entity.WkSubmitNearListInfo;
import com.talridex.entity.WkSubmitNewFriendsDynamicInfo;
import com.talridex.entity.WkSubmitNicknameInfo;
import com.talridex.entity.WkSubmitNoticeDataListInfo;
import com.talridex.entity.WkSubmitNotifyDetailInfo;
import com.talridex.entity.WkSubmitNotifyListInfo;
import com.talridex.entity.WkSubmitPartyDetailInfo;
import com.talridex.entity.WkSubmitPartyListInfo;
import com.talridex.entity.WkSubmitPartyTopInfo;
import com.talridex.entity.WkSubmitPhoneCodeInfo;
import com.talridex.entity.WkSubmitPhotoListInfo;
import com.talridex.entity.WkSubmitProductTypeTagInfo;
import com.talridex.entity.WkSubmitReplyInfo;
import com.talridex.entity.WkSubmitSaveCommentInfo;
import com.talridex.entity.WkSubmitSaveDeptInfo;
import com.talridex.entity.WkSubmitSaveDeviceTokenInfo;
import com.talridex.entity.WkSubmitSaveEmployeeInfo;
import com.talridex.entity.WkSubmitSaveGroupInfo;
import com.talridex.entity.WkSubmitSaveMerchantSuggestInfo;
import com.talridex.entity.WkSubmitSaveMerchantSuggestReplyInfo;
import com.talridex.entity.WkSubmitSaveNotifyInfo;
import com.talridex.entity.WkSubmitSavePartyInfo;
import com.talridex.entity.WkSubmitSavePhotoInfo;
import com.talridex.entity.WkSubmitSaveReplyInfo;
import com.talridex.entity.WkSubmitSaveTopicInfo;
import com.talridex.entity.WkSubmitSearchDiscussListInfo;
import com.talridex.entity.WkSubmitSearchMerchantInfo;
import com.talridex.entity.WkSubmitSearchProductTypeInfo;
import com.talridex.entity.WkSubmitSearchTopicInfo;
import com.talridex.entity.WkSubmitSexInfo;
import com.talridex.entity.WkSubmitStartInfo;
import com.talridex.entity.WkSubmitTopicBasicInfo;
import com.talridex.entity.WkSubmitUpdateContactPhoneInfo;
import com.talridex.entity.WkSubmitUpdateDeptAuthInfo;
import com.talridex.entity.WkSubmitUpdateDeptInfo;
import com.talridex.entity.WkSubmitUpdateEmployeeAuthInfo;
import com.talridex.entity.WkSubmitUpdateEmployeeInfo;
import com.talridex.entity.WkSubmitUpdateFansInfo;
import com.talridex.entity.WkSubmitUpdateMerchantAuthInfo;
import com.talridex.entity.WkSubmitUpdateMerchantCenterImageInfo;
import com.talridex.entity.WkSubmitUpdateMerchantContact;
import com.talridex.entity.WkSubmitUpdateMerchantInfo;
import com.talridex.entity.WkSubmitUpdateNotifyInfo;
import com.talridex.entity.WkSubmitUpdatePartyInfo;
import com.talridex.entity.WkSubmitUpdateTopicInfo;
import com.talridex.entity.WkSubmitUpdateUserCenterImageInfo;
import com.talridex.entity.WkSubmitUpdateUserLocationInfo;
import com.talridex.entity.WkSubmitUserAuthListInfo;
import com.talridex.entity.WkSubmitUserCenterImageInfo;
import com.talridex.entity.WkSubmitUserInfo;
import com.talridex.entity.WkSubmitUserSuggest;
import com.talridex.entity.WkSubmitUserSuggestListInfo;
import com.talridex.entity.WkSubmitUserTagInfo;
import com.talridex.entity.WkSubmitVersionCode;
import com.talridex.entity.v2.WkReturnMyExperienceData;
import com.talridex.entity.v2.WkReturnUserSuggestListData;
import com.talridex.entity.v2.WkSubmitMyExperienceInfo;
import com.talridex.entity.v2.WkSubmitPraiseInfo;

import java.util.List;

/**
 * Has no fields, and every member is static, so calls share nothing through this class. Apart from
 * the arguments, the only inputs read here are LoginSuccessInfo for the given context,
 * WkApplication.USER_TYPE and one string resource.
 */
public class RequestApi {

    /**
     * Builds the start body with startJson and posts it to the same path as requestStartWithJson.
     * Both methods therefore send identical bodies when given the same values.
     */
    public static WkReturnStartClass requestStart(Context context, int userId, int platform, String mobile, String imei, 
    		String imsi, double lng, double lat, String version, List<Integer> tagId, int channelId) {
    	// The ten values go to startJson in the order they are received, with lng before lat. The
    	// result is parsed into WkReturnStartClass.
    	return WkApi.postAndParse(context, "index/index_start.do", 
    			startJson(userId, platform, mobile, imei, imsi, lng, lat, version, tagId, channelId),
    			WkReturnStartClass.class);
    }
    
    /**
     * Posts the given string unchanged to the start path, with no check of its content. A body
     * made earlier by startJson gives the same request as requestStart.
     */
    public static WkReturnStartClass requestStartWithJson(Context context, String json) {
        return WkApi.postAndParse(context, "index/index_start.do", json, WkReturnStartClass.class);
    }

    /**
     * This helper is public so a caller can build the start body ahead of time. For example,
     * startJson(...) followed by requestStartWithJson(context, json) posts what requestStart would
     * post.
     */
    public static String startJson(int userId, int platform, String mobile, String imei,
    		String imsi, double lng, double lat, String version, List<Integer> tagId, int channelId) {
        // The arguments reach WkSubmitStartInfo in the same positions they arrived in. A tagId
        // list becomes a JSON array of numbers, and an empty list becomes [].
        WkSubmitStartInfo submitInfo = new WkSubmitStartInfo(userId, platform, mobile, imei,
        		imsi, lng, lat, version, tagId, channelId);
        // Gson leaves out null fields by default, so a null mobile, imei, version or tagId is
        // absent from the body rather than sent as null.
        return new Gson().toJson(submitInfo);
    }

    /**
     * 获取升级信息
     */
    public static WkReturnUpgradeData requestUpgrade(Context context, String version) {
        // The version string is the only value sent. versionJson wraps it, and the reply is parsed
        // into WkReturnUpgradeData.
        return WkApi.postAndParse(context, "other/other_checkVersion.do", versionJson(version),
                WkReturnUpgradeData.class);
    }

    /**
     * Only requestUpgrade uses this helper. A null version leaves the field out of the body
     * because of Gson's default handling of nulls.
     */
    private static String versionJson(String version) {
        WkSubmitVersionCode submitInfo = new WkSubmitVersionCode(version);
        return new Gson().toJson(submitInfo);
    }

    /**
     * 更新用户定位
     */
    public static StatusInfo updateUserLocation(Context context, int userInfoId, double lng, double lat) {
        // Returns the StatusInfo parsed from the reply. That is the same result class used by
        // every update, save and delete call in this class.
        return WkApi.postAndParse(context, "near/near_updateUserLocation.do",
                locationJson(userInfoId, lng, lat),
                StatusInfo.class);
    }

    /**
     * Only updateUserLocation builds this body. Its three values come straight from that method's
     * arguments.
     */
    private static String locationJson(int userInfoId, double lng, double lat) {
        // userInfoId, lng and lat are passed in that order. The two doubles are told apart only by
        // position.
        WkSubmitUpdateUserLocationInfo info = new WkSubmitUpdateUserLocationInfo(userInfoId, lng, lat);
        return new Gson().toJson(info);
    }

    /**
     * 请求用户信息
     */
    public static WkReturnUserInfoData requestUserInfo(Context context, int userInfoId, int userId) {
        // Both ids are sent as given. Unlike requestMerchantBasicInfo, this call does not fill
        // either id from the stored login.
        return WkApi.postAndParse(context, "user/user_userInfo.do", userInfoJson(userInfoId, userId),
                WkReturnUserInfoData.class);
    }

    /**
     * The entity is given userInfoId first and userId second, which is the order of this helper's
     * parameters.
     */
    private static String userInfoJson(int userInfoId, int userId) {
        WkSubmitUserInfo info = new WkSubmitUserInfo(userInfoId, userId);
        return new Gson().toJson(info);
    }

    /**
     * 删除体验贴收藏
     */
    public static StatusInfo deleteExperienceCollect(Context context,int type,int typeId, int userInfoId) {
        // The type, typeId and userInfoId are sent together in one body.
        return WkApi.postAndParse(context, "experience/experience_deleteCollect.do",
        		deleteExperienceCollectJson(type, typeId, userInfoId), StatusInfo.class);
    }

    /**
     * Builds WkSubmitDeleteCollectInfo, which has three values. The topic version,
     * deleteTopicCollect, uses WkSubmitDelCollectInfo instead, with only a user info id and a
     * discuss id.
     */
    private static String deleteExperienceCollectJson(int type, int typeId, int userInfoId) {
        WkSubmitDeleteCollectInfo info = new WkSubmitDeleteCollectInfo(type, typeId, userInfoId);
        return new Gson().toJson(info);
    }

    /**
     * 添加群成员
     */
    public static StatusInfo addGroupUsers(Context context, int userId, List<String> userIds, int groupId, int groupType) {
        // userIds is serialized as a JSON array of strings. An empty list gives an empty array,
        // and a null list leaves the field out.
        return WkApi.postAndParse(context, "im/im_addGroupsUser.do",
                addGroupUsersJson(userId, userIds, groupId, groupType),
                StatusInfo.class);
    }

    /**
     * The values reach WkSubmitAddGroupUserInfo in the order they are received: the acting userId
     * first, then the member list, then the group id and type.
     */
    private static String addGroupUsersJson(int userId, List<String> userIds, int groupId, int groupType) {
        WkSubmitAddGroupUserInfo info = new WkSubmitAddGroupUserInfo(userId, userIds, groupId, groupType);
        return new Gson().toJson(info);
    }

    /**
     * 上传设备号
     */
    public static StatusInfo saveDeviceToken(Context context, String deviceToken, int userId) {
        // The token string comes first and userId second, in the helper and in the entity alike. A
        // null token is left out of the body.
        return WkApi.postAndParse(context, "im/im_saveDeviceToken.do",
                deviceTokenJson(deviceToken, userId),
                StatusInfo.class);
    }

    private static String deviceTokenJson(String deviceToken, int userId) {
        WkSubmitSaveDeviceTokenInfo info = new WkSubmitSaveDeviceTokenInfo(deviceToken, userId);
        return new Gson().toJson(info);
    }

    /**
     * 给ios用户发推送消息
     */
    public static StatusInfo sendIosPushMessage(Context context, List<Integer> userIds, String message) {
        // The recipients are a list of Integer ids here, while addGroupUsers takes a list of
        // String ids. Each list is serialized as an array of its own element type.
        return WkApi.postAndParse(context, "im/im_iosPushMessage.do",
                iosPushJson(userIds, message),
                StatusInfo.class);
    }

    /**
     * An empty userIds list is sent as []; a null list leaves the field out. The message is
     * written as a JSON string.
     */
    private static String iosPushJson(List<Integer> userIds, String message) {
        WkSubmitIOSPushMessageInfo info = new WkSubmitIOSPushMessageInfo(userIds, message);
        return new Gson().toJson(info);
    }

    /**
     * 获取粉丝
     */
    public static WKReturnFansListData requestFansList(Context context, int merchantId, int groupId, int pageIndex,
    		int pageSize) {
        // Four values go in one body; groupId narrows the fans list to one group.
        return WkApi.postAndParse(context, "merchant/merchant_fansList.do",
                fansListJson(merchantId, groupId, pageIndex, pageSize),
                WKReturnFansListData.class);
    }

    /**
     * The four ints reach WkSubmitFansListInfo in the same order: merchantId, groupId, pageIndex,
     * pageSize.
     */
    private static String fansListJson(int merchantId, int groupId, int pageIndex, int pageSize) {
        WkSubmitFansListInfo info = new WkSubmitFansListInfo(merchantId, groupId, pageIndex, pageSize);
        return new Gson().toJson(info);
    }

    /**
     * 获取粉丝分组信息
     */
    public static WKReturnFansGroupData requestFansGroup(Context context, int merchantId) {
        // Only the merchant id is sent. The reply is parsed into the fans-group result class.
        return WkApi.postAndParse(context, "merchant/merchant_fansGroup.do",
                fansGroupJson(merchantId),
                WKReturnFansGroupData.class);
    }

    /**
     * The caller's merchantId is passed to WkSubmitFansGroupInfo in that slot.
     */
    private static String fansGroupJson(int merchantId) {
        WkSubmitFansGroupInfo info = new WkSubmitFansGroupInfo(merchantId);
        return new Gson().toJson(info);
    }

    /**
     * 商户详情经营状况
     */
    public static WkReturnMerchantBasicInfoData requestMerchantBasicInfo(Context context, int userInfoId, int userId,
    		int empUserId) {
        // The helper's first slot is filled with the stored login user info id, and the caller's
        // userInfoId moves to the last slot. For example, arguments (12, 5, 7) with a stored id of
        // 3 give merchantBasicInfoJson(3, 5, 7, 12).
        return WkApi.postAndParse(context, "merchant/merchant_basicInfo.do",
                merchantBasicInfoJson(LoginSuccessInfo.getInstance(context).getUserInfoId(), userId, empUserId,
                		userInfoId),
                WkReturnMerchantBasicInfoData.class);
    }

    /**
     * The parameter order here (loginId, userId, empUserId, userInfoId) differs from the
     * public method's order (userInfoId, userId, empUserId), so calls must follow this
     * signature.
     */
    private static String merchantBasicInfoJson(int loginId, int userId, int empUserId, int userInfoId) {
        // The entity receives the four ints in the same order as this helper's parameters.
        WkSubmitMerchantBasicInfo info = new WkSubmitMerchantBasicInfo(loginId, userId, empUserId, userInfoId);
        return new Gson().toJson(info);
    }

    /**
     * 关注商户
     */
    public static StatusInfo attentionMerchant(Context context, int merchantId, int userInfoId) {
        // The merchant id and the user info id are sent together in one body. The reply is a plain
        // StatusInfo.
        return WkApi.postAndParse(context, "merchant/merchant_attention.do",
                attentionMerchantJson(merchantId, userInfoId),
                StatusInfo.class);
    }

    /**
     * merchantId is placed before userInfoId in the entity, matching the order of the call.
     */
    private static String attentionMerchantJson(int merchantId, int userInfoId) {
        WkSubmitMerchantAttentionInfo info = new WkSubmitMerchantAttentionInfo(merchantId, userInfoId);
        return new Gson().toJson(info);
    }

    /**
     * 商户搜索列表
     */
    public static WkReturnMerchantListData searchMerchants(Context context, int userInfoId, int pageIndex, int pageSize) {
        // pageIndex is sent as given. This class neither checks nor changes it, so paging starts
        // wherever the caller counts from.
        return WkApi.postAndParse(context, "merchant/merchant_searchMerchant.do", searchMerchantJson(userInfoId, pageIndex, pageSize),
                WkReturnMerchantListData.class);
    }

    /**
     * This helper is public, so the search body can be built without posting it. Its three ints
     * reach WkSubmitSearchMerchantInfo in the same order.
     */
    public static String searchMerchantJson(int userInfoId, int pageIndex, int pageSize) {
        WkSubmitSearchMerchantInfo info = new WkSubmitSearchMerchantInfo(userInfoId, pageIndex, pageSize);
        return new Gson().toJson(info);
    }

    /**
     * 用户请求验证码
     */
    public static StatusInfo requestPhoneCode(Context context, String mobile, int type) {
        // Calls WkApi.queryStatus with only a path and a body; no result class is passed, unlike
        // postAndParse. The StatusInfo it returns is handed straight back.
        return WkApi.queryStatus(context, "user/user_getPhoneCode.do", phoneCodeJson(mobile, type));
    }

    /**
     * The mobile string and the int type are sent together. This class places no limit on the
     * value of type.
     */
    private static String phoneCodeJson(String mobile, int type) {
        WkSubmitPhoneCodeInfo codeInfo = new WkSubmitPhoneCodeInfo(mobile, type);
        Gson gson = new Gson();
        return gson.toJson(codeInfo);
    }
    
    /**
     * 修改商户经营信息
     */
    public static StatusInfo updateMerchantInfo(Context context,int merchantId,String logo,
    		String merchantName, int cityId, String address, int status, double lat, double lng,
    		String serviceStartTime,String serviceEndTime,String areaCode) {
    	// This method takes lat before lng but passes lng, lat to the helper, whose parameters are
    	// declared in the order lng, lat. For example, lat 30.5 and lng 120.1 arrive there as lng
    	// 120.1 and lat 30.5.
    	return WkApi.postAndParse(context, "merchant/merchant_updateInfo.do", 
    			updateMerchantInfoJson(merchantId,logo,merchantName,cityId,address,status,lng,lat,
    					serviceStartTime, serviceEndTime, areaCode),
    			StatusInfo.class);
    }
    /**
     * This helper is public, and its coordinate order is lng then lat, the reverse of
     * updateMerchantInfo. A direct caller must therefore pass longitude first.
     */
    public static String updateMerchantInfoJson(int merchantId,String logo,
    		String merchantName, int cityId, String address, int status, double lng, double lat,
    		String serviceStartTime, String serviceEndTime, String areaCode) {
    	// The entity is given lat before lng. Continuing the example above,
    	// WkSubmitUpdateMerchantInfo receives 30.5 and then 120.1.
    	WkSubmitUpdateMerchantInfo info = new WkSubmitUpdateMerchantInfo(merchantId,logo,
    			merchantName,cityId,address,status,lat,lng,serviceStartTime,serviceEndTime,areaCode);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 修改商户基本联系人
     */
    public static StatusInfo updateMerchantContact(Context context, int merchantId, String contacts) {
    	// Sends the merchant id and one contacts string. The reply is parsed into StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_updateContact.do", 
    			merchantContactJson(merchantId, contacts), StatusInfo.class);
    }
    /**
     * This helper is public and returns the serialized contact body. A null contacts value leaves
     * that field out.
     */
    public static String merchantContactJson(int merchantId, String contacts) {
    	WkSubmitUpdateMerchantContact info = new WkSubmitUpdateMerchantContact(merchantId, contacts);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 用户联系电话
     */
    public static StatusInfo updateMerchantContactPhone(Context context, String phone, String code, int merchantId) {
    	// The phone, code and merchantId are forwarded in that order. This class does not check
    	// the code before sending it.
    	return WkApi.postAndParse(context, "merchant/merchant_updateContactPhone.do", 
    			contactPhoneJson(phone, code, merchantId),
    			StatusInfo.class);
    }
    /**
     * This helper is public. The entity receives phone, code and merchantId in the same order as
     * its parameters.
     */
    public static String contactPhoneJson(String phone, String code, int merchantId) {
    	WkSubmitUpdateContactPhoneInfo info = new WkSubmitUpdateContactPhoneInfo(phone, code, merchantId);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 联系号码验证码
     */
    public static StatusInfo requestContactPhoneCode(Context context, String mobile) {
    	// Like requestPhoneCode, this goes through WkApi.queryStatus rather than postAndParse.
    	// Only a mobile number is sent.
    	return WkApi.queryStatus(context, "merchant/merchant_contactPhoneCode.do", 
    			contactPhoneCodeJson(mobile));
    }
    /**
     * This helper is public and wraps one mobile string in WkSubmitContactPhoneCodeInfo.
     */
    public static String contactPhoneCodeJson(String mobile) {
    	WkSubmitContactPhoneCodeInfo info = new WkSubmitContactPhoneCodeInfo(mobile);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 获取商品分类列表
     */
    public static WkReturnProductTypeData requestProductTypes(Context context, String json) {
    	// The body is taken as a ready-made JSON string and posted unchanged. No helper in this
    	// class builds it.
    	return WkApi.postAndParse(context, "experience/experience_productTypeList.do", json, 
    			WkReturnProductTypeData.class);
    }
    
    /**
     * 获取用户关注的商户
     */
    public static WkReturnAttentionMerchantListData requestAttentionMerchants(Context context, int userInfoId,int page,int pageSize) {
    	// page and pageSize are forwarded as given, along with userInfoId, to
    	// attentionMerchantsJson.
    	return WkApi.postAndParse(context, "merchant/merchant_attentionMerchantList.do", 
    			attentionMerchantsJson(userInfoId, page, pageSize),
    			WkReturnAttentionMerchantListData.class);
    }
    /**
     * This helper is public. The three ints reach WkSubmitAttentionMerchantInfo in the same order.
     */
    public static String attentionMerchantsJson(int userInfoId,int page,int pageSize) {
    	WkSubmitAttentionMerchantInfo info = new WkSubmitAttentionMerchantInfo(userInfoId, page, pageSize);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 修改商户认证信息
     */
    public static WkReturnUpdateMerchantAuthData updateMerchantAuth(Context context, int userInfoId,
    		String logo, String merchantName, int productTypeId, String licenseId, String licenseImg,
    		int cityId, String address, String imageList, String bankName, String bankAccount,
    		String areaCode, double lng, double lat, String legalPersonCode, String legalPersonImg,
    		String introduction, String merchantPhone, String openHours) {
    	// All nineteen values pass to the helper in the order they are received, with lng before
    	// lat. The reply is parsed into WkReturnUpdateMerchantAuthData rather than StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_updateCertification.do", 
    			updateMerchantAuthJson(userInfoId, logo, merchantName, productTypeId, licenseId, 
    					licenseImg, cityId, address, imageList, bankName, bankAccount, areaCode, 
    					lng, lat, legalPersonCode, legalPersonImg, introduction, merchantPhone, openHours),
    			WkReturnUpdateMerchantAuthData.class);
    }
    /**
     * This helper is public. imageList is a single String here, not a List, so any joining of
     * several images is done by the caller.
     */
    public static String updateMerchantAuthJson(int userInfoId,
    		String logo, String merchantName, int productTypeId, String licenseId, String licenseImg,
    		int cityId, String address, String imageList, String bankName, String bankAccount,
    		String areaCode, double lng, double lat, String legalPersonCode, String legalPersonImg,
    		String introduction, String merchantPhone, String openHours) {
    	// The entity constructor takes the same nineteen values in the same order, so adjacent
    	// String fields are told apart only by position.
    	WkSubmitUpdateMerchantAuthInfo info = new WkSubmitUpdateMerchantAuthInfo(userInfoId, logo, merchantName, 
    			productTypeId, licenseId, licenseImg, cityId, address, imageList, bankName, bankAccount,
    			areaCode, lng, lat, legalPersonCode, legalPersonImg, introduction, merchantPhone, openHours);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
  //修改粉丝
    public static StatusInfo updateFans(Context context,int userId, int fansId, int groupId){
        // Moves a fan into a group by sending userId, fansId and groupId. The reply is parsed into
        // StatusInfo.
        return WkApi.postAndParse(context, "merchant/merchant_updateFans.do",
                updateFansJson(userId,fansId,groupId),
                StatusInfo.class);
    }

    /**
     * The three ints reach WkSubmitUpdateFansInfo in the same order as this helper's parameters.
     */
    private static String updateFansJson(int userId, int fansId, int groupId) {
        WkSubmitUpdateFansInfo info = new WkSubmitUpdateFansInfo(userId,fansId,groupId);
        return new Gson().toJson(info);
    }
  //删除粉丝
    public static StatusInfo deleteFans(Context context, int userId, int merchantId, int fansId) {
        // Sends userId, merchantId and fansId in that order. The reply is parsed into StatusInfo.
        return WkApi.postAndParse(context, "merchant/merchant_deleteFans.do",
                deleteFansJson(userId, merchantId, fansId), StatusInfo.class);
    }

    /**
     * The order matches deleteFans, with merchantId between the acting user and the fan.
     */
    private static String deleteFansJson(int userId, int merchantId, int fansId) {
        WkSubmitDeleteFansInfo info = new WkSubmitDeleteFansInfo(userId, merchantId, fansId);
        return new Gson().toJson(info);
    }

    /**
     * 保存分组
     */
    public static WKReturnSaveGroupData saveGroup(Context context, int userId, int merchantId, String groupName) {
        // merchantId and groupName go together, so the group is saved under that merchant.
        return WkApi.postAndParse(context, "merchant/merchant_saveGroup.do",
                saveGroupJson(userId, merchantId, groupName),
                WKReturnSaveGroupData.class);
    }

    /**
     * A null groupName leaves that field out of the body; an empty string is sent as "".
     */
    private static String saveGroupJson(int userId, int merchantId, String groupName) {
        WkSubmitSaveGroupInfo info = new WkSubmitSaveGroupInfo(userId, merchantId, groupName);
        return new Gson().toJson(info);
    }

    
    /**
     * 话题列表
     */
    public static WkReturnDiscussListData requestDiscussList(Context context, String keyword, int userInfoId, String topicTitle,
    		int pageIndex, int pageSize) {
    	// The list filters are forwarded as given; a null keyword or topicTitle is dropped from the
    	// JSON.
    	return WkApi.postAndParse(context, "topic/topic_discussList.do", 
    			discussListJson(keyword, userInfoId, topicTitle, pageIndex, pageSize),
    			WkReturnDiscussListData.class);
    }
    /**
     * The five values reach WkSubmitDiscussListInfo in the same order as this helper's parameters.
     */
    private static String discussListJson(String keyword, int userInfoId, String topicTitle,
    		int pageIndex, int pageSize) {
    	WkSubmitDiscussListInfo info = new WkSubmitDiscussListInfo(keyword, userInfoId, topicTitle, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 赞话题
     */
    public static StatusInfo praiseTopic(Context context, int userInfoId, int discussId){
    	// userType is not a parameter here; it comes from WkApplication.USER_TYPE.
    	// saveTopicComment, by contrast, takes userType from its caller.
    	return WkApi.postAndParse(context, "topic/topic_praise.do", 
    			topicPraiseJson(userInfoId, discussId, WkApplication.USER_TYPE),
    			StatusInfo.class);
    }
    
    /**
     * This builds the v2 WkSubmitPraiseInfo (userInfoId, discussId, userType), which differs from the
     * entity-package class used for experience praise.
     */
    private static String topicPraiseJson(int userInfoId, int discussId, int userType){
    	WkSubmitPraiseInfo info = new WkSubmitPraiseInfo(userInfoId, discussId, userType);
    	return new Gson().toJson(info);
    }
    
    /**
     * 查询话题基本信息
     */
    public static WkReturnTopicBasicData requestTopicBasic(Context context, String topicTitle) {
    	// Looks up a topic by its title string alone. The reply is parsed into
    	// WkReturnTopicBasicData.
    	return WkApi.postAndParse(context, "topic/topic_basicInfo.do", 
    			topicBasicJson(topicTitle),
    			WkReturnTopicBasicData.class);
    }
    /**
     * A null topicTitle is left out of the body rather than sent as null.
     */
    private static String topicBasicJson(String topicTitle){
    	WkSubmitTopicBasicInfo info = new WkSubmitTopicBasicInfo(topicTitle);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验话题贴
     */
    public static WkReturnSaveTopicUrlData saveTopic(Context context, int userId, String content,
    		List<String> imageList,String address,String videoImageUrl,String videoUrl,int userType) {
    	// id starts as the stored login user info id, so it keeps that value in every case the
    	// check below does not change.
    	int id = LoginSuccessInfo.getInstance(context).getUserInfoId();
    	// The id is replaced only when userType is 1 and the stored role is 4; any other type or
    	// role keeps the user info id, so both checks must stay together.
    	if (userType==1) {
        	int role = LoginSuccessInfo.getInstance(context).getRole();
        	if (role==4) {
        		id = LoginSuccessInfo.getInstance(context).getMerchantUserInfoId();
    		}
		}
    	// The caller's userId goes first and the chosen id fills the organizationsUserId slot. For
    	// example, userType 1 with stored role 4 sends the merchant user info id, while userType 2
    	// sends the stored user info id.
    	return WkApi.postAndParse(context, "topic/topic_save.do",
    			saveTopicJson(userId, id, content, imageList, address, videoImageUrl, videoUrl, userType),
    			WkReturnSaveTopicUrlData.class);
    }
    /**
     * The second parameter receives whichever id saveTopic chose. The remaining values keep the
     * caller's order.
     */
    private static String saveTopicJson(int userId,
    		int organizationsUserId, String content,
    		List<String> imageList,String address,String videoImageUrl, String videoUrl,int userType) {
    	WkSubmitSaveTopicInfo info = new WkSubmitSaveTopicInfo(userId, organizationsUserId, content, 
    			imageList, address, videoImageUrl, videoUrl, userType);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改话题
     */
    public static StatusInfo updateTopic(Context context, int userId, int discussId, int userInfoId, String content,
    		String address,List<String> delImgList, List<String> imgList, String videoUrl, 
    		String videoImageUrl, int videoChanged) {
    	// Image and deleted-image lists are both sent. A null list is omitted, which the server may treat
    	// differently from an empty one.
    	return WkApi.postAndParse(context, "topic/topic_update.do", 
    			updateTopicJson(userId, discussId, userInfoId, content, address, delImgList, imgList, videoUrl, 
    					videoImageUrl, videoChanged),
    			StatusInfo.class);
    }
    private static String updateTopicJson(int userId, int discussId, int userInfoId, String content,
    		String address,List<String> delImgList, List<String> imgList, String videoUrl, 
    		String videoImageUrl, int videoChanged) {
    	// videoChanged is an int sent as given. This class does not compare the old and new video
    	// URLs.
    	WkSubmitUpdateTopicInfo info = new WkSubmitUpdateTopicInfo(userId, discussId, userInfoId, content, address, 
    			delImgList, imgList, videoUrl, videoImageUrl, videoChanged);
    	return new Gson().toJson(info);
    }

    /**
     * 话题搜索
     */
    public static WkReturnSearchTopicData searchTopics(Context context, String keywords,int pageIndex,int pageSize) {
    	// keywords is a String here and is sent as the entity's keyword field.
    	return WkApi.postAndParse(context, "topic/topic_searchTitle.do", 
    			searchTopicJson(keywords, pageIndex, pageSize),
    			WkReturnSearchTopicData.class);
    }
    /**
     * keywords is placed in the entity's first slot, ahead of the paging ints.
     */
    private static String searchTopicJson(String keywords,int pageIndex, int pageSize) {
    	WkSubmitSearchTopicInfo info = new WkSubmitSearchTopicInfo(keywords,pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴详情
     */
    public static WkReturnDiscussDetailData requestDiscussDetail(Context context, int userInfoId,int discussId) {
    	// The user info id is sent with the discuss id. The reply is parsed into
    	// WkReturnDiscussDetailData.
    	return WkApi.postAndParse(context, "topic/topic_discussDetail.do", 
    			discussDetailJson(userInfoId, discussId),
    			WkReturnDiscussDetailData.class);
    }
    
    /**
     * The entity receives userInfoId and then discussId, matching the order of the call.
     */
    private static String discussDetailJson(int userInfoId, int discussId){
    	WkSubmitDiscussDetailInfo info = new WkSubmitDiscussDetailInfo(userInfoId, discussId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除话题
     */
    public static StatusInfo deleteTopic(Context context, int userInfoId,int discussId){
    	// userId is read from the stored login rather than taken as a parameter. The caller's
    	// userInfoId and discussId follow it.
    	return WkApi.postAndParse(context, "topic/topic_delete.do", 
    			deleteTopicJson(LoginSuccessInfo.getInstance(context).getUserId(), userInfoId, discussId),
    			StatusInfo.class);
    }
    
    /**
     * The first slot carries the stored login user id supplied by deleteTopic.
     */
    private static String deleteTopicJson(int userId, int userInfoId, int discussId){
    	WkSubmitDelTopicInfo info = new WkSubmitDelTopicInfo(userId, userInfoId,discussId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 分享收藏话题
     */
    public static StatusInfo shareCollectTopic(Context context, String json){
    	// Posts a caller-built JSON string unchanged. This class has no helper for this body.
    	return WkApi.postAndParse(context, "topic/topic_shareCollect.do", 
    			json,
    			StatusInfo.class);
    }
    
    /**
     * 删除收藏话题
     */
    public static StatusInfo deleteTopicCollect(Context context, int userInfoId,int discussId){
    	// Sends only the user info id and the discuss id. The reply is parsed into StatusInfo.
    	return WkApi.postAndParse(context, "topic/topic_delCollect.do", 
    			topicDeleteCollectJson(userInfoId, discussId),
    			StatusInfo.class);
    }
    
    /**
     * Builds the two-value WkSubmitDelCollectInfo, which is separate from the three-value class
     * used by deleteExperienceCollect.
     */
    private static String topicDeleteCollectJson(int userInfoId, int discussId){
    	WkSubmitDelCollectInfo info = new WkSubmitDelCollectInfo(userInfoId, discussId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 新增评论
     */
    public static StatusInfo saveTopicComment(Context context, int discussId, int userInfoId,
    		String content, String address, List<String> imgList, int userType){
    	// Unlike praiseTopic, userType here comes from the caller. A null imgList is left out of
    	// the body, and an empty list is sent as [].
    	return WkApi.postAndParse(context, "topic/topic_saveComment.do", 
    			topicCommentJson(discussId, userInfoId, content, address, imgList, userType),
    			StatusInfo.class);
    }
    /**
     * The six values reach WkSubmitSaveCommentInfo in the order they are received, with discussId
     * first.
     */
    private static String topicCommentJson(int discussId, int userInfoId,
    		String content, String address, List<String> imgList, int userType){
    	WkSubmitSaveCommentInfo info = new WkSubmitSaveCommentInfo(discussId, userInfoId,
        		content, address, imgList, userType);
    	return new Gson().toJson(info);
    }
    
    /**
     * 新增回复
     */
    public static StatusInfo saveTopicReply(Context context, int targetId, int userInfoId,String content,
    		int userType, int replyUserInfoId, String replyUserName){
    	// The reply body carries both the target id and the reply user info id, plus the reply
    	// user name string.
    	return WkApi.postAndParse(context, "topic/topic_saveReply.do", 
    			topicReplyJson(targetId, userInfoId, content, userType, replyUserInfoId, replyUserName),
    			StatusInfo.class);
    }
    /**
     * The entity receives targetId, userInfoId, content, userType, replyUserInfoId and
     * replyUserName, in that order.
     */
    private static String topicReplyJson(int targetId, int userInfoId,String content,
    		int userType, int replyUserInfoId, String replyUserName){
    	WkSubmitSaveReplyInfo info = new WkSubmitSaveReplyInfo(targetId, userInfoId, content,
        		userType, replyUserInfoId, replyUserName);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴评论列表
     */
    public static WkReturnDiscussCommentData requestDiscussComments(Context context, int discussId, int pageIndex,
    		int pageSize) {
    	// pageIndex and pageSize are forwarded as given.
    	return WkApi.postAndParse(context, "topic/topic_discussCommentList.do", 
    			discussCommentJson(discussId, pageIndex, pageSize),
    			WkReturnDiscussCommentData.class);
    }
    
    /**
     * discussId leads, followed by the paging values, in WkSubmitDiscussCommentInfo.
     */
    private static String discussCommentJson(int discussId, int pageIndex,
    		int pageSize){
    	WkSubmitDiscussCommentInfo info = new WkSubmitDiscussCommentInfo(discussId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 我的Discuss列表
     */
    public static WkReturnMyDiscussData requestMyDiscuss(Context context, int userInfoId, int pageIndex, 
    		int pageSize, int type) {
    	// The stored user info id is prepended as loginId; the caller's userInfoId chooses whose
    	// discussions are listed.
    	int loginId = LoginSuccessInfo.getInstance(context).getUserInfoId();
    	return WkApi.postAndParse(context, "user/user_myDiscuss.do", 
    			myDiscussJson(loginId, userInfoId, pageIndex, pageSize, type),
    			WkReturnMyDiscussData.class);
    }
    /**
     * loginId, filled from the stored login by requestMyDiscuss, is placed ahead of the caller's
     * userInfoId in the entity.
     */
    private static String myDiscussJson(int loginId, int userInfoId, int pageIndex, 
    		int pageSize, int type){
    	WkSubmitMyDiscussInfo info = new WkSubmitMyDiscussInfo(loginId, userInfoId, 
    			pageIndex, pageSize, type);
    	return new Gson().toJson(info);
    }
    
    /**
     * 活动列表
     */
    public static WkReturnPartyListData requestPartyList(Context context,int merchantId, int userInfoId, int pageIndex,
    		int pageSize) {
    	// Merchant and user info ids are both sent, so the party list is scoped by both.
    	return WkApi.postAndParse(context, "merchant/merchant_partyList.do", 
    			partyListJson(merchantId, userInfoId, pageIndex, pageSize),
    			WkReturnPartyListData.class);
    }
    /**
     * The merchant id comes before the user info id, followed by pageIndex and pageSize.
     */
    private static String partyListJson(int merchantId, int userInfoId, int pageIndex,
    		int pageSize){
    	WkSubmitPartyListInfo info = new WkSubmitPartyListInfo(merchantId,
    			userInfoId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除活动
     */
    public static StatusInfo deleteParty(Context context,int userId,int merchantId,int partyId){
    	// Sends the acting userId, the merchantId and the partyId. The reply is parsed into
    	// StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_deleteParty.do", 
    			deletePartyJson(userId, merchantId, partyId),
    			StatusInfo.class);
    }
    /**
     * The three ints reach WkSubmitDeletePartyInfo in the same order.
     */
    private static String deletePartyJson(int userId,int merchantId,int partyId){
    	WkSubmitDeletePartyInfo info = new WkSubmitDeletePartyInfo(userId, merchantId, partyId);
    	return new Gson().toJson(info);
    }
  //保存活动
    public static StatusInfo saveParty(Context context,int userId,int userMerchatId,
    		String title,String content,String remark, String merchantName,String areaCode, List<String> imgList){
    	// userMerchatId is forwarded as given in the second position. The five Strings and the
    	// image list follow in the order received.
    	return WkApi.postAndParse(context, "merchant/merchant_saveParty.do", 
    			savePartyJson(userId, userMerchatId, title, content, remark, merchantName, areaCode, imgList),
    			StatusInfo.class);
    }
    private static String savePartyJson(int userId,int userMerchatId,
    		String title,String content,String remark, String merchantName,String areaCode, List<String> imgList){
    	// Adjacent String fields (title, content, remark, merchantName, areaCode) are told apart
    	// only by their position in the constructor.
    	WkSubmitSavePartyInfo info = new WkSubmitSavePartyInfo(userId, userMerchatId, title, content,
        		remark, merchantName, areaCode, imgList);
    	return new Gson().toJson(info);
    }
    
    //修改活动
    public static StatusInfo updateParty(Context context, int userId,int partyId,
    		String title,String content,String remark,String merchantName,String areaCode,
    		List<String> imgList,List<String> delImgList){
    	// imgList is passed before delImgList here, the reverse of updateTopic, where delImgList
    	// comes first.
    	return WkApi.postAndParse(context, "merchant/merchant_updateParty.do", 
    			updatePartyJson(userId, partyId, title, content, remark, merchantName, areaCode, imgList, delImgList),
    			StatusInfo.class);
    }
    private static String updatePartyJson(int userId,int partyId,
    		String title,String content,String remark,String merchantName,String areaCode,
    		List<String> imgList,List<String> delImgList){
    	// The entity receives imgList and then delImgList as its last two values.
    	WkSubmitUpdatePartyInfo info = new WkSubmitUpdatePartyInfo(userId, partyId, title, 
    			content, remark, merchantName, areaCode, imgList, delImgList);
    	return new Gson().toJson(info);
    }

    /**
     * 登陆并获取用户信息
     */
    public static WKReturnAuthLoginData authLogin(Context context, String openId, String deviceId, int community) {
        // platform is read from a string resource and converted with Integer.parseInt. If that
        // text is not an integer, a NumberFormatException is thrown before any request is sent.
        return WkApi.postAndParse(context, "user/user_authLogin.do",
                authLoginJson(openId, deviceId, community, Integer.parseInt(context.getString(R.string.fixed_wilknow))),
                WKReturnAuthLoginData.class);
    }

    /**
     * The entity receives openId, deviceId, community and platform in that order.
     */
    private static String authLoginJson(String openId, String deviceId, int community, int platform) {
        WkSubmitAuthLoginInfo info = new WkSubmitAuthLoginInfo(openId, deviceId, community, platform);
        return new Gson().toJson(info);
    }

    /**
     * 修改性别
     */
    public static StatusInfo updateSex(Context context, int sex, int userInfoId) {
        // This method takes sex before userInfoId, and sexJson receives them in that same order.
        return WkApi.postAndParse(context, "user/user_updateSex.do",
                sexJson(sex, userInfoId),
                StatusInfo.class);
    }

    private static String sexJson(int sex, int userInfoId) {
        // The entity receives userInfoId before sex, so the two are swapped here. For example,
        // sexJson(1, 42) builds WkSubmitSexInfo(42, 1).
        WkSubmitSexInfo info = new WkSubmitSexInfo(userInfoId, sex);
        return new Gson().toJson(info);
    }

    /**
     * 活动置顶
     */
    public static StatusInfo setPartyTop(Context context, int partyId) {
        // Only the party id is sent, with no user id. The reply is parsed into StatusInfo.
        return WkApi.postAndParse(context, "merchant/merchant_partyTop.do",
                partyTopJson(partyId),
                StatusInfo.class);
    }

    private static String partyTopJson(int partyId) {
        WkSubmitPartyTopInfo info = new WkSubmitPartyTopInfo(partyId);
        return new Gson().toJson(info);
    }

    /**
     * 赞列表
     */
    public static WkReturnDiscussPraiseListData requestPraiseList(Context context,int discussId, 
    		int pageIndex, int pageSize) {
    	// pageIndex and pageSize are forwarded unchanged for paging the praise list.
    	return WkApi.postAndParse(context, "topic/topic_praiseList.do", 
    			praiseListJson(discussId, pageIndex, pageSize),
    			WkReturnDiscussPraiseListData.class);
    }
    /**
     * discussId leads, followed by pageIndex and pageSize, in WkSubmitDiscussPraiseListInfo.
     */
    private static String praiseListJson(int discussId, int pageIndex, int pageSize){
    	WkSubmitDiscussPraiseListInfo info = new WkSubmitDiscussPraiseListInfo(discussId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }

    /**
     * Discuss列表搜索
     */
    public static WkReturnSearchDiscussListData searchDiscuss(Context context, int userInfoId, String keywords,
    		int areaId, int typeId, int filter, int pageIndex, int pageSize) {
        // Seven filter values are sent positionally; the int values areaId, typeId, filter,
        // pageIndex and pageSize must keep this order.
        return WkApi.postAndParse(context, "search/search_discussList.do",
                searchDiscussJson(userInfoId, keywords, areaId, typeId, filter, pageIndex, pageSize),
                WkReturnSearchDiscussListData.class);
    }

    /**
     * The keywords String sits in the second slot, between userInfoId and the five ints.
     */
    private static String searchDiscussJson(int userInfoId, String keywords, int areaId,
    		int typeId, int filter, int pageIndex, int pageSize) {
    	WkSubmitSearchDiscussListInfo info = new WkSubmitSearchDiscussListInfo(userInfoId, keywords, 
    			areaId, typeId, filter, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }

    /**
     * 获取默认背景
     */
    public static WkReturnUserCenterImageData requestUserCenterImages(Context context,int pageIndex, int pageSize) {
        // Requests the list of default backgrounds with paging values only; no user id is sent.
        return WkApi.postAndParse(context, "user/user_centerBackgroundList.do",
                userCenterImageJson(pageIndex, pageSize),
                WkReturnUserCenterImageData.class);
    }

    /**
     * Values are passed on by position: pageIndex and pageSize go to the constructor in that
     * order.
     */
    private static String userCenterImageJson(int pageIndex, int pageSize) {
    	WkSubmitUserCenterImageInfo info = new WkSubmitUserCenterImageInfo(pageIndex, pageSize);
        return new Gson().toJson(info);
    }

    /**
     * 修改用户个人中心背景
     */
    public static StatusInfo updateUserCenterImage(Context context, String oldBackgroundImage, String backgroundImage) {
        // userInfoId comes from the stored login, not from the caller, so only the two image
        // strings can be varied.
        int userInfoId = LoginSuccessInfo.getInstance(context).getUserInfoId();
        return WkApi.postAndParse(context, "user/user_updateUserCenterImage.do",
                userCenterImageUpdateJson(userInfoId, oldBackgroundImage, backgroundImage),
                StatusInfo.class);
    }

    private static String userCenterImageUpdateJson(int userInfoId, String oldBackgroundImage, String backgroundImage) {
    	// The old image comes before the new one. Both are Strings, so swapping them would still
    	// compile.
    	WkSubmitUpdateUserCenterImageInfo info = new WkSubmitUpdateUserCenterImageInfo(userInfoId, 
    			oldBackgroundImage, backgroundImage);
        return new Gson().toJson(info);
    }
    
    /**
     * 添加活动
     */
    public static StatusInfo addParty(Context context,int userId,int type,
    		String areaId){
    	// areaId is a String in this body, while searchDiscuss takes areaId as an int.
    	return WkApi.postAndParse(context, "merchant/merchant_addParty.do", 
    			addPartyJson(userId, type, areaId),
    			StatusInfo.class);
    }
    /**
     * The three values reach WkSubmitAddPartyInfo in the same order.
     */
    private static String addPartyJson(int userId,int type,
    		String areaId){
    	WkSubmitAddPartyInfo info = new WkSubmitAddPartyInfo(userId, type, areaId);
    	return new Gson().toJson(info);
    }

    /**
     * 取消活动
     */
    public static StatusInfo cancelParty(Context context, int partyId, int userId) {
        // The party id comes first and userId second, unlike deleteParty, which puts userId first.
        return WkApi.postAndParse(context, "merchant/merchant_cancelParty.do",
                cancelPartyJson(partyId, userId),
                StatusInfo.class);
    }

    /**
     * The entity receives partyId and then userId.
     */
    private static String cancelPartyJson(int partyId, int userId) {
    	WkSubmitCancelPartyInfo info = new WkSubmitCancelPartyInfo(partyId, userId);
    	return new Gson().toJson(info);
    }

    /**
     * 删除群或分组
     */
    public static StatusInfo deleteGroup(Context context, int userId, int merchantId, int groupId) {
        // merchantId is forwarded as the second positional value of
        // WkSubmitDeleteGroupInfo.
        return WkApi.postAndParse(context, "merchant/merchant_deleteGroup.do",
                deleteGroupJson(userId, merchantId, groupId),
                StatusInfo.class);
    }

    /**
     * The three ints reach WkSubmitDeleteGroupInfo in the order they are received.
     */
    private static String deleteGroupJson(int userId, int merchantId, int groupId) {
    	WkSubmitDeleteGroupInfo info = new WkSubmitDeleteGroupInfo(userId, merchantId, groupId);
    	return new Gson().toJson(info);
    }

    /**
     * 获取活动详情
     */
    public static WkReturnPartyDetailData requestPartyDetail(Context context, int partyId, int userInfoId) {
        // The party id is sent with the viewer's user info id. The reply is parsed into
        // WkReturnPartyDetailData.
        return WkApi.postAndParse(context, "merchant/merchant_partyDetail.do",
                partyDetailJson(partyId, userInfoId),
                WkReturnPartyDetailData.class);
    }

    /**
     * partyId comes first and userInfoId second in the entity.
     */
    private static String partyDetailJson(int partyId, int userInfoId) {
    	WkSubmitPartyDetailInfo info = new WkSubmitPartyDetailInfo(partyId, userInfoId);
    	return new Gson().toJson(info);
    }

    /**
     * 群成员查询
     */
    public static WkReturnGroupUserListData requestGroupUsers(Context context, int groupId) {
        // Only the group id is sent. The reply is parsed into WkReturnGroupUserListData.
        return WkApi.postAndParse(context, "im/im_groupUser.do",
                groupUserJson(groupId),
                WkReturnGroupUserListData.class);
    }

    /**
     * The group id from requestGroupUsers arrives here as groupId and is passed on
     * unchanged.
     */
    private static String groupUserJson(int groupId) {
    	WkSubmitGroupUserInfo info = new WkSubmitGroupUserInfo(groupId);
        return new Gson().toJson(info);
    }

    /**
     * 用户申请为商户入驻
     */
    public static WkReturnApplyMerchantData applyMerchant(Context context, int loginId, String mobile, 
    		String cardImage,int category,int merchantId, String realName, String cardId, 
    		String merchantName, double serviceStartTime, double serviceEndTime, String areaCode,
    		String imgHead, String imgList) {
        // serviceStartTime and serviceEndTime are doubles here, while updateMerchantInfo takes
        // them as Strings. imgList is a single String. The reply is parsed into
        // WkReturnApplyMerchantData.
        return WkApi.postAndParse(context, "merchant/merchant_applyMerchant.do",
                applyMerchantJson(loginId, mobile, cardImage, category, merchantId, realName,
                		cardId, merchantName, serviceStartTime, serviceEndTime, areaCode, 
                		imgHead, imgList),
                WkReturnApplyMerchantData.class);
    }

    /**
     * loginId comes from the caller here, not from LoginSuccessInfo.
     */
    private static String applyMerchantJson(int loginId, String mobile, String cardImage,int category,
    		int merchantId, String realName, String cardId, String merchantName, 
    		double serviceStartTime, double serviceEndTime, String areaCode, String imgHead,
    		String imgList) {
    	// The thirteen values reach the entity in the same order. Several String fields sit next
    	// to each other and are told apart only by position.
    	WkSubmitApplyMerchantInfo info = new WkSubmitApplyMerchantInfo(loginId, mobile, cardImage,
        		category, merchantId, realName, cardId, merchantName, serviceStartTime, 
        		serviceEndTime, areaCode, imgHead, imgList);
        return new Gson().toJson(info);
    }

    /**
     * 获取商户详情
     */
    public static WkReturnMerchantInfoData requestMerchantAuthInfo(Context context, int shopId) {
        // The shop id is the only value sent. The reply is parsed into WkReturnMerchantInfoData.
        return WkApi.postAndParse(context, "merchant/merchant_authInfo.do",
                merchantInfoJson(shopId),
                WkReturnMerchantInfoData.class);
    }

    /**
     * shopId fills the single slot of WkSubmitMerchantInfo.
     */
    private static String merchantInfoJson(int shopId) {
    	WkSubmitMerchantInfo info = new WkSubmitMerchantInfo(shopId);
        return new Gson().toJson(info);
    }
    
    //新消息提醒
    public static WkReturnMessageNoticeCountData requestMessageNoticeCount(Context context, int userInfoId) {
    	// Sends only the user info id. The reply carries the notice count data.
    	return WkApi.postAndParse(context, "user/user_messageNoticeCount.do", 
    			messageNoticeJson(userInfoId), 
    			WkReturnMessageNoticeCountData.class);
    }
    /**
     * Wraps the one id in WkSubmitMessageNotice.
     */
    private static String messageNoticeJson(int userInfoId) {
		WkSubmitMessageNotice noticeInfo = new WkSubmitMessageNotice(userInfoId);
		return new Gson().toJson(noticeInfo);
	}

    /**
     * 通告列表
     */
    public static WkReturnNotifyListData requestNotifyList(Context context, int userId, int merchantId,
    		int pageIndex, int pageSize) {
    	// The values are forwarded as userId, merchantId, pageIndex, pageSize.
    	return WkApi.postAndParse(context, "merchant/merchant_notifyList.do", 
    			notifyListJson(userId, merchantId, pageIndex, pageSize),
    			WkReturnNotifyListData.class);
    }
    /**
     * The four ints reach WkSubmitNotifyListInfo in the same order.
     */
    private static String notifyListJson(int userId, int merchantId, int pageIndex, int pageSize) {
    	WkSubmitNotifyListInfo info = new WkSubmitNotifyListInfo(userId, merchantId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 发布通告
     */
    public static StatusInfo saveNotify(Context context, int userId, int merchantId,String content,
    		List<String> imgList) {
    	// A null imgList is left out of the body, and an empty list is sent as [].
    	return WkApi.postAndParse(context, "merchant/merchant_saveNotify.do", 
    			notifyJson(userId, merchantId, content, imgList),
    			StatusInfo.class);
    }
    /**
     * The entity receives userId, merchantId, content and imgList in that order.
     */
    private static String notifyJson(int userId, int merchantId, String content, List<String> imgList) {
    	WkSubmitSaveNotifyInfo info = new WkSubmitSaveNotifyInfo(userId, merchantId, content, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除通告
     */
    public static StatusInfo deleteNotify(Context context,int userId,int notifyId){
    	// Sends the acting userId and the notifyId. The reply is parsed into StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_delNotify.do", 
    			deleteNotifyJson(userId, notifyId),
    			StatusInfo.class);
    }
    
    /**
     * The entity receives userId first and notifyId second.
     */
    private static String deleteNotifyJson(int userId, int notifyId){
    	WkSubmitDeleteNotifyInfo info = new WkSubmitDeleteNotifyInfo(userId, notifyId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取通告详情
     */
    public static WkReturnNotifyDetailData requestNotifyDetail(Context context, int notifyId){
        // Only the notify id is sent. The reply is parsed into WkReturnNotifyDetailData.
        return WkApi.postAndParse(context, "merchant/merchant_notifyDetail.do", notifyDetailJson(notifyId),
                WkReturnNotifyDetailData.class);
    }

    /**
     * notifyId fills the single slot of WkSubmitNotifyDetailInfo.
     */
    private static String notifyDetailJson(int notifyId) {
        WkSubmitNotifyDetailInfo info  = new WkSubmitNotifyDetailInfo(notifyId);
        return new Gson().toJson(info);
    }
  //修改通告
    public static StatusInfo updateNotify(Context context, int userId,int notifyId,
    		String content,List<String> imgList,List<String> delImgList){
    	// imgList is passed before delImgList, the same order as updateParty.
    	return WkApi.postAndParse(context, "merchant/merchant_updateNotify.do", 
    			updateNotifyJson(userId, notifyId, content, imgList, delImgList),
    			StatusInfo.class);
    }
    private static String updateNotifyJson(int userId, int notifyId,
    		String content,List<String> imgList,List<String> delImgList){
    	// The entity receives the new images and then the images to delete, as its last two
    	// values.
    	WkSubmitUpdateNotifyInfo info = new WkSubmitUpdateNotifyInfo(userId, notifyId, 
    			content, imgList, delImgList);
    	return new Gson().toJson(info);
    }
    
  //相片管理列表
    public static WkReturnPhotoListData requestPhotoList(Context context, int userId,
    		int merchantId, int pageIndex, int pageSize) {
    	// Pages through a merchant's photos, sending userId and merchantId before the paging
    	// values.
    	return WkApi.postAndParse(context, "merchant/merchant_photoList.do", 
    			photoListJson(userId, merchantId, pageIndex, pageSize), 
    			WkReturnPhotoListData.class);
    }
    /**
     * The four ints reach WkSubmitPhotoListInfo in the same order.
     */
    private static String photoListJson(int userId, int merchantId, int pageIndex, int pageSize) {
    	WkSubmitPhotoListInfo info = new WkSubmitPhotoListInfo(userId, merchantId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    //保存商户照片
    public static StatusInfo savePhotos(Context context,int userId,int merchantId,List<String> imgList){
    	// The images are sent as one list of Strings. An empty list is sent as [].
    	return WkApi.postAndParse(context, "merchant/merchant_savePhoto.do", 
    			savePhotoJson(userId, merchantId, imgList),
    			StatusInfo.class);
    }
    /**
     * The entity receives userId, merchantId and imgList in that order.
     */
    private static String savePhotoJson(int userId,int merchantId,List<String> imgList){
    	WkSubmitSavePhotoInfo info = new WkSubmitSavePhotoInfo(userId, merchantId, imgList);
    	return new Gson().toJson(info);
    }
    
    //删除商户照片
    public static StatusInfo deletePhotos(Context context, int userId,List<Integer> photoIds) {
    	// Photos are deleted by Integer id, not by image string, and all ids go in one list.
    	return WkApi.postAndParse(context, "merchant/merchant_delPhoto.do", 
    			deletePhotoJson(userId, photoIds), 
    			StatusInfo.class);
    }
    /**
     * The photoIds list is serialized as an array of numbers.
     */
    private static String deletePhotoJson(int userId,List<Integer> photoIds) {
    	WkSubmitDeletePhotoInfo info = new WkSubmitDeletePhotoInfo(userId, photoIds);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取部门管理列表
     */
    public static WkReturnDeptListData requestDeptList(Context context, int userId, int merchantId,
    		int deptId, int pageIndex, int pageSize) {
    	// deptId is sent between merchantId and the paging values.
    	return WkApi.postAndParse(context, "merchant/merchant_deptList.do", 
    			deptListJson(userId, merchantId, deptId, pageIndex, pageSize), 
    			WkReturnDeptListData.class);
    }
    /**
     * The five ints reach WkSubmitDeptListInfo in the same order.
     */
    private static String deptListJson(int userId, int merchantId,
    		int deptId, int pageIndex, int pageSize) {
    	WkSubmitDeptListInfo info = new WkSubmitDeptListInfo(userId, merchantId, deptId, 
    			pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存部门
     */
    public static StatusInfo saveDept(Context context, int userId, int merchantId, int parentId,
    		String deptName, String areaCode) {
    	// deptName and areaCode are Strings in the save body.
    	return WkApi.postAndParse(context, "merchant/merchant_saveDept.do", 
    			saveDeptJson(userId, merchantId, parentId, deptName, areaCode), 
    			StatusInfo.class);
    }
    
    /**
     * The entity receives userId, merchantId, parentId, deptName and areaCode in that order.
     */
    private static String saveDeptJson(int userId, int merchantId, int parentId,
    		String deptName, String areaCode) {
    	WkSubmitSaveDeptInfo info = new WkSubmitSaveDeptInfo(userId, merchantId, parentId,
        		deptName, areaCode);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改部门信息
     */
    public static StatusInfo updateDept(Context context, int userId, int deptId, int parentId, String deptName){
    	// The update sends deptId where saveDept sends merchantId, followed by the parent id and
    	// the name.
    	return WkApi.postAndParse(context, "merchant/merchant_updateDept.do", 
    			updateDeptJson(userId, deptId, parentId, deptName),
    			StatusInfo.class);
    }
    /**
     * The four values reach WkSubmitUpdateDeptInfo in the same order.
     */
    private static String updateDeptJson(int userId, int deptId, int parentId, String deptName){
    	WkSubmitUpdateDeptInfo info = new WkSubmitUpdateDeptInfo(userId, deptId, parentId, deptName);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除部门
     */
    public static StatusInfo deleteDept(Context context, int userId, int deptId) {
    	// Sends only the acting userId and the deptId. The reply is parsed into StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_deleteDept.do", 
    			deleteDeptJson(userId, deptId),
    			StatusInfo.class);
    }
    /**
     * The entity receives userId first and deptId second.
     */
    private static String deleteDeptJson(int userId, int deptId) {
    	WkSubmitDeleteDeptInfo info = new WkSubmitDeleteDeptInfo(userId, deptId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存员工
     */
    public static StatusInfo saveEmployee(Context context, int userId, int merchantId, int deptId,
    		String mobile, String password, String name, String nickname, String duty) {
    	// Several String fields are adjacent (mobile, password, name, nickname, duty), so
    	// positional order is the only thing separating them.
    	return WkApi.postAndParse(context, "merchant/merchant_saveEmployee.do", 
    			saveEmployeeJson(userId, merchantId, deptId, mobile, password, name, nickname, duty),
    			StatusInfo.class);
    }
    private static String saveEmployeeJson(int userId, int merchantId, int deptId,
    		String mobile, String password, String name, String nickname, String duty) {
    	// The eight values reach WkSubmitSaveEmployeeInfo in the same order as this helper's
    	// parameters.
    	WkSubmitSaveEmployeeInfo info = new WkSubmitSaveEmployeeInfo(userId, merchantId, deptId, mobile, password,
         		name, nickname, duty);
    	return new Gson().toJson(info);
    }
    		
    /**
     * 修改员工信息
     */
    public static StatusInfo updateEmployee(Context context, int userId, int employeeId, int merchantId,
    		int deptId, String mobile, String password, String name, String nickname, String duty){
    	// The update body repeats the save fields and adds the employeeId int.
    	return WkApi.postAndParse(context, "merchant/merchant_updateEmployee.do", 
    			updateEmployeeJson(userId, employeeId, merchantId, deptId, mobile, password, name, nickname, duty),
    			StatusInfo.class);
    }
    private static String updateEmployeeJson(int userId, int employeeId, int merchantId,
    		int deptId, String mobile, String password, String name, String nickname, String duty){
    	// employeeId goes second, right after userId, which moves merchantId and deptId one slot
    	// later than in the save body.
    	WkSubmitUpdateEmployeeInfo info = new WkSubmitUpdateEmployeeInfo(userId, employeeId, merchantId,
    			deptId, mobile, password, name, nickname, duty);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除员工
     */
    public static StatusInfo deleteEmployee(Context context, int userId, int employeeId) {
    	// Sends only the acting userId and the employeeId. The reply is parsed into StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_deleteEmployee.do", 
    			deleteEmployeeJson(userId, employeeId),
    			StatusInfo.class);
    }
    /**
     * The entity receives userId first and employeeId second.
     */
    private static String deleteEmployeeJson(int userId, int employeeId) {
    	WkSubmitDeleteEmployeeInfo info = new WkSubmitDeleteEmployeeInfo(userId, employeeId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 查询员工列表
     */
    public static WkReturnEmployeeListData requestEmployeeList(Context context, int userId, 
    		int merchantId, int deptId, int pageIndex, int pageSize) {
    	// The same five-int pattern as requestDeptList, sent to the employee list path.
    	return WkApi.postAndParse(context, "merchant/merchant_employeeList.do", 
    			employeeListJson(userId, merchantId, deptId, pageIndex, pageSize),
    			WkReturnEmployeeListData.class);
    }
    /**
     * The values reach WkSubmitEmployeeListInfo in the same order.
     */
    private static String employeeListJson(int userId, int merchantId, 
    		int deptId, int pageIndex, int pageSize) {
    	WkSubmitEmployeeListInfo info = new WkSubmitEmployeeListInfo(userId, merchantId, deptId,
    			pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取部门权限列表
     */
    public static WkReturnAuthListData requestDeptAuthList(Context context, int userId, int deptId){
    	// Asks for one department's authority list. The reply is parsed into WkReturnAuthListData.
    	return WkApi.postAndParse(context, "merchant/merchant_deptAuthList.do", 
    			deptAuthListJson(userId, deptId),
    			WkReturnAuthListData.class);
    }
    /**
     * The entity receives userId first and deptId second.
     */
    private static String deptAuthListJson(int userId, int deptId){
    	WkSubmitAuthListInfo info = new WkSubmitAuthListInfo(userId, deptId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改部门权限
     */
    public static StatusInfo updateDeptAuth(Context context, int userId, int deptId, List<Integer> authIds){
    	// authIds is sent whole as an array, so the server receives the full set of authorities
    	// at once, not a change list.
    	return WkApi.postAndParse(context, "merchant/merchant_updateDeptAuth.do", 
    			deptAuthUpdateJson(userId, deptId, authIds),
    			StatusInfo.class);
    }
    /**
     * authIds is written as an array of numbers; an empty list is sent as [].
     */
    private static String deptAuthUpdateJson(int userId, int deptId, List<Integer> authIds){
    	WkSubmitUpdateDeptAuthInfo info = new WkSubmitUpdateDeptAuthInfo(userId, deptId, authIds);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改员工权限
     */
    public static StatusInfo updateEmployeeAuth(Context context, int userId, int employeeUserId, List<Integer> authIds){
    	// As in updateDeptAuth, the full authIds list is sent in one request, here keyed by
    	// employeeUserId.
    	return WkApi.postAndParse(context, "merchant/merchant_updateEmployeeAuth.do", 
    			employeeAuthJson(userId, employeeUserId, authIds),
    			StatusInfo.class);
    }
    private static String employeeAuthJson(int userId, int employeeUserId, List<Integer> authIds){
    	// The entity receives userId, employeeUserId and authIds in that order.
    	WkSubmitUpdateEmployeeAuthInfo info = new WkSubmitUpdateEmployeeAuthInfo(userId, employeeUserId, authIds);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取用户权限列表
     */
    public static WkReturnUserAuthListData requestUserAuthList(Context context, int userId){
    	// Only the acting userId is sent. The reply is parsed into WkReturnUserAuthListData.
    	return WkApi.postAndParse(context, "merchant/merchant_userAuthList.do", 
    			userAuthJson(userId),
    			WkReturnUserAuthListData.class);
    }
    /**
     * userId fills the single slot of WkSubmitUserAuthListInfo.
     */
    private static String userAuthJson(int userId){
    	WkSubmitUserAuthListInfo info = new WkSubmitUserAuthListInfo(userId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存商户顾客意见
     */
    public static StatusInfo saveMerchantSuggest(Context context, int merchantId, int userInfoId,
    		String content, List<String> imgList){
    	// The merchant id comes first, then the user info id, the content and the image list.
    	return WkApi.postAndParse(context, "merchant/merchant_saveMerchantSuggest.do", 
    			merchantSuggestJson(merchantId, userInfoId, content, imgList),
    			StatusInfo.class);
    }
    /**
     * A null imgList is left out of the body, and an empty list is sent as [].
     */
    private static String merchantSuggestJson(int merchantId, int userInfoId,
    		String content, List<String> imgList){
    	WkSubmitSaveMerchantSuggestInfo info = new WkSubmitSaveMerchantSuggestInfo(merchantId, userInfoId, content, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取商户顾客意见列表
     */
    public static WkReturnMerchantSuggestListData requestMerchantSuggestList(Context context, int userId, int merchantId,
    		int pageIndex, int pageSize, int status){
    	// status follows the paging values and is forwarded as given.
    	return WkApi.postAndParse(context, "merchant/merchant_suggestList.do", 
    			merchantSuggestListJson(userId, merchantId, pageIndex, pageSize, status),
    			WkReturnMerchantSuggestListData.class);
    }
    private static String merchantSuggestListJson(int userId, int merchantId,
    		int pageIndex, int pageSize, int status){
    	// The entity receives userId, merchantId, pageIndex, pageSize and status in that order.
    	WkSubmitMerchantSuggestListInfo info = new WkSubmitMerchantSuggestListInfo(userId, merchantId, pageIndex, pageSize, status);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取顾客意见回复列表
     */
    public static WkReturnMerchantSuggestReplyListData requestSuggestReplyList(Context context, int merchantSuggestId, int pageIndex,
    		int pageSize){
    	// Pages the replies to one suggestion, identified by merchantSuggestId.
    	return WkApi.postAndParse(context, "merchant/merchant_suggestReplyList.do", 
    			suggestReplyListJson(merchantSuggestId, pageIndex, pageSize),
    			WkReturnMerchantSuggestReplyListData.class);
    }
    /**
     * The three ints reach WkSubmitMerchantSuggestReplyListInfo in the same order.
     */
    private static String suggestReplyListJson(int merchantSuggestId, int pageIndex,
    		int pageSize){
    	WkSubmitMerchantSuggestReplyListInfo info = new WkSubmitMerchantSuggestReplyListInfo(
    			merchantSuggestId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存商户顾客意见回复
     */
    public static StatusInfo saveSuggestReply(Context context, int userId, int merchantSuggestId,
    		int userInfoId, String content, int userType){
    	// userType is taken from the caller here, as in saveTopicComment. The reply is parsed into
    	// StatusInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_saveMerchantSuggesReply.do", 
    			suggestReplyJson(userId, merchantSuggestId, userInfoId, content, userType),
    			StatusInfo.class);
    }
    private static String suggestReplyJson(int userId, int merchantSuggestId,
    		int userInfoId, String content, int userType){
    	// The entity receives userId, merchantSuggestId, userInfoId, content and userType in that
    	// order.
    	WkSubmitSaveMerchantSuggestReplyInfo info = new WkSubmitSaveMerchantSuggestReplyInfo(userId, 
    			merchantSuggestId, userInfoId, content, userType);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取用户意见列表
     */
    public static WkReturnUserSuggestListData requestUserSuggestList(Context context, int userInfoId, int pageIndex, int pageSize) {
    	// The result class comes from the v2 entity package. The request entity does not.
    	return WkApi.postAndParse(context, "user/user_suggestList.do", 
    			userSuggestListJson(userInfoId, pageIndex, pageSize),
    			WkReturnUserSuggestListData.class);
    }
    /**
     * The three ints reach WkSubmitUserSuggestListInfo in the same order.
     */
    private static String userSuggestListJson(int userInfoId, int pageIndex, int pageSize) {
    	WkSubmitUserSuggestListInfo info = new WkSubmitUserSuggestListInfo(userInfoId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改用户生日
     */
    public static StatusInfo updateBirthday(Context context,int userInfoId, String birthday) {
    	// birthday is forwarded as a String with no parsing or format check in this class.
    	return WkApi.postAndParse(context, "user/user_updateBirthday.do", 
    			birthdayJson(userInfoId, birthday), 
    			StatusInfo.class);
    }
    /**
     * The entity receives userInfoId first and the birthday string second.
     */
    private static String birthdayJson(int userInfoId, String birthday) {
    	WkSubmitBirthdayInfo info = new WkSubmitBirthdayInfo(userInfoId, birthday);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改商户背景
     */
    public static StatusInfo updateMerchantBackground(Context context, int merchantId, String oldBackgroundImage, String backgroundImage) {
    	// oldBackgroundImage and backgroundImage are both Strings and are passed by position.
    	return WkApi.postAndParse(context, "merchant/merchant_updateBackgroundImage.do", 
    			merchantBackgroundJson(merchantId, oldBackgroundImage, backgroundImage),
    			StatusInfo.class);
    }
    
    private static String merchantBackgroundJson(int merchantId, String oldBackgroundImage, String backgroundImage) {
    	// Builds WkSubmitUpdateMerchantCenterImageInfo with the merchant id, the old image and the
    	// new image, in the order received.
    	WkSubmitUpdateMerchantCenterImageInfo info = new WkSubmitUpdateMerchantCenterImageInfo(merchantId, oldBackgroundImage, backgroundImage);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取商户背景
     */
    public static WkReturnMerchantCenterImageData requestMerchantBackground(Context context, int pageIndex, int pageSize) {
    	// pageSize is forwarded as given into WkSubmitMerchantCenterImageInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_backgroundImage.do",
    			merchantBackgroundListJson(pageIndex, pageSize), 
    			WkReturnMerchantCenterImageData.class);
    }
    private static String merchantBackgroundListJson(int pageIndex, int pageSize) {
    	// Only paging values are sent, the same shape as userCenterImageJson but with the merchant
    	// entity class.
    	WkSubmitMerchantCenterImageInfo info = new WkSubmitMerchantCenterImageInfo(pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 商品分类模糊查询
     */
    public static WkReturnSearchProductTypeData searchProductTypes(Context context, String keyword, 
    		int pageIndex, int pageSize) {
    	// The keyword argument becomes a field of the submit entity and is serialized as a string
    	// value, not posted as the body.
    	return WkApi.postAndParse(context, "experience/experience_searchProductTypeList.do", 
    			productTypeSearchJson(keyword, pageIndex, pageSize), 
    			WkReturnSearchProductTypeData.class);
    }
    private static String productTypeSearchJson(String keyword, int pageIndex, int pageSize) {
    	// The entity receives keyword, pageIndex and pageSize in that order.
    	WkSubmitSearchProductTypeInfo info = new WkSubmitSearchProductTypeInfo(keyword, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴评论
     */
    public static StatusInfo saveExperienceComment(Context context, int experienceId,int userInfoId,
    		String content, String address, List<String> imgList) {
    	// Returns only StatusInfo. newExperienceComment sends the same entity to a different path
    	// and returns the saved comment data instead.
    	return WkApi.postAndParse(context, "experience/experience_saveComment.do", 
    			experienceCommentJson(experienceId, userInfoId, content, address, imgList), 
    			StatusInfo.class);
    }
    private static String experienceCommentJson(int experienceId,int userInfoId,
    		String content, String address, List<String> imgList) {
    	// The five values reach WkSubmitExperienceCommentInfo in the order they are received.
    	WkSubmitExperienceCommentInfo info = new WkSubmitExperienceCommentInfo(experienceId, userInfoId,
        		content, address, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 用户通知（赞或评论）列表
     */
    public static WkReturnNoticeDataListData requestNoticeDataList(Context context, int userInfoId, int pageIndex, int pageSize) {
    	// pageIndex is forwarded as given between userInfoId and pageSize.
    	return WkApi.postAndParse(context, "user/user_noticeDataList.do", 
    			noticeDataListJson(userInfoId, pageIndex, pageSize),
    			WkReturnNoticeDataListData.class);
    }
    private static String noticeDataListJson(int userInfoId, int pageIndex, int pageSize) {
    	// The three ints reach WkSubmitNoticeDataListInfo in the same order.
    	WkSubmitNoticeDataListInfo info = new WkSubmitNoticeDataListInfo(userInfoId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 用户个人中心Discuss（带图片）列表
     */
    public static WkReturnMyExperienceData requestMyExperienceByImage(Context context, int userInfoId, int loginId, 
    		int type, int pageIndex, int pageSize) {
    	// Both userInfoId and loginId come from the caller here. myDiscussJson, by contrast,
    	// receives its loginId from the stored login.
    	return WkApi.postAndParse(context, "user/user_myExperienceByImage.do",
    			myExperienceJson(userInfoId, loginId, type, pageIndex, pageSize),
    			WkReturnMyExperienceData.class);
    }
    private static String myExperienceJson(int userInfoId, int loginId, 
    		int type, int pageIndex, int pageSize) {
    	// This v2 entity receives userInfoId before loginId, the reverse of WkSubmitMyDiscussInfo.
    	WkSubmitMyExperienceInfo info = new WkSubmitMyExperienceInfo(userInfoId, loginId, 
    			type, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴标签关键字
     */
    public static WkReturnProductTypeTagData requestProductTypeTags(Context context, String keyword, int page, int size) {
    	// As with the other search calls, keyword is carried as one string field next to page
    	// and size.
    	return WkApi.postAndParse(context, "experience/experience_productTypeTagList.do", 
    			productTypeTagJson(keyword, page, size),
    			WkReturnProductTypeTagData.class);
    }
    private static String productTypeTagJson(String keyword, int page, int size) {
    	// The entity receives the keyword first, then page and size.
    	WkSubmitProductTypeTagInfo info = new WkSubmitProductTypeTagInfo(keyword, page, size);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴赞
     */
    public static StatusInfo experienceOperation(Context context, int type, int typeId, 
    		String deviceId, int userInfoId) {
    	// type and typeId are sent with a deviceId string and the user info id. The reply is
    	// parsed into StatusInfo.
    	return WkApi.postAndParse(context, "experience/experience_operation.do", 
    			experiencePraiseJson(type, typeId, deviceId, userInfoId), 
    			StatusInfo.class);
    }
    private static String experiencePraiseJson(int type, int typeId, 
    		String deviceId, int userInfoId) {
    	// The fully qualified name is needed because the v2 WkSubmitPraiseInfo is imported under
    	// the same simple name. That imported class is the one topicPraiseJson uses.
    	com.talridex.entity.WkSubmitPraiseInfo info = new com.talridex.entity.WkSubmitPraiseInfo(type, typeId,
    			deviceId, userInfoId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴
     */
    public static WkReturnExperienceDetailUrlData saveExperience(Context context, int userInfoId, int typeId,
    		int areaId, int type, String title, String content, String address, int status,
    		String videoUrl, List<String> imageList, String videoImageUrl, List<Integer> productTypeId,
    		List<Integer> productTypeTagId, double lng, double lat, List<String> productTypeTagName) {
    	// Sixteen values pass in order, with lng before lat and four lists among them. The reply
    	// is parsed into WkReturnExperienceDetailUrlData.
    	return WkApi.postAndParse(context, "experience/experience_save.do", 
    			experienceSaveJson(userInfoId, typeId, areaId, type, title, content, address,
    					status, videoUrl, imageList, videoImageUrl, productTypeId, productTypeTagId, lng, lat, productTypeTagName),
    			WkReturnExperienceDetailUrlData.class);
    }
    
    /**
     * productTypeId and productTypeTagId are lists of Integer, while productTypeTagName is a list
     * of String. Each becomes an array of its own element type.
     */
    private static String experienceSaveJson(int userInfoId, int typeId, int areaId, int type,
    		String title, String content, String address, int status, String videoUrl, 
    		List<String> imageList, String videoImageUrl, List<Integer> productTypeId, List<Integer> productTypeTagId, 
    		double lng, double lat, List<String> productTypeTagName) {
    	// The entity class name begins with uppercase WK, as imported. It receives every value in
    	// the same order as this helper's parameters.
    	WKSubmitAddExperienceInfo info = new WKSubmitAddExperienceInfo(userInfoId, typeId, areaId, type,
        		title, content, address, status, videoUrl, imageList, videoImageUrl, productTypeId, productTypeTagId, lng,
        		lat, productTypeTagName);
    	return new Gson().toJson(info);
    }
    
    /**
     * 查询用户好友列表
     */
    public static WkReturnMyFriendsData requestMyFriends(Context context, int userInfoId) {
    	// Only the user info id is sent. The reply is parsed into WkReturnMyFriendsData.
    	return WkApi.postAndParse(context, "im/im_myFriends.do", 
    			myFriendsJson(userInfoId),
    			WkReturnMyFriendsData.class);
    }
    /**
     * userInfoId fills the single slot of WkSubmitMyFriendsInfo.
     */
    private static String myFriendsJson(int userInfoId){
    	WkSubmitMyFriendsInfo info = new WkSubmitMyFriendsInfo(userInfoId);
    	return new Gson().toJson(info);
    }

    /**
     * 获取附近列表
     */
    public static WkReturnNearListData requestNearList(Context context,int userId, double lng, double lat,
    		int distance, int pageIndex, int pageSize) {
    	// distance, pageIndex and pageSize follow the coordinates, in the order
    	// WkSubmitNearListInfo expects.
    	return WkApi.postAndParse(context, "near/near_mapList.do", 
    			nearListJson(userId, lng, lat, distance, pageIndex, pageSize), 
    			WkReturnNearListData.class);
    }
    
    private static String nearListJson(int userId, double lng, double lat,
    		int distance, int pageIndex, int pageSize) {
    	// The entity receives lng before lat, matching this helper's parameters and
    	// requestNearList.
    	WkSubmitNearListInfo info = new WkSubmitNearListInfo(userId, lng, lat,
        		distance, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改昵称
     */
    public static StatusInfo updateNickname(Context context, int userInfoId, String nickname){
    	// Sends the user info id and the new nickname. A null nickname leaves that field out of
    	// the body.
    	return WkApi.postAndParse(context, "user/user_updateNickname.do", 
    			nicknameJson(userInfoId, nickname),
    			StatusInfo.class);
    }
    
    /**
     * The entity receives userInfoId first and nickname second.
     */
    private static String nicknameJson(int userInfoId, String nickname){
    	WkSubmitNicknameInfo info = new WkSubmitNicknameInfo(userInfoId, nickname);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存用户意见
     */
    public static StatusInfo saveUserSuggest(Context context, int userInfoId, 
    		String content, String deviceId, List<String> imgList){
    	// The deviceId string is sent with the suggestion, and the path falls under the other/
    	// group.
    	return WkApi.postAndParse(context, "other/other_saveUserSuggest.do", 
    			userSuggestJson(userInfoId, content, deviceId, imgList), 
    			StatusInfo.class);
    }
    
    private static String userSuggestJson(int userInfoId, 
    		String content, String deviceId, List<String> imgList){
    	// The entity receives userInfoId, content, deviceId and imgList in that order.
    	WkSubmitUserSuggest info = new WkSubmitUserSuggest(userInfoId, 
        		content, deviceId, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改用户标签
     */
    public static StatusInfo updateUserTags(Context context, int userInfoId,
    		List<Integer> tagIds) {
    	// The tagIds list holds Integer tag ids and is serialized as an array.
    	return WkApi.postAndParse(context, "user/user_updateUserTag.do", 
    			userTagJson(userInfoId, tagIds),
    			StatusInfo.class);
    }
    
    private static String userTagJson(int userInfoId, 
    		List<Integer> tagIds) {
    	// The entity receives userInfoId and then the tag list.
    	WkSubmitUserTagInfo info = new WkSubmitUserTagInfo(userInfoId, tagIds);
    	return new Gson().toJson(info);
    }

    /**
     * 获取好友动态信息
     */
    public static WkReturnNewFriendsDynamicData requestNewFriendsDynamic(Context context, int userInfoId, int pageIndex, int pageSize) {
    	// pageIndex and pageSize are forwarded unchanged for paging the dynamics.
    	return WkApi.postAndParse(context, "im/im_friendsDynamicInfo.do", 
    			newFriendsDynamicJson(userInfoId, pageIndex, pageSize),
    			WkReturnNewFriendsDynamicData.class);
    }
    
    private static String newFriendsDynamicJson(int userInfoId, int pageIndex, int pageSize) {
    	// The three ints reach WkSubmitNewFriendsDynamicInfo in the same order.
    	WkSubmitNewFriendsDynamicInfo info = new WkSubmitNewFriendsDynamicInfo(userInfoId, pageIndex, pageSize);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴评论，返回评论数据
     */
    public static WkReturnSaveCommentData newExperienceComment(Context context, int experienceId,int userInfoId,
    		String content, String address, List<String> imgList) {
    	// Posts to the newSaveComment path and parses the reply into WkReturnSaveCommentData, so
    	// the caller gets the saved comment back rather than only a status.
    	return WkApi.postAndParse(context, "experience/experience_newSaveComment.do", 
    			newExperienceCommentJson(experienceId, userInfoId, content, address, imgList),
    			WkReturnSaveCommentData.class);
    }
    /**
     * This helper builds the same body as experienceCommentJson, so a change to one body must be
     * matched in the other.
     */
    private static String newExperienceCommentJson(int experienceId,int userInfoId,
    		String content, String address, List<String> imgList) {
    	WkSubmitExperienceCommentInfo info = new WkSubmitExperienceCommentInfo(experienceId, userInfoId,
        		content, address, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴回复
     */
    public static StatusInfo saveExperienceReply(Context context, int targetId,int userInfoId,
    		String content, int replyUserInfoId, String replyUserName) {
    	// The reply body carries no userType, unlike saveTopicReply. The reply is parsed into
    	// StatusInfo.
    	return WkApi.postAndParse(context, "experience/experience_saveReplay.do", 
    			experienceReplyJson(targetId, userInfoId, content, replyUserInfoId, replyUserName),
    			StatusInfo.class);
    }
    private static String experienceReplyJson(int targetId,int userInfoId,
    		String content, int replyUserInfoId, String replyUserName) {
    	// Builds WkSubmitReplyInfo from targetId, userInfoId, content, replyUserInfoId and
    	// replyUserName, in that order.
    	WkSubmitReplyInfo info = new WkSubmitReplyInfo(targetId, userInfoId,
        		content, replyUserInfoId, replyUserName);
    	return new Gson().toJson(info);
    }
    
}
