/*
 * Reads device and app facts for the rest of the app: SDK level checks, model, version name and
 * code, Wi-Fi MAC, manifest metadata, a device id and an approximate location. The MAC and
 * location lookups are memoized in static fields. The location is filled asynchronously, first
 * from the fused provider and then from a reverse-geocoding request, and it is pushed into the
 * application's request headers.
 */
package com.evtania.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.listener.HttpBackListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evtania.MyApplication;
import com.evtania.entity.BaiDuLocation;

import lib.tan8.util.DeviceUtilInterface;
import lib.tan8.util.StringUtil;
import lib.tan8.util.VolleyUtil;

public class DeviceUtils {

	/**
	 * Optional provider for getDeviceId, set via setDeviceInterface.
	 */
	private static DeviceUtilInterface deviceInterface;

	public static void setDeviceInterface(DeviceUtilInterface deviceinterface) {
		deviceInterface = deviceinterface;
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isNougatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getModel() {
		return StringUtils.trimSafe(Build.MODEL);
	}

	public static String getVersionName() {
		String s = "";
		try {
			// A lookup failure is logged and an empty string returned; an empty or null name also
			// yields "".
			s = MyApplication.getContext().getPackageManager()
					.getPackageInfo(MyApplication.getContext().getPackageName(), 0).versionName;
			if (TextUtils.isEmpty(s)) {
				return "";
			}
			return s;
		} catch (Exception exception) {
			Logger.logDebugWithThrowable("apputil", "Exception", exception);
		}
		return s;
	}

	public static String getVersionCode() {
		String s = "";
		try {
			// Concatenation with "" turns the int code into a non-empty string.
			s = MyApplication.getContext().getPackageManager()
					.getPackageInfo(MyApplication.getContext().getPackageName(), 0).versionCode + "";
			if (TextUtils.isEmpty(s)) {
				return "";
			}
		} catch (Exception exception) {
			Logger.logDebugWithThrowable("apputil", "Exception", exception);
		}
		return s;
	}

	private static String cachedMac;

	public static String getMacAddress() {
		try {
			// Reads the system only until a non-empty address is cached. Returns null if none was
			// found and nothing threw; a thrown exception caches "".
			if (TextUtils.isEmpty(cachedMac)) {
				WifiManager wifiMgr = (WifiManager) MyApplication.getContext().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (null != wifiInfo) {
					if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
						return cachedMac = wifiInfo.getMacAddress();
					}
				}
			}
		} catch (Exception e) {
			cachedMac = "";
		}
		return cachedMac;
	}

	public static String getMetaData(String paramString) {
		Context appContext = MyApplication.getContext().getApplicationContext();
		try {
			PackageManager localPackageManager = appContext.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(
					appContext.getPackageName(), PackageManager.GET_META_DATA);
			String str = "";
			// Bundle.getString returns null for a missing key or a non-string value.
			if (localApplicationInfo.metaData != null)
				str = localApplicationInfo.metaData.getString(paramString);
			return str;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			// An unknown package yields "" rather than null.
			return "";
		}
	}

	public static String getDeviceId() {
		if (deviceInterface != null)
			return deviceInterface.getDeviceId();
		// Fixed fallback used when no provider is set.
		return "1_258725951132";
	}

	private static String cachedLocation;

	/**
	 * Callers must hold location permission, since the lint check is suppressed.
	 */
	@SuppressLint("MissingPermission")
	public static String getLocation(final Activity activity) {
		if (StringUtil.isNoNull(cachedLocation)) {
			return cachedLocation;
		}

		try {

			// This is asynchronous: the listener runs later, so this call returns whatever was
			// cached before, often null on the first call.
			LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnSuccessListener(activity, new OnSuccessListener<Location>() {
				@Override
				public void onSuccess(Location location) {
					if (location != null) {
						double latitude = location.getLatitude();
						double longitude = location.getLongitude();
						// Coordinates are cached as "latitude,longitude" and sent in the headers
						// right away, before geocoding finishes.
						cachedLocation = latitude + "," + longitude;
						String coordinates = latitude + "," + longitude;
						MyApplication.getApplication().getHeaders().putLocation(cachedLocation);
						String url = String
								.format("http://api.map.baidu.com/geocoder/v2/?location=%s&output=json&ak=YOUR_BAIDU_MAP_AK",
										coordinates);
						VolleyUtil.sendStringRequestByGet(MyApplication.getContext(), url, null, BaiDuLocation.class,
								new HttpBackListener() {
									@Override
									public void onSuccess(Object data) {
										handleLocation((BaiDuLocation) data);
									}

									public void handleLocation(BaiDuLocation location) {
										if (location.success()) {
											try {
												// A successful geocode replaces the raw coordinates
												// with the result's text form; a failure keeps the
												// coordinates.
												cachedLocation = location.toString();
												MyApplication.getApplication().getHeaders().putLocation(cachedLocation);
											} catch (Exception e) {

											}
										}
									}

									@Override
									public void onFail(int errorCode, String failInfo) {

									}
								}, false);
					}
				}
			});
		} catch (Exception e) {
			// A registration error returns "unknown" without caching it, so the next call tries
			// again.
			return "unknown";
		}
		return cachedLocation;
	}

	public static boolean isGoogleServiceAvailable(Context context) {
		// Anything other than SUCCESS, or an exception, means unavailable.
		int code = 1;
		try {
			code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		} catch (Exception e) {
			return false;
		}
		if (code == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

}
