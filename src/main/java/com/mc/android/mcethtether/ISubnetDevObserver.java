/*
 * Defines a Binder callback interface that reports devices joining, leaving or changing state on
 * an ethernet tether subnet, each passed as a McEthTetherSubDev. On the calling side, Proxy writes
 * the interface token, a presence flag and the device into a Parcel and sends it under a fixed
 * transaction code. On the receiving side, Stub.onTransact checks the token, reads the same layout
 * back and calls the matching method of the implementation. asInterface returns the local object
 * when caller and implementation share a process, and a Proxy otherwise, and Proxy uses a
 * process-wide fallback, set once through setDefaultImpl, when transact returns false.
 */
package com.mc.android.mcethtether;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISubnetDevObserver extends IInterface
{
    /**
     * Default implementation for ISubnetDevObserver.
     */
    class Default implements ISubnetDevObserver
    {
        /**
         * Every method of Default does nothing, so it can serve as a fallback that silently drops
         * callbacks.
         */
        @Override public void onDeviceAdded(McEthTetherSubDev device) throws RemoteException
        {
        }
        @Override public void onDeviceRemoved(McEthTetherSubDev device) throws RemoteException
        {
        }
        @Override public void onDeviceStateChanged(McEthTetherSubDev device) throws RemoteException
        {
        }
        @Override
        public IBinder asBinder() {
            // Default is not tied to any Binder, so it has none to return.
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements ISubnetDevObserver
    {
        /**
         * Proxy writes this token and Stub checks it, so both sides must carry the same string or
         * every call is rejected.
         */
        private static final String DESCRIPTOR = "com.mc.android.mcethtether.ISubnetDevObserver";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it, which avoids the Parcel round trip within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.mc.android.mcethtether.ISubnetDevObserver interface,
         * generating a proxy if needed.
         */
        public static ISubnetDevObserver asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // Returns non-null only when the binder lives in this process and was attached under
            // the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof ISubnetDevObserver))) {
                return ((ISubnetDevObserver)iin);
            }
            return new ISubnetDevObserver.Stub.Proxy(obj);
        }
        @Override
        public IBinder asBinder()
        {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers the framework's interface query with the descriptor, without any token
                // check.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onDeviceAdded:
                {
                    // Reads and checks the interface token that Proxy wrote first; a mismatch
                    // throws before any argument is read.
                    data.enforceInterface(descriptor);
                    McEthTetherSubDev _arg0;
                    // The leading int is the presence flag that Proxy writes: 0 means the caller
                    // passed null, and any other value means a device follows in the Parcel.
                    if ((0!=data.readInt())) {
                        _arg0 = McEthTetherSubDev.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onDeviceAdded(_arg0);
                    // Marks the reply as successful so that Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeviceRemoved:
                {
                    data.enforceInterface(descriptor);
                    McEthTetherSubDev _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = McEthTetherSubDev.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onDeviceRemoved(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeviceStateChanged:
                {
                    data.enforceInterface(descriptor);
                    McEthTetherSubDev _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = McEthTetherSubDev.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onDeviceStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Any other code is left to Binder's base handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements ISubnetDevObserver
        {
            private IBinder mRemote;
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            /**
             * 有新接入设备时的回调
             * @param device 接入的设备信息
             */
            @Override public void onDeviceAdded(McEthTetherSubDev device) throws RemoteException
            {
                // Both Parcels come from the shared pool and are recycled in finally, whether the
                // call returns, falls back or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the device, or 0 alone for null, which matches what Stub
                    // reads for this code.
                    if ((device!=null)) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make a two-way call, so the caller waits for the reply Parcel to be
                    // filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceAdded, _data, _reply, 0);
                    // A false result means the receiver did not handle the code; the call then
                    // goes to the default implementation if one is set, and the reply is not read.
                    if ((!_status&&getDefaultImpl()!=null)) {
                        getDefaultImpl().onDeviceAdded(device);
                        return;
                    }
                    // Rethrows any exception that the receiving side recorded in the reply; after
                    // writeNoException it reads nothing more and returns.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * 设备移除的回调
             * @param device 移除的设备信息
             */
            @Override public void onDeviceRemoved(McEthTetherSubDev device) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((device!=null)) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceRemoved, _data, _reply, 0);
                    if ((!_status&&getDefaultImpl()!=null)) {
                        getDefaultImpl().onDeviceRemoved(device);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * 设备状态发生改变(比如:已连接->冻结, 未连接->已连接等)的回调
             * @param device 状态发生改变的设备信息
             */
            @Override public void onDeviceStateChanged(McEthTetherSubDev device) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((device!=null)) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceStateChanged, _data, _reply, 0);
                    if ((!_status&&getDefaultImpl()!=null)) {
                        getDefaultImpl().onDeviceStateChanged(device);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * The field is static, so one fallback serves every Proxy in the process.
             */
            public static ISubnetDevObserver sDefaultImpl;
        }
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, and Proxy and Stub must use the same
         * numbers, so reordering them changes which method a call reaches.
         */
        static final int TRANSACTION_onDeviceAdded = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDeviceRemoved = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDeviceStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
        /**
         * Accepts only the first non-null implementation: once one is set, any later call throws,
         * and a null argument returns false and changes nothing.
         */
        public static boolean setDefaultImpl(ISubnetDevObserver impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * Returns null until setDefaultImpl has stored an implementation.
         */
        public static ISubnetDevObserver getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
    /**
     * 有新接入设备时的回调
     * @param device 接入的设备信息
     */
    public void onDeviceAdded(McEthTetherSubDev device) throws RemoteException;
    /**
     * 设备移除的回调
     * @param device 移除的设备信息
     */
    public void onDeviceRemoved(McEthTetherSubDev device) throws RemoteException;
    /**
     * 设备状态发生改变(比如:已连接->冻结, 未连接->已连接等)的回调
     * @param device 状态发生改变的设备信息
     */
    public void onDeviceStateChanged(McEthTetherSubDev device) throws RemoteException;
}
