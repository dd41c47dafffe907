/*
 * Loads one banner ad through the ad SDK into a container the caller supplies, and manages that
 * container's visibility. loadAd records the slot code, size and activity, then requests a banner.
 * The load callback keeps the first ad, binds listeners and renders it, and a successful render
 * replaces the container's children with the ad view. reload, reShowView, closeAd and destroyed
 * act on that same container and the last rendered view, while the getters report timing and show
 * state to callers.
 */
package com.milator.comms.ap.csj;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.inter.InterBlans;
import com.milator.comms.util.YySdkLog;

import java.util.List;

/**
 *
 * 穿山甲banner控制
 */
public class BlsBean implements InterBlans {
    /**
     * Created in loadAd; reload and loadInteractionAd depend on it, so loadAd must have got past
     * its checks first.
     */
    private TTAdNative mTTAdNative;

    /**
     * Activity used for the ad native object, the permission request and the dislike popup.
     */
    private Activity mContext;
    //banner 真实信息流信息
    private TTNativeExpressAd mTTAd;
    //是否有下载中或下载完成active回调
    private boolean mHasShowDownloadActive = false;

    private RequestManager mRequestManager;
    //请求广告后获取的时间戳
    private long initTime =0;


    /**
     * Defaults in dp, replaced by loadAd's arguments before any request is made.
     */
    private float myWidth=600;
    private float myHeight=60;

    /**
     * When empty, loadAd returns before any request.
     */
    private String adcode="";

    private ViewGroup containerObj=null;
    //广告视图
    private View theView =null;

    //结束时间
    private long endTime=0;

    private boolean isEnd=true;
    private boolean isShowAd=false;//是否显示过广告

    /**
     * Returns 0 before any request and after destroyed.
     */
    public long getInitTime() {
        return this.initTime;
    }

    /**
     * The container is stored before the null check, so a null argument also clears the one saved
     * earlier.
     */
    @Override
    public void loadAd(Activity activity, ViewGroup containerObj, String adcode, int widthDp, int heightDp) {
        this.containerObj=containerObj;
        if(containerObj==null){
            YySdkLog.d("Bls无容器");
            return;
        }
        // Returns before touching the slot, size or activity when ads are disabled.
        if(!YySdk.instance().isad()){
            YySdkLog.d("Bls No Ad");
            return ;
        }
        this.adcode = adcode;
        this.myHeight=heightDp;
        this.myWidth=widthDp;
        this.mContext = activity;
        YySdkLog.d("Test>>Create>>,,"+adcode+","+myWidth+","+myHeight);
        if (TextUtils.isEmpty(adcode)) {
            return ;
        }
        //初始化
        try {
            // Resets the show and end state for the new request.
            isShowAd=false;
            isEnd=true;
            endTime=0;
            //创建TTAdNative对象
            TTAdManager ttAdManager = TTAdManagerHolder.one().get();
            // If the manager is not ready, no request is made and initTime keeps its earlier
            // value.
            if(ttAdManager==null)return ;
            this.initTime=System.currentTimeMillis();
            mRequestManager=Glide.with(this.mContext);
            mTTAdNative = ttAdManager.createAdNative(this.mContext);
            ttAdManager.requestPermissionIfNecessary(this.mContext);
            loadInteractionAd();
        }catch (Exception e){
            YySdkLog.d("Test>>BannerError:"+e.getMessage());
        }
    }


    @Override
    public void reload() {
        // Clears and hides the container and then requests a new ad; the container becomes visible
        // again only when that ad renders. Exceptions are swallowed, for example when loadAd never
        // created mTTAdNative.
        try{
            removeAllViews();
            if(containerObj!=null){
                containerObj.setVisibility(View.GONE);
            }
            //请求新的广告
            loadInteractionAd();
        }catch (Exception e){}
    }


    @Override
    public void destroyed() {
        // initTime is reset outside the try, so it happens even if destroy throws.
        try{
            containerObj=null;
            if (mTTAd != null) {
                mTTAd.destroy();//销毁
            }
            mTTAd =null;
        }catch (Exception e){}
        this.initTime=0;
    }

    //清空内部显示
    private void removeAllViews(){
        // Swallows failures such as a null container.
        try{
            containerObj.removeAllViews();
        }catch (Exception e){
        }
    }

    //关闭广告
    public void closeAd(){
        // endTime records, in milliseconds, when the user dismissed the ad.
        removeAllViews();
        containerObj.setVisibility(View.GONE);
        isEnd=true;
        endTime=System.currentTimeMillis();
    }

    //添加view
    private void addViews(View theView){
        // A null argument re-adds the stored view, while a non-null one replaces it. Callers clear
        // the container first because Android refuses to add a view that already has a parent.
        if(theView!=null){
            this.theView =theView;
        }
        // The container is made visible even when there is no view to add; isShowAd records
        // whether one was added.
        if(containerObj.getVisibility()!=View.VISIBLE){
            containerObj.setVisibility(View.VISIBLE);
        }
        if(this.theView !=null){
            containerObj.addView(this.theView);
            isShowAd=true;
        }else{
            isShowAd=false;
        }
    }

    //显示上一个广告
    @Override
    public void reShowView() {
        // Works only after a render has succeeded; otherwise it just hides the container.
        if(theView !=null){
            removeAllViews();
            addViews(null);
            YySdkLog.d("Test>>ReShowView."+containerObj);
        }else{
            //引索不可用
            containerObj.setVisibility(View.GONE);
        }

    }

    /**
     * 加载banner广告
     */
    private void loadInteractionAd(){
        // Requests one ad at the dp size given to loadAd, with an accepted image size of 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.adcode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(this.myWidth, this.myHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        this.mTTAdNative.loadBannerExpressAd(adSlot,new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                YySdkLog.d("BlsError:"+i+";"+s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                // Destroys any previous ad before keeping the new one, so at most one ad is held.
                if (mTTAd != null) {
                    mTTAd.destroy();
                    mTTAd = null;
                }
                mTTAd = list.get(0);
                if (mTTAd == null) {
                    return;
                }
                // Listeners are bound before render so the render callbacks are not missed.
                bindAdListener(mTTAd);
                mTTAd.render();//渲染

            }
        });
    }

    /**
     * 绑定广告广告信息流
     * @param Ad
     */
    private void bindAdListener(TTNativeExpressAd Ad){
        Ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
                //广告显示时
            }
            @Override
            public void onRenderFail(View view, String s, int i) {
                YySdkLog.d("BlsErr:"+i+","+s);
            }
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                try{
                    // Replaces the container's contents with the rendered view and makes it
                    // visible.
                    removeAllViews();//清空广告容器内容
                    addViews(view);//显示广告内容
                    YySdkLog.d("Test>>Banner 渲染成功>>>");
                }catch (Exception e){}
            }
        });
        // Passing false selects the SDK's default dislike popup and skips the custom dialog
        // branch.
        bindDislike(Ad,false);
        // Only download-type ads get the download listener.
        if (Ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        Ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Set on the first active-download callback and never reset.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * 绑定关闭按钮事件
     * */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // Without filter words no custom dialog is attached.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    YySdkLog.d("点击 " + filterWord.getName());
                    closeAd();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                YySdkLog.d("点击 " + value);
                closeAd();
            }

            @Override
            public void onCancel() {
            }
            @Override
            public void onShow() {
            }
        });
    }

    /**
     * Stays 0 until closeAd runs.
     */
    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isEnds() {
        return isEnd;
    }

    /**
     * True only after addViews actually added a view; loadAd resets it.
     */
    @Override
    public boolean isShowAd() {
        return isShowAd;
    }
}
