package com.duowan.lolbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

/**
 * The query parameters of the box's links (picture sizes, share and jump links): taken after the
 * "?", decoded, pieces without a value skipped.
 */
public class UrlStringUtilsTest {

	@Test
	public void readsDecodedParametersAfterTheQuestionMark() {
		Map<String, String> params = UrlStringUtils.URLRequest(
				"http://share.example/unsupport.php?lolboxAction=toMoment&momentId=12&url=http%3A%2F%2Fa.example%2Fb%3Fc%3D1&flag");

		assertEquals("toMoment", params.get("lolboxAction"));
		assertEquals("12", params.get("momentId"));
		assertEquals("http://a.example/b?c=1", params.get("url"));
		assertEquals(3, params.size());
	}

	@Test
	public void textWithoutParametersGivesNone() {
		assertTrue(UrlStringUtils.URLRequest("http://img.example/a.jpg").isEmpty());
		assertTrue(UrlStringUtils.URLRequest("S1###Bob").isEmpty());
		assertEquals("addFriend", UrlStringUtils.URLRequest("action=addFriend&uid=7").get("action"));
	}
}
