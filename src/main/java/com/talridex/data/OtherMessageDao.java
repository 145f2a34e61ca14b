/*
 * Stores and queries rows of the im_othermsg table in a database chosen by the logged-in user's
 * id. getInstance hands out one shared instance and rebuilds it whenever that id changes. Every
 * method then routes through the shared DatabaseSession with autoClose false, so the database is
 * closed after each call. The lookup methods build "where key=? and key=?" clauses from parallel
 * key and value arrays and sort newest first by other_time. Each of findFirst, findAll and
 * findPage uses its own mapper. save relies on findFirst and deleteByColumn to replace an older
 * row before inserting.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 其他消息表的存取
 */
public class OtherMessageDao {
    /**
     * Together with userKey, this tracks which user the cached instance and helper belong to.
     */
    private static OtherMessageDao instance=null;
    private static DatabaseManager helper =null;
    private static String userKey=null;


    private OtherMessageDao(Context context){
        String databasefileName= String.valueOf(LoginSuccessInfo.getInstance(context).getUserId());
        // Both branches pass the same user id string to DatabaseManager.getInstance, so the helper
        // follows the current user.
        helper= DatabaseManager.getInstance(context,(databasefileName.equals("0")?LoginSuccessInfo.getInstance(context).getUserId()+"":databasefileName));
    }

    public static OtherMessageDao getInstance(Context context){
        String key=String.valueOf(LoginSuccessInfo.getInstance(context).getUserId());
        // A different user id, for example after switching accounts, forces a new instance and
        // helper.
        if(null==instance||!key.equals(userKey)){
            instance=new OtherMessageDao(context);
            userKey=key;
        }
        return instance;
    }

    /**
     * 保存
     */
    public synchronized long save(IMOtherMsg msg){
        if(msg==null){
            return -1;
        }
        IMOtherMsg a = findFirst(new String[]{"other_from","other_type"},
                new String[]{msg.getFrom(), msg.getType()+""});
        if(null!=a){
            deleteByColumn("id",a.getId()+"");
        }
        DatabaseSession session=DatabaseSession.getInstance(helper,false);
        ContentValues values=new ContentValues();
        // Title, content, recipient and sender are only written when StringUtil.isPresent accepts
        // them. Otherwise the column is simply left out of the insert.
        if(StringUtil.isPresent(msg.getTitle())){
            values.put("other_title", StringUtil.orEmpty(msg.getTitle()));
        }
        if(StringUtil.isPresent(msg.getContent())){
            values.put("other_content", StringUtil.orEmpty(msg.getContent()));
        }
        if(StringUtil.isPresent(msg.getTo())){
            values.put("other_to", StringUtil.orEmpty(msg.getTo()));
        }
        if(StringUtil.isPresent(msg.getFrom())){
            values.put("other_from", StringUtil.orEmpty(msg.getFrom()));
        }
        values.put("other_type", msg.getType());
        values.put("other_status", msg.getStatus());
        values.put("other_time", msg.getTime());
        values.put("other_count", msg.getCount());
        values.put("other_contacttype", msg.getContactType());
        values.put("other_userInfoId", msg.getUserInfoId());
        values.put("other_headUrl", msg.getHeadUrl());
        return session.insert("im_othermsg", values);
    }
    /**
     * 多条件数据更新
     * @param msg 对应更新的数据
     * @param key 条件字段
     * @param value 条件值
     */
    public synchronized void updateWhere(IMOtherMsg msg, String[] key, String[] value){
        // The where clause is joined from the keys, for example "other_from=? and other_type=?",
        // and the values are bound in the same positions. Key names are pasted into the SQL text,
        // so they must be column names. Content is always written, through orEmpty, while title,
        // recipient and sender are skipped when not present.
        if(null==msg||key.length<=0||value.length<=0){
            return ;
        }
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < key.length; i++) {
            if(i==0){
                sb.append(key[i]+"=?");
            }else{
                sb.append(" and "+key[i]+"=?");
            }
        }
        DatabaseSession session=DatabaseSession.getInstance(helper,false);
        ContentValues values=new ContentValues();
        if(StringUtil.isPresent(msg.getTitle())){
            values.put("other_title", StringUtil.orEmpty(msg.getTitle()));
        }
        if(StringUtil.isPresent(msg.getTo())){
            values.put("other_to", StringUtil.orEmpty(msg.getTo()));
        }
        if(StringUtil.isPresent(msg.getFrom())){
            values.put("other_from", StringUtil.orEmpty(msg.getFrom()));
        }
        values.put("other_content", StringUtil.orEmpty(msg.getContent()));
        values.put("other_type", msg.getType());
        values.put("other_status", msg.getStatus());
        values.put("other_time", msg.getTime());
        values.put("other_count", msg.getCount());
        values.put("other_contacttype", msg.getContactType());
        values.put("other_userInfoId", msg.getUserInfoId());
        values.put("other_headUrl", msg.getHeadUrl());
        session.update("im_othermsg", values, sb.toString(), value);
    }

    /**
     * 消息清空未读
     */
    public synchronized void clearUnread(){
        DatabaseSession session=DatabaseSession.getInstance(helper,false);
        ContentValues values=new ContentValues();
        values.put("other_status", 0);
        session.update("im_othermsg", values, "other_type=?", new String[]{"1"});
    }


    /**
     * 多条件取最新的一条数据
     */
    public synchronized IMOtherMsg findFirst(String[] key, String[] value){
       if(key.length==value.length){
            StringBuilder sb=new StringBuilder();
            sb.append("select * from im_othermsg");
            for (int i = 0; i < key.length; i++) {
                if(i==0){
                    sb.append(" where "+key[i]+"=?");
                }else{
                    sb.append(" and "+key[i]+"=?");
                }
            }
            sb.append(" order by other_time desc");
            return (IMOtherMsg) DatabaseSession.getInstance(helper,false).queryOne(new OtherMsgFirstMapper(this), sb.toString(), value);
        }
        return null;
    }

    /**
     *
     * 按时间顺序取
     */
    public synchronized List<IMOtherMsg> findAll(String[] key, String[] value){
        if(key.length==value.length){
            StringBuilder sb=new StringBuilder();
            sb.append("select * from im_othermsg");
            for (int i = 0; i < key.length; i++) {
                if(i==0){
                    sb.append(" where "+key[i]+"=?");
                }else{
                    sb.append(" and "+key[i]+"=?");
                }
            }
            sb.append(" order by other_time desc");
            return DatabaseSession.getInstance(helper,false).queryList(new OtherMsgListMapper(this), sb.toString(), value);
        }
        return null;
    }

    /**
     * 按范围取
     *
     */
    public synchronized List<IMOtherMsg> findPage(String[] key, String[] value, int index, int pagesize){
        if(key.length==value.length){
            StringBuilder sb=new StringBuilder();
            sb.append("select * from im_othermsg");
            for (int i = 0; i < key.length; i++) {
                if(i==0){
                    sb.append(" where "+key[i]+"=?");
                }else{
                    sb.append(" and "+key[i]+"=?");
                }
            }
            sb.append(" order by other_time desc");
            return DatabaseSession.getInstance(helper, false).queryPage(new OtherMsgPageMapper(this), sb.toString(), value, index, pagesize);
        }
        return null;
    }

    /**
     * Returns -1 without touching the table when key or value is blank. Otherwise it returns the
     * number of rows deleted. The key is pasted into the clause and the value is bound.
     */
    public synchronized int deleteByColumn(String key, String value) {
        if(StringUtil.isBlank(key)||StringUtil.isBlank(value)){
            return -1;
        }
        return DatabaseSession.getInstance(helper, false).delete("im_othermsg", key + "=?", new String[]{value});
    }

}
