/*
 * Shares a title, text, link and image to Sina Weibo through the Weibo SDK's share API, signing
 * the user in first when no valid stored token exists. postShare checks the stored token; if it is
 * missing or expired, it starts SSO authorization and stops there, and onActivityResult forwards
 * the authorization result to the SSO handler. With a valid token it registers the app, shortens
 * the link with ShortUrlAPI when there is one, and hands everything to startWB, which builds and
 * sends the multi-message. The Weibo app's reply comes back as a new intent, which onNewIntent
 * dispatches.
 */
package com.duowan.social.sina.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.duowan.social.ShareObject;
import com.duowan.social.Social;
import com.duowan.social.SocialActivity;
import com.duowan.social.sina.weibo.openapi.legacy.ShortUrlAPI;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWBSocial extends Social {
	protected static final String TAG = SWBSocial.class.getSimpleName();
	/**
	 * Created once in the constructor and used for every install check, registration, send and
	 * response dispatch.
	 */
	private IWeiboShareAPI mWeiboShareAPI;

	public SWBSocial(Activity activity, SocialActivity.AuthListener listener) {
		super(activity);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, Social.WB.APP_KEY);
		this.authListener = listener;
	}

	@Override
	public String name(Context context) {
		return "新浪微博";
	}

	@Override
	public String event() {
		return Social.WB.EVENT;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with request code 765 are not forwarded; every other result goes to the SSO
		// handler, but only while an authorization begun in postShare still holds one.
		if (mSsoHandler != null && requestCode != 765) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		// The activity must implement IWeiboHandler.Response, otherwise this cast throws
		// ClassCastException.
		mWeiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
	}

	@Override
	public boolean onPrepare(Activity activity) {
		// Both checks must pass, so an installed Weibo app that cannot take API requests also
		// yields false.
		return mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI();
	}

	/**
	 * Read from storage at the start of postShare and replaced by the parsed token when
	 * authorization completes; ShortUrlAPI is given this token.
	 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;

	@Override
	public void postShare(final Activity activity, final String title, final String content, final String url,
			final String image) {
		mAccessToken = AccessTokenKeeper.readAccessToken(activity);
		Log.e("Social", "mAccessToken.isSessionValid(): " + mAccessToken.isSessionValid());
		// Without a valid session nothing is shared in this call: authorization starts and the
		// method returns, so sharing needs a later call to postShare.
		if (!mAccessToken.isSessionValid()) {
			AuthInfo authInfo = new AuthInfo(activity, Social.WB.APP_KEY, Social.WB.REDIRECT_URL, Social.WB.SCOPE);
			mSsoHandler = new SsoHandler(activity, authInfo);
			mSsoHandler.authorize(new WeiboAuthListener() {
				@Override
				public void onWeiboException(WeiboException e) {
					if (listener != null) {
						listener.onError(e.getMessage());
					}
				}

				@Override
				public void onComplete(Bundle values) {
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					if (mAccessToken.isSessionValid()) {
						// The token is saved before authListener is told, so the next postShare
						// reads a valid session from AccessTokenKeeper.
						AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
						Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
						if (authListener != null) {
							authListener.onComplete();
							// 保存授权 -- 释放SSO句柄
							mSsoHandler = null;
						}
					} else {
						String code = values.getString("code");
						// The message stays empty unless the response carried a code, in which
						// case that code is appended on a new line.
						String message = "";
						if (!TextUtils.isEmpty(code)) {
							message = message + "\nObtained the code: " + code;
						}
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						if (listener != null) {
							listener.onError(message);
						}
					}
				}

				@Override
				public void onCancel() {
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
			return;
		}
		// A failed registration is reported to the inherited listener as a cancel, not as an
		// error.
		if (!mWeiboShareAPI.registerApp()) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
			if (listener != null) {
				listener.onCancel();
			}
			return;
		}

		String actionURL = url;
		// An empty or null link skips shortening and is shared as an empty string.
		if (TextUtils.isEmpty(actionURL)) {
			actionURL = "";
			startWB(activity, title, content, actionURL, image);
		} else {
			ShortUrlAPI api = new ShortUrlAPI(activity, mAccessToken);
			String[] actionURLStrArr = { actionURL };
			api.shorten(actionURLStrArr, new RequestListener() {

				@Override
				public void onWeiboException(WeiboException e) {
					// If shortening fails, the original link is shared unchanged.
					startWB(activity, title, content, url, image);
				}

				@Override
				public void onComplete(String response) {
					String actionURL = url;
					try {
						JSONObject json = new JSONObject(response);
						if (!json.isNull("urls")) {
							JSONArray jsonArray = json.getJSONArray("urls");
							// Each entry whose result is true overwrites actionURL, so with
							// several entries the last successful short URL wins.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								if (!obj.isNull("result")) {
									boolean result = obj.getBoolean("result");
									if (result) {
										actionURL = obj.getString("url_short");
										Log.d(TAG, "url_short====" + actionURL);
									}
								}
							}
						}
					} catch (JSONException e) {
						// A parse error is reported to the listener, yet the share still goes
						// ahead below with the original link, or with a short one found before the
						// error.
						if (listener != null) {
							listener.onError(e.getMessage());
						}
						e.printStackTrace();
					}
					startWB(activity, title, content, actionURL, image);

				}
			});
		}
	}

	/**
	 * Builds one WeiboMultiMessage from the inputs and sends it; url may be an empty string, and
	 * the text is still built around it.
	 */
	private void startWB(Activity activity, String title, String content, String url, String image) {

		WeiboMultiMessage messageToWeibo = new WeiboMultiMessage();

		// With no image path, the app icon is attached as a bitmap when getIconBitmap returns one;
		// otherwise the path itself is handed to the SDK.
		if (TextUtils.isEmpty(image)) {
			Bitmap bitMap = getIconBitmap(activity);
			if (bitMap != null) {
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(bitMap);
				messageToWeibo.imageObject = imageObject;
			}
		} else {
			ImageObject imageObject = new ImageObject();
			imageObject.imagePath = image;
			messageToWeibo.imageObject = imageObject;
		}

		String weibo = Social.WB.NAME;
		// The mention uses Social.WB.NAME, or getShareName when that is empty, with a space on
		// each side.
		String wbStr = String.format(" @%s ", TextUtils.isEmpty(weibo) ? getShareName(activity) : weibo);
		String wContent = TextUtils.isEmpty(content) ? title : content;
		String wShare = wContent + "... " + url + wbStr;

		// Only the body is shortened, so the link and mention stay whole. Example: a 150-character
		// text with a 60-character body gives diff -10 and end 50, so the body is cut to 50
		// characters and the text becomes exactly 140. If the link and mention alone reach the
		// cap, end is 0 or less and the text stays over-long.
		if (wShare.length() > 140) {
			try {
				int diff = 140 - wShare.length();
				int end = wContent.length() + diff;
				if (end > 0) {
					wShare = wContent.substring(0, end).concat("... ").concat(url).concat(wbStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("Social", "sina content: " + wShare);
		Log.e("Social", "sina url: " + url);
		TextObject textObject = new TextObject();
		textObject.actionUrl = url;
		textObject.text = wShare;
		textObject.title = title;
		messageToWeibo.textObject = textObject;
		// For video shares the image object is dropped, and the link is left out of the text and
		// set on the video object instead; the body is trimmed by the same rule as above.
		if (getShareType() == ShareObject.ShareType.Video) {
			Log.d(TAG, "getShareType()====" + getShareType());
			messageToWeibo.imageObject = null;
			wShare = wContent + "... " + wbStr;
			if (wShare.length() > 140) {
				try {
					int diff = 140 - wShare.length();
					int end = wContent.length() + diff;
					if (end > 0) {
						wShare = wContent.substring(0, end).concat(wbStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			messageToWeibo.textObject.text = wShare;
			VideoObject object = new VideoObject();
			// Each send gets a fresh GUID as the video object's identity.
			object.identify = Utility.generateGUID();
			object.title = title;
			object.description = wShare;
			Bitmap bitmap = null;
			try {
				// The thumbnail is decoded from the image's bytes; no data, a failed decode or an
				// exception falls back to the app icon below.
				byte[] data = getImageData(image);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					System.out.println("Weibo.BaseMediaObject bitmap size  " + data.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
			}
			if (bitmap != null) {
				object.setThumbImage(bitmap);
			} else {
				bitmap = getIconBitmap(activity);
				if (bitmap != null) {
					object.setThumbImage(bitmap);
				}
			}

			// Fixed video links, duration and default text are set first, then replaced by any
			// non-empty values on the share object.
			object.actionUrl = url;
			object.dataUrl = "http://videos.example/";
			object.dataHdUrl = "http://videos.example/";
			object.duration = 18;
			object.defaultText = "示例应用小视频分享";

			ShareObject sharedObject = getShareObject();
			if (sharedObject != null) {
				if (!TextUtils.isEmpty(sharedObject.shareVideoUrl)) {
					object.dataUrl = sharedObject.shareVideoUrl;
				}
				if (!TextUtils.isEmpty(sharedObject.shareVideoHDUrl)) {
					object.dataHdUrl = sharedObject.shareVideoHDUrl;
				}
				if (!TextUtils.isEmpty(sharedObject.shareVideoH5Url)) {
					object.h5Url = sharedObject.shareVideoH5Url;
				}
				if (sharedObject.shareVideoDuration != 0) {
					Log.d(TAG, "shareObject.shareVideoDuration == " + sharedObject.shareVideoDuration);
					// Dividing by 1000 treats the duration as milliseconds: 2500 becomes 2, while
					// any value under 1000 yields 0 and falls back to 18.
					object.duration = sharedObject.shareVideoDuration / 1000;
					if (object.duration == 0) {
						object.duration = 18;
					}
				}
			}
			messageToWeibo.mediaObject = object;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as this request's transaction string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = messageToWeibo;

		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 * Told only of successful authorization; errors and cancels go to the inherited listener
	 * instead.
	 */
	private SocialActivity.AuthListener authListener;

}
