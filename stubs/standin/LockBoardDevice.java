package standin;

import com.melvozo.smartlocker.utils.CRC16Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the lock boards on the locker port (LockBoardControl's frames): board, function
 * (01 open, 02 query), 01, lock, CRC16 low, high; answers board, function, 02, lock, status
 * (01 open, 00 closed), CRC. An opened door stays open until close() (a person shutting it).
 */
public class LockBoardDevice extends SerialDevice {
    private final Set<Integer> open = new HashSet<>();

    @Override
    protected void received(byte[] d) {
        if (d.length != 6 || d[2] != 0x01 || !crcOk(d)) return;
        int key = (d[0] & 0xFF) << 8 | d[3] & 0xFF;
        if (d[1] == 0x01) open.add(key);
        else if (d[1] != 0x02) return;
        reply(withCrc(new byte[]{d[0], d[1], 0x02, d[3], (byte) (open.contains(key) ? 1 : 0)}));
    }

    public synchronized void close(int board, int lock) {
        open.remove(board << 8 | lock);
    }

    public synchronized boolean isOpen(int board, int lock) {
        return open.contains(board << 8 | lock);
    }

    static byte[] withCrc(byte[] b) {
        int crc = CRC16Util.CRC16(b);
        byte[] f = Arrays.copyOf(b, b.length + 2);
        f[b.length] = (byte) crc;
        f[b.length + 1] = (byte) (crc >> 8);
        return f;
    }

    static boolean crcOk(byte[] f) {
        return Arrays.equals(withCrc(Arrays.copyOf(f, f.length - 2)), f);
    }
}
