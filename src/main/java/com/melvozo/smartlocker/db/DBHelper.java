/*
 * Keeps one SQLite file under the device data directory behind a singleton whose public methods,
 * apart from createDB and deleteDB, are synchronized. initDB makes the folder and an empty
 * database file when either is missing. execSQL opens the file read-write, runs one statement and
 * closes it again. rawQuery opens it the same way but leaves it open for the returned cursor until
 * closeDB or the next execSQL closes it.
 */
package com.melvozo.smartlocker.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.melvozo.smartlocker.utils.FileUtils;
import com.melvozo.smartlocker.utils.LogUtils;

public class DBHelper
{
	private static DBHelper instance = null;
	/**
	 * With a data directory of /data, strDBFile becomes
	 * /data/data/com.melvozo.smartlocker/smartlocker/db.db3.
	 */
	String strDataPath =  Environment.getDataDirectory().getPath() + "/data/com.melvozo.smartlocker";
	String strAppName = new String("/smartlocker");
	String strAppPath = strDataPath + strAppName;
	String strDBName = new String("/db.db3");
	String strDBFile = strAppPath + strDBName;	
	SQLiteDatabase db;
	boolean bOpenDB = false;
	
	private DBHelper(){
	}
	public static synchronized DBHelper getInstance()
	{
		if(instance == null)
			instance = new DBHelper();
		return instance;
	}
	
	// 数据库初始化
	public synchronized boolean initDB()
	{
		if( !checkDB() )
			return false;
		return true;
	}
	// 检查数据库文件是否存在
	private boolean checkDB(){
		// Returns false only when the folder is missing and cannot be made, or when a new file
		// cannot be created.
		if(!FileUtils.pathIsExists(strAppPath)){
			if( !FileUtils.createPath(strAppPath) )return false;
		}	
		if( FileUtils.fileIsExists(strDBFile) )return true;
		else return createDB();			 
	}
	public boolean deleteDB(){
		if( FileUtils.fileIsExists( strDBFile) )
			return FileUtils.deleteFile(strDBFile);
		return true;
	}
	// 创建数据库文件
	public boolean createDB(){
		// openOrCreateDatabase writes the empty file; it is closed at once, and later access goes
		// through openDB.
		db = SQLiteDatabase.openOrCreateDatabase(strDBFile, null); 
		if(db.isOpen() == false) return false;
		db.close();
		return true;
	}
		
	private boolean openDB(){
		// Reuses a handle that is already open; unlike createDB, it fails when the file is missing
		// rather than creating one.
		if(!bOpenDB){
			if(!FileUtils.fileIsExists(strDBFile)) return false;
			
			db = SQLiteDatabase.openDatabase(strDBFile, null,SQLiteDatabase.OPEN_READWRITE);
			if(db.isOpen() == false) return false;
		}
		bOpenDB = true;
		return true;
	}
	public synchronized boolean closeDB(){
		if( bOpenDB ) db.close();
		bOpenDB = false;
		return true;
	}
	public synchronized boolean execSQL(String sql){
		if(!openDB()){
			closeDB();
			return false;
		}
		try{
			db.execSQL(sql);
		}catch(SQLException e){
			String error = "[Error][execSQL][" + sql + "][" + e.getMessage() + "]";
			Log.i("[Error]", error);
			LogUtils.appendLog(error);
			closeDB();
			return false;
		}
		closeDB();
		return true;	
	}
	/**
	 * The cursor reads from db, so db is left open here. If the open fails or the SQL raises an
	 * error, the result is the QueryEntity as newly built.
	 */
	public synchronized QueryEntity rawQuery(String sql){
		QueryEntity rel = new QueryEntity();
		
		if(!openDB()){
			closeDB();
			return rel;
		}
		try{
			Cursor c = db.rawQuery(sql, null);
			if(c!=null){
				rel.hasData = true;
				rel.cursor = c;
				rel.rowCount = c.getCount();
			}
		}catch(SQLException e){
			String error = "[Error][execSQL][" + sql + "][" + e.getMessage() + "]";
			Log.i("[Error]", error);
			LogUtils.appendLog(error);
		}
		return rel;	
	}
	
}
