/*
 * Clickable span for links in forum text: it draws them without underline in a fixed colour and
 * routes the URL on click. Image URLs open a zoom screen together with the image URLs filtered
 * from the list given at construction, known post, thread and user-space patterns open the
 * matching in-app screen through ActivityFinishListener, and anything else opens the in-app web
 * browser.
 */
package com.duowan.bbs.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.duowan.bbs.activity.ImageZoomDialog;
import com.duowan.bbs.activity.WebBrowser;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyURLSpan extends ClickableSpan {

	private String mUrl;
	private ArrayList allUrls = new ArrayList();
	private ArrayList imgUrls = new ArrayList();
	private Context mContext;

	public MyURLSpan() {
	}

	public MyURLSpan(Context context, String url) {
		mUrl = url;
		mContext = context;
	}

	/**
	 * Keeps the caller's list as allUrls and copies only entries that hasExtension matches for
	 * .jpg, .jpeg, .png or .gif into imgUrls, in list order, so the zoom screen can page through
	 * images; a null list throws here.
	 */
	public MyURLSpan(Context context, String url, ArrayList urlList) {
		mUrl = url;
		mContext = context;
		allUrls = urlList;
		Iterator<String> iterator = allUrls.iterator();
		while (iterator.hasNext()) {
			String obj = iterator.next();
			if (StringUtils.hasExtension(obj, ".jpg") || StringUtils.hasExtension(obj, ".jpeg") || StringUtils.hasExtension(obj, ".png") || StringUtils.hasExtension(obj, ".gif")) {
				imgUrls.add(obj);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false); // 去除超链接的下划线
		// Set last, so this fixed colour replaces linkColor.
		ds.setColor(Color.parseColor("#336699"));
	}

	public void onClick(View widget) {

		// A URL not starting with http in any case is treated as site-relative and prefixed; the
		// length check keeps substring(0, 4) from throwing on short values. The result is stored
		// in mUrl, so later clicks see the full URL.
		if (mUrl.length() < 4 || !mUrl.substring(0, 4).equalsIgnoreCase("http")) {
			mUrl = "http://bbs.example/" + mUrl;
		}
		// The image check runs first, so an image link whose path also fits a forum pattern still
		// opens the zoom screen.
		if (StringUtils.hasExtension(mUrl, ".jpg") || StringUtils.hasExtension(mUrl, ".jpeg") || StringUtils.hasExtension(mUrl, ".png") || StringUtils.hasExtension(mUrl, ".gif")) {
			// 启动ImageZoomDialog
			Intent zoomIntent = new Intent(mContext, ImageZoomDialog.class);
			zoomIntent.putExtra("img_url", mUrl);
			zoomIntent.putStringArrayListExtra("img_urls", imgUrls);
			mContext.startActivity(zoomIntent);
		} else {

			// forum.php?mod=redirect&goto=findpost&ptid=...&pid=...
			Pattern p1 = Pattern.compile("forum\\.php\\?mod=redirect&goto=findpost&ptid=([0-9]+)&pid=([0-9]+)");// 回复url
			// thread-<tid>-<page>-<n>.html  主题
			Pattern p2 = Pattern.compile("thread-([0-9]+)-([0-9]+)-([0-9]+)\\.html");
			// forum.php?mod=viewthread&tid=...
			Pattern p3 = Pattern.compile("forum\\.php\\?mod=viewthread&tid=([0-9]+)");
			// home.php?mod=space&uid=...
			Pattern p4 = Pattern.compile("home\\.php\\?mod=space&uid=([0-9]+)");
			// forum.php?mod=redirect&goto=findpost&pid=...&ptid=...
			Pattern p5 = Pattern.compile("forum\\.php\\?mod=redirect&goto=findpost&pid=([0-9]+)&ptid=([0-9]+)");
			// home.php?mod=spacecp&ac=friend&op=add&uid=...&from=notice
			Pattern p6 = Pattern.compile("home\\.php\\?mod=spacecp&ac=friend&op=add&uid=([0-9]+)&from=notice");
			// space-uid-<uid>.html  用户空间
			Pattern p7 = Pattern.compile("space-uid-([0-9]+)\\.html");

			Matcher m1 = p1.matcher(mUrl);
			Matcher m2 = p2.matcher(mUrl);
			Matcher m3 = p3.matcher(mUrl);
			Matcher m4 = p4.matcher(mUrl);
			Matcher m5 = p5.matcher(mUrl);
			Matcher m6 = p6.matcher(mUrl);
			Matcher m7 = p7.matcher(mUrl);

			// Patterns are tried in this order and the first match wins; find() matches anywhere
			// in the URL, so "thread-123-2-1.html" behind any prefix gives tid 123 and the page
			// numbers are ignored. Digit runs too long for an int make parseInt throw.
			if (m1.find()) {
				int ptid = Integer.parseInt(m1.group(1));
				int pid = Integer.parseInt(m1.group(2));
				ActivityFinishListener.openPost(mContext, ptid, pid);
			} else if (m2.find()) {
				// 主题
				int ptid = Integer.parseInt(m2.group(1));
				ActivityFinishListener.openThread(mContext, ptid);
			} else if (m3.find()) {
				int ptid = Integer.parseInt(m3.group(1));
				ActivityFinishListener.openThread(mContext, ptid);
			} else if (m4.find()) {
				int uid = Integer.parseInt(m4.group(1));
				ActivityFinishListener.openUserSpace(mContext, uid);
			} else if (m5.find()) {
				// Same post link with pid and ptid in reverse order; the groups are read swapped
				// so openPost gets ptid first.
				int pid = Integer.parseInt(m5.group(1));
				int ptid = Integer.parseInt(m5.group(2));
				ActivityFinishListener.openPost(mContext, ptid, pid);
			} else if (m7.find()) {
				// 用户空间
				int uid = Integer.parseInt(m7.group(1));
				ActivityFinishListener.openUserSpace(mContext, uid);
			} else {//外部链接
				// Everything unmatched, including other forum pages, opens in the in-app
				// WebBrowser.
				Intent myIntent = new Intent(mContext, WebBrowser.class);
				myIntent.putExtra("url", mUrl);
				mContext.startActivity(myIntent);
			}

		}
	}

}
