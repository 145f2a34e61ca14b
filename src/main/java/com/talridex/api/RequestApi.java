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

public class RequestApi {

    /**
     * Sends the start-up request built by startJson. requestStartWithJson posts a prebuilt body to
     * the same endpoint, so both must produce the same JSON shape.
     */
    public static WkReturnStartClass requestStart(Context context, int userId, int maxvalue, String birth, String mobile, 
    		String userName, double lng, double lat, String address, List<Integer> tagId, int userMerchantId) {
    	return WkApi.postAndParse(context, "index/index_start.do", 
    			startJson(userId, maxvalue, birth, mobile, userName, lng, lat, address, tagId, userMerchantId),
    			WkReturnStartClass.class);
    }
    
    /**
     * The json is posted exactly as given, with no check; callers usually produce it with
     * startJson.
     */
    public static WkReturnStartClass requestStartWithJson(Context context, String json) {
        return WkApi.postAndParse(context, "index/index_start.do", json, WkReturnStartClass.class);
    }

    /**
     * This is public so the start body can be built and kept, for example to send later through
     * requestStartWithJson.
     */
    public static String startJson(int userId, int maxValue, String birth, String mobile,
    		String userName, double lng, double lat, String address, List<Integer> tagId, int userMerchantId) {
        WkSubmitStartInfo submitInfo = new WkSubmitStartInfo(userId, maxValue, birth, mobile,
        		userName, lng, lat, address, tagId, userMerchantId);
        // Gson leaves out null fields by default, so a null birth, mobile, address or tagId is
        // absent from the body rather than sent as null.
        return new Gson().toJson(submitInfo);
    }

    /**
     * 获取升级信息
     */
    public static WkReturnUpgradeData requestUpgrade(Context context, String version) {
        // The version string is wrapped in WkSubmitVersionCode; the server's reply is parsed into
        // WkReturnUpgradeData.
        return WkApi.postAndParse(context, "other/other_checkVersion.do", versionJson(version),
                WkReturnUpgradeData.class);
    }

    private static String versionJson(String version) {
        WkSubmitVersionCode submitInfo = new WkSubmitVersionCode(version);
        return new Gson().toJson(submitInfo);
    }

    /**
     * 更新用户定位
     */
    public static StatusInfo updateUserLocation(Context context, int id, double lng, double lat) {
        return WkApi.postAndParse(context, "near/near_updateUserLocation.do",
                locationJson(id, lng, lat),
                StatusInfo.class);
    }

    private static String locationJson(int id, double lng, double lat) {
        // id, lng and lat are passed in that order. The two doubles are told apart only by
        // position.
        WkSubmitUpdateUserLocationInfo info = new WkSubmitUpdateUserLocationInfo(id, lng, lat);
        return new Gson().toJson(info);
    }

    /**
     * 请求用户信息
     */
    public static WkReturnUserInfoData requestUserInfo(Context context, int loginId, int targetId) {
        // Both the viewer's id and the target id are sent, so one endpoint serves both one's own
        // and another user's profile.
        return WkApi.postAndParse(context, "user/user_userInfo.do", userInfoJson(loginId, targetId),
                WkReturnUserInfoData.class);
    }

    private static String userInfoJson(int loginId, int targetId) {
        WkSubmitUserInfo info = new WkSubmitUserInfo(loginId, targetId);
        return new Gson().toJson(info);
    }

    /**
     * 删除体验贴收藏
     */
    public static StatusInfo deleteExperienceCollect(Context context,int userId,int experimentId, int userMerchantId) {
        // The three ids are sent together; userMerchantId travels alongside userId even for a
        // plain user.
        return WkApi.postAndParse(context, "experience/experience_deleteCollect.do",
        		deleteExperienceCollectJson(userId, experimentId, userMerchantId), StatusInfo.class);
    }

    private static String deleteExperienceCollectJson(int userId, int experimentId, int userMerchantId) {
        WkSubmitDeleteCollectInfo info = new WkSubmitDeleteCollectInfo(userId, experimentId, userMerchantId);
        return new Gson().toJson(info);
    }

    /**
     * 添加群成员
     */
    public static StatusInfo addGroupUsers(Context context, int userId, List<String> usersStr, int groupId, int groupType) {
        // usersStr is serialized as a JSON array of strings. An empty list gives an empty array,
        // and a null list leaves the field out.
        return WkApi.postAndParse(context, "im/im_addGroupsUser.do",
                addGroupUsersJson(userId, usersStr, groupId, groupType),
                StatusInfo.class);
    }

    private static String addGroupUsersJson(int userId, List<String> users, int groupId, int groupType) {
        WkSubmitAddGroupUserInfo info = new WkSubmitAddGroupUserInfo(userId, users, groupId, groupType);
        return new Gson().toJson(info);
    }

    /**
     * 上传设备号
     */
    public static StatusInfo saveDeviceToken(Context context, String deviceToken, int userId) {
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
        // userIds goes out as a JSON array of numbers. Gson drops the field when the list is null,
        // so the server sees no recipients field at all.
        return WkApi.postAndParse(context, "im/im_iosPushMessage.do",
                iosPushJson(userIds, message),
                StatusInfo.class);
    }

    private static String iosPushJson(List<Integer> userIds, String message) {
        WkSubmitIOSPushMessageInfo info = new WkSubmitIOSPushMessageInfo(userIds, message);
        return new Gson().toJson(info);
    }

    /**
     * 获取粉丝
     */
    public static WKReturnFansListData requestFansList(Context context, int merchantId, int userid, int groupId,
    		int userMerchantId) {
        // Four ids go in one body; groupId narrows the fans list to one group.
        return WkApi.postAndParse(context, "merchant/merchant_fansList.do",
                fansListJson(merchantId, userid, groupId, userMerchantId),
                WKReturnFansListData.class);
    }

    private static String fansListJson(int merchantId, int userid, int groupId, int userMerchantId) {
        WkSubmitFansListInfo info = new WkSubmitFansListInfo(merchantId, userid, groupId, userMerchantId);
        return new Gson().toJson(info);
    }

    /**
     * 获取粉丝分组信息
     */
    public static WKReturnFansGroupData requestFansGroup(Context context, int userId) {
        return WkApi.postAndParse(context, "merchant/merchant_fansGroup.do",
                fansGroupJson(userId),
                WKReturnFansGroupData.class);
    }

    /**
     * The caller's userId is received here as merchantId and passed to WkSubmitFansGroupInfo in
     * that slot.
     */
    private static String fansGroupJson(int merchantId) {
        WkSubmitFansGroupInfo info = new WkSubmitFansGroupInfo(merchantId);
        return new Gson().toJson(info);
    }

    /**
     * 商户详情经营状况
     */
    public static WkReturnMerchantBasicInfoData requestMerchantBasicInfo(Context context, int merchantId, int userId,
    		int userMerchantId) {
        // The login id sent to the server is always the stored user info id from LoginSuccessInfo,
        // not one of the caller's ids. The caller's userId goes in a separate field.
        return WkApi.postAndParse(context, "merchant/merchant_basicInfo.do",
                merchantBasicInfoJson(LoginSuccessInfo.getInstance(context).getUserInfoId(), userId, userMerchantId,
                		merchantId),
                WkReturnMerchantBasicInfoData.class);
    }

    /**
     * The parameter order here (loginId, userid, userMerchantId, merchantId) differs from the
     * public method's order (merchantId, userId, userMerchantId), so calls must follow this
     * signature.
     */
    private static String merchantBasicInfoJson(int loginId, int userid, int userMerchantId, int merchantId) {
        WkSubmitMerchantBasicInfo info = new WkSubmitMerchantBasicInfo(loginId, userid, userMerchantId, merchantId);
        return new Gson().toJson(info);
    }

    /**
     * 关注商户
     */
    public static StatusInfo attentionMerchant(Context context, int userId, int merchantId) {
        return WkApi.postAndParse(context, "merchant/merchant_attention.do",
                attentionMerchantJson(userId, merchantId),
                StatusInfo.class);
    }

    private static String attentionMerchantJson(int userId, int merchantId) {
        WkSubmitMerchantAttentionInfo info = new WkSubmitMerchantAttentionInfo(userId, merchantId);
        return new Gson().toJson(info);
    }

    /**
     * 商户搜索列表
     */
    public static WkReturnMerchantListData searchMerchants(Context context, int type, int userId, int page) {
        // page is sent as given. This class neither checks nor changes it, so paging starts
        // wherever the caller counts from.
        return WkApi.postAndParse(context, "merchant/merchant_searchMerchant.do", searchMerchantJson(type, userId, page),
                WkReturnMerchantListData.class);
    }

    /**
     * This is public so the same body can be built elsewhere for this endpoint.
     */
    public static String searchMerchantJson(int type, int userId, int page) {
        WkSubmitSearchMerchantInfo info = new WkSubmitSearchMerchantInfo(type, userId, page);
        return new Gson().toJson(info);
    }

    /**
     * 用户请求验证码
     */
    public static StatusInfo requestPhoneCode(Context context, String mobile, int type) {
        // Phone codes go through WkApi.queryStatus instead of postAndParse, so the result comes
        // from that path rather than from Gson parsing into StatusInfo.
        return WkApi.queryStatus(context, "user/user_getPhoneCode.do", phoneCodeJson(mobile, type));
    }

    private static String phoneCodeJson(String mobile, int type) {
        WkSubmitPhoneCodeInfo codeInfo = new WkSubmitPhoneCodeInfo(mobile, type);
        Gson gson = new Gson();
        return gson.toJson(codeInfo);
    }
    
    /**
     * 修改商户经营信息
     */
    public static StatusInfo updateMerchantInfo(Context context,int loginId,String mobile,
    		String merchantName, int categoryId, String address, int status, double lat, double lng,
    		String serviceStartTime,String serviceEndTime,String areaCode) {
    	// This call passes lng before lat, matching the json helper's parameter order, which
    	// differs from the public method's lat, lng order.
    	return WkApi.postAndParse(context, "merchant/merchant_updateInfo.do", 
    			updateMerchantInfoJson(loginId,mobile,merchantName,categoryId,address,status,lng,lat,
    					serviceStartTime, serviceEndTime, areaCode),
    			StatusInfo.class);
    }
    /**
     * The parameters take lng before lat, but the constructor below receives lat before lng. Any
     * change to one order must be matched in the other, or the coordinates end up in the wrong
     * fields.
     */
    public static String updateMerchantInfoJson(int loginId,String mobile,
    		String merchantName, int categoryId, String address, int status, double lng, double lat,
    		String serviceStartTime, String serviceEndTime, String areaCode) {
    	// The entity gets lat first, then lng, which is the reverse of this method's own parameter
    	// order.
    	WkSubmitUpdateMerchantInfo info = new WkSubmitUpdateMerchantInfo(loginId,mobile,
    			merchantName,categoryId,address,status,lat,lng,serviceStartTime,serviceEndTime,areaCode);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 修改商户基本联系人
     */
    public static StatusInfo updateMerchantContact(Context context, int loginId, String cardNo) {
    	return WkApi.postAndParse(context, "merchant/merchant_updateContact.do", 
    			merchantContactJson(loginId, cardNo), StatusInfo.class);
    }
    public static String merchantContactJson(int loginId, String cardNo) {
    	WkSubmitUpdateMerchantContact info = new WkSubmitUpdateMerchantContact(loginId, cardNo);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 用户联系电话
     */
    public static StatusInfo updateMerchantContactPhone(Context context, String phone, String cardCode, int loginId) {
    	return WkApi.postAndParse(context, "merchant/merchant_updateContactPhone.do", 
    			contactPhoneJson(phone, cardCode, loginId),
    			StatusInfo.class);
    }
    public static String contactPhoneJson(String phone, String cardCode, int loginId) {
    	WkSubmitUpdateContactPhoneInfo info = new WkSubmitUpdateContactPhoneInfo(phone, cardCode, loginId);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 联系号码验证码
     */
    public static StatusInfo requestContactPhoneCode(Context context, String mobile) {
    	// This also uses queryStatus, like requestPhoneCode, instead of postAndParse.
    	return WkApi.queryStatus(context, "merchant/merchant_contactPhoneCode.do", 
    			contactPhoneCodeJson(mobile));
    }
    public static String contactPhoneCodeJson(String mobile) {
    	WkSubmitContactPhoneCodeInfo info = new WkSubmitContactPhoneCodeInfo(mobile);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 获取商品分类列表
     */
    public static WkReturnProductTypeData requestProductTypes(Context context, String json) {
    	return WkApi.postAndParse(context, "experience/experience_productTypeList.do", json, 
    			WkReturnProductTypeData.class);
    }
    
    /**
     * 获取用户关注的商户
     */
    public static WkReturnAttentionMerchantListData requestAttentionMerchants(Context context, int userId,int page,int pageSize) {
    	// page and pageSize pass straight into the body, with no limits applied here.
    	return WkApi.postAndParse(context, "merchant/merchant_attentionMerchantList.do", 
    			attentionMerchantsJson(userId, page, pageSize),
    			WkReturnAttentionMerchantListData.class);
    }
    public static String attentionMerchantsJson(int userId,int page,int pageSize) {
    	WkSubmitAttentionMerchantInfo info = new WkSubmitAttentionMerchantInfo(userId, page, pageSize);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
    /**
     * 修改商户认证信息
     */
    public static WkReturnUpdateMerchantAuthData updateMerchantAuth(Context context, int loginId,
    		String merchantName, String mobile, int category, String realName, String idNumber,
    		int sex, String merchatLicense, String imageList, String bankName, String bankAccount,
    		String areaCode, double lng, double lat, String imageHead, String imageContent,
    		String imageFoot, String serviceStartTime, String serviceEndTime) {
    	return WkApi.postAndParse(context, "merchant/merchant_updateCertification.do", 
    			updateMerchantAuthJson(loginId, merchantName, mobile, category, realName, 
    					idNumber, sex, merchatLicense, imageList, bankName, bankAccount, areaCode, 
    					lng, lat, imageHead, imageContent, imageFoot, serviceStartTime, serviceEndTime),
    			WkReturnUpdateMerchantAuthData.class);
    }
    public static String updateMerchantAuthJson(int loginId,
    		String merchantName, String mobile, int category, String realName, String idNumber,
    		int sex, String merchatLicense, String imageList, String bankName, String bankAccount,
    		String areaCode, double lng, double lat, String imageHead, String imageContent,
    		String imageFoot, String serviceStartTime, String serviceEndTime) {
    	// Nineteen values are passed by position, many of them Strings, so the order must match
    	// WkSubmitUpdateMerchantAuthInfo's constructor exactly.
    	WkSubmitUpdateMerchantAuthInfo info = new WkSubmitUpdateMerchantAuthInfo(loginId, merchantName, mobile, 
    			category, realName, idNumber, sex, merchatLicense, imageList, bankName, bankAccount,
    			areaCode, lng, lat, imageHead, imageContent, imageFoot, serviceStartTime, serviceEndTime);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
    
  //修改粉丝
    public static StatusInfo updateFans(Context context,int userId, int userMerchantId, int id){
        return WkApi.postAndParse(context, "merchant/merchant_updateFans.do",
                updateFansJson(userId,userMerchantId,id),
                StatusInfo.class);
    }

    private static String updateFansJson(int userId, int userMerchantId, int id) {
        WkSubmitUpdateFansInfo info = new WkSubmitUpdateFansInfo(userId,userMerchantId,id);
        return new Gson().toJson(info);
    }
  //删除粉丝
    public static StatusInfo deleteFans(Context context, int userId, int id, int userMerchantId) {
        return WkApi.postAndParse(context, "merchant/merchant_deleteFans.do",
                deleteFansJson(userId, id, userMerchantId), StatusInfo.class);
    }

    private static String deleteFansJson(int userId, int id, int userMerchantId) {
        WkSubmitDeleteFansInfo info = new WkSubmitDeleteFansInfo(userId, id, userMerchantId);
        return new Gson().toJson(info);
    }

    /**
     * 保存分组
     */
    public static WKReturnSaveGroupData saveGroup(Context context, int loginId, int groupId, String groupName) {
        // groupId and groupName go together, so the same endpoint handles the group the id refers
        // to.
        return WkApi.postAndParse(context, "merchant/merchant_saveGroup.do",
                saveGroupJson(loginId, groupId, groupName),
                WKReturnSaveGroupData.class);
    }

    private static String saveGroupJson(int loginId, int groupId, String groupName) {
        WkSubmitSaveGroupInfo info = new WkSubmitSaveGroupInfo(loginId, groupId, groupName);
        return new Gson().toJson(info);
    }

    
    /**
     * 话题列表
     */
    public static WkReturnDiscussListData requestDiscussList(Context context, String mobile, int keywords, String areaCode,
    		int maxValue, int userSex) {
    	// The list filters are forwarded as given; a null mobile or areaCode is dropped from the
    	// JSON.
    	return WkApi.postAndParse(context, "topic/topic_discussList.do", 
    			discussListJson(mobile, keywords, areaCode, maxValue, userSex),
    			WkReturnDiscussListData.class);
    }
    private static String discussListJson(String mobile, int keywords, String areaCode,
    		int maxValue, int userSex) {
    	WkSubmitDiscussListInfo info = new WkSubmitDiscussListInfo(mobile, keywords, areaCode, maxValue, userSex);
    	return new Gson().toJson(info);
    }
    
    /**
     * 赞话题
     */
    public static StatusInfo praiseTopic(Context context, int userId, int discussId){
    	// The user type sent with the praise is always the static WkApplication.USER_TYPE at the
    	// moment of the call, not a caller value.
    	return WkApi.postAndParse(context, "topic/topic_praise.do", 
    			topicPraiseJson(userId, discussId, WkApplication.USER_TYPE),
    			StatusInfo.class);
    }
    
    /**
     * This builds the v2 WkSubmitPraiseInfo (userId, discussId, userType), which differs from the
     * entity-package class used for experience praise.
     */
    private static String topicPraiseJson(int userId, int discussId, int userType){
    	WkSubmitPraiseInfo info = new WkSubmitPraiseInfo(userId, discussId, userType);
    	return new Gson().toJson(info);
    }
    
    /**
     * 查询话题基本信息
     */
    public static WkReturnTopicBasicData requestTopicBasic(Context context, String json) {
    	// The caller's string is wrapped as a field of WkSubmitTopicBasicInfo and serialized
    	// again, so it is sent as a JSON string value, not merged in as raw JSON.
    	return WkApi.postAndParse(context, "topic/topic_basicInfo.do", 
    			topicBasicJson(json),
    			WkReturnTopicBasicData.class);
    }
    private static String topicBasicJson(String json){
    	WkSubmitTopicBasicInfo info = new WkSubmitTopicBasicInfo(json);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验话题贴
     */
    public static WkReturnSaveTopicUrlData saveTopic(Context context, int userId, String contact,
    		List<String> imageList,String merchantName,String title,String content,int areaId) {
    	// The organisation id sent with a topic defaults to the logged-in user info id, read fresh
    	// from LoginSuccessInfo on each call rather than taken from a parameter.
    	int id = LoginSuccessInfo.getInstance(context).getUserInfoId();
    	// The id is replaced only when areaId is 1 and the stored role is 4; any other area or
    	// role keeps the user info id, so both checks must stay together.
    	if (areaId==1) {
        	int role = LoginSuccessInfo.getInstance(context).getRole();
        	if (role==4) {
        		// This branch sends the merchant user info id instead, so a topic saved in this
        		// case is tied to the merchant side of the account.
        		id = LoginSuccessInfo.getInstance(context).getMerchantUserInfoId();
    		}
		}
    	// userId and the derived id are sent as separate fields, so the caller's userId never
    	// changes, whatever the branch above chose.
    	return WkApi.postAndParse(context, "topic/topic_save.do",
    			saveTopicJson(userId, id, contact, imageList, merchantName, title, content, areaId),
    			WkReturnSaveTopicUrlData.class);
    }
    private static String saveTopicJson(int userId,
    		int organizationsUserId, String contact,
    		List<String> imageList,String merchantName,String title, String content,int areaId) {
    	WkSubmitSaveTopicInfo info = new WkSubmitSaveTopicInfo(userId, organizationsUserId, contact, 
    			imageList, merchantName, title, content, areaId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改话题
     */
    public static StatusInfo updateTopic(Context context, int userId, int id, int areaId, String comment,
    		String content,List<String> imageList, List<String> videoList, String serviceStartTime, 
    		String serviceEndTime, int areaCode) {
    	// Image and video lists are both sent. A null list is omitted, which the server may treat
    	// differently from an empty one.
    	return WkApi.postAndParse(context, "topic/topic_update.do", 
    			updateTopicJson(userId, id, areaId, comment, content, imageList, videoList, serviceStartTime, 
    					serviceEndTime, areaCode),
    			StatusInfo.class);
    }
    private static String updateTopicJson(int userId, int id, int areaId, String comment,
    		String content,List<String> imageList, List<String> videoList, String serviceStartTime, 
    		String serviceEndTime, int areaCode) {
    	WkSubmitUpdateTopicInfo info = new WkSubmitUpdateTopicInfo(userId, id, areaId, comment, content, 
    			imageList, videoList, serviceStartTime, serviceEndTime, areaCode);
    	return new Gson().toJson(info);
    }

    /**
     * 话题搜索
     */
    public static WkReturnSearchTopicData searchTopics(Context context, String keywords,int userId,int type) {
    	// keywords is a String here, unlike the int keywords fields used by the merchant list
    	// calls.
    	return WkApi.postAndParse(context, "topic/topic_searchTitle.do", 
    			searchTopicJson(keywords, userId, type),
    			WkReturnSearchTopicData.class);
    }
    private static String searchTopicJson(String keywords,int userId, int type) {
    	WkSubmitSearchTopicInfo info = new WkSubmitSearchTopicInfo(keywords,userId, type);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴详情
     */
    public static WkReturnDiscussDetailData requestDiscussDetail(Context context, int userId,int discussId) {
    	return WkApi.postAndParse(context, "topic/topic_discussDetail.do", 
    			discussDetailJson(userId, discussId),
    			WkReturnDiscussDetailData.class);
    }
    
    private static String discussDetailJson(int userId, int discussId){
    	WkSubmitDiscussDetailInfo info = new WkSubmitDiscussDetailInfo(userId, discussId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除话题
     */
    public static StatusInfo deleteTopic(Context context, int discussId,int jccTopicId){
    	// The user id comes from the stored login (getUserId), not from a parameter. Deleting a
    	// topic therefore acts for whoever is logged in.
    	return WkApi.postAndParse(context, "topic/topic_delete.do", 
    			deleteTopicJson(LoginSuccessInfo.getInstance(context).getUserId(), discussId, jccTopicId),
    			StatusInfo.class);
    }
    
    private static String deleteTopicJson(int userId, int discussId, int jccTopicId){
    	WkSubmitDelTopicInfo info = new WkSubmitDelTopicInfo(userId, discussId,jccTopicId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 分享收藏话题
     */
    public static StatusInfo shareCollectTopic(Context context, String json){
    	// The json is posted as given; this class does not build or check the body for share or
    	// collect.
    	return WkApi.postAndParse(context, "topic/topic_shareCollect.do", 
    			json,
    			StatusInfo.class);
    }
    
    /**
     * 删除收藏话题
     */
    public static StatusInfo deleteTopicCollect(Context context, int collectId,int userId){
    	return WkApi.postAndParse(context, "topic/topic_delCollect.do", 
    			topicDeleteCollectJson(collectId, userId),
    			StatusInfo.class);
    }
    
    private static String topicDeleteCollectJson(int collectId, int userId){
    	WkSubmitDelCollectInfo info = new WkSubmitDelCollectInfo(collectId, userId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 新增评论
     */
    public static StatusInfo saveTopicComment(Context context, int userId, int jccTopicId,
    		String mobile, String content, List<String> imgList, int userType){
    	// userType is supplied by the caller here, while praiseTopic always uses
    	// WkApplication.USER_TYPE.
    	return WkApi.postAndParse(context, "topic/topic_saveComment.do", 
    			topicCommentJson(userId, jccTopicId, mobile, content, imgList, userType),
    			StatusInfo.class);
    }
    private static String topicCommentJson(int userId, int jccTopicId,
    		String mobile, String content, List<String> imgList, int userType){
    	WkSubmitSaveCommentInfo info = new WkSubmitSaveCommentInfo(userId, jccTopicId,
        		mobile, content, imgList, userType);
    	return new Gson().toJson(info);
    }
    
    /**
     * 新增回复
     */
    public static StatusInfo saveTopicReply(Context context, int id, int commentId,String content,
    		int userType, int userId, String merchantName){
    	// The reply body carries both the comment id and the target id, plus the merchant name
    	// string.
    	return WkApi.postAndParse(context, "topic/topic_saveReply.do", 
    			topicReplyJson(id, commentId, content, userType, userId, merchantName),
    			StatusInfo.class);
    }
    private static String topicReplyJson(int id, int commentId,String content,
    		int userType, int userId, String merchantName){
    	WkSubmitSaveReplyInfo info = new WkSubmitSaveReplyInfo(id, commentId, content,
        		userType, userId, merchantName);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴评论列表
     */
    public static WkReturnDiscussCommentData requestDiscussComments(Context context, int jccTopicId, int serviceStartTime,
    		int serviceEndTime) {
    	// The two int values named as service times are forwarded as ints, not formatted time
    	// strings.
    	return WkApi.postAndParse(context, "topic/topic_discussCommentList.do", 
    			discussCommentJson(jccTopicId, serviceStartTime, serviceEndTime),
    			WkReturnDiscussCommentData.class);
    }
    
    private static String discussCommentJson(int jccTopicId, int serviceStartTime,
    		int serviceEndTime){
    	WkSubmitDiscussCommentInfo info = new WkSubmitDiscussCommentInfo(jccTopicId, serviceStartTime, serviceEndTime);
    	return new Gson().toJson(info);
    }
    
    /**
     * 我的Discuss列表
     */
    public static WkReturnMyDiscussData requestMyDiscuss(Context context, int serviceEndTime, int log, 
    		int serviceStartTime, int serviceEndTime2) {
    	// The stored user info id is prepended to the caller's values, so the caller cannot ask
    	// for another user's discussions through this method.
    	int userId = LoginSuccessInfo.getInstance(context).getUserInfoId();
    	return WkApi.postAndParse(context, "user/user_myDiscuss.do", 
    			myDiscussJson(userId, serviceEndTime, log, serviceStartTime, serviceEndTime2),
    			WkReturnMyDiscussData.class);
    }
    private static String myDiscussJson(int userId, int serviceEndTime, int log, 
    		int serviceStartTime, int serviceEndTime2){
    	WkSubmitMyDiscussInfo info = new WkSubmitMyDiscussInfo(userId, serviceEndTime, 
    			log, serviceStartTime, serviceEndTime2);
    	return new Gson().toJson(info);
    }
    
    /**
     * 活动列表
     */
    public static WkReturnPartyListData requestPartyList(Context context,int merchantId, int userId, int serviceStartTime,
    		int userMerchantId) {
    	// Merchant and user-merchant ids are both sent, so the party list is scoped by both.
    	return WkApi.postAndParse(context, "merchant/merchant_partyList.do", 
    			partyListJson(merchantId, userId, serviceStartTime, userMerchantId),
    			WkReturnPartyListData.class);
    }
    private static String partyListJson(int merchantId, int userId, int serviceStartTime,
    		int userMerchantId){
    	WkSubmitPartyListInfo info = new WkSubmitPartyListInfo(merchantId,
    			userId, serviceStartTime, userMerchantId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除活动
     */
    public static StatusInfo deleteParty(Context context,int id,int userMerchantId,int partyId){
    	// Three ids are sent, and the partyId field identifies the party to delete.
    	return WkApi.postAndParse(context, "merchant/merchant_deleteParty.do", 
    			deletePartyJson(id, userMerchantId, partyId),
    			StatusInfo.class);
    }
    private static String deletePartyJson(int id,int userMerchantId,int partyId){
    	WkSubmitDeletePartyInfo info = new WkSubmitDeletePartyInfo(id, userMerchantId, partyId);
    	return new Gson().toJson(info);
    }
  //保存活动
    public static StatusInfo saveParty(Context context,int userId,int userMerchatId,
    		String title,String content,String remark, String merchantName,String areaCode, List<String> imgList){
    	// Images are sent as a list of strings in the same body as the text fields.
    	return WkApi.postAndParse(context, "merchant/merchant_saveParty.do", 
    			savePartyJson(userId, userMerchatId, title, content, remark, merchantName, areaCode, imgList),
    			StatusInfo.class);
    }
    private static String savePartyJson(int userId,int userMerchatId,
    		String title,String content,String remark, String merchantName,String areaCode, List<String> imgList){
    	WkSubmitSavePartyInfo info = new WkSubmitSavePartyInfo(userId, userMerchatId, title, content,
        		remark, merchantName, areaCode, imgList);
    	return new Gson().toJson(info);
    }
    
    //修改活动
    public static StatusInfo updateParty(Context context, int userId,int partyId,
    		String title,String content,String remark,String merchantName,String areaCode,
    		List<String> imgList,List<String> delImgList){
    	// imgList and delImgList are sent side by side, so added and removed images travel in one
    	// update. A null list is omitted from the body.
    	return WkApi.postAndParse(context, "merchant/merchant_updateParty.do", 
    			updatePartyJson(userId, partyId, title, content, remark, merchantName, areaCode, imgList, delImgList),
    			StatusInfo.class);
    }
    private static String updatePartyJson(int userId,int partyId,
    		String title,String content,String remark,String merchantName,String areaCode,
    		List<String> imgList,List<String> delImgList){
    	WkSubmitUpdatePartyInfo info = new WkSubmitUpdatePartyInfo(userId, partyId, title, 
    			content, remark, merchantName, areaCode, imgList, delImgList);
    	return new Gson().toJson(info);
    }

    /**
     * 登陆并获取用户信息
     */
    public static WKReturnAuthLoginData authLogin(Context context, String mobile, String picCode, int community) {
        // The platform value comes from a string resource parsed as an int. If that resource is
        // not a plain decimal integer, Integer.parseInt throws NumberFormatException before any
        // request is made.
        return WkApi.postAndParse(context, "user/user_authLogin.do",
                authLoginJson(mobile, picCode, community, Integer.parseInt(context.getString(R.string.fixed_wilknow))),
                WKReturnAuthLoginData.class);
    }

    private static String authLoginJson(String mobile, String picCode, int community, int platform) {
        WkSubmitAuthLoginInfo info = new WkSubmitAuthLoginInfo(mobile, picCode, community, platform);
        return new Gson().toJson(info);
    }

    /**
     * 修改性别
     */
    public static StatusInfo updateSex(Context context, int sex, int userId) {
        // The sex value is sent as an int, unchecked here.
        return WkApi.postAndParse(context, "user/user_updateSex.do",
                sexJson(sex, userId),
                StatusInfo.class);
    }

    private static String sexJson(int sex, int userId) {
        WkSubmitSexInfo info = new WkSubmitSexInfo(userId, sex);
        return new Gson().toJson(info);
    }

    /**
     * 活动置顶
     */
    public static StatusInfo setPartyTop(Context context, int categoryId) {
        // Only the single int goes in the body.
        return WkApi.postAndParse(context, "merchant/merchant_partyTop.do",
                partyTopJson(categoryId),
                StatusInfo.class);
    }

    private static String partyTopJson(int categoryId) {
        WkSubmitPartyTopInfo info = new WkSubmitPartyTopInfo(categoryId);
        return new Gson().toJson(info);
    }

    /**
     * 赞列表
     */
    public static WkReturnDiscussPraiseListData requestPraiseList(Context context,int loginId, 
    		int jccTopicId, int type) {
    	// type is forwarded unchanged, so it decides which praise list the server returns.
    	return WkApi.postAndParse(context, "topic/topic_praiseList.do", 
    			praiseListJson(loginId, jccTopicId, type),
    			WkReturnDiscussPraiseListData.class);
    }
    private static String praiseListJson(int loginId, int jccTopicId, int type){
    	WkSubmitDiscussPraiseListInfo info = new WkSubmitDiscussPraiseListInfo(loginId, jccTopicId, type);
    	return new Gson().toJson(info);
    }

    /**
     * Discuss列表搜索
     */
    public static WkReturnSearchDiscussListData searchDiscuss(Context context, int loginId, String keywords,
    		int type, int serviceStartTime, int serviceEndTime, int serviceTime, int size) {
        // Seven filter values are sent positionally; the three int time values and size must keep
        // this order.
        return WkApi.postAndParse(context, "search/search_discussList.do",
                searchDiscussJson(loginId, keywords, type, serviceStartTime, serviceEndTime, serviceTime, size),
                WkReturnSearchDiscussListData.class);
    }

    private static String searchDiscussJson(int loginId, String keywords, int type,
    		int serviceStartTime, int serviceEndTime, int serviceTime, int size) {
    	WkSubmitSearchDiscussListInfo info = new WkSubmitSearchDiscussListInfo(loginId, keywords, 
    			type, serviceStartTime, serviceEndTime, serviceTime, size);
    	return new Gson().toJson(info);
    }

    /**
     * 获取默认背景
     */
    public static WkReturnUserCenterImageData requestUserCenterImages(Context context,int loginId, int type) {
        return WkApi.postAndParse(context, "user/user_centerBackgroundList.do",
                userCenterImageJson(loginId, type),
                WkReturnUserCenterImageData.class);
    }

    /**
     * Values are passed on by position: the caller's loginId arrives as areaId and type as
     * loginId, and both go to the constructor in that order.
     */
    private static String userCenterImageJson(int areaId, int loginId) {
    	WkSubmitUserCenterImageInfo info = new WkSubmitUserCenterImageInfo(areaId, loginId);
        return new Gson().toJson(info);
    }

    /**
     * 修改用户个人中心背景
     */
    public static StatusInfo updateUserCenterImage(Context context, String categoryId, String content) {
        // The user id is read from the stored login rather than passed in, so only the current
        // user's background can be changed this way.
        int userId = LoginSuccessInfo.getInstance(context).getUserInfoId();
        return WkApi.postAndParse(context, "user/user_updateUserCenterImage.do",
                userCenterImageUpdateJson(userId, categoryId, content),
                StatusInfo.class);
    }

    private static String userCenterImageUpdateJson(int userId, String categoryId, String content) {
    	WkSubmitUpdateUserCenterImageInfo info = new WkSubmitUpdateUserCenterImageInfo(userId, 
    			categoryId, content);
        return new Gson().toJson(info);
    }
    
    /**
     * 添加活动
     */
    public static StatusInfo addParty(Context context,int userId,int type,
    		String areaId){
    	// areaId is a String for this endpoint, unlike the int areaId used elsewhere.
    	return WkApi.postAndParse(context, "merchant/merchant_addParty.do", 
    			addPartyJson(userId, type, areaId),
    			StatusInfo.class);
    }
    private static String addPartyJson(int userId,int type,
    		String areaId){
    	WkSubmitAddPartyInfo info = new WkSubmitAddPartyInfo(userId, type, areaId);
    	return new Gson().toJson(info);
    }

    /**
     * 取消活动
     */
    public static StatusInfo cancelParty(Context context, int userId, int type) {
        return WkApi.postAndParse(context, "merchant/merchant_cancelParty.do",
                cancelPartyJson(userId, type),
                StatusInfo.class);
    }

    private static String cancelPartyJson(int userId, int type) {
    	WkSubmitCancelPartyInfo info = new WkSubmitCancelPartyInfo(userId, type);
    	return new Gson().toJson(info);
    }

    /**
     * 删除群或分组
     */
    public static StatusInfo deleteGroup(Context context, int userId, int lng, int userMerchantId) {
        // The int named lng is forwarded as the second positional value of
        // WkSubmitDeleteGroupInfo.
        return WkApi.postAndParse(context, "merchant/merchant_deleteGroup.do",
                deleteGroupJson(userId, lng, userMerchantId),
                StatusInfo.class);
    }

    private static String deleteGroupJson(int userId, int lng, int userMerchantId) {
    	WkSubmitDeleteGroupInfo info = new WkSubmitDeleteGroupInfo(userId, lng, userMerchantId);
    	return new Gson().toJson(info);
    }

    /**
     * 获取活动详情
     */
    public static WkReturnPartyDetailData requestPartyDetail(Context context, int userId, int groupId) {
        return WkApi.postAndParse(context, "merchant/merchant_partyDetail.do",
                partyDetailJson(userId, groupId),
                WkReturnPartyDetailData.class);
    }

    private static String partyDetailJson(int userId, int groupId) {
    	WkSubmitPartyDetailInfo info = new WkSubmitPartyDetailInfo(userId, groupId);
    	return new Gson().toJson(info);
    }

    /**
     * 群成员查询
     */
    public static WkReturnGroupUserListData requestGroupUsers(Context context, int groupId) {
        return WkApi.postAndParse(context, "im/im_groupUser.do",
                groupUserJson(groupId),
                WkReturnGroupUserListData.class);
    }

    /**
     * The group id from requestGroupUsers arrives here under the name userId and is passed on
     * unchanged.
     */
    private static String groupUserJson(int userId) {
    	WkSubmitGroupUserInfo info = new WkSubmitGroupUserInfo(userId);
        return new Gson().toJson(info);
    }

    /**
     * 用户申请为商户入驻
     */
    public static WkReturnApplyMerchantData applyMerchant(Context context, int loginId, String mobile, 
    		String cardImage,int category,int merchantId, String realName, String cardId, 
    		String merchantName, double serviceStartTime, double serviceEndTime, String areaCode,
    		String imgHead, String imgList) {
        // The service times are doubles here, while other merchant calls take them as Strings.
        // They are serialized as JSON numbers.
        return WkApi.postAndParse(context, "merchant/merchant_applyMerchant.do",
                applyMerchantJson(loginId, mobile, cardImage, category, merchantId, realName,
                		cardId, merchantName, serviceStartTime, serviceEndTime, areaCode, 
                		imgHead, imgList),
                WkReturnApplyMerchantData.class);
    }

    private static String applyMerchantJson(int loginId, String mobile, String cardImage,int category,
    		int merchantId, String realName, String cardId, String merchantName, 
    		double serviceStartTime, double serviceEndTime, String areaCode, String imgHead,
    		String imgList) {
    	// Thirteen positional values, most of them Strings, must stay in the constructor's order
    	// for the server to get the right fields.
    	WkSubmitApplyMerchantInfo info = new WkSubmitApplyMerchantInfo(loginId, mobile, cardImage,
        		category, merchantId, realName, cardId, merchantName, serviceStartTime, 
        		serviceEndTime, areaCode, imgHead, imgList);
        return new Gson().toJson(info);
    }

    /**
     * 获取商户详情
     */
    public static WkReturnMerchantInfoData requestMerchantAuthInfo(Context context, int shopId) {
        return WkApi.postAndParse(context, "merchant/merchant_authInfo.do",
                merchantInfoJson(shopId),
                WkReturnMerchantInfoData.class);
    }

    private static String merchantInfoJson(int shopId) {
    	WkSubmitMerchantInfo info = new WkSubmitMerchantInfo(shopId);
        return new Gson().toJson(info);
    }
    
    //新消息提醒
    public static WkReturnMessageNoticeCountData requestMessageNoticeCount(Context context, int userId) {
    	return WkApi.postAndParse(context, "user/user_messageNoticeCount.do", 
    			messageNoticeJson(userId), 
    			WkReturnMessageNoticeCountData.class);
    }
    private static String messageNoticeJson(int userId) {
		WkSubmitMessageNotice noticeInfo = new WkSubmitMessageNotice(userId);
		return new Gson().toJson(noticeInfo);
	}

    /**
     * 通告列表
     */
    public static WkReturnNotifyListData requestNotifyList(Context context, int loginId, int keywords,
    		int maxValue, int lng) {
    	// The four ints go by position into WkSubmitNotifyListInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_notifyList.do", 
    			notifyListJson(loginId, keywords, maxValue, lng),
    			WkReturnNotifyListData.class);
    }
    private static String notifyListJson(int loginId, int keywords, int maxValue, int lng) {
    	WkSubmitNotifyListInfo info = new WkSubmitNotifyListInfo(loginId, keywords, maxValue, lng);
    	return new Gson().toJson(info);
    }
    
    /**
     * 发布通告
     */
    public static StatusInfo saveNotify(Context context, int loginId, int keywords,String content,
    		List<String> imgList) {
    	// Content and image list are sent together in one notify body.
    	return WkApi.postAndParse(context, "merchant/merchant_saveNotify.do", 
    			notifyJson(loginId, keywords, content, imgList),
    			StatusInfo.class);
    }
    private static String notifyJson(int loginId, int keywords, String content, List<String> imgList) {
    	WkSubmitSaveNotifyInfo info = new WkSubmitSaveNotifyInfo(loginId, keywords, content, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除通告
     */
    public static StatusInfo deleteNotify(Context context,int userId,int partyId){
    	return WkApi.postAndParse(context, "merchant/merchant_delNotify.do", 
    			deleteNotifyJson(userId, partyId),
    			StatusInfo.class);
    }
    
    private static String deleteNotifyJson(int userId, int partyId){
    	WkSubmitDeleteNotifyInfo info = new WkSubmitDeleteNotifyInfo(userId, partyId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取通告详情
     */
    public static WkReturnNotifyDetailData requestNotifyDetail(Context context, int userId){
        // Only the single id is sent; the detail request carries no other filter.
        return WkApi.postAndParse(context, "merchant/merchant_notifyDetail.do", notifyDetailJson(userId),
                WkReturnNotifyDetailData.class);
    }

    private static String notifyDetailJson(int userId) {
        WkSubmitNotifyDetailInfo info  = new WkSubmitNotifyDetailInfo(userId);
        return new Gson().toJson(info);
    }
  //修改通告
    public static StatusInfo updateNotify(Context context, int userId,int partyId,
    		String content,List<String> imgList,List<String> delImgList){
    	// Added and removed images are sent together as two arrays in one request, as in
    	// updateParty.
    	return WkApi.postAndParse(context, "merchant/merchant_updateNotify.do", 
    			updateNotifyJson(userId, partyId, content, imgList, delImgList),
    			StatusInfo.class);
    }
    private static String updateNotifyJson(int userId, int partyId,
    		String content,List<String> imgList,List<String> delImgList){
    	WkSubmitUpdateNotifyInfo info = new WkSubmitUpdateNotifyInfo(userId, partyId, 
    			content, imgList, delImgList);
    	return new Gson().toJson(info);
    }
    
  //相片管理列表
    public static WkReturnPhotoListData requestPhotoList(Context context, int keywords,
    		int userId, int maxValue, int merchanId) {
    	return WkApi.postAndParse(context, "merchant/merchant_photoList.do", 
    			photoListJson(keywords, userId, maxValue, merchanId), 
    			WkReturnPhotoListData.class);
    }
    private static String photoListJson(int keywords, int userId, int maxValue, int merchanId) {
    	WkSubmitPhotoListInfo info = new WkSubmitPhotoListInfo(keywords, userId, maxValue, merchanId);
    	return new Gson().toJson(info);
    }
    
    //保存商户照片
    public static StatusInfo savePhotos(Context context,int userId,int type,List<String> imgList){
    	return WkApi.postAndParse(context, "merchant/merchant_savePhoto.do", 
    			savePhotoJson(userId, type, imgList),
    			StatusInfo.class);
    }
    private static String savePhotoJson(int userId,int type,List<String> imgList){
    	WkSubmitSavePhotoInfo info = new WkSubmitSavePhotoInfo(userId, type, imgList);
    	return new Gson().toJson(info);
    }
    
    //删除商户照片
    public static StatusInfo deletePhotos(Context context, int userId,List<Integer> uplaodId) {
    	// The ids to delete go as one JSON array in a single request, so the whole batch shares
    	// one StatusInfo result.
    	return WkApi.postAndParse(context, "merchant/merchant_delPhoto.do", 
    			deletePhotoJson(userId, uplaodId), 
    			StatusInfo.class);
    }
    private static String deletePhotoJson(int userId,List<Integer> uplaodId) {
    	WkSubmitDeletePhotoInfo info = new WkSubmitDeletePhotoInfo(userId, uplaodId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取部门管理列表
     */
    public static WkReturnDeptListData requestDeptList(Context context, int keywords, int maxValue,
    		int usermerchantId, int lng, int areaId) {
    	// Five ints are sent by position, so their order here must match WkSubmitDeptListInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_deptList.do", 
    			deptListJson(keywords, maxValue, usermerchantId, lng, areaId), 
    			WkReturnDeptListData.class);
    }
    private static String deptListJson(int keywords, int maxValue,
    		int usermerchantId, int lng, int areaId) {
    	WkSubmitDeptListInfo info = new WkSubmitDeptListInfo(keywords, maxValue, usermerchantId, 
    			lng, areaId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存部门
     */
    public static StatusInfo saveDept(Context context, int userId, int usermerchantId, int id,
    		String categoryType, String areaCode) {
    	// categoryType and areaCode are Strings in the save body.
    	return WkApi.postAndParse(context, "merchant/merchant_saveDept.do", 
    			saveDeptJson(userId, usermerchantId, id, categoryType, areaCode), 
    			StatusInfo.class);
    }
    
    private static String saveDeptJson(int userId, int usermerchantId, int id,
    		String categoryType, String areaCode) {
    	WkSubmitSaveDeptInfo info = new WkSubmitSaveDeptInfo(userId, usermerchantId, id,
        		categoryType, areaCode);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改部门信息
     */
    public static StatusInfo updateDept(Context context, int userId, int maxValue, int lng, String birth){
    	return WkApi.postAndParse(context, "merchant/merchant_updateDept.do", 
    			updateDeptJson(userId, maxValue, lng, birth),
    			StatusInfo.class);
    }
    private static String updateDeptJson(int userId, int maxValue, int lng, String birth){
    	WkSubmitUpdateDeptInfo info = new WkSubmitUpdateDeptInfo(userId, maxValue, lng, birth);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除部门
     */
    public static StatusInfo deleteDept(Context context, int userId, int bean) {
    	return WkApi.postAndParse(context, "merchant/merchant_deleteDept.do", 
    			deleteDeptJson(userId, bean),
    			StatusInfo.class);
    }
    private static String deleteDeptJson(int userId, int bean) {
    	WkSubmitDeleteDeptInfo info = new WkSubmitDeleteDeptInfo(userId, bean);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存员工
     */
    public static StatusInfo saveEmployee(Context context, int userId, int usermerchantId, int id,
    		String mobile, String categoryId, String nick, String nickMobile, String bean) {
    	// Several String fields are adjacent (mobile, categoryId, nick, nickMobile, bean), so
    	// positional order is the only thing separating them.
    	return WkApi.postAndParse(context, "merchant/merchant_saveEmployee.do", 
    			saveEmployeeJson(userId, usermerchantId, id, mobile, categoryId, nick, nickMobile, bean),
    			StatusInfo.class);
    }
    private static String saveEmployeeJson(int userId, int usermerchantId, int id,
    		String mobile, String categoryId, String nick, String nickMobile, String bean) {
    	WkSubmitSaveEmployeeInfo info = new WkSubmitSaveEmployeeInfo(userId, usermerchantId, id, mobile, categoryId,
         		nick, nickMobile, bean);
    	return new Gson().toJson(info);
    }
    		
    /**
     * 修改员工信息
     */
    public static StatusInfo updateEmployee(Context context, int userId, int id, int usermerchantId,
    		int lng, String mobile, String categoryId, String nick, String nickMobile, String bean){
    	// The update body repeats the save fields and adds the lng int.
    	return WkApi.postAndParse(context, "merchant/merchant_updateEmployee.do", 
    			updateEmployeeJson(userId, id, usermerchantId, lng, mobile, categoryId, nick, nickMobile, bean),
    			StatusInfo.class);
    }
    private static String updateEmployeeJson(int userId, int id, int usermerchantId,
    		int lng, String mobile, String categoryId, String nick, String nickMobile, String bean){
    	WkSubmitUpdateEmployeeInfo info = new WkSubmitUpdateEmployeeInfo(userId, id, usermerchantId,
    			lng, mobile, categoryId, nick, nickMobile, bean);
    	return new Gson().toJson(info);
    }
    
    /**
     * 删除员工
     */
    public static StatusInfo deleteEmployee(Context context, int userId, int bean) {
    	return WkApi.postAndParse(context, "merchant/merchant_deleteEmployee.do", 
    			deleteEmployeeJson(userId, bean),
    			StatusInfo.class);
    }
    private static String deleteEmployeeJson(int userId, int bean) {
    	WkSubmitDeleteEmployeeInfo info = new WkSubmitDeleteEmployeeInfo(userId, bean);
    	return new Gson().toJson(info);
    }
    
    /**
     * 查询员工列表
     */
    public static WkReturnEmployeeListData requestEmployeeList(Context context, int userId, 
    		int bean, int maxValue, int lng, int areaId) {
    	return WkApi.postAndParse(context, "merchant/merchant_employeeList.do", 
    			employeeListJson(userId, bean, maxValue, lng, areaId),
    			WkReturnEmployeeListData.class);
    }
    private static String employeeListJson(int userId, int bean, 
    		int maxValue, int lng, int areaId) {
    	WkSubmitEmployeeListInfo info = new WkSubmitEmployeeListInfo(userId, bean, maxValue,
    			lng, areaId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取部门权限列表
     */
    public static WkReturnAuthListData requestDeptAuthList(Context context, int maxValue, int lng){
    	return WkApi.postAndParse(context, "merchant/merchant_deptAuthList.do", 
    			deptAuthListJson(maxValue, lng),
    			WkReturnAuthListData.class);
    }
    private static String deptAuthListJson(int maxValue, int lng){
    	WkSubmitAuthListInfo info = new WkSubmitAuthListInfo(maxValue, lng);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改部门权限
     */
    public static StatusInfo updateDeptAuth(Context context, int maxValue, int lng, List<Integer> uploadList){
    	// uploadList is sent whole as an array, so the server receives the full set of authorities
    	// at once, not a change list.
    	return WkApi.postAndParse(context, "merchant/merchant_updateDeptAuth.do", 
    			deptAuthUpdateJson(maxValue, lng, uploadList),
    			StatusInfo.class);
    }
    private static String deptAuthUpdateJson(int maxValue, int lng, List<Integer> uploadList){
    	WkSubmitUpdateDeptAuthInfo info = new WkSubmitUpdateDeptAuthInfo(maxValue, lng, uploadList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改员工权限
     */
    public static StatusInfo updateEmployeeAuth(Context context, int userId, int maxValue, List<Integer> uplaodId){
    	// Like updateDeptAuth, the whole id list is sent in one request.
    	return WkApi.postAndParse(context, "merchant/merchant_updateEmployeeAuth.do", 
    			employeeAuthJson(userId, maxValue, uplaodId),
    			StatusInfo.class);
    }
    private static String employeeAuthJson(int userId, int maxValue, List<Integer> uplaodId){
    	WkSubmitUpdateEmployeeAuthInfo info = new WkSubmitUpdateEmployeeAuthInfo(userId, maxValue, uplaodId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取用户权限列表
     */
    public static WkReturnUserAuthListData requestUserAuthList(Context context, int lng){
    	return WkApi.postAndParse(context, "merchant/merchant_userAuthList.do", 
    			userAuthJson(lng),
    			WkReturnUserAuthListData.class);
    }
    private static String userAuthJson(int lng){
    	WkSubmitUserAuthListInfo info = new WkSubmitUserAuthListInfo(lng);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存商户顾客意见
     */
    public static StatusInfo saveMerchantSuggest(Context context, int maxValue, int lng,
    		String birth, List<String> uploadList){
    	return WkApi.postAndParse(context, "merchant/merchant_saveMerchantSuggest.do", 
    			merchantSuggestJson(maxValue, lng, birth, uploadList),
    			StatusInfo.class);
    }
    private static String merchantSuggestJson(int maxValue, int lng,
    		String birth, List<String> uploadList){
    	WkSubmitSaveMerchantSuggestInfo info = new WkSubmitSaveMerchantSuggestInfo(maxValue, lng, birth, uploadList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取商户顾客意见列表
     */
    public static WkReturnMerchantSuggestListData requestMerchantSuggestList(Context context, int userId, int maxValue,
    		int lng, int birth, int size){
    	// birth is an int in this list query but a String in saveMerchantSuggest.
    	return WkApi.postAndParse(context, "merchant/merchant_suggestList.do", 
    			merchantSuggestListJson(userId, maxValue, lng, birth, size),
    			WkReturnMerchantSuggestListData.class);
    }
    private static String merchantSuggestListJson(int userId, int maxValue,
    		int lng, int birth, int size){
    	WkSubmitMerchantSuggestListInfo info = new WkSubmitMerchantSuggestListInfo(userId, maxValue, lng, birth, size);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取顾客意见回复列表
     */
    public static WkReturnMerchantSuggestReplyListData requestSuggestReplyList(Context context, int maxValue, int lng,
    		int merchantSuggestId){
    	return WkApi.postAndParse(context, "merchant/merchant_suggestReplyList.do", 
    			suggestReplyListJson(maxValue, lng, merchantSuggestId),
    			WkReturnMerchantSuggestReplyListData.class);
    }
    private static String suggestReplyListJson(int maxValue, int lng,
    		int merchantSuggestId){
    	WkSubmitMerchantSuggestReplyListInfo info = new WkSubmitMerchantSuggestReplyListInfo(
    			maxValue, lng, merchantSuggestId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存商户顾客意见回复
     */
    public static StatusInfo saveSuggestReply(Context context, int merchantSuggestId, int merchantSuggestReplyId,
    		int lng, String bean, int male){
    	// Note the endpoint path spelling here, merchant_saveMerchantSuggesReply.do; it must match
    	// the server exactly.
    	return WkApi.postAndParse(context, "merchant/merchant_saveMerchantSuggesReply.do", 
    			suggestReplyJson(merchantSuggestId, merchantSuggestReplyId, lng, bean, male),
    			StatusInfo.class);
    }
    private static String suggestReplyJson(int merchantSuggestId, int merchantSuggestReplyId,
    		int lng, String bean, int male){
    	WkSubmitSaveMerchantSuggestReplyInfo info = new WkSubmitSaveMerchantSuggestReplyInfo(merchantSuggestId, 
    			merchantSuggestReplyId, lng, bean, male);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取用户意见列表
     */
    public static WkReturnUserSuggestListData requestUserSuggestList(Context context, int userId, int maxValue, int lng) {
    	return WkApi.postAndParse(context, "user/user_suggestList.do", 
    			userSuggestListJson(userId, maxValue, lng),
    			WkReturnUserSuggestListData.class);
    }
    private static String userSuggestListJson(int userId, int maxValue, int lng) {
    	WkSubmitUserSuggestListInfo info = new WkSubmitUserSuggestListInfo(userId, maxValue, lng);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改用户生日
     */
    public static StatusInfo updateBirthday(Context context,int loginId, String birthday) {
    	// The birthday String is sent as given; this class does no date formatting.
    	return WkApi.postAndParse(context, "user/user_updateBirthday.do", 
    			birthdayJson(loginId, birthday), 
    			StatusInfo.class);
    }
    private static String birthdayJson(int loginId, String birthday) {
    	WkSubmitBirthdayInfo info = new WkSubmitBirthdayInfo(loginId, birthday);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改商户背景
     */
    public static StatusInfo updateMerchantBackground(Context context, int userId, String content, String remark) {
    	// content and remark are both Strings and are passed by position.
    	return WkApi.postAndParse(context, "merchant/merchant_updateBackgroundImage.do", 
    			merchantBackgroundJson(userId, content, remark),
    			StatusInfo.class);
    }
    
    private static String merchantBackgroundJson(int userId, String content, String remark) {
    	WkSubmitUpdateMerchantCenterImageInfo info = new WkSubmitUpdateMerchantCenterImageInfo(userId, content, remark);
    	return new Gson().toJson(info);
    }
    
    /**
     * 获取商户背景
     */
    public static WkReturnMerchantCenterImageData requestMerchantBackground(Context context, int userId, int jccTopicId) {
    	// The second id is forwarded as given into WkSubmitMerchantCenterImageInfo.
    	return WkApi.postAndParse(context, "merchant/merchant_backgroundImage.do",
    			merchantBackgroundListJson(userId, jccTopicId), 
    			WkReturnMerchantCenterImageData.class);
    }
    private static String merchantBackgroundListJson(int userId, int jccTopicId) {
    	WkSubmitMerchantCenterImageInfo info = new WkSubmitMerchantCenterImageInfo(userId, jccTopicId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 商品分类模糊查询
     */
    public static WkReturnSearchProductTypeData searchProductTypes(Context context, String json, 
    		int userId, int jccTopicId) {
    	// The json argument becomes a field of the submit entity and is serialized as a string
    	// value, not posted as the body.
    	return WkApi.postAndParse(context, "experience/experience_searchProductTypeList.do", 
    			productTypeSearchJson(json, userId, jccTopicId), 
    			WkReturnSearchProductTypeData.class);
    }
    private static String productTypeSearchJson(String json, int userId, int jccTopicId) {
    	WkSubmitSearchProductTypeInfo info = new WkSubmitSearchProductTypeInfo(json, userId, jccTopicId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴评论
     */
    public static StatusInfo saveExperienceComment(Context context, int userId,int discussId,
    		String mobile, String categoryId, List<String> imgList) {
    	// The same submit entity is also used by newExperienceComment. This call returns only
    	// StatusInfo; the newer endpoint returns the comment data.
    	return WkApi.postAndParse(context, "experience/experience_saveComment.do", 
    			experienceCommentJson(userId, discussId, mobile, categoryId, imgList), 
    			StatusInfo.class);
    }
    private static String experienceCommentJson(int userId,int discussId,
    		String mobile, String categoryId, List<String> imgList) {
    	WkSubmitExperienceCommentInfo info = new WkSubmitExperienceCommentInfo(userId, discussId,
        		mobile, categoryId, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 用户通知（赞或评论）列表
     */
    public static WkReturnNoticeDataListData requestNoticeDataList(Context context, int userId, int ad, int maxValue) {
    	// The int named ad is forwarded as given between userId and maxValue.
    	return WkApi.postAndParse(context, "user/user_noticeDataList.do", 
    			noticeDataListJson(userId, ad, maxValue),
    			WkReturnNoticeDataListData.class);
    }
    private static String noticeDataListJson(int userId, int ad, int maxValue) {
    	WkSubmitNoticeDataListInfo info = new WkSubmitNoticeDataListInfo(userId, ad, maxValue);
    	return new Gson().toJson(info);
    }
    
    /**
     * 用户个人中心Discuss（带图片）列表
     */
    public static WkReturnMyExperienceData requestMyExperienceByImage(Context context, int log, int serviceStartTime, 
    		int place, int lng, int userSex) {
    	// Five ints are sent by position into the v2 WkSubmitMyExperienceInfo.
    	return WkApi.postAndParse(context, "user/user_myExperienceByImage.do",
    			myExperienceJson(log, serviceStartTime, place, lng, userSex),
    			WkReturnMyExperienceData.class);
    }
    private static String myExperienceJson(int log, int serviceStartTime, 
    		int place, int lng, int userSex) {
    	WkSubmitMyExperienceInfo info = new WkSubmitMyExperienceInfo(log, serviceStartTime, 
    			place, lng, userSex);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴标签关键字
     */
    public static WkReturnProductTypeTagData requestProductTypeTags(Context context, String json, int page, int size) {
    	// As with the other search calls, json is carried as one string field next to page and
    	// size.
    	return WkApi.postAndParse(context, "experience/experience_productTypeTagList.do", 
    			productTypeTagJson(json, page, size),
    			WkReturnProductTypeTagData.class);
    }
    private static String productTypeTagJson(String json, int page, int size) {
    	WkSubmitProductTypeTagInfo info = new WkSubmitProductTypeTagInfo(json, page, size);
    	return new Gson().toJson(info);
    }
    
    /**
     * 体验贴赞
     */
    public static StatusInfo experienceOperation(Context context, int userId, int discussId, 
    		String content, int jccTopicId) {
    	return WkApi.postAndParse(context, "experience/experience_operation.do", 
    			experiencePraiseJson(userId, discussId, content, jccTopicId), 
    			StatusInfo.class);
    }
    private static String experiencePraiseJson(int userId, int discussId, 
    		String content, int jccTopicId) {
    	// This uses the WkSubmitPraiseInfo from the entity package, not the v2 class imported
    	// above for topic praise. The fully qualified name avoids the name clash, and the two must
    	// not be swapped.
    	com.talridex.entity.WkSubmitPraiseInfo info = new com.talridex.entity.WkSubmitPraiseInfo(userId, discussId,
    			content, jccTopicId);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴
     */
    public static WkReturnExperienceDetailUrlData saveExperience(Context context, int userId, int usermerchantId,
    		int cost, int areaId, String mobile, String categoryId, String content, int status,
    		String province, List<String> imageList, String city, List<Integer> tagId,
    		List<Integer> merchantIdList, double lng, double lat, List<String> videoList) {
    	// This sends every field of the experience in one body, including two coordinate doubles
    	// and three lists. Null lists are left out by Gson rather than sent as empty.
    	return WkApi.postAndParse(context, "experience/experience_save.do", 
    			experienceSaveJson(userId, usermerchantId, cost, areaId, mobile, categoryId, content,
    					status, province, imageList, city, tagId, merchantIdList, lng, lat, videoList),
    			WkReturnExperienceDetailUrlData.class);
    }
    
    private static String experienceSaveJson(int userId, int usermerchantId, int cost, int areaId,
    		String mobile, String categoryId, String content, int status, String province, 
    		List<String> imageList, String city, List<Integer> tagId, List<Integer> merchantIdList, 
    		double lng, double lat, List<String> videoList) {
    	// The constructor's argument order matches experienceSaveJson's parameter order exactly.
    	// Many of the neighbouring values share a type, so swapping them would still compile.
    	WKSubmitAddExperienceInfo info = new WKSubmitAddExperienceInfo(userId, usermerchantId, cost, areaId,
        		mobile, categoryId, content, status, province, imageList, city, tagId, merchantIdList, lng,
        		lat, videoList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 查询用户好友列表
     */
    public static WkReturnMyFriendsData requestMyFriends(Context context, int userId) {
    	return WkApi.postAndParse(context, "im/im_myFriends.do", 
    			myFriendsJson(userId),
    			WkReturnMyFriendsData.class);
    }
    private static String myFriendsJson(int userId){
    	WkSubmitMyFriendsInfo info = new WkSubmitMyFriendsInfo(userId);
    	return new Gson().toJson(info);
    }

    /**
     * 获取附近列表
     */
    public static WkReturnNearListData requestNearList(Context context,int userId, double lng, double lat,
    		int useMerchantId, int maxValue, int size) {
    	// useMerchantId, maxValue and size follow the coordinates, in the order
    	// WkSubmitNearListInfo expects.
    	return WkApi.postAndParse(context, "near/near_mapList.do", 
    			nearListJson(userId, lng, lat, useMerchantId, maxValue, size), 
    			WkReturnNearListData.class);
    }
    
    private static String nearListJson(int userId, double lng, double lat,
    		int useMerchantId, int maxValue, int size) {
    	// lng and lat are both doubles, and the order here is the only thing that keeps them
    	// apart, so it must match the constructor.
    	WkSubmitNearListInfo info = new WkSubmitNearListInfo(userId, lng, lat,
        		useMerchantId, maxValue, size);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改昵称
     */
    public static StatusInfo updateNickname(Context context, int userId, String json){
    	// The nickname text travels as a string field of WkSubmitNicknameInfo, so Gson escapes
    	// quotes and control characters in it.
    	return WkApi.postAndParse(context, "user/user_updateNickname.do", 
    			nicknameJson(userId, json),
    			StatusInfo.class);
    }
    
    /**
     * Each helper makes a new Gson instance; Gson's default settings apply, which means no null
     * fields and no pretty printing.
     */
    private static String nicknameJson(int userId, String json){
    	WkSubmitNicknameInfo info = new WkSubmitNicknameInfo(userId, json);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存用户意见
     */
    public static StatusInfo saveUserSuggest(Context context, int userId, 
    		String content, String mobile, List<String> imgList){
    	// This endpoint sits under other/ rather than user/.
    	return WkApi.postAndParse(context, "other/other_saveUserSuggest.do", 
    			userSuggestJson(userId, content, mobile, imgList), 
    			StatusInfo.class);
    }
    
    private static String userSuggestJson(int userId, 
    		String content, String mobile, List<String> imgList){
    	WkSubmitUserSuggest info = new WkSubmitUserSuggest(userId, 
        		content, mobile, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 修改用户标签
     */
    public static StatusInfo updateUserTags(Context context, int maxValue,
    		List<Integer> lng) {
    	// The list parameter named lng holds Integer tag ids and is serialized as an array,
    	// whatever its name suggests.
    	return WkApi.postAndParse(context, "user/user_updateUserTag.do", 
    			userTagJson(maxValue, lng),
    			StatusInfo.class);
    }
    
    private static String userTagJson(int maxValue, 
    		List<Integer> lng) {
    	WkSubmitUserTagInfo info = new WkSubmitUserTagInfo(maxValue, lng);
    	return new Gson().toJson(info);
    }

    /**
     * 获取好友动态信息
     */
    public static WkReturnNewFriendsDynamicData requestNewFriendsDynamic(Context context, int userId, int maxValue, int size) {
    	// maxValue and size are forwarded unchanged for paging the dynamics.
    	return WkApi.postAndParse(context, "im/im_friendsDynamicInfo.do", 
    			newFriendsDynamicJson(userId, maxValue, size),
    			WkReturnNewFriendsDynamicData.class);
    }
    
    private static String newFriendsDynamicJson(int userId, int maxValue, int size) {
    	WkSubmitNewFriendsDynamicInfo info = new WkSubmitNewFriendsDynamicInfo(userId, maxValue, size);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴评论，返回评论数据
     */
    public static WkReturnSaveCommentData newExperienceComment(Context context, int userId,int discussId,
    		String mobile, String categoryId, List<String> imgList) {
    	// This goes to the newSaveComment endpoint and parses WkReturnSaveCommentData, so the
    	// caller gets the saved comment back.
    	return WkApi.postAndParse(context, "experience/experience_newSaveComment.do", 
    			newExperienceCommentJson(userId, discussId, mobile, categoryId, imgList),
    			WkReturnSaveCommentData.class);
    }
    private static String newExperienceCommentJson(int userId,int discussId,
    		String mobile, String categoryId, List<String> imgList) {
    	WkSubmitExperienceCommentInfo info = new WkSubmitExperienceCommentInfo(userId, discussId,
        		mobile, categoryId, imgList);
    	return new Gson().toJson(info);
    }
    
    /**
     * 保存体验贴回复
     */
    public static StatusInfo saveExperienceReply(Context context, int disscussId,int beUserId,
    		String mobile, int type, String categoryId) {
    	// The endpoint path spells the action saveReplay; it must match the server exactly.
    	return WkApi.postAndParse(context, "experience/experience_saveReplay.do", 
    			experienceReplyJson(disscussId, beUserId, mobile, type, categoryId),
    			StatusInfo.class);
    }
    private static String experienceReplyJson(int disscussId,int beUserId,
    		String mobile, int type, String categoryId) {
    	WkSubmitReplyInfo info = new WkSubmitReplyInfo(disscussId, beUserId,
        		mobile, type, categoryId);
    	return new Gson().toJson(info);
    }
    
}
