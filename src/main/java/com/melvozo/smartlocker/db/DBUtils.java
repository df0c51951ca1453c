/*
 * Maps the locker's local SQLite tables to bean objects and back through static helpers, each of
 * which builds a SQL string and hands it to DBHelper. For reads, the helper copies either the
 * first row or every row of the returned cursor into beans. Deposits live in four parallel tables,
 * one per credential kind (tb_Password, tb_Ic, tb_Finger, tb_Code), each keyed by box number and
 * order number, while tb_Order carries an order from status 1 when saved to status 2 when picked
 * up. Box counts and prices are read into shared static arrays that are zeroed and refilled on
 * every call. Sync methods replace local device, box and price rows with server data by calling an
 * InitDB delete before the matching insert. Each read that gets data closes its cursor and calls
 * closeDB in a finally block.
 */
package com.melvozo.smartlocker.db;

import android.database.Cursor;
import android.util.Log;

import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.DepositCode;
import com.melvozo.smartlocker.bean.DepositFinger;
import com.melvozo.smartlocker.bean.DepositIc;
import com.melvozo.smartlocker.bean.DepositPw;
import com.melvozo.smartlocker.bean.Device;
import com.melvozo.smartlocker.bean.Fresh;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.bean.Price;
import com.melvozo.smartlocker.bean.Price1;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {
    /**
     * Per-size box counts written by getBoxTotal: indexes 0 to 3 hold the counts for size codes 1
     * to 4. This same array object is returned to every caller and is rewritten by the next call,
     * so a caller that needs to keep the numbers must copy them.
     */
    public static int[] arrayTotal = new int[4];
    /**
     * Same layout as arrayTotal, but it counts only boxes that are free to use and of one
     * box_type. It is written by getBoxRemain and shared by every caller in the same way.
     */
    public static int[] arrayRemain = new int[4];
    /**
     * Holds price1 to price4 from the tb_DeliveryPrice row with status 0. Every slot is 0f when
     * there is no such row or the read fails.
     */
    public static float[] arrayDeliveryPrice = new float[4];
    /**
     * Holds price1 to price4 from the tb_PickupPrice row with status 0, under the same zeroing
     * rules as arrayDeliveryPrice.
     */
    public static float[] arrayPickupPrice = new float[4];
    /**
     * Ten slots from tb_DeliveryPrice1: index 0 is time1, 1 to 4 are price1 to price4, 5 is time2,
     * and 6 to 9 are price11 to price14. All ten are read as floats.
     */
    public static float[] arrayDeliveryPrice1 = new float[10];
    /**
     * Same ten-slot layout as arrayDeliveryPrice1, filled from tb_PickupPrice1.
     */
    public static float[] arrayPickupPrice1 = new float[10];

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: O'Brien becomes O''Brien, so the quote stays inside the '...' literal instead
        // of ending it. A null input stays null, and String.format or string concatenation then
        // writes the four letters null into the SQL text. Every caller-supplied text value placed
        // between single quotes in this class passes through here; numbers go in through %d or
        // concatenation and need no quoting.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Finds the password deposit whose box_no and pwd both match. It returns null when the query
     * yields no rows; otherwise it maps only the first row, because the loop breaks after one
     * pass. The query has no ORDER BY, so which of several duplicate rows is chosen is not fixed.
     * If a column read throws, the error is logged and the object built so far is returned,
     * possibly with only some fields set.
     */
    public static DepositPw queryDepositByPW(String strPW, int nBoxNo) {

        DepositPw deposit = null;

        // The box number goes in unquoted through %d and the password goes in quoted after
        // escaping. The comparison is exact text equality, so leading or trailing spaces in strPW
        // must match the stored value.
        String strSql = String.format("select " +
                        " id," +
                        "create_time," +
                        "update_time," +
                        "user_id," +
                        "box_no," +
                        "pwd," +
                        "order_no" +
                        " from %s where box_no = %d and pwd = '%s'",
                "tb_Password", nBoxNo, escapeSql(strPW));

        // Both hasData and rowCount are checked before the cursor is used; an empty result skips
        // straight to the final return null.
        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // one. The break below ends the loop after that row.
                while (cursor.moveToNext()) {
                    deposit = new DepositPw();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                // Because this runs in finally, the cursor is closed and closeDB is called both
                // after a normal read and after a logged error, before the deposit is returned.
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Uses the same mapping as queryDepositByPW but matches only order_no, so it finds an order's
     * password deposit whatever its box. deleteAllDepositByOrderNo treats a non-null result here
     * as the signal to delete from tb_Password.
     */
    public static DepositPw queryDepositByPWByOrder(String strOrderNo) {

        DepositPw deposit = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "user_id, " +
                        "box_no, " +
                        "pwd, " +
                        "order_no " +
                        "from %s " +
                        "where order_no = '%s'"
                ,"tb_Password", escapeSql(strOrderNo));

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositPw();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Removes every tb_Password row for this box, whatever its order number or password. A box
     * number with no rows deletes nothing.
     */
    public static void deleteDepositByPW(int nBoxNo) {

        String strSql = String.format("DELETE FROM %s WHERE box_no = %d",
                "tb_Password", nBoxNo);
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Removes every tb_Password row carrying this order number. deleteAllDepositByOrderNo calls it
     * after queryDepositByPWByOrder has found a row.
     */
    public static void deleteDepositByPWByOrder(String strOrderNo) {
        String strSql = String.format("DELETE FROM %s WHERE order_no = '%s'",
                "tb_Password", escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Inserts one password deposit row without checking for an existing one, so saving twice for
     * the same box leaves two rows. The box_no lookups then return just one of them. create_time
     * and update_time each come from their own FuncUtils.getNowTime() call.
     */
    public static void saveDepositByPW(String strUserId, String strPW, int nBoxNo, String strOrderNo) {

        String strSql = String.format("INSERT INTO %s " +
                        "(create_time,update_time,user_id,box_no,pwd,order_no) " +
                        "VALUES ( '%s', '%s', '%s', %d, '%s', '%s')",
                "tb_Password", FuncUtils.getNowTime(), FuncUtils.getNowTime(),
                escapeSql(strUserId), nBoxNo, escapeSql(strPW), escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Looks up an IC deposit by ic_id alone, not by box, so the card value on its own identifies
     * the deposit. It maps the first matching row only and returns null when none matches.
     */
    public static DepositIc queryDepositByIc(String strIC) {

        DepositIc deposit = null;

        String strSql = String.format("select " +
                    "id, " +
                    "create_time, " +
                    "update_time, " +
                    "user_id, " +
                    "box_no, " +
                    "ic_id, " +
                    "order_no " +
                    "from %s " +
                    "where ic_id = '%s'",
                "tb_Ic", escapeSql(strIC));

        // The read follows the same gate, first-row break, logging and finally-close pattern as
        // the password lookups.
        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositIc();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setIc(cursor.getString(cursor.getColumnIndex("ic_id")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }
        return null;
    }

    /**
     * Finds an IC deposit by order number. deleteAllDepositByOrderNo uses a non-null result as the
     * existence check for tb_Ic.
     */
    public static DepositIc queryDepositByIcByOrder(String strOrderNo) {

        DepositIc deposit = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "user_id, " +
                        "box_no, " +
                        "ic_id, " +
                        "order_no " +
                        "from %s " +
                        "where order_no = '%s'"
                ,"tb_Ic", escapeSql(strOrderNo));

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositIc();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setIc(cursor.getString(cursor.getColumnIndex("ic_id")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Deletes all tb_Ic rows for the box, whichever card or order they belong to.
     */
    public static void deleteDepositByIc(int nBoxNo) {

        String strSql = String.format("DELETE FROM %s WHERE box_no = %d",
                "tb_Ic", nBoxNo);
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Deletes all tb_Ic rows with this order number; a number with no rows changes nothing.
     */
    public static void deleteDepositByIcByOrder(String strOrderNo) {
        String strSql = String.format("DELETE FROM %s WHERE order_no = '%s'",
                "tb_Ic", escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Inserts one IC deposit. The user id, card value and order number are escaped, and both
     * timestamps come from separate getNowTime calls.
     */
    public static void saveDepositByIc(String strUserId, String strIC, int nBoxNo, String strOrderNo) {

        String strSql = String.format("INSERT INTO %s " +
                        "(create_time,update_time,user_id,box_no,ic_id,order_no) " +
                        "VALUES ( '%s', '%s', '%s', %d, '%s', '%s')",
                "tb_Ic", FuncUtils.getNowTime(), FuncUtils.getNowTime(),
                escapeSql(strUserId), nBoxNo, escapeSql(strIC), escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Looks up a fingerprint deposit by finger_id alone. The id is compared as quoted text, so "7"
     * and "07" are different keys. It returns the first matching row, or null when none matches.
     */
    public static DepositFinger queryDepositByFinger(String strFingerID) {

        DepositFinger deposit = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "user_id, " +
                        "box_no, " +
                        "finger_id, " +
                        "order_no " +
                        "from %s " +
                        "where finger_id = '%s'",
                "tb_Finger", escapeSql(strFingerID));

        // The query result is read with the same first-row, log-on-error and close-in-finally
        // steps as the other deposit lookups.
        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositFinger();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setFinger(cursor.getString(cursor.getColumnIndex("finger_id")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Finds the fingerprint deposit of an order whatever its box. deleteAllDepositByOrderNo uses a
     * non-null result to decide whether to delete from tb_Finger.
     */
    public static DepositFinger queryDepositByFingerByOrder(String strOrderNo) {

        DepositFinger deposit = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "user_id, " +
                        "box_no, " +
                        "finger_id, " +
                        "order_no " +
                        "from %s " +
                        "where order_no = '%s'"
                ,"tb_Finger", escapeSql(strOrderNo));

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositFinger();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setFinger(cursor.getString(cursor.getColumnIndex("finger_id")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Deletes all tb_Finger rows for the box number given.
     */
    public static void deleteDepositByFinger(int nBoxNo) {

        String strSql = String.format("DELETE FROM %s WHERE box_no = %d",
                "tb_Finger", nBoxNo);
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Deletes all tb_Finger rows with this order number.
     */
    public static void deleteDepositByFingerByOrder(String strOrderNo) {
        String strSql = String.format("DELETE FROM %s WHERE order_no = '%s'",
                "tb_Finger", escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Inserts one fingerprint deposit row with escaped text fields; nBoxNo is written as a plain
     * number through %d.
     */
    public static void saveDepositByFinger(String strUserId, String strFingerID, int nBoxNo, String strOrderNo) {

        String strSql = String.format("INSERT INTO %s " +
                        "(create_time,update_time,user_id,box_no,finger_id,order_no) " +
                        "VALUES ( '%s', '%s', '%s', %d, '%s', '%s')",
                "tb_Finger", FuncUtils.getNowTime(), FuncUtils.getNowTime(),
                escapeSql(strUserId), nBoxNo, escapeSql(strFingerID), escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Looks up a code deposit by code_id alone, as quoted text. It maps the first matching row and
     * returns null when there is none.
     */
    public static DepositCode queryDepositByCode(String strCode) {

        DepositCode deposit = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "user_id, " +
                        "box_no, " +
                        "code_id, " +
                        "order_no " +
                        "from %s " +
                        "where code_id = '%s'",
                "tb_Code", escapeSql(strCode));

        // The read follows the same gated, first-row, finally-closed pattern as the other
        // credential lookups.
        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositCode();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setCode(cursor.getString(cursor.getColumnIndex("code_id")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Finds the code deposit of an order. deleteAllDepositByOrderNo uses it as the existence check
     * for tb_Code.
     */
    public static DepositCode queryDepositByCodeByOrder(String strOrderNo) {

        DepositCode deposit = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "user_id, " +
                        "box_no, " +
                        "code_id, " +
                        "order_no " +
                        "from %s " +
                        "where order_no = '%s'"
                ,"tb_Code", escapeSql(strOrderNo));

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    deposit = new DepositCode();
                    //主要子段存储值
                    deposit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deposit.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deposit.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    deposit.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    deposit.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    deposit.setCode(cursor.getString(cursor.getColumnIndex("code_id")));
                    deposit.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return deposit;

        }

        return null;
    }

    /**
     * Deletes all tb_Code rows for the box number given.
     */
    public static void deleteDepositByCode(int nBoxNo) {

        String strSql = String.format("DELETE FROM %s WHERE box_no = %d",
                "tb_Code", nBoxNo);
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Deletes all tb_Code rows with this order number.
     */
    public static void deleteDepositByCodeByOrder(String strOrderNo) {
        String strSql = String.format("DELETE FROM %s WHERE order_no = '%s'",
                "tb_Code", escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Inserts one code deposit. As with the other credential tables, nothing stops a second row
     * with the same box or code.
     */
    public static void saveDepositByCode(String strUserId, String strCode, int nBoxNo, String strOrderNo) {

        String strSql = String.format("INSERT INTO %s " +
                        "(create_time,update_time,user_id,box_no,code_id,order_no) " +
                        "VALUES ( '%s', '%s', '%s', %d, '%s', '%s')",
                "tb_Code", FuncUtils.getNowTime(), FuncUtils.getNowTime(),
                escapeSql(strUserId), nBoxNo, escapeSql(strCode), escapeSql(strOrderNo));
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Sets the storage column of one box. getAllAvailableBoxes, getUsedableBox and getBoxRemain
     * accept only rows with storage 0, so writing any other value takes the box out of all three.
     * Writing 0 puts it back, provided status is also 0.
     */
    public static void updateBoxStorage(int nBoxNo, int nStorage) {
        String strSql = String.format("UPDATE %s SET storage =  %d WHERE box_no = %d",
                "tb_Box", nStorage, nBoxNo);
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Clears one order's deposits from all four credential tables. Each check is a full query that
     * closes its cursor and calls closeDB before the matching delete runs, so the calls happen
     * strictly one after another. A DELETE that matches nothing changes nothing, so the checks
     * only decide whether each statement is issued at all.
     */
    public static void deleteAllDepositByOrderNo(String strOrderNo) {
        if (DBUtils.queryDepositByPWByOrder(strOrderNo) != null) DBUtils.deleteDepositByPWByOrder(strOrderNo);
        if (DBUtils.queryDepositByIcByOrder(strOrderNo) != null) DBUtils.deleteDepositByIcByOrder(strOrderNo);
        if (DBUtils.queryDepositByFingerByOrder(strOrderNo) != null) DBUtils.deleteDepositByFingerByOrder(strOrderNo);
        if (DBUtils.queryDepositByCodeByOrder(strOrderNo) != null) DBUtils.deleteDepositByCodeByOrder(strOrderNo);
    }

    /**
     * Copies the first tb_Device row into DataMgr.deviceName, DataMgr.assistancePhone and
     * DataMgr.deviceStatus. It returns true only when a row was read and all three fields were
     * assigned. With an empty table, DataMgr keeps whatever values it held before and false is
     * returned.
     */
    public static boolean getDevice() {
        boolean result = false;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "device_no, " +
                        "name, " +
                        "status, " +
                        "assistance_phone, " +
                        "remark " +
                        "from %s",
                "tb_Device");

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    // These assignments go straight to shared static fields in DataMgr, so any
                    // code reading DataMgr sees them as soon as they are written.
                    DataMgr.deviceName = cursor.getString(cursor.getColumnIndex("name"));
                    DataMgr.assistancePhone = cursor.getString(cursor.getColumnIndex("assistance_phone"));
                    DataMgr.deviceStatus = cursor.getInt(cursor.getColumnIndex("status"));

                    // This is set only after all three assignments. A read error partway through
                    // therefore returns false, even though some DataMgr fields may already hold
                    // new values.
                    result = true;

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return result;
        }

        return result;
    }

    /**
     * Returns every box ordered by box_no. The list is never null and is empty when tb_Box has no
     * rows. A read error is logged and the boxes collected before it are returned.
     */
    public static List<Box> getAllBox() {
        List<Box> list = new ArrayList<Box>();

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "box_no, " +
                        "status, " +
                        "size, " +
                        "storage, " +
                        "location, " +
                        "board_no, " +
                        "locker_no, " +
                        "remark, " +
                        "box_type " +
                        "from %s " +
                        "order by box_no asc",
                "tb_Box");

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    Box box = new Box();
                    //主要子段存储值
                    box.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    box.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    box.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    box.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    box.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    box.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    box.setStorage(cursor.getInt(cursor.getColumnIndex("storage")));
                    box.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
                    box.setBoardNo(cursor.getInt(cursor.getColumnIndex("board_no")));
                    box.setLockerNo(cursor.getInt(cursor.getColumnIndex("locker_no")));
                    box.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    box.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));

                    // Unlike the single-box lookups, this loop has no break, so every row in the
                    // cursor becomes a Box.
                    list.add(box);
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return list;
        }

        return list;
    }

    /**
     * Returns one Box, not a list: the lowest-numbered box with status 0 and storage 0, the same
     * free condition getBoxRemain counts. Example: if boxes 3, 7 and 12 are free, box 3 is
     * returned. It returns null when no box is free.
     */
    public static Box getAllAvailableBoxes() {
        Box box = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "box_no, " +
                        "status, " +
                        "size, " +
                        "storage, " +
                        "location, " +
                        "board_no, " +
                        "locker_no, " +
                        "remark, " +
                        "box_type " +
                        "from %s " +
                        "where status = %d and storage = %d " +
                        "order by box_no asc",
                "tb_Box", 0, 0);

        // The two zeros in the format call fill status and storage, so a box must have both at 0
        // to qualify.
        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    box = new Box();
                    //主要子段存储值
                    box.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    box.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    box.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    box.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    box.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    box.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    box.setStorage(cursor.getInt(cursor.getColumnIndex("storage")));
                    box.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
                    box.setBoardNo(cursor.getInt(cursor.getColumnIndex("board_no")));
                    box.setLockerNo(cursor.getInt(cursor.getColumnIndex("locker_no")));
                    box.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    box.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return box;
        }

        return null;
    }

    /**
     * Adds size and box_type to the free-box filter and returns the lowest matching box_no, or
     * null. Example: getUsedableBox(2, 1), with free size-2, type-1 boxes 5 and 9, returns box 5.
     * A larger box is never offered in place of a missing size; a size-3 box does not match a
     * request for size 2.
     */
    public static Box getUsedableBox(int boxSize, int boxType) {
        Box box = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "box_no, " +
                        "status, " +
                        "size, " +
                        "storage, " +
                        "location, " +
                        "board_no, " +
                        "locker_no, " +
                        "remark, " +
                        "box_type " +
                        "from %s " +
                        "where status = %d and storage = %d and size = %d and box_type = %d " +
                        "order by box_no asc",
                "tb_Box", 0, 0,
                boxSize, boxType);

        // Because of the ascending order and the break below, repeated calls without a change to
        // status or storage keep returning the same box.
        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    box = new Box();
                    //主要子段存储值
                    box.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    box.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    box.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    box.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    box.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    box.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    box.setStorage(cursor.getInt(cursor.getColumnIndex("storage")));
                    box.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
                    box.setBoardNo(cursor.getInt(cursor.getColumnIndex("board_no")));
                    box.setLockerNo(cursor.getInt(cursor.getColumnIndex("locker_no")));
                    box.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    box.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return box;
        }

        return null;
    }

    /**
     * Returns the box with this number, or null when there is none. If box numbers repeat, the
     * loop keeps only the first row returned.
     */
    public static Box getBox(int boxNo) {
        Box box = null;

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "box_no, " +
                        "status, " +
                        "size, " +
                        "storage, " +
                        "location, " +
                        "board_no, " +
                        "locker_no, " +
                        "remark, " +
                        "box_type " +
                        "from %s " +
                        "where box_no = %d " +
                        "order by box_no asc",
                "tb_Box", boxNo);

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    box = new Box();
                    //主要子段存储值
                    box.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    box.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    box.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    box.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));
                    box.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    box.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                    box.setStorage(cursor.getInt(cursor.getColumnIndex("storage")));
                    box.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
                    box.setBoardNo(cursor.getInt(cursor.getColumnIndex("board_no")));
                    box.setLockerNo(cursor.getInt(cursor.getColumnIndex("locker_no")));
                    box.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    box.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return box;
        }

        return null;
    }

    /**
     * Returns all tb_Fresh rows sorted by controller_no, with close_temp and open_temp read as
     * ints. The list is never null and is empty when the table is.
     */
    public static List<Fresh> getAllFresh() {
        List<Fresh> list = new ArrayList<Fresh>();

        String strSql = String.format("select " +
                        "id, " +
                        "create_time, " +
                        "update_time, " +
                        "status, " +
                        "controller_no, " +
                        "close_temp, " +
                        "open_temp, " +
                        "remark " +
                        "from %s " +
                        "order by controller_no asc",
                "tb_Fresh");

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    Fresh fresh = new Fresh();
                    //主要子段存储值
                    fresh.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    fresh.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    fresh.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    fresh.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    fresh.setControllerNo(cursor.getInt(cursor.getColumnIndex("controller_no")));
                    fresh.setCloseTemp(cursor.getInt(cursor.getColumnIndex("close_temp")));
                    fresh.setOpenTemp(cursor.getInt(cursor.getColumnIndex("open_temp")));
                    fresh.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                    list.add(fresh);
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return list;
        }

        return list;
    }

    /**
     * Writes both temperatures on every row with this controller number. If no row has that
     * number, the UPDATE changes nothing and no row is created.
     */
    public static void updateFreshTemp(int controllerNo, int closeTemp, int openTemp) {
        String strSql = String.format("UPDATE %s SET close_temp =  %d , open_temp = %d WHERE controller_no = %d",
                "tb_Fresh", closeTemp, openTemp, controllerNo);
        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Counts all boxes by size code in one aggregate query. Size 1 adds to index 0, size 2 to
     * index 1, size 3 to index 2 and size 4 to index 3; any other size is not counted. Example:
     * sizes 1, 1, 3, 4 and 5 give [2, 0, 1, 1]. The shared array is zeroed first, so counts from
     * an earlier call never survive a result with no row.
     */
    public static int[] getBoxTotal() {

        //清空
        DBUtils.arrayTotal[0] = 0;
        DBUtils.arrayTotal[1] = 0;
        DBUtils.arrayTotal[2] = 0;
        DBUtils.arrayTotal[3] = 0;

        // These codes are written into the SQL text as numbers; changing one changes which array
        // slot those boxes are counted in.
        int nSmall = 1;
        int nNormal = 2;
        int nBig = 3;
        int nSBig = 4;

        // Each SUM(CASE ...) adds 1 for rows with the matching size and 0 for the rest. An
        // aggregate without GROUP BY yields a single row, so all four counts arrive together.
        String strSql = "select " +
                "sum(case size when "+String.valueOf(nSmall)+" then 1 else 0 end  "+") AS nSmallCount ," +
                "sum(case size when "+String.valueOf(nNormal)+" then 1 else 0 end  "+") AS nNormalCount," +
                "sum(case size when "+String.valueOf(nBig)+" then 1 else 0 end  "+") AS nBigCount," +
                "sum(case size when "+String.valueOf(nSBig)+" then 1 else 0 end  "+") AS nSBigCount " +
                " from tb_Box";

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {

                    //number
                    DBUtils.arrayTotal[0] = cursor.getInt(cursor.getColumnIndex("nSmallCount"));
                    DBUtils.arrayTotal[1]= cursor.getInt(cursor.getColumnIndex("nNormalCount"));
                    DBUtils.arrayTotal[2] = cursor.getInt(cursor.getColumnIndex("nBigCount"));
                    DBUtils.arrayTotal[3] = cursor.getInt(cursor.getColumnIndex("nSBigCount"));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

        }

        // The returned reference is the static array itself, not a copy.
        return DBUtils.arrayTotal;
    }

    /**
     * Computes the same per-size counts as getBoxTotal, but only over boxes free to use: storage
     * 0, status 0 and the given box_type. Example: for type 1, free boxes of sizes 2, 2 and 4 give
     * [0, 2, 0, 1]. The result is the shared arrayRemain instance.
     */
    public static int[] getBoxRemain(int boxType) {

        //清空
        DBUtils.arrayRemain[0] = 0;
        DBUtils.arrayRemain[1] = 0;
        DBUtils.arrayRemain[2] = 0;
        DBUtils.arrayRemain[3] = 0;

        int nSmall = 1;
        int nNormal = 2;
        int nBig = 3;
        int nSBig = 4;

        // boxType is appended as a number after the text is built, while the two %d placeholders
        // are left for the format call below.
        String strSql = "select " +
                "sum(case size when "+String.valueOf(nSmall)+" then 1 else 0 end  "+") AS nSmallCount ," +
                "sum(case size when "+String.valueOf(nNormal)+" then 1 else 0 end  "+") AS nNormalCount," +
                "sum(case size when "+String.valueOf(nBig)+" then 1 else 0 end  "+") AS nBigCount," +
                "sum(case size when "+String.valueOf(nSBig)+" then 1 else 0 end  "+") AS nSBigCount " +
                " from tb_Box where  storage = %d and  status = %d and  box_type = " + boxType;

        // Fills storage and status with 0. The appended boxType contains no % sign, so it does not
        // disturb the placeholders.
        strSql = String.format(strSql, 0, 0);

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {

                    //number
                    DBUtils.arrayRemain[0] = cursor.getInt(cursor.getColumnIndex("nSmallCount"));
                    DBUtils.arrayRemain[1]= cursor.getInt(cursor.getColumnIndex("nNormalCount"));
                    DBUtils.arrayRemain[2] = cursor.getInt(cursor.getColumnIndex("nBigCount"));
                    DBUtils.arrayRemain[3] = cursor.getInt(cursor.getColumnIndex("nSBigCount"));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

        }

        return DBUtils.arrayRemain;
    }

    /**
     * Rebuilds the local device and box data from the server object. It calls InitDB.deleteDevice,
     * then insertDevice, then deleteBox, then insertBox for each entry of device.boxs in list
     * order. It returns true only if no step throws. An exception is logged and false is returned,
     * and the steps that already ran stay in effect, for example boxes cleared but not yet
     * re-inserted.
     */
    public static boolean syncDeviceFromServer(Device device) {
        boolean result = false;

        try {

            InitDB.deleteDevice();
            InitDB.insertDevice(device.deviceNo, device.name, device.status, device.assistancePhone,
                    device.remark);

            InitDB.deleteBox();
            // A null box list skips the inserts, so only deleteBox's effect on the box table
            // remains.
            if (device.boxs != null) {
                for (int i = 0; i < device.boxs.size(); i++) {

                    Box box = device.boxs.get(i);
                    // Box fields are read directly here, not through getters, and passed in the
                    // order that insertBox takes them.
                    InitDB.insertBox(box.boxNo, box.status, box.size, box.storage, box.location, box.boardNo,
                            box.lockerNo, box.boxType, box.remark);
                }
            }

            result = true;

        } catch (Exception e) {
            Log.i("error", String.valueOf(e.getMessage()));
            result = false;
        }
        return result;
    }

    /**
     * Reads price1 to price4 of the tb_DeliveryPrice row with status 0 into arrayDeliveryPrice,
     * using the first such row only. The array is zeroed before the query and again on error, so
     * with no active row or a failed read every slot is 0f instead of a stale or half-read value.
     */
    public static float[] getDeliveryArrayPrice() {

        //清空
        DBUtils.arrayDeliveryPrice[0] = 0f;
        DBUtils.arrayDeliveryPrice[1] = 0f;
        DBUtils.arrayDeliveryPrice[2] = 0f;
        DBUtils.arrayDeliveryPrice[3] = 0f;

        String strSql = String.format("select " +
                "price1," +
                "price2," +
                "price3," +
                "price4 " +
                " from %s where status = %d",
                "tb_DeliveryPrice", 0);

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {

                    //number
                    DBUtils.arrayDeliveryPrice[0] = cursor.getFloat(cursor.getColumnIndex("price1"));
                    DBUtils.arrayDeliveryPrice[1] = cursor.getFloat(cursor.getColumnIndex("price2"));
                    DBUtils.arrayDeliveryPrice[2] = cursor.getFloat(cursor.getColumnIndex("price3"));
                    DBUtils.arrayDeliveryPrice[3] = cursor.getFloat(cursor.getColumnIndex("price4"));

                    // If several rows have status 0, only the first row returned supplies the
                    // prices.
                    break;
                }
            } catch (Exception e) {
                // Zeroing here, after the log, keeps a partly copied row from being returned as if
                // it were complete.
                Log.i("ComFunc", e.getMessage());
                //清空
                DBUtils.arrayDeliveryPrice[0] = 0f;
                DBUtils.arrayDeliveryPrice[1] = 0f;
                DBUtils.arrayDeliveryPrice[2] = 0f;
                DBUtils.arrayDeliveryPrice[3] = 0f;
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

        }

        return DBUtils.arrayDeliveryPrice;
    }

    /**
     * Pickup counterpart of getDeliveryArrayPrice: it reads tb_PickupPrice into arrayPickupPrice
     * under the same zeroing and first-row rules.
     */
    public static float[] getPickupArrayPrice() {

        //清空
        DBUtils.arrayPickupPrice[0] = 0f;
        DBUtils.arrayPickupPrice[1] = 0f;
        DBUtils.arrayPickupPrice[2] = 0f;
        DBUtils.arrayPickupPrice[3] = 0f;

        String strSql = String.format("select " +
                "price1," +
                "price2," +
                "price3," +
                "price4 " +
                " from %s where status = %d",
                "tb_PickupPrice", 0);

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {

                    //number
                    DBUtils.arrayPickupPrice[0] = cursor.getFloat(cursor.getColumnIndex("price1"));
                    DBUtils.arrayPickupPrice[1] = cursor.getFloat(cursor.getColumnIndex("price2"));
                    DBUtils.arrayPickupPrice[2] = cursor.getFloat(cursor.getColumnIndex("price3"));
                    DBUtils.arrayPickupPrice[3] = cursor.getFloat(cursor.getColumnIndex("price4"));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
                //清空
                DBUtils.arrayPickupPrice[0] = 0f;
                DBUtils.arrayPickupPrice[1] = 0f;
                DBUtils.arrayPickupPrice[2] = 0f;
                DBUtils.arrayPickupPrice[3] = 0f;
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

        }

        return DBUtils.arrayPickupPrice;
    }

    /**
     * Reads the ten-column tb_DeliveryPrice1 row with status 0. Slots 0 and 5 hold time1 and
     * time2, each followed by four prices: [time1, price1, price2, price3, price4, time2, price11,
     * price12, price13, price14]. The time columns go through getFloat just like the prices. All
     * ten slots are zeroed before the query and again after any error.
     */
    public static float[] getDeliveryArrayPrice1() {

        //清空
        DBUtils.arrayDeliveryPrice1[0] = 0f;
        DBUtils.arrayDeliveryPrice1[1] = 0f;
        DBUtils.arrayDeliveryPrice1[2] = 0f;
        DBUtils.arrayDeliveryPrice1[3] = 0f;
        DBUtils.arrayDeliveryPrice1[4] = 0f;
        DBUtils.arrayDeliveryPrice1[5] = 0f;
        DBUtils.arrayDeliveryPrice1[6] = 0f;
        DBUtils.arrayDeliveryPrice1[7] = 0f;
        DBUtils.arrayDeliveryPrice1[8] = 0f;
        DBUtils.arrayDeliveryPrice1[9] = 0f;

        String strSql = String.format("select " +
                "time1," +
                "price1," +
                "price2," +
                "price3," +
                "price4," +
                "time2," +
                "price11," +
                "price12," +
                "price13," +
                "price14 " +
                " from %s where status = %d",
                "tb_DeliveryPrice1", 0);

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {

                    //number
                    DBUtils.arrayDeliveryPrice1[0] = cursor.getFloat(cursor.getColumnIndex("time1"));
                    DBUtils.arrayDeliveryPrice1[1] = cursor.getFloat(cursor.getColumnIndex("price1"));
                    DBUtils.arrayDeliveryPrice1[2] = cursor.getFloat(cursor.getColumnIndex("price2"));
                    DBUtils.arrayDeliveryPrice1[3] = cursor.getFloat(cursor.getColumnIndex("price3"));
                    DBUtils.arrayDeliveryPrice1[4] = cursor.getFloat(cursor.getColumnIndex("price4"));
                    DBUtils.arrayDeliveryPrice1[5] = cursor.getFloat(cursor.getColumnIndex("time2"));
                    DBUtils.arrayDeliveryPrice1[6] = cursor.getFloat(cursor.getColumnIndex("price11"));
                    DBUtils.arrayDeliveryPrice1[7] = cursor.getFloat(cursor.getColumnIndex("price12"));
                    DBUtils.arrayDeliveryPrice1[8] = cursor.getFloat(cursor.getColumnIndex("price13"));
                    DBUtils.arrayDeliveryPrice1[9] = cursor.getFloat(cursor.getColumnIndex("price14"));

                    break;
                }
            } catch (Exception e) {
                // All ten slots are cleared together, so an error during any column read leaves
                // none of this call's values behind.
                Log.i("ComFunc", e.getMessage());
                //清空
                DBUtils.arrayDeliveryPrice1[0] = 0f;
                DBUtils.arrayDeliveryPrice1[1] = 0f;
                DBUtils.arrayDeliveryPrice1[2] = 0f;
                DBUtils.arrayDeliveryPrice1[3] = 0f;
                DBUtils.arrayDeliveryPrice1[4] = 0f;
                DBUtils.arrayDeliveryPrice1[5] = 0f;
                DBUtils.arrayDeliveryPrice1[6] = 0f;
                DBUtils.arrayDeliveryPrice1[7] = 0f;
                DBUtils.arrayDeliveryPrice1[8] = 0f;
                DBUtils.arrayDeliveryPrice1[9] = 0f;
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

        }

        return DBUtils.arrayDeliveryPrice1;
    }

    /**
     * Pickup counterpart of getDeliveryArrayPrice1, reading tb_PickupPrice1 into the same ten-slot
     * layout.
     */
    public static float[] getPickupArrayPrice1() {

        //清空
        DBUtils.arrayPickupPrice1[0] = 0f;
        DBUtils.arrayPickupPrice1[1] = 0f;
        DBUtils.arrayPickupPrice1[2] = 0f;
        DBUtils.arrayPickupPrice1[3] = 0f;
        DBUtils.arrayPickupPrice1[4] = 0f;
        DBUtils.arrayPickupPrice1[5] = 0f;
        DBUtils.arrayPickupPrice1[6] = 0f;
        DBUtils.arrayPickupPrice1[7] = 0f;
        DBUtils.arrayPickupPrice1[8] = 0f;
        DBUtils.arrayPickupPrice1[9] = 0f;

        String strSql = String.format("select " +
                "time1," +
                "price1," +
                "price2," +
                "price3," +
                "price4," +
                "time2," +
                "price11," +
                "price12," +
                "price13," +
                "price14 " +
                " from %s where status = %d",
                "tb_PickupPrice1", 0);

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {

                    //number
                    DBUtils.arrayPickupPrice1[0] = cursor.getFloat(cursor.getColumnIndex("time1"));
                    DBUtils.arrayPickupPrice1[1] = cursor.getFloat(cursor.getColumnIndex("price1"));
                    DBUtils.arrayPickupPrice1[2] = cursor.getFloat(cursor.getColumnIndex("price2"));
                    DBUtils.arrayPickupPrice1[3] = cursor.getFloat(cursor.getColumnIndex("price3"));
                    DBUtils.arrayPickupPrice1[4] = cursor.getFloat(cursor.getColumnIndex("price4"));
                    DBUtils.arrayPickupPrice1[5] = cursor.getFloat(cursor.getColumnIndex("time2"));
                    DBUtils.arrayPickupPrice1[6] = cursor.getFloat(cursor.getColumnIndex("price11"));
                    DBUtils.arrayPickupPrice1[7] = cursor.getFloat(cursor.getColumnIndex("price12"));
                    DBUtils.arrayPickupPrice1[8] = cursor.getFloat(cursor.getColumnIndex("price13"));
                    DBUtils.arrayPickupPrice1[9] = cursor.getFloat(cursor.getColumnIndex("price14"));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
                //清空
                DBUtils.arrayPickupPrice1[0] = 0f;
                DBUtils.arrayPickupPrice1[1] = 0f;
                DBUtils.arrayPickupPrice1[2] = 0f;
                DBUtils.arrayPickupPrice1[3] = 0f;
                DBUtils.arrayPickupPrice1[4] = 0f;
                DBUtils.arrayPickupPrice1[5] = 0f;
                DBUtils.arrayPickupPrice1[6] = 0f;
                DBUtils.arrayPickupPrice1[7] = 0f;
                DBUtils.arrayPickupPrice1[8] = 0f;
                DBUtils.arrayPickupPrice1[9] = 0f;
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

        }

        return DBUtils.arrayPickupPrice1;
    }

    /**
     * Replaces the delivery price row. InitDB.deleteDeliveryPrice runs before insertDeliveryPrice,
     * and each price is turned into text with "" + value. Example: a value 12.5 is passed as
     * "12.5". When either call throws, the error is logged and false is returned; if the insert is
     * the one that throws, the delete has already run.
     */
    public static boolean syncDeliveryPriceFromServer(Price price) {
        boolean result = false;

        try {

            InitDB.deleteDeliveryPrice();
            InitDB.insertDeliveryPrice("" + price.getPrice1(), "" + price.getPrice2(), "" + price.getPrice3(), "" + price.getPrice4());
            result = true;

        } catch (Exception e) {
            Log.i("error", String.valueOf(e.getMessage()));
            result = false;
        }
        return result;
    }

    /**
     * Same delete-then-insert replacement as syncDeliveryPriceFromServer, applied through the
     * pickup price calls of InitDB.
     */
    public static boolean syncPickupPriceFromServer(Price price) {
        boolean result = false;

        try {

            InitDB.deletePickupPrice();
            InitDB.insertPickupPrice("" + price.getPrice1(), "" + price.getPrice2(), "" + price.getPrice3(), "" + price.getPrice4());
            result = true;

        } catch (Exception e) {
            Log.i("error", String.valueOf(e.getMessage()));
            result = false;
        }
        return result;
    }

    /**
     * Replaces the ten-value delivery schedule. The two time values are passed as they come from
     * getTimes1 and getTimes2, while the eight prices are converted to text by concatenation. The
     * argument order matches the time1, four prices, time2, four prices layout that
     * getDeliveryArrayPrice1 reads back.
     */
    public static boolean syncDeliveryPrice1FromServer(Price1 price1) {
        boolean result = false;

        try {

            InitDB.deleteDeliveryPrice1();
            InitDB.insertDeliveryPrice1(price1.getTimes1(), "" + price1.getPrice1(), "" + price1.getPrice2(), "" + price1.getPrice3(), "" + price1.getPrice4(),
                    price1.getTimes2(), "" + price1.getPrice11(), "" + price1.getPrice12(), "" + price1.getPrice13(), "" + price1.getPrice14());
            result = true;

        } catch (Exception e) {
            Log.i("error", String.valueOf(e.getMessage()));
            result = false;
        }
        return result;
    }

    /**
     * Pickup counterpart of syncDeliveryPrice1FromServer, with the same argument order and the
     * same failure handling.
     */
    public static boolean syncPickupPrice1FromServer(Price1 price1) {
        boolean result = false;

        try {

            InitDB.deletePickupPrice1();
            InitDB.insertPickupPrice1(price1.getTimes1(), "" + price1.getPrice1(), "" + price1.getPrice2(), "" + price1.getPrice3(), "" + price1.getPrice4(),
                    price1.getTimes2(), "" + price1.getPrice11(), "" + price1.getPrice12(), "" + price1.getPrice13(), "" + price1.getPrice14());
            result = true;

        } catch (Exception e) {
            Log.i("error", String.valueOf(e.getMessage()));
            result = false;
        }
        return result;
    }

    /**
     * Inserts a new order with status 1 and an empty employee_id. create_time, update_time,
     * dropoff_time and pickup_time are each filled from a separate getNowTime call. No existing
     * order with the same number is checked first. It returns true when execSQL returns without
     * throwing; an exception is logged and false is returned.
     */
    public static boolean saveOrder(String strType, String strDeviceNo, int nBoxNo, String strOrderNo, String strTrackNo, String strPUCode, String strMobile, String strEmail ) {

        boolean result = false;

        try {

            // The column list built here must stay in the same order as the values appended after
            // VALUES, because SQL matches them by position. Adding or moving a column needs the
            // matching change in both halves.
            String strAllSQL = "INSERT INTO tb_Order ( ";

            //create_time
            strAllSQL += "create_time, ";

            //update_time
            strAllSQL += "update_time, ";

            //order_no
            strAllSQL += "order_no, ";

            //status
            strAllSQL += "status, ";

            //employee_id
            strAllSQL += "employee_id, ";

            //customer_mobile
            strAllSQL += "customer_mobile, ";

            //customer_email
            strAllSQL += "customer_email, ";

            //track_no
            strAllSQL += "track_no, ";

            //dropoff_time
            strAllSQL += "dropoff_time, ";

            //pickup_time
            strAllSQL += "pickup_time, ";

            //pickup_code
            strAllSQL += "pickup_code, ";

            //device_no
            strAllSQL += "device_no, ";

            //box_no
            strAllSQL += "box_no ";
            strAllSQL += ") ";

            // Values follow the columns position by position. The status slot is the literal 1,
            // which is what makes queryOrderNoByPickupCode able to find the order until pickup
            // sets it to 2. nBoxNo is written as a bare number, and caller text is escaped and
            // quoted.
            strAllSQL += "VALUES ( ";

            //create_time
            strAllSQL += "'" + FuncUtils.getNowTime() + "', ";

            //update_time
            strAllSQL += "'" + FuncUtils.getNowTime() + "', ";

            //order_no
            strAllSQL += "'" + escapeSql(strOrderNo) + "', ";

            //status
            strAllSQL += 1 + ", ";

            //employee_id
            strAllSQL += "'" + "" + "', ";

            //customer_mobile
            strAllSQL += "'" + escapeSql(strMobile) + "', ";

            //customer_email
            strAllSQL += "'" + escapeSql(strEmail) + "', ";

            //track_no
            strAllSQL += "'" + escapeSql(strTrackNo) + "', ";

            //dropoff_time
            strAllSQL += "'" + FuncUtils.getNowTime() + "', ";

            //pickup_time
            strAllSQL += "'" + FuncUtils.getNowTime() + "', ";

            //pickup_code
            strAllSQL += "'" + escapeSql(strPUCode) + "', ";

            //device_no
            strAllSQL += "'" + escapeSql(strDeviceNo) + "', ";

            //box_no
            strAllSQL += "" + nBoxNo + " ";

            strAllSQL += ") ";

            // The whole statement goes to the database in a single execSQL call, so the row is
            // either written in full or not at all.
            DBHelper.getInstance().execSQL(strAllSQL);

            result = true;

        } catch (Exception e) {
            Log.i("error", e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Loads one order by order number, with every column saveOrder writes plus id, whatever its
     * status. It returns null when no row matches. If the number repeats, only the first row
     * returned is used.
     */
    public static Order queryOrder(String strOrderNo) {

        Order order = null;

        String strSql = String.format("select " +
                        " id," +
                        "create_time," +
                        "update_time," +
                        " order_no," +
                        "status," +
                        "employee_id," +
                        "customer_mobile," +
                        "customer_email," +
                        "track_no," +
                        "dropoff_time," +
                        "pickup_time," +
                        "pickup_code," +
                        "device_no," +
                        "box_no " +
                        "from %s " +
                        "where order_no = '%s'",
                "tb_Order", escapeSql(strOrderNo));

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    //封装Order对象
                    order = new Order();
                    //主要子段存储值
                    order.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    order.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    order.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    order.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));
                    order.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    order.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
                    order.setCustomerMobile(cursor.getString(cursor.getColumnIndex("customer_mobile")));
                    order.setCustomerEmail(cursor.getString(cursor.getColumnIndex("customer_email")));
                    order.setTrackNo(cursor.getString(cursor.getColumnIndex("track_no")));
                    order.setDropoffTime(cursor.getString(cursor.getColumnIndex("dropoff_time")));
                    order.setPickupTime(cursor.getString(cursor.getColumnIndex("pickup_time")));
                    order.setPickupCode(cursor.getString(cursor.getColumnIndex("pickup_code")));
                    order.setDeviceNo(cursor.getString(cursor.getColumnIndex("device_no")));
                    order.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return order;

        }

        return null;
    }

    /**
     * Returns all orders, sorted by the dropoff_time text in descending order. The list is never
     * null and is empty when the table has no rows.
     */
    public static List<Order> queryAllOrder() {
        List<Order> list = new ArrayList<Order>();

        String strSql = String.format("select " +
                        " id," +
                        "create_time," +
                        "update_time," +
                        " order_no," +
                        "status," +
                        "employee_id," +
                        "customer_mobile," +
                        "customer_email," +
                        "track_no," +
                        "dropoff_time," +
                        "pickup_time," +
                        "pickup_code," +
                        "device_no," +
                        "box_no " +
                        "from %s " +
                        "order by dropoff_time desc",
                "tb_Order");

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                // This loop has no break, so every order row is added to the list.
                while (cursor.moveToNext()) {
                    //封装Order对象
                    Order order = new Order();
                    //主要子段存储值
                    order.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    order.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    order.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    order.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));
                    order.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    order.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
                    order.setCustomerMobile(cursor.getString(cursor.getColumnIndex("customer_mobile")));
                    order.setCustomerEmail(cursor.getString(cursor.getColumnIndex("customer_email")));
                    order.setTrackNo(cursor.getString(cursor.getColumnIndex("track_no")));
                    order.setDropoffTime(cursor.getString(cursor.getColumnIndex("dropoff_time")));
                    order.setPickupTime(cursor.getString(cursor.getColumnIndex("pickup_time")));
                    order.setPickupCode(cursor.getString(cursor.getColumnIndex("pickup_code")));
                    order.setDeviceNo(cursor.getString(cursor.getColumnIndex("device_no")));
                    order.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));

                    list.add(order);
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return list;
        }

        return list;
    }

    /**
     * Marks an order as picked up: status becomes 2, and update_time and pickup_time are set to
     * now. A number with no row changes nothing. After this call the same pickup code no longer
     * matches in queryOrderNoByPickupCode, because that query requires status 1.
     */
    public static void pickup(String strOrderNo) {

        String strSql = String.format("UPDATE %s SET status =  %d, update_time = '%s',  pickup_time = '%s' WHERE order_no = '%s'",
                "tb_Order", 2, FuncUtils.getNowTime(),
                FuncUtils.getNowTime(), escapeSql(strOrderNo));

        DBHelper.getInstance().execSQL(strSql);
    }

    /**
     * Finds an order still awaiting pickup by its pickup code; the code must match and status must
     * be 1. Example: an order saved with a code is found by it, but after pickup moves the order
     * to status 2, the same code returns null. If several waiting orders share a code, only the
     * first row returned is mapped.
     */
    public static Order queryOrderNoByPickupCode(String strCode) {

        Order order = null;

        String strSql = String.format("select " +
                        " id," +
                        "create_time," +
                        "update_time," +
                        " order_no," +
                        "status," +
                        "employee_id," +
                        "customer_mobile," +
                        "customer_email," +
                        "track_no," +
                        "dropoff_time," +
                        "pickup_time," +
                        "pickup_code," +
                        "device_no," +
                        "box_no " +
                        "from %s " +
                        "where pickup_code = '%s' and status = 1",
                "tb_Order", escapeSql(strCode));

        QueryEntity entity = DBHelper.getInstance().rawQuery(strSql);
        if (entity.hasData && entity.rowCount > 0) {

            Cursor cursor = entity.cursor;
            try {
                while (cursor.moveToNext()) {
                    //封装Order对象
                    order = new Order();
                    //主要子段存储值
                    order.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    order.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    order.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    order.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));
                    order.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    order.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
                    order.setCustomerMobile(cursor.getString(cursor.getColumnIndex("customer_mobile")));
                    order.setCustomerEmail(cursor.getString(cursor.getColumnIndex("customer_email")));
                    order.setTrackNo(cursor.getString(cursor.getColumnIndex("track_no")));
                    order.setDropoffTime(cursor.getString(cursor.getColumnIndex("dropoff_time")));
                    order.setPickupTime(cursor.getString(cursor.getColumnIndex("pickup_time")));
                    order.setPickupCode(cursor.getString(cursor.getColumnIndex("pickup_code")));
                    order.setDeviceNo(cursor.getString(cursor.getColumnIndex("device_no")));
                    order.setBoxNo(cursor.getInt(cursor.getColumnIndex("box_no")));

                    break;
                }
            } catch (Exception e) {
                Log.i("ComFunc", e.getMessage());
            } finally {
                cursor.close();
                DBHelper.getInstance().closeDB();
            }

            return order;

        }

        return null;
    }

    public static void deleteOrderByOrderNo(String strOrderNo) {

        // The lookup closes its cursor and calls closeDB before the DELETE below runs, so the two
        // statements do not overlap.
        Order order = queryOrder(strOrderNo);
        // The delete is issued only for an existing order. Deposits in the credential tables are
        // not touched here; deleteAllDepositByOrderNo removes those.
        if (order != null) {
            String strSql = String.format("DELETE FROM %s WHERE order_no = '%s'",
                    "tb_Order", escapeSql(strOrderNo));
            DBHelper.getInstance().execSQL(strSql);
        }
    }

    /**
     * Empties tb_Order with no WHERE clause. Rows in tb_Password, tb_Ic, tb_Finger and tb_Code are
     * left in place.
     */
    public static void deleteAllOrder() {

        String strSql = String.format("DELETE FROM %s",
                "tb_Order");
        DBHelper.getInstance().execSQL(strSql);
    }
}
