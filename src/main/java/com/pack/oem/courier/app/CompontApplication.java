package com.pack.oem.courier.app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.oem.courier.R;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.label.PrefUtil;
import com.xmq.mode.module.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import storemanager.smbean.Courier;

/**
 * The courier app: the signed-in courier, the lists cached for the forms, the scan tones and the
 * speech of the sorting screen.
 */
public class CompontApplication extends BaseApplication {
	/** The WeChat pay API (stand-in in stubs/). */
	public static com.tencent.a.a.f.d wxApi;
	/** This build's flavor, under each name the screens read; all three are set from app_flavor. */
	public static String flavor, appFlavor, appCode;
	public static Courier courier = new Courier();
	public static String[] timeSlots, goodsTypes, carTypes;
	/** 保价费率 of the company, when it has one. */
	public static ValuationRule valuationRule;
	/** Whether the courier also takes open tasks (the task tab). */
	public static boolean isRoom;
	/** The layout for devices with a scan gun. */
	public static boolean useScanGunLayout;
	public static SoundPool soundPool;
	/** Sound ids by key: 4 accepted, 5 refused, 10 no courier, 11 not taken, 14 priority, 100 sent already. */
	public static HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private TextToSpeech textToSpeech;

	public static class ValuationRule {
		public String rate;
	}

	public static CompontApplication getInstance() {
		return (CompontApplication) BaseApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		flavor = appFlavor = appCode = getString(R.string.app_flavor);
		wxApi = new com.tencent.a.a.f.d();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		soundPool = new SoundPool.Builder().setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()).build();
		soundIds.put(4, soundPool.load(this, R.raw.tone_ok, 1));
		soundIds.put(5, soundPool.load(this, R.raw.tone_error, 1));
		soundIds.put(10, soundPool.load(this, R.raw.tone_unknown, 1));
		soundIds.put(11, soundPool.load(this, R.raw.tone_not_taken, 1));
		soundIds.put(14, soundPool.load(this, R.raw.tone_priority, 1));
		soundIds.put(100, soundPool.load(this, R.raw.tone_repeat, 1));
		textToSpeech = new TextToSpeech(this, null);
		loadCourier();
	}

	/** The signed-in courier, kept as JSON in the "courier" setting. */
	private void loadCourier() {
		try {
			JSONObject json = new JSONObject(PrefUtil.getInstance().getString(this, "courier", "{}"));
			courier = new Courier();
			courier.realName = JsonUtil.getString(json, "realName");
			courier.sumMoney = json.optString("sumMoney", "0");
			courier.companyCode = JsonUtil.getString(json, "companyCode");
			courier.region = JsonUtil.getString(json, "region");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Courier getUserInfo() {
		return courier;
	}

	public String getCompanyCode() {
		return courier.companyCode;
	}

	/** Speaks text aloud, after any text still being spoken. */
	public static void speak(String text, Context context) {
		((CompontApplication) context.getApplicationContext()).textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
	}
}
