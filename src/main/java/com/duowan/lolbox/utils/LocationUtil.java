/*
 * Obtains the device position through the Baidu LocationClient and serves recent fixes from a
 * persistent cache. getLocation first checks the last fix stored in DBCache as JSON of latitude,
 * longitude and time; a fresh enough fix is posted straight to the listener, otherwise the
 * listener waits in locationListeners and the client is started or asked for a new fix. The one
 * BDLocationListener set up in the constructor saves each successful fix to the cache and to the
 * static locationCache, hands the result to all waiting listeners on the main handler, removes
 * them and stops the client. The distance helpers measure from the in-memory fix.
 */
package com.duowan.lolbox.utils;

import android.annotation.SuppressLint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class LocationUtil {
	public static final String KEY_LOCATION = "location";
	public static final String TBL_LOCATION = "tbl_location";
	
	/**
	 * 1分钟以内直接返回
	 */
	public static final int DEFAULT_MIN_EXPIRES = 1000 * 60 * 1;
	/**
	 * This negative default is never used as is: getLocation replaces any maxExpires not above
	 * minExpires with minExpires plus 6 seconds.
	 */
	public static final int DEFAULT_MAX_EXPRIES = -1702967296;
	/**
	 * Radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * GPS定位(bdLocation.getLocType()) 
	 */
	public static final int LOC_GPS = 61;
	/**
	 * 网络定位(bdLocation.getLocType())
	 */
	public static final int LOC_NETWORT = 161;
	/**
	 * 缓存网络定位结果定位(bdLocation.getLocType())
	 */
	public static final int LOC_CACHE = 65;
	/**
	 * 离线定位结果(bdLocation.getLocType())
	 */
	public static final int LOC_OFF = 66;

	private LocationClient locationClient;

	private static LocationUtil instance;
	/**
	 * 保存定位NSSuccess LocationListener
	 */
	private Hashtable<Integer, LocationListener> locationListeners = new Hashtable<Integer, LocationListener>();
	
	private DBCache cache = DBCache.getInstance(DBCacheCategory.LOCATION);

	/**
	 * 定位回调监听
	 */
	public interface LocationListener {
		/**
		 * 定位回调,没有定位到结果bdLocation为null
		 * @param bdLocation
		 */
		public void onReceiveLocation(BDLocation bdLocation);
	}

	/**
	 * Lazily created singleton; synchronized so concurrent first calls build only one
	 * LocationClient.
	 */
	public static synchronized LocationUtil getInstance() {
		if (instance == null) {
			instance = new LocationUtil();
		}
		return instance;
	}
	/**
	 * bdLocation.getLocType() == LocationUtil.LOC_CACHE 或 bdLocation.getLocType() ==
	 * LocationUtil.LOC_OFF 或 bdLocation.getLocType() == LocationUtil.LOC_NETWORT
	 * 或 bdLocation.getLocType() == LocationUtil.LOC_GPS
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isGetLocSuccess(int code) {
		// GPS, network, cached and offline results (61, 161, 65, 66) count as a usable fix; any
		// other type code is a failure.
		return code == LOC_CACHE || code == LOC_GPS || code == LOC_NETWORT
				|| code == LOC_OFF;
	}

	public static boolean isGetLocSuccess(BDLocation bdLocation) {
		return bdLocation!=null&&isGetLocSuccess(bdLocation.getLocType());
	}

	private LocationUtil() {
		locationClient = new LocationClient(LolBoxApplication.getInstance(), getLocOption());
		
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(final BDLocation bdLocation) {

				final BDLocation ret;
				// With no result from the client, the last stored fix is delivered instead, which
				// may itself be null.
				if (bdLocation == null) {
					ret = getLocFromCache();
					
				} else {
					ret = bdLocation;
					// Only successful fixes refresh the in-memory fix, reset the retry count used
					// by getLocCachePriority2 and overwrite the stored JSON with the current time;
					// failed fixes are still delivered but not cached.
					if (isGetLocSuccess(bdLocation.getLocType())) {
						double latitude = bdLocation.getLatitude();
						double longitude = bdLocation.getLongitude();
						locationCache = bdLocation;
						getCacheLocationNullCount = 0;
						try {
							JSONObject json = new JSONObject();
							json.put("latitude", latitude);
							json.put("longitude", longitude);
							json.put("time", System.currentTimeMillis());
							cache.set(KEY_LOCATION, json.toString());
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				LolBoxApplication.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						// The keys are copied first because the loop removes entries from the
						// table it walks over.
						Set<Integer> keys = new HashSet<Integer>(locationListeners.keySet());
						for (int hash : keys) {
							LocationListener listener = locationListeners.get(hash);
							if (listener!=null) {
								listener.onReceiveLocation(ret);
								// Each listener is called once and removed, so a caller must call
								// getLocation again for a later fix.
								locationListeners.remove(listener.hashCode());
							}
						}
					}
				});
				// The client is stopped after every result, so the next request in getLocation
				// goes through start() again.
				locationClient.stop();
			
			}
		});

	}

	/**
	 * 缓存定位 失败则进行定位
	 * @param listener
	 */
	public void getLocation(LocationListener listener) {
		getLocation(listener, DEFAULT_MIN_EXPIRES, DEFAULT_MAX_EXPRIES);
	}
	
	/**
	 * 缓存定位,失败则进行定位
	 * @param listener
	 * @param minExpires 间隔这个时间进行定位(毫秒)
	 */
	public void getLocation(LocationListener listener, int minExpires) {
		getLocation(listener, minExpires, DEFAULT_MAX_EXPRIES);
	}
	
	/**
	 * 
	 * @param listener
	 * @param minExpires
	 * @param maxExpires 返回缓存的最大过期时间，间隔这个时间内如有缓存直接调用回调，而不请求定位
	 */
	public void getLocation(final LocationListener listener, int minExpires, int maxExpires) {
		// Example with the defaults: minExpires 60000 turns maxExpires into 66000. A stored fix 30
		// s old is posted and no new fix is requested; one 63 s old is posted and a new fix is
		// also requested, but the listener is not registered, so only the cache is refreshed; one
		// 70 s old is not posted, the listener is registered and a new fix is requested.
		boolean isRequest = true;//是否进行定位请求
		boolean isCallbacked = false;//是否调用回调
		// A negative minExpires skips the cache, so a non-null listener is always registered and a
		// fix is always requested.
		if (minExpires>=0) {
			if (maxExpires<=minExpires) maxExpires=minExpires+6*1000;
			String locStr = cache.getString(KEY_LOCATION);
			if (locStr!=null) {
				try {
					JSONObject json = new JSONObject(locStr);
					long time = json.getLong("time");
					final BDLocation bdLocation = new BDLocation();
					bdLocation.setLatitude(json.getDouble("latitude"));
					bdLocation.setLongitude(json.getDouble("longitude"));
					bdLocation.setLocType(LOC_CACHE);
					
					if (System.currentTimeMillis()-time<=maxExpires) {
						isCallbacked = true;
						LolBoxApplication.getHandler().post(new Runnable() {
							public void run() {
								if (listener!=null) {
									listener.onReceiveLocation(bdLocation);
								}
							}
						});
					}
					
					if (System.currentTimeMillis()-time<=minExpires) {
						isRequest = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (!isCallbacked&&listener!=null) {
			locationListeners.put(listener.hashCode(), listener);
		}
		if (isRequest) {
			if (locationClient.isStarted()) {
				locationClient.requestLocation();
			}else {
				locationClient.start();
			}
		}
	}

	/**
	 * 从缓存获取定位
	 * @return 失败返回null
	 */
	public BDLocation getLocFromCache() {
		// Returns the stored fix whatever its age, marked as LOC_CACHE; null when nothing is
		// stored or the JSON cannot be read.
		String locStr = cache.getString(KEY_LOCATION);
		BDLocation bdLocation;
		if (locStr==null) {
			bdLocation = null;
		}else {
			try {
				JSONObject json = new JSONObject(locStr);
				bdLocation = new BDLocation();
				bdLocation.setLatitude(json.getDouble("latitude"));
				bdLocation.setLongitude(json.getDouble("longitude"));
				bdLocation.setLocType(LOC_CACHE);
			} catch (JSONException e) {
				bdLocation = null;
			}
		}
		return bdLocation;
	}
	
	/**
	 * 缓存优先定位
	 * @return
	 */
	public BDLocation getLocCachePriority() {
		// Returns the stored fix at once; the listener-less getLocation call only refreshes the
		// cache when the stored fix is missing or over a minute old.
		BDLocation ret = getLocFromCache();
		getLocation(null);
		return ret;
	}

	/**
	 * Last successful fix kept in memory; filled by the client callback or by
	 * getLocCachePriority2.
	 */
	private static BDLocation locationCache = null;

	/**
	 * 获取缓存定位的次数，大于5次不再获取
	 */
	private static int getCacheLocationNullCount = 0;
	
	/**
	 * 缓存优先定位，结果保存在内存中
	 * 
	 * @return
	 */
	public BDLocation getLocCachePriority2() {
		// While no fix is in memory, the stored fix is looked up at most 5 times in a row; after
		// five null results only a successful client fix fills locationCache and resets the count.
		if (locationCache == null && getCacheLocationNullCount < 5) {
			locationCache = getInstance().getLocCachePriority();
			if (locationCache == null) getCacheLocationNullCount++;
		}

		return locationCache;
	}

	private LocationClientOption getLocOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is Baidu's latitude/longitude system, so fixes from this client and the values
		// cached from them use it.
		option.setCoorType("bd09ll");
		option.setProdName("lolminibox");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		return option;
	}
	
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 根据经纬度，计算两点间距离，单位米
	 * 
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return
	 */
	public static double getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine formula: s is the central angle between the two points in radians, then scaled
		// by the radius to metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long and the division by 10000 is integer division, so the result
		// is whole metres: 1234.5678 m gives 12345678 / 10000 = 1234.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * Pattern 0 prints no decimal places.
	 */
	private static DecimalFormat df = new DecimalFormat("0");

	/**
	 * 使用定位结果获取距离用户的距离
	 * 
	 * @param lat
	 * @param lng
	 * @return
	 */
	public static String getDistanceFormat(Double lat, Double lng) {
		String ret = null;
		// Null coordinates, or both zero, count as no position and give null; null is also
		// returned while no own fix is available.
		if (lng != null && lat != null && (lat != 0 || lng != 0)) {
			BDLocation bdLocation = LocationUtil.getInstance()
					.getLocCachePriority2();
			if (null != bdLocation) {
				Double mylatitude = bdLocation.getLatitude();
				Double my = bdLocation.getLongitude();
				Double distance = getDistance(mylatitude, my, lat, lng);
				ret = getDistanceFormat(distance);
			}
		}
		return ret;
	}

	public static String getDistanceFormat(double distance) {
		String ret = null;
		try {
			double dis1 = distance / 100;
			double dis2 = distance / 1000;
			// Examples: 50 m gives the fixed 100m内 text, 350 m gives 350m内, and 2600 m gives 3km
			// because dis2 = 2.6 is printed with no decimals.
			if (dis1 < 1 && dis2 < 1) {
				ret = "100m内";
			} else if (dis1 > 1 && dis1 < 10 && dis2 < 1) {
				ret = df.format(distance) + "m内";
			} else {
				ret = df.format(dis2) + "km";
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
