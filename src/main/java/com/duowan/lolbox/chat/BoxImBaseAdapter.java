/*
 * Binds a chat conversation's list of MessageItem objects to a ListView, picking one row layout
 * per message from its numeric content type and from whether the local user sent it.
 * getItemViewType and getView both resolve the row kind through getItemViewTypeEmun, so a recycled
 * row that the ListView hands back carries a holder of the class its builder expects. Each builder
 * inflates a layout once, caches its child views in a holder stored as the row tag, attaches the
 * shared listener fields, and then rebinds message data on every call. Those listeners read the
 * bound MessageItem back from view tags to open profiles, images, links, gift details and
 * red-envelope actions, and to resend, block or report. Voice rows play audio through AudioManager
 * and keep their animation in step through mVoiceServiceCallback, which the owner attaches with
 * registeVoiceCallback and detaches with unregisteVoiceCallback.
 */
package com.duowan.lolbox.chat;

import MDW.ModFollowRsp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.ImClient.ImCallback;
import com.duowan.imbox.ImClient.ImCallback2;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.gen.Comm.MsgRichTextBlock;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.imbox.message.DubiousMessage;
import com.duowan.imbox.message.GiftMessage;
import com.duowan.imbox.message.GiftNotifyMessage;
import com.duowan.imbox.message.ImageMessage;
import com.duowan.imbox.message.KaiheiMessage;
import com.duowan.imbox.message.MultiRichTextMessage;
import com.duowan.imbox.message.NotifyMessage;
import com.duowan.imbox.message.RedEnvelopeNormalMessage;
import com.duowan.imbox.message.RedEnvelopePasswordMessage;
import com.duowan.imbox.message.RedEnvelopePrivateMessage;
import com.duowan.imbox.message.RichTextMessage;
import com.duowan.imbox.message.ShareLinkMessage;
import com.duowan.imbox.message.TextMessage;
import com.duowan.imbox.message.VideoMessage;
import com.duowan.imbox.message.VoiceMessage;
import com.duowan.imbox.message.ZhanjiMessage;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BoxImBaseActivity.RedEnvlpActionListener;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.BaseHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.DubiousNotifyHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.FromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.FromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.GameDiceFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.GameDiceFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.GameMoraFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.GameMoraFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.GiftFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.GiftFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.ImageFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.ImageFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.KaiHeiFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.KaiHeiFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.NullOrNotifyHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RedEnvlpNormalFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RedEnvlpNormalFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RedEnvlpPasswordFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RedEnvlpPasswordFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RedEnvlpPrivateFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RedEnvlpPrivateFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RichTextMultipleLineHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.RichTextSingleLineHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.ShareLinkHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.TextFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.TextFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.VideoHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.VoiceFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.VoiceFromRemoteHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.ZhanJiFromMeHolder;
import com.duowan.lolbox.chat.BoxImMessageItemHolderFactory.ZhanJiFromRemoteHolder;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.StringUtils;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.BoxImGameFingerGuessingView;
import com.duowan.lolbox.view.BoxImGameShakeDiceView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.service.EventNotifyCenter.MessageHandler;
import com.ixtebex.audioengine.AudioManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxImBaseAdapter extends BaseAdapter {
	/**
	 * Row kinds the adapter can draw. getItemViewType reports a constant's ordinal and
	 * getViewTypeCount reports values().length, so the ordinals stay inside the range the ListView
	 * accepts even when constants are added or reordered. A new constant also needs a case in
	 * getItemViewTypeEmun to be produced and a case in getView to be drawn; otherwise getView
	 * sends it to the default branch and the unknown-message row.
	 */
	private enum ItemViewType {
		NULL,
		
		TEXT_LOCAL,	//本地文本
		TEXT_REMOTE,//远程文本
		IMAGE_LOCAL,//本地图片
		IMAGE_REMOTE,//远程图片
		VOICE_LOCAL,//本地语音
		VOICE_REMOTE,//远程语音
		ZHANJI_LOCAL, //本地发送战绩
		ZHANJI_REMOTE,//远程发送战绩
		KAIHEI_LOCAL,   //本地的开黑
		KAIHEI_REMOTE, //远程发送的开黑
		SHARE_LINK,//分享链接
		RICH_TEXT_SINGLE_LINE,//图文混排 单条（长条）
		RICH_TEXT_MULTIPLE_LINE, //图文混排 多条（九宫格）
		VIDEO,//网游视频
		NOTIFY,//邀请入群等通知
		
		GIFT_LOCAL,         //本地发送礼物
		GIFT_REMOTE,       //远程的礼物
		GIFT_NOTIFY,     //礼物通知
		DUBIOUS_NOTIFY, //可疑内容通知
		
		REDENVLP_PRIVATE_LOCAL, //本地的红包
		REDENVLP_PRIVATE_REMOTE, //远程的红包
		REDENVLP_PASSWORD_LOCAL, //本地的红包
		REDENVLP_PASSWORD_REMOTE, //远程的红包
		REDENVLP_NORMAL_LOCAL, //本地的广播红包
		REDENVLP_NORMAL_REMOTE, //远程的广播红包
		
		GAME_DICE_LOCAL, // 本地摇骰子
        GAME_DICE_REMOTE, // 远程摇骰子
        GAME_MORA_LOCAL, // 本地猜石头剪刀布
        GAME_MORA_REMOTE, // 远程猜石头剪刀布
	}
	/**
	 * Context for inflation, string and drawable resources and starting activities; the long-click
	 * handler works only when this is a BoxImBaseActivity.
	 */
	private Activity mActivity;
	/**
	 * The list object passed in by the caller, not a copy, so items the caller adds to it appear
	 * in the list only after notifyDataSetChanged is called.
	 */
	private List<MessageItem> mItemList;
	private BoxImFaceData faceData;
	/**
	 * Read only by mVoiceServiceCallback, which scans this list's visible child rows to stop voice
	 * animations.
	 */
	private ListView mLv;
	private LayoutInflater inflater;
	private DisplayMetrics metrics;
	/**
	 * Stays null until setRedEnvlpActionListener is called; while it is null, taps on red-envelope
	 * rows do nothing.
	 */
	private RedEnvlpActionListener redEnvlpActionListener;
	/**
	 * 65dp converted to pixels and kept clear on each side of a bubble: widthPixels minus twice
	 * this value caps text width and is the widest a voice bar can get.
	 */
	private int contentMargin;
	private int baseVoiceWidth;
	/**
	 * Pixels a voice bar grows for each unit of duration above 5, worked out once in the
	 * constructor from the screen width.
	 */
	private float voideWidthSpeed;
	
	public BoxImBaseAdapter(Activity context, List<MessageItem> msgList,
            ListView lv) {
		super();
		mActivity = context;
		mItemList = msgList;
		mLv = lv;
		inflater = LayoutInflater.from(context);
		metrics = context.getResources().getDisplayMetrics();
		faceData = BoxImFaceData.getInstance();
		// applyDimension multiplies 65 by the screen density, so on a density-3 screen both this
		// margin and baseVoiceWidth come to 195 px.
		contentMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, metrics);
		baseVoiceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, metrics);
		// Spreads the width left over after the margins and the base bar across 55 steps. Example
		// on a 1080 px, density-3 screen: (1080 - 2*195 - 195) / 55 = 495 / 55 = 9 px per unit.
		voideWidthSpeed = (metrics.widthPixels - contentMargin * 2 - baseVoiceWidth) / (59 - 4f);
    }
	
	public void setRedEnvlpActionListener(RedEnvlpActionListener redEnvlpActionListener) {
		this.redEnvlpActionListener = redEnvlpActionListener;
	}
	
	/**
	 * Voice bar width from a message duration: durations up to 5 get the base width, 60 or more
	 * get the full available width, and values in between grow linearly. With the 1080 px example:
	 * 3 gives 195, 10 gives 195 + 5*9 = 240, 59 gives 195 + 54*9 = 681, and 60 gives 1080 - 390 =
	 * 690.
	 */
	private int getVoiceViewWidth(int duration) {
		int width = 0;
		if (duration <= 5) {
			width = baseVoiceWidth;
		} else if (duration >= 60) {
			width = metrics.widthPixels - contentMargin * 2;
		} else {
			width = (int) (baseVoiceWidth + (duration - 5) * voideWidthSpeed);
		}
		return width;
	}
	
	/**
	 * 添加一项
	 * @param item
	 */
	public void addItem(MessageItem item) {
		// Creates a list of its own when none was passed in; that new list is not shared with the
		// caller.
		if(mItemList == null) {
			mItemList = new ArrayList<MessageItem>();
		}
		mItemList.add(item);
		// Triggers a redraw, which calls getView for the visible rows, including the new last one
		// when it is on screen.
		notifyDataSetChanged();

	}
	
	@Override
	public int getCount() {
		// Reads the list directly, so it expects a non-null list from the constructor or from
		// addItem.
		return mItemList.size();
	}
	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the row index, so ids move whenever messages are inserted before a row and do
		// not identify a message over time.
		return position;
	}
	/**
	 * 区分显示类型
	 */
	@Override
	public int getItemViewType(int position) {
		// The ordinal is what the ListView uses to pool recycled rows, so each builder only gets
		// back convertViews it built itself, which is why they cast getTag() without checking.
		return getItemViewTypeEmun(position).ordinal();
	}
	
	/**
	 * Maps a row to its kind from the item's msgContentType and, for types shown differently per
	 * side, its isSendByLocal flag. getView calls this again, so the two always agree for the same
	 * list contents.
	 */
	private ItemViewType getItemViewTypeEmun(int position) {
		ItemViewType viewType = ItemViewType.NULL;
		MessageItem info = mItemList.get(position);
        // Codes 7, 8, 9, 12, 13, 15 and 16 use one layout whatever the sender; codes 1, 2, 3, 5,
        // 6, 14, 23, 24, 25, 27 and 28 split into local and remote kinds; any other code falls to
        // NULL and is drawn by getUnknowView.
        switch (info.msgContentType) {
        case 9:
            viewType = ItemViewType.RICH_TEXT_MULTIPLE_LINE;
            break;
        case 8:
            viewType = ItemViewType.RICH_TEXT_SINGLE_LINE;
            break;
        case 1:
            if (info.isSendByLocal) {
                viewType = ItemViewType.TEXT_LOCAL;
            } else {
                viewType = ItemViewType.TEXT_REMOTE;
            }
            break;
        case 2:
            if (info.isSendByLocal) {
                viewType = ItemViewType.IMAGE_LOCAL;
            } else {
                viewType = ItemViewType.IMAGE_REMOTE;
            }
            break;
        case 3:
            if (info.isSendByLocal) {
                viewType = ItemViewType.VOICE_LOCAL;
            } else {
                viewType = ItemViewType.VOICE_REMOTE;
            }
            break;
        case 6:
            if (info.isSendByLocal) {
                viewType = ItemViewType.KAIHEI_LOCAL;
            } else {
                viewType = ItemViewType.KAIHEI_REMOTE;
            }
            break;
        case 5:
            if (info.isSendByLocal) {
                viewType = ItemViewType.ZHANJI_LOCAL;
            } else {
                viewType = ItemViewType.ZHANJI_REMOTE;
            }
            break;
        case 7:
            viewType = ItemViewType.SHARE_LINK;
            break;
        case 13:
            viewType = ItemViewType.NOTIFY;
            break;
        case 14:
        	if (info.isSendByLocal) {
        		viewType = ItemViewType.GIFT_LOCAL;
        	} else {
        		viewType = ItemViewType.GIFT_REMOTE;
        	}
        	break;
        case 23:
        	if (info.isSendByLocal) {
        		viewType = ItemViewType.REDENVLP_NORMAL_LOCAL;
        	} else {
        		viewType = ItemViewType.REDENVLP_NORMAL_REMOTE;
        	}
        	break;
        case 25:
        	if (info.isSendByLocal) {
        		viewType = ItemViewType.REDENVLP_PASSWORD_LOCAL;
        	} else {
        		viewType = ItemViewType.REDENVLP_PASSWORD_REMOTE;
        	}
        	break;
        case 24:
        	if (info.isSendByLocal) {
        		viewType = ItemViewType.REDENVLP_PRIVATE_LOCAL;
        	} else {
        		viewType = ItemViewType.REDENVLP_PRIVATE_REMOTE;
        	}
        	break;
        case 15:
            viewType = ItemViewType.GIFT_NOTIFY;
            break;
        case 16:
            viewType = ItemViewType.DUBIOUS_NOTIFY;
            break;
        case 12:
            viewType = ItemViewType.VIDEO;
            break;
        case 27:
            if (info.isSendByLocal) {
                viewType = ItemViewType.GAME_DICE_LOCAL;
            } else {
                viewType = ItemViewType.GAME_DICE_REMOTE;
            }
            break;
        case 28:
            if (info.isSendByLocal) {
                viewType = ItemViewType.GAME_MORA_LOCAL;
            } else {
                viewType = ItemViewType.GAME_MORA_REMOTE;
            }
            break;
        default:
            viewType = ItemViewType.NULL;        
		}
		return viewType;
	}
	
	/**
	 * Outgoing text row. As in every builder below: when convertView is null it inflates the
	 * layout, looks up the child views into a new holder, sets size limits and the shared
	 * listeners once, and stores the holder as the row tag; on reuse it only reads that holder
	 * back. The listeners can be set once because they get the current message from tags that are
	 * reset on every bind.
	 */
	private View getLocalTextView(MessageItem info, View convertView) {
		TextFromMeHolder textFromMeHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_text_from_local, null);
			textFromMeHolder = BoxImMessageItemHolderFactory.create(TextFromMeHolder.class);			
			textFromMeHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			textFromMeHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			textFromMeHolder.textContentTv = (TextView) convertView.findViewById(R.id.text_content_tv);
			// Caps the bubble so it leaves contentMargin free on both sides; longer text wraps.
			textFromMeHolder.textContentTv.setMaxWidth(metrics.widthPixels - contentMargin * 2);
			textFromMeHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			textFromMeHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			textFromMeHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			textFromMeHolder.textContentTv.setOnLongClickListener(itemLongClickListener);
			// doResendClick acts only when setBaseHolderView has put a MessageItem on this icon,
			// which it does only while the icon is visible.
			textFromMeHolder.resendIv.setOnClickListener(doResendClick);
			convertView.setTag(textFromMeHolder);
		} else {
			textFromMeHolder = (TextFromMeHolder) convertView.getTag();
		}
		// Fills in the time label, avatar and sending state shared by all outgoing rows before the
		// text itself is set.
		setBaseHolderView(textFromMeHolder, info);
		TextMessage textFromMe = (TextMessage) info.msgContent;
		//设置文本
		textFromMeHolder.textContentTv.setTag(info);
		if (null != textFromMe) {
			// The text first loses the leading marker removeSomeContent looks for and then goes
			// through the face-data filter before display.
			textFromMeHolder.textContentTv.setText(faceData.filterOnDisplayMessages(removeSomeContent(info,textFromMe.getText()), 25));
		}else {
			BoxLog.d(this, "message content object null");
		}
		return convertView;
	}
	
	/**
	 * 移除指定的内容
	 * @param text
	 * @return
	 */
	private String removeSomeContent(MessageItem item, String text) {
	    // Only strips for msgType 0 with content type 1 (text) and a text that starts with the
	    // literal "*rengong*" marker. Example: "*rengong*hello" becomes "hello"; other message
	    // types, null or empty text, and text without the marker come back unchanged.
	    if (null != item && item.msgType == 0 && item.msgContentType == 1) {
            if (!TextUtils.isEmpty(text) && text.startsWith("*rengong*")) {
                return text.substring("*rengong*".length());
            }
            
        }
	    return text;
	}
	
	private View getRemoteTextView(MessageItem info, View convertView) {
		TextFromRemoteHolder textFromRemoteHolder = null;
		if (null == convertView) {
			// Incoming text row; same as the outgoing one plus a sender name view, without the
			// progress bar or resend icon.
			convertView  =inflater.inflate(R.layout.box_im_message_item_text_from_remote, null);
			textFromRemoteHolder = BoxImMessageItemHolderFactory.create(TextFromRemoteHolder.class);
			textFromRemoteHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			textFromRemoteHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			textFromRemoteHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			textFromRemoteHolder.textContentTv = (TextView) convertView.findViewById(R.id.text_content_tv);
			textFromRemoteHolder.textContentTv.setMaxWidth(metrics.widthPixels - contentMargin * 2);
			textFromRemoteHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			textFromRemoteHolder.textContentTv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(textFromRemoteHolder);
		} else {
			textFromRemoteHolder = (TextFromRemoteHolder) convertView.getTag();
		}
		setBaseHolderView(textFromRemoteHolder, info);
		//设置文本
		TextMessage textFromRemote = (TextMessage) info.msgContent;
		if (null != textFromRemote) {
			textFromRemoteHolder.textContentTv.setText(faceData.filterOnDisplayMessages(removeSomeContent(info,textFromRemote.getText()), 25));
		}
		// Set even when the content is null, so a long press still finds this message rather than
		// an earlier one from a recycled row.
		textFromRemoteHolder.textContentTv.setTag(info);
		return convertView;
	}
	
	/**
	 * Outgoing image row: shows the picture at a fixed size and opens a full view on tap through
	 * itemClickListener.
	 */
	private View getLocalImageView(MessageItem info, View convertView) {
		ImageFromMeHolder imageFromMeHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_image_from_local, null);
			imageFromMeHolder = BoxImMessageItemHolderFactory.create(ImageFromMeHolder.class);
			imageFromMeHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			imageFromMeHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			imageFromMeHolder.imageContentIv = (ImageView) convertView.findViewById(R.id.image_content_iv);
			imageFromMeHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			imageFromMeHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			imageFromMeHolder.imageContentIv.setOnClickListener(itemClickListener);
			imageFromMeHolder.imageContentIv.setOnLongClickListener(itemLongClickListener);
			imageFromMeHolder.resendIv.setOnClickListener(doResendClick);
			imageFromMeHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			convertView.setTag(imageFromMeHolder);
		} else {
			imageFromMeHolder = (ImageFromMeHolder) convertView.getTag();
		}
		setBaseHolderView(imageFromMeHolder, info);
		ImageMessage imgMsgFromMe = (ImageMessage) info.msgContent;
		if (null != imgMsgFromMe) {
			// Stored under the R.id.image_content_iv key rather than as the plain tag, which is
			// why itemClickListener and itemLongClickListener check both getTag() and
			// getTag(R.id.image_content_iv).
			imageFromMeHolder.imageContentIv.setTag(R.id.image_content_iv, info);
			// Prefers a local file that still exists on disk, then the remote URL, then a
			// placeholder. Example: a sent image whose local file was deleted is loaded from its
			// URL if the message has one.
			if (null != imgMsgFromMe.getFile() && new File(imgMsgFromMe.getFile()).exists()) {
				// Both local and remote images are requested at 200 by 200 through GlideUtil.
				GlideUtil.displayTempImageWithFixedWH(Glide.with(mActivity).load(imgMsgFromMe.getFile()), imageFromMeHolder.imageContentIv, 200, 200);	
			} else if (null != imgMsgFromMe.getUrl()) {
				GlideUtil.displayTempImageWithFixedWH(Glide.with(mActivity).load(imgMsgFromMe.getUrl()), imageFromMeHolder.imageContentIv, 200, 200);
			} else {
				imageFromMeHolder.imageContentIv.setImageResource(R.drawable.loading_img);
			}
		}
		return convertView;
	}
	
	/**
	 * Incoming image row; same binding rules as the outgoing one, plus the sender name.
	 */
	private View getRemoteImageView(MessageItem info, View convertView) {
		ImageFromRemoteHolder imageFromRemoteHolder =null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_image_from_remote, null);
			imageFromRemoteHolder = BoxImMessageItemHolderFactory.create(ImageFromRemoteHolder.class);
			imageFromRemoteHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			imageFromRemoteHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			imageFromRemoteHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			imageFromRemoteHolder.imageContentIv = (ImageView) convertView.findViewById(R.id.image_content_iv);
			imageFromRemoteHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			imageFromRemoteHolder.imageContentIv.setOnClickListener(itemClickListener);
			imageFromRemoteHolder.imageContentIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(imageFromRemoteHolder);
		} else {
			imageFromRemoteHolder = (ImageFromRemoteHolder) convertView.getTag();
		}
		setBaseHolderView(imageFromRemoteHolder, info);
		ImageMessage imgMsgFromRemote = (ImageMessage) info.msgContent;
		if (null != imgMsgFromRemote) {
			imageFromRemoteHolder.imageContentIv.setTag(R.id.image_content_iv, info);
			if (null != imgMsgFromRemote.getFile() && new File(imgMsgFromRemote.getFile()).exists()) {
				GlideUtil.displayTempImageWithFixedWH(Glide.with(mActivity).load(imgMsgFromRemote.getFile()), imageFromRemoteHolder.imageContentIv, 200, 200);	
			} else if (null != imgMsgFromRemote.getUrl()) {
				GlideUtil.displayTempImageWithFixedWH(Glide.with(mActivity).load(imgMsgFromRemote.getUrl()), imageFromRemoteHolder.imageContentIv, 200, 200);
			} else {
				imageFromRemoteHolder.imageContentIv.setImageResource(R.drawable.loading_img);
			}
		}
		return convertView;
	}
	
	/**
	 * Outgoing voice row: a text view showing the duration, sized by duration, with a frame
	 * animation drawable that runs while this message's audio plays.
	 */
	private View getLocalVoiceView(MessageItem info, View convertView) {
		VoiceFromMeHolder voiceFromMeHolder =null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_voice_from_local, null);
			voiceFromMeHolder = BoxImMessageItemHolderFactory.create(VoiceFromMeHolder.class);
			voiceFromMeHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			voiceFromMeHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			voiceFromMeHolder.voiceContentTv = (TextView) convertView.findViewById(R.id.voice_content_tv);
			voiceFromMeHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			voiceFromMeHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			voiceFromMeHolder.voiceContentTv.setOnClickListener(onVoiceMessageClick);
			voiceFromMeHolder.voiceContentTv.setOnLongClickListener(itemLongClickListener);
			voiceFromMeHolder.resendIv.setOnClickListener(doResendClick);
			voiceFromMeHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			convertView.setTag(voiceFromMeHolder);
		} else {
			voiceFromMeHolder = (VoiceFromMeHolder) convertView.getTag();
		}
		setBaseHolderView(voiceFromMeHolder, info);
		VoiceMessage voiceFromMe = (VoiceMessage) info.msgContent;
		// Voice rows are tagged with a Pair of unread-dot view and message; outgoing rows have no
		// dot, so the first element is null. onVoiceMessageClick and itemLongClickListener unpack
		// this pair.
		android.util.Pair<View, MessageItem> pair = new Pair<View, MessageItem>(null, info);
		voiceFromMeHolder.voiceContentTv.setTag(pair);
		if (null != voiceFromMe) {
			// Displays the duration with a '' suffix, e.g. 12 shows as 12'', and a bar 195 + 7*9 =
			// 258 px wide in the 1080 px example.
			voiceFromMeHolder.voiceContentTv.setText(voiceFromMe.getDuration() + "''");
			voiceFromMeHolder.voiceContentTv.setWidth(getVoiceViewWidth(voiceFromMe.getDuration()));
			// Resolves the playable file path; a null path leaves the animation as it is.
			String audioFile = BoxImBaseActivity.checkVoiceMessage(mActivity, voiceFromMe);
			// Outgoing layouts put the animation in the right-hand compound drawable (index 2);
			// incoming ones use the left (index 0).
			AnimationDrawable anim = (AnimationDrawable) voiceFromMeHolder.voiceContentTv.getCompoundDrawables()[2];
			if (anim == null || audioFile == null) {
				//do nothing
			} else if (AudioManager.getInstance().isPlaying(audioFile)) {
				anim.start();
			} else {
				// A recycled row may still be animating for a different message; it is reset to
				// the first frame and stopped.
				if(anim.isRunning()) {
					anim.selectDrawable(0);
					anim.stop();
				}
			}
		} else {
			// Without content the tag is cleared, so a tap only logs and a long press finds no
			// message.
			voiceFromMeHolder.voiceContentTv.setTag(null);
			voiceFromMeHolder.voiceContentTv.setText("");
		}
		return convertView;
	}
	
	/**
	 * Incoming voice row; adds a dot that marks the message as not yet listened to.
	 */
	private View getRemoteVoiceView(MessageItem info, View convertView) {
		VoiceFromRemoteHolder voiceFromRemoteHolder = null;
		if (null == convertView) {
			convertView  =inflater.inflate(R.layout.box_im_message_item_voice_from_remote, null);
			voiceFromRemoteHolder = BoxImMessageItemHolderFactory.create(VoiceFromRemoteHolder.class);
			voiceFromRemoteHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			voiceFromRemoteHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			voiceFromRemoteHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			voiceFromRemoteHolder.voiceContentTv = (TextView) convertView.findViewById(R.id.voice_content_tv);
			voiceFromRemoteHolder.dotV = convertView.findViewById(R.id.dot);
			voiceFromRemoteHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			voiceFromRemoteHolder.voiceContentTv.setOnClickListener(onVoiceMessageClick);
			voiceFromRemoteHolder.voiceContentTv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(voiceFromRemoteHolder);
		} else {
			voiceFromRemoteHolder = (VoiceFromRemoteHolder) convertView.getTag();
		}
		setBaseHolderView(voiceFromRemoteHolder, info);
		VoiceMessage voiceFromRemote = (VoiceMessage) info.msgContent;
		// Carries the dot view in the pair so the read callback in onVoiceMessageClick can hide it
		// directly.
		Pair<View, MessageItem> pair = new Pair<View, MessageItem>(voiceFromRemoteHolder.dotV, info);
		voiceFromRemoteHolder.voiceContentTv.setTag(pair);
		if (null != voiceFromRemote) {
			voiceFromRemoteHolder.voiceContentTv.setText(voiceFromRemote.getDuration() + "''");
			voiceFromRemoteHolder.voiceContentTv.setWidth(getVoiceViewWidth(voiceFromRemote.getDuration()));
			String audioFile = BoxImBaseActivity.checkVoiceMessage(mActivity, voiceFromRemote);
			AnimationDrawable anim = (AnimationDrawable) voiceFromRemoteHolder.voiceContentTv.getCompoundDrawables()[0];
			if (anim == null || audioFile == null) {
				//do nothing
			} else if (AudioManager.getInstance().isPlaying(audioFile)) {
				//do nothing
			} else {
				if(anim.isRunning()) {
					anim.selectDrawable(0);
					anim.stop();
				}
			}
		} else {
			voiceFromRemoteHolder.voiceContentTv.setTag(null);
			voiceFromRemoteHolder.voiceContentTv.setText("");
		}
		
		//已读置未读点的显隐
		voiceFromRemoteHolder.dotV.setVisibility(View.GONE);
		if (info.state != 5) {
			voiceFromRemoteHolder.dotV.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
    /**
     * Outgoing zhanji row; tapping it opens the linked page through OnZhanjiClickListener.
     */
    private View getLocalZhanjiView(MessageItem info, View convertView) {
        ZhanJiFromMeHolder zhanJiFromMeHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_zhanji_from_local, null);
            zhanJiFromMeHolder = BoxImMessageItemHolderFactory.create(ZhanJiFromMeHolder.class);
            zhanJiFromMeHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            zhanJiFromMeHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            zhanJiFromMeHolder.zhanjiContentTv = (TextView) convertView.findViewById(R.id.zhanji_content_tv);
            zhanJiFromMeHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
            zhanJiFromMeHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
            zhanJiFromMeHolder.zhanjiContentTv.setOnClickListener(OnZhanjiClickListener);
            zhanJiFromMeHolder.zhanjiContentTv.setOnLongClickListener(itemLongClickListener);
            zhanJiFromMeHolder.resendIv.setOnClickListener(doResendClick);
            zhanJiFromMeHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            convertView.setTag(zhanJiFromMeHolder);
        } else {
            zhanJiFromMeHolder = (ZhanJiFromMeHolder) convertView.getTag();
        }
        setBaseHolderView(zhanJiFromMeHolder, info);
        if (null != info.msgContent) {
            // Fills the boxchat_zhanji_content format string with the message's getZdl value
            // turned into text.
            zhanJiFromMeHolder.zhanjiContentTv.setText(String.format(mActivity.getString(R.string.boxchat_zhanji_content), String.valueOf(((ZhanjiMessage)info.msgContent).getZdl())));
            zhanJiFromMeHolder.zhanjiContentTv.setTag(info);
        }
         
        return convertView;
    }
	
    /**
     * Incoming zhanji row; same text and tap behaviour as the outgoing row, plus the sender name.
     */
    private View getRemoteZhanjiView(MessageItem info, View convertView) {
        ZhanJiFromRemoteHolder zhanJiFromRemoteHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_zhanji_from_remote, null);
            zhanJiFromRemoteHolder = BoxImMessageItemHolderFactory.create(ZhanJiFromRemoteHolder.class);
            zhanJiFromRemoteHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            zhanJiFromRemoteHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            zhanJiFromRemoteHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
            zhanJiFromRemoteHolder.zhanjiContentTv = (TextView) convertView.findViewById(R.id.zhanji_content_tv);
            zhanJiFromRemoteHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            zhanJiFromRemoteHolder.zhanjiContentTv.setOnClickListener(OnZhanjiClickListener);
            zhanJiFromRemoteHolder.zhanjiContentTv.setOnLongClickListener(itemLongClickListener);
            convertView.setTag(zhanJiFromRemoteHolder);
        } else {
            zhanJiFromRemoteHolder = (ZhanJiFromRemoteHolder) convertView.getTag();
        }
        setBaseHolderView(zhanJiFromRemoteHolder, info);
        // 设置显示
        if (null != info.msgContent) {
            zhanJiFromRemoteHolder.zhanjiContentTv.setText(String.format(mActivity.getString(R.string.boxchat_zhanji_content), String.valueOf(((ZhanjiMessage)info.msgContent).getZdl())));
            zhanJiFromRemoteHolder.zhanjiContentTv.setTag(info);
        }
        return convertView;
		
	}
	
    /**
     * Outgoing kaihei row showing the message text and its time; its holder is made with new
     * rather than through BoxImMessageItemHolderFactory.
     */
    private View getLocalKaiheiView(MessageItem info, View convertView) {
        KaiHeiFromMeHolder kaiHeiFromMeHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_kaihei_from_local, null);
            kaiHeiFromMeHolder = new KaiHeiFromMeHolder();
            kaiHeiFromMeHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            kaiHeiFromMeHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.icon_iv);
            kaiHeiFromMeHolder.kaiHeiMsgLl = (LinearLayout) convertView.findViewById(R.id.kaihei_msg_ll);
            kaiHeiFromMeHolder.kaiheiContentTv = (TextView) convertView.findViewById(R.id.kaihei_content_tv);
            kaiHeiFromMeHolder.kaiHeiIconIv = (ImageView) convertView.findViewById(R.id.kaihei_icon_iv);
            kaiHeiFromMeHolder.kaiHeiTimeTv = (TextView) convertView.findViewById(R.id.kaihei_time_tv);
            kaiHeiFromMeHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
            kaiHeiFromMeHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
            kaiHeiFromMeHolder.kaiHeiMsgLl.setOnLongClickListener(itemLongClickListener);
            kaiHeiFromMeHolder.resendIv.setOnClickListener(doResendClick);
            convertView.setTag(kaiHeiFromMeHolder);
        } else {
            kaiHeiFromMeHolder = (KaiHeiFromMeHolder) convertView.getTag();
        }
        setBaseHolderView(kaiHeiFromMeHolder, info);
        
        //设置显示
        if (null != info.msgContent) {
            kaiHeiFromMeHolder.kaiheiContentTv.setText(((KaiheiMessage)info.msgContent).getText());
            // The kaihei time is formatted by TimeUtil.kaiheiTimeFormat, separate from the row's
            // own time label.
            kaiHeiFromMeHolder.kaiHeiTimeTv.setText(TimeUtil.kaiheiTimeFormat(((KaiheiMessage)info.msgContent).getTime()));
        }
        // The tag is set outside the null check, so long press always finds the current message.
        kaiHeiFromMeHolder.kaiHeiMsgLl.setTag(info);
        return convertView;
    }
	
    /**
     * Incoming kaihei row; same fields as the outgoing one plus sender name and an avatar click.
     */
    private View getRemoteKaiheiView(MessageItem info, View convertView) {
        KaiHeiFromRemoteHolder kaiHeiFromRemoteHolder =null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_kaihei_from_remote, null);
            kaiHeiFromRemoteHolder = new KaiHeiFromRemoteHolder();
            kaiHeiFromRemoteHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            kaiHeiFromRemoteHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            kaiHeiFromRemoteHolder.kaiHeiMsgLl = (LinearLayout) convertView.findViewById(R.id.kaihei_msg_ll);
            kaiHeiFromRemoteHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
            kaiHeiFromRemoteHolder.kaiHeiContentTv = (TextView) convertView.findViewById(R.id.kaihei_content_tv);
            kaiHeiFromRemoteHolder.kaiHeiIconIv = (ImageView) convertView.findViewById(R.id.kaihei_icon_iv);
            kaiHeiFromRemoteHolder.kaiHeiTimeTv = (TextView) convertView.findViewById(R.id.kaihei_time_tv);
            kaiHeiFromRemoteHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            kaiHeiFromRemoteHolder.kaiHeiMsgLl.setOnLongClickListener(itemLongClickListener);
            convertView.setTag(kaiHeiFromRemoteHolder);
        } else {
            kaiHeiFromRemoteHolder = (KaiHeiFromRemoteHolder) convertView.getTag();
        }
        setBaseHolderView(kaiHeiFromRemoteHolder, info);
        //设置显示
        if (null != info.msgContent) {
            kaiHeiFromRemoteHolder.kaiHeiContentTv.setText(((KaiheiMessage)info.msgContent).getText());
            kaiHeiFromRemoteHolder.kaiHeiTimeTv.setText(TimeUtil.kaiheiTimeFormat(((KaiheiMessage)info.msgContent).getTime()));
        }
        kaiHeiFromRemoteHolder.kaiHeiMsgLl.setTag(info);
        return convertView;
    }
	
    /**
     * Multi-entry rich-text row: the first block is drawn as a large headline with image, and
     * every further block is inflated as a smaller entry below it; each entry opens its own URL on
     * tap.
     */
    private View getRichTextMultiLineView(final MessageItem info, View convertView, ViewGroup parent) {
        RichTextMultipleLineHolder richTextMultipleLineHolder = null;
        // Also rebuilds when the tag is not this holder, because an empty block list makes this
        // method return a bare View with no tag, and the ListView can later hand that view back
        // for this row type.
        if (null == convertView || !(convertView.getTag() instanceof RichTextMultipleLineHolder)) {
            convertView = inflater.inflate(R.layout.box_im_message_item_news_multiple, null);
            richTextMultipleLineHolder = BoxImMessageItemHolderFactory.create(RichTextMultipleLineHolder.class);
            richTextMultipleLineHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            richTextMultipleLineHolder.multiNewsAllLl = (LinearLayout) convertView.findViewById(R.id.multi_news_all_ll);
            richTextMultipleLineHolder.multiNewsFirstOneRl = (RelativeLayout) convertView.findViewById(R.id.multi_news_first_one_rl);
            richTextMultipleLineHolder.multiNewsFirstOneTitleTv = (TextView) convertView.findViewById(R.id.multi_news_first_one_title_tv);
            richTextMultipleLineHolder.multiNewsFirstOneIv = (ImageView) convertView.findViewById(R.id.multi_news_first_one_iv);
            richTextMultipleLineHolder.multiNewsLeftOneLl = (LinearLayout) convertView.findViewById(R.id.multi_news_left_ll);
            richTextMultipleLineHolder.multiNewsFirstOneRl.setOnLongClickListener(itemLongClickListener);
            convertView.setTag(richTextMultipleLineHolder);
        } else {
            richTextMultipleLineHolder = (RichTextMultipleLineHolder) convertView.getTag();
        }
        // This row has no avatar or sender, so the time label is handled here instead of in
        // setBaseHolderView.
        if (info.isShowTime) {
            richTextMultipleLineHolder.mMsgTimeTv.setText(info.sTime);
            richTextMultipleLineHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
        } else {
            richTextMultipleLineHolder.mMsgTimeTv.setVisibility(View.GONE);
        }
        MultiRichTextMessage multi = (MultiRichTextMessage) info.msgContent;
        if (null != multi) {
            List<MsgRichTextBlock> news = ((MultiRichTextMessage)info.msgContent).getRichTexts();
            if (null != news && news.size() > 0) {
                // Block 0 fills the large headline area; its image is loaded only when it has an
                // icon URL.
                final MsgRichTextBlock first = news.get(0);
                if (null != first) {
                    if (null != first.sIconUrl) {
                        DWImageloader.getInstance().displayImage(first.sIconUrl, richTextMultipleLineHolder.multiNewsFirstOneIv);
                    }
                    richTextMultipleLineHolder.multiNewsFirstOneTitleTv.setText(first.sTitle);
                    // A new listener is attached on each bind because it must capture the current
                    // first block's title and URL.
                    richTextMultipleLineHolder.multiNewsFirstOneRl.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            gotoNewsDetailed(first.sTitle, first.sUrl);
                        }
                    });
                    richTextMultipleLineHolder.multiNewsFirstOneRl.setTag(info);
                }
                
                // Clears entries added by an earlier bind of this recycled row; without it entries
                // would pile up on every rebind.
                richTextMultipleLineHolder.multiNewsLeftOneLl.removeAllViews();
                // Starts at 1 because block 0 is the headline. Example with 3 blocks: block 0 is
                // the headline, blocks 1 and 2 are inflated here, and block 2, the last, gets the
                // bottom background.
                for (int i = 1; i < news.size(); i++) {
                    final MsgRichTextBlock item = news.get(i);
                    if (null != item) {
                        
                        View newsItem = LayoutInflater.from(mActivity).inflate(
                                R.layout.push_msg_news_multiple_item, null);
                        View newsItemLayout = newsItem.findViewById(R.id.news_layout);
                        TextView newsTitle = (TextView) newsItem.findViewById(R.id.news_title);
                        ImageView newsImg = (ImageView) newsItem.findViewById(R.id.news_img);
                        DWImageloader.getInstance().displayImage(item.sIconUrl, newsImg);
                        newsTitle.setText(item.sTitle);
                        richTextMultipleLineHolder.multiNewsLeftOneLl.addView(newsItem);
                        // The last entry gets the bottom-edge background selector, all earlier
                        // ones the middle selector.
                        if (i == news.size() - 1) {
                            newsItemLayout.setBackgroundResource(R.drawable.lolbox_bottom_item_bg_selector);
                        } else {
                            newsItemLayout.setBackgroundResource(R.drawable.lolbox_middle_item_bg_selector);
                        }
                        newsItemLayout.setOnClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                gotoNewsDetailed(item.sTitle, item.sUrl);
                            }
                        });
                        newsItemLayout.setTag(info);
                        newsItemLayout.setOnLongClickListener(itemLongClickListener);
                    }
                }
            } else {
                // With a null or empty block list the row becomes an empty View with no holder.
                convertView = new View(parent.getContext());
            }
        }
        return convertView;
    }
    
	
	/**
	 * Video row, no sender side: shows icon, title and brief, and the play button opens the video
	 * URL.
	 */
	private View getVideoView(final MessageItem info, View convertView) {
		VideoHolder videoHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_video_play, null);
			videoHolder = BoxImMessageItemHolderFactory.create(VideoHolder.class);
			videoHolder.videoNewsLl = (LinearLayout) convertView.findViewById(R.id.video_news_ll);
			videoHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			videoHolder.videoNewsBriefTv = (TextView) convertView.findViewById(R.id.video_news_brief_tv);
			videoHolder.videoNewsIconIv = (ImageView) convertView.findViewById(R.id.video_news_icon_iv);
			videoHolder.videoNewsPlayIv = (ImageView) convertView.findViewById(R.id.video_news_play_iv);
			videoHolder.videoNewsTitleTv = (TextView) convertView.findViewById(R.id.video_news_title_tv);
			videoHolder.videoNewsLl.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(videoHolder);
		} else {
			videoHolder = (VideoHolder) convertView.getTag();
		}
		if (info.isShowTime) {
			videoHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
			videoHolder.mMsgTimeTv.setText(info.sTime);
		} else {
			videoHolder.mMsgTimeTv.setVisibility(View.GONE);
		}
		// Falls back to the placeholder image when there is no content or no icon URL, so a
		// recycled row never shows an earlier video's icon.
		if (null == info.msgContent || null == ((VideoMessage)info.msgContent).getIconUrl()) {
			videoHolder.videoNewsIconIv.setImageResource(R.drawable.loading_img);
		} else {
			DWImageloader.getInstance().displayImage(((VideoMessage)info.msgContent).getIconUrl(), videoHolder.videoNewsIconIv);
		}
		if (null != info.msgContent) {
			videoHolder.videoNewsBriefTv.setText(((VideoMessage)info.msgContent).getBrief());
			videoHolder.videoNewsTitleTv.setText(((VideoMessage)info.msgContent).getTitle());
		} else {
			// Clears both texts so a recycled row does not keep the previous video's title.
			videoHolder.videoNewsBriefTv.setText("");
			videoHolder.videoNewsTitleTv.setText("");
		}
		videoHolder.videoNewsPlayIv.setVisibility(View.VISIBLE);
		// Rebound every time because the listener captures this row's message.
		videoHolder.videoNewsPlayIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != info.msgContent) {
					gotoNewsDetailed(((VideoMessage)info.msgContent).getTitle(), ((VideoMessage)info.msgContent).getUrl());
				}
			}
		});
		videoHolder.videoNewsLl.setTag(info);
		return convertView;
	}
	
	/**
	 * Shared-link row with title, brief and optional icon; a tap opens the link URL.
	 */
	private View getRemoteShareLinkView(final MessageItem info, View convertView) {
		ShareLinkHolder shareLinkHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_share_link, null);
			shareLinkHolder = new ShareLinkHolder();
			shareLinkHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			shareLinkHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			shareLinkHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			shareLinkHolder.shareLinkRl = (RelativeLayout) convertView.findViewById(R.id.share_link_rl);
			shareLinkHolder.shareLinkTitleTv = (TextView) convertView.findViewById(R.id.share_link_title_tv);
			shareLinkHolder.shareLinkIconIv = (ImageView) convertView.findViewById(R.id.share_link_icon_iv);
			shareLinkHolder.shareLinkContentTv = (TextView) convertView.findViewById(R.id.share_link_content_tv);
			shareLinkHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			shareLinkHolder.shareLinkRl.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(shareLinkHolder);
		} else {
			shareLinkHolder = (ShareLinkHolder) convertView.getTag();
		}
		setBaseHolderView(shareLinkHolder, info);
		final ShareLinkMessage shareLinkMessage = (ShareLinkMessage) info.msgContent;
		if (null != shareLinkMessage) {
			shareLinkHolder.shareLinkTitleTv.setText(shareLinkMessage.getTitle());
			// The brief goes through the same face-data filter as chat text.
			shareLinkHolder.shareLinkContentTv.setText(faceData.filterOnDisplayMessages(shareLinkMessage.getBiref(), 25));
		}
		// The icon view is hidden when there is no message or no icon URL instead of showing a
		// placeholder.
		if (null == shareLinkMessage || null == shareLinkMessage.getIconUrl()) {
			shareLinkHolder.shareLinkIconIv.setVisibility(View.GONE);
		} else {
			shareLinkHolder.shareLinkIconIv.setVisibility(View.VISIBLE);
			DWImageloader.getInstance().displayImage(shareLinkMessage.getIconUrl(), shareLinkHolder.shareLinkIconIv);
		}
		shareLinkHolder.shareLinkRl.setTag(info);
		// A new listener each bind captures this row's message; with no message the tap does
		// nothing.
		shareLinkHolder.shareLinkRl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != shareLinkMessage) {
					gotoNewsDetailed(shareLinkMessage.getTitle(), shareLinkMessage.getUrl());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Single-entry rich-text row with icon, title and brief; a tap opens the entry's URL.
	 */
	private View getRichTextSingleLineView(final MessageItem info, View convertView) {
		RichTextSingleLineHolder richTextSingleLineHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_news_single, null);
			richTextSingleLineHolder = new RichTextSingleLineHolder();
			richTextSingleLineHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			richTextSingleLineHolder.singleNewsAllLl = (LinearLayout) convertView.findViewById(R.id.single_news_ll);
			richTextSingleLineHolder.singleNewsTitleTv = (TextView) convertView.findViewById(R.id.single_news_title_tv);
			richTextSingleLineHolder.singleNewsIconIv = (ImageView) convertView.findViewById(R.id.single_news_iv);
			richTextSingleLineHolder.singleNewsBreifTv = (TextView) convertView.findViewById(R.id.single_news_brief_tv);
			richTextSingleLineHolder.singleNewsAllLl.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(richTextSingleLineHolder);
		} else {
			richTextSingleLineHolder = (RichTextSingleLineHolder) convertView.getTag();
		}
		if (info.isShowTime) {
			richTextSingleLineHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
			richTextSingleLineHolder.mMsgTimeTv.setText(info.sTime);
		} else {
			richTextSingleLineHolder.mMsgTimeTv.setVisibility(View.GONE);
		}
		RichTextMessage single = (RichTextMessage) info.msgContent;
		if (null != single) {
			// The icon is only loaded when there is an icon URL; otherwise the view keeps whatever
			// it showed before.
			if (null != single.getIconUrl()) {
				DWImageloader.getInstance().displayImage(single.getIconUrl(), richTextSingleLineHolder.singleNewsIconIv);
			}
			richTextSingleLineHolder.singleNewsTitleTv.setText(single.getTitle());
			richTextSingleLineHolder.singleNewsBreifTv.setText(single.getBrief());
		}
		richTextSingleLineHolder.singleNewsAllLl.setTag(info);
		richTextSingleLineHolder.singleNewsAllLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != info.msgContent) {
					gotoNewsDetailed(((RichTextMessage)info.msgContent).getTitle(), ((RichTextMessage)info.msgContent).getUrl());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * System notice row: centered text with an optional icon chosen by the notice type.
	 */
	private View getNotifyView(final MessageItem info, View convertView) {
		NullOrNotifyHolder notifyHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_system, null);
			notifyHolder = BoxImMessageItemHolderFactory.create(NullOrNotifyHolder.class);
			notifyHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			notifyHolder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(notifyHolder);
		} else {
			notifyHolder = (NullOrNotifyHolder) convertView.getTag();
		}
		if (info.isShowTime) {
			notifyHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
			notifyHolder.mMsgTimeTv.setText(info.sTime);
		} else {
			notifyHolder.mMsgTimeTv.setVisibility(View.GONE);
		}
		if (null != info.msgContent) {
			notifyHolder.contentTv.setText(((NotifyMessage)info.msgContent).getText());
		} else {
			notifyHolder.contentTv.setText("");
		}
		// A missing message counts as notice type 0, which takes the default branch and shows no
		// icon.
		int notifyType = null == info.msgContent ? 0 : ((NotifyMessage) info.msgContent).getNotifyType();
		Drawable icon = null;
		switch (notifyType) {
		case 2:
			icon = mActivity.getResources().getDrawable(R.drawable.box_im_red_tips_icon);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			break;
		default:
			break;
		}
		// Passing null for the other types also clears an icon left on a recycled row by a type-2
		// notice.
		notifyHolder.contentTv.setCompoundDrawables(icon, null, null, null);
		return convertView;
	}
	
	/**
	 * Gift notice row: the time label and the gift notice's description text.
	 */
	private View getGiftNotifyView(final MessageItem info, View convertView) {
		NullOrNotifyHolder notifyHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_gift_notify, null);
            notifyHolder = BoxImMessageItemHolderFactory.create(NullOrNotifyHolder.class);
            notifyHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            notifyHolder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(notifyHolder);
        } else {
            notifyHolder = (NullOrNotifyHolder) convertView.getTag();
        }
        if (info.isShowTime) {
        	notifyHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
        	notifyHolder.mMsgTimeTv.setText(info.sTime);
        } else {
        	notifyHolder.mMsgTimeTv.setVisibility(View.GONE);
        }
        if (null != info.msgContent) {
            notifyHolder.contentTv.setText(((GiftNotifyMessage)info.msgContent).getDesc());
        }
        return convertView;
	}
	
	/**
	 * Suspicious-content notice row with two actions, blocking the sender and reporting them.
	 */
	private View getDubiousNotifyView(final MessageItem info, View convertView) {
        DubiousNotifyHolder dubiousNotifyHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_dubious, null);
            dubiousNotifyHolder = BoxImMessageItemHolderFactory.create(DubiousNotifyHolder.class);
            dubiousNotifyHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            dubiousNotifyHolder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            dubiousNotifyHolder.opBlackTv = (TextView) convertView.findViewById(R.id.op_black_tv);
            dubiousNotifyHolder.opInformTv = (TextView) convertView.findViewById(R.id.op_inform_tv);
            dubiousNotifyHolder.opBlackTv.setOnClickListener(opBlackClickListener);
            dubiousNotifyHolder.opInformTv.setOnClickListener(opInfromClickListener);
            convertView.setTag(dubiousNotifyHolder);
        } else {
            dubiousNotifyHolder = (DubiousNotifyHolder) convertView.getTag();
        }
        if (info.isShowTime) {
            dubiousNotifyHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
            dubiousNotifyHolder.mMsgTimeTv.setText(info.sTime);
        } else {
            dubiousNotifyHolder.mMsgTimeTv.setVisibility(View.GONE);
        }
        if (null != info.msgContent) {
            dubiousNotifyHolder.contentTv.setText(((DubiousMessage)info.msgContent).getText());
        }
        // Both action buttons read the message from their tag to find the user to block or report.
        dubiousNotifyHolder.opBlackTv.setTag(info);
        dubiousNotifyHolder.opInformTv.setTag(info);
        return convertView;
    }
	
	/**
	 * Fallback row for content types the adapter does not know.
	 */
	private View getUnknowView(final MessageItem info, View convertView) {
        NullOrNotifyHolder nullHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_system, null);
            nullHolder = BoxImMessageItemHolderFactory.create(NullOrNotifyHolder.class);
            nullHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            nullHolder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(nullHolder);
        } else {
            nullHolder = (NullOrNotifyHolder) convertView.getTag();
        }
        if (info.isShowTime) {
        	nullHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
        	nullHolder.mMsgTimeTv.setText(info.sTime);
        } else {
        	nullHolder.mMsgTimeTv.setVisibility(View.GONE);
        }
        // Shows the first element of the content's getContent() pair when it is non-empty;
        // otherwise a fixed prompt asking the user to upgrade.
        if (null == info.msgContent || null == info.msgContent.getContent() || TextUtils.isEmpty(info.msgContent.getContent().first)) {
            nullHolder.contentTv.setText("不支持该消息类型显示，请升级");
        } else {
            nullHolder.contentTv.setText(info.msgContent.getContent().first);
        }
        return convertView;
    }
	
	/**
	 * Outgoing gift row: gift name and count, icon, closeness and charm gains, an optional ticket
	 * line and an optional postscript.
	 */
	private View getLocalGiftView(MessageItem info, View convertView) {
		GiftFromMeHolder viewHolder= null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_gift_from_local, null);
			viewHolder = BoxImMessageItemHolderFactory.create(GiftFromMeHolder.class);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			viewHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			
			viewHolder.giftTitleTv = (TextView) convertView.findViewById(R.id.gift_title_tv);
            viewHolder.giftIconIv = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
            viewHolder.giftClosnessTv  = (TextView) convertView.findViewById(R.id.gift_closness_tv);
            viewHolder.giftCharmTv  = (TextView) convertView.findViewById(R.id.gift_charm_tv);
            viewHolder.giftTicketTv = (TextView) convertView.findViewById(R.id.gift_ticket_tv);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.giftPostscript  = (TextView) convertView.findViewById(R.id.gift_postscript);
            viewHolder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.gift_rl);
            
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.giftLayout.setOnLongClickListener(itemLongClickListener);
			viewHolder.resendIv.setOnClickListener(doResendClick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftFromMeHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		GiftMessage giftMessage = (GiftMessage) info.msgContent;
		if (null != giftMessage) {
		    // Title is the name, " x" and the count; e.g. name Rose with count 3 shows "Rose x3".
		    viewHolder.giftTitleTv.setText(giftMessage.getGiftName() + " x" + giftMessage.getGiftCount());
		    DWImageloader.getInstance().displayImage(giftMessage.getGiftIcon(), viewHolder.giftIconIv);
		    viewHolder.giftClosnessTv.setText("亲密度+" + giftMessage.getAddCloseness());
		    viewHolder.giftCharmTv.setText("TA的魅力+" + giftMessage.getAddCharm());
		    // The ticket line only appears when the added amount is above zero.
		    if (giftMessage.getAddHeziTicket() > 0) {
	            viewHolder.giftTicketTv.setText("TA的饭盒劵+" + giftMessage.getAddHeziTicket());
	            viewHolder.giftTicketTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.giftTicketTv.setVisibility(View.GONE);
            }
		    // The divider line and the postscript are shown or hidden together, depending on
		    // whether there is postscript text.
		    if (TextUtils.isEmpty(giftMessage.getPostscript())) {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.giftPostscript.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.giftPostscript.setVisibility(View.VISIBLE);
                viewHolder.giftPostscript.setText(giftMessage.getPostscript());
            }
		} else {
			BoxLog.d(this, "message content object null");
		}
		// Set even when the content is null, so long press finds the current message.
		viewHolder.giftLayout.setTag(info);
		return convertView;
	}
	
	/**
	 * Incoming gift row; unlike the outgoing row its gift area also opens the gift detail screen
	 * on tap.
	 */
	private View getRemoteGiftView(MessageItem info, View convertView) {
        GiftFromRemoteHolder viewHolder= null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_gift_from_remote, null);
            viewHolder = BoxImMessageItemHolderFactory.create(GiftFromRemoteHolder.class);
            viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            viewHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
            
            viewHolder.giftTitleTv = (TextView) convertView.findViewById(R.id.gift_title_tv);
            viewHolder.giftIconIv = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
            viewHolder.giftClosnessTv  = (TextView) convertView.findViewById(R.id.gift_closness_tv);
            viewHolder.giftCharmTv  = (TextView) convertView.findViewById(R.id.gift_charm_tv);
            viewHolder.giftTicketTv = (TextView) convertView.findViewById(R.id.gift_ticket_tv);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.giftPostscript  = (TextView) convertView.findViewById(R.id.gift_postscript);
            viewHolder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.gift_rl);
            
            viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            viewHolder.giftLayout.setOnLongClickListener(itemLongClickListener);
            // itemClickListener handles content type 14 by opening BoxImGiftDetailActivity for
            // this message's id.
            viewHolder.giftLayout.setOnClickListener(itemClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftFromRemoteHolder) convertView.getTag();
        }
        setBaseHolderView(viewHolder, info);
        GiftMessage giftMessage = (GiftMessage) info.msgContent;
        if (null != giftMessage) {
            viewHolder.giftTitleTv.setText(giftMessage.getGiftName() + " x" + giftMessage.getGiftCount());
            DWImageloader.getInstance().displayImage(giftMessage.getGiftIcon(), viewHolder.giftIconIv);
            viewHolder.giftClosnessTv.setText("亲密度+" + giftMessage.getAddCloseness());
            // The incoming labels have no "TA的" prefix, unlike the outgoing row.
            viewHolder.giftCharmTv.setText("魅力+" + giftMessage.getAddCharm());
            if (giftMessage.getAddHeziTicket() > 0) {
                viewHolder.giftTicketTv.setText("饭盒劵+" + giftMessage.getAddHeziTicket());
                viewHolder.giftTicketTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.giftTicketTv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(giftMessage.getPostscript())) {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.giftPostscript.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.giftPostscript.setVisibility(View.VISIBLE);
                viewHolder.giftPostscript.setText(giftMessage.getPostscript());
            }
        } else {
            BoxLog.d(this, "message content object null");
        }
        viewHolder.giftLayout.setTag(info);
        return convertView;
    }
	
	/**
	 * Incoming normal red-envelope row: the description plus a background image that comes from
	 * server-supplied resources.
	 */
	private View getRemoteRedEnvlpNormalView(MessageItem info, View convertView) {
		RedEnvlpNormalFromRemoteHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_redenvlp_normal_from_remote, null);
			viewHolder = BoxImMessageItemHolderFactory.create(RedEnvlpNormalFromRemoteHolder.class);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			viewHolder.redEnvlpBgIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_normal_bg_iv);
			viewHolder.redEnvlpWordsTv = (TextView) convertView.findViewById(R.id.box_red_envlp_normal_pw_tv);
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.redEnvlpBgIv.setOnClickListener(itemClickListener);
			viewHolder.redEnvlpBgIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RedEnvlpNormalFromRemoteHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		RedEnvelopeNormalMessage message = (RedEnvelopeNormalMessage) info.msgContent;
		if (null != message) {
			// The tap and long-press handlers find the message through this tag; itemClickListener
			// passes the tap on to redEnvlpActionListener with type 23.
			viewHolder.redEnvlpBgIv.setTag(info);
			viewHolder.redEnvlpWordsTv.setText(message.desc);
			ServerCustomResource source = ImClient.getServerCustomResource();
			// The background is only loaded when the server resource object exists and holds a
			// URL; otherwise the image view keeps what it already shows.
			if (null != source && !TextUtils.isEmpty(source.sRedEnvIMUrl)) {
				// A sender with vipLevel above 0 gets the URL rewritten by
				// StringUtils.changeVipUrl; everyone else gets the plain URL.
				if (null != info.user && info.user.vipLevel > 0) {
					DWImageloader.getInstance().displayRedEnvlpNormalBgImage(StringUtils.changeVipUrl(source.sRedEnvIMUrl), viewHolder.redEnvlpBgIv);
				} else {
					DWImageloader.getInstance().displayRedEnvlpNormalBgImage(source.sRedEnvIMUrl, viewHolder.redEnvlpBgIv);
				}
				
			}
		}
		return convertView;
	}
	
	/**
	 * Outgoing normal red-envelope row; same binding as the incoming one plus the sending progress
	 * bar and resend icon.
	 */
	private View getLocalRedEnvlpNormalView(MessageItem info, View convertView) {
		RedEnvlpNormalFromMeHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_redenvlp_normal_from_local, null);
			viewHolder = BoxImMessageItemHolderFactory.create(RedEnvlpNormalFromMeHolder.class);
			viewHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			viewHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.redEnvlpBgIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_normal_bg_iv);
			viewHolder.redEnvlpWordsTv = (TextView) convertView.findViewById(R.id.box_red_envlp_normal_pw_tv);
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.redEnvlpBgIv.setOnClickListener(itemClickListener);
			viewHolder.redEnvlpBgIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RedEnvlpNormalFromMeHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		RedEnvelopeNormalMessage message = (RedEnvelopeNormalMessage) info.msgContent;
		if (null != message) {
			viewHolder.redEnvlpBgIv.setTag(info);
			viewHolder.redEnvlpWordsTv.setText(message.desc);
			ServerCustomResource source = ImClient.getServerCustomResource();
			if (null != source && !TextUtils.isEmpty(source.sRedEnvIMUrl)) {
				if (null != info.user && info.user.vipLevel > 0) {
					DWImageloader.getInstance().displayRedEnvlpNormalBgImage(StringUtils.changeVipUrl(source.sRedEnvIMUrl), viewHolder.redEnvlpBgIv);
				} else {
					DWImageloader.getInstance().displayRedEnvlpNormalBgImage(source.sRedEnvIMUrl, viewHolder.redEnvlpBgIv);
				}
				
			}
		}
		return convertView;
	}
	
	/**
	 * Incoming private red-envelope row, using the secret background URL from the server resource.
	 */
	private View getRemoteRedEnvlpPrivateView(MessageItem info, View convertView) {
		RedEnvlpPrivateFromRemoteHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_redenvlp_private_from_remote, null);
			viewHolder = BoxImMessageItemHolderFactory.create(RedEnvlpPrivateFromRemoteHolder.class);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			viewHolder.redEnvlpBgIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_private_bg_iv);
			viewHolder.redEnvlpWordsTv = (TextView) convertView.findViewById(R.id.box_red_envlp_private_pw_tv);
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.redEnvlpBgIv.setOnClickListener(itemClickListener);
			viewHolder.redEnvlpBgIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RedEnvlpPrivateFromRemoteHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		RedEnvelopePrivateMessage message = (RedEnvelopePrivateMessage) info.msgContent;
		if (null != message) {
			viewHolder.redEnvlpBgIv.setTag(info);
			ServerCustomResource resource = ImClient.getServerCustomResource();
			if (null != resource && !TextUtils.isEmpty(resource.sRedEnvSecretUrl)) {
				if (null != info.user && info.user.vipLevel > 0) {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(StringUtils.changeVipUrl(resource.sRedEnvSecretUrl), viewHolder.redEnvlpBgIv);
				} else {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(resource.sRedEnvSecretUrl, viewHolder.redEnvlpBgIv);
				}
			}
			// Shows how long the password is, not the password: e.g. a four-character password
			// shows "4" followed by the suffix.
			viewHolder.redEnvlpWordsTv.setText(countWord(message.password) + "个字");
		}
		return convertView;
	}
	
	/**
	 * Outgoing private red-envelope row; same binding as the incoming one plus sending state.
	 */
	private View getLocalRedEnvlpPrivateView(MessageItem info, View convertView) {
		RedEnvlpPrivateFromMeHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_redenvlp_private_from_local, null);
			viewHolder = BoxImMessageItemHolderFactory.create(RedEnvlpPrivateFromMeHolder.class);
			viewHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			viewHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.redEnvlpBgIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_private_bg_iv);
			viewHolder.redEnvlpWordsTv = (TextView) convertView.findViewById(R.id.box_red_envlp_private_pw_tv);
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.redEnvlpBgIv.setOnClickListener(itemClickListener);
			viewHolder.redEnvlpBgIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RedEnvlpPrivateFromMeHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		RedEnvelopePrivateMessage message = (RedEnvelopePrivateMessage) info.msgContent;
		if (null != message) {
			viewHolder.redEnvlpBgIv.setTag(info);
			ServerCustomResource resource = ImClient.getServerCustomResource();
			if (null != resource && !TextUtils.isEmpty(resource.sRedEnvSecretUrl)) {
				if (null != info.user && info.user.vipLevel > 0) {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(StringUtils.changeVipUrl(resource.sRedEnvSecretUrl), viewHolder.redEnvlpBgIv);
				} else {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(resource.sRedEnvSecretUrl, viewHolder.redEnvlpBgIv);
				}
			}
			viewHolder.redEnvlpWordsTv.setText(countWord(message.password) + "个字");
		}
		return convertView;
	}
	
	/**
	 * Incoming password red-envelope row: background and key images from the server resource, and
	 * the password text itself.
	 */
	private View getRemoteRedEnvlpPasswordView(MessageItem info, View convertView) {
		RedEnvlpPasswordFromRemoteHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_redenvlp_password_from_remote, null);
			viewHolder = BoxImMessageItemHolderFactory.create(RedEnvlpPasswordFromRemoteHolder.class);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
			viewHolder.redEnvlpBgIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_password_bg_iv);
			viewHolder.redEnvlpWordsTv = (TextView) convertView.findViewById(R.id.box_red_envlp_password_pw_tv);
			viewHolder.redEvvlpKeyIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_password_pwkey_iv);
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.redEnvlpBgIv.setOnClickListener(itemClickListener);
			viewHolder.redEnvlpBgIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RedEnvlpPasswordFromRemoteHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		RedEnvelopePasswordMessage message = (RedEnvelopePasswordMessage) info.msgContent;
		if (null != message) {
			viewHolder.redEnvlpBgIv.setTag(info);
			ServerCustomResource resource = ImClient.getServerCustomResource();
			// Only the background URL is checked; the key image URL is passed to the loader as it
			// stands.
			if (null != resource && !TextUtils.isEmpty(resource.sRedEnvPasswordUrl)) {
				if (null != info.user && info.user.vipLevel > 0) {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(StringUtils.changeVipUrl(resource.sRedEnvPasswordUrl), viewHolder.redEnvlpBgIv);
					DWImageloader.getInstance().displayRedEnvlpKeyImage(StringUtils.changeVipUrl(resource.sRedEnvPwdKeyUrl), viewHolder.redEvvlpKeyIv);
				} else {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(resource.sRedEnvPasswordUrl, viewHolder.redEnvlpBgIv);
					DWImageloader.getInstance().displayRedEnvlpKeyImage(resource.sRedEnvPwdKeyUrl, viewHolder.redEvvlpKeyIv);
				}
			}
			// Unlike the private type, the password text itself is displayed.
			viewHolder.redEnvlpWordsTv.setText(message.password);
		}
		return convertView;
	}
	
	/**
	 * Outgoing password red-envelope row; same binding as the incoming one plus sending state.
	 */
	private View getLocalRedEnvlpPasswordView(MessageItem info, View convertView) {
		RedEnvlpPasswordFromMeHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_im_message_item_redenvlp_password_from_local, null);
			viewHolder = BoxImMessageItemHolderFactory.create(RedEnvlpPasswordFromMeHolder.class);
			viewHolder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
			viewHolder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
			viewHolder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
			viewHolder.redEnvlpBgIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_password_bg_iv);
			viewHolder.redEnvlpWordsTv = (TextView) convertView.findViewById(R.id.box_red_envlp_password_pw_tv);
			viewHolder.redEvvlpKeyIv = (ImageView) convertView.findViewById(R.id.box_red_envlp_password_pwkey_iv);
			viewHolder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
			viewHolder.redEnvlpBgIv.setOnClickListener(itemClickListener);
			viewHolder.redEnvlpBgIv.setOnLongClickListener(itemLongClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RedEnvlpPasswordFromMeHolder) convertView.getTag();
		}
		setBaseHolderView(viewHolder, info);
		RedEnvelopePasswordMessage message = (RedEnvelopePasswordMessage) info.msgContent;
		if (null != message) {
			viewHolder.redEnvlpBgIv.setTag(info);
			ServerCustomResource resource = ImClient.getServerCustomResource();
			if (null != resource && !TextUtils.isEmpty(resource.sRedEnvPasswordUrl)) {
				if (null != info.user && info.user.vipLevel > 0) {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(StringUtils.changeVipUrl(resource.sRedEnvPasswordUrl), viewHolder.redEnvlpBgIv);
					DWImageloader.getInstance().displayRedEnvlpKeyImage(StringUtils.changeVipUrl(resource.sRedEnvPwdKeyUrl), viewHolder.redEvvlpKeyIv);
				} else {
					DWImageloader.getInstance().displayRedEnvlpPasswordBgImage(resource.sRedEnvPasswordUrl, viewHolder.redEnvlpBgIv);
					DWImageloader.getInstance().displayRedEnvlpKeyImage(resource.sRedEnvPwdKeyUrl, viewHolder.redEvvlpKeyIv);
				}
			}
			viewHolder.redEnvlpWordsTv.setText(message.password);
		}
		return convertView;
	}
	
    /**
     * Outgoing dice-game row: the dice view is animated for this message by the shared
     * gameAnimationController.
     */
    private View getLocalGameDiceView(MessageItem info, View convertView) {
        GameDiceFromMeHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_game_dice_local, null);
            holder = BoxImMessageItemHolderFactory.create(GameDiceFromMeHolder.class);
            holder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            holder.gameDiceView = (BoxImGameShakeDiceView) convertView.findViewById(R.id.game_dice_view);
            holder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
            holder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
            // init runs once when the row is created, not on each rebind.
            holder.gameDiceView.init();
            
            holder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            holder.gameDiceView.setOnClickListener(itemClickListener);
            holder.gameDiceView.setOnLongClickListener(itemLongClickListener);
            holder.resendIv.setOnClickListener(doResendClick);
            convertView.setTag(holder);
        } else {
            holder = (GameDiceFromMeHolder) convertView.getTag();
        }
        setBaseHolderView(holder, info);
        // Called on every bind so the dice view, which may have been recycled from another
        // message, shows this message's state.
        gameAnimationController.diceAnimation(info, holder.gameDiceView);
        return convertView;
    }
    
    /**
     * Incoming dice-game row; it has no tap handler, only long press.
     */
    private View getRemoteGameDiceView(MessageItem info, View convertView) {
        GameDiceFromRemoteHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_game_dice_remote, null);
            holder = BoxImMessageItemHolderFactory.create(GameDiceFromRemoteHolder.class);
            holder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            holder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
            holder.gameDiceView = (BoxImGameShakeDiceView) convertView.findViewById(R.id.game_dice_view);
            holder.gameDiceView.init();
            
            holder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            holder.gameDiceView.setOnLongClickListener(itemLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (GameDiceFromRemoteHolder) convertView.getTag();
        }
        setBaseHolderView(holder, info);
        gameAnimationController.diceAnimation(info, holder.gameDiceView);
        return convertView;
    }
    
    /**
     * Outgoing mora-game row: same shape as the dice row, with the finger-guessing view driven by
     * moraAnimation.
     */
    private View getLocalGameMoraView(MessageItem info, View convertView) {
        GameMoraFromMeHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_game_mora_local, null);
            holder = BoxImMessageItemHolderFactory.create(GameMoraFromMeHolder.class);
            holder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            holder.gameMoraView = (BoxImGameFingerGuessingView) convertView.findViewById(R.id.game_mora_view);
            holder.resendIv = (ImageView) convertView.findViewById(R.id.resend_iv);
            holder.stateSpb = (SendingProgressBar) convertView.findViewById(R.id.state_spb);
            holder.gameMoraView.init();
            
            holder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            holder.gameMoraView.setOnClickListener(itemClickListener);
            holder.gameMoraView.setOnLongClickListener(itemLongClickListener);
            holder.resendIv.setOnClickListener(doResendClick);
            convertView.setTag(holder);
        } else {
            holder = (GameMoraFromMeHolder) convertView.getTag();
        }
        setBaseHolderView(holder, info);
        gameAnimationController.moraAnimation(info, holder.gameMoraView);
        return convertView;
    }
    
    /**
     * Incoming mora-game row; no tap handler, only long press.
     */
    private View getRemoteGameMoraView(MessageItem info, View convertView) {
        GameMoraFromRemoteHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.box_im_message_item_game_mora_remote, null);
            holder = BoxImMessageItemHolderFactory.create(GameMoraFromRemoteHolder.class);
            holder.mMsgTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.mMsgSenderIconView = (AvatarView) convertView.findViewById(R.id.user_icon_iv);
            holder.senderTv = (TextView) convertView.findViewById(R.id.sender_tv);
            holder.gameMoraView = (BoxImGameFingerGuessingView) convertView.findViewById(R.id.game_mora_view);
            holder.gameMoraView.init();
            
            holder.mMsgSenderIconView.setOnClickListener(iconIvClickListener);
            holder.gameMoraView.setOnLongClickListener(itemLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (GameMoraFromRemoteHolder) convertView.getTag();
        }
        setBaseHolderView(holder, info);
        gameAnimationController.moraAnimation(info, holder.gameMoraView);
        return convertView;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItem info = mItemList.get(position);
		// Writes the current index onto the item each time the row is drawn, so the stored index
		// tracks the list order as it was when last drawn.
		info.position = position;
		View view = null;
		// Uses the same mapping as getItemViewType, so convertView always comes from a builder of
		// the same kind.
		ItemViewType viewType = getItemViewTypeEmun(position);
		switch (viewType) {
		case TEXT_LOCAL:
			view = getLocalTextView(info, convertView);
			break;
		case TEXT_REMOTE:
			view = getRemoteTextView(info, convertView);
			break;
		case IMAGE_LOCAL:
			view = getLocalImageView(info,convertView);
			break;
		case IMAGE_REMOTE:
			view = getRemoteImageView(info, convertView);
			break;
		case VOICE_LOCAL:
			view = getLocalVoiceView(info, convertView);
			break;
		case VOICE_REMOTE:
			view = getRemoteVoiceView(info, convertView);
			break;
		case ZHANJI_LOCAL:
		    view = getLocalZhanjiView(info, convertView);
		    break;
		case ZHANJI_REMOTE:
		    view = getRemoteZhanjiView(info, convertView);
		    break;
		case KAIHEI_LOCAL:
		    view = getLocalKaiheiView(info, convertView);
		    break;
		case KAIHEI_REMOTE:
		    view = getRemoteKaiheiView(info, convertView);
		    break;
		case SHARE_LINK:
		    view = getRemoteShareLinkView(info, convertView);
		    break;
		case RICH_TEXT_SINGLE_LINE:
		    view = getRichTextSingleLineView(info, convertView);
		    break;
		case RICH_TEXT_MULTIPLE_LINE:
		    view = getRichTextMultiLineView(info, convertView, parent);
		    break;
		case VIDEO:
		    view = getVideoView(info, convertView);
		    break;
		case NOTIFY:
			view = getNotifyView(info, convertView);
			break;
		case GIFT_LOCAL:
			view = getLocalGiftView(info, convertView);
			break;
		case GIFT_REMOTE:
			view = getRemoteGiftView(info, convertView);
			break;
		case GIFT_NOTIFY:
		    view = getGiftNotifyView(info, convertView);
		    break;
		case DUBIOUS_NOTIFY:
		    view = getDubiousNotifyView(info, convertView);
			break;
		case REDENVLP_NORMAL_LOCAL:
			view = getLocalRedEnvlpNormalView(info, convertView);
			break;
		case REDENVLP_NORMAL_REMOTE:
			view = getRemoteRedEnvlpNormalView(info, convertView);
			break;
		case REDENVLP_PRIVATE_LOCAL:
			view = getLocalRedEnvlpPrivateView(info, convertView);
			break;
		case REDENVLP_PRIVATE_REMOTE:
			view = getRemoteRedEnvlpPrivateView(info, convertView);
			break;
		case REDENVLP_PASSWORD_LOCAL:
			view = getLocalRedEnvlpPasswordView(info, convertView);
			break;
		case REDENVLP_PASSWORD_REMOTE:
			view = getRemoteRedEnvlpPasswordView(info, convertView);
			break;
		case GAME_DICE_LOCAL:
            view = getLocalGameDiceView(info, convertView);
            break;
        case GAME_DICE_REMOTE:
            view = getRemoteGameDiceView(info, convertView);
            break;
        case GAME_MORA_LOCAL:
            view = getLocalGameMoraView(info, convertView);
            break;
        case GAME_MORA_REMOTE:
            view = getRemoteGameMoraView(info, convertView);
            break;
		// NULL and any unexpected kind both end up in the unknown-message row.
		case NULL:
		default:
		    view = getUnknowView(info, convertView);
		    break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, matching the ordinals getItemViewType returns.
		return ItemViewType.values().length;
	}
	
	/**
	 * Navigation is decided by the URL alone; the title argument is not used.
	 */
	private void gotoNewsDetailed(String title, String url) {
        ActivityNavigationUtil.toDestinationByUrl(mActivity, url);
    }
	
	/**
	 * Length of the string in UTF-16 code units, 0 for null or empty. Example: "abcd" gives 4; a
	 * character outside the Basic Multilingual Plane counts as 2.
	 */
	private int countWord(String word) {
		int length = 0;
		if (!TextUtils.isEmpty(word)) {
			length = word.length();
		}
		return length;
	}

	/**
	 * Shared binding for time label, avatar and, per side, sender name or sending state. Holders
	 * of other classes are left untouched, which is why the notice, rich-text and video builders
	 * set their own time label.
	 */
	private void setBaseHolderView(BaseHolder baseHolder, final MessageItem info) {
		// Incoming holders are tested first; an outgoing holder only reaches the second branch.
		if (baseHolder instanceof FromRemoteHolder) {
			FromRemoteHolder viewHolder = (FromRemoteHolder) baseHolder;
			if (info.isShowTime) {
				viewHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
				viewHolder.mMsgTimeTv.setText(info.sTime);
			} else {
				viewHolder.mMsgTimeTv.setVisibility(View.GONE);
			}
			// Tagging the avatar with the message lets iconIvClickListener decide whose profile to
			// open.
			viewHolder.mMsgSenderIconView.setTag(info);
			if (null != info.user) {
				viewHolder.mMsgSenderIconView.setIcon(info.user.icon, info.user.authType, info.user.authIconUrl, info.user.level, info.user.frameIconUrl);
				// The name shows only when the item asks for it and a user is attached; without a
				// name the numeric user id is shown instead.
				if (info.isShowName) {//是否显示昵称
					viewHolder.senderTv.setVisibility(View.VISIBLE);
					if (null != info.user.name) {
						viewHolder.senderTv.setText(info.user.name);
					} else {
						viewHolder.senderTv.setText(String.valueOf(info.user.id));
					}
				} else {
					viewHolder.senderTv.setVisibility(View.GONE);
				}
			} else {
				// With no user the name view is hidden and the avatar keeps what it showed before.
				viewHolder.senderTv.setVisibility(View.GONE);
			}
		} else if (baseHolder instanceof FromMeHolder) {
			FromMeHolder viewHolder = (FromMeHolder) baseHolder;
			if (info.isShowTime) {
				viewHolder.mMsgTimeTv.setVisibility(View.VISIBLE);
				viewHolder.mMsgTimeTv.setText(info.sTime);
			} else {
				viewHolder.mMsgTimeTv.setVisibility(View.GONE);
			}
			viewHolder.mMsgSenderIconView.setTag(info);
			if(null != info.user) {
				viewHolder.mMsgSenderIconView.setIcon(info.user.icon, info.user.authType, info.user.authIconUrl, info.user.level, info.user.frameIconUrl);
			}
			// Both indicators are hidden first so a recycled row cannot keep the previous
			// message's state; state 0 then shows the progress bar and state 3 the resend icon,
			// and every other state shows neither.
			viewHolder.stateSpb.setVisibility(View.GONE);
			viewHolder.resendIv.setVisibility(View.GONE);
			switch (info.state) {
			case 0:
				viewHolder.stateSpb.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.resendIv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// The resend icon only gets the message tag while visible; doResendClick ignores taps
			// on an icon without a MessageItem tag.
			if (viewHolder.resendIv.getVisibility() == View.VISIBLE) {
				viewHolder.resendIv.setTag(info);
			}
		}
	}
	
	/**
	 * Avatar tap: an outgoing message opens the local user's moment list (ImClient.getYYuid()), an
	 * incoming one opens the sender's; an incoming message with no user does nothing.
	 */
	private OnClickListener iconIvClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof MessageItem) {
			    MessageItem info = (MessageItem) v.getTag();
			    if (info.isSendByLocal) {
		            ActivityNavigationUtil.toSomeoneMomentList(mActivity, ImClient.getYYuid(), null, null);
		        } else if (null != info.user) {
			        ActivityNavigationUtil.toSomeoneMomentList(mActivity, info.user.id, null, null);
			    }
			} else {
				BoxLog.d(this, "获取基础信息失败");
			}
		}
	};
	
	/**
	 * Tap handler for images, remote gifts, red envelopes and the outgoing game views; the message
	 * comes from the plain tag or, for images, the R.id.image_content_iv keyed tag.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getTag() instanceof MessageItem || v.getTag(R.id.image_content_iv) instanceof MessageItem) {
                // Disables the view for 1000 ms so a quick double tap cannot open the same screen
                // twice.
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
                // Casts and content lookups below run inside a catch that only prints the stack
                // trace, so a bad tag or content type is logged instead of crashing the list.
                try {
                    MessageItem ci;
                    if(v.getTag() instanceof MessageItem){
                        ci = (MessageItem) v.getTag();
                    }else{
                        ci = (MessageItem) v.getTag(R.id.image_content_iv);
                    }
                    switch(ci.msgContentType){
                        case 2:
                            Intent i = new Intent(mActivity, BoxImMessageItemClickActivity.class);
                            i.putExtra("extra_message_type", ci.msgContentType);
                            // extra_image_url tells the viewer what extra_message_content holds: 0
                            // for a local file path that exists, 1 for a remote URL.
                            if (null != ((ImageMessage)ci.msgContent).getFile() && new File(((ImageMessage)ci.msgContent).getFile()).exists()) {
                                i.putExtra("extra_message_content", ((ImageMessage)ci.msgContent).getFile());
                                i.putExtra("extra_image_url", 0);
                            } else if (null != ((ImageMessage)ci.msgContent).getUrl()) {
                                i.putExtra("extra_message_content", ((ImageMessage)ci.msgContent).getUrl());
                                i.putExtra("extra_image_url", 1);
                            } else {
                                BoxToast.error("图片被删除,无法加载");
                            }
                            mActivity.startActivity(i);
                            break;
                        case 23:
                            // Each red-envelope type passes the tapped view and its content-type
                            // code (23, 25 or 24) to the activity's listener.
                            if (null != redEnvlpActionListener) {
                                redEnvlpActionListener.onClick(v, 23);
                            }
                            break;
                        case 25:
                            if (null != redEnvlpActionListener) {
                                redEnvlpActionListener.onClick(v, 25);
                            }
                            break;
                        case 24:
                            if (null != redEnvlpActionListener) {
                                redEnvlpActionListener.onClick(v, 24);
                            }
                            break;
                        case 14:
                            // Logs an analytics event, then opens the gift detail screen for this
                            // message id.
                            MobclickAgent.onEvent(mActivity, "gift_message_detail_open");
                            i = new Intent(mActivity, BoxImGiftDetailActivity.class);
                            i.putExtra("single_msg_id", ci.msgid);
                            mActivity.startActivity(i);
                            break;
                        default:
                            break;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
    };
    
    /**
     * Long press on any message area opens the conversation operation dialog in BoxImBaseActivity,
     * finding the message in a plain tag, the image key tag or a voice Pair.
     */
    public OnLongClickListener itemLongClickListener = new OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
            boolean isLongClick = false;
            // Outside BoxImBaseActivity the press is not consumed and nothing is shown.
            if (!(mActivity instanceof BoxImBaseActivity)) {
                isLongClick = false;
            } else if (v.getTag() instanceof MessageItem) {
                MessageItem info = (MessageItem) v.getTag();
                ((BoxImBaseActivity)mActivity).showCoversationOperateDialog(info);
                isLongClick = true;
            } else if (v.getTag(R.id.image_content_iv) instanceof MessageItem) {
                MessageItem info = (MessageItem) v.getTag(R.id.image_content_iv);
                ((BoxImBaseActivity)mActivity).showCoversationOperateDialog(info);
                isLongClick = true;
            } else if (v.getTag() instanceof Pair) {
                Pair<View, MessageItem> pair = (Pair<View, MessageItem>) v.getTag();
                if (pair.second instanceof MessageItem) {
                    MessageItem info = pair.second;
                    ((BoxImBaseActivity)mActivity).showCoversationOperateDialog(info);
                    // For voice rows the dialog is shown but the long press is reported as not
                    // consumed, unlike the other tag kinds.
                    isLongClick = false;
                }
            }
            return isLongClick;
        }
    };
	
	/**
	 * Block action on a suspicious-content notice: asks for confirmation, then calls
	 * UserClient.setBlack for the sender.
	 */
	private OnClickListener opBlackClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MessageItem) {
                final MessageItem info = (MessageItem) v.getTag();
                // Only single-chat messages (msgType 0) that have a user attached can be blocked.
                if (info.msgType != 0 || null == info.user) {
                    return;
                }
                BoxAlertDialog dialog = new BoxAlertDialog(mActivity).setTitle("确定要拉黑TA吗？");
                dialog.setOnClickListener(new android.content.DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only button index 0 of the dialog starts the block request.
                        if (which == 0) {
                            UserClient.setBlack(info.user.id, true, new ImCallback2<Boolean, ModFollowRsp>() {
                                @Override
                                public void onCallback(Boolean success, ModFollowRsp rsp) {
                                    if (success) {
                                        BoxToast.success("拉黑成功");
                                    } else {
                                        // On failure the server's sFailHint is shown when present,
                                        // else a generic failure text.
                                        BoxToast.error(rsp != null && !TextUtils.isEmpty(rsp.sFailHint) ? rsp.sFailHint : "拉黑失败");
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        }
    };
    
    /**
     * Report action on a suspicious-content notice; the same single-chat and user checks as
     * blocking apply before the report screen opens.
     */
    private OnClickListener opInfromClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MessageItem) {
                final MessageItem info = (MessageItem) v.getTag();
                if (info.msgType != 0 || null == info.user) {
                    return;
                }
                ActivityNavigationUtil.toReportSomeone(mActivity, info.user.id);
            }
            
        }
    };
    
    
    
    /**
     * Resend tap: the message's requestId is passed to the ImClient resend call for its chat kind.
     */
    private OnClickListener doResendClick = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MessageItem) {
                MessageItem mi = (MessageItem) v.getTag();
                // msgType 0 resends a single-chat message, 1 a group message and 3 a room message;
                // any other value does nothing.
                switch(mi.msgType){
                case 0:
                    ImClient.resendSingleMessage(mi.requestId);
                    break;
                case 1:
                    ImClient.resendGroupMessage(mi.requestId);
                    break;
                case 3:
                    ImClient.resendRoomMessage(mi.requestId);
                    break;
                }
            }
        }
    };
	
    /**
     * Voice tap: marks an incoming voice message as read, then toggles playback of its audio file
     * and starts the row animation.
     */
    public OnClickListener onVoiceMessageClick = new OnClickListener() {
        
        @Override
        public void onClick(final View v) {
            View clickedView = null;
            MessageItem mi = null;
            // The Pair tag set by the voice builders gives the unread dot (null for outgoing rows)
            // and the message.
            if(v.getTag() instanceof Pair){
                Object o1 = ((Pair<Object, Object>)v.getTag()).first;
                Object o2 = ((Pair<Object, Object>)v.getTag()).second;
                if(o1 instanceof View){
                    clickedView = (View) o1;
                }
                if(o2 instanceof MessageItem){
                    mi = (MessageItem) o2;
                }
            }
            if(mi == null){
                BoxLog.d(this, "语音点击getTag为空");
            }else{
                // Only incoming voice messages with a message id are reported as read.
                if(!mi.isSendByLocal && mi.msgContentType == 3 && mi.msgid != null){
                    final View finalClickedView = clickedView;
                    final MessageItem finalMi = mi;
                    // The callback may come later; it only acts on a true result and when a dot
                    // view exists.
                    ImClient.setChatMessageReaded(mi.msgType, mi.msgid, new ImCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean value) {
                            if(value != null && value.booleanValue() && finalClickedView != null){
                                // Writing state 5 onto the item keeps the dot hidden when
                                // getRemoteVoiceView rebinds this row later.
                                finalMi.state = 5;
                                finalClickedView.setVisibility(View.GONE);
                            }
                            
                        }
                    });
                }
                VoiceMessage vm = (VoiceMessage) mi.msgContent;
                if (null == vm) {
                    BoxLog.d(this, "voice msg is null");
                } else {
                    String fp = BoxImBaseActivity.checkVoiceMessage(mActivity, vm);
                    // Tapping the message that is playing stops it; the animation is then reset by
                    // mVoiceServiceCallback.
                    if(AudioManager.getInstance().isPlaying(fp)) {
                        AudioManager.getInstance().stop();
                    } else {
                        // Tries the right-hand drawable used by outgoing rows first, then the
                        // left-hand one used by incoming rows.
                        AnimationDrawable anim = (AnimationDrawable) ((TextView) v).getCompoundDrawables()[2];
                        if(anim == null){
                            anim = (AnimationDrawable) ((TextView) v).getCompoundDrawables()[0];
                        }
                        // Stops whatever else is playing before this file starts; the callback
                        // then resets that other row's animation.
                        AudioManager.getInstance().stop();
                        if (null != fp) {
                            AudioManager.getInstance().play(fp);
                        }
                        // The animation runs until mVoiceServiceCallback resets it or the row is
                        // rebound.
                        anim.start();
                    }
                }
            }
        }
    };
    
    /**
     * Zhanji tap: opens the message's URL in a web view titled with the label_player_detail
     * string; other content is ignored.
     */
    public OnClickListener OnZhanjiClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MessageItem) {
                MessageItem mi = (MessageItem)v.getTag();
                if (mi.msgContent instanceof ZhanjiMessage) {
                    ZhanjiMessage message = (ZhanjiMessage) mi.msgContent;
                    ActivityNavigationUtil.toWebView(mActivity, message.getUrl(), mActivity.getString(R.string.label_player_detail));
                }
            }
        }
    };
	
	/**
	 * Receives AudioManager events once registeVoiceCallback has added it to EventNotifyCenter,
	 * and resets the animation of any visible voice row playing the reported file.
	 */
	CallbackHandler mVoiceServiceCallback = new CallbackHandler() {

		// Handler for message 2; audioFile is the path compared against each visible row's
		// resolved voice file.
		@MessageHandler(message = 2)
		public void onPlayStop(int sessionId, String audioFile) {
			// Only rows currently attached to the list are scanned; rows scrolled off screen are
			// reset when getLocalVoiceView or getRemoteVoiceView rebinds them.
			for (int i = 0, count = mLv.getChildCount(); i < count; ++i) {
				View cv = mLv.getChildAt(i);
				Object tag = cv.getTag();
				if (tag instanceof VoiceFromMeHolder) {
					VoiceFromMeHolder holder = (VoiceFromMeHolder) tag;
					if (holder.voiceContentTv.getTag() instanceof Pair) {
						Object objMsg = ((Pair<Object, Object>) holder.voiceContentTv.getTag()).second;
						VoiceMessage voiceMsg = null;
						if(objMsg instanceof MessageItem){
							voiceMsg = (VoiceMessage) ((MessageItem)objMsg).msgContent;
						}else{
							// A voice row whose pair does not hold a MessageItem returns from the
							// whole handler, so rows after it are not checked.
							return;
						}
						// Paths are matched through the same checkVoiceMessage resolution used
						// when playback was started.
						if (audioFile.equals(BoxImBaseActivity.checkVoiceMessage(mActivity, voiceMsg))) {
							// Outgoing rows keep their animation in the right-hand drawable; it is
							// set back to frame 0 before stopping so the idle icon shows.
							AnimationDrawable anim = (AnimationDrawable) holder.voiceContentTv.getCompoundDrawables()[2];
							anim.selectDrawable(0);
							anim.stop();
						}
					} else {
						// A voice row whose tag is not a Pair also ends the scan.
						return;
					}
				} else if (tag instanceof VoiceFromRemoteHolder) {
					VoiceFromRemoteHolder holder = (VoiceFromRemoteHolder) tag;
					if (holder.voiceContentTv.getTag() instanceof Pair) {
						Object objMsg = ((Pair<Object, Object>) holder.voiceContentTv.getTag()).second;
						VoiceMessage voiceMsg = null;
						if(objMsg instanceof MessageItem){
							voiceMsg = (VoiceMessage) ((MessageItem)objMsg).msgContent;
						}else{
							return;
						}
						if (audioFile.equals(BoxImBaseActivity.checkVoiceMessage(mActivity, voiceMsg))) {
							// Incoming rows keep their animation in the left-hand drawable.
							AnimationDrawable anim = (AnimationDrawable) holder.voiceContentTv.getCompoundDrawables()[0];
							anim.selectDrawable(0);
							anim.stop();
						}
					} else {
						return;
					}
				}
			}
		}
	};
	
    /**
     * One controller is shared by every dice and mora row of this adapter and is called again on
     * each rebind.
     */
    private BoxImGameAnimationController gameAnimationController = new BoxImGameAnimationController();
	
	/**
	 * Removes the voice callback from EventNotifyCenter; after this, stop events no longer reset
	 * row animations.
	 */
	public void unregisteVoiceCallback() {
		EventNotifyCenter.remove(mVoiceServiceCallback);
	}
	
	/**
	 * Adds the voice callback for AudioManager events; without this call a row's animation is only
	 * reset when the row is rebound.
	 */
	public void registeVoiceCallback() {
		EventNotifyCenter.add(AudioManager.class, mVoiceServiceCallback);
	}
	
}
