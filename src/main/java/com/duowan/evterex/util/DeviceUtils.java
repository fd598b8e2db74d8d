/*
 * Builds a device identifier and reads hardware, settings and display facts from Android APIs.
 * deviceToken keeps a Des-encoded random UUID in a hidden file under public Download/data and
 * reads it back through loadDeviceToken. On failure it falls back to a Des-encoded uniqueId, which
 * hashes getInfo, getIMEI and getAndroidId together. The getters turn errors and nulls into empty
 * strings, false or -1, and the last three methods convert units with the current display metrics.
 */
package com.duowan.evterex.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.duowan.fanhe.util.Des;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.UUID;

public class DeviceUtils {
	
	public static String deviceToken(Context context) {
		File f = null;
		try {
            // The name is fixed for a given DES_KEY because nameUUIDFromBytes gives the same UUID
            // for the same bytes; the leading dot hides the file from ordinary listings.
            f = new File(Environment.getExternalStoragePublicDirectory("Download/data"), "." + UUID.nameUUIDFromBytes(Des.DES_KEY).toString() + ".data");
            File p = f.getParentFile();
            if (p != null && !p.exists()) p.mkdirs();
            DeviceToken t = null;
            if (!f.exists()) {
                t = new DeviceToken();
                t.token = Des.encode(UUID.randomUUID().toString());
                // output returns null instead of throwing when it cannot write, so the new token
                // is still returned but not kept, and the next call makes another.
                SerializableUtils.output(f, t);
            } else {
                t = loadDeviceToken(f);
            }
            return t.token;
		} catch (Exception e) {
            // Any failure, including a rejected class or a null object read back, deletes the file
            // so the next call writes a fresh token.
            if (f != null) f.delete();

            e.printStackTrace();

			try {
				return Des.encode(uniqueId(context));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return "-1";
	}

	private static DeviceToken loadDeviceToken(File f) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Only DeviceToken may be resolved; any other class name throws
				// InvalidClassException, which deviceToken catches.
				if (!DeviceToken.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected serialized class");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			return (DeviceToken) in.readObject();
		} finally {
			in.close();
		}
	}
	
	public static String uniqueId(Context context) {
		// A name-based UUID, so equal info, IMEI and Android id always give the same result; empty
		// parts simply drop out of the joined string.
		return UUID.nameUUIDFromBytes((getInfo(context) + getIMEI(context)
				+ getAndroidId(context)).getBytes()).toString();
	}
	
	public static String getInfo(Context context) {
		String model = android.os.Build.MODEL;// 手机型号
		String device = android.os.Build.DEVICE;// 驱动名
		String brand = android.os.Build.BRAND;// 厂商
		String product = android.os.Build.PRODUCT;// 系统定制商
		String display = android.os.Build.DISPLAY;// 系统版本号
		String manufacture = android.os.Build.MANUFACTURER;// 硬件制造商

		Resources resources = context.getResources();
		// widthPixels and heightPixels follow the current orientation, so rotating swaps them and
		// changes this text and uniqueId.
		DisplayMetrics dm = resources.getDisplayMetrics();
		// 屏幕的宽度,单位px
		int screenWidth = dm.widthPixels;
		// 屏幕的高度,单位px
		int screenHeight = dm.heightPixels;
		float density = dm.density;

        StringBuilder builder = new StringBuilder();

        String SEP = "\n";

        builder.append("MODEL ").append(model);
		builder.append(SEP).append("DEVICE ").append(device);
		builder.append(SEP).append("BRAND ").append(brand);
		builder.append(SEP).append("PRODUCT ").append(product);
		builder.append(SEP).append("DISPLAY ").append(display);
		builder.append(SEP).append("MANUFACTURE ").append(manufacture);
		builder.append(SEP).append("SCREEN_WIDTH ").append(screenWidth);
		builder.append(SEP).append("SCREEN_HEIGHT ").append(screenHeight);
		builder.append(SEP).append("DENSITY ").append(density);

		return builder.toString();
	}
	
	
	/**
	 * Returns Bluetooth MAC address. If device do not have such, return empty
	 * string.
	 */
	public static final String getBluetoothMac()
	{
		String mac = "";
		try {
			// getDefaultAdapter returns null without Bluetooth; the resulting NullPointerException
			// is caught and the empty string kept.
			mac = BluetoothAdapter.getDefaultAdapter().getAddress();
		} catch (Exception e) {
		}
		if (mac == null)
			mac = "";
		return mac;
	}
	
	/**
	 * Returns WLan(WiFi) MAC address. If device do not have such, return empty
	 * string.
	 */
	public static final String getWlanMac(Context context)
	{
		String mac = "";
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		if (mac == null)
			mac = "";
		return mac;
	}
	
	/**
	 * Returns android id. If not set, return empty string.
	 */
	public static final String getAndroidId(Context context)
	{
		String id = "";
		try {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (id == null)
			id = "";
		return id;
	}
	
	/**
	 * Returns IMEI code. If device doesn't have or got error, return empty
	 * string.
	 */
	public static final String getIMEI(Context context)
	{
		String deviceIMEI = "";
		try {
			TelephonyManager teleManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceIMEI = teleManager.getDeviceId();
		} catch (Exception e) {
		}
		if (deviceIMEI == null)
			deviceIMEI = "";
		return deviceIMEI;
	}
	
	public static float getScreenInches(Context context) {
		float inches = -1f;
		try {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();

			// Diagonal from physical width and height: 1080 px at xdpi 420 is about 2.57 in, 1920
			// px at ydpi 420 about 4.57 in, giving about 5.24.
			inches = (float) Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2)
					+ Math.pow(dm.heightPixels / dm.ydpi, 2));
		} catch (Exception e) {
		}
		return inches;
	}
	
	public static boolean isEmulator(Context context) {
		boolean isEmulator = false;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// The MODEL check runs only when the IMEI is not fifteen zeros; an exception leaves
			// false.
			if (imei != null && imei.equals("000000000000000")) {
				isEmulator = true;
			} else {
				if (android.os.Build.MODEL.equals("sdk")
						|| android.os.Build.MODEL.equals("google_sdk")) {
					isEmulator = true;
				}
			}
		} catch (Exception e) {
		}

		return isEmulator;
	}


	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, int dpValue) {
		Resources r = context.getResources();
		// 10 dp at density 2.75 gives 27.5, rounded to 28.
		int px = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics()));
		return px;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(Context context, int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().densityDpi;
		// densityDpi / 160 is the density factor: at 440 dpi it is 2.75, so 28 px gives 10.18,
		// rounded to 10.
		int dip = Math.round(pxValue / (scale / 160));
		return dip;
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font size setting: 14 sp at 3.3 gives 46.2, rounded to
		// 46.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		int px = Math.round(spValue * fontScale);
		return px;
	}
}
