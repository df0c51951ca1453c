/*
 * Performs HTTP requests through HttpURLConnection and wraps each outcome in an HttpResult holding
 * a numeric code, a detail text and a value. Both methods pass the URL through
 * FuncUtils.urlProcess, open a JSON connection with timeouts, and on status 200 read the whole
 * body into the value with code 0 and "ok". The second method also sends an Authorization header
 * and a JSON body, and reports the real HTTP status and error body when the error stream can be
 * read. Other failures become code 101 with a null value, and the connection is disconnected in a
 * finally block.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.utils.FuncUtils;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class CRestHelper {
    /**
     * Sends a request with no body using the method named in httpType; the try branches and the
     * catch each assign hr, so any Exception still returns a result.
     */
    public HttpResult restApiCommunication(String strUrl, String httpType)
    {
        HttpResult hr = null;
        strUrl = FuncUtils.urlProcess(strUrl);

        String answer="";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);   // create a url object
            urlConnection = (HttpURLConnection) url.openConnection();  // open a url connection
            // Connecting may take up to 10 s and each read up to 15 s; exceeding either throws,
            // which the catch turns into code 101.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod(httpType);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.connect();


            // getResponseCode sends the request and blocks for the status; only exactly 200 counts
            // as success, so a 201 or 204 lands in the error branch.
            if(urlConnection.getResponseCode() == 200)
            {
                BufferedReader  in = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                String temp=null;
                // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
                while((temp=in.readLine())!=null){
                    answer+=temp;
                }

                hr = new HttpResult();
                hr.setCode(0);
                hr.setDetail("ok");
                hr.setValue(answer);
            }
            else
            {
                // For a non-200 status the response body is not read and the real status is not
                // kept, only code 101.
                hr=new HttpResult();
                hr.setCode(101);
                hr.setDetail("net response error");
                hr.setValue(null);
            }

        }
        catch (Exception e)
        {
            hr=new HttpResult();
            hr.setCode(101);
            hr.setDetail("net exception error");
            hr.setValue(null);
        }
        finally
        {
            if (urlConnection != null) urlConnection.disconnect();
        }

        return hr;
    }

    /**
     * Variant that adds the Authorization value as a header and sends otmp's JSON text as the
     * request body.
     */
    public HttpResult restApiCommunicationSquare(String Authorization, String strUrl, JsonObject otmp,String httpType)
    {
        HttpResult hr = null;
        strUrl = FuncUtils.urlProcess(strUrl);

        String answer="";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);   // create a url object
            urlConnection = (HttpURLConnection) url.openConnection();  // open a url connection
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod(httpType);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.addRequestProperty("Authorization", Authorization);
            // Output must be enabled before connect, otherwise getOutputStream below throws and
            // the catch returns code 101.
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            // The body has to be written before getResponseCode, since asking for the status
            // completes the request; a null otmp throws here and yields code 101.
            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            osw.write(otmp.toString());
            osw.flush();

            // Kept in a local because it decides the branch and becomes the result code on
            // failure, e.g. 401 gives code 401.
            int responseCode = urlConnection.getResponseCode();
            if(responseCode == 200)
            {
                BufferedReader  in = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                String temp=null;
                while((temp=in.readLine())!=null){
                    answer+=temp;
                }

                hr = new HttpResult();
                hr.setCode(0);
                hr.setDetail("ok");
                hr.setValue(answer);
            }
            else
            {
                // a failure reading the error body still lets the connection be closed below
                try {
                    // getErrorStream returns null when the server sent no error body; the reader
                    // constructor then throws and the inner catch yields code 101.
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            urlConnection.getErrorStream()));
                    String temp = null;
                    while ((temp = in.readLine()) != null) {
                        answer += temp;
                    }

                    hr = new HttpResult();
                    // Unlike the first method, failures here carry the HTTP status as the code and
                    // the error body as the value.
                    hr.setCode(responseCode);
                    hr.setDetail("fail");
                    hr.setValue(answer);
                }
                catch (Exception ex)
                {
                    hr=new HttpResult();
                    hr.setCode(101);
                    hr.setDetail("net exception error");
                    hr.setValue(null);
                }
            }

        }
        catch (Exception e)
        {
            hr=new HttpResult();
            hr.setCode(101);
            hr.setDetail("net exception error");
            hr.setValue(null);
        }
        finally
        {
            // Runs on every path, including after the inner or outer catch.
            if (urlConnection != null) urlConnection.disconnect();
        }

        return hr;
    }

}
