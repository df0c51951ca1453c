/*
 * Acts on server commands that are already parsed into JSON. Command 0001 opens one box through
 * one of two lock-board helpers, and command 0002 queues a notice text in DataMgr.serverMsg. Both
 * methods swallow every exception, so a malformed message simply does nothing.
 */
package com.melvozo.smartlocker.tcp;

import android.util.Log;

import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.utils.DataMgr;

import org.json.JSONObject;

public class TcpCallProcess {

    public static void openBox(JSONObject json) {
        try {
            // getString throws when a key is absent, so a message without sign or deviceNo falls
            // to the catch and opens nothing.
            String sign = json.getString("sign");
            String mssn = json.getString("deviceNo");
            if(json.getString("cmd").equals("0001")) {
                if(json.has("boxNo")) {
                    String boxNo = json.getString("boxNo");
                    if(!boxNo.equals("")) {
                        // parseInt throws on a non-numeric box number, and an unknown number gives
                        // a null box; either way nothing is opened.
                        Box box = DBUtils.getBox(Integer.parseInt(boxNo));
                        if(box != null) {
                            // The global flag picks the board type: the QC call takes only the
                            // board number, while the plain call also takes the locker number.
                            if(DataMgr.EnableFoodBoard) {
                                int openalert = 0;
                                if(json.has("pickup")) {
                                    // An absent pickup keeps 0, and only the string "1" selects
                                    // the first branch; for example, pickup "2" takes the else
                                    // branch.
                                    openalert = Integer.parseInt(json.getString("pickup"));
                                }
                                if(openalert==1) { //带取餐提醒功能
                                    // The two arguments after the board number swap with
                                    // EnableFrontDevice: true gives 1, 2 and false gives 2, 1.
                                    LockBoardQCControl.ErrorType type = LockBoardQCHelper.getInstance().OpenQCBox(box.getBoardNo(), DataMgr.EnableFrontDevice?1:2, DataMgr.EnableFrontDevice?2:1, 0, 2, 0, 0, 2, 2, 2, 2, 1000).getErrType();
                                    Log.i("TcpCallProcess", "openBox " + boxNo + " result: " + type);
                                } else {
                                    LockBoardQCControl.ErrorType type = LockBoardQCHelper.getInstance().OpenQCBox(box.getBoardNo(), DataMgr.EnableFrontDevice?1:2, DataMgr.EnableFrontDevice?2:1, 2, 2, 2, 2, 2, 2, 2, 2, 1000).getErrType();
                                    Log.i("TcpCallProcess", "openBox " + boxNo + " result: " + type);
                                }
                            } else {
                                LockBoardControl.ErrorType type = LockBoardHelper.getInstance().OpenBox(box.getBoardNo(), box.getLockerNo(), 3000).getErrType();
                                Log.i("TcpCallProcess", "openBox " + boxNo + " result: " + type);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exceptions here are dropped without any trace, and an empty notice is not queued.
     */
    public static void notice(JSONObject json) {
        try {
            String sign = json.getString("sign");
            String mssn = json.getString("deviceNo");
            if(json.getString("cmd").equals("0002")) {
                if(json.has("notice")) {
                    String notice = json.getString("notice");
                    if(!notice.equals("")) {
                        DataMgr.serverMsg.add(notice);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

}
