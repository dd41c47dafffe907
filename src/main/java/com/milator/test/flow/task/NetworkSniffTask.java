/*
 * Scans the local subnet from the device's Wi-Fi address. It checks each host number from 0 to 254
 * with a one-second reachability probe and reports each step as text. Messages go through
 * publishProgress to onProgressUpdate and then to callBack.showMsg on the UI thread.
 * callBack.result follows in onPostExecute once the loop ends or an error stops it.
 */
package com.milator.test.flow.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.milator.comms.util.YySdkLog;

import java.lang.ref.WeakReference;
import java.net.InetAddress;

public class NetworkSniffTask extends AsyncTask<Void, String, Void> {

    public interface CallBack {
        void result();

        void showMsg(String msg);
    }

    /**
     * doInBackground reads the context through this weak reference; if it has been cleared the
     * scan is skipped but result is still called.
     */
    private WeakReference<Context> mContextRef;
    private Context context;
    private CallBack callBack;

    public NetworkSniffTask(Context context, CallBack callBack) {
        mContextRef = new WeakReference<Context>(context);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        YySdkLog.d("Let's sniff the network");
        try {
            Context context = mContextRef.get();
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager
                        .getActiveNetworkInfo();
                String ipString = null;
                WifiManager wifiManager;
                wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                // see this is deprecated
                ipString = Formatter.formatIpAddress(ip);
                publishProgress("activeNetwork: " + activeNetwork);
                publishProgress("ipString: " + String.valueOf(ipString));

                String prefix = ipString.substring(0, ipString.lastIndexOf(".") + 1);
                publishProgress("prefix: " + prefix);

                // Probes host numbers 0 to 254, so ".255" is never tried; each probe may wait up
                // to 1000 ms.
                for (int i = 0; i < 255; i++) {
                    String testIp = prefix + String.valueOf(i);

                    // A failure on one address is dropped and the scan moves on.
                    try {
                        InetAddress address = InetAddress.getByName(testIp);
                        boolean reachable = address.isReachable(1000);
                        // May do a reverse lookup, and returns the address text when no name is
                        // found.
                        String hostName = address.getCanonicalHostName();
                        if (reachable)
                            publishProgress("Host: " + String.valueOf(hostName) + "(" + testIp + ")" + " is reachable!");
                        else
                            publishProgress("No:" + testIp);
                    } catch (Exception e) {
                    }
                }
                publishProgress("End");
            }
        } catch (Exception t) {
            // Catches errors from the setup steps, such as a missing system service.
            publishProgress("Well that's not good." + t.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Called without a null check, unlike in the other tasks.
        callBack.result();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        try {
            // Each publishProgress call passes a single string, so only the first value is shown.
            if (values != null && values.length > 0) {
                callBack.showMsg(values[0]);
            }
        } catch (Exception e) {

        }


    }
}
