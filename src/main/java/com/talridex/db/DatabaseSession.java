/*
 * Wraps SQLiteDatabase calls for insert, update, delete, existence checks and mapped queries
 * behind one shared object. Callers obtain it through getInstance, which overwrites the helper and
 * autoClose settings on that same object. Each operation opens the database through the helper's
 * getDatabase. When autoClose is false it calls closeCursor in finally, which closes both the
 * database and any cursor. Most write methods catch exceptions and return a default, while
 * queryOne and queryPage let them propagate after closing.
 */
package com.talridex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库打开、关闭操作
 *
 */
public class DatabaseSession {
    /**
     * Column used as the key by deleteByKey and updateByKey.
     */
    protected  String primaryKey= "id";
    private DatabaseManager helper;
    private boolean autoClose=false;
    /**
     * The single shared session. Every getInstance call reconfigures this one object, so the last
     * caller's helper and autoClose apply to all holders.
     */
    private static DatabaseSession instance=new DatabaseSession();;
    /**
     * Holds the database opened by the latest operation so that closeCursor can close it.
     */
    private SQLiteDatabase database=null;
    private DatabaseSession(){

    }

    private DatabaseSession configure(DatabaseManager helper, boolean autoClose){
        this.helper=helper;
        this.autoClose=autoClose;
        return this;
    }

    /**
     * Returns the shared object after setting its helper and autoClose. No new session is created.
     */
    public static DatabaseSession getInstance(DatabaseManager databaseManager, boolean autoClose){
        return instance.configure(databaseManager,autoClose);
    }

    public void reset(){
        this.helper=null;
        this.autoClose=false;
    }


    /**
     * update insert delete
     */
    public synchronized void execSQL(String sql){
        // Exceptions are printed and swallowed, so a failed statement is silent to the caller.
        try {
            this.database=helper.getDatabase();
            database.execSQL(sql);
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(!autoClose){
                closeCursor(null);
            }
        }
    }




    /**
     * 插入操作
     * */
    public synchronized long insert(String table,ContentValues values){
        try {
            this.database = helper.getDatabase();
            return database.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();;
        } finally {
            if(!autoClose){
                closeCursor(null);
            }
        }
        return 0;
    }



    /**
     * Deletes rows where key equals value and returns the count. It returns 0 if the delete threw.
     * The key is pasted into the clause.
     */
    public synchronized int deleteByValue(String table, String key, String value) {
        int i=0;
        try {
            database = helper.getDatabase();
            i = database.delete(table, key+"=?", new String[]{value});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(!autoClose){
                closeCursor(null);
            }
        }
        return i;
    }

    public synchronized int delete(String table, String whereClause, String[] args) {
        int i=0;
        try {
            database = helper.getDatabase();
            i= database.delete(table, whereClause, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(!autoClose){
                closeCursor(null);
            }
        }
        return i;
    }

    /**
     * Deletes by the primaryKey column, "id" by default.
     */
    public synchronized int deleteByKey(String table,String value) {
        int i=0;
        try {
            database = helper.getDatabase();
            i = database.delete(table, primaryKey + "=?", new String[] { value });
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(!autoClose){
                closeCursor(null);
            }
        }
        return i;
    }

    /**
     *
     * 更新操作
     *
     * **/
    public synchronized int updateByKey(String table,String value,ContentValues values){
        int i=0;
        try {
            database = helper.getDatabase();
            i=database.update(table, values, primaryKey + "=?", new String[] { value });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(!autoClose){
                closeCursor(null);
            }
        }
        return i;
    }

    /**
     * where and args follow SQLiteDatabase.update: each "?" in where is filled from args in order.
     * Returns 0 if an exception was caught.
     */
    public synchronized int update(String table,ContentValues values,String where,String[] args){
        try {
            database = helper.getDatabase();
            return database.update(table, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(!autoClose){
                closeCursor(null);
            }
        }
        return 0;
    }


    /**
     *
     *
     * 判断是否存在某条Id对应的记录
     * */
    public synchronized  Boolean existsByKey(String table,String key,String value){
       StringBuilder sb=new StringBuilder();
        sb.append("SELECT COUNT(*) FROM "+table+" WHERE "+key+" =?");
        try {
            return exists(sb.toString(), new String[]{value});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(!autoClose){
                closeCursor(null);
            }
        }
        return null;
    }

    /*
     *
     * 按SQL判断
     *
     * */

    public synchronized  Boolean exists(String sql, String[] selectionArgs) {
        Boolean res=null;
        Cursor cursor = null;
        try{
            database = helper.getDatabase();
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                res = cursor.getInt(0) > 0 ? true : false;
            }else{
                res=false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(!autoClose){
                closeCursor(cursor);
            }
        }
        return res;
    }

    /**
     *
     * 按SQL，取单条记录
     *
     * **/
    public synchronized<T> T queryOne(RowMapper<T> rowMapper, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        T t=null;
        try {
            database = helper.getDatabase();
            cursor = database.rawQuery(sql, selectionArgs);
            if(cursor.moveToFirst()){
                t=rowMapper.mapRow(cursor, cursor.getCount());
            }
        } finally {
            if(!autoClose){
                closeCursor(cursor);
            }
        }
        return t;
    }

    /**
     *
     * 按SQL，取多条记录
     *
     * **/
    public synchronized <T> List<T> queryList(RowMapper<T> rowMapper, String sql,String[] selectionArgs){
        Cursor cursor=null;
        List<T> ts=null;
        try{

            database=helper.getDatabase();
            cursor=database.rawQuery(sql, selectionArgs);
            ts=new ArrayList<T>();
            while(cursor.moveToNext()){
                ts.add(rowMapper.mapRow(cursor, cursor.getPosition()));
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
        }finally {
            if(!autoClose){
                closeCursor(cursor);
            }
        }
        return ts;
    }


    /**
     *
     * 根据正确的排序语句查找
     * 为防止sql注入，此函数使用时需要注意
     *
     * ***/
    public synchronized <T> List<T> queryPage(RowMapper<T> rowMapper, String sql,int beginR,int endR){
        return queryPage(rowMapper, sql, new String[0], beginR, endR);
    }

    /**
     *
     * 按SQL及条件参数分页查找
     *
     * ***/
    public synchronized <T> List<T> queryPage(RowMapper<T> rowMapper, String sql,String[] selectionArgs,int beginR,int endR){
        Cursor cursor=null;
        try{
            database=helper.getDatabase();
            sql=sql+" limit ?,?";
            String[] args=new String[(selectionArgs==null?0:selectionArgs.length)+2];
            if(selectionArgs!=null){
                System.arraycopy(selectionArgs,0,args,0,selectionArgs.length);
            }
            args[args.length-2]=String.valueOf(beginR);
            args[args.length-1]=String.valueOf(endR);
            cursor=database.rawQuery(sql,args);
            List<T> ts=new ArrayList<T>();
            while(cursor.moveToNext()){
                ts.add(rowMapper.mapRow(cursor, cursor.getPosition()));
            }
            return ts;
        }finally {
            if(!autoClose){
                closeCursor(cursor);
            }
        }
    }

    /**
     * Closes the database held from the last operation and then the cursor, if any. Passing null
     * therefore still closes the database.
     */
    public void closeCursor(Cursor cursor) {
        if(database!=null){
            database.close();
        }
        if(cursor!=null){
            cursor.close();
        }
    }
}
