/*
 * Runs restApiCommunication on an AsyncTask worker thread and hands the HttpResult to a
 * CallWebListener on the main thread, tagged with taskNo so one listener can tell several tasks
 * apart. Execute with the URL first and the HTTP method second.
 */
package com.melvozo.smartlocker.rest;

import android.os.AsyncTask;

public class CallWebTask extends AsyncTask<String,Integer,HttpResult> {
    private CallWebListener mListener;
    private int lastProgress;
    private int taskNo;
    private boolean isPaused=false;
    private boolean isCancelled=false;

    public CallWebTask(int taskNo, CallWebListener mListener){
        this.taskNo=taskNo;
        this.mListener=mListener;
    }

    /**
     * Tasks built this way report task number 0 unless setTaskNo is called.
     */
    public CallWebTask(CallWebListener mListener){
        this.taskNo=0;
        this.mListener=mListener;
    }

    public void setTaskNo(int taskNo){
        this.taskNo=taskNo;
    }


    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(HttpResult value) {
        super.onPostExecute(value);
        // AsyncTask skips this when the task was cancelled and calls onCancelled instead, so the
        // listener then gets no onComplete.
        mListener.onComplete(taskNo, value);
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        int thisProgress = progress[0];
        // Only rising values are forwarded; lastProgress starts at 0, so updates 10, 5, 20 forward
        // 10 and 20 and a first update of 0 is dropped.
        if (thisProgress > lastProgress) {
            mListener.onProgress(thisProgress);
            lastProgress = thisProgress;
        }
    }


    @Override
    protected void onCancelled(HttpResult retMsg) {
        super.onCancelled(retMsg);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected HttpResult doInBackground(String... paras) {
        CRestHelper restApi=new CRestHelper();
        // Fewer than two execute arguments throw ArrayIndexOutOfBoundsException on the worker
        // thread.
        HttpResult retMsg = restApi.restApiCommunication(paras[0],paras[1]);
        return retMsg;
    }



}
