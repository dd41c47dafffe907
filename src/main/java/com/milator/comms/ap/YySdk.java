/*
 * Process-wide singleton holding one JSON config that drives analytics and ad setup. setApps loads
 * the config from a local file and then overlays the app key, channel and analytics key from
 * manifest metadata. start runs checkLoadNet on a background thread. checkLoadNet refreshes the
 * config from a server at most once per interval, saves it, initialises analytics and, when the
 * is_ad flag is on, the ad plugin. The ad getters return null while that flag is off, and all
 * reads and writes share the config object without locking.
 */
package com.milator.comms.ap;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.milator.comms.ap.csj.BlsBean;
import com.milator.comms.ap.csj.KpBean;
import com.milator.comms.ap.inter.InitCallBack;
import com.milator.comms.ap.inter.InterAdInit;
import com.milator.comms.ap.inter.InterBlans;
import com.milator.comms.ap.inter.InterFullVideo;
import com.milator.comms.ap.inter.InterKp;
import com.milator.comms.http.HttpUtil;
import com.milator.comms.util.JsonUtil;
import com.milator.comms.util.UtilFile;
import com.milator.comms.util.YySdkLog;

import java.util.Iterator;

import org.json.JSONObject;

public class YySdk {
    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static YySdk oneThis=new YySdk();
    /**
     * Null until initLoadFile runs; set and save catch the resulting exception, so calls made
     * before loading are silently dropped.
     */
    private JSONObject config=null;
    private Application mApplication;
    /**
     * File name that save writes to and initLoadFile reads from.
     */
    private String sessionFn="yysdk.data";
    private boolean isDebug=false;


    /**
     * Assigned by initAd to a reflectively created plugin; stays null if that class cannot be
     * loaded.
     */
    private InterAdInit csjAd =null;//穿山甲
    private InterAdInit gdtAd=null;//广点通

    public static YySdk instance(){
        return oneThis;
    }

    public void setApps(Application app){
        this.mApplication=app;
        initLoadFile(app);
    }

    /**
     * Loads at most once, returning at once if config already exists.
     */
    private void initLoadFile(Context context){
        if(config!=null)return;
        try{
            byte[] buf=UtilFile.read(context,sessionFn);
            // A file of five bytes or fewer is treated as no data, and an unparsable file falls
            // through to an empty object.
            if(buf.length>5){
                String bstr=new String(buf);
                config=new JSONObject(bstr);
                YySdkLog.d("loadf1");
            }
        }catch (Exception e){}
        //如果加载失败
        if(config==null){
            config=new JSONObject();
            YySdkLog.d("init new");
        }
        try{
            //获取参数信息
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The app key is read with get().toString(), so numeric meta-data also works; the
            // other two use getString and are null unless the value is a string.
            String ai=appInfo.metaData.get(YySdkConst.YY_SDK_APP_KEY).toString();
            String qd=appInfo.metaData.getString(YySdkConst.YY_SDK_CHANNEL);
            String umk=appInfo.metaData.getString(YySdkConst.UM_KEY);
            YySdkLog.d(ai+","+qd+","+umk);
            // Manifest values overwrite the stored ones on each first load, so a changed manifest
            // wins over the saved file.
            JsonUtil.setObj(config,YySdkConst.YY_SDK_APP_KEY,ai);
            JsonUtil.setObj(config,YySdkConst.YY_SDK_CHANNEL,qd);
            JsonUtil.setObj(config,YySdkConst.UM_KEY,umk);
        }catch (Exception e){}
    }

    public  void start(final Context context, final InitCallBack initCallBack){
        //加载默认参数
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exceptions are swallowed so the callback still fires, reporting whatever isad()
                // gives after the attempt; it runs on the worker thread, not the caller's.
                try{
                    checkLoadNet(context);
                }catch (Exception e){}
                //初始化回调
                if(initCallBack!=null){
                    initCallBack.initBack(isad());
                }
            }
        }).start();
    }


    public void checkLoadNet(Context context){
        if(config==null)initLoadFile(context);
        // lreqt is the time in milliseconds of the last successful fetch, and zqt is the interval
        // in minutes, default 30, which the server can override.
        long lst=JsonUtil.getLong(config,"lreqt",0l);
        int zqt=JsonUtil.getInt(config,"zqt",30);
        // Example: the default 30 becomes 30*60*1000 = 1,800,000 ms, so a fetch happens only once
        // 30 minutes have passed since lreqt.
        zqt=zqt*60*1000;
        if( (System.currentTimeMillis()-lst)>zqt ){
            if(getNet(context)){
                // lreqt is only advanced on success, so a failed fetch is retried on the next
                // call; save still runs either way.
                JsonUtil.setObj(config,"lreqt",System.currentTimeMillis());
            }
            //保存
            save(context);
        }
        //进行统计的初始化
        umInit(context,null);
        //判断是否进行广告初始化
        if(isad()){
            // Prefers the Application over the given context for ad initialisation.
            if(mApplication!=null){
                //广告初始化
                initAd(mApplication);
            }else{
                //广告初始化
                initAd(context);
            }
        }
    }

    private void umInit(Context context,String channel){
        // Records the outcome as "t" or "f" under umstatus; the fifth argument is passed through
        // as given, which is null from checkLoadNet.
        try{
            UMConfigure.init(context
                    , JsonUtil.getString(config,YySdkConst.UM_KEY,"")
                    , JsonUtil.getString(config,YySdkConst.YY_SDK_CHANNEL,""), UMConfigure.DEVICE_TYPE_PHONE,channel);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            YySdkLog.d("init um!");
            set("umstatus","t");
        }catch (Exception e){
            set("umstatus","f");
            YySdkLog.d("um Error:"+e.getMessage());
        }
    }

  public  void save(Context context){
        String path=this.sessionFn;
        try{
            // Writes the whole config as UTF-8 JSON; failures are only logged, never thrown.
            byte[] buf=config.toString().getBytes("utf-8");
            boolean isb=UtilFile.save(context,path,buf);
            YySdkLog.d("Save>>>"+path+">>"+isb);
        }catch (Exception e){
            YySdkLog.d("Save>>>"+path+">>"+e.getMessage());
        }

    }

    private boolean getNet(Context context){
        // The package name is stored first so that requestParams can include it.
        try{
            set("pgname",context.getPackageName());
        }catch (Exception e){}
        try{
            String ser=YySdkConst.getInit();
            String params=requestParams(context);
            // POSTs the parameter string with a timeout argument of 60; a null reply or one
            // shorter than 5 bytes counts as failure.
            byte[] bjson=HttpUtil.get().getNetBytes(ser,"POST",params,null,60);
            if(bjson != null && bjson.length >=5){
                String rjson=null;
                try{
                    // If Base64 decoding throws, the raw bytes are used unchanged.
                    bjson= Base64.decode(bjson,Base64.DEFAULT);
                }catch (Exception e){
                    YySdkLog.d(e.getMessage());
                }
                //转换成字符串
                int ln=bjson.length;
                // Each byte is XORed with the same constant that requestParams sends as pd.
                for(int i=0;i<ln;i++){
                    bjson[i]^=YySdkConst.adInt();
                }
                rjson=new String(bjson,"utf-8");
                JSONObject reply=new JSONObject(rjson);
                try{
                    Iterator<String> keys=reply.keys();
                    while(keys.hasNext()){
                        try{
                            String key=keys.next();
                            // Every reply value is copied as a string, overwriting any existing
                            // key; a failure on one key is logged and the rest are still copied.
                            String value=JsonUtil.getString(reply,key,"");
                            if(key.equals("entime"))continue;//过滤结束时间点
                            JsonUtil.setObj(config,key,value);
                            YySdkLog.d("Test>>httpset "+key+"="+value);
                        }catch (Exception e){
                            YySdkLog.d("JxError:"+e.getMessage());
                        }
                    }
                }catch (Exception e){}
                // Returns true once the reply parses as JSON, even if it had no keys; any earlier
                // exception leads to false.
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    //构造请求参数
    private String requestParams(Context context){
        // Missing values become empty strings, and the query string starts with '&'; t carries the
        // current time in milliseconds.
        String key= JsonUtil.getString(config,YySdkConst.YY_SDK_APP_KEY,"");
        String qd=JsonUtil.getString(config,YySdkConst.YY_SDK_CHANNEL,"");
        String brand=JsonUtil.getString(config,"brand","");
        String pgname=JsonUtil.getString(config,"pgname","");
        StringBuffer sb=new StringBuffer();
        sb.append("&t=").append(System.currentTimeMillis());
        sb.append("&channel=").append(qd);
        sb.append("&appid=").append(key);
        sb.append("&brand=").append(brand);
        sb.append("&pgname=").append(pgname);
        sb.append("&pd=").append(YySdkConst.adInt());
        return sb.toString();
    }

    public boolean isad(){
        // Only the exact strings "1" or "true" enable ads, so a missing key keeps ads off until
        // the config provides one.
        String ad= JsonUtil.getString(config,YySdkConst.YY_SDK_IS_AD,"");
        return ad.equals("1") || ad.equals("true");
    }

    public boolean isDebug(){
        // setdb forces true; otherwise is_debug must be exactly "1".
        if(this.isDebug)return true;
        try{
            String ad= JsonUtil.getString(config,YySdkConst.YY_SDK_IS_BUG,"");
            if(ad.equals("1"))return true;
        }catch (Exception e){}
        return false;
    }
    public void setdb(){
        this.isDebug=true;
    }

    public String gother(String key){
        // Returns an empty string for a missing key.
        return JsonUtil.getString(config,key,"");
    }


    public void set(String key,String v){
        try{
            // Null or empty keys and null values are ignored; changes stay in memory until save.
            if(key!=null && !key.equals("") && v!=null){
                config.put(key,v);
            }
        }catch (Exception e){}
    }

    /**
     * 返回fid
     * @return
     */
    public int fid(){
        // Defaults to 0 when fid is absent.
        return JsonUtil.getInt(config,"fid",0);
    }

    /**
     * 读取
     * @param key
     */
    public int gint(String key,int defs){
        return JsonUtil.getInt(config,key,defs);
    }



    //初始化广告组件--穿山甲插件
    public void initAd(Context context){
        // Loads the plugin class by name and creates a new instance on each call, replacing any
        // earlier csjAd.
        try{
            csjAd = (InterAdInit)Class.forName("com.milator.comms.ap.csj.InitBean").newInstance();
            csjAd.init(context);
        }catch (Exception e){
            YySdkLog.d("失败:"+e.getMessage());
        }
    }

    //获取banner广告
    public InterBlans getCsjBls(){
        try{
            if(!isad()){
                //还没有进行广告初始化,或关闭
                return null;
            }
            // Returns a new banner object on each call.
            return new BlsBean();
        }catch (Exception e){
            YySdkLog.d("失败:"+e.getMessage());
        }
        return null;
    }

    //视频广告构造广告--穿山甲插件
    public InterFullVideo getVideo(){
        try{
            if(!isad()){
                return null;
            }
            // Unlike the banner and splash getters, the video object is created by reflection, so
            // a missing class yields null after a log line.
            return (InterFullVideo) Class.forName("com.milator.comms.ap.csj.FullVideoBean").newInstance();
        }catch (Exception e){
            YySdkLog.d("失败:"+e.getMessage());
        }
        return null;
    }

    //开屏广告---穿山甲插件
    public InterKp getKp(){
        try{
            if(!isad()){
                return null;
            }
            return new KpBean();
        }catch (Exception e){
            YySdkLog.d("失败:"+e.getMessage());
        }
        return null;
    }

}
