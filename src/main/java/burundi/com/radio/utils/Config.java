package burundi.com.radio.utils;

import java.io.Serializable;

/**
 * All fields are static, and Java serialization does not write static fields, so a serialized
 * instance carries none of these settings.
 */
public class Config implements Serializable {
	/**
	 * select your ADs type ... Admob / FAN
	 */
	public static String AD_TYPE = "Admob";

	/**
	 * True = ads ON | False = ads OFF
	 */
	public static boolean isAdsEnabled = true;

	/**
	 * How many clicks to show interstitial AD
	 */
	public static int SHOW_INTER_ON_CLICKS = 3;

	/**
	 * if AD type is Admob
	 */
	public static String ADMOB_OPEN_AD_ID = "YOUR_ADMOB_OPEN_AD_ID";
	public static String ADMOB_INTER_AD_ID = "YOUR_ADMOB_INTER_AD_ID";
	public static String ADMOB_BIG_BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_ID";
	public static String ADMOB_SMALL_BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_ID";
	public static String ADMOB_SMALL_BANNER_AD_ID2 = "R.";

	/**
	 * if AD type is Facebook
	 */
	public static String FB_INTER_AD_ID = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";
	public static String FB_BIG_BANNER_AD_ID = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";
	public static String FB_SMALL_BANNER_AD_ID = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";

	/**
	 * For OneSignal notifications
	 */
	public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";


	public static final String YOUTUBE_KEY = "Demo-Key";

	/**
	 * An HLS master playlist that lists several bitrate and resolution renditions. The player
	 * picks among them.
	 */
	public static final String LIVE_TV_URL = "https://multiplatform-f.akamaihd.net/i/multi/will/bunny/big_buck_bunny_,640x360_400,640x360_700,640x360_1000,950x540_1500,.f4v.csmil/master.m3u8";

}
