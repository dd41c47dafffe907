/*
 * Finds devices on the local network: startScan runs NetworkSniffTask, and when that task reports
 * its result the kernel ARP table is read and handed to the listener as a map from IP to MAC
 * address. The listener field is read only when the result comes, so it can be set after
 * startScan; with no listener set, the table is not read at all. Progress messages from the task
 * go to the log.
 */
package com.milator.test.flow.thread;

import com.milator.comms.util.YySdkLog;
import com.milator.test.flow.MyApplication;
import com.milator.test.flow.task.NetworkSniffTask;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描局域网: NetworkSniffTask 探测本网段后,读取 ARP 表(IP -> MAC)回调
 */
public class IpScanner {

    public interface OnScanListener {
        void scan(Map<String, String> macTable);
    }

    private OnScanListener onScanListener;

    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    public void startScan() {
        new NetworkSniffTask(MyApplication.getContext(), new NetworkSniffTask.CallBack() {
            @Override
            public void result() {
                if (onScanListener != null) {
                    onScanListener.scan(readArp());
                }
            }

            @Override
            public void showMsg(String msg) {
                YySdkLog.d(msg);
            }
        }).execute();
    }

    private Map<String, String> readArp() {
        Map<String, String> macTable = new HashMap<>();
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
            // The first line of /proc/net/arp is the column header and is skipped.
            br.readLine();
            for (String line; (line = br.readLine()) != null; ) {
                String[] cols = line.trim().split("\\s+");
                // Entries with an all-zero hardware address have no resolved MAC yet and are left
                // out.
                if (cols.length >= 4 && !cols[3].equals("00:00:00:00:00:00")) {
                    macTable.put(cols[0], cols[3]);
                }
            }
        } catch (Exception e) {
            // A read error returns the entries collected so far, which may be none.
            YySdkLog.d("arp:" + e.getMessage());
        }
        return macTable;
    }
}
