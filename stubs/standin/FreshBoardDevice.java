package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the fridge temperature boards (addresses 1-15) on FreshBoardControl's port.
 * Frames end in a Modbus CRC16, low byte first. Set (address, 0x06, 0x04, 0x01 close / 0x00 open,
 * temperature x10) stores the cold close/open temperature and echoes the frame; Query (address,
 * 0x42, 0x09, 0, 0) answers 23 bytes: address, 0x42, 0x10, 0, 0, then sensor 1, sensor 2, cold
 * open, cold close, hot open, hot close, alarms, status (x10, two bytes each), CRC. Status bit 1
 * is the compressor (on from the open temperature, off from the close temperature), bit 4 is 0
 * for cold.
 */
public class FreshBoardDevice extends SerialDevice {
    /** Per board: sensor, cold open, cold close (x10) and compressor on (1/0). */
    private final Map<Integer, int[]> boards = new HashMap<>();

    @Override
    protected void received(byte[] d) {
        if (d.length < 4 || crc(d, d.length - 2) != ((d[d.length - 2] & 0xFF) | (d[d.length - 1] & 0xFF) << 8)) return;
        int[] b = board(d[0] & 0xFF);
        if (d.length == 8 && d[1] == 0x06 && d[2] == 0x04 && (d[3] == 0 || d[3] == 1)) {
            b[d[3] == 1 ? 2 : 1] = (short) ((d[4] & 0xFF) << 8 | d[5] & 0xFF);
            reply(d);
        } else if (d.length == 7 && d[1] == 0x42) {
            if (b[0] >= b[1]) b[3] = 1;
            if (b[0] <= b[2]) b[3] = 0;
            int[] v = {b[0], b[0], b[1], b[2], 400, 350, 0, b[3] << 1};
            byte[] f = new byte[23];
            f[0] = d[0];
            f[1] = 0x42;
            f[2] = 0x10;
            for (int i = 0; i < v.length; i++) {
                f[5 + 2 * i] = (byte) (v[i] >> 8);
                f[6 + 2 * i] = (byte) v[i];
            }
            int crc = crc(f, 21);
            f[21] = (byte) crc;
            f[22] = (byte) (crc >> 8);
            reply(f);
        }
    }

    /** What the sensors of this board read now, in whole degrees. */
    public synchronized void setSensorTemp(int address, int celsius) {
        board(address)[0] = celsius * 10;
    }

    /** The cold close and open temperatures set on this board, in whole degrees. */
    public synchronized int[] getTemps(int address) {
        int[] b = board(address);
        return new int[]{b[2] / 10, b[1] / 10};
    }

    private int[] board(int address) {
        return boards.computeIfAbsent(address, a -> new int[]{50, 80, 20, 0});
    }

    private static int crc(byte[] d, int n) {
        int reg = 0xFFFF;
        for (int i = 0; i < n; i++) {
            reg ^= d[i] & 0xFF;
            for (int j = 0; j < 8; j++) reg = (reg & 1) != 0 ? (reg >> 1) ^ 0xA001 : reg >> 1;
        }
        return reg;
    }
}
