package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the food (QC) lock boards on the locker port (LockBoardQCControl's frames): board,
 * function (01 open and set, 02 query), 0A, locker1, locker2, LED1-4, relay1-2, K1, T1, CRC16 low,
 * high. A locker set to 1 opens and stays open until close(); other settings 0 or 1 are kept, 2
 * leaves them. Both functions answer in the same form with what is kept (locker 1 = closed).
 */
public class LockBoardQCDevice extends SerialDevice {
    private final Map<Integer, int[]> boards = new HashMap<>();

    private int[] board(int board) {
        return boards.computeIfAbsent(board, b -> new int[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    @Override
    protected void received(byte[] d) {
        if (d.length != 15 || d[2] != 10 || !LockBoardDevice.crcOk(d)) return;
        int[] s = board(d[0] & 0xFF);
        if (d[1] == 0x01) {
            for (int i = 0; i < 10; i++) {
                if (i < 2 && d[3 + i] == 1) s[i] = 0;
                else if (i >= 2 && d[3 + i] != 2) s[i] = d[3 + i];
            }
        } else if (d[1] != 0x02) return;
        byte[] a = new byte[13];
        System.arraycopy(d, 0, a, 0, 3);
        for (int i = 0; i < 10; i++) a[3 + i] = (byte) s[i];
        reply(LockBoardDevice.withCrc(a));
    }

    /** locker 1 or 2 of the board */
    public synchronized void close(int board, int locker) {
        board(board)[locker - 1] = 1;
    }

    public synchronized boolean isOpen(int board, int locker) {
        return board(board)[locker - 1] == 0;
    }
}
