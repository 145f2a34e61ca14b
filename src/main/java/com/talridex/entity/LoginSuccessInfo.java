/*
 * Holds the logged-in account's identity, XMPP settings, department and permissions as one shared
 * instance. getInstance creates it lazily, and init copies the stored LoginConfig onto it through
 * setLoginSuccessInfo when that config has a nonzero user id. Permissions live in authMap keyed by
 * authId and are loaded from AuthDao on the first query that finds the map empty. allAuth is built
 * separately from the MenuConfig tables. clearInfo drops the shared instance so the next
 * getInstance rebuilds it.
 */
package com.talridex.entity;

import android.content.Context;

import com.talridex.data.AuthDao;
import com.talridex.menu.MenuConfig;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginSuccessInfo {
	private int userId;//用户编号
	private int userInfoId;//微课用户主键编号
	private int merchantId;//商户编号
	private int merchantUserInfoId;//操作员主键编号

	private String userJid;//个人用户JID
	// 登录类型
	private int loginType = 1;

	private String xmppServiceName;//服务名称
	private String xmpp_username;//xmpp用户名
	private String xmpp_pwd;//xmpp密码
	private String xmpp_host;//xmpp主机
	private int xmpp_port;//xmpp端口
	
	//操作员用户性质
	private int userType;
	
	//操作员信息状态
	private int status;
	
	//职位角色
	private int role;
	
	
	
	/**
	 * Stays -1 when no config has been applied, because init returns before setLoginSuccessInfo in
	 * that case.
	 */
	private int deptId=-1;//部门编号
	private String deptName;//部门名称
	
	/**
	 * Shared instance returned by getInstance; null until the first call and again after
	 * clearInfo.
	 */
	private static LoginSuccessInfo loginSuccessInfo;

	/**
	 * An empty map makes getAuth, getModelAuth and isHaveAuth reload it from AuthDao.
	 */
	private Map<Integer, Auth> authMap = new HashMap<Integer, Auth>();
	private List<Auth> allAuth = new ArrayList<Auth>();


	public static LoginSuccessInfo getInstance(Context ctx) {
		if (loginSuccessInfo == null) {
			// The constructor runs before this assignment, so during init the static field is
			// still null and setLoginSuccessInfo writes onto the new object.
			loginSuccessInfo = new LoginSuccessInfo(ctx);

		}
		return loginSuccessInfo;
	}

	private LoginSuccessInfo(Context ctx) {
		init(ctx);

	}

	/**
	 * 加载登录配置初始化该类
	 * */
	private synchronized void init(Context ctx) {
		if (ctx == null)
			return;
		LoginConfig config = ReConnectService.getLoginConfig(ctx);
		// A user id of 0 means no stored login, so the instance keeps defaults such as deptId -1
		// and loginType 1.
		if (config.getUserId() == 0)
			return;

		/**
		 * 将配置文件应用到当前的类
		 */
		setLoginSuccessInfo(ctx, config);

	}
	private void initAllAuth(Context ctx){
		// Reads the MenuConfig arrays in parallel by index, so menuLevels, menuNames and
		// menuGroups need at least as many entries as menuIds.
		for(int i=0;i<MenuConfig.menuIds.length;i++){
			Auth auth =new Auth(MenuConfig.menuIds[i], MenuConfig.menuLevels[i], MenuConfig.menuNames[i],MenuConfig.menuGroups[i]);
			allAuth.add(auth);
		}
	}
	public List<Auth> getAllAuth(Context ctx){
		// Built only once; later calls return the same list while it is non-empty.
		if(allAuth==null||allAuth.size()==0){
			allAuth = new ArrayList<Auth>();
			initAllAuth(ctx);
		}
		return allAuth;
	}
	/**
	 * 重置用户权限
	 */
	public void resetUserAuth(Context ctx){
		List<Auth> list = AuthDao.getInstance(ctx).getAllAuths();
		// A null result keeps the current map; otherwise a fresh map replaces it, and with
		// duplicate authIds the later entry wins.
		if(list!=null){
			Map<Integer, Auth> map = new HashMap<Integer, Auth>();
			for(Auth auth:list){
				map.put(auth.getAuthId(), auth);
			}
			this.setAuthMap(map);
		}
	}
	
	public void clearInfo(){
		// Only the shared reference is cleared; objects already handed out keep their values, and
		// the next getInstance reloads from the stored config.
		loginSuccessInfo = null;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}

	public String getXmpp_username() {
		return xmpp_username;
	}

	public void setXmpp_username(String xmpp_username) {
		this.xmpp_username = xmpp_username;
	}

	public String getXmpp_pwd() {
		return xmpp_pwd;
	}

	public void setXmpp_pwd(String xmpp_pwd) {
		this.xmpp_pwd = xmpp_pwd;
	}

	public String getXmpp_host() {
		return xmpp_host;
	}

	public void setXmpp_host(String xmpp_host) {
		this.xmpp_host = xmpp_host;
	}

	public int getXmpp_port() {
		return xmpp_port;
	}

	public void setXmpp_port(int xmpp_port) {
		this.xmpp_port = xmpp_port;
	}

	

	public String getXmppServiceName() {
		return xmppServiceName;
	}

	public void setXmppServiceName(String xmppServiceName) {
		this.xmppServiceName = xmppServiceName;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getMerchantUserInfoId() {
		return merchantUserInfoId;
	}

	public void setMerchantUserInfoId(int merchantUserInfoId) {
		this.merchantUserInfoId = merchantUserInfoId;
	}

	

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setAuthMap(List<Auth> authList) {
		// Null leaves the map untouched; otherwise the map is emptied and refilled, so ids not in
		// the list are dropped.
		if(authList!=null){
			authMap.clear();
			for(Auth auth:authList){
				authMap.put(auth.getAuthId(), auth);
			}
		}
		
	}
	

	public void setAuthMap(Map<Integer, Auth> authMap) {
		// Assigns the caller's map itself, so later changes to that map show through here.
		if(authMap!=null)
			this.authMap = authMap;
	}
	

	/**
	 * 
	 * 设置登录成功的信息
	 * 
	 * */
	public void setLoginSuccessInfo(Context context, LoginConfig config) {
		// Writes onto the object in the static field, or onto this while that field is null.
		LoginSuccessInfo loginSuccessInfo = LoginSuccessInfo.loginSuccessInfo != null
				? LoginSuccessInfo.loginSuccessInfo : this;
		if (loginSuccessInfo != null) {
			loginSuccessInfo.setXmpp_host(config.getXmppHost());
			loginSuccessInfo.setXmpp_port(config.getXmppPort());
			loginSuccessInfo.setXmppServiceName(config.getXmppServiceName());
			loginSuccessInfo.setUserId(config.getUserId());
			loginSuccessInfo.setUserInfoId(config.getUserInfoId());
			loginSuccessInfo.setXmpp_username(config.getUsername());
			loginSuccessInfo.setXmpp_pwd(config.getPassword());
			// The JID is derived from the user id as a string; for example, user id 42 is passed
			// as "42" to StringUtil.getJid.
			loginSuccessInfo.setUserJid(StringUtil.getJid(context, config.getUserId()+""));
			
			loginSuccessInfo.setMerchantId(config.getMerchantId());
			loginSuccessInfo.setMerchantUserInfoId(config
					.getMerchantUserInfoId());
			loginSuccessInfo.setUserType(config.getUserType());
			loginSuccessInfo.setStatus(config.getStatus());
			loginSuccessInfo.setRole(config.getRole());
			loginSuccessInfo.setDeptId(config.getDeptId());
			loginSuccessInfo.setDeptName(config.getDeptName());
		}
	}
	/**
	 * 获取全部权限
	 * */
	public List<Auth> getAuth(Context ctx){
		// If the DAO returns null or an empty list the map stays empty, and the next call queries
		// the DAO again.
		if(authMap==null||authMap.size()==0){
			setAuthMap(AuthDao.getInstance(ctx).getAllAuths());
		}
		List<Auth> auths = new ArrayList<Auth>();
		// Only positive authIds are returned, in HashMap iteration order.
		for(int key:authMap.keySet()){
			if(key>0)
				auths.add(authMap.get(key));
		}
		return auths;
	}
	
	/**
	 * 按模块获取权限
	 * */
	public List<Auth> getModelAuth(Context ctx,int moduleId){
		if(authMap==null||authMap.size()==0){
			setAuthMap(AuthDao.getInstance(ctx).getAllAuths());
		}
		List<Auth> alist = new ArrayList<Auth>(); 
		Set<Integer> set = authMap.keySet();
		for(int key: set){
			Auth auth = authMap.get(key);
			// Null values are skipped; matching uses each Auth's own module id, not the map key.
			if(auth!=null&&auth.getModuleId()==moduleId)
				alist.add(authMap.get(key));
		}
			
		return alist;
	}
	/**
	 * 是否拥有该权限
	 * */
	public boolean isHaveAuth(Context ctx,int moduleId){
		if(authMap==null||authMap.size()==0){
			setAuthMap(AuthDao.getInstance(ctx).getAllAuths());
		}
		// Uses the argument as an authId key, so this is true only when a permission with exactly
		// that id is present.
		Auth auth = authMap.get(moduleId);
		if(auth!=null)
			return true;
		else 
			return false;
			
	}
}
