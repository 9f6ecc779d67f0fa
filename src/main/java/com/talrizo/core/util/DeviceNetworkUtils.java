/*
 * Reads device and network facts on Android: a local IP address, SIM operator codes, the preferred
 * APN and whether the active mobile link uses a WAP APN, Wi-Fi and storage state, and device
 * identifiers. Many methods catch their own exceptions and fall back to null or false;
 * isWifiConnected instead falls back to true. getDeviceId and getAndroidId keep results in static
 * fields, so later calls skip disk, preference and system queries. The WAP check runs
 * isWapNetwork, then isWapApn, then getPreferApnId, reading the telephony carriers content
 * provider.
 */
package com.talrizo.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public final class DeviceNetworkUtils {

	/**
	 * Carriers (APN) table
	 */
	protected static final Uri carriersUri = Uri
			.parse("content://telephony/carriers");
	/**
	 * Preferred APN
	 */
	protected static final Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * The IP address does not contain port
	 * 
	 * @return Local IP
	 */
	public static String getLocalIpAddress() {
		try {
			// Scans interfaces and their addresses in enumeration order and returns the first
			// non-loopback address whose text has no "::", which skips compressed IPv6 forms; no
			// match or a SocketException gives null.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> enumIpAddr = en.nextElement()
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress.getHostAddress().toString()
									.indexOf("::") == -1) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
		}
		return null;
	}

	public static final String[] getSimMccMnc(Context context) {
		try {
			String simOperator = getSimOperator(context);
			// The first three characters are the MCC and the next two the MNC, so "12345" gives
			// ["123","45"]; a 4-character code passes getSimOperator but fails the substring here,
			// giving null.
			return new String[] {simOperator.substring(0, 3), simOperator.substring(3, 5)};
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static String getPreferApnId(Context context) {
		Cursor mCursor = null;
		String idStr = null;
		try {
			// A null cursor, an empty result, a missing permission or any other failure leaves
			// idStr null; the cursor is closed on both paths.
			mCursor = context.getContentResolver().query(preferApnUri, null,
					null, null, null);
			mCursor.moveToFirst();
			idStr = mCursor.getString(mCursor.getColumnIndex("_id"));
			mCursor.close();
		} catch (Throwable e) {
			if (mCursor != null)
				mCursor.close();
		}
		return idStr;
	}

	public static String getProxyAddress(Context context) {
		String proxyStr = null;
		try {
			String simOperator = getSimOperator(context);
			// Maps four specific operator codes to fixed proxy host:port strings; any other code,
			// or no usable SIM, gives null.
			if ("46000".equals(simOperator)
					|| "46002".equals(simOperator)) {
				proxyStr = "10.0.0.172:80";
			} else if ("46001".equals(simOperator)) {
				proxyStr = "10.0.0.172:80";
			} else if ("46003".equals(simOperator)) {
				proxyStr = "10.0.0.200:80";
			}
		} catch (Exception e) {
		}
		return proxyStr;
	}

	private static boolean isWapApn(Context context, NetworkInfo ni) {
		boolean isWapApn = false;

		String apnId = getPreferApnId(context);
		if (apnId == null) {
			return false;
		}

		// Looks up the preferred APN's own row in the carriers table by its _id.
		String[] apns = new String[] {apnId};
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(carriersUri, null,
					"_id=?", apns, null);
			if (mCursor.moveToFirst()) {
				String proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
				String apnStr = mCursor.getString(mCursor.getColumnIndex("apn")); 
				String extra = ni.getExtraInfo();
				// When the connection's extra info names something other than the APN, the result
				// rests on that name containing "WAP" in any case; otherwise the APN counts as WAP
				// when its row has a non-blank proxy.
				if (extra != null && !"".equals(extra.trim())
						&& !extra.equalsIgnoreCase(apnStr)) {
					isWapApn = extra.toUpperCase().contains("WAP");
				} else {
					if (proxyStr != null && !"".equals(proxyStr.trim())) {
						isWapApn = true;
					}
				}
			}
		} catch (Exception e) {
			// A failed query counts as not WAP; the finally block still closes the cursor.
			return false;
		} finally {
			if (mCursor != null)
				mCursor.close();
		}

		return isWapApn;
	}

	private static final String getSimOperator(Context context) throws Exception {
		String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A null or under-4-character code is treated as no SIM, and callers catch the checked
		// Exception.
		if (simOperator == null || simOperator.length() < 4) throw new Exception("SimNotExist");
		return simOperator;
	}

	/**
	 * Whether the external storage (SD card) is mounted
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Whether the active mobile connection goes through a WAP APN
	 */
	public static boolean isWapNetwork(Context context) {
		try {
			NetworkInfo ni = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// Only an available, connected mobile link is checked; Wi-Fi or no network gives
			// false.
			if (ni != null && ni.isAvailable() && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				return isWapApn(context, ni);
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Whether Wifi is connected
	 */
	public static boolean isWifiConnected(Context context) {
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
		}

		// Treated as connected when the network state cannot be read
		return true;
	}

	/**
	 * 设置和取得设备ID，在用户安装期间是唯一的
	 */
	private static String cachedDeviceId;
	public static String getDeviceId(Context context) {
        // A non-empty cached id answers later calls without disk or preference access.
        String deviceInfo = cachedDeviceId;
        if(!TextUtils.isEmpty(deviceInfo)) return deviceInfo;
		
		File saveFile = null;
		try {
	        saveFile = new File(context.getFilesDir(), "TalriZo/.deviceInfo");
			// A missing or unreadable file leaves deviceInfo null through the empty catch.
			deviceInfo = new String(FileUtil.readFileBytes(saveFile), "utf-8");
		} catch(Exception e) {}
		
		// Content made only of "0", "null" and whitespace counts as no id, so "000" or "null" is
		// rejected.
		if(TextUtils.isEmpty(deviceInfo) || deviceInfo.replace("0", "").replace("null", "").trim().length()==0) {
			deviceInfo = null;
		}
		
		if(TextUtils.isEmpty(deviceInfo) || deviceInfo.replace("0", "").replace("null", "").trim().length()==0) {
			// Falls back to the "deviceId" key in the package-named preferences, then to a fresh
			// random UUID saved with commit so it survives restarts.
			SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			deviceInfo = pref.getString("deviceId", null);
			if(TextUtils.isEmpty(deviceInfo)) {
				deviceInfo = UUID.randomUUID().toString();
	
				pref.edit().putString("deviceId", deviceInfo).commit();
			}
		}
			
		cachedDeviceId = deviceInfo;
		
		try {
			if(saveFile!=null) {
				// The file is rewritten with the chosen id after each uncached lookup, so later
				// lookups find it there first; write errors are ignored, and saveFile is null only
				// when getFilesDir threw.
				saveFile.getParentFile().mkdirs();
				FileUtil.writeFile(saveFile, deviceInfo.getBytes("utf-8"));
			}
		} catch(Exception e) {
		}
		
		return deviceInfo;
	}

	private static String cachedAndroidId;
	
	public static String getAndroidId(Context context) {
		String localAndroidId = cachedAndroidId;
		// A null or blank cached value is queried again on the next call; a non-blank one is
		// returned with no query.
		if(localAndroidId==null || localAndroidId.trim().length()==0) {
			try {
				localAndroidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			} catch(Exception e) {}
			cachedAndroidId = localAndroidId;
		}
		return cachedAndroidId;
	}
	
	/**
	 * 从 host:port 格式的地址中拆分主机部分和端口部分
	 */
	public static final String[] splitHostPort(String str) {
		if(str==null) return null;
		String[] strs = new String[2];
		// Splits at the first colon: "h:80" gives ["h","80"] and "a:b:c" gives ["a","b:c"]. No
		// colon or a trailing colon leaves both entries null, and a leading colon gives an empty
		// host.
		int index = str.indexOf(":");
		if(index!=-1 && index!=str.length()-1) {
			strs[0] = str.substring(0, index);
			strs[1] = str.substring(index+1);
		}
		return strs;
	}
}
