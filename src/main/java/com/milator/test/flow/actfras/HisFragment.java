/*
 * Shows the last 100 saved speed-test records, highest id first, and reloads them whenever a
 * ReloadEventBean is posted on EventBus. The view is inflated once and kept; each time it is
 * created or an event arrives, loadData runs a QueryDataTask whose callback setDbData rebuilds the
 * rows. Registration with EventBus happens on first inflation and is undone in onDestroy.
 */
package com.milator.test.flow.actfras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milator.test.flow.R;
import com.milator.test.flow.bean.ReloadEventBean;
import com.milator.test.flow.task.QueryDataTask;
import com.milator.test.flow.util.TimeUtil;
import com.milator.test.flow.util.UtilJson;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HisFragment extends Fragment implements QueryDataTask.DbDataListener {
    private View mView;
    private LinearLayout fra_his_list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The kept view is returned again without registering a second time, but its data is
        // reloaded.
        if (mView != null) {
            loadData();
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_his, container, false);
            fra_his_list=mView.findViewById(R.id.fra_his_list);
            EventBus.getDefault().register(this);
            loadData();
            return mView;
        }
    }

    private void loadData() {
        // The query result comes back through setDbData.
        QueryDataTask task = new QueryDataTask(this::setDbData);
        task.execute("select * from tbl_flow order by id desc limit 100");
    }

    @Override
    public void setDbData(Map data) {
            try {
                fra_his_list.removeAllViews();
                LayoutInflater lay = LayoutInflater.from(getContext());
                List<JSONObject> rows = (List<JSONObject>) data.get("list");
                if (rows != null && rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject o = rows.get(i);
                        View item = lay.inflate(R.layout.fragment_his_item, null);
                        String type=UtilJson.getString(o,"type","");
                        // Rows of type "wifi", in any case, show the stored network name with the
                        // layout's default icon; other types show the icon_5g image and the type
                        // text itself.
                        if (type.toLowerCase().equals("wifi"))
                        {
                            TextView tv=item.findViewById(R.id.fra_his_item_type_txt);
                            tv.setText(UtilJson.getString(o,"net_name",""));
                        }else
                        {
                            ImageView iv=item.findViewById(R.id.fra_his_item_type_img);
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_5g));
                            TextView tv=item.findViewById(R.id.fra_his_item_type_txt);
                            tv.setText(type);
                        }
                        String ti=TimeUtil.convertTime(UtilJson.getLong(o,"entime",0l));
                        // A time text longer than 15 characters is cut to its 11 characters at
                        // indexes 5 to 15. The first 5 of those go to one view and those from
                        // index 6 on to the other, so the character at index 5 is not shown.
                        if (ti.length()>15)
                        {
                           ti=ti.substring(5,16);
                        }
                        // Shorter texts make substring throw; the catch leaves the time views
                        // unset and still adds the row.
                        try {
                            TextView tt = item.findViewById(R.id.fra_his_item_time_txt);
                            tt.setText(ti.substring(0,5));
                            TextView tt1 = item.findViewById(R.id.fra_his_item_time1_txt);
                            tt1.setText(ti.substring(6,ti.length()));
                        }catch (Exception e){}


                        TextView te=item.findViewById(R.id.fra_his_item_dns_txt);
                        te.setText(UtilJson.getString(o,"dnsyc",""));

                        te=item.findViewById(R.id.fra_his_item_net_txt);
                        te.setText(UtilJson.getString(o,"netyc",""));


                        te=item.findViewById(R.id.fra_his_item_sd_txt);
                        // "ws" holds the average speed saved by HomeFragment, shown with a KB
                        // suffix.
                        te.setText(UtilJson.getString(o,"ws","")+"KB");

                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);


                        fra_his_list.addView(item, mLayoutParams);
                    }
                } else {
                    // With no rows, one item is added with its no-data line shown and its data
                    // line hidden.
                    View item = lay.inflate(R.layout.fragment_his_item, null);
                    item.findViewById(R.id.fra_his_item_line_no).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.fra_his_item_line_has).setVisibility(View.GONE);
                    fra_his_list.addView(item);
                }

            } catch (Exception e) {
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ReloadEventBean data) {
        loadData();
    }
}
