/*
 * Shows the nearby Wi-Fi networks, strongest signal first, once the fine location permission is
 * granted, with a looping loading animation until results arrive. onCreate calls
 * myRequestPermission, which either scans at once or shows a dialog whose confirm button requests
 * the permission and starts a polling thread that calls scanWify after the grant. scanWify
 * registers the results receiver and starts a scan thread; the receiver unregisters itself on the
 * first results broadcast, sorts the list, stops the animation, loads ads and fills the ListView.
 * The flags isUpdate, isreg and isunreg are shared by these threads and callbacks: they end the
 * scan and polling loops and tell onDestroy whether the receiver still needs unregistering.
 */
package com.milator.test.flow.act;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.YySdkConst;
import com.milator.comms.ap.csj.BlsBean;
import com.milator.comms.ap.csj.ShowInsAd;
import com.milator.test.flow.R;
import com.milator.test.flow.adapter.WifyAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifytestActivity extends Activity {
    private WifiManager mWifiManager;
    /**
     * Replaced by the list from getScanResults when the first results broadcast arrives.
     */
    private List<ScanResult> mWifiList = new ArrayList<>();
    private ListView tools_wify_line;
    private WifyAdapter wifyAdapter;
    /**
     * Set to true only by the scan thread, right after its first startScan, and never set back to
     * false here. It ends both the scan loop and the permission polling loop, so a scanWify call
     * made after that starts a thread that does not scan.
     */
    private boolean isUpdate = false;
    /**
     * Set by the receiver once it has unregistered itself. With isreg it lets onDestroy unregister
     * only when the receiver was registered and is still registered.
     */
    private boolean isunreg=false;
    private boolean isreg=false;
    private LinearLayout wify_test_bls;
    /**
     * With the permission already granted it scans straight away. Otherwise it explains the
     * request in a dialog: confirming asks the system and polls for the grant, declining leaves
     * the screen.
     */
    private void myRequestPermission() {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder  localBuilder = new AlertDialog.Builder(this);
                localBuilder.setTitle("权限申请告知");
                localBuilder.setMessage("对于Wi-Fi信号检测.我们需要获取位置权限。你若同意请点击确认!");
                localBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                 public void onClick(DialogInterface dialog, int which) {
                     // The grant is picked up by the polling thread below, not by a callback in
                     // this class.
                     ActivityCompat.requestPermissions(WifytestActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                     // 轮询权限状态，授权后开始扫描，超过30秒仍未授权则再次申请
                     Thread th = new Thread(new Runnable() {
                         @Override
                         public void run() {
                             // The loop runs until isUpdate turns true, which the scan thread sets
                             // after its first startScan, or until the screen is destroyed. Until
                             // then, each pass with the permission granted calls scanWify again.
                             long time=System.currentTimeMillis();
                             while (!isUpdate && !isDestroyed())
                             {
                                 if (ContextCompat.checkSelfPermission(WifytestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // Each 30 seconds without a grant, the request repeats.
                                    if ((System.currentTimeMillis()-time)>30*1000)
                                    {
                                        ActivityCompat.requestPermissions(WifytestActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                        time=System.currentTimeMillis();
                                    }
                                 }else
                                 {
                                     // The permission check inside scanWify passes on this path,
                                     // so it goes straight to registering the receiver and
                                     // starting the scan thread.
                                     scanWify();
                                 }
                                 try
                                 {
                                     // The one-second pause keeps the loop from spinning and gives
                                     // the scan thread time to set isUpdate before the next pass.
                                     Thread.sleep(1*1000);
                                 }catch (Exception e){};
                             }
                         }
                     });
                     th.start();
                 }
                });
                localBuilder.setNegativeButton("不给权限",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the screen as if back were pressed, since there is
                        // nothing to show without the permission.
                        WifytestActivity.this.onBackPressed();
                    }
                });
                localBuilder.show();
            }else
            {
            // Runs on the main thread during onCreate, before the views below are looked up.
            scanWify();
            }

    }




    /**
     * Older versions than KitKat get no status bar change.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //状态栏半透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_wifytest);
        // The scan may start here, before the views are found, because the receiver runs on the
        // main thread and so cannot fire until onCreate has returned and the fields are set.
        myRequestPermission();
        tools_wify_line = findViewById(R.id.tools_wify_line);
        tools_wify_test_img_show=findViewById(R.id.tools_wify_test_img_show);
        wify_test_bls=findViewById(R.id.wify_test_bls);
        // The animation keeps playing until the receiver hides the image and stops it.
        showLoadImg();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored, so leaving the screen never fails here.
        try
        {
            if (isreg) {
                if (!isunreg) {
                    unregisterReceiver(receiver);
                }
            }
        }catch (Exception e){}
    }

    /**
     * The permission is checked again because the method is reached both from onCreate and from
     * the polling thread. Without it a toast is shown and nothing is registered.
     */
    private void scanWify() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "非常抱歉，此功能需要定位权限！请给予权限!才能使用!", Toast.LENGTH_LONG).show();
            return;
        }
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Set before registering so onDestroy knows an unregister may be needed.
        isreg=true;
        // The receiver is registered before the scan starts so that the results broadcast cannot
        // be missed.
        registerReceiver(receiver, filter);
        // 开启子线程去更新wifi数据
        new Thread() {
            @Override
            public void run() {
                super.run();
                // With isUpdate false on entry, the body runs once: startScan, isUpdate becomes
                // true, a two-second sleep, then the check fails and the thread ends. With
                // isUpdate already true no scan is made.
                while (!isUpdate) {
                    mWifiManager.startScan();// 开启扫描后，广播会有结果返回。 SCAN_RESULTS_AVAILABLE_ACTION
                    isUpdate = true;
                    try {
                        sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    /**
     * Handles only the first results broadcast, because it unregisters itself before doing
     * anything else.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Unregistering first means later scan broadcasts do not rebuild the list.
                unregisterReceiver(receiver);
                mWifiList = mWifiManager.getScanResults();
                // 按信号强度从强到弱排序
                Collections.sort(mWifiList, new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult o1, ScanResult o2) {
                        // level is in dBm and negative, so o2 minus o1 sorts descending: for -70
                        // and -40, compare gives -40 - (-70) = 30, placing -40 first.
                        return o2.level - o1.level;
                    }
                });
                // Stops onDestroy from unregistering a second time.
                isunreg=true;
                tools_wify_test_img_show.setVisibility(View.GONE);
                loadingAnimation.stop();
                // The ad area is filled and animated before the list appears.
                loadAd();
                wifyAdapter =new WifyAdapter(WifytestActivity.this,mWifiList, mWifiManager);
                tools_wify_line.setAdapter(wifyAdapter);

            }
        }
    };



    private ImageView tools_wify_test_img_show;
    private AnimationDrawable loadingAnimation;
    /**
     * Uses the animation_list drawable as the image background and loops it. Any failure is
     * ignored, leaving the screen without an animation.
     */
    private void showLoadImg(){
        try {
            tools_wify_test_img_show.setBackgroundResource(R.drawable.animation_list);
            loadingAnimation = (AnimationDrawable) tools_wify_test_img_show.getBackground();
            loadingAnimation.setOneShot(false); //true:表示不会重复播放，false:表示会重复播放
            loadingAnimation.start(); // 开始动画
        }catch (Exception e)
        {

        }
    }

    /**
     * 加载广告
     */
    private void loadAd(){
        try{
            // Nothing, not even the banner, is shown when the SDK reports ads off.
            if (!YySdk.instance().isad())return;
            //banner显示
            BlsBean bean=new BlsBean();
            // The banner goes into wify_test_bls at 600 by 120.
            bean.loadAd(this,wify_test_bls,YySdk.instance().gother(YySdkConst.YY_SDK_BANN_CODE),600,120);
            boolean startins=false;
            try {
                // The first visit, marked by storing "1" under wifytest_ins, always gets an
                // interstitial. Later visits get one when a random 0 to 99 value is at most
                // INS_SJ; with the default 50 that is 51 values out of 100.
                if (!YySdk.instance().gother("wifytest_ins").equals("1")) {
                    YySdk.instance().set("wifytest_ins","1");
                    startins=true;
                }else {
                    int ins_sj=YySdk.instance().gint(YySdkConst.INS_SJ,50);
                    int current = (int) (Math.random() * 100);
                    if (current<=ins_sj)
                    {
                        startins=true;
                    }
                }
                if (startins) {
                    //开启插页广告
                    ShowInsAd ad = new ShowInsAd();
                    ad.start(this, YySdk.instance().gother(YySdkConst.YY_SDK_INS_CODE), 300, 300);
                }
            }catch (Exception e){}
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.layoutanimation);
            wify_test_bls.startAnimation(animation);//添加动画的控制
        }catch(Exception e)
        {

        }

    }



}
