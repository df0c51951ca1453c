package standin;

import java.util.Map;

/**
 * Stand-in for the coin acceptor behind CoinControl's port. Frames are 0x90, length, command,
 * [data,] 0x03, sum of the bytes before it. Enable (0x01) and Disable (0x02) are acknowledged with
 * command 0x50; Status (0x11) answers 0x11 when enabled, 0x14 when disabled. A coin put in while
 * enabled is reported as command 0x12 with its channel (4: one, 5: two).
 */
public class CoinAcceptorDevice extends SerialDevice {
    private static final Map<Integer, Integer> CHANNELS = Map.of(1, 4, 2, 5);
    private boolean enabled = false;
    private int total = 0;

    @Override
    protected void received(byte[] data) {
        if (data.length < 5 || (data[0] & 0xFF) != 0x90) return;
        switch (data[2]) {
            case 0x01: enabled = true; reply(frame(0x50)); break;
            case 0x02: enabled = false; reply(frame(0x50)); break;
            case 0x11: reply(frame(enabled ? 0x11 : 0x14)); break;
        }
    }

    /** A person puts in a coin of this value; false when it is returned (disabled or unknown). */
    public synchronized boolean insertCoin(int value) {
        Integer channel = CHANNELS.get(value);
        if (!enabled || channel == null) return false;
        total += value;
        reply(frame(0x12, channel));
        return true;
    }

    /** Value of the coins taken in. */
    public synchronized int getTotal() {
        return total;
    }

    private static byte[] frame(int cmd, int... data) {
        byte[] f = new byte[5 + data.length];
        f[0] = (byte) 0x90;
        f[1] = (byte) f.length;
        f[2] = (byte) cmd;
        for (int i = 0; i < data.length; i++) f[3 + i] = (byte) data[i];
        f[f.length - 2] = 0x03;
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
