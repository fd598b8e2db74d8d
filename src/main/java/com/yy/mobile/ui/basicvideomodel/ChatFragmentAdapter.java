/*
 * Backs a chat ListView from its own message list, which setChatData replaces and addChatData
 * extends from a concurrent queue before each refresh. getView binds one message into a recycled
 * row: it shows a noble emotion image, spannable text with a plain-text fallback, and a bubble
 * background for gift and flower messages. Gift and merge rows tag their TextView and store a weak
 * reference to it in the message, so onUpdateGiftDrawable and onUpdateMergeMessage can redraw a
 * row later only if it still shows that message. Whether a merge message is visible in the last
 * row is broadcast to IPublicChatBroadcastClient clients.
 */
package com.yy.mobile.ui.basicvideomodel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastClient;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChatFragmentAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * The adapter reads only this list; the queues passed in are copied into it element by element
     * and are not kept.
     */
    private List<ChannelMessage>  chatData         = new ArrayList();
    private ListView mListView;
    private WeakReference<Drawable> mMessageBg = null;
    /**
     * Top channel id seen by the last getView call; a change resets count to zero.
     */
    private long curTopsid = 0;
    /**
     * Number of message texts logged since the top channel last changed; it stops growing at 10.
     */
    private int count = 0;

    public ChatFragmentAdapter(Activity context) {
        mContext = context;
    }

    /**
     * A null queue leaves the list and the view unchanged. If copying fails partway, the error is
     * logged and the rows copied so far are kept and shown.
     */
    public void setChatData(ConcurrentLinkedQueue<ChannelMessage> data) {
        if (data != null) {
            chatData.clear();
            try {
            	 chatData.addAll(data);
            }catch (Throwable throwable) {
            	MLog.error(this, throwable);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without checking for duplicates, so a message present in two calls is listed twice.
     */
    public void addChatData(ConcurrentLinkedQueue<ChannelMessage> data) {
        if (data != null) {
        	try {
	        	chatData.addAll(data);
        	} catch (Throwable throwable) {
        		MLog.error(this, throwable);
        	}
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // An empty list yields 0 rows.
        return (chatData != null && chatData.size() > 0) ? chatData.size() : 0;
    }

    @Override
    public ChannelMessage getItem(int position) {
        // Out-of-range positions return null instead of throwing; with 5 items, position 5 or -1
        // gives null.
        return (chatData != null && chatData.size() > position && position>= 0) ? chatData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row slot rather than a particular message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        ViewHolder mViewHolder ;
        // A new row caches its views in a ViewHolder stored as the row's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            item = mInflater.inflate(R.layout.basic_live_bottom_chatkeyboard_item, null);
            mViewHolder.tvMessage = (TextView) item.findViewById(R.id.tv_chat_content);
            mViewHolder.nobleEmotion = (RecycleImageView)item.findViewById(R.id.noble_emotion);
            item.setTag(mViewHolder);
        } else {
            item = convertView;
            mViewHolder = (ViewHolder) item.getTag();
        }
        // If the position is past the end, the recycled row is returned with whatever it showed
        // before.
        if (chatData != null && chatData.size() > 0 && position < chatData.size()) {
            ChannelMessage cmData = getItem(position);
            // Rows are recycled, so the image is hidden and the tag is cleared first. A row now
            // showing a different message then fails the tag check in the update callbacks.
            mViewHolder.nobleEmotion.setVisibility(View.GONE);
            mViewHolder.tvMessage.setTag(null);
            if(ICoreManager.getCore(IAuthCore.class).isLogined()){
                if(cmData.uid == ICoreManager.getCore(IAuthCore.class).getUserId()){

                }
            }
            // For a noble emotion from a level above zero with a non-GIF URI, the image replaces
            // the text. The text is cleared so the fallback branch below empties the text
            // view. GIF URIs are only logged.
            if(cmData.channel_message_type.equals(ChannelMessage.ChannelMsgType.NOBLEEMOTION_MESSAGE_TYPE)){
                if(cmData.nobleLevel > 0) {
                    if (ImageManager.isGif(cmData.gifUri)) {
                        MLog.debug(this, "nobleEmotionMessage.gifUri==" + cmData.gifUri);
                    } else {
                        mViewHolder.nobleEmotion.setVisibility(View.VISIBLE);
                        cmData.text = "";
                        ImageManager.instance().loadImage(cmData.gifUri, mViewHolder.nobleEmotion, ImageConfig.fullImageConfig(), 0, 0);
                    }
                }
            }
            if (cmData.spannable != null) {
                try {
                	 mViewHolder.tvMessage.setText(cmData.spannable);
                	 setMessageBg(cmData, mViewHolder.tvMessage);
                     // Gift rows are tagged with the message object itself; onUpdateGiftDrawable
                     // compares the tag by identity.
                     if(cmData instanceof GiftChannelMessage){
                         mViewHolder.tvMessage.setTag(cmData);
                         cmData.spannableTarget = new WeakReference<TextView>(mViewHolder.tvMessage);
                     }else if(cmData instanceof MergeChannelMessage) {
                         mViewHolder.tvMessage.setTag(((MergeChannelMessage)cmData).uniqueId);
                         cmData.spannableTarget = new WeakReference<TextView>(mViewHolder.tvMessage);
                         // Only a merge message bound at the last position reports itself as
                         // visible.
                         if(position == getCount()-1) {
                             ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "isMergeMessageVisibleInLast", true);
                         }
                     }
				} catch (Throwable e) {
					// If the text is empty, the view keeps whatever text it had before the
					// failure.
					if (!TextUtils.isEmpty(cmData.text)) {
						mViewHolder.tvMessage.setText(cmData.text);
					}
					MLog.error(this, "getView", e);
				}
            } else {
            	if (!TextUtils.isEmpty(cmData.text)) {
            		mViewHolder.tvMessage.setText(cmData.text);
            	} else {
            		// A noble emotion shown as an image reaches here with its text cleared, so the
            		// text view is emptied.
            		mViewHolder.tvMessage.setText("");
            	}
            }
            // LinkMovementMethod makes clickable spans in the message react to taps.
            mViewHolder.tvMessage.setLongClickable(false);
            mViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            // After a channel switch, count restarts at 0, so the next 10 bound messages are
            // logged and later ones are not.
            if(curTopsid != ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid) {
            	curTopsid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
            	count = 0;
            	MLog.info(this, "channel topSid: " + curTopsid);
            } else {
            	if(count < 10) {
            		count ++;
            		MLog.info(this, "channel message: " + cmData.text);
            	}
            }
        }
        return item;
    }

    /**
     * Redraws a gift message once its drawable is ready. It does this only if the text view is
     * still alive and its tag still holds this message.
     */
    public void onUpdateGiftDrawable(GiftChannelMessage cmData) {
        MLog.info(this,"onUpdateGiftDrawable msg=" + cmData);
        // Nothing happens for a null message or one never bound to a row.
        if(cmData == null || cmData.spannableTarget == null) {
            return;
        }
        final WeakReference<TextView> textViewWeakReference = cmData.spannableTarget;
        TextView currentTextView = textViewWeakReference.get();
        if (null != currentTextView) {
            Object tag = currentTextView.getTag();
            if(tag == cmData) {
                currentTextView.setText(cmData.spannable);
            }
        }
    }

    /**
     * Redraws the merge message and broadcasts true if its row still carries its uniqueId. If the
     * view was collected or now shows another message, it broadcasts false. A null message or one
     * never bound returns without any broadcast.
     */
    public void onUpdateMergeMessage(MergeChannelMessage cmData) {
        if(cmData == null || cmData.spannableTarget == null) {
            return;
        }
        final WeakReference<TextView> textViewWeakReference = cmData.spannableTarget;
        TextView currentTextView = textViewWeakReference.get();
        if (null != currentTextView) {
            Object tag = currentTextView.getTag();
            if(cmData.uniqueId.equals(tag)) {
                currentTextView.setText(cmData.spannable);
                ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "isMergeMessageVisibleInLast", true);
                return;
            }

        }
        ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "isMergeMessageVisibleInLast", false);
    }

    /**
     * Padding and background are reset first because a recycled row may still carry a gift bubble.
     * Gift and flower messages then get 10dp horizontal and 2dp vertical padding with the bubble
     * drawable.
     */
    private void setMessageBg(ChannelMessage cm, TextView tv) {
        if(cm == null || tv == null)
            return;
        tv.setPadding(0, 0, 0, 0);
        // setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(null);
        } else {
            tv.setBackgroundDrawable(null);
        }

        if(cm instanceof GiftChannelMessage || cm instanceof FlowerChinneMessage) {

            tv.setPadding((int)ResolutionUtils.convertDpToPixel(10, mContext), (int)ResolutionUtils.convertDpToPixel(2, mContext),
                    (int)ResolutionUtils.convertDpToPixel(10, mContext), (int)ResolutionUtils.convertDpToPixel(2, mContext));
            tv.setBackgroundResource(R.drawable.public_chat_gift_message_bg);
        }
    }

    class ViewHolder {
        public TextView tvMessage;
        public RecycleImageView nobleEmotion;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    /**
     * Clears the activity reference; getView inflates and setMessageBg converts dp through this
     * context, so they must not run after this call.
     */
    public void destory() {
        mContext = null;
    }
}
