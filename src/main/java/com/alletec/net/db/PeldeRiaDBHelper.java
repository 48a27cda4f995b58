/*
 * Stores download tasks in a single SQLite table, with rows matched by the gameid column for
 * updates, deletes and lookups. onCreate builds the table, and onUpgrade rebuilds it when coming
 * from version 1, which drops the old rows. Each query and update method opens the writable
 * database through the helper. The query methods map cursor rows onto DownloadTaskData objects and
 * close the cursor before returning. findStayInstallNumber counts the rows whose status is 11.
 */
package com.alletec.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alletec.net.download.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

public class PeldeRiaDBHelper extends android.database.sqlite.SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run on databases already created with a lower version.
     */
    public static final int  DB_VERSION = 2;
    public static final String TABLE_NAME = "downloadGameTable";
    public static final String DB_NAME = "wufunpay_database.db";
    public static final String DOWNLOADURL = "downloadurl";
    public static final String DOWNLOADPATH = "downloadpath";
    public static final String PACKAGENAME = "packagename";
    public static final String GAMEID = "gameid";
    public static final String STATUS = "status";
    public static final String PROGRESS = "progress";

    public PeldeRiaDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public PeldeRiaDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    public PeldeRiaDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        String sql = "create table "+TABLE_NAME+"(_id integer primary key autoincrement, "+GAMEID+" varchar, "+DOWNLOADURL+" varchar,"
                +DOWNLOADPATH+" varchar,"+PACKAGENAME+" varchar,"+STATUS+" varint,"+PROGRESS+" varint)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 rebuilds the table, and that loses every stored task; any
        // other old version leaves the table as it is.
        if(oldVersion == 1)
        {
            db.execSQL("drop table if exists "+TABLE_NAME);
            onCreate(db);
        }
    }

    public void updateDownloadTaskStatus(String gameid,int status){
        ContentValues values = new ContentValues();
        values.put(STATUS,status);
        // Updates every row whose gameid matches; if no row matches, nothing changes and no error
        // is raised.
        getWritableDatabase().update(TABLE_NAME,values,GAMEID+"= ? ",new String[]{gameid});
    }
    public void updateDownloadTaskProgress(String gameid,int progress){
        ContentValues values = new ContentValues();
        values.put(PROGRESS,progress);
        getWritableDatabase().update(TABLE_NAME,values,GAMEID+"= ? ",new String[]{gameid});
    }
    public List<DownloadTaskData> findAllTask(){
        // Reads every row with every column.
        Cursor cursor = getWritableDatabase().query(TABLE_NAME,null,null,null,null,null,null);
        //SQLiteDatabase.query --> 游标
        //游标 1:来源于数据库 2:查询结果
        List<DownloadTaskData> datas = new ArrayList();
        DownloadTaskData data;
        // Column indexes are looked up once before the loop, since every row has the same layout.
        int downloadGameIDindex = cursor.getColumnIndex(GAMEID);
        int downloadurlindex =  cursor.getColumnIndex(DOWNLOADURL);
        int downloadpathindex = cursor.getColumnIndex(DOWNLOADPATH);
        int downloadpackagenameindex = cursor.getColumnIndex(PACKAGENAME);
        int downloadstatusindex = cursor.getColumnIndex(STATUS);
        int downloadprogressindex = cursor.getColumnIndex(PROGRESS);

        // An empty table gives an empty list, never null.
        while (cursor.moveToNext()){
            data = new DownloadTaskData();
            data.setDownloadurl(cursor.getString(downloadurlindex));
            data.setDownloadpath(cursor.getString(downloadpathindex));
            data.setStatus(cursor.getInt(downloadstatusindex));
            data.setProgress(cursor.getInt(downloadprogressindex));
            data.setGameid(cursor.getString(downloadGameIDindex));
            data.setPackagename(cursor.getString(downloadpackagenameindex));
            datas.add(data);
        }
        cursor.close();

        return datas;
    }
    public void deletTask(String gameid){
         // Removes every row with this gameid.
         getWritableDatabase().delete(TABLE_NAME,GAMEID+" = ? ",new String[]{gameid});
    }
    //SQLiteDatabase.query(table, projection(上下文关系要用到的字段,可以含where中的参数), selection(查询的条件), args, group, having, order(排序));
    public DownloadTaskData findDownloadData(String gameid){
        SQLiteDatabase database = getWritableDatabase();
        // Selects five columns, and gameid is not among them, so the returned object takes its
        // gameid from the argument instead.
        Cursor cursor = database.query(TABLE_NAME,new String[]{DOWNLOADURL,DOWNLOADPATH,PACKAGENAME,STATUS,PROGRESS},GAMEID+" = ? ",new String[]{gameid},null,
                        null,null);
        DownloadTaskData data = null;

        int downloadurlindex =  cursor.getColumnIndex(DOWNLOADURL);
        int downloadpathindex = cursor.getColumnIndex(DOWNLOADPATH);
        int downloadpackagenameindex = cursor.getColumnIndex(PACKAGENAME);
        int downloadstatusindex = cursor.getColumnIndex(STATUS);
        int downloadprogressindex = cursor.getColumnIndex(PROGRESS);

        // Only the first matching row is read; with no match the method returns null.
        if(cursor.moveToNext()){
            data = new DownloadTaskData();
            data.setDownloadurl(cursor.getString(downloadurlindex));
            data.setDownloadpath(cursor.getString(downloadpathindex));
            data.setStatus(cursor.getInt(downloadstatusindex));
            data.setProgress(cursor.getInt(downloadprogressindex));
            data.setPackagename(cursor.getString(downloadpackagenameindex));
            data.setGameid(gameid);
            cursor.close();
            return data;
        }
        cursor.close();
        return data;

    }

    public int findStayInstallNumber(){
        SQLiteDatabase database = getWritableDatabase();
        // Status is passed as the text "11". The column's declared type gives it integer affinity,
        // so SQLite converts the text and it can match the stored integer.
        Cursor cursor = database.query(TABLE_NAME,new String[]{GAMEID,DOWNLOADURL,DOWNLOADPATH,PACKAGENAME,STATUS,PROGRESS},STATUS+" = ? ",new String[]{"11"},null,
                null,null);
        DownloadTaskData data = null;
        int downloadurlindex =  cursor.getColumnIndex(DOWNLOADURL);
        int downloadpathindex = cursor.getColumnIndex(DOWNLOADPATH);
        int downloadpackagenameindex = cursor.getColumnIndex(PACKAGENAME);
        int downloadGameIdindex = cursor.getColumnIndex(GAMEID);
        int downloadProgressindex = cursor.getColumnIndex(PROGRESS);
        List<DownloadTaskData> dataList = new ArrayList();
        while(cursor.moveToNext()){
            data = new DownloadTaskData();
            data.setDownloadurl(cursor.getString(downloadurlindex));
            data.setDownloadpath(cursor.getString(downloadpathindex));
            // Each row read here gets DownloadStatus.STATUS_INSTALAPK as its status instead of the
            // stored value.
            data.setStatus(DownloadStatus.STATUS_INSTALAPK);
            data.setProgress(cursor.getInt(downloadProgressindex));
            data.setPackagename(cursor.getString(downloadpackagenameindex));
            data.setGameid(cursor.getString(downloadGameIdindex));
            dataList.add(data);
        }
        cursor.close();
        // Only the number of built entries is returned; for example, three matching rows give 3.
        return dataList.size();

    }

}
