/*
 * Backs an AdapterView with a list of private chat messages, one row for each message. Each new
 * row is inflated once with a left bubble, a right bubble and a notice, and its views are cached
 * in a ViewHolder kept in the view's tag. setChatData replaces the whole list and asks for a
 * redraw. getView compares the message's two user IDs with the signed-in user's ID to pick a
 * bubble, fills both name lines and renders the text through a RichTextWrapper. A tap on either
 * bubble goes to the SendUid callback, which is read at click time, so it can be set or replaced
 * whenever the caller likes.
 */
package com.yy.mobile.ui.channel.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.media.ImVoiceFilter;
import com.yy.mobile.richtext.media.ImageFilter;
import com.yy.mobile.richtext.wrap.RichTextWrapper;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends BaseAdapter {

    /**
     * Pixel width limit for the message text, shared by both bubbles. initLeftHolder sets it and
     * both holder inits read it; it stays 0 until a row is inflated whose left container has
     * margin layout params.
     */
    private int maxWidth;

    private SendUid sendUid;
    /**
     * The adapter's own list, created here and only ever cleared and refilled, so it is never
     * null.
     */
    private List<ChannelOneChat0neMessage> chatData = new ArrayList<ChannelOneChat0neMessage>();
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>();
    public Activity mContext;


    private void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the elements are copied into
     * the adapter's list, so later changes to the caller's list are not seen until the next call.
     */
    public void setChatData(List<ChannelOneChat0neMessage> data) {
        if (null != data) {
            MLog.debug(this, "zs--- data" + data);
            chatData.clear();
            chatData.addAll(data);
            notifyDataSetChanged();
        }

    }

    public void setSendUid(SendUid sendUid) {
        this.sendUid = sendUid;
    }


    public PrivateChatAdapter(Activity context) {
        mContext = context;
        features.add(RichTextManager.Feature.CHANNELAIRTICKET);
        features.add(RichTextManager.Feature.EMOTICON);
        features.add(RichTextManager.Feature.GROUPTICKET);

    }

    @Override
    public int getCount() {
        return chatData != null && chatData.size() > 0 ? chatData.size() : 0;
    }

    @Override
    public ChannelOneChat0neMessage getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 messages, position 3 or -1
        // returns null.
        if (chatData != null && chatData.size() > position && position >= 0) {
            return chatData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, so an ID names a slot in the list, not a particular message, once
        // setChatData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.leftHolder = new ChatHolder();
            viewHolder.rightHolder = new ChatHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_private_chat_adapter, null);
            viewHolder.tvSafeNotice = (TextView) convertView.findViewById(R.id.tv_safe_notice);
            // initLeftHolder must run first: it computes maxWidth, which initRightHolder then
            // applies to the right bubble.
            initLeftHolder(viewHolder, convertView);
            initRightHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChannelOneChat0neMessage chat0neMessage = getItem(position);
        MLog.debug(this, "zs --- chat0neMessage " + chat0neMessage);

        /*根据发送者来调整侧边显示*/
        if (chat0neMessage.toUid == CoreManager.getAuthCore().getUserId()) {
            onLayout(viewHolder, false);
        } else if (chat0neMessage.formUid == CoreManager.getAuthCore().getUserId()) {
            onLayout(viewHolder, true);
        }
        if (chat0neMessage.formUid == CoreManager.getAuthCore().getUserId()) {
            SpannableString sp = new SpannableString(chat0neMessage.toNickname + "对我说：");
            // The link span covers only the nickname. For the nickname "Ann" it covers characters
            // 0 to 3, not the trailing text.
            sp.setSpan(new URLSpan(""), 0, chat0neMessage.toNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.leftHolder.tvName.setText(sp);

            viewHolder.rightHolder.tvName.setText("我对" + chat0neMessage.toNickname + "说:");
        } else if (chat0neMessage.toUid == CoreManager.getAuthCore().getUserId()) {
            SpannableString sp = new SpannableString(chat0neMessage.formNickname + "对我说：");
            sp.setSpan(new URLSpan(""), 0, chat0neMessage.formNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.leftHolder.tvName.setText(sp);

            viewHolder.rightHolder.tvName.setText("我对" + chat0neMessage.formNickname + "说:");
        }
        // Both bubbles get the same text, so the side that was made visible above is already
        // filled.
        showMessage(viewHolder.leftHolder.richTextWrapper, StringUtils.narrow(chat0neMessage.text));
        showMessage(viewHolder.rightHolder.richTextWrapper, StringUtils.narrow(chat0neMessage.text));
        // The safety notice shows only for messages not sent by me whose raw text, not the
        // narrowed copy, the sensitive-words core flags. It is hidden in every other case, so a
        // recycled row never keeps a stale notice.
        if (chat0neMessage.formUid != CoreManager.getAuthCore().getUserId() && CoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(chat0neMessage.text)) {
            viewHolder.tvSafeNotice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSafeNotice.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so a recycled row reports its current position and
        // message. The callback is read when the tap happens, so while it is null a tap does
        // nothing.
        viewHolder.leftHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendUid != null) {
                    sendUid.backData(v, position, chat0neMessage);
                }
            }
        });

        viewHolder.rightHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendUid != null) {
                    sendUid.backData(v, position, chat0neMessage);
                }
            }
        });
        return convertView;
    }

    private void initLeftHolder(ViewHolder viewHolder, View view) {
        viewHolder.leftHolder.container = (ViewGroup) view.findViewById(R.id.left_container);
        // maxWidth is recomputed only when the container has margin layout params. The value is
        // the screen width minus three times 55dp in pixels, minus 10. If dip2px gives 110 on a
        // 720px screen, maxWidth is 720 - 330 - 10 = 380.
        if (viewHolder.leftHolder.container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int marginRight = DimenConverter.dip2px(mContext, 55.0F);
            setMaxWidth(ResolutionUtils.getScreenWidth(mContext) - marginRight * 3 - 10);
        }
        viewHolder.leftHolder.tvName = (TextView) view.findViewById(R.id.left_portrait);
        viewHolder.leftHolder.richTextWrapper = new RichTextWrapper((TextView) view.findViewById(R.id.left_message));
        viewHolder.leftHolder.richTextWrapper.setMaxWidth(maxWidth);
    }

    private void initRightHolder(ViewHolder viewHolder, View view) {
        viewHolder.rightHolder.container = (ViewGroup) view.findViewById(R.id.right_container);
        viewHolder.rightHolder.tvName = (TextView) view.findViewById(R.id.right_portrait);
        viewHolder.rightHolder.richTextWrapper = new RichTextWrapper((TextView) view.findViewById(R.id.right_message));
        viewHolder.rightHolder.richTextWrapper.setMaxWidth(maxWidth);
    }

    /**
     * Returns the holder that is now visible; getView does not use the return value.
     */
    private ChatHolder onLayout(ViewHolder holder, boolean isMe) {
        // own messages show on the right, others on the left
        if (isMe) {
            holder.leftHolder.container.setVisibility(View.GONE);
            holder.rightHolder.container.setVisibility(View.VISIBLE);
            return holder.rightHolder;
        } else {
            holder.leftHolder.container.setVisibility(View.VISIBLE);
            holder.rightHolder.container.setVisibility(View.GONE);
            return holder.leftHolder;
        }
    }

    private void showName(TextView tvName, String ns) {
    }

    /**
     * A voice message is shown as a fixed resource string instead of its content. The image check
     * runs on the result of that swap, not on the original text.
     */
    private void showMessage(RichTextWrapper richTextWrapper, String message) {
        String msg = message;
        if (ImVoiceFilter.isImVoiceMessage(msg)) {
            msg = mContext.getString(R.string.str_tips_voice_message);
        }
        // Image messages get no padding and all others get 20 on the left and right. setPadding
        // takes pixels, so the gap on screen changes with display density.
        if (ImageFilter.isImageMessage(msg)) {
            richTextWrapper.getTextView().setPadding(0, 0, 0, 0);
        } else {
            richTextWrapper.getTextView().setPadding(20, 0, 20, 0);
        }
        // Text of 500 characters or more goes through EmoticonFilter with a limit of 500; text of
        // 499 characters is passed on unchanged.
        if (msg.length() >= 500) {
            msg = EmoticonFilter.replaceEmoticonWithLimited(msg, 500);
        }
        richTextWrapper.setText(msg);
    }

    /**
     * A null view is ignored.
     */
    private void show(View view, boolean isShow) {
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the tapped bubble, its row position and its message from the click listener of
     * either bubble.
     */
    public interface SendUid {
        public void backData(View view, int position, ChannelOneChat0neMessage chatMessage);
    }

    /**
     * Cached for each inflated row in the view's tag, so getView does no findViewById calls on
     * recycled rows.
     */
    class ViewHolder {
        public ChatHolder leftHolder;
        public ChatHolder rightHolder;
        public TextView tvSafeNotice;
    }

    class ChatHolder {
        public ViewGroup container;
        public TextView tvName;
        public RichTextWrapper richTextWrapper;
    }


}
