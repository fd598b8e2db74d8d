/*
 * Picks the site extractor for a video, either by a substring of its page URL or by a provider
 * name matched against Provider constants; unmatched input gives null.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import com.duowan.lolvideo.videoserver.domain.Provider;

public class HandleFactory {
	
	/**
	 * Tests run top to bottom and the first hit wins, so a URL containing both .youku and .qq gets
	 * Youku; a null url throws.
	 */
	public static Extract getExtractByUrl(String url) {
		Extract obj = null;
		if (url.contains(".youku")) {
			obj = new Youku();
		} else if (url.contains(".dwstatic")) {
			obj = new Duowan();
		} else if (url.contains(".sohu")) {// tv.sohu.com
			obj = new Sohu();
		} else if (url.contains(".qq")) {// v.qq.com
			obj = new QQ();
		} else if (url.contains(".56")) {// v.56.com
			obj = new WoLe();
		} else if (url.contains("tudou")) {// v.tudou.com
			obj = new Tudou();
		}
		return obj;
	}
	public static Extract getExtractByFlag(String provider) {
		Extract obj = null;
		// Upper-casing makes the match case-insensitive, so sohu selects Sohu; LETV has no branch
		// here and gives null.
		String providerr = provider.toUpperCase();
		if (Provider.YOUKU.name().equals(providerr)) {
			obj = new Youku();
		} else if (Provider.DUOWAN.name().equals(providerr)) {
			obj = new Duowan();
		} else if (Provider.SOHU.name().equals(providerr)) {// tv.sohu.com
			obj = new Sohu();
		} else if (Provider.QQ.name().equals(providerr)) {// v.qq.com
			obj = new QQ();
		} else if (Provider.WOLE.name().equals(providerr)) {// v.56.com
			obj = new WoLe();
		} else if (Provider.TUDOU.name().equals(providerr)) {// v.tudou.com
			obj = new Tudou();
		}
		return obj;
	}
}
