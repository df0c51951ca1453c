package standin;

/**
 * Stand-in for the change (coin) dispenser behind ChangeControl's port. Frames are 0x05, 0x10 (to
 * the dispenser) or 0x01 (from it), 0x00, code, data, low byte of the sum of those five. Status
 * (0x11) answers the coins held (at most 255); Payout (0x14, n) pays out n coins or as many as it
 * holds and answers how many it paid; Reset (0x12) and Clear (0x15) answer data 0.
 */
public class ChangeDispenserDevice extends SerialDevice {
    private int coins;

    public ChangeDispenserDevice(int coins) {
        this.coins = coins;
    }

    @Override
    protected void received(byte[] data) {
        if (data.length != 6 || data[0] != 0x05 || data[1] != 0x10 || sum(data) != data[5]) return;
        int answer = 0;
        switch (data[3]) {
            case 0x11: answer = Math.min(coins, 255); break;
            case 0x14: answer = Math.min(coins, data[4] & 0xFF); coins -= answer; break;
            case 0x12: case 0x15: break;
            default: return;
        }
        byte[] f = {0x05, 0x01, 0x00, data[3], (byte) answer, 0};
        f[5] = sum(f);
        reply(f);
    }

    private static byte sum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < 5; i++) sum += f[i] & 0xFF;
        return (byte) sum;
    }

    /** Coins the dispenser still holds. */
    public synchronized int getCoins() {
        return coins;
    }
}
