package com.duowan.bbs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.duowan.bbs.api.ApiClient;
import com.duowan.bbs.bean.AttentionForumList;
import com.duowan.bbs.bean.BbsIndex;
import com.duowan.bbs.bean.Comment;
import com.duowan.bbs.bean.CommentList;
import com.duowan.bbs.bean.EditPost;
import com.duowan.bbs.bean.FriendList;
import com.duowan.bbs.bean.MyFavourThreadList;
import com.duowan.bbs.bean.MyInformation;
import com.duowan.bbs.bean.MyRepliesList;
import com.duowan.bbs.bean.MyThreadList;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.NoticeList;
import com.duowan.bbs.bean.Pm;
import com.duowan.bbs.bean.PmList;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.bean.PostList;
import com.duowan.bbs.bean.PostReply;
import com.duowan.bbs.bean.PostThread;
import com.duowan.bbs.bean.Prestige;
import com.duowan.bbs.bean.ReplyList;
import com.duowan.bbs.bean.Result;
import com.duowan.bbs.bean.SearchList;
import com.duowan.bbs.bean.User;
import com.duowan.bbs.common.AccountManager;
import com.duowan.bbs.common.DraftStore;
import com.duowan.bbs.common.FileSizeUtil;
import com.duowan.bbs.common.StringUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * 全局变量
 */
public class AppContext extends Application {
	public static boolean debugMode = false;
	private static AppContext instance;
	private boolean loggedIn = false;// 登录状态
	private int userId = 0;// 登录用户的ID
	private Hashtable tempCache = new Hashtable();
	/** Set when the user's avatar changed, until a screen showing it loads it again. */
	public static boolean avatarChanged = false;
	/** Set when the user switched accounts, so the screens showing the user load again. */
	public static boolean loginChanged = false;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance returns this object. Before onCreate it returns
		// null.
		instance = this;
		// This directory sits at the storage root, outside getExternalCacheDir, so clearCache does
		// not touch it.
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DuowanBBS/CacheImages/");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(ImageResources.placeholder)
				.showImageForEmptyUri(ImageResources.placeholder)
				.showImageOnFail(ImageResources.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new BaseImageDownloader(instance))
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 检测网络是否可用
	 */
	public final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 获取网络类型
	 * @return 0：无网络或未知 1：WIFI 2：其他移动接入点 3：CMNET
	 */
	public final int getNetworkType() {
		int netType = 0;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			int nType = activeNetInfo.getType();// 网络类型，(移动网络或是wifi)
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				// A mobile connection with no extra info stays 0. "cmnet" is matched
				// case-insensitively.
				String extraInfo = activeNetInfo.getExtraInfo();
				if (!StringUtils.isEmpty(extraInfo)) {
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = 3;
					} else {
						netType = 2;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			}
		}
		return netType;
	}

	/**
	 * 判断当前系统SDK版本是否不低于指定版本
	 */
	public static boolean isSdkVersionAtLeast(int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	/**
	 * 获取App安装包信息 
	 * @return
	 */
	public final PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null. On failure the caller gets a blank PackageInfo with default field
		// values.
		if (info == null) info = new PackageInfo();
		return info;
	}	
	
	/**
	 * 获取App唯一标识
	 * @return
	 */
	public final String getUniqueId() {
		// Generated once and persisted. clearUserData does not remove it, and clearCache only
		// removes keys starting with "temp", so it stays stable across logins and cache clears.
		String uniqueID = getSetting("APP_UNIQUEID");
		// 如果不存在，则新建一个
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			saveSetting("APP_UNIQUEID", uniqueID);
		}
		return uniqueID;
	}	
	
	/**
	 * 用户是否已登录
	 * @return
	 */
	public final boolean isLogin() {
		return loggedIn;
	}

	public final int getLoginUid() {
		return userId;
	}

	/**
	 * 用户注销
	 */
	public final void logout() {
		clearUserData();
	}

	/**
	 * 恢复用户登录状态
	 */
	public final void initLoginInfo() {
		User user = loadUser();
		// Only a uid above 0 restores the session. Anything else wipes the stored user keys.
		if (user != null && user.getUid() > 0) {
			userId = user.getUid();
			loggedIn = true;
		} else {
			clearUserData();
		}
	}

	/**
	 * 请求接口并返回处理结果
	 * @param id
	 * @param ids
	 * @return
	 * @throws AppException
	 */
	public final Result requestWithIds(int id, Set ids)
			throws AppException {
		return ApiClient.requestWithIds(this, id, ids);
	}

	/**
	 * 请求接口并返回处理结果
	 * @param url
	 * @return
	 * @throws AppException
	 */
	public final Result requestById(int url) throws AppException {
		return ApiClient.requestById(this, url);
	}
	
	/**
	 * 请求接口并返回处理结果
	 * @param url
	 * @return
	 * @throws AppException
	 */
	public final Result requestByIdAlt(int url)
			throws AppException {
		return ApiClient.requestByIdAlt(this, url);
	}

	/**
	 * 获取版块首页数据
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final BbsIndex getBbsIndex(boolean refresh) throws AppException {
		BbsIndex index = null;
		// The network is used when online and either nothing is cached or a refresh is asked for.
		// Otherwise the cached copy is returned, or an empty object if none exists. A failed
		// request falls back to the cache and rethrows only when nothing is cached.
		if (this.isNetworkConnected() && (!hasCachedObject("bbsindex") || refresh)) {
			try {
				index = ApiClient.getBbsIndex(this);
				if (index != null) {
					// The notice is detached before saving and reattached afterwards. The caller
					// still gets it, but a cached copy never contains one.
					NoticeAlert notice = index.getNotice();
					index.setNotice(null);// 不缓存通知
					index.setContent("bbsindex");
					saveObjectToFile(index, "bbsindex");
					index.setNotice(notice);
				}
			} catch (AppException e) {
				index = (BbsIndex) readObjectFromFile("bbsindex");
				if (index == null) {
					throw e;
				}
			}
		} else {
			index = (BbsIndex) readObjectFromFile("bbsindex");
			if (index == null)
				index = new BbsIndex();
		}
		return index;
	}

	/**
	 * 获取帖子列表
	 * @param forumId
	 * @param sortBy
	 * @param filter
	 * @param fid
	 * @param searchId
	 * @param page
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final PostList getPostList(int forumId, int sortBy, int filter,
			int fid, int searchId, int page, boolean refresh)
			throws AppException {
		PostList postlist = null;
		// Only page 0 is ever saved, under a key holding the forum, sort, filter, fid and search id.
		// A later page is never cached, so it is always fetched when online and comes back empty
		// when offline.
		String key = "postlist_" + forumId + "_" + sortBy + "_" + filter + "_" + fid + "_"
				+ searchId + "_" + page + "_20";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				postlist = ApiClient.getPostList(this, forumId, sortBy, filter,
						fid, searchId, page);
				if (postlist != null && page == 0) {
					NoticeAlert notice = postlist.getNotice();
					postlist.setNotice(null);// 不缓存通知
					postlist.setContent(key);
					saveObjectToFile(postlist, key);
					postlist.setNotice(notice);
				}
			} catch (AppException e) {
				postlist = (PostList) readObjectFromFile(key);
				if (postlist == null) {
					throw e;
				}
			}
		} else {
			postlist = (PostList) readObjectFromFile(key);
			if (postlist == null)
				postlist = new PostList();
		}
		return postlist;
	}

	/**
	 * 获取我的帖子列表
	 * @param uid
	 * @param page
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final MyThreadList getMyThreadList(int uid, int page, boolean refresh)
			throws AppException {
		MyThreadList postlist = null;
		// Same cache pattern as getPostList; page 0 of uid 42 is stored as "mythreadlist_42_0_20".
		String key = "mythreadlist_" + uid + "_" + page + "_20";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				postlist = ApiClient.getMyThreadList(this, uid, page);
				if (postlist != null && page == 0) {
					NoticeAlert notice = postlist.getNotice();
					postlist.setNotice(null);// 不缓存通知
					postlist.setContent(key);
					saveObjectToFile(postlist, key);
					postlist.setNotice(notice);
				}
			} catch (AppException e) {
				postlist = (MyThreadList) readObjectFromFile(key);
				if (postlist == null) {
					throw e;
				}
			}
		} else {
			postlist = (MyThreadList) readObjectFromFile(key);
			if (postlist == null)
				postlist = new MyThreadList();
		}
		return postlist;
	}

	/**
	 * 获取我的收藏列表
	 * @param uid
	 * @param page
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final MyFavourThreadList getMyFavourThreadList(int uid, int page, boolean refresh)
			throws AppException {
		MyFavourThreadList favourlist = null;
		// Same cache pattern; page 0 of uid 42 is stored as "myfavourthreadlist_42_0_20".
		String key = "myfavourthreadlist_" + uid + "_" + page + "_20";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				favourlist = ApiClient.getMyFavourThreadList(this, uid, page);
				if (favourlist != null && page == 0) {
					NoticeAlert notice = favourlist.getNotice();
					favourlist.setNotice(null);// 不缓存通知
					favourlist.setContent(key);
					saveObjectToFile(favourlist, key);
					favourlist.setNotice(notice);
				}
			} catch (AppException e) {
				favourlist = (MyFavourThreadList) readObjectFromFile(key);
				if (favourlist == null) {
					throw e;
				}
			}
		} else {
			favourlist = (MyFavourThreadList) readObjectFromFile(key);
			if (favourlist == null)
				favourlist = new MyFavourThreadList();
		}
		return favourlist;
	}

	/**
	 * 获取我的回复列表
	 * @param uid
	 * @param page
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final MyRepliesList getMyRepliesList(int uid, int page, boolean refresh)
			throws AppException {
		MyRepliesList repylist = null;
		// Same cache pattern; page 0 of uid 42 is stored as "myreplylist_42_0_20".
		String key = "myreplylist_" + uid + "_" + page + "_20";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				repylist = ApiClient.getMyRepliesList(this, uid, page);
				if (repylist != null && page == 0) {
					NoticeAlert notice = repylist.getNotice();
					repylist.setNotice(null);// 不缓存通知
					repylist.setContent(key);
					saveObjectToFile(repylist, key);
					repylist.setNotice(notice);
				}
			} catch (AppException e) {
				repylist = (MyRepliesList) readObjectFromFile(key);
				if (repylist == null) {
					throw e;
				}
			}
		} else {
			repylist = (MyRepliesList) readObjectFromFile(key);
			if (repylist == null)
				repylist = new MyRepliesList();
		}
		return repylist;
	}

	/**
	 * 获取帖子回复列表
	 * @param postId
	 * @param page
	 * @param purePost
	 * @param ordered
	 * @param refresh
	 * @param lite
	 * @param ppp
	 * @return
	 * @throws AppException
	 */
	public final ReplyList getReplyList(int postId, int page,
			int purePost, boolean ordered, boolean refresh, int lite, boolean ppp)
			throws AppException {
		ReplyList feedlist = null;
		String key = "replylist_" + postId + "_" + page + "_20";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				feedlist = ApiClient.getReplyList(this, postId, page,
						purePost, ordered, lite, ppp);
				if (feedlist != null && page == 0) {
					NoticeAlert notice = feedlist.getNotice();
					feedlist.setNotice(null);// 不缓存通知
					feedlist.setContent(key);
					saveObjectToFile(feedlist, key);
					feedlist.setNotice(notice);
				}
			} catch (AppException e) {
				feedlist = (ReplyList) readObjectFromFile(key);
				if (feedlist == null) {
					throw e;
				}
			}
		} else {
			feedlist = (ReplyList) readObjectFromFile(key);
			if (feedlist == null)
				feedlist = new ReplyList();
		}
		return feedlist;
	}

	/**
	 * 获取个人用户信息
	 * @param uid
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final MyInformation getMyInformation(int uid, boolean refresh)
			throws AppException {
		MyInformation myinfo = null;
		// The key holds the uid, e.g. uid 42 gives "myinfo_42". The result is saved only when the
		// username is non-empty.
		String key = "myinfo_" + uid;
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				myinfo = ApiClient.getMyInformation(this, uid);
				if (myinfo != null && myinfo.getUsername().length() > 0) {
					NoticeAlert notice = myinfo.getNotice();
					myinfo.setNotice(null);// 不缓存通知
					myinfo.setContent(key);
					saveObjectToFile(myinfo, key);
					myinfo.setNotice(notice);
				}
			} catch (AppException e) {
				myinfo = (MyInformation) readObjectFromFile(key);
				if (myinfo == null) {
					throw e;
				}
			}
		} else {
			myinfo = (MyInformation) readObjectFromFile(key);
			if (myinfo == null)
				myinfo = new MyInformation();
		}
		return myinfo;
	}

	public final void saveFormHash(String formhash) {
		// A null form hash leaves the stored one unchanged.
		if (formhash != null) {
			saveSetting("user.formHash", formhash);
		}
	}

	public final String getFormHash() {
		return getSetting("user.formHash");
	}

	/** The login cookie the forum gave the current user, sent with every request. */
	public final String getCookie() {
		return getSetting("user.cookie");
	}

	public final void saveUser(final User user) {
		// The in-memory login state is set first. If AccountManager fails, the error is only
		// printed and the user stays logged in.
		this.userId = user.getUid();
		this.loggedIn = true;
		// The anonymous initializer fills the properties before setProperties runs. saveFormHash
		// inside it writes its setting at once rather than through props.
		Properties props = new Properties() {
			{
				setProperty("user.cookie", StringUtils.toCookie(user));
				setProperty("user.uid", String.valueOf(user.getUid()));
				setProperty("user.name", user.getUsername());
				if (user.getFormhash() != null)
					saveFormHash(user.getFormhash());
				if (user.getSignature() != null)
					setProperty("user.avatar", FileSizeUtil.format(user
							.getSignature()));
				if (user.getAvatarUrl() != null) {
					setProperty("user.account", user.getAvatarUrl());
				}
			}
		};
		AppSettings.get(this).setProperties(props);
		try {
			AccountManager mgr = new AccountManager(this);
			mgr.save(user);
			mgr.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除登录信息
	 */
	public final void clearUserData() {
		this.userId = 0;
		this.loggedIn = false;
		// These are the keys saveUser writes. APP_UNIQUEID and other settings survive logout.
		removeSettings("user.cookie", "user.formHash", "user.uid",
				"user.name", "user.avatar", "user.account");
	}

	/**
	 * 从缓存中加载登录用户信息
	 * @return
	 */
	public final User loadUser() {
		// Every field comes from settings, so a fresh install yields a User whose fields are
		// whatever StringUtils.toInt and getSetting return for absent keys.
		User user = new User();
		user.setUid(StringUtils.toInt(getSetting("user.uid")));
		user.setUsername(getSetting("user.name"));
		user.setSignature(getSetting("user.avatar"));
		user.setAvatarUrl(getSetting("user.account"));
		return user;
	}

	/**
	 * 保存草稿箱
	 * @param post
	 */
	public final void savePost(Post post) {
		try {
			DraftStore mgr = new DraftStore(this);
			mgr.save(post);
			mgr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取草稿箱
	 * @param up
	 * @return
	 */
	public final ArrayList getDrafts(int up) {
		DraftStore mgr = new DraftStore(this);
		ArrayList dataList = null;
		try {
			// Returns null when reading fails, so callers must check before use.
			dataList = mgr.getDrafts(up);
			mgr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 系统设置
	 */
	public final boolean isAvatarLoadEnabled() {
		String avatarLoad = getSetting("perf_loadavatar");
		// An unset value enables avatar loading.
		if (StringUtils.isEmpty(avatarLoad))
			return true;
		else
			return StringUtils.toBoolean(avatarLoad);
	}

	public final String getFontSizeSetting() {
		String fontSize = getSetting("perf_fontsize");
		// Defaults to "mid" when unset.
		if (StringUtils.isEmpty(fontSize))
			return "mid";
		else
			return fontSize;
	}

	public final void setFontSize(String fontSize) {
		saveSetting("perf_fontsize", fontSize);
	}

	public final String getSummarySetting() {
		String mode = getSetting("perf_summary");
		// Defaults to "wifi" when unset.
		if (StringUtils.isEmpty(mode))
			return "wifi";
		else
			return mode;
	}

	public final void setSummaryMode(String mode) {
		saveSetting("perf_summary", mode);
	}

	public final String getAvatarSetting() {
		String mode = getSetting("perf_avatar");
		// Defaults to "wifi" when unset.
		if (StringUtils.isEmpty(mode))
			return "wifi";
		else
			return mode;
	}

	public final void setAvatarMode(String mode) {
		saveSetting("perf_avatar", mode);
	}

	public final String getImageSetting() {
		String quality = getSetting("perf_imagequality");
		// Defaults to "auto" when unset.
		if (StringUtils.isEmpty(quality))
			return "auto";
		else
			return quality;
	}

	public final void setImageQuality(String quality) {
		saveSetting("perf_imagequality", quality);
	}

	/**
	 * 缓存管理
	 */

	private boolean hasCachedObject(String key) {
		// This deserializes the whole file just to test it. An unreadable file counts as absent,
		// so the caller goes to the network.
		return readObjectFromFile(key) != null;
	}

	/**
	 * 清除app缓存
	 */
	public final void clearCache() {
		// The -shm and -wal companion files are removed along with each database.
		deleteDatabase("webview.db");
		deleteDatabase("webview.db-shm");
		deleteDatabase("webview.db-wal");
		deleteDatabase("webviewCache.db");
		deleteDatabase("webviewCache.db-shm");
		deleteDatabase("webviewCache.db-wal");

		// 清除files目录和Cache目录
		deleteExpiredFilesRecursive(getFilesDir(), System.currentTimeMillis());
		deleteExpiredFilesRecursive(getCacheDir(), System.currentTimeMillis());

		// 清除外部存储上的Cache目录
		if (AppContext.isSdkVersionAtLeast(8))
			deleteExpiredFilesRecursive(getExternalCacheDir(),
					System.currentTimeMillis());

		// 清除TEMP开始的属性
		Set<Object> keys = AppSettings.get(this).getProperties().keySet();
		String keystr = null;

		for (Object key : keys) {
			keystr = key.toString();
			if (keystr.startsWith("temp")) {
				removeSettings(keystr);
			}
		}
	}

	/**
	 * Recursively delete the files and directories in dir that were modified before time.
	 * @param dir
	 * @param time
	 * @return number of deleted entries
	 */
	private int deleteExpiredFilesRecursive(File dir, long time) {
		// Returns the number of deleted entries, directories included.
		int count = 0;

		if (dir != null && dir.isDirectory()) {
			try {
				// Children go before their parent because a directory deletes only when empty. A
				// directory with anything left inside stays and is not counted. If listFiles
				// returns null, the exception is caught and the count so far is returned.
				for (File child : dir.listFiles()) {
					// first delete subdirectories recursively
					if (child.isDirectory()) {
						count += deleteExpiredFilesRecursive(child, time);
					}

					// then delete the files and subdirectories in this dir
					// only empty directories can be deleted, so subdirs have to
					// be done first
					if (child.lastModified() < time) {
						if (child.delete()) {
							count++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * 清除缓冲图片
	 * @param dir
	 * @param now
	 * @return
	 */
	public final int clearCache(File dir, long now) {
		int count = 0;

		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					// first delete subdirectories recursively
					if (child.isDirectory()) {
						// The recursive call counts every entry it deletes, not only images, so
						// subdirectory contents add to the total regardless of extension.
						count += deleteExpiredFilesRecursive(child, now);
					}

					// delete every expired entry, count only the deleted
					// jpg, jpeg, gif, bmp and png files
					if (child.lastModified() < now) {
						String name = child.getName();
						// The delete runs before the extension test because && evaluates left to
						// right, so every expired entry is removed but only images are counted.
						// The test is case-sensitive: "a.b.JPG" gives ext "JPG", which is deleted
						// but not counted. A name with no dot yields the whole name as ext.
						String ext = name.substring(name.lastIndexOf(".") + 1);
						if (child.delete()
								&& ext.matches("(jpg|jpeg|gif|bmp|png)")) {
							count++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * 缓存对象到文件系统
	 * 
	 * @param object
	 * @param file
	 * @return
	 */
	private boolean saveObjectToFile(Serializable object, String file) {
		boolean flag = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of the same name.
			fos = this.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			// True only once the object has been written and flushed. A failure returns false, and
			// the cache simply stays as it was.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Either stream may still be null if opening failed. The empty catches absorb
				// that.
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * 从文件系统中读取对象
	 * 
	 * @param file
	 * @return
	 */
	private Serializable readObjectFromFile(String file) {
		Serializable data = null;
		// A missing file returns null without opening anything. Callers treat null as no cached
		// copy.
		if (!this.getFileStreamPath(file).exists()) {
			return data;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = this.openFileInput(file);
			ois = new ObjectInputStream(fis);
			data = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data_file = this.getFileStreamPath(file);
				data_file.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * 保存应用程序配置信息
	 * @param key
	 * @param value
	 */
	public final void saveSetting(String key, String value) {
		AppSettings appSettings = AppSettings.get(this);
		appSettings.setValue(key, value);
	}

	/**
	 * 获取应用程序配置信息
	 * @param key
	 */
	public final String getSetting(String key) {
		AppSettings appSettings = AppSettings.get(this);
		Properties props = appSettings.getProperties();
		// Null when there are no properties or the key is absent. Callers test with
		// StringUtils.isEmpty and substitute a default.
		return (props != null) ? props.getProperty(key) : null;
	}

	/**
	 * 删除应用程序配置信息
	 * @param key
	 */
	public final void removeSettings(String... key) {
		AppSettings appSettings = AppSettings.get(this);
		appSettings.remove(key);
	}

	/**
	 * 提交回复
	 * @param reply
	 * @return
	 * @throws AppException
	 */

	public final Result submitReply(PostReply reply) throws AppException {
		return ApiClient.submitReply(this, reply);
	}

	/**
	 * 获取评论列表
	 * @param context
	 * @param tid
	 * @param pid
	 * @param page
	 * @return
	 * @throws AppException
	 */
	public static CommentList getCommentList(AppContext context, int tid, int pid, int page) throws AppException {
		// Static, so the context is passed explicitly instead of using this.
		return ApiClient.getCommentList(context, tid, pid, page);
	}

	/**
	 * 提交评论
	 * @param comment
	 * @return
	 * @throws AppException
	 */

	public final Result submitComment(Comment comment)
			throws AppException {
		return ApiClient.submitComment(this, comment);
	}

	/**
	 * 提交编辑
	 * @param edit
	 * @return
	 * @throws AppException
	 */

	public final Result submitEdit(EditPost edit)
			throws AppException {
		return ApiClient.submitEdit(this, edit);
	}

	/**
	 * 获取发布主题所需Formhash等信息
	 * @param formhash
	 * @return
	 * @throws AppException
	 */
	public final PostThread getPostThread(int formhash) throws AppException {
		return ApiClient.getPostThread(this, formhash);
	}

	/**
	 * 获取发布回复所需Formhash等信息
	 * @param id
	 * @param formhash
	 * @return
	 * @throws AppException
	 */

	public final PostReply getPostReply(int id, int formhash)
			throws AppException {
		return ApiClient.getPostReply(this, id, formhash);
	}

	/**
	 * 发布主题
	 * @param thread
	 * @return
	 * @throws AppException
	 */

	public final Result submitThread(PostThread thread)
			throws AppException {
		return ApiClient.submitThread(this, thread);
	}

	/**
	 * 获取搜索列表
	 * @param keyword
	 * @param page
	 * @param refresh
	 * @return
	 * @throws AppException
	 * @throws UnsupportedEncodingException 
	 */
	public final SearchList getSearchList(String keyword, int page,
			boolean refresh) throws AppException, UnsupportedEncodingException {
		SearchList searchlist = null;
		// The keyword is part of the key, e.g. "abc" on page 0 gives "searchlist_abc_0_20". Only
		// page 0 is saved.
		String key = "searchlist_" + URLEncoder.encode(keyword, "UTF-8") + "_" + page + "_20";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				searchlist = ApiClient.getSearchList(this, keyword, page);
				if (searchlist != null && page == 0) {
					NoticeAlert notice = searchlist.getNotice();
					searchlist.setNotice(null);// 不缓存通知
					searchlist.setContent(key);
					saveObjectToFile(searchlist, key);
					searchlist.setNotice(notice);
				}
			} catch (AppException e) {
				searchlist = (SearchList) readObjectFromFile(key);
				if (searchlist == null) {
					throw e;
				}
			}
		} else {
			searchlist = (SearchList) readObjectFromFile(key);
			if (searchlist == null)
				searchlist = new SearchList();
		}
		return searchlist;
	}

	/**
	 * 获取威望信息
	 * @param uid
	 * @return
	 * @throws AppException
	 */

	public final Prestige getPrestige(int uid) throws AppException {
		return ApiClient.getPrestige(this, uid);
	}

	/**
	 * 请求接口并返回字符串结果
	 * 
	 * @param url
	 * @return
	 * @throws AppException
	 */
	public final String getStringResult(int url) throws AppException {
		return ApiClient.getStringResult(this, url);
	}

	/**
	 * 获取关注版块列表
	 * @param uid
	 * @return
	 * @throws AppException
	 */

	public final AttentionForumList getAttentionForumList(int uid)
			throws AppException {
		return ApiClient.getAttentionForumList(this, uid);
	}

	/**
	 * 获取短信列表
	 * @param page
	 * @return
	 * @throws AppException
	 */

	public final PmList getPmList(int page) throws AppException {
		return ApiClient.getPmList(this, page);
	}

	/**
	 * 获取Notice列表
	 * @return
	 * @throws AppException
	 */

	public final NoticeList getNoticeList() throws AppException {
		return ApiClient.getNoticeList(this);
	}

	/**
	 * 发送短信
	 * @param pm
	 * @return
	 * @throws AppException
	 */

	public final Result sendPm(Pm pm) throws AppException {
		return ApiClient.sendPm(this, pm);
	}

	/**
	 * 请求接口并返回处理结果
	 * @param id
	 * @param action
	 * @return
	 * @throws AppException
	 */

	public final Result requestWithText(int id, String action)
			throws AppException {
		return ApiClient.requestWithText(this, id, action);
	}

	/**
	 * 请求接口并返回处理结果
	 * @param id
	 * @param uid
	 * @param pmids
	 * @return
	 * @throws AppException
	 */

	public final Result requestWithIdsAndPage(int id, int uid,
			Set pmids) throws AppException {
		return ApiClient.requestWithIdsAndPage(this, id, uid, pmids);
	}

	/**
	 * 通过用户名查询用户
	 * @param userName
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws AppException
	 */

	public final User getUserByName(String userName, int page, int pageSize)
			throws AppException {
		return ApiClient.getUserByName(this, userName, page, pageSize);
	}

	/**
	 * 登录用户
	 * @param username
	 * @param password
	 * @return
	 * @throws AppException
	 */
	public final User loginUser(String username, String password)
			throws AppException {
		return ApiClient.loginUser(this, username, password);
	}

	/**
	 * 获取好友/黑名单/访客列表
	 * @param uid
	 * @param page
	 * @param refresh
	 * @return
	 * @throws AppException
	 */
	public final FriendList getFriendList(int uid, int page, boolean refresh)
			throws AppException {
		FriendList friendlist = null;
		// The key holds the uid and page, e.g. uid 7 page 0 gives "7_0_friends". No notice is
		// detached before saving.
		String key = uid + "_" + page + "_friends";
		if (this.isNetworkConnected() && (!hasCachedObject(key) || refresh)) {
			try {
				friendlist = ApiClient.getFriendList(this, uid, page);
				if (friendlist != null) {
					saveObjectToFile(friendlist, key);
				}
			} catch (AppException e) {
				friendlist = (FriendList) readObjectFromFile(key);
				if (friendlist == null) {
					throw e;
				}
			}
		} else {
			friendlist = (FriendList) readObjectFromFile(key);
			if (friendlist == null)
				friendlist = new FriendList();
		}
		return friendlist;
	}	
	
	/**
	 * 请求接口并返回处理结果
	 * @param id
	 * @param action
	 * @param action2
	 * @return
	 * @throws AppException
	 */

	public final Result requestTriple(int id, int action, int action2)
			throws AppException {
		return ApiClient.requestTriple(this, id, action, action2);
	}

	/**
	 * 请求接口并返回处理结果
	 * @param page
	 * @param userid
	 * @return
	 * @throws AppException
	 */

	public final Result requestTextAction(int page, String userid)
			throws AppException {
		return ApiClient.requestTextAction(this, page, userid);
	}

	/**
	 * 获取短信详情，失败时返回null
	 * @param pmId
	 * @return
	 */
	public final Pm getPm(int pmId) {
		new Pm();
		Pm pm = null;
		try {
			// Any AppException is swallowed and null is returned in its place.
			pm = ApiClient.getPm(this, pmId);
		} catch (AppException e) {
		}
		return pm;
	}

	/** 
	 * 上传文件 	
	 * @param url
	 * @param file
	 * @return
	 * @throws AppException
	 */

	public final Result uploadFile(String url, File file) throws AppException {
		return ApiClient.uploadFile(this, url, file);
	}

}
