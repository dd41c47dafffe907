/*
 * Connects MainActivity's menu views and tab click handlers to the inflated layout for
 * ButterKnife, which finds this class by its name when the activity calls ButterKnife.bind. The
 * constructor looks up each required view, assigning the eight icon and label fields and wiring
 * four tab areas to clickHome, clickHistory, clickTools and clickMy. unbind later clears those
 * fields and listeners, using the references the constructor stored.
 */
package com.milator.test.flow.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milator.test.flow.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View homeTabView;
  private View historyTabView;
  private View toolsTabView;
  private View myTabView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set before
   * binding, as MainActivity does before calling bind.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, naming the field in the message.
    target.main_menu_cs_img = Utils.findRequiredViewAsType(source, R.id.main_menu_cs_img, "field 'main_menu_cs_img'", ImageView.class);
    target.main_menu_cs_txt = Utils.findRequiredViewAsType(source, R.id.main_menu_cs_txt, "field 'main_menu_cs_txt'", TextView.class);
    target.main_menu_his_img = Utils.findRequiredViewAsType(source, R.id.main_menu_his_img, "field 'main_menu_his_img'", ImageView.class);
    target.main_menu_his_txt = Utils.findRequiredViewAsType(source, R.id.main_menu_his_txt, "field 'main_menu_his_txt'", TextView.class);
    target.main_menu_gj_img = Utils.findRequiredViewAsType(source, R.id.main_menu_gj_img, "field 'main_menu_gj_img'", ImageView.class);
    target.main_menu_gj_txt = Utils.findRequiredViewAsType(source, R.id.main_menu_gj_txt, "field 'main_menu_gj_txt'", TextView.class);
    target.main_menu_my_img = Utils.findRequiredViewAsType(source, R.id.main_menu_my_img, "field 'main_menu_my_img'", ImageView.class);
    target.main_menu_my_txt = Utils.findRequiredViewAsType(source, R.id.main_menu_my_txt, "field 'main_menu_my_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_rb_cs, "method 'clickHome'");
    homeTabView = view;
    // DebouncingOnClickListener drops a click arriving before the main thread resets its shared
    // flag, so a rapid double tap triggers one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_his, "method 'clickHistory'");
    historyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_gj, "method 'clickTools'");
    toolsTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTools();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_my, "method 'clickMy'");
    myTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMy();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws rather than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_menu_cs_img = null;
    target.main_menu_cs_txt = null;
    target.main_menu_his_img = null;
    target.main_menu_his_txt = null;
    target.main_menu_gj_img = null;
    target.main_menu_gj_txt = null;
    target.main_menu_my_img = null;
    target.main_menu_my_txt = null;

    homeTabView.setOnClickListener(null);
    homeTabView = null;
    historyTabView.setOnClickListener(null);
    historyTabView = null;
    toolsTabView.setOnClickListener(null);
    toolsTabView = null;
    myTabView.setOnClickListener(null);
    myTabView = null;
  }
}
