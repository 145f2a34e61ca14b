/*
 * Turns one im_contact cursor row into an IMUser, reading each column under the name
 * ContactDao.saveUser writes it with; ContactDao.getAllUsers uses it as the row mapper for its
 * queryList call.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMUser;

//将表数据转换成对象的类
class ContactCursorMapper implements RowMapper {
    final ContactDao contactDao;

    ContactCursorMapper(ContactDao contactDao) {
        this.contactDao = contactDao;
    }

    @Override
    public Object mapRow(Cursor cursor, int position) {
        return readUser(cursor, position);
    }

    /**
     * Columns are looked up by name for each row, so renaming a column in saveUser or updateUser
     * means changing it here too; getColumnIndex gives -1 for an unknown name and the following
     * get call then fails.
     */
    public IMUser readUser(Cursor cursor, int position) {
        IMUser user = new IMUser();
        // The id column holds the user id that saveUser stores explicitly.
        user.setUserId(cursor.getInt(cursor.getColumnIndex("id")));
        user.setUserInfoId(cursor.getInt(cursor.getColumnIndex("contact_userInfoId")));
        user.setJid(cursor.getString(cursor.getColumnIndex("contact_jid")));
        user.setName(cursor.getString(cursor.getColumnIndex("contact_name")));
        user.setNickName(cursor.getString(cursor.getColumnIndex("contact_nickName")));
        user.setHeadImage(cursor.getString(cursor.getColumnIndex("contact_headImage")));
        user.setCity(cursor.getString(cursor.getColumnIndex("contact_city")));
        user.setPhone(cursor.getString(cursor.getColumnIndex("contact_phone")));
        user.setSex(cursor.getInt(cursor.getColumnIndex("contact_sex")));
        user.setSignature(cursor.getString(cursor.getColumnIndex("contact_signature")));
        user.setUserType(cursor.getInt(cursor.getColumnIndex("contact_userType")));
        user.setBackgroundImage(cursor.getString(cursor.getColumnIndex("contact_backgroundImage")));
        // Subscription type is not a stored column; every contact read back gets 3.
        user.setSubscriptionType(3);
        user.setBirthday(cursor.getString(cursor.getColumnIndex("contact_birthday")));
        user.setAge(cursor.getInt(cursor.getColumnIndex("contact_age")));
        user.setConstellation(cursor.getString(cursor.getColumnIndex("contact_constellation")));

        return user;
    }
}
