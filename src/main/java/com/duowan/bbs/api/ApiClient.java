/*
 * Every public call builds a parameter map and sends it through get or post. get puts everything
 * in the query string; post also sends multipart form fields along with the stored form hash. Both
 * end in execute, which sets the timeouts, cookie, user agent and system proxy, requires HTTP 200
 * and returns the body as UTF-8 text. That text goes to the matching bean's parser, and JSON
 * errors are wrapped as AppException. Each request uses a new HttpClient, so calls share no
 * connection state; the cookie and form hash come from AppContext.
 */
package com.duowan.bbs.api;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.AppException;
import com.duowan.bbs.R;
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
import com.duowan.bbs.bean.NoticeList;
import com.duowan.bbs.bean.Pm;
import com.duowan.bbs.bean.PmList;
import com.duowan.bbs.bean.PostList;
import com.duowan.bbs.bean.PostReply;
import com.duowan.bbs.bean.PostThread;
import com.duowan.bbs.bean.Prestige;
import com.duowan.bbs.bean.ReplyList;
import com.duowan.bbs.bean.Result;
import com.duowan.bbs.bean.SearchList;
import com.duowan.bbs.bean.Update;
import com.duowan.bbs.bean.User;
import com.duowan.bbs.common.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;

/**
 * The forum's mobile interface (api/mobile/index.php?module=...): each call sends its parameters
 * with the user's login cookie and parses the JSON answer. A failed request or an unreadable
 * answer comes back as an AppException.
 */
public class ApiClient {

	/**
	 * The module name is appended straight after this prefix, so every further parameter must
	 * start with '&', as url adds it.
	 */
	private static final String API = "api/mobile/index.php?version=4&module=";
	private static final String UTF_8 = "UTF-8";
	/**
	 * Used for both the connect and the read timeout, in milliseconds: 20 seconds each.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/** The forum's address, ending in "/": the setting "bbs.host", else the app's bbs_host. */
	public static String getHost(AppContext context) {
		String host = context.getSetting("bbs.host");
		if (StringUtils.isEmpty(host)) {
			host = context.getString(R.string.bbs_host);
		}
		// Adds the slash only when it is missing, so API always follows exactly one slash.
		return host.endsWith("/") ? host : host + "/";
	}

	private static String url(AppContext context, String module, Map params) {
		StringBuilder url = new StringBuilder(getHost(context)).append(API).append(module);
		// Values are appended as they are, without URL encoding, so callers that pass free text
		// (the forum password, a user name) encode it first. A HashMap gives no fixed order, so
		// the parameters may appear in any order after the module.
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			url.append('&').append(entry.getKey()).append('=').append(entry.getValue());
		}
		return url.toString();
	}

	/**
	 * GET with every parameter in the URL; the response text comes back from execute unchanged.
	 */
	private static String get(AppContext context, String module, Map params) throws AppException {
		return execute(context, new GetMethod(url(context, module, params)));
	}

	/** Posts fields (and a file under "Filedata" when given) with the user's form hash. */
	private static String post(AppContext context, String module, Map query, Map fields, File file)
			throws AppException {
		// The query map goes into the URL; fields travel in the multipart body.
		PostMethod method = new PostMethod(url(context, module, query));
		List parts = new ArrayList();
		// fields is changed in place: formhash is added to the caller's map, replacing any
		// formhash it already held.
		fields.put("formhash", context.getFormHash());
		for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Null values are skipped, so an optional field such as noticetrimstr leaves out its
			// part instead of sending the text "null".
			if (entry.getValue() != null) {
				parts.add(new StringPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()), UTF_8));
			}
		}
		try {
			// The file goes after the text parts. FilePart's constructor fails with an IOException
			// when the file cannot be found, and that is turned into an AppException.
			if (file != null) {
				parts.add(new FilePart("Filedata", file));
			}
		} catch (IOException e) {
			throw AppException.fromException(e);
		}
		// toArray with a Part array gives the typed array that MultipartRequestEntity takes.
		method.setRequestEntity(new MultipartRequestEntity((Part[]) parts.toArray(new Part[parts.size()]),
				method.getParams()));
		return execute(context, method);
	}

	private static String execute(AppContext context, HttpMethod method) throws AppException {
		// A fresh client per request, so the timeouts and the proxy apply to this call only.
		HttpClient client = new HttpClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
		client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
		String cookie = context.getCookie();
		// No Cookie header is sent when no cookie is stored.
		if (!StringUtils.isEmpty(cookie)) {
			method.setRequestHeader("Cookie", cookie);
		}
		method.setRequestHeader("User-Agent", "DuowanBBS/Android");
		try {
			// the system's proxy, as the platform's own clients take it
			Proxy proxy = ProxySelector.getDefault().select(URI.create(method.getURI().toString())).get(0);
			// Only an HTTP proxy is applied; for a DIRECT or SOCKS choice the client connects
			// straight to the host.
			if (proxy.type() == Proxy.Type.HTTP) {
				InetSocketAddress address = (InetSocketAddress) proxy.address();
				client.getHostConfiguration().setProxy(address.getHostString(), address.getPort());
			}
			int status = client.executeMethod(method);
			// Any status other than 200, redirects included, becomes an AppException carrying that
			// status, and the body is read only on success.
			if (status != HttpStatus.SC_OK) {
				throw AppException.fromCode(status);
			}
			// The whole body is buffered and decoded as UTF-8, whatever charset the response
			// declares.
			return new String(method.getResponseBody(), UTF_8);
		} catch (IOException e) {
			// Timeouts, refused connections and failed body reads all arrive as IOException and
			// are reported as network errors.
			throw AppException.fromNetworkError(e);
		} finally {
			// Runs on success and on every failure, so the connection is released before the
			// client is dropped.
			method.releaseConnection();
		}
	}

	/**
	 * A fresh mutable HashMap, so callers can add parameters and post can add formhash to it.
	 */
	private static Map map() {
		return new HashMap();
	}

	/**
	 * Joins the ids with commas under one key. For example, {3, 7} under "favid" gives favid=3,7
	 * in the set's iteration order, and an empty set gives an empty value.
	 */
	private static Map ids(String key, Set ids) {
		Map map = new HashMap();
		StringBuilder joined = new StringBuilder();
		for (Object id : ids) {
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(id);
		}
		map.put(key, joined.toString());
		return map;
	}

	/**
	 * Lets every action call (submits, favourites, deletes) return the same Result type from the
	 * server's answer.
	 */
	private static Result result(String json) {
		return Result.parse(json);
	}

	public static BbsIndex getBbsIndex(AppContext context) throws AppException {
		// ApiClient$6 supplies the parameters; as in every JSON call below, a parse failure
		// becomes an AppException.
		String json = get(context, "forumindex", new ApiClient$6());
		try {
			return BbsIndex.parse(json);
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/**
	 * One page of a forum's threads; typeId 0 for every type, orderType 2 by time of posting. A
	 * locked forum gets the password the user gave for it (setting "temp_forum_pw_" + fid).
	 */
	public static PostList getPostList(AppContext context, int typeId, int fid, int editorRecommend, int digest,
			int orderType, int page) throws AppException {
		Map params = new ApiClient$1(typeId, fid, editorRecommend, digest, orderType, page);
		// The password is looked up by forum id, so each locked forum keeps its own. It is
		// URL-encoded because url appends values raw.
		String password = context.getSetting("temp_forum_pw_" + fid);
		if (!StringUtils.isEmpty(password)) {
			try {
				params.put("pw", URLEncoder.encode(password, UTF_8));
			} catch (UnsupportedEncodingException e) {
				throw AppException.wrapException(e);
			}
		}
		String json = get(context, "forumdisplay", params);
		try {
			return PostList.parseJson(json);
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** One page of a thread's posts, only those by authorId where it is above 0. */
	public static ReplyList getReplyList(AppContext context, int tid, int page, int authorId, boolean orderByType,
			int quoteReplyNoticePid, boolean quoteReply) throws AppException {
		String json = get(context, "viewthread",
				new ApiClient$7(quoteReply, authorId, orderByType, quoteReplyNoticePid, tid, page));
		try {
			return ReplyList.parse(json);
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static CommentList getCommentList(AppContext context, int tid, int pid, int page) throws AppException {
		String json = get(context, "viewcomment", new ApiClient$8(tid, pid, page));
		try {
			return CommentList.parse(json);
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static MyThreadList getMyThreadList(AppContext context, int uid, int page) throws AppException {
		try {
			// The request and the parse share one try block; only JSONException is caught here, so
			// an AppException from get passes straight out.
			return MyThreadList.parseJson(get(context, "mythread", new ApiClient$3(uid, page)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static MyFavourThreadList getMyFavourThreadList(AppContext context, int uid, int page) throws AppException {
		try {
			return MyFavourThreadList.parse(get(context, "myfavthread", new ApiClient$4(uid, page)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static MyRepliesList getMyRepliesList(AppContext context, int uid, int page) throws AppException {
		try {
			return MyRepliesList.parseJson(get(context, "mypost", new ApiClient$5(uid, page)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static FriendList getFriendList(AppContext context, int uid, int page) throws AppException {
		try {
			return FriendList.parse(get(context, "friend", new ApiClient$16(uid, page)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static MyInformation getMyInformation(AppContext context, int uid) throws AppException {
		try {
			return MyInformation.parse(get(context, "profile", new ApiClient$13(uid)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static AttentionForumList getAttentionForumList(AppContext context, int uid) throws AppException {
		try {
			return AttentionForumList.parse(get(context, "attentionforum", new ApiClient$9()));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static NoticeList getNoticeList(AppContext context) throws AppException {
		try {
			return NoticeList.parseJson(get(context, "mynotelist", new ApiClient$10()));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** The private messages from offset start on, 15 at a time. */
	public static PmList getPmList(AppContext context, int start) throws AppException {
		try {
			return PmList.parseJson(get(context, "mypm", new ApiClient$14(start)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** One private message, or null when there is none with that id. */
	public static Pm getPm(AppContext context, int pmid) throws AppException {
		try {
			PmList list = PmList.parseJson(get(context, "mypm", new ApiClient$15(pmid)));
			// The mypm answer is a list: its first entry is taken as the message asked for, and an
			// empty list gives null.
			return list.getPmList().isEmpty() ? null : (Pm) list.getPmList().get(0);
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static SearchList getSearchList(AppContext context, String keyword, int page)
			throws AppException, UnsupportedEncodingException {
		try {
			return SearchList.parse(get(context, "search", new ApiClient$2(keyword, page)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** The form for a new thread in forum fid: its form hash and thread types. */
	public static PostThread getPostThread(AppContext context, int fid) throws AppException {
		try {
			return PostThread.parseJson(get(context, "newthread", new ApiClient$11(fid)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** The form for a reply to thread tid, quoting post quotePid where it is above 0. */
	public static PostReply getPostReply(AppContext context, int tid, int quotePid) throws AppException {
		Map params = map();
		params.put("tid", tid);
		// repquote is left out for 0 or a negative id, which asks for the plain reply form.
		if (quotePid > 0) {
			params.put("repquote", quotePid);
		}
		try {
			return PostReply.parseJson(get(context, "sendreply", params));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** Signs the user in to forum fid for the day. */
	public static Prestige getPrestige(AppContext context, int fid) throws AppException {
		try {
			return Prestige.parseJson(get(context, "sign", new ApiClient$12(fid)));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static Result submitReply(AppContext context, PostReply reply) throws AppException {
		Map query = map();
		// getReplyId supplies the tid query value, the thread the reply goes to.
		query.put("tid", reply.getReplyId());
		query.put("replysubmit", "yes");
		Map fields = map();
		fields.put("message", reply.getMessage());
		// Carries the quoted post's BBCode; when it is null, post leaves the field out.
		fields.put("noticetrimstr", reply.getQuoteMessageBbcode());
		// A null attachment file sends the text parts only.
		return result(post(context, "sendreply", query, fields, reply.getAttachmentFile()));
	}

	public static Result submitThread(AppContext context, PostThread thread) throws AppException {
		Map query = map();
		query.put("fid", thread.getFid());
		query.put("topicsubmit", "yes");
		Map fields = map();
		fields.put("typeid", thread.getThreadType());
		fields.put("subject", thread.getSubject());
		fields.put("message", thread.getMessage());
		return result(post(context, "newthread", query, fields, thread.getAttachmentFile()));
	}

	public static Result submitEdit(AppContext context, EditPost edit) throws AppException {
		Map query = map();
		query.put("fid", edit.getForumId());
		query.put("tid", edit.getThreadId());
		query.put("pid", edit.getPostId());
		query.put("editsubmit", "yes");
		Map fields = map();
		fields.put("typeid", edit.getTypeId());
		fields.put("subject", edit.getSubject());
		fields.put("message", edit.getMessage());
		return result(post(context, "editpost", query, fields, edit.getFile()));
	}

	public static Result submitComment(AppContext context, Comment comment) throws AppException {
		Map query = map();
		query.put("tid", comment.getTid());
		query.put("pid", comment.getPid());
		query.put("commentsubmit", "yes");
		Map fields = map();
		fields.put("message", comment.getMessage());
		return result(post(context, "comment", query, fields, null));
	}

	public static Result sendPm(AppContext context, Pm pm) throws AppException {
		Map query = map();
		query.put("touid", pm.getMsgToId());
		query.put("pmsubmit", "yes");
		Map fields = map();
		fields.put("username", pm.getMsgTo());
		fields.put("subject", pm.getSubject());
		fields.put("message", pm.getMessage());
		return result(post(context, "sendpm", query, fields, null));
	}

	/** Sends file to url (a full address, such as an avatar upload's). */
	public static Result uploadFile(AppContext context, String url, File file) throws AppException {
		// Unlike post, the URL is used as given and no form hash or other fields are added;
		// execute still adds the cookie and the user agent.
		PostMethod method = new PostMethod(url);
		try {
			method.setRequestEntity(new MultipartRequestEntity(new Part[] { new FilePart("Filedata", file) },
					method.getParams()));
		} catch (IOException e) {
			throw AppException.fromException(e);
		}
		return result(execute(context, method));
	}

	public static User loginUser(AppContext context, String username, String password) throws AppException {
		Map query = map();
		query.put("loginsubmit", "yes");
		Map fields = map();
		fields.put("username", username);
		fields.put("password", password);
		try {
			// Login goes through post, so the form hash stored at that moment is sent along with
			// the credentials.
			return User.parse(post(context, "login", query, fields, null));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	public static User getUserByName(AppContext context, String userName, int page, int pageSize) throws AppException {
		Map params = map();
		try {
			// The name is URL-encoded because url appends values raw; for example, a space becomes
			// "+".
			params.put("username", URLEncoder.encode(userName, UTF_8));
		} catch (UnsupportedEncodingException e) {
			throw AppException.wrapException(e);
		}
		params.put("page", page);
		params.put("pagesize", pageSize);
		try {
			return User.parse(get(context, "profile", params));
		} catch (JSONException e) {
			throw AppException.wrapException(e);
		}
	}

	/** Adds forum fid to the user's favourites. */
	public static Result requestById(AppContext context, int fid) throws AppException {
		Map params = map();
		params.put("id", fid);
		// Both favourite calls send the id under "id"; only the module tells a forum from a
		// thread.
		return result(get(context, "favforum", params));
	}

	/** Adds thread tid to the user's favourites. */
	public static Result requestByIdAlt(AppContext context, int tid) throws AppException {
		Map params = map();
		params.put("id", tid);
		return result(get(context, "favthread", params));
	}

	/** Removes the favourites favids of kind type ("forum" is 1, "thread" 2). */
	public static Result requestWithIds(AppContext context, int type, Set favids) throws AppException {
		Map params = ids("favid", favids);
		// Any type other than 1 is treated as "thread".
		params.put("type", type == 1 ? "forum" : "thread");
		return result(get(context, "deletefav", params));
	}

	/** Asks user uid to be a friend, with a note. */
	public static Result requestWithText(AppContext context, int uid, String note) throws AppException {
		// Sent as a post, so the note travels in the form body with the form hash and is not
		// URL-encoded.
		Map query = map();
		query.put("uid", uid);
		query.put("addsubmit", "yes");
		Map fields = map();
		fields.put("note", note);
		return result(post(context, "addfriend", query, fields, null));
	}

	/** Deletes the private messages pmids of the talk with user touid; type 1 deletes the whole talk. */
	public static Result requestWithIdsAndPage(AppContext context, int type, int touid, Set pmids) throws AppException {
		Map params = ids("pmid", pmids);
		params.put("touid", touid);
		// Any type other than 1 sends deletepm=yes, which deletes only the listed messages.
		params.put("deletepm", type == 1 ? "all" : "yes");
		return result(get(context, "deletepm", params));
	}

	/** Supports (do 1) or opposes (do 2) post pid of thread tid. */
	public static Result requestTriple(AppContext context, int tid, int pid, int action) throws AppException {
		Map params = map();
		params.put("tid", tid);
		params.put("pid", pid);
		// Any action other than 1 is sent as "against".
		params.put("do", action == 1 ? "support" : "against");
		return result(get(context, "support", params));
	}

	/** Activates the forum account username for the user's login (uid, 0 for the current one). */
	public static Result requestTextAction(AppContext context, int uid, String username) throws AppException {
		Map query = map();
		query.put("uid", uid);
		query.put("activesubmit", "yes");
		Map fields = map();
		fields.put("username", username);
		return result(post(context, "activate", query, fields, null));
	}

	/** Follows forum fid (the forum's prestige counts from then on); the server's answer as it is. */
	public static String getStringResult(AppContext context, int fid) throws AppException {
		Map params = map();
		params.put("fid", fid);
		// Returned unparsed, so the caller reads the JSON itself.
		return get(context, "attention", params);
	}

	/** The newest version of the app, or null when the server describes none. */
	public static Update checkVersion(AppContext context) throws AppException {
		// The version file is fetched as XML from the host root rather than through the module
		// API, and the decoded text is turned back into UTF-8 bytes for Update.parse.
		String xml = execute(context, new GetMethod(getHost(context) + "MobileAppVersion.xml"));
		try {
			return Update.parse(new ByteArrayInputStream(xml.getBytes(UTF_8)));
		} catch (IOException e) {
			throw AppException.fromException(e);
		}
	}
}
