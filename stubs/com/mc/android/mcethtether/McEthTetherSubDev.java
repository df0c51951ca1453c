package com.mc.android.mcethtether;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the device firmware's McEthTetherSubDev (a device on the Ethernet tether), parcelled by ISubnetDevObserver. */
public class McEthTetherSubDev implements Parcelable {
    public static final Creator<McEthTetherSubDev> CREATOR = new Creator<McEthTetherSubDev>() {
        @Override public McEthTetherSubDev createFromParcel(Parcel in) { return new McEthTetherSubDev(); }
        @Override public McEthTetherSubDev[] newArray(int size) { return new McEthTetherSubDev[size]; }
    };
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { }
}
