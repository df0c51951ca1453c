package standin;

/**
 * Stand-in for the note (bill) acceptor behind CashControl's port, one byte per message. Reset
 * (0x30) answers power-up 0x80 0x8F and leaves it disabled; Enable 0x3E / Disable 0x5E; Status
 * (0x0C) answers 0x3E or 0x5E. A note put in while enabled goes to escrow and is reported as 0x81
 * and its type (0x40 + its index among the notes); Confirm (0x02) stacks it (0x10), Reject
 * (0x0F) returns it (0x11), Hold (0x18) keeps it in escrow.
 */
public class NoteAcceptorDevice extends SerialDevice {
    private final int[] notes;
    private boolean enabled = false;
    private int escrow = 0;
    private int total = 0;

    /** The note values in the order of their types (0x40, 0x41, ...). */
    public NoteAcceptorDevice(int... notes) {
        this.notes = notes;
    }

    @Override
    protected void received(byte[] data) {
        for (byte b : data) {
            switch (b) {
                case 0x30: enabled = false; escrow = 0; reply(new byte[]{(byte) 0x80, (byte) 0x8F}); break;
                case 0x3E: enabled = true; break;
                case 0x5E: enabled = false; break;
                case 0x0C: reply(new byte[]{(byte) (enabled ? 0x3E : 0x5E)}); break;
                case 0x02: if (escrow > 0) { total += escrow; escrow = 0; reply(new byte[]{0x10}); } break;
                case 0x0F: if (escrow > 0) { escrow = 0; reply(new byte[]{0x11}); } break;
            }
        }
    }

    /** A person puts in a note of this value; false when it is refused (disabled, busy or unknown). */
    public synchronized boolean insertNote(int value) {
        for (int i = 0; i < notes.length; i++) {
            if (notes[i] == value && enabled && escrow == 0) {
                escrow = value;
                reply(new byte[]{(byte) 0x81, (byte) (0x40 + i)});
                return true;
            }
        }
        return false;
    }

    /** Value of the notes stacked. */
    public synchronized int getTotal() {
        return total;
    }
}
