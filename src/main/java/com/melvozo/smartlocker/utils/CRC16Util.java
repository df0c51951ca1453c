/*
 * Turns hex text into bytes and computes CRC-16/MODBUS, which uses an initial value of 0xFFFF, the
 * reflected polynomial 0xA001 and no final XOR.
 */
package com.melvozo.smartlocker.utils;

public class CRC16Util {

    private static byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + new String(new byte[] { src0 }))
                .byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
                .byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }

    /**
     * Reads two characters per byte, so an odd length throws; "1A2B" gives 0x1A and 0x2B.
     */
    public static byte[] HexString2Buf(String src) {
        int strLen = src.length();
        byte[] retbuf = new byte[strLen / 2];
        byte[] buf = src.getBytes();
        for (int i = 0; i < strLen; i = i + 2) {
            retbuf[i / 2] = uniteBytes(buf[i], buf[i + 1]);
        }
        return retbuf;
    }

    public static int CRC16(byte[] pD) {
        int Reg = 0xFFFF;
        for (int i = 0; i < pD.length; i++) {
            // & binds tighter than ^, so the byte is masked to 0..255 before the XOR, and the
            // result stays within 16 bits.
            Reg = Reg ^ pD[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((Reg & 0x01) != 0) {
                    Reg = (Reg >> 1) ^ 0xA001;
                } else
                    Reg >>= 1;
            }
        }
        return Reg;
    }
}
