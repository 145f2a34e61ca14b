/*
 * Defines the app's SQLite schema for DatabaseOpenHelper. onCreate builds every table at the
 * current layout in one go for a new database, while onUpgrade walks an older database forward one
 * version at a time, adding the columns and tables introduced since. Both paths must end in the
 * same schema, so any column added in an upgrade step also has to appear in the matching CREATE
 * TABLE here. Each upgrade step checks for a column, or uses CREATE TABLE IF NOT EXISTS, before
 * adding it, so a step whose change is already present does nothing. The base class runs either
 * method inside one transaction and records the new version only if it succeeds.
 */
package com.talridex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talridex.util.DbUtil;

public class AppDatabaseHelper extends DatabaseOpenHelper {

	/**
	 * The version passed in is the schema number the upgrade loop targets; DatabaseManager passes
	 * 10.
	 */
	public AppDatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseName, factory, version);
	}

	/**
	 * Runs only when the stored version is 0, meaning a brand-new file. It must therefore create
	 * the final layout, including every column later added by onUpgrade, because none of the
	 * upgrade steps run for a fresh database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 发布信息
		db.execSQL("CREATE TABLE [collect] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[title] NVARCHAR,[bodys] NVARCHAR,[time] NVARCHAR,[imageUrl] NVARCHAR,"
				+ "[sharUrl] NVARCHAR,[type] INTEGER);");
		// 历史记录
		db.execSQL("CREATE TABLE [historyrecord]  ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [title] NVARCHAR, [content] NVARCHAR, "
				+ "[imageUrl] NVARCHAR,[time] NVARCHAR,[url] NVARCHAR,[headUrl] NVARCHAR,[userName] NVARCHAR,"
				+ "[userInfoId] INTEGER,[typeId] INTEGER,[type] INTEGER,[userType] INTEGER,[flag] INTEGER);");
		// 联系人
		db.execSQL("CREATE TABLE [im_contact] ([id] INTEGER NOT NULL PRIMARY KEY, [contact_userInfoId] INTEGER, "
				+ "[contact_jid] NVARCHAR, [contact_name] NVARCHAR, [contact_nickName] NVARCHAR,"
				+ " [contact_headImage] NVARCHAR, [contact_city] NVARCHAR, "
				+ "[contact_phone] NVARCHAR, [contact_sex] INTEGER, [contact_signature] NVARCHAR,"
				+ " [contact_userType] INTEGER, [contact_backgroundImage] NVARCHAR, [contact_birthday] NVARCHAR, [contact_age] INTEGER, [contact_constellation] NVARCHAR);");
		// 群组
		db.execSQL("CREATE TABLE [im_group] ([id] INTEGER NOT NULL PRIMARY KEY, [group_ownerId] INTEGER, "
				+ "[group_name] NVARCHAR, [group_remark] NVARCHAR, [group_size] INTEGER, [createTime] NVARCHAR,"
				+ " [group_imageUrl] NVARCHAR, [group_messageNotice] INTEGER DEFAULT 1, [group_showNickName] INTEGER DEFAULT 0,"
				+ " [group_longitude] double, [group_latitude] double, [group_address] NVARCHAR, [group_type] INTEGER, "
				+ "[group_number] NVARCHAR, [group_userType] INTEGER);");
		// 群组成员
		db.execSQL("CREATE TABLE [im_groupuser] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [groupuser_userId] INTEGER, "
				+ "[groupuser_userInfoId] INTEGER, [groupuser_userJid] NVARCHAR, [groupuser_nickName] NVARCHAR, "
				+ "[groupuser_name] NVARCHAR, [groupuser_headUrl] NVARCHAR,"
				+ " [groupuser_groupId] INTEGER);");
		// 消息
		db.execSQL("CREATE TABLE [im_chatmsg] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [chatmsg_userId] INTEGER, "
				+ "[chatmsg_content] NVARCHAR, [chatmsg_date] NVARCHAR, [chatmsg_type] INTEGER, "
				+ "[chatmsg_contentType] INTEGER, "
				+ "[chatmsg_status] INTEGER, [chatmsg_progress] INTEGER,"
				+ " [chatmsg_fromJid] NVARCHAR, [chatmsg_toJid] NVARCHAR, [chatmsg_xPacketId] NVARCHAR,"
				+ " [chatmsg_chatType] INTEGER, [chatmsg_voiceTime] INTEGER, [chatmsg_videoimage] NVARCHAR,"
				+ " [chatmsg_fromusertype] INTEGER, [chatmsg_tousertype] INTEGER);");
		// 中介消息
		db.execSQL("CREATE TABLE [im_chatmsg_merchant] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [chatmsg_userId] INTEGER, "
				+ "[chatmsg_content] NVARCHAR, [chatmsg_date] NVARCHAR, [chatmsg_type] INTEGER, "
				+ "[chatmsg_contentType] INTEGER, "
				+ "[chatmsg_status] INTEGER, [chatmsg_progress] INTEGER,"
				+ " [chatmsg_fromJid] NVARCHAR, [chatmsg_toJid] NVARCHAR, [chatmsg_xPacketId] NVARCHAR,"
				+ " [chatmsg_chatType] INTEGER, [chatmsg_voiceTime] INTEGER, [chatmsg_videoimage] NVARCHAR,"
				+ " [chatmsg_fromusertype] INTEGER, [chatmsg_tousertype] INTEGER);");

		// 消息通知
		db.execSQL("CREATE TABLE [im_noticemsg]  ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [notice_title] NVARCHAR, [notice_content] NVARCHAR, "
				+ "[notice_status] INTEGER, [notice_from] NVARCHAR, [notice_to] NVARCHAR,"
				+ " [notice_time] NVARCHAR, [notice_type] INTEGER, [notice_count] INTEGER, "
				+ "[notice_contacttype] INTEGER, [notice_userInfoId] INTEGER, [notice_headUrl] NVARCHAR, [notice_chatType] INTEGER,"
				+ " [notice_userType] INTEGER);");
		// 商品分类
		db.execSQL("CREATE TABLE [product_type] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [productId] INTEGER,[name] NVARCHAR,[imageUrl] NVARCHAR,"
				+ "[description] NVARCHAR,[count] INTEGER);");
		// 省
		db.execSQL("CREATE TABLE [province] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cityId] INTEGER,[name] NVARCHAR,[isCity] INTEGER);");
		// 城市
		db.execSQL("CREATE TABLE [citys] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cityId] INTEGER,[name] NVARCHAR,[spell] NVARCHAR,"
				+ "[letter] NVARCHAR,[city_en] NVARCHAR,[provinceId] INTEGER);");
		// 草稿
		db.execSQL("CREATE TABLE [draft] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [draft_title] NVARCHAR,[draft_type] INTEGER,"
				+ "[draft_imageUrl] NVARCHAR,[draft_time] NVARCHAR,[draft_content] TEXT);");
		// 其它消息
		db.execSQL("CREATE TABLE [im_othermsg]  ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [other_title] NVARCHAR, [other_content] NVARCHAR, "
				+ "[other_status] INTEGER, [other_from] NVARCHAR, [other_to] NVARCHAR,"
				+ " [other_time] NVARCHAR, [other_type] INTEGER, [other_count] INTEGER, "
				+ "[other_contacttype] INTEGER, [other_userInfoId] INTEGER, [other_headUrl] NVARCHAR);");
		// 权限
		db.execSQL("CREATE TABLE [auth] ([auth_Id] INTEGER NOT NULL PRIMARY KEY, [auth_moduleId] INTEGER, "
				+ "[auth_name] NVARCHAR, [auth_moduleName] NVARCHAR);");
	}

	/**
	 * Adds nothing to the base hook, which does nothing; the base class calls it on every
	 * successful open, after any create or upgrade.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each pass applies the step that moves the schema from version to version+1. For example,
		// oldVersion 7 and newVersion 10 run cases 7, 8 and 9, adding historyrecord.flag, then the
		// auth table, then the three contact profile columns. Every case ends in break, so each
		// step runs once.
		for (int version = oldVersion; version < newVersion; version++) {
			switch (version) {
			// Step 1 to 2: historyrecord gains content, and the draft table is created with the
			// same definition as in onCreate.
			case 1:
				// SQLite's ALTER TABLE ADD fails on an existing column, and such an exception
				// rolls back the whole upgrade transaction in the base class. The existence check
				// keeps a repeated step harmless.
				if (!DbUtil.columnExists(db, "historyrecord", "content")) {
					db.execSQL("ALTER TABLE historyrecord ADD [content] NVARCHAR");
				}
				db.execSQL("CREATE TABLE IF NOT EXISTS [draft] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [draft_title] NVARCHAR,[draft_type] INTEGER,"
						+ "[draft_imageUrl] NVARCHAR,[draft_time] NVARCHAR,[draft_content] TEXT);");
				break;
			// Step 2 to 3: adds the contact user type, the notice chat type and four group
			// location and type columns, then creates im_othermsg.
			case 2:
				if (!DbUtil.columnExists(db, "im_contact", "contact_userType")) {
					db.execSQL("ALTER TABLE im_contact ADD [contact_userType] INTEGER");
				}
				// 消息通知
				if (!DbUtil.columnExists(db, "im_noticemsg", "notice_chatType")) {
					DbUtil.columnExists(db, "im_noticemsg", "notice_chatType");
					;
				}
				if (!DbUtil.columnExists(db, "im_noticemsg", "notice_chatType")) {
					db.execSQL("ALTER TABLE im_noticemsg ADD [notice_chatType] INTEGER");
				}
				// 群组
				if (!DbUtil.columnExists(db, "im_group", "group_longitude")) {
					// The upgrade declares REAL where onCreate uses double; SQLite gives both REAL
					// affinity, so upgraded and fresh databases store these columns the same way.
					db.execSQL("ALTER TABLE im_group ADD [group_longitude] REAL");
				}
				if (!DbUtil.columnExists(db, "im_group", "group_latitude")) {
					db.execSQL("ALTER TABLE im_group ADD [group_latitude] REAL");
				}
				if (!DbUtil.columnExists(db, "im_group", "group_address")) {
					db.execSQL("ALTER TABLE im_group ADD [group_address] NVARCHAR");
				}
				if (!DbUtil.columnExists(db, "im_group", "group_type")) {
					db.execSQL("ALTER TABLE im_group ADD [group_type] INTEGER");
				}
				db.execSQL("CREATE TABLE IF NOT EXISTS [im_othermsg]  ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [other_title] NVARCHAR, [other_content] NVARCHAR, "
						+ "[other_status] INTEGER, [other_from] NVARCHAR, [other_to] NVARCHAR,"
						+ " [other_time] NVARCHAR, [other_type] INTEGER, [other_count] INTEGER, "
						+ "[other_contacttype] INTEGER, [other_userInfoId] INTEGER, [other_headUrl] NVARCHAR);");
				break;
			// Step 3 to 4: adds the group number column.
			case 3:
				if (!DbUtil.columnExists(db, "im_group", "group_number")) {
					db.execSQL("ALTER TABLE im_group ADD [group_number] NVARCHAR");
				}
				break;
			// Step 4 to 5: adds the contact background image column.
			case 4:
				if (!DbUtil.columnExists(db, "im_contact", "contact_backgroundImage")) {
					db.execSQL("ALTER TABLE im_contact ADD [contact_backgroundImage] NVARCHAR");
				}
				break;
			// Step 5 to 6: adds userType to historyrecord.
			case 5:
				if (!DbUtil.columnExists(db, "historyrecord", "userType")) {
					db.execSQL("ALTER TABLE historyrecord ADD [userType] INTEGER");
				}
				break;
			// Step 6 to 7: adds user type columns to notices, groups and chat messages. It then
			// creates im_chatmsg_merchant with the same columns as im_chatmsg, including the two
			// just added.
			case 6:
				if (!DbUtil.columnExists(db, "im_noticemsg", "notice_userType")) {
					db.execSQL("ALTER TABLE im_noticemsg ADD [notice_userType] INTEGER");
				}
				if (!DbUtil.columnExists(db, "im_group", "group_userType")) {
					db.execSQL("ALTER TABLE im_group ADD [group_userType] INTEGER");
				}
				if (!DbUtil.columnExists(db, "im_chatmsg", "chatmsg_fromusertype")) {
					db.execSQL("ALTER TABLE im_chatmsg ADD [chatmsg_fromusertype] INTEGER");
				}
				if (!DbUtil.columnExists(db, "im_chatmsg", "chatmsg_tousertype")) {
					db.execSQL("ALTER TABLE im_chatmsg ADD [chatmsg_tousertype] INTEGER");
				}
				// 中介消息
				db.execSQL("CREATE TABLE IF NOT EXISTS [im_chatmsg_merchant] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [chatmsg_userId] INTEGER, "
						+ "[chatmsg_content] NVARCHAR, [chatmsg_date] NVARCHAR, [chatmsg_type] INTEGER, "
						+ "[chatmsg_contentType] INTEGER, "
						+ "[chatmsg_status] INTEGER, [chatmsg_progress] INTEGER,"
						+ " [chatmsg_fromJid] NVARCHAR, [chatmsg_toJid] NVARCHAR, [chatmsg_xPacketId] NVARCHAR,"
						+ " [chatmsg_chatType] INTEGER, [chatmsg_voiceTime] INTEGER, [chatmsg_videoimage] NVARCHAR,"
						+ " [chatmsg_fromusertype] INTEGER, [chatmsg_tousertype] INTEGER);");

				break;
			// Step 7 to 8: adds the flag column to historyrecord.
			case 7:
				if (!DbUtil.columnExists(db, "historyrecord", "flag")) {
					db.execSQL("ALTER TABLE historyrecord ADD [flag] INTEGER");
				}
				break;
			// Step 8 to 9: creates the auth table. auth_Id is a plain INTEGER PRIMARY KEY without
			// AUTOINCREMENT, so it aliases SQLite's rowid.
			case 8:
				db.execSQL("CREATE TABLE IF NOT EXISTS [auth] ([auth_Id] INTEGER NOT NULL PRIMARY KEY, [auth_moduleId] INTEGER, "
						+ "[auth_name] NVARCHAR, [auth_moduleName] NVARCHAR);");
				break;
			// Step 9 to 10: adds birthday, age and constellation to contacts.
			case 9:
				// 联系人
				if (!DbUtil.columnExists(db, "im_contact", "contact_birthday")) {
					db.execSQL("ALTER TABLE im_contact ADD [contact_birthday] NVARCHAR");
				}
				if (!DbUtil.columnExists(db, "im_contact", "contact_age")) {
					db.execSQL("ALTER TABLE im_contact ADD [contact_age] INTEGER");
				}
				if (!DbUtil.columnExists(db, "im_contact", "contact_constellation")) {
					db.execSQL("ALTER TABLE im_contact ADD [contact_constellation] NVARCHAR");
				}
				break;
			// A version with no case, such as 0 or anything from 10 upward, sets version to
			// newVersion. The loop's increment then ends the loop, so any later steps are skipped.
			default:
				version = newVersion;
			}
		}
	}
}
