/*
 * Opens a serial device file through SerialPort with the line settings given at construction and
 * sends raw bytes, hex strings or text to it. open must succeed before any send, because the
 * output stream is only set there. close releases the port and clears the open flag.
 */
package com.melvozo.smartlocker.card;

import android.util.Log;

import android_serialport_api.Public;
import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class SerialHelper {

	private SerialPort mSerialPort;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	private String port;
	private int baudRate;
	private int parity;
	private int dataBits;
	private int stopBits;
	private boolean _isOpen = false;
	public OutputStream getmOutputStream() {
		return mOutputStream;
	}

	public void setmOutputStream(OutputStream mOutputStream) {
		this.mOutputStream = mOutputStream;
	}

	public InputStream getmInputStream() {
		return mInputStream;
	}

	public void setmInputStream(InputStream mInputStream) {
		this.mInputStream = mInputStream;
	}

	public SerialHelper(String port, int baudRate, int parity, int dataBits, int stopBits)
	{
		this.port = port;
		this.baudRate = baudRate;
		this.parity = parity;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
	}

	/**
	 * Exceptions from SerialPort propagate, and _isOpen stays false.
	 */
	public void open() throws SecurityException, IOException, InvalidParameterException {
		mSerialPort = new SerialPort(new File(port), baudRate,parity,dataBits,stopBits);
		mOutputStream = mSerialPort.getOutputStream();
		mInputStream = mSerialPort.getInputStream();
		_isOpen = true;
	}

	public void close ( ) {
		if ( mSerialPort != null ) {
			mSerialPort.close ( );
			mSerialPort = null;
		}
		_isOpen = false;
	}
	
	/**
	 * Logs the length and the bytes as text, then writes them; an IOException is printed and not
	 * rethrown, so callers cannot see a failed write.
	 */
	public void send(byte[] bOutArray)
	{
		Log.i("Send to device data",">>" + bOutArray.length + ">>" + new String(bOutArray));
		try {
			mOutputStream.write(bOutArray);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void sendHex(String sHex)
	{
		byte[] bOutArray = Public.HexToByteArr(sHex);
		send(bOutArray);
	}

	public void sendTxt(String sTxt)
	{
		// Encodes with the platform default charset.
		byte[] bOutArray = sTxt.getBytes();
		send(bOutArray);
	}

	public boolean isOpen(){
		return _isOpen;
	}
}
