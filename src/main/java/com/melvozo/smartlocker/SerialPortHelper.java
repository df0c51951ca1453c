/*
 * Drives a USB serial lock board. It finds the attached adapter by vendor and product id, opens
 * its first port at 19200 baud 8N1, and starts one background reader that rebuilds 9-byte status
 * frames from the byte stream. Callers send 5-byte frames through sendHexData or
 * sendLockStatusCommand, and both need a successful openConnection first because they check
 * serialPort. Each valid status frame becomes a 1-based lock number and a closed flag, which go to
 * the registered LockStatusListener. close stops the reader, shuts the executor down and clears
 * serialPort, and a later openConnection builds a new executor.
 */
package com.melvozo.smartlocker;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.melvozo.smartlocker.lockboard.LockStatusListener;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialPortHelper {

    private static final String TAG = "SerialPortHelper";

    private UsbManager usbManager;

    private UsbSerialPort serialPort;

    /**
     * Single worker thread for the read loop. startReading replaces it once close has shut it
     * down.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Loop flag for the reader. It is volatile so that a false written by close on another thread
     * is seen by the worker at its next check, at the latest after the current 2000 ms read
     * returns.
     */
    private volatile boolean reading = false;


    public SerialPortHelper(Context context) {
        usbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
    }
    /**
     * Receives decoded statuses from parseLockStatus on the reader thread, not the UI thread. When
     * it is null, results are only logged.
     */
    private LockStatusListener lockStatusListener;

    public void setLockStatusListener(LockStatusListener listener) {
        this.lockStatusListener = listener;
    }



    /**
     * Builds a 10-byte frame from two 0x5A header bytes, six fixed bytes, the locker byte and a
     * checksum. Only the low 8 bits of lockerNumber survive the cast. Example: for locker 3, bytes
     * 2 to 8 are 00 01 00 06 00 01 03, their sum is 11, so the last byte is 0x0B.
     */
    public static byte[] buildGetStatusCommand(int lockerNumber) {
        byte[] command = new byte[10];
        command[0] = 0x5A;
        command[1] = 0x5A;
        command[2] = 0x00;
        command[3] = 0x01;
        command[4] = 0x00;
        command[5] = 0x06;
        command[6] = 0x00;
        command[7] = 0x01;
        command[8] = (byte) lockerNumber;

        // Checksum = sum of bytes from index 2 to 8 (inclusive), take lower byte
        int checksum = 0;
        for (int i = 2; i <= 8; i++) {
            checksum += command[i] & 0xFF;
        }
        command[9] = (byte) (checksum & 0xFF);
        return command;
    }

    /**
     * Expects at least 11 bytes starting 5A 5A. It reads the locker from index 8 and the status
     * from index 9. Status 0x01 logs OPEN and every other value logs CLOSED. The result is only
     * logged and nothing is returned.
     */
    private void parseStatusResponse(byte[] response) {
        if (response.length < 11 || response[0] != 0x5A || response[1] != 0x5A) {
            Log.e(TAG, "Invalid response header or too short");
            return;
        }

        int lockerNo = response[8] & 0xFF;
        int status = response[9] & 0xFF;

        String statusDesc = (status == 0x01) ? "OPEN" : "CLOSED";
        Log.i(TAG, "Locker " + lockerNo + " status: " + statusDesc);
    }




    /**
     * Builds the 5-byte open frame STX, coil, 0x31, 0x03, checksum. Numbers outside 1 to 31 throw
     * before anything is built. Example: locker 5 gives coil 4 and checksum 0x02+0x04+0x31+0x03 =
     * 58 = 0x3A, so the frame is 02 04 31 03 3A.
     */
    public static byte[] generateLockerCommand(int lockerNumber) {
        if (lockerNumber < 1 || lockerNumber > 31) {
            throw new IllegalArgumentException("Locker number must be between 1 and 31");
        }

        byte STX   = 0x02;
        byte coil  = (byte) (lockerNumber - 1); // 0–30 for lockers 1–31
        byte cmd   = (byte) 0x31;
        byte dur   = (byte) 0x03;

        // Sum all fields as unsigned bytes to calculate CRC
        int sum = (STX & 0xFF) + (coil & 0xFF) + (cmd & 0xFF) + (dur & 0xFF);
        byte CRC = (byte) (sum & 0xFF);

        return new byte[]{STX, coil, cmd, dur, CRC};
    }
    /**
     * Returns false at the first missing piece: no matching USB device, no driver from the default
     * prober, or a null connection. It returns true only after the port is opened and configured
     * and the reader has started.
     */
    public boolean openConnection() {
        UsbDevice usbDevice = findUsbDevice();
        if (usbDevice == null) {
            Log.e(TAG, "USB device not found");
            return false;
        }

        UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(usbDevice);
        if (driver == null) {
            Log.e(TAG, "No serial driver found for this device.");
            return false;
        }


        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
        if (connection == null) {
            Log.e(TAG, "Failed to open USB device connection");
            return false;
        }

        try {
            // Only the first port the driver exposes is used.
            serialPort = driver.getPorts().get(0);
            serialPort.open(connection);

            // Wait for the port to be fully initialized before setting parameters
            Thread.sleep(100);

            // 19200 baud, 8 data bits, one stop bit and no parity. These must match the board's
            // line settings.
            serialPort.setParameters(19200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
            Log.i(TAG, "Serial port opened");

            // The reader starts only after configuration, so its first read already uses the final
            // line settings.
            startReading();
            return true;
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "Failed to open serial port", e);
            return false;
        }
    }




    /**
     * Parse 9-byte lock status message.
     * Format: STX, LockNo, HEAD, Status[4 bytes], ETX, CRC
     */
    private void parseLockStatus(byte[] response) {
        // Shorter input is ignored. The read loop always passes exactly 9 bytes.
        if (response.length < 9) return;

        byte stx       = response[0]; // Should be 0x02
        byte lockNo    = response[1]; // 0-based lock index (0–30)
        byte head      = response[2]; // Should be 0x35
        byte status0   = response[3];
        byte status1   = response[4];
        byte status2   = response[5];
        byte status3   = response[6];
        byte etx       = response[7]; // Should be 0x03
        byte crc       = response[8];

        // Validate STX, HEAD, ETX
        if (stx != 0x02 || head != 0x35 || etx != 0x03) return;

        // Calculate checksum
        byte calcCrc = (byte) ((stx + lockNo + head + status0 + status1 + status2 + status3 + etx) & 0xFF);
        // The sum above adds signed bytes, but masking with 0xFF keeps the same low 8 bits as an
        // unsigned sum. A mismatch drops the frame silently, with no log and no listener call.
        if (calcCrc != crc) return;

        // Convert 4 bytes into 32-bit integer (LSB first)
        int statusBits =
                ((status3 & 0xFF) << 24) |
                        ((status2 & 0xFF) << 16) |
                        ((status1 & 0xFF) << 8)  |
                        (status0 & 0xFF);

        int lockIndex = lockNo + 1; // Convert to user-facing lock number (1-based)
        // Tests only bit lockNo of the status word, so the other 31 bits are ignored. Example:
        // lockNo 2 gives lock 3 and a shift by 2. status0 = 0x04 has that bit set, so lock 3 is
        // CLOSED.
        boolean isClosed = ((statusBits >> (lockIndex - 1)) & 0x01) == 1;

        Log.d(TAG, "✅ Lock " + lockIndex + " is " + (isClosed ? "CLOSED" : "OPEN"));

        // This runs on the reader thread, so a listener that touches views must switch threads
        // itself.
        if (lockStatusListener != null) {
            lockStatusListener.onLockStatusReceived(lockIndex, isClosed);
        }

    }


    /**
     * Sends the 5-byte query STX, 0-based lock, 0x30, ETX, checksum. The reply arrives later
     * through the read loop, so true only means the write finished within 1000 ms. Example: lock 1
     * gives 02 00 30 03 35, since 2+0+48+3 = 53 = 0x35.
     */
    public boolean sendLockStatusCommand(int lockNumber) {
        if (serialPort == null) {
            Log.e(TAG, "Serial port is not open");
            return false;
        }

        if (lockNumber < 1) {
            Log.e("LockCmd", "Invalid lock number: " + lockNumber);
            return false;
        }

        byte STX = 0x02;
        byte LOCK = (byte)(lockNumber - 1);
        byte FORMAT = 0x30;               // ASCII '0'
        byte ETX = 0x03;

        // Compute CRC = sum of all bytes b1–b4 (unsigned)
        int sum = (STX & 0xFF) + (LOCK & 0xFF) + (FORMAT & 0xFF) + (ETX & 0xFF);
        byte CRC = (byte)(sum & 0xFF);

        byte[] frame = new byte[] { STX, LOCK, FORMAT, ETX, CRC };

        try {
            serialPort.write(frame, 1000);
            Log.i(TAG, "Data sent successfully");
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to send data", e);
            return false;
        }
    }


    /**
     * Uses the same write path as sendLockStatusCommand but sends the open frame. An out-of-range
     * locker number throws IllegalArgumentException from generateLockerCommand, and the
     * IOException handler here does not catch it.
     */
    public boolean sendHexData(int lockerNumber) {
        if (serialPort == null) {
            Log.e(TAG, "Serial port is not open");
            return false;
        }

        try {
            byte[] data = generateLockerCommand(lockerNumber);
            serialPort.write(data, 1000); // 1000 = timeout in ms
            Log.i(TAG, "Data sent successfully");
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to send data", e);
            return false;
        }
    }
    /**
     * Restarts a shut-down executor so that reconnecting after close gets a fresh worker.
     */
    private void startReading() {
        reading = true;
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(() -> {
            // buffer keeps unconsumed bytes between reads, so a frame split across several reads
            // is joined before it is parsed.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] tempBuffer = new byte[64];

            while (reading) {
                try {
                    // Blocks for up to 2000 ms. A zero result just loops back to check reading
                    // again.
                    int len = serialPort.read(tempBuffer, 2000);
                    if (len > 0) {
                        buffer.write(tempBuffer, 0, len);
                        byte[] fullData = buffer.toByteArray();

                        // Loop to extract messages as long as enough bytes exist
                        while (fullData.length >= 9) {
                            // Drop one byte at a time until the buffer starts with a framed message
                            if (fullData[0] != 0x02 || fullData[2] != 0x35 || fullData[7] != 0x03) {
                                // The loop condition guarantees that indices 0 to 8 exist before
                                // 0, 2 and 7 are tested. After a byte is discarded the test
                                // repeats on the shifted data. Fewer than 9 leftover bytes stay
                                // buffered for the next read.
                                buffer.reset();
                                buffer.write(fullData, 1, fullData.length - 1);
                                fullData = buffer.toByteArray();
                                continue;
                            }
                            // Try to extract a message from start (index 0)
                            byte[] message = Arrays.copyOfRange(fullData, 0, 9);

                            StringBuilder hexLog = new StringBuilder();
                            for (byte b : message) {
                                hexLog.append(String.format("%02X ", b));
                            }
                            Log.i(TAG, "Full 9-byte message received: " + hexLog.toString().trim());

                            // Clear buffer and add any leftover bytes back
                            buffer.reset();
                            if (fullData.length > 9) {
                                buffer.write(fullData, 9, fullData.length - 9);
                            }

                            // The buffer is updated before parsing, so a frame that fails the
                            // checksum is still consumed and dropped.
                            parseLockStatus(message);

                            // Update fullData to remaining buffer content for next loop iteration
                            fullData = buffer.toByteArray();
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Error reading from serial port", e);
                    // Any read error ends the loop for good. Only another openConnection starts a
                    // new reader.
                    break;
                }
            }
        });
    }

    /**
     * Clears reading and interrupts the worker before closing the port. serialPort is set to null
     * even if close throws, so the send methods then report the port as not open.
     */
    public void close() {
        reading = false;
        executorService.shutdownNow();
        try {
            if (serialPort != null) {
                serialPort.close();
                Log.i(TAG, "Serial port closed");
            }
        } catch (IOException e) {
            Log.e(TAG, "Error closing serial port", e);
        } finally {
            serialPort = null;
        }
    }

    /**
     * Returns the first attached device with vendor id 0x0403 and product id 0x6001. If several
     * match, the map's iteration order decides which one is returned.
     */
    private UsbDevice findUsbDevice() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == 0x0403 && device.getProductId() == 0x6001) {
                return device;
            }
        }
        return null;
    }

    /**
     * Formats each byte as two uppercase hex digits separated by spaces, without a trailing space.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X ", b));
        return sb.toString().trim();
    }
}
