package android_serialport_api;

/** Stand-in for the serial port library's Public: hex and byte helpers (uppercase hex, no separators). */
public class Public {
    public static String ByteArrToHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }

    public static byte[] HexToByteArr(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static int HexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** Low byte of the sum of the bytes. */
    public static int CheckSum(byte[] b) {
        int sum = 0;
        for (byte x : b) sum += x & 0xFF;
        return sum & 0xFF;
    }

    /** The bits of a hex value, lowest bit first, four per hex digit. */
    public static String HextoBinaryL(String hex) {
        int v = HexToInt(hex);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < hex.length() * 4; i++) s.append((v >> i) & 1);
        return s.toString();
    }
}
