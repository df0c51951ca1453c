/*
 * Sets up and seeds the locker app's local SQLite schema through the DBHelper singleton, and
 * offers small insert and delete helpers for its tables. init checks the version table first: if
 * it is missing or its stored version is not "1.0.1", the whole database is deleted and recreated
 * before each table is created only where absent. exictTable and getDBVer run queries through
 * rawQuery, then close the cursor and call closeDB before returning. Every helper builds SQL with
 * String.format, escapes text through quote and stamps create_time and update_time with
 * FuncUtils.getNowTime.
 */
package com.melvozo.smartlocker.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.melvozo.smartlocker.utils.FuncUtils;

public class InitDB {

    public static void init(){

        DBHelper.getInstance().initDB();

          // A missing version table is treated like a stale schema, so the database is deleted and
          // recreated before the per-table checks below.
          if(!exictTable("tb_Ver"))
          {
              DBHelper.getInstance().deleteDB();
              DBHelper.getInstance().createDB();
          }
        else
          {
              String ver=getDBVer();
              // getDBVer returns "" when there is no row or the read fails, so an empty version
              // also forces a reset, as does any string other than "1.0.1".
              if(ver.isEmpty() || !ver.equals("1.0.1"))
              {
                  DBHelper.getInstance().deleteDB();
                  DBHelper.getInstance().createDB();
              }
          }

        // Each table is created only when exictTable reports it absent, so tables that already
        // exist keep their rows when the version matches.
        if(!exictTable("tb_Device"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Device);

        if(!exictTable("tb_Box"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Box);

        if(!exictTable("tb_User"))
            DBHelper.getInstance().execSQL("CREATE TABLE IF NOT EXISTS tb_User([id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT, [create_time] DATETIME, [update_time] DATETIME, [status] TINYINT,[nickname]  VARCHAR(64),[pwd] VARCHAR(11),[mobile] VARCHAR(64),[email] VARCHAR(64),[open_id] VARCHAR(128),[card_id] VARCHAR(128),[flag] TINYINT,[remark] VARCHAR(128))");

        if(!exictTable("tb_Order"))
            DBHelper.getInstance().execSQL("CREATE TABLE IF NOT EXISTS tb_Order([id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT, [create_time] DATETIME, [update_time] DATETIME, [order_no] VARCHAR(64), [status] TINYINT,[employee_id] VARCHAR(64),[customer_mobile] VARCHAR(64),[customer_email] DATETIME,[track_no] VARCHAR(64),[dropoff_time] DATETIME,[pickup_time] DATETIME,[pickup_code] VARCHAR(64),[device_no] VARCHAR(64),[box_no] INTEGER)");

        if(!exictTable("tb_Notify"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Notice);

        if(!exictTable("tb_DeliveryPrice"))
            DBHelper.getInstance().execSQL(DBStruct.tb_DeliverPrice);

        if(!exictTable("tb_PickupPrice"))
            DBHelper.getInstance().execSQL(DBStruct.tb_PickupPrice);

        if(!exictTable("tb_DeliveryPrice1"))
            DBHelper.getInstance().execSQL(DBStruct.tb_DeliverPrice1);

        if(!exictTable("tb_PickupPrice1"))
            DBHelper.getInstance().execSQL(DBStruct.tb_PickupPrice1);

        // Seeding happens only on the run that creates tb_Fresh. After the DELETE the table holds
        // exactly 16 rows, controller_no 1 to 16, each with status 0, close_temp 5, open_temp 8
        // and an empty remark.
        if(!exictTable("tb_Fresh")) {
            DBHelper.getInstance().execSQL(DBStruct.tb_Fresh);

            DBHelper.getInstance().execSQL("DELETE  FROM tb_Fresh");

            insertFresh(0,1,5,8,"");
            insertFresh(0,2,5,8,"");
            insertFresh(0,3,5,8,"");
            insertFresh(0,4,5,8,"");
            insertFresh(0,5,5,8,"");
            insertFresh(0,6,5,8,"");
            insertFresh(0,7,5,8,"");
            insertFresh(0,8,5,8,"");
            insertFresh(0,9,5,8,"");
            insertFresh(0,10,5,8,"");
            insertFresh(0,11,5,8,"");
            insertFresh(0,12,5,8,"");
            insertFresh(0,13,5,8,"");
            insertFresh(0,14,5,8,"");
            insertFresh(0,15,5,8,"");
            insertFresh(0,16,5,8,"");
        }

        if(!exictTable("tb_Password"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Password);
        if(!exictTable("tb_Ic"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Ic);
        if(!exictTable("tb_Finger"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Finger);
        if(!exictTable("tb_Code"))
            DBHelper.getInstance().execSQL(DBStruct.tb_Code);
        // tb_Ver is created after all other tables. If a run stops before this point, no version
        // row exists, and the next init resets the database. The "1.0.1" written here is the value
        // the check at the top of init compares against.
        if(!exictTable("tb_Ver"))
        {
            DBHelper.getInstance().execSQL(DBStruct.tb_Ver);
            insertVer("1.0.1");
        }

    }

    /**
     * Drops each listed table that currently exists, one statement at a time. It returns true
     * whatever execSQL reports.
     */
    public static boolean clearTable()
    {
        if(exictTable("tb_Device"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Device");
        if(exictTable("tb_Box"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Box");
        if(exictTable("tb_User"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_User");
        if(exictTable("tb_Order"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Order");
        if(exictTable("tb_Notify"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Notify");
        if(exictTable("tb_DeliveryPrice"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_DeliveryPrice");
        if(exictTable("tb_DeliveryPrice1"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_DeliveryPrice1");
        if(exictTable("tb_PickupPrice"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_PickupPrice");
        if(exictTable("tb_PickupPrice1"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_PickupPrice1");
        if(exictTable("tb_Fresh"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Fresh");
        if(exictTable("tb_Password"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Password");
        if(exictTable("tb_Ic"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Ic");
        if(exictTable("tb_Finger"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Finger");
        if(exictTable("tb_Code"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Code");
        if(exictTable("tb_Ver"))
            DBHelper.getInstance().execSQL("DROP TABLE tb_Ver");
        return true;
    }

    /**
     * Counts sqlite_master entries of type 'table' with this name and returns true only when the
     * count is above zero. The name is escaped through quote. The cursor is closed and closeDB is
     * called on every return path, so callers never hold an open cursor from this check.
     */
    public static boolean exictTable(String tbName)
    {
        String selSql = "select count(*) as Exist from sqlite_master where type='table' and name = "+quote(tbName);
        QueryEntity qe=DBHelper.getInstance().rawQuery(selSql);
        if (qe.hasData && qe.rowCount > 0) {
            Cursor cr = qe.cursor;
            if (cr.moveToFirst()) {
                if(cr.getInt(0)>0){
                    cr.close();
                    DBHelper.getInstance().closeDB();
                    return true;
                }

            }
            cr.close();
        }
        DBHelper.getInstance().closeDB();
        return false;
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any embedded quote, so O'Neil
     * becomes 'O''Neil'. String.valueOf turns a null argument into the text "null", which is then
     * stored as the literal 'null' rather than SQL NULL.
     */
    private static String quote(String value)
    {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }



    /**
     * Returns execSQL's result. The version string is escaped and stored as text.
     */
    public static boolean insertVer(String ver){
        String sql = String.format("INSERT INTO %s (create_time,update_time,ver) VALUES ( '%s', '%s', %s)" ,"tb_Ver",FuncUtils.getNowTime(),FuncUtils.getNowTime(),quote(ver));
        return DBHelper.getInstance().execSQL(sql);
    }

    /**
     * Removes every row from tb_Box and returns true without checking execSQL's result.
     */
    public static boolean deleteBox(){
        DBHelper.getInstance().execSQL("DELETE  FROM tb_Box");
        return true;
    }

    /**
     * All integer columns are formatted with %d and only remark is quoted. The method returns true
     * regardless of whether the insert succeeded.
     */
    public static boolean insertBox(int box_no, int status, int size, int storage, int location,int board_no,int locker_no, int box_type, String remark){
        String sql = String.format("INSERT INTO %s (create_time,update_time,box_no,status,size,storage,location,board_no,locker_no,box_type,remark) VALUES ( '%s','%s',%d,%d,%d,%d,%d,%d,%d,%d,%s)" ,"tb_Box",FuncUtils.getNowTime(),FuncUtils.getNowTime(),box_no,status,size,storage,location,board_no,locker_no,box_type,quote(remark));
        DBHelper.getInstance().execSQL(sql);
        return true;
    }

    public static boolean deleteDevice(){
        return DBHelper.getInstance().execSQL("DELETE  FROM tb_Device");
    }

    /**
     * The text fields are escaped through quote and status is written as a bare integer. The
     * result comes from execSQL.
     */
    public static boolean insertDevice(String device_no, String name,int status, String assistance_phone, String remark){
        String sql = String.format("INSERT INTO %s (create_time,update_time,device_no,name,status,assistance_phone, remark) VALUES ( '%s', '%s', %s, %s, %d, %s, %s)" ,"tb_Device",FuncUtils.getNowTime(),FuncUtils.getNowTime(),quote(device_no),quote(name),status,quote(assistance_phone),quote(remark));
        return DBHelper.getInstance().execSQL(sql);
    }

    public static boolean deleteDeliveryPrice(){
        return DBHelper.getInstance().execSQL("DELETE  FROM tb_DeliveryPrice");
    }

    /**
     * status is fixed at 0. The four price arguments are stored as quoted text in price1 to
     * price4.
     */
    public static boolean insertDeliveryPrice(String name1, String name2, String name3, String name4){
        String sql = String.format("INSERT INTO %s (create_time,update_time,status,price1,price2,price3,price4) VALUES ( '%s', '%s', %d, %s, %s, %s, %s)" ,"tb_DeliveryPrice",FuncUtils.getNowTime(),FuncUtils.getNowTime(),0,quote(name1),quote(name2),quote(name3),quote(name4));
        return DBHelper.getInstance().execSQL(sql);
    }

    public static boolean deletePickupPrice(){
        return DBHelper.getInstance().execSQL("DELETE  FROM tb_PickupPrice");
    }

    public static boolean insertPickupPrice(String name1, String name2, String name3, String name4){
        String sql = String.format("INSERT INTO %s (create_time,update_time,status,price1,price2,price3,price4) VALUES ( '%s', '%s', %d, %s, %s, %s, %s)" ,"tb_PickupPrice",FuncUtils.getNowTime(),FuncUtils.getNowTime(),0,quote(name1),quote(name2),quote(name3),quote(name4));
        return DBHelper.getInstance().execSQL(sql);
    }

    public static boolean deleteDeliveryPrice1(){
        return DBHelper.getInstance().execSQL("DELETE  FROM tb_DeliveryPrice1");
    }

    /**
     * time1 and time2 are written as integers. name1 to name4 fill price1 to price4 and name5 to
     * name8 fill price11 to price14, and status is fixed at 0.
     */
    public static boolean insertDeliveryPrice1(int time1, String name1, String name2, String name3, String name4, int time2,String name5, String name6, String name7, String name8){
        String sql = String.format("INSERT INTO %s (create_time,update_time,status,time1,price1,price2,price3,price4,time2,price11,price12,price13,price14) VALUES ( '%s', '%s', %d, %d, %s, %s, %s, %s, %d, %s, %s, %s, %s)" ,"tb_DeliveryPrice1",FuncUtils.getNowTime(),FuncUtils.getNowTime(),0,time1,quote(name1),quote(name2),quote(name3),quote(name4),time2,quote(name5),quote(name6),quote(name7),quote(name8));
        return DBHelper.getInstance().execSQL(sql);
    }

    public static boolean deletePickupPrice1(){
        return DBHelper.getInstance().execSQL("DELETE  FROM tb_PickupPrice1");
    }

    /**
     * Uses the same column layout and argument mapping as insertDeliveryPrice1, but writes to
     * tb_PickupPrice1.
     */
    public static boolean insertPickupPrice1(int time1, String name1, String name2, String name3, String name4, int time2,String name5, String name6, String name7, String name8){
        String sql = String.format("INSERT INTO %s (create_time,update_time,status,time1,price1,price2,price3,price4,time2,price11,price12,price13,price14) VALUES ( '%s', '%s', %d, %d, %s, %s, %s, %s, %d, %s, %s, %s, %s)" ,"tb_PickupPrice1",FuncUtils.getNowTime(),FuncUtils.getNowTime(),0,time1,quote(name1),quote(name2),quote(name3),quote(name4),time2,quote(name5),quote(name6),quote(name7),quote(name8));
        return DBHelper.getInstance().execSQL(sql);
    }


    /**
     * cardid is written to the card_id column. open_id and flag are not set by this insert.
     */
    public static boolean insertUser(int status,String nickname,String pwd,String mobile,String email,String cardid,String remark){
        String sql = String.format("INSERT INTO %s (create_time,update_time,status,nickname,pwd,mobile,email,card_id,remark) VALUES ( '%s','%s',%d,%s,%s,%s,%s,%s,%s)" ,"tb_User",FuncUtils.getNowTime(),FuncUtils.getNowTime(),status,quote(nickname),quote(pwd),quote(mobile),quote(email),quote(cardid),quote(remark));
        return DBHelper.getInstance().execSQL(sql);
    }

    /**
     * controller_no, close_temp and open_temp are written as quoted literals through '%d', so
     * controller_no 3 appears as '3' in the SQL. Only status is a bare integer.
     */
    public static boolean insertFresh(int status,int controller_no,int close_temp,int open_temp,String remark){
        String sql = String.format("INSERT INTO %s (create_time,update_time,status,controller_no,close_temp,open_temp,remark) VALUES ( '%s','%s',%d,'%d','%d','%d',%s)" ,"tb_Fresh",FuncUtils.getNowTime(),FuncUtils.getNowTime(),status,controller_no,close_temp,open_temp,quote(remark));
        return DBHelper.getInstance().execSQL(sql);
    }

    /**
     * Reads only the first row of tb_Ver and looks up the ver column by name. It returns "" when
     * the query has no data, when no row can be moved to, or when reading throws. The finally
     * block closes the cursor and calls closeDB on the paths that had data. The no-data path calls
     * closeDB after the if block.
     */
    public static String getDBVer(){
        String sql = String.format("select  ver from %s", "tb_Ver");
        QueryEntity qe=DBHelper.getInstance().rawQuery(sql);
        if (qe.hasData && qe.rowCount > 0) {
            Cursor cursor = qe.cursor;
            try {
                if (cursor.moveToNext()) {
                    String ver = cursor.getString(cursor.getColumnIndex("ver"));
                    return ver;
                }
                return "";
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
                return "";
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }
        }
        DBHelper.getInstance().closeDB();
        return "";
    }

}
