package com.szadst.szoemhost_lib;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the SZOEM fingerprint reader library's command part. The reader keeps the
 * templates it enrolled by id; enrol and identify wait for a finger (HostLib.presentFinger).
 * Answers come on the main looper through cmdProcReturn(cmd, result 0 ok / 1 fail, nVal1, nVal2)
 * with the reader's command and error codes.
 */
public class FPCmdProc {
    private static final int ENROLL_ONETIME = 260, IDENTIFY = 258, DELETE_ID = 261, DELETE_ALL = 262,
            GET_EMPTY_ID = 263, GET_ENROLL_COUNT = 296, FP_CANCEL = 304;
    private static final int ERR_IDENTIFY_NG = 0x12, ERR_TMPL_EMPTY = 0x13, ERR_TMPL_NOT_EMPTY = 0x14,
            ERR_DUPLICATION_ID = 0x19, PROMPT_INPUT_FINGER = -15;

    private final Map<Integer, String> templates = new TreeMap<>();
    private IFPListener.FPCommandListener commandListener;
    private IFPListener.FPCancelListener cancelListener;
    private boolean open;
    private int waitingCmd;
    private int enrollId;

    public void SetListener(IFPListener.FPCommandListener command, IFPListener.FPCancelListener cancel,
                            IFPListener.FPUSBPermissionListener usbPermission) {
        commandListener = command;
        cancelListener = cancel;
    }

    public int OpenDevice(String device, int baudrate) {
        open = true;
        return 0;
    }

    public void CloseDevice() {
        open = false;
        waitingCmd = 0;
    }

    public int Run_CmdGetEmptyID(boolean force) {
        if (!open) return 1;
        int id = 1;
        while (templates.containsKey(id)) id++;
        answer(GET_EMPTY_ID, 0, id, 0);
        return 0;
    }

    public int Run_CmdEnrollOnTime(int id, int userIdMode, boolean force) {
        if (!open) return 1;
        if (templates.containsKey(id)) {
            answer(ENROLL_ONETIME, 1, ERR_TMPL_NOT_EMPTY, 0);
        } else {
            enrollId = id;
            waitFinger(ENROLL_ONETIME);
        }
        return 0;
    }

    public int Run_CmdIdentify(boolean force) {
        if (!open) return 1;
        waitFinger(IDENTIFY);
        return 0;
    }

    public int Run_CmdDeleteID(int id, int userIdMode, boolean force) {
        if (!open) return 1;
        if (templates.remove(id) != null) answer(DELETE_ID, 0, id, 0);
        else answer(DELETE_ID, 1, ERR_TMPL_EMPTY, 0);
        return 0;
    }

    public int Run_CmdDeleteAll(boolean force) {
        if (!open) return 1;
        int count = templates.size();
        templates.clear();
        answer(DELETE_ALL, 0, count, 0);
        return 0;
    }

    public int Run_CmdGetUserCount(boolean force) {
        if (!open) return 1;
        answer(GET_ENROLL_COUNT, 0, templates.size(), 0);
        return 0;
    }

    public int Run_CmdCancel() {
        waitingCmd = 0;
        answer(FP_CANCEL, 0, 0, 0);
        final IFPListener.FPCancelListener l = cancelListener;
        if (l != null) post(new Runnable() {
            @Override
            public void run() {
                l.cancelReturn(0);
            }
        });
        return 0;
    }

    private void waitFinger(int cmd) {
        waitingCmd = cmd;
        answer(cmd, 0, PROMPT_INPUT_FINGER, 0);
    }

    void presentFinger(final String finger) {
        post(new Runnable() {
            @Override
            public void run() {
                read(finger);
            }
        });
    }

    private void read(String finger) {
        int cmd = waitingCmd;
        waitingCmd = 0;
        Integer known = null;
        for (Map.Entry<Integer, String> t : templates.entrySet()) {
            if (t.getValue().equals(finger)) known = t.getKey();
        }
        if (cmd == ENROLL_ONETIME) {
            if (known != null) {
                answer(cmd, 1, ERR_DUPLICATION_ID, known);
            } else {
                templates.put(enrollId, finger);
                answer(cmd, 0, enrollId, 0);
            }
        } else if (cmd == IDENTIFY) {
            if (known != null) answer(cmd, 0, known, 0);
            else answer(cmd, 1, ERR_IDENTIFY_NG, 0);
        }
    }

    private void answer(final int cmd, final int result, final int nVal1, final int nVal2) {
        final IFPListener.FPCommandListener l = commandListener;
        if (l != null) post(new Runnable() {
            @Override
            public void run() {
                l.cmdProcReturn(cmd, result, nVal1, nVal2);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
