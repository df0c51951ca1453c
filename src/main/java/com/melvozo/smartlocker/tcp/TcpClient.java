/*
 * Keeps one line-based TCP connection to the server alive and hands each received line to a
 * listener. createTcpClient starts a connect loop, which in turn starts a receive loop and a
 * watchdog loop. The three threads share the socket, its reader and writer, the isConntectTCP flag
 * and the last send and receive times. The connect loop opens a socket and sends a handshake
 * whenever the flag is false, and the receive loop reads only while the flag is true. The watchdog
 * resends the handshake after 20 s without data and drops the connection after 50 s, so the
 * connect loop reconnects.
 */
package com.melvozo.smartlocker.tcp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.melvozo.smartlocker.utils.DataMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.CharBuffer;
import java.util.Date;

import org.json.JSONObject;

public class TcpClient {
    private static String TCP_SERVER; //服务器地址
    private static int TCP_PORT; //服务器端口
    private volatile Socket tcpConnectSocket;
    private static TcpClient instance = null;
    private CallTcpApiListener callTcpApiListener = null;
    /**
     * Set true only after both streams exist, and cleared first in disconnect; the other threads
     * poll it to decide whether to connect or to read.
     */
    public static volatile boolean isConntectTCP = false;
    public static boolean isReceiveCheckServer = false;
    private WifiManager manager;
    private WifiManager.MulticastLock lock;

    private volatile BufferedReader mBufferedReader = null;
    private volatile PrintWriter mPrintWriter = null;
    /**
     * Holds received text that does not yet end in a newline; only the receive thread touches it.
     */
    private String mStrMSG = "";
    /**
     * Both times start at class load, so the watchdog's 20 s and 50 s windows count from then
     * until data first moves.
     */
    private static volatile long lastRevDataTime = new Date().getTime();
    private static volatile long lastSendDataTime = new Date().getTime();

    public static synchronized TcpClient getInstance() {
        if (instance == null) {
            instance = new TcpClient();
        }
        return instance;
    }

    /**
     * Returns false for a null context or when no network is active; otherwise it reports whether
     * the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Each call starts another connect loop with its own receive and watchdog threads. Set the
     * listener first, because lines that arrive while it is null are consumed without delivery.
     */
    public void createTcpClient() {
        //创建tcp连接
        new Thread(tcpCreate).start();
    }

    public void setCallTcpApiListener(CallTcpApiListener callTcpApiListener){
        this.callTcpApiListener = callTcpApiListener;
    }

    private Runnable tcpCreate = new Runnable() {
        @Override
        public void run() {
            //接收服务器返回的数据
            new Thread(mTCPReceiveData).start();
            new Thread(checkTcp).start();
            while (true) {
                try {
                    if (!isConntectTCP) {
                        Thread.sleep(1000);
                        String url = DataMgr.serverURL;
                        String strHost = "";
                        if (url.contains(":8079")) {
                            int indexStart = url.lastIndexOf("://");
                            int indexEnd = url.lastIndexOf(":8079");
                            if (indexStart != -1 && indexEnd != -1) {
                                strHost = url.substring(indexStart + 3, indexEnd);
                            }
                        } else {
                            int indexStart = url.lastIndexOf("://");
                            if (indexStart != -1)
                                strHost = url.substring(indexStart + 3, url.length());
                            strHost = InetAddress.getByName(strHost).getHostAddress();
                        }
                        // A failed connect leaves the flag false; sendTcpMsg then skips the
                        // handshake below, and the loop retries after its sleeps.
                        connectServerWithTCPSocket(strHost, DataMgr.serverTcpPort); //开启socket链接
                        Thread.sleep(1000);
                        //发送握手包
                        JSONObject json = new JSONObject();
                        json.put("sign", DataMgr.EnableLegacyServer?"aituoiot":"melvozo");
                        json.put("sn", DataMgr.uuid);
                        json.put("deviceNo", DataMgr.deviceNo);
                        json.put("cmd", "0001");
                        sendTcpMsg(json.toString());
                        // Recording the send time keeps the watchdog from resending the handshake
                        // within the next 5 s.
                        lastSendDataTime = new Date().getTime();
                        Log.i("TCP",">>>"+json.toString());
                    } else {
                        Thread.sleep(5000);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    };

    private Runnable checkTcp = new Runnable() {
        @Override
        public void run() {
            while(true) {
                try {
                    Thread.sleep(1000);
                    // Example: if the last send was 6 s ago and the last receive 25 s ago, a
                    // handshake goes out, and it repeats at most every 5 s until data arrives.
                    if(new Date().getTime() - lastSendDataTime >= 5000) { // 距上次发送超过5s
                        if(new Date().getTime() - lastRevDataTime >= 20000) { //大于20s 没接收数据就发送握手包
                            JSONObject json = new JSONObject();
                            json.put("sign", DataMgr.EnableLegacyServer?"aituoiot":"melvozo");
                            json.put("sn", DataMgr.uuid);
                            json.put("deviceNo", DataMgr.deviceNo);
                            json.put("cmd", "0001");
                            sendTcpMsg(json.toString());
                            lastSendDataTime = new Date().getTime();
                            Log.i("TCP",">>>"+json.toString());
                        }
                    }
                    //大于50s 没接收数据就断开连接
                    if(new Date().getTime() - lastRevDataTime >= 50000) {
                        disconnect();
                        // Resetting the receive time restarts the 50 s window, so the new
                        // connection opened by the connect loop is not dropped again on the next
                        // tick.
                        lastRevDataTime = new Date().getTime();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Synchronized so that the watchdog and the receive thread cannot tear the connection down at
     * the same time. The reader is only released here because closing the socket also closes its
     * input stream.
     */
    private synchronized void disconnect() {
        try {
            isConntectTCP = false;
            if (mPrintWriter != null) {
                mPrintWriter.close();
                mPrintWriter = null;
            }
            if (mBufferedReader != null) {
                mBufferedReader = null;
            }
            if (tcpConnectSocket != null) {
                tcpConnectSocket.close();
                tcpConnectSocket = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void connectServerWithTCPSocket(String host, int port) {
        try {
            tcpConnectSocket = new Socket();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
            // The connect attempt gives up after 3000 ms; the writer below auto-flushes on
            // println.
            tcpConnectSocket.connect(inetSocketAddress, 3 * 1000);
            //接收消息实例
            mBufferedReader = new BufferedReader(new InputStreamReader(
                    tcpConnectSocket.getInputStream()));
            //发送消息实例
            mPrintWriter = new PrintWriter(tcpConnectSocket.getOutputStream(),
                    true);
            // The flag is set last so the other threads see it only once both streams are
            // assigned.
            isConntectTCP = true;
        } catch (UnknownHostException ex) {
            disconnect();
            ex.printStackTrace();
        } catch (IOException ex) {
            disconnect();
            ex.printStackTrace();
        }
    }

    /**
     * 发送TCP消息
     **/
    public void sendTcpMsg(String msg) {
        // The fields are copied to locals so a concurrent disconnect that nulls them cannot cause
        // a null dereference between the check and the write. PrintWriter reports write errors
        // only through checkError, so the caller never learns of a failed send.
        Socket socket = tcpConnectSocket;
        PrintWriter writer = mPrintWriter;
        if (socket != null && socket.isConnected()) {
            if (writer != null) {
                writer.println(msg);
                writer.flush();
            }
        }
    }

    /**
     * 接收TCP消息
     **/
    private Runnable mTCPReceiveData = new Runnable() {

        @Override
        public void run() {
            while (true) {
                try {
                    if (!isConntectTCP) {
                        Thread.sleep(100);
                        continue;
                    }

                    Socket socket = tcpConnectSocket;
                    if (socket != null && socket.isConnected()) {

                    } else {
                        Thread.sleep(100);
                        continue;
                    }
                    // The snapshot lets the identity check below tell whether this reader still
                    // belongs to the current connection.
                    BufferedReader reader = mBufferedReader;
                    if(reader == null) {
                        Thread.sleep(100);
                        continue;
                    }
                    char[] buffer = new char[1024];
                    int count;
                    try {
                        // Blocks until up to 1024 chars arrive; -1 means the server closed the
                        // stream, and an IOException is treated the same way.
                        count = reader.read(buffer);
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                        count = -1;
                    }
                    if(count == -1) {
                        //连接已断开，交由重连线程处理
                        mStrMSG = "";
                        // Only the connection this read belonged to is closed; a newer one already
                        // opened by the connect loop is left alone.
                        if (reader == mBufferedReader) {
                            disconnect();
                        }
                        Thread.sleep(100);
                        continue;
                    }
                    if(count!=-1) {
                        CharBuffer cbuf = CharBuffer.wrap(buffer, 0, count);
                        mStrMSG += cbuf.toString();
                        // Any data, even a partial line, counts as activity for the watchdog.
                        lastRevDataTime = new Date().getTime();
                        Log.i("TCP","<<<"+cbuf);
                        //接收到服务器返回的数据 回调请求
                        // A message ends at its newline: one read may hold several, or part of one, kept for the next read.
                        int end;
                        while ((end = mStrMSG.indexOf('\n')) >= 0) {
                            String line = mStrMSG.substring(0, end);
                            mStrMSG = mStrMSG.substring(end + 1);
                            // The listener runs on this receive thread and gets the line without
                            // its '\n', though a preceding '\r' is kept; a slow listener delays
                            // further reads.
                            if (callTcpApiListener != null)
                                callTcpApiListener.onComplete(line);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }

    };


}
