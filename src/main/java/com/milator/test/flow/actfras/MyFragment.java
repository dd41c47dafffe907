/*
 * Inflates the page layout once and returns that same view from later calls. Two text items open
 * PrivacyTipsActivity with different "tostr" extras. A label shows the app version name. A third
 * item asks the system for a mail app addressed to a contact string resource, and shows a toast
 * when none can take the request.
 */
package com.milator.test.flow.actfras;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milator.test.flow.R;
import com.milator.test.flow.uicomm.PrivacyTipsActivity;
import com.milator.test.flow.util.AppUtil;

public class MyFragment extends Fragment {
    /**
     * Keeps the inflated layout across onCreateView calls, so the listeners set in initView are
     * attached only once.
     */
    private View rootView;
    private View ui_comms_yjfk_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires up views only on the first call; later calls return the same view
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ui_comms_mine, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        rootView.findViewById(R.id.ui_comms_yszc_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyFragment.this.getContext(), PrivacyTipsActivity.class);
                // This item and the next differ only in the value stored under "tostr".
                intent.putExtra("tostr", "ysxy");
                MyFragment.this.getActivity().startActivity(intent);
            }
        });
        rootView.findViewById(R.id.ui_comms_yhxy_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyFragment.this.getContext(), PrivacyTipsActivity.class);
                intent.putExtra("tostr", "fwxy");
                MyFragment.this.getActivity().startActivity(intent);
            }
        });
        TextView verShowTxt = rootView.findViewById(R.id.my_ver_show);
        // Prefix plus the version name from AppUtil, so a version name of 1.2 shows as 版本:V1.2.
        verShowTxt.setText("版本:V" + AppUtil.getAppVerName(getContext()));


        View mYjfkTxtBtn = rootView.findViewById(R.id.ui_comms_yjfk_txt);
        mYjfkTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no app handles the intent, a toast says so and shows the address.
                try {
                    Toast.makeText(rootView.getContext(), "请稍后......", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("mailto:" + getString(R.string.about_contact_value));
                    // ACTION_SENDTO with a mailto URI lets only mail apps respond.
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Throws when no app can handle the intent, which sends control to the catch
                    // below.
                    getActivity().startActivity(it);
                } catch (Exception e) {
                    Toast.makeText(rootView.getContext(), "没有可发送邮件的应用:" + getString(R.string.about_contact_value), Toast.LENGTH_LONG).show();
                }

            }
        });


    }
}
