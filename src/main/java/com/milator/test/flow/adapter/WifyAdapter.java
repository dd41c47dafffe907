/*
 * Turns a list of wifi ScanResult entries into list rows. Each row shows the network name with its
 * BSSID, a signal icon picked from four strength levels, and one small white line per capability
 * tag. The list is held by reference, and getView rebuilds each row's content through
 * addLineResult, because recycled rows still show old data.
 */
package com.milator.test.flow.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milator.comms.util.YySdkLog;
import com.milator.test.flow.R;

import java.util.List;

public class WifyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ScanResult> mDatas;
    private WifiManager mWifiManager;

    public WifyAdapter(Context context, List<ScanResult> datas, WifiManager wifiManager) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mDatas = datas;
        mWifiManager = wifiManager;
    }

    public int getCount() {
        // The list passed to the constructor must not be null.
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates a row only when the list offers no recycled view; a recycled view is refilled
        // below.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_wify_test, viewGroup, false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        addLineResult(mDatas.get(position), view);
        return view;
    }

    /**
     * 添加一行 ui
     */
    private void addLineResult(ScanResult checkInfo, View view) {

        try {
            String itemName = checkInfo.SSID;

            // Hidden networks report a null or empty SSID, so a placeholder label is shown
            // instead.
            if (itemName == null || itemName.equals("")) {
                itemName = "*隐藏*";
            }

            TextView tvClientName = view.findViewById(R.id.act_wify_test_item_name_txt);
            // For example, SSID MyNet shows as MyNet followed by the BSSID in parentheses.
            tvClientName.setText(itemName + "(" + checkInfo.BSSID + ")");

            ImageView iWifyLevel = view.findViewById(R.id.act_wify_test_item_img);

            // Buckets the RSSI in dBm into levels 0 to 3, where a higher level means a stronger
            // signal.
            int upLevel = WifiManager.calculateSignalLevel(checkInfo.level, 4);
            if (upLevel == 0) {
                iWifyLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.net_icon_0));
            } else if (upLevel == 1) {
                iWifyLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.net_icon_1));
            } else if (upLevel == 2) {
                iWifyLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.net_icon_2));
            } else if (upLevel == 3) {
                iWifyLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.net_icon_3));
            } else {
                iWifyLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.net_icon_no));
            }


            LinearLayout linkView = view.findViewById(R.id.act_wify_test_item_aq_line);
            // Clears the tag lines left from the scan result this recycled row showed before.
            linkView.removeAllViews();
            // Capabilities such as [WPA2-PSK-CCMP][ESS] split on ] into [WPA2-PSK-CCMP and [ESS,
            // and substring(1) drops the leading bracket; split drops trailing empty pieces. An
            // empty capabilities string gives one empty piece whose substring(1) throws, so no tag
            // line is added.
            for (String item : checkInfo.capabilities.split("]")) {
                // Catching each piece on its own lets the remaining tags still be added.
                try {
                    TextView textView = new TextView(linkView.getContext());
                    textView.setText(item.substring(1));

                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    textView.setTextSize(10f);
                    linkView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } catch (Exception e) {
                    YySdkLog.d("" + e.getMessage());
                }
            }


            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) linkView.getLayoutParams();
            // Resets the height to wrap content so the row grows with the number of tag lines.
            llp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linkView.setLayoutParams(llp);
        } catch (Exception e) {

        }
    }

    private final class ViewHolder {
        TextView act_wify_test_item_name_txt;
    }


}
