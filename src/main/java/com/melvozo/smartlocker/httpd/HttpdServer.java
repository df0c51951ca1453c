/*
 * Serves local HTTP requests that open a locker. A POST whose JSON body has integer board and
 * locker fields is passed to the shared lock board controller's OpenBox. On success the reply is a
 * JSON object with code 0 and a message; any other outcome gets a plain-text message. GET and
 * every other method get a fixed not-supported text.
 */
package com.melvozo.smartlocker.httpd;

import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.rest.RequestResult;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class HttpdServer extends NanoHTTPD {

    public HttpdServer(int port) {
        super("127.0.0.1", port); // this machine alone: a request carries no credentials
    }

    /**
     * Only delegates to NanoHTTPD's start with the same timeout and daemon flag.
     */
    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        super.start(timeout, daemon);
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files) {
        // Any method other than POST falls through to the not-supported reply.
        if (method.equals(Method.POST)){
            if (files != null && files.size() > 0) {
                // NanoHTTPD's default session handling stores the raw POST body under postData in
                // the files map.
                Object json = files.get("postData");
                if (json != null) {
                    String content = json.toString();  //获取post的Json数据
                    try {
                        JSONObject cmd = new JSONObject(content);
                        // If either key is missing, nothing is sent to the board and the
                        // parameter-error reply follows.
                        if (cmd.has("board") && cmd.has("locker")) {
                            int board = cmd.getInt("board");
                            int locker = cmd.getInt("locker");

                            // Every request goes through the single instance held by
                            // LockBoardHelper, with 1000 passed as the last argument.
                            LockBoardControl.ResultMsg resultMsg = LockBoardHelper.getInstance().OpenBox(board, locker, 1000);
                            if (resultMsg.getErrType() == LockBoardControl.ErrorType.No_Error)
                            {
                                RequestResult requestResult = new RequestResult();
                                requestResult.setCode(0);
                                requestResult.setDetail("open locker success");
                                JSONObject curJsonObj = new JSONObject();
                                curJsonObj.put("code", 0);
                                curJsonObj.put("msg", "open locker success");
                                return newFixedLengthResponse(curJsonObj.toString());
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Malformed JSON, a field that is not an integer, or an exception thrown
                        // by OpenBox all end here.
                        return newFixedLengthResponse("open locker exception!");
                    }
                }
            }
            // Also reached when OpenBox returns any error type other than No_Error, so that case
            // answers with this same text.
            return newFixedLengthResponse("parameter error!");
        } else if (method.equals(Method.GET)) {
            return newFixedLengthResponse("the request method is not supported!");
        }
        return newFixedLengthResponse("the request method is not supported!");
    }
}
