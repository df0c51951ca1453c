package com.mc.android.mcsecure;

import android.content.Context;

/**
 * Stand-in for the device firmware's secure service ("mcSecureManager"). The device keeps its own
 * secure password: none is set on a fresh device, a first one is set with "" as the old password,
 * a later change or reset needs the current one, and a password is 1-32 digits. A safe program can
 * be registered only while a secure password exists.
 */
public class McSecureManager {
    private final String self;
    private String passwd, safeProgram;

    public McSecureManager(Context context) { self = context.getPackageName(); }

    /** 0 none set, 1 set (McStateCode.MC_SECURE_PASSWD_*). */
    public int getSecurePasswdStatus() { return passwd == null ? 0 : 1; }
    /** 0 done, 1 old password wrong, 2 new password illegal. */
    public int setSecurePasswd(String oldPasswd, String newPasswd) {
        if (oldPasswd == null || !oldPasswd.equals(passwd == null ? "" : passwd)) return 1;
        if (newPasswd == null || !newPasswd.matches("[0-9]{1,32}")) return 2;
        passwd = newPasswd;
        return 0;
    }
    /** Clears the secure password (and the safe program) given the current one: 0 done, 1 wrong. */
    public int resetSecurePasswd(String passwd) {
        if (this.passwd == null || !this.passwd.equals(passwd)) return 1;
        this.passwd = null;
        safeProgram = null;
        return 0;
    }
    public int registSafeProgram(String packageName) { if (passwd == null || packageName == null) return 1; safeProgram = packageName; return 0; }
    public int unregistSafeProgram() { if (safeProgram == null) return 1; safeProgram = null; return 0; }
    public boolean checkSafeProgramOfSelf() { return self.equals(safeProgram); }
}
