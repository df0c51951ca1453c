/*
 * Holds table names and CREATE TABLE IF NOT EXISTS statements as string constants, one statement
 * for each of the fifteen names, ready to run as SQL. Because of IF NOT EXISTS, running a
 * statement again on an existing database leaves that table and its rows as they are and adds no
 * columns to it. Every table has an autoincrement integer id, and all but tb_Notify carry
 * create_time and update_time columns.
 */
package com.melvozo.smartlocker.db;

public class DBStruct
{
	public final static String ver = "1.0.1";
	public static final String tb_Order_Table_Name = "tb_Order";
	public static final String tb_User_Table_Name = "tb_User";
	public static final String tb_Device_Table_Name = "tb_Device";
	/**
	 * The table this names is tb_Notify, not tb_Notice; SQL must use the stored value.
	 */
	public static final String tb_Notice_Table_Name = "tb_Notify";
	public static final String tb_Ver_Table_Name = "tb_Ver";
	public static final String tb_code_Table_Name = "tb_Code";
	public static final String tb_finger_Table_Name = "tb_Finger";
	public static final String tb_ic_Table_Name = "tb_Ic";
	public static final String tb_password_Table_Name = "tb_Password";
	public static final String tb_Box_Table_Name = "tb_Box";
	public static final String tb_fresh_Table_Name = "tb_Fresh";
	public static final String tb_DeliveryPrice_Table_Name = "tb_DeliveryPrice";
	public static final String tb_PickupPrice_Table_Name = "tb_PickupPrice";
	public static final String tb_PickupPrice1_Table_Name = "tb_PickupPrice1";
	public static final String tb_DeliveryPrice1_Table_Name = "tb_DeliveryPrice1";
	
	
	/**
	 * In each table, ON CONFLICT FAIL on the id makes a statement that breaks NOT NULL or the
	 * primary key stop with an error while keeping the rows it already changed. AUTOINCREMENT
	 * stops the ids of deleted rows from being handed out again. Bracketed names are SQLite
	 * identifier quoting.
	 */
	public static final String tb_Order = "CREATE TABLE IF NOT EXISTS "+tb_Order_Table_Name+"("+
			 "[id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT, "+
			 "[create_time] DATETIME, "+
			 "[update_time] DATETIME, "+
			 "[order_no] VARCHAR(64), "+
			 "[status] TINYINT,"+
			 "[employee_id] VARCHAR(64),"+
			 "[customer_mobile] VARCHAR(64),"+
			 "[customer_email] DATETIME,"+
			 "[track_no] VARCHAR(64),"+
			 "[dropoff_time] DATETIME,"+
			 "[pickup_time] DATETIME,"+
			 "[pickup_code] VARCHAR(64),"+
			 "[device_no] VARCHAR(64),"+
			 "[box_no] INTEGER"+
		")";
	
	/**
	 * SQLite does not enforce VARCHAR lengths, so pwd accepts text longer than 11 characters, and
	 * the other length limits in this class are not checked either.
	 */
	public static final String tb_User = "CREATE TABLE IF NOT EXISTS "+tb_User_Table_Name+"("+
			 "[id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT, "+
			 "[create_time] DATETIME, "+
			 "[update_time] DATETIME, "+
			 "[status] TINYINT,"+
			 "[nickname]  VARCHAR(64),"+
			 "[pwd] VARCHAR(11),"+
			 "[mobile] VARCHAR(64),"+
			 "[email] VARCHAR(64),"+
			 "[open_id] VARCHAR(128),"+
			 "[card_id] VARCHAR(128),"+
			 "[flag] TINYINT,"+
			 "[remark] VARCHAR(128)"+
		")";
	
	
	/**
	 * Column names here are unquoted; status starts at 0 when an insert leaves it out.
	 */
	public static String tb_Device = "CREATE TABLE IF NOT EXISTS "+tb_Device_Table_Name+"(" + 
			 "   id INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   create_time DATETIME, " + 
			 "   update_time DATETIME, " + 
			 "   device_no VARCHAR(64), " + 
			 "   name VARCHAR(64), " + 
			 "   status TINYINT DEFAULT 0, " + 
			 "   assistance_phone VARCHAR(64), " + 
			 "   remark VARCHAR(128) " + 
			 "    );";
	/**
	 * Uses write_time as its only timestamp; recipient and data hold text.
	 */
	public static String tb_Notice = "CREATE TABLE IF NOT EXISTS "+tb_Notice_Table_Name+"(" +
			"  [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," +
			"   [write_time] DATETIME," +
			"   [recipient] VARCHAR(100)," +
			"   [data] VARCHAR(500)" +
			");";
	/**
	 * Has one text column, ver, besides the id and the timestamps.
	 */
	public static String tb_Ver = "CREATE TABLE IF NOT EXISTS "+tb_Ver_Table_Name+"(" + 
			 "   id INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   create_time DATETIME, " + 
			 "   update_time DATETIME, " + 
			 "   ver VARCHAR(64) " + 
			 "    );";
	/**
	 * tb_Code, tb_Finger, tb_Ic and tb_Password share one layout that ties user_id, box_no and
	 * order_no to a single credential column. Only tb_Finger declares that column INTEGER; the
	 * rest use text.
	 */
	public static String tb_Code = "CREATE TABLE IF NOT EXISTS "+tb_code_Table_Name+"(" + 
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [user_id] VARCHAR(128), " + 
			 "   [box_no] INTEGER, " + 
			 "   [code_id] VARCHAR(128), " + 
			 "   [order_no] VARCHAR(64) " + 
			 "    );";
	public static String tb_Finger = "CREATE TABLE IF NOT EXISTS "+tb_finger_Table_Name+"(" + 
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [user_id] VARCHAR(128), " + 
			 "   [box_no] INTEGER, " + 
			 "   [finger_id] INTEGER, " + 
			 "   [order_no] VARCHAR(64) " + 
			 "    );";
	public static String tb_Ic = "CREATE TABLE IF NOT EXISTS "+tb_ic_Table_Name+"(" + 
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [user_id] VARCHAR(128), " + 
			 "   [box_no] INTEGER, " + 
			 "   [ic_id] VARCHAR(128), " + 
			 "   [order_no] VARCHAR(64) " + 			 
			 "    );";
	public static String tb_Password = "CREATE TABLE IF NOT EXISTS "+tb_password_Table_Name+"(" + 
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [user_id] VARCHAR(128), " + 
			 "   [box_no] INTEGER, " + 
			 "   [pwd] VARCHAR(128), " + 
			 "   [order_no] VARCHAR(64) " + 
			 "    );";
	/**
	 * Defaults apply to columns an insert leaves out: a row given only box_no gets status, size,
	 * storage, location and box_type 0, and board_no and locker_no 1.
	 */
	public static String tb_Box = "CREATE TABLE IF NOT EXISTS "+tb_Box_Table_Name+"(" +
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [box_no] INTEGER, " + 
			 "   [status] TINYINT DEFAULT 0, " + 
			 "   [size] SMALLINT DEFAULT 0, " +
			 "   [storage] SMALLINT DEFAULT 0, " + 
			 "   [location] SMALLINT DEFAULT 0, " +
			 "   [board_no] TINYINT DEFAULT 1, " + 
			 "   [locker_no] TINYINT DEFAULT 1, " + 
			 "   [box_type] TINYINT DEFAULT 0, " + 
			 "   [remark] VARCHAR(128)" + 
			 ");";
	
	/**
	 * An insert that leaves out the temperatures stores close_temp 5 and open_temp 10; status
	 * defaults to 0.
	 */
	public static String tb_Fresh = "CREATE TABLE IF NOT EXISTS "+tb_fresh_Table_Name+"(" +
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [status] TINYINT DEFAULT 0, " + 
			 "   [controller_no] INTEGER, " + 
			 "   [close_temp] INTEGER DEFAULT 5, " +
			 "   [open_temp] INTEGER  DEFAULT 10, " +
			 "   [remark] VARCHAR(128) " + 
			 "    );";
	
	/**
	 * Named tb_DeliverPrice, but it creates the table held in tb_DeliveryPrice_Table_Name. Prices
	 * are VARCHAR, so ORDER BY or comparisons on them work on text unless cast, which puts 10
	 * before 9.
	 */
	public static String tb_DeliverPrice =  "CREATE TABLE IF NOT EXISTS "+tb_DeliveryPrice_Table_Name+"(" +
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [status] TINYINT DEFAULT 0, " + 
			 "   [price1] VARCHAR(64), " + 
			 "   [price2] VARCHAR(64), " + 
			 "   [price3] VARCHAR(64), " + 
			 "   [price4] VARCHAR(64) " +
			 "    );";
	
	/**
	 * Columns run time1, price1 to price4, then time2, price11 to price14; both time columns
	 * default to 0.
	 */
	public static String tb_DeliverPrice1 =  "CREATE TABLE IF NOT EXISTS "+tb_DeliveryPrice1_Table_Name+"(" +
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [status] TINYINT DEFAULT 0, " + 
			 "   [time1] INTEGER DEFAULT 0, "+
			 "   [price1] VARCHAR(64), " + 
			 "   [price2] VARCHAR(64), " + 
			 "   [price3] VARCHAR(64), " + 
			 "   [price4] VARCHAR(64), " +
			 "   [time2] INTEGER DEFAULT 0, "+
			 "   [price11] VARCHAR(64), " + 
			 "   [price12] VARCHAR(64), " + 
			 "   [price13] VARCHAR(64), " + 
			 "   [price14] VARCHAR(64) " +
			 "    );";
	
	/**
	 * Same columns as tb_DeliverPrice.
	 */
	public static String tb_PickupPrice =  "CREATE TABLE IF NOT EXISTS "+tb_PickupPrice_Table_Name+"(" +
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [status] TINYINT DEFAULT 0, " + 
			 "   [price1] VARCHAR(64), " + 
			 "   [price2] VARCHAR(64), " + 
			 "   [price3] VARCHAR(64), " + 
			 "   [price4] VARCHAR(64) " + 
			 "    );";
	
	/**
	 * Same columns as tb_DeliverPrice1, under the name held in tb_PickupPrice1_Table_Name.
	 */
	public static String tb_PickupPrice1 =  "CREATE TABLE IF NOT EXISTS "+tb_PickupPrice1_Table_Name+"(" +
			 "   [id] INTEGER NOT NULL ON CONFLICT FAIL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," + 
			 "   [create_time] DATETIME, " + 
			 "   [update_time] DATETIME, " + 
			 "   [status] TINYINT DEFAULT 0, " + 
			 "   [time1] INTEGER DEFAULT 0, "+
			 "   [price1] VARCHAR(64), " + 
			 "   [price2] VARCHAR(64), " + 
			 "   [price3] VARCHAR(64), " + 
			 "   [price4] VARCHAR(64), " +
			 "   [time2] INTEGER DEFAULT 0, "+
			 "   [price11] VARCHAR(64), " + 
			 "   [price12] VARCHAR(64), " + 
			 "   [price13] VARCHAR(64), " + 
			 "   [price14] VARCHAR(64) " +
			 "    );";
}
