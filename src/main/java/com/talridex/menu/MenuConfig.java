/*
 * Holds menu permission data in four parallel arrays of 30 entries each, where one index gives an
 * id, a level, a name and a group. The level is the id divided by 100, so index 15 gives id 1302,
 * level 13, name "发布活动" and group "活动".
 */
package com.talridex.menu;

public class MenuConfig {

	/**
	 * Order matters: the other arrays line up with this one by index.
	 */
	public static final Integer[] menuIds = {
			//查询公告，发布公告，删除公告，修改公告
			1001,1002,1003,1004,
			//查询部门，添加部门，删除部门，修改部门，查询员工，添加员工，删除员工，修改员工
			1101,1102,1103,1104,1105,1106,1107,1108,
			//查询处理事项，处理意见反馈
			1201,1202,
			//查询活动，发布活动，删除活动，修改活动
			1301,1302,1303,1304,
			//查询话题，发布话题，删除话题，修改话题
			1401,1402,1403,1404,
			//查询相册，添加相册，删除相册
			1501,1502,1503,
			//查询粉丝，删除粉丝，修改粉丝分组
			1601,1602,1603,
			//对话
			1701,
			//查询商户资料
			1801
	};
	
	public static final Integer[] menuLevels = {
		10,10,10,10,11,11,11,11,11,11,11,11,12,12,13,13,13,13,14,14,14,14,15,15,15,16,16,16,17,18 
	};
	
	public static final String[] menuNames = {
		"查询公告","发布公告","删除公告","修改公告",
		"查询部门","添加部门","删除部门","修改部门","查询员工","添加员工","删除员工","修改员工",
		"查询处理事项","处理意见反馈","查询活动","发布活动","删除活动","修改活动","查询话题",
		"发布话题","删除话题","修改话题","查询相册","添加相册","删除相册","查询粉丝","删除粉丝",
		"修改粉丝分组","对话","查询商户资料"
	};
	
	public static final String[] menuGroups = {
		"公告信息","公告信息","公告信息","公告信息",
		"组织架构","组织架构","组织架构","组织架构","组织架构","组织架构","组织架构","组织架构",
		"处理事项","处理事项","活动","活动","活动","活动 ","话题","话题","话题","话题","相册管理","相册管理","相册管理",
		"会员(粉丝)","会员(粉丝)","会员(粉丝)","对话","商户资料"
	};
}
