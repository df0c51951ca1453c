package com.bitmick.marshall.vmc;

/** Stand-in for the Marshall card reader library's general part (DCS parameter events; the stand-in reader sends none). */
public class vmc_general_t {
    public interface DCSParamsEvents {
        void onDCSParamChange(int param_num, byte[] value);
    }

    public void setOnDCSParamChangeEvent(DCSParamsEvents events) {
    }
}
