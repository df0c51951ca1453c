package com.melvozo.smartlocker.pay;

import android.app.Activity;

import com.melvozo.smartlocker.change.ChangeControl;
import com.melvozo.smartlocker.change.ChangeHelper;
import com.melvozo.smartlocker.deposit.DepositTmpOpenDoorActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpCodeExActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpFingerActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpICActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpPWActivity;
import com.melvozo.smartlocker.staff.StaffSelectExActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;

/**
 * What the coin and note screens do once the money put in reaches the amount due.
 */
class CashPayment {
    /**
     * Any excess is paid out by the change dispenser (coins of one unit), the payment is recorded
     * as cash, and the screen hands on as PaymentPosActivity does after an approved payment: by
     * curOperationType and, for 11, by retrieveType, passing payment=ok.
     */
    static void complete(Activity screen) {
        int change = (int) (DataMgr.curAmount - DataMgr.preAmount);
        if (DataMgr.EnableChange && change > 0) {
            ChangeHelper.getInstance().sendCmd(ChangeControl.Payout(change));
            DataMgr.curAmount -= change;
        }
        DataMgr.paymentType = 1;
        String[] name = {"payment"};
        String[] values = {"ok"};
        if (DataMgr.curOperationType == 14) {
            screen.finish();
            ActionUtils.jumpToPageWithParam(screen, StaffSelectExActivity.class, name, values);
        } else if (DataMgr.curOperationType == 11) {
            if (DataMgr.retrieveType == 5) {
                screen.finish();
                ActionUtils.jumpToPageWithParam(screen, RetrieveTmpCodeExActivity.class, name, values);
            }
            if (DataMgr.retrieveType == 1) {
                screen.finish();
                ActionUtils.jumpToPageWithParam(screen, RetrieveTmpPWActivity.class, name, values);
            }
            if (DataMgr.retrieveType == 2) {
                screen.finish();
                ActionUtils.jumpToPageWithParam(screen, RetrieveTmpICActivity.class, name, values);
            }
            if (DataMgr.retrieveType == 3) {
                screen.finish();
                ActionUtils.jumpToPageWithParam(screen, RetrieveTmpFingerActivity.class, name, values);
            }
            if (DataMgr.retrieveType == 4) {
                screen.finish();
                ActionUtils.jumpToPageWithParam(screen, RetrieveTmpCodeActivity.class, name, values);
            }
        } else if (DataMgr.curOperationType == 10 || DataMgr.curOperationType == 1 || DataMgr.curOperationType == 0) {
            screen.finish();
            ActionUtils.jumpToPageWithParam(screen, DepositTmpOpenDoorActivity.class, name, values);
        }
    }
}
