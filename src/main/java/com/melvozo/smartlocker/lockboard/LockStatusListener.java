package com.melvozo.smartlocker.lockboard;

/** Lock status frames of the USB lock board, as SerialPortHelper parses them (lock numbers from 1). */
public interface LockStatusListener {
    void onLockStatusReceived(int lock, boolean closed);
}
