/*
 * Times a DNS A-record lookup for a fixed host, then pings that host once and keeps the reply's
 * round-trip time. The resolver address comes from the "dns.server" system property, falling back
 * to the literal shown. Both timings are stored as text in dnsyc and netyc on the worker thread,
 * and onPostExecute hands them to the callback on the UI thread.
 */
package com.milator.test.flow.task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.xbill.DNS.Cache;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class GetNetDnsAsyncTask extends AsyncTask<Void, Void, Integer> {
    private CallBack callBack;
    /**
     * Set only once the lookup returns; stays null if resolver setup or the lookup throws first.
     */
    private String dnsyc=null;
    /**
     * Stays null when ping fails or prints no line containing "time=".
     */
    private String netyc=null;
    public interface CallBack {
         void result(String dns,String net);
    }

    public GetNetDnsAsyncTask(CallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // The time covers resolver creation and the lookup whether or not it succeeds: a start
            // of 1000 and an end of 1037 give "37ms".
            long startTime = System.currentTimeMillis();
            SimpleResolver simpleResolver = new SimpleResolver(System.getProperty("dns.server", "114.114.114.114"));
            Lookup lookup = new Lookup("probe.host.example", Type.A);
            lookup.setResolver(simpleResolver);
            // A fresh cache means the answer cannot come from one left by earlier lookups.
            Cache cache = new Cache();
            lookup.setCache(cache);
            lookup.run();
            if (lookup.getResult() == Lookup.SUCCESSFUL) {
                cache.toString().split("\\n");

            }
            dnsyc= (System.currentTimeMillis()-startTime)+"ms";
            // Runs after dnsyc is set, so a ping failure caught below still keeps the DNS time.
            isConnect();

        } catch (Exception e) {
        }


        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {


        if (callBack != null) {
            // Either value may be null.
            callBack.result(dnsyc,netyc);
        }
    }

    public void isConnect() throws Exception {
        BufferedReader in = null;
        Process process = null;

        try {
            Runtime runtime = Runtime.getRuntime();

            // One echo request, so ping ends by itself even if the host never answers.
            process = runtime.exec("ping -c 1 " + "probe.host.example");

            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), "GB2312");

            in = new BufferedReader(inputStreamReader);

            String content;

            // Take the round-trip time from the first reply line
            while ((content = in.readLine()) != null) {
                if (content.contains("time=")) {
                    // For "icmp_seq=1 ttl=54 time=12.3 ms" this leaves "12.3 ms", and the next
                    // step gives "12.3ms"; text with no space is kept without "ms".
                    content = content.substring(content.indexOf("time=") + 5);
                     netyc=content;
                     if(netyc.contains(" "))
                         netyc=netyc.substring(0,netyc.indexOf(" "))+"ms";
                     break;
                }


            }

        } catch (Exception e) {
            // Replaces the cause with an exception that has no message.
            throw new Exception();
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (in != null) {
                in.close();
            }
        }
    }
}
