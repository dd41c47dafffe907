/*
 * Runs a download speed test and draws it on a gauge needle. The start button launches a DNS and
 * network latency lookup, a DownloadThread that counts bytes and works out the speed, and a
 * GetInfoThread that samples that speed once a second and reports it to a main-looper Handler. The
 * handler turns message 291 into speed text and needle moves, 256 into saving a record through
 * SaveDataTask, after which ReloadEventBean is posted, and 257 into showing the result panel. Both
 * threads share speedTestInfo and flag: the download thread writes the byte counts and speed, the
 * sampler reads them, and flag false ends both loops.
 */
package com.milator.test.flow.actfras;

import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.YySdkConst;
import com.milator.comms.ap.csj.ShowInsAd;
import com.milator.comms.ap.inter.InterBlans;
import com.milator.test.flow.R;
import com.milator.test.flow.bean.ReloadEventBean;
import com.milator.test.flow.bean.SpeedTestInfo;
import com.milator.test.flow.db.DbConst;
import com.milator.test.flow.db.DbOperatorListener;
import com.milator.test.flow.task.GetNetDnsAsyncTask;
import com.milator.test.flow.task.SaveDataTask;
import com.milator.test.flow.util.MyLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends Fragment {
    private Button btn;
    private TextView tv_now_speed;
    private TextView tv_ave_speed;
    private ImageView needle;
    private TextView tv_type;
    private SpeedTestInfo speedTestInfo;
    /**
     * Start angle of the next rotation, so the needle turns on from where it last stopped.
     */
    private int last_degree = 0;
    /**
     * Set true on each start and each onCreateView, set false only when the download throws; both
     * threads stop when it is false.
     */
    private boolean flag;
    private String dnsyc;
    private String netyc;
    private String avg_speed;
    private LinearLayout home_msg_bls_line;
    private LinearLayout home_msg_line;
    private TextView home_msg_text;
    private View mRootView;
    /**
     * Bound to the main looper so the worker threads can update views through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 291: 测速进行中
            if (msg.what == 291) {
                tv_now_speed.setText(msg.arg1 + "KB/S");
                tv_ave_speed.setText(msg.arg2 + "KB/S");
                avg_speed=String.valueOf(msg.arg2);
                //设置指针转动的角度
                startAnimation(msg.arg1);
                // Worked: arg2 250 gives 250/100 = 2, then 2/0.8 = 2.5, cast to 2. Any arg2 below
                // 100 gives 0, raised to 1, giving 1.25 and so 1; the shown value is never below
                // 1.
                int wifyCd=msg.arg2/100;
                if (wifyCd<=0)wifyCd=1;
                int yynet=(int)(wifyCd/0.8);
                home_msg_text.setText("您当前的网速为:"+yynet+"M");
            }
            // 256: 测速完成
            if (msg.what == 256) {
                tv_now_speed.setText("当前速度:0" + "KB/S");
                //设置指针转动的角度,0度
                startAnimation(0);
                btn.setText("开始测试");
                btn.setEnabled(true);
                // The listener posts ReloadEventBean whatever success is, so HisFragment reloads
                // after every save attempt.
                SaveDataTask task = new SaveDataTask(new DbOperatorListener() {
                    @Override
                    public void NoticeDbStatus(boolean success, Object... obj) {
                         EventBus.getDefault().post(new ReloadEventBean());
                    }
                });
                ContentValues values = new ContentValues();
                // These keys are the ones HisFragment reads back: entime, type, net_name, dnsyc,
                // netyc and ws.
                values.put("entime", System.currentTimeMillis());
                values.put("type", net_type_name);
                values.put("net_name", net_name);
                values.put("dnsyc", dnsyc);
                values.put("netyc", netyc);
                values.put("ws", avg_speed);
                task.execute(DbConst.TABLE_NAME,values);
                //保存结果到本地
            } else if (msg.what == 257) {
                // 257: 下载结束，显示结果面板
                showResultLine();
            }
        }
    };

    private InterBlans blsBean = null;

    /**
     * Shows and animates the result panel; an exception from the SDK call is only logged, so the
     * panel still appears.
     */
    private void showResultLine()
    {
        try {
            YySdk.instance().isad();
        }catch (Exception e)
        {
            MyLog.d("获取banner失败:"+e.getMessage());
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.layoutanimation);
        home_msg_line.setVisibility(View.VISIBLE);
        home_msg_line.startAnimation(animation);//添加动画的控制
    }

    /**
     * Both are taken from the active network when the test starts and saved with the result.
     */
    private String net_name;
    private String net_type_name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        flag = true;
        // The kept view is returned with its listeners already set; only flag is reset above.
        if (mRootView != null) {
            return mRootView;
        } else {
            speedTestInfo = new SpeedTestInfo();
            mRootView = inflater.inflate(R.layout.fragment_home, container, false);
            home_msg_bls_line=mRootView.findViewById(R.id.home_msg_bls_line);
            home_msg_line=mRootView.findViewById(R.id.home_msg_line);
            home_msg_text=mRootView.findViewById(R.id.home_msg_text);
            needle = mRootView.findViewById(R.id.needle);
            tv_now_speed = mRootView.findViewById(R.id.tv_now_speed);
            tv_ave_speed = mRootView.findViewById(R.id.tv_ave_speed);
            btn = mRootView.findViewById(R.id.start_btn);
            // The panel is hidden only when the closing animation ends, so the animation can be
            // seen first.
            mRootView.findViewById(R.id.show_msg_ad_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.layoutanimation_xs);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            home_msg_line.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    home_msg_line.startAnimation(animation);
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn.setText("测 速 中 ...");
                    flag = true;
                    btn.setEnabled(false);//测速过程中让用户无法继续点击
                    //获取temp dns等
                    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                            getActivity().CONNECTIVITY_SERVICE);
                    // With no active network the test does not start and the button is given back
                    // at once.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo == null) {
                        //没有可用网络时恢复按钮
                        btn.setText("开始测试");
                        btn.setEnabled(true);
                        return;
                    }
                    // getTypeName gives names such as WIFI or MOBILE; HisFragment shows net_name
                    // only for the WIFI case.
                    net_name=networkInfo.getExtraInfo();
                    net_type_name=networkInfo.getTypeName();
                    // The lookup runs apart from the download; its callback fills dnsyc and netyc
                    // and the two labels when it finishes.
                    GetNetDnsAsyncTask task=new GetNetDnsAsyncTask(new GetNetDnsAsyncTask.CallBack() {
                        @Override
                        public void result(String dns, String net) {
                            dnsyc=dns;
                            netyc=net;
                            ((TextView)mRootView.findViewById(R.id.home_dns_txt)).setText("DNS延迟:"+dnsyc);
                            ((TextView)mRootView.findViewById(R.id.home_net_txt)).setText("网络延迟:"+netyc);
                        }
                    });
                    task.execute();
                    // Counters are reset before either thread starts. The preset total keeps the
                    // sampler's loop condition true (0 is below it) until the download thread
                    // replaces it with the reported length.
                    speedTestInfo.hadfinishByte = 0;
                    speedTestInfo.speed = 0;
                    speedTestInfo.totalByte = 451293;
                    // The two threads are started together and not joined; they meet only through
                    // speedTestInfo and flag.
                    new DownloadThread().start();
                    new GetInfoThread().start();
                    // Same chance as elsewhere: a random 0 to 99 value at most INS_SJ, 51 values
                    // out of 100 with the default 50.
                    int ins_sj=YySdk.instance().gint(YySdkConst.INS_SJ,50);
                    int current = (int) (Math.random() * 100);
                    if (current<=ins_sj)
                    {
                        //开启插页广告
                        ShowInsAd ad = new ShowInsAd();
                        ad.start(getActivity(), YySdk.instance().gother(YySdkConst.YY_SDK_INS_CODE), 300, 300);
                    }
                }
            });

            return mRootView;
        }
    }

    /**
     * Reads the response one byte at a time, updating the shared counters after each byte.
     */
    class DownloadThread extends Thread {

        public void run() {
            InputStream is = null;
            try {
                URL url = new URL("http://speedtest.example/test/1.gif");
                URLConnection conn = url.openConnection();
                //计算文件大小
                speedTestInfo.totalByte = conn.getContentLength();
                is = conn.getInputStream();
                // Timing starts once the stream is open, so connection setup is not counted.
                long startTime = System.currentTimeMillis();
                long userTime = 0;
                //读到流末尾或停止测速时结束
                while (is.read() != -1 && flag) {
                    //因为是按顺序读取，所以每读一次，已下载的部分要加一 数据
                    speedTestInfo.hadfinishByte++;
                    //计算用户当前所用时间
                    userTime = System.currentTimeMillis() - startTime;
                    if (userTime == 0) {
                        speedTestInfo.speed = 1 * 1000;
                       //如果当前用户所用时间为0，速度就设置为1000B/s
                    } else {
                        //B/ms换算为B/s
                        speedTestInfo.speed = (speedTestInfo.hadfinishByte / userTime) * 1000;
                    }
                }
                // 257 is sent whenever the loop exits without an exception, including when flag
                // stops it. The bytes read become the length, which the server may not have sent.
                speedTestInfo.totalByte = speedTestInfo.hadfinishByte;
                // Replacing the total above makes the sampler's loop end and lets it send 256.
                is.close();
                //下载结束，显示结果面板
                handler.sendEmptyMessage(257);
            } catch (Exception e) {
                e.printStackTrace();
                // Stops GetInfoThread, which then gives the button back.
                flag = false;
                try {
                    if (is != null) is.close();
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Samples the shared speed once a second until the download is done or stopped, keeping a
     * running average.
     */
    class GetInfoThread extends Thread {

        public void run() {
            try {
                double allUserTime = 0;
                double allSpeed = 0;
                // A length of -1 (none sent) is known only when the read ends.
                //没有读完与还在读的状态下
                while ((speedTestInfo.totalByte < 0 || speedTestInfo.hadfinishByte < speedTestInfo.totalByte) && flag) {
                    Thread.sleep(1000);
                    // Each pass counts as one second. Worked: samples of 2048 and 4096 B/s give an
                    // average of 3072, sent as 3 KB/s; a current speed of 3000 is sent as 3000 /
                    // 1024 = 2 KB/s.
                    allUserTime += 1;
                    allSpeed += speedTestInfo.speed;
                    Message msg = new Message();
                    msg.arg1 = (int) speedTestInfo.speed / 1024;
                    msg.arg2 = (int) (allSpeed / allUserTime) / 1024;
                    msg.what = 291;
                    handler.sendMessage(msg);
                    //发送消息
                }
                // 256 is sent only when the finished count equals the length exactly.
                if (speedTestInfo.hadfinishByte == speedTestInfo.totalByte && flag) {
                    handler.sendEmptyMessage(256);
                } else if (!flag) {
                    // The download failed: the button comes back and no result is saved.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            btn.setText("开始测试");
                            btn.setEnabled(true);
                        }
                    });
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Rotates the needle about its right edge at half its height. setFillAfter keeps the final
     * angle, and the one-second duration matches the sampling interval.
     */
    private void startAnimation(int speed) {
        cur_degree = getDegree(speed);
        RotateAnimation mRotateAnimation = new RotateAnimation(last_degree, cur_degree, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(mRotateAnimation);
    }

    private int cur_degree;
    /**
     * Maps KB/s to degrees in bands that meet at 512 (60) and 1024 (90). 256 gives 30, 768 gives
     * 75, and 2048 gives 105. Negative values or values above 10240 give 180.
     */
    private int getDegree(double speed){
        int degree = 180;
        if(speed>=0&&speed<=512){
            degree = (int) ((speed*15)/128);
        }else if(speed>=512&&speed<=1024){
            degree = (int) (60+((speed-512)*15)/256);
        }else if(speed>=1024&&speed<=10240){
            degree = (int) (90+((speed-1024)*15)/1024);
        }else{
            degree = 180;
        }
        return degree;
    }
}
