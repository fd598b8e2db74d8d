/*
 * Base screen for a chat conversation: it loads pages of messages into a list, sends what the
 * input panel produces, and handles per-message menus and red envelope taps. init builds the views
 * and must run before anything reads messageLv, adapter or inputPanel; it returns false and
 * finishes the activity when the local user's info is missing. The rows live in mMessageItems, the
 * same list handed to the adapter, so every change to it is followed by notifyDataSetChanged or
 * handled by subclasses. Subclasses supply the message loading, the sending, the target id and the
 * profile handling through the abstract and empty hook methods.
 */
package com.duowan.lolbox.chat;

import MDW.RedEnvlpInfo;
import MDW.UserProfile;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.GameCyclesMessage;
import com.duowan.imbox.message.ImageMessage;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.message.NotifyMessage;
import com.duowan.imbox.message.RedEnvelopeNormalMessage;
import com.duowan.imbox.message.RedEnvelopePasswordMessage;
import com.duowan.imbox.message.RedEnvelopePrivateMessage;
import com.duowan.imbox.message.TextMessage;
import com.duowan.imbox.message.UnknowMessage;
import com.duowan.imbox.message.VoiceMessage;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.FriendModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetRedEnvelopeById;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.utils.Md5;
import com.ixtebex.audioengine.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class BoxImBaseActivity extends BoxBaseFragmentActivity implements BoxMenuDialog.OnMenuSelectListener, AbsListView.OnScrollListener {

	/**
	 * Width in pixels of 50 dp, set in onCreate; for example, with a density of 2.0 it becomes 100
	 * px.
	 */
	public static float CANCEL_VOICE_RECORD_RANGE;
	public static final int PAGE_SIZE = 20;
	public static final int CTX_MENU_COPY = 1;
	public static final int CTX_MENU_DEL = 2;
	public static final int CTX_MENU_SAVE = 3;
	public static final int PICK_CONVERSATION_PICTURE = 11;

	BaseInfo localUserInfo = null;
	BoxImBaseAdapter adapter;

	ListView messageLv;
	LinearLayout messageTopRl;
	TextView topRightTextTv;
	View topRightBtn;
	BoxProgressView progressView;

	BoxImInputPanel inputPanel = new BoxImInputPanel();

	BoxMenuDialog messageItemCm;
	BoxImFaceData faceData;

	/**
	 * Anchor passed to getLastPageMessagesFromDb; -1 means no page has been loaded yet.
	 */
	long prePageTime = -1;
	long preMsgTime = -1;
	DisplayMetrics metrics;
	/**
	 * The adapter holds this same list instance, so rows added or removed here show only after
	 * notifyDataSetChanged.
	 */
	List<MessageItem> mMessageItems = new LinkedList<MessageItem>();
	boolean isDestroy = false;

	Handler handler;
	BoxActionBar titleView;
	FrameLayout topFl;
	ImageView backgroundIv;

	/**
	 * Returns false after finishing the activity when base info is null or the id is not positive,
	 * so callers must stop on false.
	 */
	protected boolean init() {
		localUserInfo = ImClient.getBaseInfo();
		if (localUserInfo == null || localUserInfo.id <= 0) {
			BoxToast.error("获取基本信息失败");
			this.finish();
			return false;
		}
		faceData = BoxImFaceData.getInstance();
		// Captured before setContentView so the global layout listener below can watch the content
		// frame itself.
		topFl = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		setContentView(R.layout.box_im_base_activity);
		backgroundIv = findView(R.id.box_im_background_iv);
		topFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Waits until the frame is nearly full width (for example, at least 980 px on a
				// 1080 px screen), then detaches itself so the background keeps the height
				// measured at that moment and later layout passes don't change it.
				if (topFl.getWidth() >= getResources().getDisplayMetrics().widthPixels - 100) {
					// removeOnGlobalLayoutListener exists only from API 16; older devices need the
					// deprecated name.
					if (Build.VERSION.SDK_INT >= 16) {
						topFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						topFl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, topFl.getHeight());
					backgroundIv.setLayoutParams(lp);
				}
			}
		});
		titleView = (BoxActionBar) findViewById(R.id.chat_title_view);
		messageLv = (ListView) findViewById(R.id.conversation_lv);
		messageTopRl = (LinearLayout) findViewById(R.id.message_top_rl);
		topRightTextTv = (TextView) findViewById(R.id.message_top_right_text_tv);
		topRightBtn = findViewById(R.id.message_top_right_btn);
		messageLv.setOnScrollListener(this);
		messageLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list folds the input panel; returning false lets the list still
				// scroll and click.
				inputPanel.collpase();
				return false;
			}
		});
		adapter = new BoxImBaseAdapter(this, mMessageItems, messageLv);
		adapter.registeVoiceCallback();
		adapter.setRedEnvlpActionListener(redEnvlpActionListener);
		messageLv.setAdapter(adapter);

		// The adapter is already attached, so the first page loaded here can be shown at once.
		getLastPageMessagesFromDb(prePageTime);
		// Paired with the removal in onDestroy; without it the callback outlives the activity.
		EventNotifyCenter.add(FriendModel.class, mFriendModelCallback);
		getSupportFragmentManager().beginTransaction().replace(R.id.box_im_base_input_panel, inputPanel).commit();
		inputPanel.setReceiveGiftYyuid(getTargetId());
		inputPanel.setOnContentSentListener(new BoxImInputPanel.OnContentSentListener() {

			@Override
			public void onText(String text) {
				// Text made only of spaces, such as "   ", trims to empty and is refused with a
				// toast.
				if (TextUtils.isEmpty(text.trim())) {
					BoxToast.text("内容不能为空！");
				} else {
					sendTextMessage(text);
				}
			}

			@Override
			public void onImage(String url) {
				sendImageMessage(url);
			}

			@Override
			public void onVoice(String url, int len) {
				sendVoiceMessage(url, len);
			}

			@Override
			public void onGame(int gameType, int result) {
				MessageContent mc = null;
				// Type 0 builds a dice message from the roll result and type 1 maps the result to
				// a hand shape.
				switch (gameType) {
				case 0:
					mc = MessageFactory.createGameDiceMessage(result);
					break;
				case 1:
					mc = MessageFactory.createGameCyclesMessage(GameCyclesMessage.HandShape.valueOf(result));
					break;
				default:
					break;
				}
				sendGameMessage(mc);
			}

			@Override
			public void onZhanji(String serverName, String playerName, int zdl) {
				sendZhanjiMessage(serverName, playerName, zdl);
			}

			@Override
			public void onRedPacket() {

				sendRedEnvlpMessage();
			}
		});
		return true;
	}

	/**
	 * Empty hook; subclasses that support red envelopes override it.
	 */
	protected void sendRedEnvlpMessage() {

	}

	protected abstract void getLastPageMessagesFromDb(long pageTime);

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result reaches the input panel before the base class sees it.
		inputPanel.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static final class ChatTypeRedEnvlp {
		public static final int SingleChat = 1;
		public static final int RoomChat = 2;
		public static final int GroupChat = 3;
	}

	public static interface RedEnvlpActionListener {
		public void onClick(View v, int redEnvlpType);

		public void onLongClick(View v, int redEnvlpType);

	}

	// redEnvlpType: 23 normal, 24 private, 25 password red envelope
	private RedEnvlpActionListener redEnvlpActionListener = new RedEnvlpActionListener() {

		@Override
		public void onClick(View v, final int redEnvlpType) {
			// Taps are ignored with a toast while the input panel is hidden.
			if (!BoxImBaseActivity.this.inputPanel.isVisible()) {
				BoxToast.text("请先加入吧");
				return;
			}

			// The tapped view's tag must be the row's MessageItem.
			final MessageItem msgItem = (MessageItem) v.getTag();
			long redEnvelopeId = 0;
			// For a normal envelope the sender skips the lookup and goes straight to the envelope
			// list; the id stays 0 when the content class doesn't match the type.
			if (redEnvlpType == 23) {
				if (msgItem.msgContent instanceof RedEnvelopeNormalMessage) {
					redEnvelopeId = ((RedEnvelopeNormalMessage) msgItem.msgContent).id;
				}
				if (msgItem.isSendByLocal) {
					ActivityNavigationUtil.toBoxRedEnvlpList(BoxImBaseActivity.this, redEnvelopeId);
					return;
				}
			}
			if (redEnvlpType == 24 && msgItem.msgContent instanceof RedEnvelopePrivateMessage) {
				redEnvelopeId = ((RedEnvelopePrivateMessage) msgItem.msgContent).id;
			}
			if (redEnvlpType == 25 && msgItem.msgContent instanceof RedEnvelopePasswordMessage) {
				redEnvelopeId = ((RedEnvelopePasswordMessage) msgItem.msgContent).id;
			}

			// The envelope state is always fetched from the network (ONLY_NET) so a cached copy
			// can't show a stale snatched or expired flag.
			progressView.show();
			final ProGetRedEnvelopeById proGetRedEnvelopeById = new ProGetRedEnvelopeById(redEnvelopeId);

			RequestManager.postUniPacket(new ProtocolWrapperCallback() {

						@Override
						public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
							// A reply arriving after the activity starts finishing is dropped so
							// no views or toasts are touched.
							if (!isFinishing()) {
								progressView.hide();
								if (inputPanel != null) {
									// Clears any prompt left by an earlier tap before deciding
									// what to show.
									inputPanel.setSendTextOrHint("", false);
								}
								if (code == ResponseCode.SUCCESS) {
									RedEnvlpInfo redEnvlpInfo = proGetRedEnvelopeById.getHandleResult(dataFrom);
									if (redEnvlpInfo != null && redEnvlpInfo.tMyInfo != null) {
										// An envelope that is fully taken, expired, or already
										// taken by this user opens the list; only an open,
										// unexpired one the user hasn't taken leads to a grab.
										if (redEnvlpInfo.isAllSnatched != 0) {
											ActivityNavigationUtil.toBoxRedEnvlpList(BoxImBaseActivity.this, redEnvlpInfo.lRedEnvlpId);
										} else {
											if (redEnvlpInfo.tMyInfo.isSnatched == 0 && redEnvlpInfo.isExpired == 0) {
												// 该用户尚未领取红包 可以抢
												if (redEnvlpType == 23) {
													snatchChatRedEnvelope(redEnvlpInfo.lRedEnvlpId);
												}
												// A private envelope asks the user to type its
												// secret code; a password envelope fills in the
												// password from the message and opens the keyboard.
												if (redEnvlpType == 24 && inputPanel != null && inputPanel.isVisible()) {
													inputPanel.setSendTextOrHint("请输入私密口令", false);
													inputPanel.showInputMethod();
												}
												if (redEnvlpType == 25 && inputPanel != null && msgItem != null
														&& msgItem.msgContent != null && inputPanel.isVisible()) {
													inputPanel.setSendTextOrHint(((RedEnvelopePasswordMessage) msgItem.msgContent).password, true);
													inputPanel.showInputMethod();
												}
											} else if (redEnvlpInfo.tMyInfo.isSnatched == 0 && redEnvlpInfo.isExpired != 0) {
												// 该用户尚未领取红包 但已过期
												ActivityNavigationUtil.toBoxRedEnvlpList(BoxImBaseActivity.this, redEnvlpInfo.lRedEnvlpId);
											} else if (redEnvlpInfo.tMyInfo.isSnatched != 0) {
												// 该用户已经领取红包
												ActivityNavigationUtil.toBoxRedEnvlpList(BoxImBaseActivity.this, redEnvlpInfo.lRedEnvlpId);
											}
										}
									} else {
										// Reached when the result or its per-user part is null.
										BoxToast.error("数据出错，抢红包失败");
									}
								} else if (code == ResponseCode.NETWORK_ERROR) {
									BoxToast.error(R.string.box_net_error);
								} else {
									BoxToast.error("抢红包失败");
								}
							}
						}
					}, true, CachePolicy.ONLY_NET, proGetRedEnvelopeById);
		}

		@Override
		public void onLongClick(View v, int redEnvlpType) {

		}

	};

	/**
	 * Empty hook called for normal envelopes that can still be grabbed.
	 */
	protected void snatchChatRedEnvelope(long redEnvelopeId) {

	}

	@Override
	public void onSelect(BoxMenuDialog menuDialog, MenuItem item, Object tag) {
		String contentString = null;
		final MessageItem data = (MessageItem) tag;
		// Picks the text to copy by content type: 1 text, 2 image (the local file when it exists,
		// otherwise its URL), 13 notice, 0 unknown content.
		switch (data.msgContentType) {
		case 1:
			contentString = ((TextMessage) data.msgContent).getText();
			break;
		case 2:
			contentString = ((ImageMessage) data.msgContent).getFile();
			if (TextUtils.isEmpty(contentString) || !new File(contentString).exists()) {
				contentString = ((ImageMessage) data.msgContent).getUrl();
			}
			break;
		case 13:
			contentString = ((NotifyMessage) data.msgContent).getText();
			break;
		case 0:
			contentString = ((UnknowMessage) data.msgContent).getText();
			break;
		default:
			break;
		}
		if (data != null) {
			switch (item.id) {
			case CTX_MENU_COPY:
				@SuppressWarnings("deprecation")
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// An empty result, as for content types not listed above, leaves the clipboard
				// unchanged.
				if (!TextUtils.isEmpty(contentString)) {
					clipboard.setText(contentString);
				}
				break;
			case CTX_MENU_DEL:
				BoxAlertDialog delDialog = new BoxAlertDialog(this);
				delDialog.setMessage(R.string.boxchat_confirm_delete).setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only button index 0 confirms the deletion.
						if (which == 0)
							deleteMessage(data);
					}
				});
				delDialog.show();
				break;
			}
		}
	}

	void deleteMessage(final MessageItem data) {
		// Message types 0, 1 and 2 are passed to ImClient as the chat kind; any other type deletes
		// nothing.
		switch (data.msgType) {
		case 0:
			ImClient.deleteChatMessage(0, getTargetId(), data.msgid, new ImClient.ImCallback<Boolean>() {

				@Override
				public void onCallback(Boolean value) {
					if (value) {
						// The row is dropped from memory only after storage confirms the delete.
						deleteMessageItem(data.msgid);
					} else {
						BoxToast.error("删除失败");
					}
				}
			});
			break;
		case 1:
			ImClient.deleteChatMessage(1, getTargetId(), data.msgid, new ImClient.ImCallback<Boolean>() {

				@Override
				public void onCallback(Boolean value) {
					if (value) {
						deleteMessageItem(data.msgid);
					} else {
						BoxToast.error("删除失败");
					}
				}
			});
			break;
		case 2:
			ImClient.deleteChatMessage(2, getTargetId(), data.msgid, new ImClient.ImCallback<Boolean>() {

				@Override
				public void onCallback(Boolean value) {
					if (value) {
						deleteMessageItem(data.msgid);
					} else {
						BoxToast.error("删除失败");
					}
				}
			});
			break;
		}
	}

	/**
	 * Removes at most the first row whose id matches and refreshes the adapter even when nothing
	 * matched.
	 */
	void deleteMessageItem(long msgId) {
		Iterator<MessageItem> iterator = mMessageItems.iterator();
		do {
			if (!iterator.hasNext())
				break;
			MessageItem lol = iterator.next();
			if (msgId == lol.msgid.longValue()) {
				iterator.remove();
				break;
			}
		} while (true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empty hook; a game type other than 0 or 1 reaches it with a null content.
	 */
	public void sendGameMessage(MessageContent mc) {
	}

	public abstract void sendTextMessage(String text);
	public abstract void sendImageMessage(String small);
	public abstract void sendVoiceMessage(String path, int len);
	public abstract void sendZhanjiMessage(String server, String name, int zdl);
	public abstract void sendShareLinkMessage();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler bound to the main looper so posted work can touch views.
		handler = new Handler(getMainLooper());
		metrics = new DisplayMetrics();
		progressView = new BoxProgressView(this);
		// Metrics must be filled before the dimension below is computed from them.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		CANCEL_VOICE_RECORD_RANGE = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice clip playing when the screen leaves the foreground.
		AudioManager.getInstance().stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		// Clears a static listener so the face grid no longer refers to this activity.
		BoxImFaceGridAdapter.listener = null;
		EventNotifyCenter.remove(mFriendModelCallback);
		// The adapter is null when init bailed out early.
		if(adapter != null)
			adapter.unregisteVoiceCallback();

	}

	/**
	 * Puts a page read from the database in front of the rows shown, less the ones already shown. A message
	 * left sending, which the page's load resends, may have come in before the page: the rows stand in time
	 * order, not with it after the page's newer ones.
	 */
	void addPage(List<MessageItem> page) {
		nonDuplicateMerge(mMessageItems, page);
		mMessageItems.addAll(0, page);
		// Collections.sort is stable, so rows with equal times keep the order they had after the
		// prepend.
		Collections.sort(mMessageItems, (a, b) -> Long.compare(a.time, b.time));
	}

	/**
	 * For each page row, scans every shown row for the same msgid and removes the page row on a
	 * match; two null ids count as equal, and the cost is page size times shown size.
	 */
	void nonDuplicateMerge(List<MessageItem> memory, List<MessageItem> dataBase) {
		Iterator<MessageItem> iterator = dataBase.iterator();
		while (iterator.hasNext()) {
			MessageItem dmi = iterator.next();
			boolean dup = false;

			for (int i = 0; i < mMessageItems.size(); i++) {
				MessageItem mmi = mMessageItems.get(i);
				if (mmi.msgid == null ? dmi.msgid == null : mmi.msgid.equals(dmi.msgid)) {
					dup = true;
					break;
				}
			}
			if (dup)
				iterator.remove();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Reaching the top of the list while idle loads the next older page.
			if (messageLv.getFirstVisiblePosition() == 0) {
				getLastPageMessagesFromDb(prePageTime);
			}
			MessageItem each = null;

			int top = view.getFirstVisiblePosition();
			int tail = view.getLastVisiblePosition();
			for (int i = top; i <= tail; ++i) {
				each = mMessageItems.get(i);
				if (!each.isSendByLocal) {
					int msgType = 1;
					switch (msgType) {
					case 3:
						checkVoiceMessage(this, (VoiceMessage) each.msgContent);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns a playable local path or null: the message's own file if it exists, else the cached
	 * copy named by the MD5 of the URL with ".aud". Without either, it starts a download into that
	 * cache name and returns null, so a later call finds the file there.
	 */
	public static String checkVoiceMessage(final Context activity, final VoiceMessage voiceMessage) {
		String file = voiceMessage.getFile();
		String url = voiceMessage.getUrl();
		if (file == null || !new File(file).exists()) {
			// An empty or null URL gives null with no download.
			if (url != null && url.length() > 0) {

				File voiceRootPath = LolboxFileCacheUtil.getInstance().getVoiceCacheByYyuid();
				if (voiceRootPath == null) {
					BoxToast.error("无法获取语音文件路径");
					return null;
				}
				File dest = new File(voiceRootPath, Md5.strMd5(url) + ".aud");
				if (dest.exists()) {
					file = dest.getAbsolutePath();
				} else {
					file = null;
				}
				if (file == null) {
					BoxToast.text("正在加载语音");
					// Skips a second download when one for the same URL is running.
					if (!FileDownloader.getInstance().isLoading(url)) {
						FileDownloader.getInstance().downloadFile(url, dest.getAbsolutePath(),
								new FileDownloadingListener() {

									@Override
									public void onLoadingProgressUpdate(String uri, int percent) {
									}

									@Override
									public void onLoadingFailed(String uri, String reason) {

									}

									@Override
									public void onLoadingComplete(String uri, String localPath) {

									}

									@Override
									public void onLoadingStarted(String uri) {

									}
								});
					}
				}
			} else {
				file = null;
			}
		}
		return file;
	}

	public void showCoversationOperateDialog(MessageItem item) {
		if (messageItemCm == null) {
			messageItemCm = new BoxMenuDialog(this);
		}

		boolean canCopy = false;
		boolean canSave = false;

		// Only plain text (content type 1) gets a copy entry.
		switch (item.msgContentType) {
		case 1:
			canCopy = true;
			break;
		default:
			break;

		}

		List<MenuItem> menuItems = new ArrayList<MenuItem>();

		if (canSave) {
			MenuItem menuItem = new MenuItem(CTX_MENU_SAVE, 0, getString(R.string.boxchat_context_menu_save));
			menuItems.add(menuItem);
		}

		if (canCopy) {
			MenuItem menuItem = new MenuItem(CTX_MENU_COPY, 0, getString(R.string.boxchat_context_menu_copy));
			menuItems.add(menuItem);
		}

		// Messages of type 3 offer no delete entry.
		if (item.msgType != 3) {
			MenuItem menuItem = new MenuItem(CTX_MENU_DEL, 0, getString(R.string.boxchat_context_menu_delete));
			menuItems.add(menuItem);
		}

		// The row is passed as the tag, so onSelect receives it back.
		if (menuItems.size() > 0) {
			messageItemCm.setTitle(item.user.name).setItems(menuItems, item).setOnMenuSelectListener(this);
			messageItemCm.show();
		}
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		String path = null;
		File file = new File(uri.getPath());
		if (file.isFile())
			path = file.getPath();
		else {
			if (uri.toString().indexOf("file://") == 0) {
				String tempPath = uri.toString().substring("file://".length());
				path = decodeUri(tempPath);

			} else {
				ContentResolver cr = context.getContentResolver();
				Cursor cursor = cr.query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String tempPath = cursor.getString(0);
					path = decodeUri(tempPath);
				} else
					path = null;
			}
		}
		return path;
	}

	public static String decodeUri(String uri) {
		// Decodes only strings holding '%', so "a%20b.jpg" becomes "a b.jpg" while null, empty and
		// plain paths come back unchanged.
		if (!TextUtils.isEmpty(uri) && uri.indexOf('%') != -1) {
			return Uri.decode(uri);
		}
		return uri;
	}

	CallbackHandler mFriendModelCallback = new CallbackHandler() {

		// Registered in init; each profile event is logged and forwarded to the subclass hook.
		@EventNotifyCenter.MessageHandler(message = 5)
		public void onUserInfoChange(UserProfile uinfo) {
			BoxLog.d(BoxImBaseActivity.this, uinfo.toString());
			onUserProfileChange(uinfo);
		}
	};

	protected abstract void onUserProfileChange(UserProfile uinfo);

	protected void toPickPictureActivity(String path) {
		Intent intent = new Intent(this, BoxImPickPictureActivity.class);
		intent.putExtra("extra_pic_path", path);
		// The picked picture returns through onActivityResult with request code 11.
		startActivityForResult(intent, PICK_CONVERSATION_PICTURE);
	}

	protected abstract void showTargetProfile();

	abstract long getTargetId();
}
