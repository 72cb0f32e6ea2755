/*
 * Wraps one ToBid (WindMill SDK) rewarded-video placement behind a shared instance: initTobid
 * starts the SDK, initAd builds the WMRewardAd with its listener, and playAd and preLoadAd drive
 * loading and showing. The fields actionType, isLoadComplete and isPlayComplete are shared between
 * these calls and the listener callbacks. Together they decide whether a finished load is shown at
 * once and whether a closed ad counts as rewarded. Outcomes reach the JavaScript side through
 * MainActivity.jsEvent as a JSON string whose isSucess key is 1 or 0. Show and end events go to
 * MainActivity.instance.report with fields that getReportValue builds from videoId. Loading and
 * showing do nothing until initAd has created rewardVideoAd.
 */
package ad;

import android.app.Activity;
import android.util.Log;

import com.torsatec.ffwy.AdCode;
import com.torsatec.ffwy.MainActivity;
import com.torsatec.ffwy.R;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it through getInstance, so every caller shares one loaded ad and one set of state
 * flags.
 */
public class TobidAd {
    private static String TAG = "TobidAdActivity";
    /**
     * True only after onVideoRewarded reports a granted reward; onVideoAdClosed reads it to pick
     * isSucess 1 or 0 and to decide whether to send ad_show_end.
     */
    private boolean isPlayComplete;

    private WMRewardAd rewardVideoAd;
    /**
     * Activity used to read string resources and as the host passed to show; each initTobid and
     * initAd call replaces it.
     */
    private Activity mContext;

    // 激励视频广告定义的请求标识常量
    // 1表示预加载,2表示加载即播放

    private int actionType;
    /**
     * 1 after onVideoAdLoadSuccess, 0 once preLoadAd starts a new load; playAd shows the cached ad
     * only when it is 1.
     */
    private int isLoadComplete;

    /**
     * Code of the ad position being played, such as "10002"; getReportValue turns it into the
     * report fields, so it must be set before the ad starts playing.
     */
    public String videoId;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    // 声明一个成员变量用于保存单例对象
    public static TobidAd instance;

    // 定义一个公共的静态方法用于获取单例对象
    public static TobidAd getInstance() {
        // 判断单例对象是否为空，如果为空则创建对象并返回
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TobidAd.class) {
                if (instance == null) {
                    instance = new TobidAd();
                }
            }
        }
        // 返回单例对象
        return instance;
    }

    public void initTobid(Activity context) {
        mContext = context;

        // 初始化
        String appId = mContext.getResources().getString(R.string.Tobid_appid);

        WindMillAd sharedAds = WindMillAd.sharedAds();
        // 设置用户已满18周岁
        sharedAds.setAdult(true);
        // 针对个人的广告定向推荐开关
        sharedAds.setPersonalizedAdvertisingOn(true);
        // 关闭调试模式
        sharedAds.setDebugEnable(false);
        sharedAds.setSupportMultiProcess(true); // 支持多进程
        // The init result only reaches the log, and initTobid returns without waiting for either
        // callback.
        sharedAds.startWithAppId(context, appId, new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "ToBid sdk init success");
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                Log.d(TAG, "ToBid sdk init Fail: " + "errorCode: " + errorCode + "errorMsg: " + errorMsg);
            }
        });

        // 设置网络初始化监听
        sharedAds.setNetworkInitListener(new WMNetworkInitListener() {

            @Override
            public void onNetworkInitBefore(int network, Object initInstance) { // 即将为该网络进行初始化

                Log.d("Sigmob", "----------onNetworkInitBefore----------" + network + " ---initInstance--- " + initInstance);

            }

            @Override
            public void onNetworkInitSuccess(int network) { // 该网络的初始化成功

                Log.d("Sigmob", "----------onNetworkInitSuccess----------" + network);
            }

            @Override
            public void onNetworkInitFailed(int network, int error, String msg) { // 该网络的初始化失败

                Log.d("Sigmob", "----------onNetworkInitFailed----------" + network + ":" + error + ":" + msg);
            }
        });

    }

    /**
     * Creates a fresh WMRewardAd for the placement ID in resources, passing uuid in the request,
     * and attaches the listener that reports results. It does not load, so preLoadAd or playAd
     * must follow. Calling it again replaces rewardVideoAd and its listener.
     */
    public void initAd(Activity context, String uuid) {
        Log.d(TAG, "initAd: ");
        mContext=context;
        // 初始化参数
        String placementId = mContext.getResources().getString(R.string.Tobid_PLACEMENT_ID);
        // No extra request options are sent.
        HashMap<String, Object> options = new HashMap<>();

        WMRewardAdRequest request = new WMRewardAdRequest(placementId, uuid, options);
        rewardVideoAd = new WMRewardAd(mContext, request);

        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                Log.d(TAG, "onVideoAdLoadSuccess:激励视频广告缓存加载成功,可以播放 ");
                // Marks the cache ready. With actionType 2 a playAd call is waiting, so the ad is
                // shown at once; with 1 (preload) it stays cached for the next playAd.
                isLoadComplete = 1;

                if (actionType == 2) {
                    showRewardVideoAd();
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d(TAG, "onVideoAdPlayStart: 激励视频广告播放开始");
                // Each getReportValue call builds a new object. It returns null for codes it does
                // not know, so such positions send no ad_show, while onADTrace runs in every case.
                if(getReportValue(videoId) != null){
                    MainActivity.instance.report("ad_show", getReportValue(videoId));
                }
                MainActivity.instance.onADTrace(adInfo);

            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d(TAG, "onVideoAdPlayEnd:激励视频广告播放结束 ");
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Log.d(TAG, "onVideoRewarded: ");
                // 这里是激励发放信息
                // Set only when the SDK grants the reward, e.g. not when its server check fails.
                isPlayComplete = wmRewardInfo.isReward();
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.d(TAG, "onVideoAdClosed: 激励视频广告关闭");
                int reward = 0;
                // Reward is 1 only if onVideoRewarded granted it after the last playAd call,
                // because playAd clears isPlayComplete. An ad closed before the reward yields 0.
                if(isPlayComplete) {
                    reward = 1;
                }
                // For example, after playAd and a granted reward, a close sends {"isSucess":1} to
                // JS before the next load starts.
                JSONObject jsonResult = new JSONObject();
                try {

                    jsonResult.put("isSucess", reward);
                    String result = jsonResult.toString();
                    MainActivity.jsEvent(AdCode.RewardVideoAd, result);

                } catch (JSONException e) {
                    Log.e(TAG, "Android Object -> Json 发生错误。");
                }
                actionType = 1;
                // preLoadAd sets actionType 1 and clears isLoadComplete, so playAd will not try
                // the spent ad before the new load succeeds.
                preLoadAd();
                // preLoadAd leaves isPlayComplete unchanged, so this still reflects the ad that
                // just closed.
                if(isPlayComplete){
                    JSONObject json  = getReportValue(videoId);
                    if(json != null){
                        try {
                            // The result field is added to a fresh object for videoId, so it never
                            // leaks into later ad_show reports.
                            json.put("result","success");
                            MainActivity.instance.report("ad_show_end", json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d(TAG, "onVideoAdClicked: ");
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String s) {
                // Failure goes to JS as isSucess 0, but no new load starts here; a later playAd or
                // preLoadAd must start one.
                Log.d(TAG, "onVideoAdLoadError: " + windMillError);
                showTip("激励视频广告加载错误:" + windMillError);
                Log.i(TAG,"激励视频广告数据返回失败:" + windMillError);

                JSONObject jsonResult = new JSONObject();

                    try {
                        jsonResult.put("isSucess", 0);
                        String result = jsonResult.toString();
                        MainActivity.jsEvent(AdCode.RewardVideoAd, result);
                    } catch (JSONException e) {
                        Log.e(TAG, "Android Object -> Json 发生错误。");
                    }
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String s) {
                Log.d(TAG, "onVideoAdPlayError: " + windMillError);
                // The JS side gets isSucess 0, and preLoadAd loads the next ad.
                MainActivity.jsEvent(AdCode.RewardVideoAd, "{\"isSucess\":0}");
                preLoadAd();
            }

        });
    }


    /**
     * Loads the next ad in cache-only mode: when it arrives, onVideoAdLoadSuccess stores it
     * instead of showing it.
     */
    public void preLoadAd() {
        actionType = 1;
        isLoadComplete = 0;
        loadAd();
    }

    /**
     * Does not change actionType, so whether the loaded ad is shown depends on the mode the caller
     * set; before initAd it does nothing.
     */
    public void loadAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd();
        }
    }

    /**
     * Entry point for showing an ad. Its outcome reaches JS later through the listener:
     * onVideoAdClosed, onVideoAdLoadError or onVideoAdPlayError.
     */
    public void playAd() {
        try {
            // Cleared first so a reward granted for an earlier ad cannot count for this one.
            isPlayComplete = false;
            actionType = 2;
            // A cached ad that is still ready is shown now. Otherwise a load starts, and
            // onVideoAdLoadSuccess shows the ad because actionType is 2.
            if (isLoadComplete == 1 && rewardVideoAd.isReady()) {
                showRewardVideoAd();
            } else {
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad only when the SDK reports it ready; otherwise it returns without sending any
     * event to JS.
     */
    private void showRewardVideoAd() {
        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                HashMap<String, String> jsonMap = new HashMap<>();
                jsonMap.put("scene_id", "");
                jsonMap.put("scene_desc", "");
                Log.d(TAG, "showRewardVideoAd: 开始展示广告");
                rewardVideoAd.show(mContext, jsonMap);
            }
        }
    }

    private void showTip(String tip) {
    }


    /**
     * Maps an ad position code to the three report fields ad_type, ad_position_type and
     * ad_position. For example, "10002" gives ad_type 10002, ad_position_type 鲜花培育 and ad_position
     * 培育加速. Callers skip reporting when the result is null.
     */
    public static JSONObject getReportValue(String code){
        JSONObject json  = new JSONObject();

        // A switch on a String throws NullPointerException for a null code, so videoId must be set
        // before any report is built.
        switch (code) {
            case "10001"://双倍收益
                try {
                    json.put("ad_type", "10001");
                    json.put("ad_position_type", "双倍收益");
                    json.put("ad_position","双倍收益");
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 出错时继续尝试下一项
            case "10002"://培育加速
                try {
                    json.put("ad_type", "10002");
                    json.put("ad_position_type", "鲜花培育");
                    json.put("ad_position","培育加速");
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 出错时继续尝试下一项
            case "10003":// 地鼠水滴
                // Unlike its neighbours, this case returns null when a put fails instead of
                // falling into the next case.
                try {
                    json.put("ad_type", "10003");
                    json.put("ad_position_type", "地鼠水滴");
                    json.put("ad_position","地鼠水滴");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return json;
            case "10007":// 鲜花加速
                try {
                    json.put("ad_type", "10007");
                    json.put("ad_position_type", "鲜花种植");
                    json.put("ad_position","鲜花加速");
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 出错时继续尝试下一项
            case "10008":// 捐赠 --- 视频捐献
                try {
                    json.put("ad_type", "10008");
                    json.put("ad_position_type", "社团捐献");
                    json.put("ad_position","视频捐献");
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 出错时继续尝试下一项
            case "10009":// 社团分享
                try {
                    json.put("ad_type", "10009");
                    json.put("ad_position_type", "社团分享");
                    json.put("ad_position","增加分享次数");
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 出错时继续尝试下一项
            case "10011":// 花田刷新
                // From here on each case breaks, and the shared return at the end hands back json
                // even if a put failed.
                try {
                    json.put("ad_type", "10011");
                    json.put("ad_position_type", "花田之争");
                    json.put("ad_position","花田刷新");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "10012":// 热气球奖励
                try {
                    json.put("ad_type", "10012");
                    json.put("ad_position_type", "热气球奖励");
                    json.put("ad_position","热气球");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10013":// 小游戏加速
                try {
                    json.put("ad_type", "10013");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","小游戏加速");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10014":// 好友交易
                try {
                    json.put("ad_type", "10014");
                    json.put("ad_position_type", "好友交易");
                    json.put("ad_position","格子解锁");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10015":// 消除游戏 --- 刷新游戏次数
                try {
                    json.put("ad_type", "10015");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","消除游戏刷新次数");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10016":// 消除游戏 --- 回溯游戏次数
                try {
                    json.put("ad_type", "10016");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","消除游戏回溯次数");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10017":// 插花视频奖励
                try {
                    json.put("ad_type", "10017");
                    json.put("ad_position_type", "插花");
                    json.put("ad_position","视频奖励");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10018":// 开心乐园 --- 获得乐园币
                try {
                    json.put("ad_type", "10018");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","获得乐园币");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10019":// 小游戏复活
                try {
                    json.put("ad_type", "10019");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","小游戏复活");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10020":// 消除游戏上置次数
                try {
                    json.put("ad_type", "10020");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","消除游戏上置次数");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            case "10021":// 插花--小游戏加杆
                try {
                    json.put("ad_type", "10021");
                    json.put("ad_position_type", "开心乐园");
                    json.put("ad_position","插花小游戏加杆");
                } catch (JSONException e) {
                    e.printStackTrace();
                }break;
            // Codes not listed here, such as "10004", give null.
            default:
                return null;
        }
        return json;

    }




}
