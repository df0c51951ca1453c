/*
 * Platform support for R171: the constructor sets the platform tag, and each vice-screen override
 * calls apiNotSupport() before returning the base class result.
 */
package com.dravifen.enjoysdk.support.platform;

import android.content.Context;

import com.dravifen.enjoysdk.support.EnjoySDKSupport;
import com.dravifen.enjoysdk.transform.EnjoyApiNotSupportException;

public class R171EnjoySDKSupport extends EnjoySDKSupport {

    public R171EnjoySDKSupport(Context context) {
        super(context);
        platform = "R171";
    }

    @Override
    public int setViceFull(boolean s) throws EnjoyApiNotSupportException {
        apiNotSupport();
        return super.setViceFull(s);
    }

    @Override
    public boolean isViceFull() throws EnjoyApiNotSupportException {
        apiNotSupport();
        return super.isViceFull();
    }

    @Override
    public int setViceRotation(int angle) throws EnjoyApiNotSupportException {
        apiNotSupport();
        return super.setViceRotation(angle);
    }

    @Override
    public int getViceRotation() throws EnjoyApiNotSupportException {
        // Calls apiNotSupport() ahead of the base getter, so any exception it raises replaces the
        // rotation value.
        apiNotSupport();
        return super.getViceRotation();
    }
}
