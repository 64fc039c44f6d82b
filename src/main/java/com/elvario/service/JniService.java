/*
 * Bridges native game code to Android services. Native code calls these static methods, and most
 * of them post their work to the UI thread through the shared activity before handing off to
 * GPService, ShareService, the ad proxy, or the Umeng and Google Analytics agents. Results go back
 * to native code through the native methods at the end, and payment and share results are posted
 * to the GL thread. initWithActivity must run before the methods that use the static activity or
 * the price array it loads. toPay and paySucJni share the static payId, so a success report prices
 * the product from the latest toPay call.
 */
package com.elvario.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.hippogames.ludomaster2.AppActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

/**
 * 原生游戏代码与Java服务之间的桥接：
 * 原生层调用这里的静态方法，结果通过native回调返回。
 * 
 * 收到HTTP请求返回的消息,回调函数：httpResponseMsg(String msg);
 * 提交高分榜/成就: JniService.postScoreByGPSocre(3,100);
 */
public class JniService {
	public static AppActivity activity ;
	/**
	 * Holds the string "null", not a null reference, until it is assigned, and queryDeviceToken
	 * returns it as is.
	 */
	public static String deviceToken = "null";

	/**
	 * Filled by initWithActivity from comma-separated properties; paySucJni indexes payPrice with
	 * payId - 1.
	 */
	public static String[] payPrice;
	public static String[] iapId;
	public static String[] coins;

	private static JniService jniService;
	private static int payId;

	/**
	 * Creates the instance lazily on the first call; every member the bridge uses is static.
	 */
	public static JniService getInstance() {
		if (jniService == null) {
			jniService = new JniService();
		}
		return jniService;
	}

	/**
	 * PropertyService.init must have loaded the properties first, because a missing key yields
	 * null and split then throws. Example: a pay_price of "0.99,1.99" gives payPrice
	 * {"0.99","1.99"}.
	 */
	public static void initWithActivity(AppActivity _activity) {
		activity = _activity;
		payPrice =PropertyService.getInstance().getPropertie("pay_price").split(",");
		iapId = PropertyService.getInstance().getPropertie("iapID").split(",");
		coins = PropertyService.getInstance().getPropertie("coins").split(",");
	}

	/**
	 * The id parameter is not passed on; only the title, content and parameter reach ShareService.
	 */
	public static void share(final int id , final String title, final String content , final String parameter) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
                ShareService.getInstance().push(title, content,parameter);
			}
		});
	}
	
	/**
	 * Relays a share result to native code on the GL thread rather than on the caller's thread.
	 */
	public static void pushSuccess() {
		 activity.runOnGLThread(new Runnable() {
			public void run() {
				shareSuccess();
			}
		});
	 }

	 public static void pushFail() {
		 activity.runOnGLThread(new Runnable() {
			public void run() {
				shareFail();
			}
		});
	 }

	/**
	 * payId is stored before posting so that a later paySucJni can look up this product's price,
	 * and id is expected to start at 1.
	 */
	public static void toPay(final int  id){
		payId = id;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GPService.getInstance().onPay(id);
			}
		});
	}

	public static void moreGame(){

	}

	/**
	 * Reports the process kill to Umeng before finishing the activity, so the agent is told before
	 * System.exit ends the process.
	 */
	public static void exitGame(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onKillProcess(activity);
				activity.finish();
				System.exit(0);
			}
		});
	}

	/**
	 * Sends a Umeng event whose name is the integer as a string, so 42 becomes "42".
	 */
	public static void onEvent(final int id){
        activity.runOnUiThread(() -> {
            UMGameAgent.onEvent(activity, id + "");
        });
	}

	public static void onEvent(final float id,final String num,final int type){
		// An empty num skips the event entirely. num is a level name for type 0 and a parsed
		// number for types 1 to 3.
		if(!"".equals(num))
		{
			Log.e("onEvent",id+" value:"+num+"-- type:"+type);
			activity.runOnUiThread(new Runnable() {
				public void run() {

						try{
							if(type == 0)
							{
								// The float id is truncated to an int, so 1003.0 selects
								// startLevel(num).
								switch ((int)id) {
					  				case 1003:
					  					UMGameAgent.startLevel(num);
					  					break;
					  				case 1004:
					  					UMGameAgent.failLevel(num);
					  					break;
					  				case 1005:
					  					UMGameAgent.finishLevel(num);
					  					break;
					  				default:
					  					break;
					  			}
							}
							else if(type == 1)
							{
								Log.e("虚拟币获得", "id="+id+" --- num="+num);
								// Type 1 records virtual currency gained, with id as the first
								// argument and num parsed as the amount.
								UMGameAgent.pay(id,Double.parseDouble(num),2);
							}
							else if(type == 2)
							{
								Log.e("额外奖励", "id="+id+" --- num="+num);
								// Type 2 records a bonus of num, with id truncated to an int as
								// the second argument.
								UMGameAgent.bonus(Double.parseDouble(num),(int)id);
							}
							else if(type == 3)
							{
								Log.e("虚拟币消耗", "id="+id+" --- num="+num);
								// Type 3 records currency spent, reported as one unit of item id
								// at the price num.
								UMGameAgent.buy(""+(int)id,1,Double.parseDouble(num));
							}
							else if(type == 4)
							{
								// Type 4 only logs.
								Log.e("道具购买", "id="+id+" --- num="+num);
							}
						}
						catch(Exception e)
						{
							// A non-numeric num makes parseDouble throw; the event is then dropped
							// and only the trace is printed.
							e.printStackTrace();
						}

				}
			});
		}
	}

	/**
	 * Splits value on commas into at most two key-value pairs. "a,1,b,2" gives {a=1,b=2}, "a"
	 * gives an empty map, and fields past the fourth are ignored. An empty key skips its pair.
	 */
	public static void onEventNew(final int id,final String value){
		 Log.e("onEventNew",id+" value:"+value);
		activity.runOnUiThread(() -> {
			HashMap<String, String> map = new HashMap<String, String>();
			String[] temp = value.split(",");
			if (temp.length >= 2 && !temp[0].isEmpty())
			{
				map.put(temp[0] , temp[1]);
			}
			if (temp.length >= 4 && !temp[2].isEmpty())
			{
				map.put(temp[2] , temp[3]);
			}				
			
			UMGameAgent.onEvent(activity , id + "",map);

			// The raw value also goes to Google Analytics, with the id as the category. It is a
			// non-interaction hit, so it does not count as user engagement.
			AppActivity.mTracker.send(new HitBuilders.EventBuilder()
					.setCategory(id + "")
					.setAction(value)
					.setNonInteraction(true)
					.build());
		});
	}

	/**
	 * Builds the same map as onEventNew and sends count to Umeng as the event's numeric value;
	 * nothing goes to Google Analytics.
	 */
	public static void onEventNewValue(final int id,final int count ,final String value){
		Log.e("onEventNewValue",id+"value:"+value);
		activity.runOnUiThread(() -> {
			HashMap<String, String> map = new HashMap<String, String>();
			String[] temp = value.split(",");
			if (temp.length >= 2 && !temp[0].isEmpty())
			{
				map.put(temp[0] , temp[1]);
			}
			if (temp.length >= 4 && !temp[2].isEmpty())
			{
				map.put(temp[2] , temp[3]);
			}
			MobclickAgent.onEventValue(activity, String.valueOf(id), map ,count);
		});
	}

	/**
	 * Unlike onPageStart and onPageEnd, this calls Umeng on the caller's thread instead of posting
	 * to the UI thread.
	 */
	public static void onUMPage(boolean isEnter,String pageName){
		if(isEnter){
			MobclickAgent.onPageStart(pageName);	
		}else{
			MobclickAgent.onPageEnd(pageName);
		}	
	}

	/**
	 * Returns at once; the reply reaches native code later through httpResponseMsg.
	 */
	public static void httpUrl(String url){
        NetService.httpUrl(url);
    }

	/**
	 * The native success callback goes to the GL thread and the revenue report goes to the UI
	 * thread. With payId 2, the report uses payPrice[1] as the amount.
	 */
	public static void paySucJni(){
		activity.runOnGLThread(new Runnable() {
			public void run() {
				paySuccess();
			}
		});
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// payId must lie between 1 and payPrice.length, and the entry must parse as a
				// number.
				UMGameAgent.pay(Double.parseDouble(payPrice[payId - 1]), 1, 21);
			}
		});
	}
	
	/**
	 * Types other than 1 to 4 do nothing. For banners, the type is passed through to playBanner.
	 */
	public static void showAD(final int type,final String cpPlaceId) { /* 1,2 => banner 3=> 插屏广告 4=> 视频 */
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (type == 1 || type == 2) {
                    activity.adProxy.playBanner(cpPlaceId, type);
                }else if (type == 3) { /* 播放插屏广告 */
                    activity.adProxy.playInterstitialAd(cpPlaceId);
                }else if (type == 4) { /* 播放视频广告 */
                    activity.adProxy.playVideo(cpPlaceId);
                }
            }
        });
	}

	/**
	 * Only banners, types 1 and 2, are removed; other types are ignored.
	 */
	public static void closeAD(final int type){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (type == 1 || type == 2) {
                    activity.adProxy.removeBannerAtADType(type);
                }
            }
        });
	}

	public static void openGPLeaderboards(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GPService.getInstance().openLeaderboards();
			}
		});
	}
	
	public static void submitScoreToGP(final int rType ,final int score){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GPService.getInstance().submitScore(rType, score);
			}
		});	
	}
	
	public static void login(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ShareService.getInstance().onLogin();
			}
		});
	}
	
	public static void logout(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ShareService.getInstance().onLogout();
			}
		});
	}
	
	public static void launchMarket(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GPService.getInstance().launchMarket();
			}
		});
	}
	
	/**
	 * Calls ShareService's launchMarket, not GPService's.
	 */
	public static void launchFacebookEvaluate(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ShareService.getInstance().launchMarket();
			}
		});
	}
	
	public static void queryInventory(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GPService.getInstance().queryInventory();
			}
		});
	}
	
	/**
	 * Joins two device identifiers with the separator "|##|", as in "abc|##|def".
	 */
	public static String getUUID(){
		return AppActivity.deviceIdJni+"|##|"+AppActivity.uuid;
	}
	
	/**
	 * Also notifies the activity, which onPageEnd does not do.
	 */
	public static void onPageStart(final String startPage ){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onPageStart(startPage);
				activity.onPageStart(startPage);
			}
		});
	}
	
	public static void onPageEnd(final String endPage){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onPageEnd(endPage);
			}
		});
		
	}

	/**
	 * Reads UMENG_CHANNEL from the application's manifest metadata. It returns the string "null"
	 * if the lookup throws and a null reference if the key is absent.
	 */
	public static String queryChannelId(){
		String data = "null";
		ApplicationInfo appInfo;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			data = appInfo.metaData.getString("UMENG_CHANNEL");
	    } catch (Exception e) {
	    	e.fillInStackTrace();
	    }
		return data;
	}

	public static void initService(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.initService();
			}
		});
	}

	public static String queryDeviceToken(){
		return deviceToken;
	}
	
	public static int getVersionCode(){
		return AppActivity.versionCode;
	}
	
	/**
	 * httpResponseMsg is called directly on NetService's background thread, while this class posts
	 * paySuccess, shareSuccess and shareFail to the GL thread.
	 */
	public static native void httpResponseMsg(String msg);
	public static native void loginSuccess();
	public static native void loginFail();
	public static native void sendSkuDetails(String str);
	public static native void sendFacebookUserData(String str);
	public static native void paySuccess();
	public static native void payFail();
	public static native void shareSuccess();
	public static native void shareFail();
	public static native void sendDeviceToken(String str);
	public static native void sendPushData(String str);
	public static native String signData(Context context);
    public static native void onVideoAdReward(int at, int radType, String cpPlaceId);
	public static native void initServiceEnd();
	public static native void postScoreByGPSocre(final int rType,final int score);

}
