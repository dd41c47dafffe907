package com.milator.test.flow.task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Pings mip and passes up to six output lines, or the error, to showMsg, then calls result.
 */
public class PingsAsyncTask extends AsyncTask<Void, String, Integer> {


    public interface CallBack {
        void result();

        void showMsg(String msg);
    }

    private CallBack callBack;
     private String mip;
    public PingsAsyncTask(String mip,CallBack callBack) {

        this.callBack = callBack;

        this.mip=mip;

    }



    @Override
    protected Integer doInBackground(Void... params) {
        try {
            isConnect();
        } catch (Exception e) {
            publishProgress("" + e.getMessage());
        }

        // result fires after failures too, once the error is shown.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (callBack != null) {
            callBack.result();
        }
    }

    public void isConnect() throws Exception {
        BufferedReader in = null;
        Process process = null;

        try {
            Runtime r = Runtime.getRuntime();
            // exec splits the command on whitespace, so any spaces in mip become extra ping
            // arguments. Five echo requests give the header and five reply lines, and ping ends
            // by itself even if the host never answers.
            process = r.exec("ping -c 5 " + mip);
            // The output is decoded as GB2312.
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), "GB2312");
            in = new BufferedReader(inputStreamReader);
            String content;
            int count = 0;
            // Report at most six lines of ping output
            while ((content = in.readLine()) != null) {
                publishProgress(content);
                // The check comes after publishing, so the sixth line is still sent.
                if((count++)>=5)
                    break;
            }

        } finally {
            if (process != null) {
                process.destroy();
            }
            if (in != null) {
                in.close();
            }
        }
    }
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        try {
            if (values != null && values.length > 0) {
                callBack.showMsg(values[0]);
            }
        } catch (Exception e) {

        }


    }
}
