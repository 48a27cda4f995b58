/*
 * Persists download tasks in one SQLite table and maps its rows to DownloadTaskData.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is below
 * DB_VERSION. Each public method opens the writable database and runs one delete, update or query,
 * filtered by gameid, by status, or not at all, and closes any cursor it opened. The schema does
 * not make gameid unique, so updates and deletes touch every matching row, while findDownloadData
 * keeps only the first.
 */
package com.orange.embedded.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alletec.net.db.DownloadTaskData;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载内容数据保存
 */
public class PeldeRiaDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "wufunpay_database.db" ;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases when it next opens
     * them.
     */
    public static final int DB_VERSION = 2 ;
    public static final String TABLE_NAME = "downloadGameTable" ;
    public static final String DOWNLOADURL = "downloadurl" ;
    public static final String DOWNLOADPATH = "downloadpath" ;
    public static final String STATUS = "status" ;
    public static final String PROGRESS = "progress" ;
    public static final String GAMEID = "gameid" ;
    public static final String PACKAGENAME = "packagename" ;
    /**
     * Opens the fixed DB_NAME at DB_VERSION with the default cursor factory. The other
     * constructors let callers choose the name and version, and so which onCreate or onUpgrade
     * path runs.
     */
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
        //唯一标识 gameid 下载地址 下载路径 包名 状态 进度
        String sql = "create table "+TABLE_NAME+"(_id integer primary key autoincrement, "+GAMEID+" varchar, "+DOWNLOADURL+" varchar,"+DOWNLOADPATH+" varchar,"+PACKAGENAME+" varchar,"+STATUS+" varint,"+PROGRESS+" varint)";
        // _id is the only key, and gameid has no unique constraint. By SQLite affinity rules a
        // declared type containing INT, such as varint, gives status and progress INTEGER
        // affinity.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database is dropped and rebuilt, which loses every stored task. An
        // upgrade from any other older version leaves the table unchanged.
        if(oldVersion==1){
            String sql = "drop table if exists "+TABLE_NAME;
            db.execSQL(sql);
            onCreate(db);
        }
    }

    /**
     * 删除任务
     * @param gameid String
     */
    public void deletTask(String gameid) {
        SQLiteDatabase db = getWritableDatabase();
        String whereCause = GAMEID + " = ? ";
        String[] params = {gameid};
        // The gameid is bound to the placeholder, and every row with that value is deleted. An
        // unknown gameid deletes nothing and raises no error.
        db.delete(TABLE_NAME, whereCause, params);
    }

    /**
     * 通过gameid查找任务
     * @param gameid String
     * @return
     */
    public DownloadTaskData findDownloadData(String gameid){
        SQLiteDatabase db = getWritableDatabase();
        String whereCause = GAMEID + " = ? ";
        String params[] = {gameid};
        // Only five columns are selected. The returned object's gameid is set from the argument,
        // not read back from the row.
        Cursor cursor = db.query(TABLE_NAME, new String[]{DOWNLOADURL,DOWNLOADPATH,PACKAGENAME,STATUS,PROGRESS}, whereCause, params, null, null, null);
        int of_url = cursor.getColumnIndex(DOWNLOADURL);
        int of_path = cursor.getColumnIndex(DOWNLOADPATH);
        int of_packagename = cursor.getColumnIndex(PACKAGENAME);
        int of_status = cursor.getColumnIndex(STATUS);
        int of_progress = cursor.getColumnIndex(PROGRESS);
        // The body returns on the first row, so with duplicate gameid rows only the first one
        // SQLite yields is used. With no row, the loop is skipped, the cursor is closed below and
        // null is returned.
        while (cursor.moveToNext()){
            DownloadTaskData taskData = new DownloadTaskData();
            taskData.setDownloadurl(cursor.getString(of_url));
            taskData.setDownloadpath(cursor.getString(of_path));
            taskData.setStatus(cursor.getInt(of_status));
            taskData.setProgress(cursor.getInt(of_progress));
            taskData.setPackagename(cursor.getString(of_packagename));
            taskData.setGameid(gameid);
            cursor.close();
            return taskData;
        }
        cursor.close();
        return null;
    }

    /**
     * 通过状态(完成下载还没安装，安装出问题的)查找任务
     * @return
     */
    public int findStayInstallNumber(){
        SQLiteDatabase db = getWritableDatabase();
        String whereCause = STATUS + " = ? ";
        // The status is bound as the text "11". Because the column has INTEGER affinity, SQLite
        // converts the bound text before comparing, so rows stored with integer 11 match.
        String params[] = {"11"};
        Cursor cursor = db.query(TABLE_NAME,  new String[]{GAMEID,DOWNLOADURL,DOWNLOADPATH,PACKAGENAME,STATUS,PROGRESS}, whereCause, params, null, null, null);
        int of_url = cursor.getColumnIndex(DOWNLOADURL);
        int of_path = cursor.getColumnIndex(DOWNLOADPATH);
        int of_packagename = cursor.getColumnIndex(PACKAGENAME);
        int of_gameid = cursor.getColumnIndex(GAMEID);
        int of_progress = cursor.getColumnIndex(PROGRESS);
        List<DownloadTaskData> data = new ArrayList<>();
        while (cursor.moveToNext()){
            DownloadTaskData taskData = new DownloadTaskData();
            taskData.setDownloadurl(cursor.getString(of_url));
            taskData.setDownloadpath(cursor.getString(of_path));
            taskData.setStatus(11);
            taskData.setProgress(cursor.getInt(of_progress));
            taskData.setPackagename(cursor.getString(of_packagename));
            taskData.setGameid(cursor.getString(of_gameid));
            data.add(taskData);
        }
        cursor.close();
        // The result is the number of matching rows, for example 3 when three tasks have status
        // 11, and 0 when none do.
        return data.size();
    }

    /**
     * 修改任务进度
     * @param gameid String
     * @param progress int
     */
    public void updateDownloadTaskProgress(String gameid, int progress) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PROGRESS, progress);
        String whereCause = GAMEID + "= ? ";
        String[] params = {gameid};
        // Only the progress column changes, on every row with this gameid. If no row matches,
        // nothing is inserted and no error is raised.
        db.update(TABLE_NAME, values, whereCause, params);
    }

    /**
     * 修改任务状态
     * @param gameid String
     * @param stats int
     */
    public void updateDownloadTaskStatus(String gameid, int stats) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, stats);
        String whereCause = GAMEID + "= ? ";
        String[] params = {gameid};
        // The status is stored exactly as given. Within this class only the value 11 is
        // interpreted, by findStayInstallNumber.
        db.update(TABLE_NAME, values, whereCause, params);
    }

    /**
     * 查找所有任务
     * @return
     */
    public List<DownloadTaskData> findAllTask() {
        SQLiteDatabase db = getWritableDatabase();
        // Null columns and selection read every column of every row, in SQLite's default order.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int of_url = cursor.getColumnIndex(DOWNLOADURL);
        int of_path = cursor.getColumnIndex(DOWNLOADPATH);
        int of_packagename = cursor.getColumnIndex(PACKAGENAME);
        int of_status = cursor.getColumnIndex(STATUS);
        int of_progress = cursor.getColumnIndex(PROGRESS);
        int of_gameid = cursor.getColumnIndex(GAMEID);
        List<DownloadTaskData> taskList = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadTaskData taskData = new DownloadTaskData();
            taskData.setDownloadurl(cursor.getString(of_url));
            taskData.setDownloadpath(cursor.getString(of_path));
            taskData.setStatus(cursor.getInt(of_status));
            taskData.setProgress(cursor.getInt(of_progress));
            taskData.setGameid(cursor.getString(of_gameid));
            taskData.setPackagename(cursor.getString(of_packagename));
            taskList.add(taskData);
        }
        cursor.close();
        // An empty table gives an empty list, never null.
        return taskList;
    }
}
