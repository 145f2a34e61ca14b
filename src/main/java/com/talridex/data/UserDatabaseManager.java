/*
 * Lazily obtains a DatabaseManager keyed by the logged-in user's id the first time getInstance is
 * called. Unlike OtherMessageDao, it does not rebuild itself when the user changes. release only
 * drops the cached instance, so the next getInstance call fetches a helper for whoever is logged
 * in then.
 */
package com.talridex.data;

import android.content.Context;

import com.talridex.entity.LoginSuccessInfo;

/**
 * 数据库
 *
 */
public class UserDatabaseManager {
    private static UserDatabaseManager instance=null;
    private static com.talridex.db.DatabaseManager helper=null;

    private UserDatabaseManager(Context context){
        String databasefileName= String.valueOf(LoginSuccessInfo.getInstance(context).getUserId());
        helper=com.talridex.db.DatabaseManager.getInstance(context, (databasefileName.equals("0")?LoginSuccessInfo.getInstance(context).getUserId()+"":databasefileName));
    }

    public static UserDatabaseManager getInstance(Context context){
        if (null==instance) {
            instance=new UserDatabaseManager(context);
        }
        return instance;
    }
    /**
     * The static helper is not cleared here. Only the instance reference is reset.
     */
    public void release(){
        if(instance!=null){
            instance=null;
        }
    }
}
