/*
 * Callback through which TcpClient hands over each received newline-terminated message as text.
 */
package com.melvozo.smartlocker.tcp;

public interface CallTcpApiListener {

    void onComplete(String result);

}
