package com.printsdk.cmd;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the printer SDK's PrintCmd: builds the ESC/POS command bytes for each call. Text
 * goes out in GBK, the code page of these printers.
 */
public class PrintCmd {
    private static final Charset TEXT = Charset.forName("GBK");

    /** ESC @: initialise. */
    public static byte[] SetClean() {
        return new byte[]{0x1B, 0x40};
    }

    /** ESC E n: bold off (0) or on (1). */
    public static byte[] SetBold(int bold) {
        return new byte[]{0x1B, 0x45, (byte) bold};
    }

    /** GS ! n: height and width magnification minus one (0-7 each). */
    public static byte[] SetSizetext(int height, int width) {
        return new byte[]{0x1D, 0x21, (byte) ((width & 0x07) << 4 | (height & 0x07))};
    }

    /** ESC 3 n: line spacing in dots. */
    public static byte[] SetLinespace(int dots) {
        return new byte[]{0x1B, 0x33, (byte) dots};
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] SetAlignment(int align) {
        return new byte[]{0x1B, 0x61, (byte) align};
    }

    /** The barcode follows the alignment (ESC a n). */
    public static byte[] Set1DBarCodeAlign(int align) {
        return SetAlignment(align);
    }

    /** GS L nL nH: left margin in dots. */
    public static byte[] SetLeftmargin(int dots) {
        return new byte[]{0x1D, 0x4C, (byte) dots, (byte) (dots >> 8)};
    }

    /** The text, then LF unless line is 1 (the text stays in the line buffer). */
    public static byte[] PrintString(String text, int line) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(text.getBytes(TEXT));
        if (line != 1) b.write(0x0A);
        return b.toByteArray();
    }

    /** ESC d n: print and feed n lines. */
    public static byte[] PrintFeedline(int lines) {
        return new byte[]{0x1B, 0x64, (byte) lines};
    }

    /** GS V m: 0 full cut, 1 partial cut. */
    public static byte[] PrintCutpaper(int mode) {
        return new byte[]{0x1D, 0x56, (byte) mode};
    }

    /** GS ( A: self-test print. */
    public static byte[] PrintSelfcheck() {
        return new byte[]{0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02};
    }

    /** DLE EOT 4: real-time paper sensor status (one byte back, see CheckStatus4). */
    public static byte[] GetStatus() {
        return new byte[]{0x10, 0x04, 0x04};
    }

    /** 0 paper present, 8 paper near its end (bits 2-3), 7 no paper (bits 5-6). */
    public static int CheckStatus4(byte status) {
        if ((status & 0x60) != 0) return 7;
        if ((status & 0x0C) != 0) return 8;
        return 0;
    }

    /**
     * QR code with GS ( k (model 2): left margin in dots, module size in dots, error correction
     * level 0-3 (L, M, Q, H), then print.
     */
    public static byte[] PrintQrcode(String data, int leftMargin, int moduleSize, int level) {
        byte[] d = data.getBytes(TEXT);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(SetLeftmargin(leftMargin));
        b.writeBytes(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
        b.writeBytes(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) moduleSize});
        b.writeBytes(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) (0x30 + level)});
        b.writeBytes(new byte[]{0x1D, 0x28, 0x6B, (byte) (d.length + 3), (byte) ((d.length + 3) >> 8), 0x31, 0x50, 0x30});
        b.writeBytes(d);
        b.writeBytes(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
        return b.toByteArray();
    }

    /**
     * 1D barcode: GS w module width, GS h height, GS f HRI font, GS H HRI position (0 none, 1
     * above, 2 below, 3 both), GS k m n data. Types 0-7 are UPC-A, UPC-E, EAN13, EAN8, CODE39,
     * ITF, CODABAR, CODE93; 8 and above CODE128 (code set B).
     */
    public static byte[] Print1Dbar(int width, int height, int hriFont, int hriPosition, int type, String data) {
        byte[] d = ((type >= 8 ? "{B" : "") + data).getBytes(TEXT);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[]{0x1D, 0x77, (byte) width, 0x1D, 0x68, (byte) height, 0x1D, 0x66, (byte) hriFont,
                0x1D, 0x48, (byte) hriPosition, 0x1D, 0x6B, (byte) (65 + Math.min(type, 8)), (byte) d.length});
        b.writeBytes(d);
        return b.toByteArray();
    }
}
