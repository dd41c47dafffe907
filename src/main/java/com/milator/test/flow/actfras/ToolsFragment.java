/*
 * Inflates a fresh tools page on each call and starts AnimUtil icon movements on four icons. Each
 * of four rows is made to open an activity when tapped. The tools_fcw_line and tools_llxx_line
 * rows are hidden with GONE right away, so only tools_ping_line and tools_wifytest_line can be
 * tapped as the page first appears. The hidden rows keep their listeners in case they are shown
 * later.
 */
package com.milator.test.flow.actfras;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.milator.comms.util.AnimUtil;
import com.milator.test.flow.R;
import com.milator.test.flow.act.GetWifySbActivity;
import com.milator.test.flow.act.PingsActivity;
import com.milator.test.flow.act.WifytestActivity;

public class ToolsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fView = inflater.inflate(R.layout.fragment_tools, container, false);


        // Down the list, the icons alternate between the argument pairs 0, 15 and 10, 0.
        AnimUtil.setIconTranslate(fView.findViewById(R.id.tools_fcw_img), 0, 15);
        AnimUtil.setIconTranslate(fView.findViewById(R.id.tools_ping_img), 10, 0);
        AnimUtil.setIconTranslate(fView.findViewById(R.id.tools_wifytest_img), 0, 15);
        AnimUtil.setIconTranslate(fView.findViewById(R.id.tools_llxx_img), 10, 0);

        // GONE also removes the row from layout, so this listener only fires if the row is made
        // visible again.
        fView.findViewById(R.id.tools_fcw_line).setVisibility(View.GONE);
        fView.findViewById(R.id.tools_fcw_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent actIntent = new Intent(getContext(), GetWifySbActivity.class);
                getContext().startActivity(actIntent);
            }
        });


        fView.findViewById(R.id.tools_ping_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent actIntent = new Intent(getContext(), PingsActivity.class);
                getContext().startActivity(actIntent);
            }
        });


        fView.findViewById(R.id.tools_wifytest_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent actIntent = new Intent(getContext(), WifytestActivity.class);
                getContext().startActivity(actIntent);
            }
        });


        // Hidden like tools_fcw_line above.
        fView.findViewById(R.id.tools_llxx_line).setVisibility(View.GONE);
        fView.findViewById(R.id.tools_llxx_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same activity as the tools_ping_line row.
                Intent actIntent = new Intent(getContext(), PingsActivity.class);
                getContext().startActivity(actIntent);
            }
        });
        return fView;
    }


}
