/*
 * Lists one-to-one chat messages for the logged-in user; each row is inflated once with a left
 * (received) and a right (sent) bubble, then recycled through ViewHolder. getView picks the
 * visible side by comparing the message's toUid and formUid with the current user, builds the name
 * line with an optional role icon, and renders text through showMessage. For received messages
 * with a finance-sensitive word it may show a safety notice, whose state lives on the message at
 * the same position in the private chat core's list, so that list must line up with this adapter's
 * data. Bubble clicks are reported through SendUid.
 */
package com.yy.mobile.ui.privatechat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends BaseAdapter {

    /**
     * Adapter's own copy of the messages; setChatData replaces its contents.
     */
    private List<ChannelOneChat0neMessage> chatData = new ArrayList<>();

    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>();

    public Activity mContext;

    /**
     * Maximum bubble width in pixels, set in initLeftHolder and used by both holders.
     */
    private int maxWidth;

    public PrivateChatAdapter(Activity context) {
        super();
        this.mContext = context;
        features.add(RichTextManager.Feature.CHANNELAIRTICKET);
        features.add(RichTextManager.Feature.EMOTICON);
        features.add(RichTextManager.Feature.GROUPTICKET);

    }

    public void setChatData(List<ChannelOneChat0neMessage> data) {
        // A null list is ignored and the old rows stay; otherwise the elements are copied into
        // chatData, so later changes to the caller's list show only after the next call.
        if (data != null) {
            MLog.debug(this, "dbg--- data" + data);
            this.chatData.clear();
            this.chatData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setSendUid(SendUid sendUid) {
        // Listener told of bubble clicks with row position and message; while it is null, clicks
        // do nothing.
        this.sendUid = sendUid;
    }

    private SendUid sendUid;

    @Override
    public int getCount() {

        return chatData != null && chatData.size() > 0 ? chatData.size() : 0;

    }

    @Override
    public ChannelOneChat0neMessage getItem(int position) {
        // Positions outside 0..size-1 give null instead of throwing.
        return chatData != null && chatData.size() > position && position >= 0 ? chatData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row gets both holders; initLeftHolder must run before initRightHolder because it
        // sets maxWidth, which the right holder reads.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.leftHolder = new ChatHolder();
            viewHolder.rightHolder = new ChatHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.private_chat_item, null);
            viewHolder.tvSafeNotice = (TextView) convertView.findViewById(R.id.tv_safe_notice);
            initLeftHolder(viewHolder, convertView);
            initRightHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChannelOneChat0neMessage chat0neMessage = getItem(position);
        MLog.debug(this, "dbg --- chat0neMessage " + chat0neMessage);
        // Received messages use the left bubble and sent ones the right; if neither uid is the
        // current user, a recycled row keeps its previous side.
        if (chat0neMessage.toUid == ICoreManager.getAuthCore().getUserId()) {
            onLayout(viewHolder, false);
        } else if (chat0neMessage.formUid == ICoreManager.getAuthCore().getUserId()) {
            onLayout(viewHolder, true);
        }

        // Both holders' name lines are filled although one is hidden, so a recycled row that
        // switches sides still shows current text.
        if (chat0neMessage.formUid == ICoreManager.getAuthCore().getUserId()) {
            SpannableString sp = new SpannableString(chat0neMessage.toNickname + "对我说");
            // The span covers only the nickname characters, for example 0 to 5 for a
            // five-character nickname, leaving the fixed suffix plain.
            sp.setSpan(new URLSpan(""),
                    0, chat0neMessage.toNickname.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.leftHolder.tvName.setText(sp);

            SpannableStringBuilder sb = new SpannableStringBuilder("我对");
            Drawable drawable = RoleMobuleUtil.getModuleDrawable(chat0neMessage.toUid);
            if (drawable != null) {
                // The "/" at start is the character the image span replaces with the role icon;
                // the following space separates icon and nickname.
                int start = sb.length();
                sb.append("/ ");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sb.setSpan(new CustomImageSpan(drawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sb.append(chat0neMessage.toNickname + "说");
            viewHolder.rightHolder.tvName.setText(sb);
            viewHolder.rightHolder.tvName.setTextColor(Color.rgb(153, 153, 153));
        } else if (chat0neMessage.toUid == ICoreManager.getAuthCore().getUserId()) {
            SpannableStringBuilder sp = new SpannableStringBuilder(chat0neMessage.formNickname);
            Drawable drawable = RoleMobuleUtil.getModuleDrawable(chat0neMessage.formUid);
            if (drawable != null) {
                // Here the placeholder goes before the nickname, so the icon span covers index 0
                // to 1.
                sp.insert(0, "/ ");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sp.setSpan(new CustomImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.leftHolder.tvName.setText(sp);
            viewHolder.leftHolder.tvName.setTextColor(Color.rgb(66, 164, 255));

            viewHolder.rightHolder.tvName.setText("我对" + chat0neMessage.formNickname + "说");
            viewHolder.rightHolder.tvName.setTextColor(Color.rgb(153, 153, 153));
        }

        /**
         * 显示消息
         */
        showMessage(viewHolder.leftHolder.richTextWrapper, StringUtils.narrow(chat0neMessage.text));
        // Both bubbles get the same text, like the name lines above.
        showMessage(viewHolder.rightHolder.richTextWrapper, StringUtils.narrow(chat0neMessage.text));

        // Sent messages never show the notice; each branch sets visibility explicitly because a
        // recycled row may still show it.
        if (chat0neMessage.formUid != ICoreManager.getAuthCore().getUserId()) {
            /**
             *显示 yy小安的安全提示
             */
            if (ICoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(chat0neMessage.text)) {
                // The notice is decided only for the last row and only once: when the core agrees,
                // the flag is stored on the core's message at this position and later renders just
                // read it.
                if (position == chatData.size() - 1 && !ICoreManager.getCore(IPrivateChatCore.class).getChannelOneChat0neMessageList().get(position).isShowYYSafeNotice) {
                    boolean isShow = ICoreManager.getCore(IPrivateChatCore.class).isShowYYSafeNotice();
                    if (isShow) {
                        ICoreManager.getCore(IPrivateChatCore.class).getChannelOneChat0neMessageList().get(position).isShowYYSafeNotice = true;
                    }
                }
                if (ICoreManager.getCore(IPrivateChatCore.class).getChannelOneChat0neMessageList().get(position).isShowYYSafeNotice) {
                    viewHolder.tvSafeNotice.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvSafeNotice.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvSafeNotice.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvSafeNotice.setVisibility(View.GONE);
        }

        // Tapping the left bubble passes the row position and message to sendUid.
        viewHolder.leftHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendUid != null)
                    sendUid.backData(v, position, chat0neMessage);
            }
        });

        viewHolder.leftHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendUid != null)
                    sendUid.backData(v, position, chat0neMessage);
            }
        });

        return convertView;
    }

    public interface SendUid {
        void backData(View v, int position, ChannelOneChat0neMessage chat0neMessage);
    }

    private void initLeftHolder(ViewHolder viewHolder, View view) {
        // Width example: if 55 dp is 165 px on a 1080 px screen, maxWidth is 1080 − 3 × 165 − 10 =
        // 575 px. It is recomputed only when the left container has margin layout params;
        // otherwise the previous value, initially 0, stays.
        viewHolder.leftHolder.container = (ViewGroup) view.findViewById(R.id.left_container);

        ViewGroup.LayoutParams layoutParams = viewHolder.leftHolder.container.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int margin = DimenConverter.dip2px(mContext, 55);
            setMaxWidth(ResolutionUtils.getScreenWidth(mContext) - margin * 3 - 10);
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

    private void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }


    /**
     * Shows one container and hides the other, returning the holder left visible.
     */
    private ChatHolder onLayout(ViewHolder holder, boolean isMe) {
        ChatHolder chatHolder;
        if (isMe) {
            holder.leftHolder.container.setVisibility(View.GONE);
            holder.rightHolder.container.setVisibility(View.VISIBLE);

            chatHolder = holder.rightHolder;

        } else {
            holder.leftHolder.container.setVisibility(View.VISIBLE);
            holder.rightHolder.container.setVisibility(View.GONE);

            chatHolder = holder.leftHolder;
        }
        return chatHolder;
    }


    private void showName(TextView view, String name) {

    }

    /**
     * Null-safe show or hide: true gives VISIBLE, false GONE.
     */
    private void show(View view, boolean isShow) {
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void showMessage(RichTextWrapper richTextWrapper, String message) {
        // Voice messages show a fixed tip string in place of their content.
        if (ImVoiceFilter.isImVoiceMessage(message)) {
            message = mContext.getString(R.string.str_tips_voice_message);
        }

        // Image messages get no padding and others 20 px left and right, set on every call because
        // the TextView is recycled.
        if (ImageFilter.isImageMessage(message)) {
            richTextWrapper.getTextView().setPadding(0, 0, 0, 0);
        } else {
            richTextWrapper.getTextView().setPadding(20, 0, 20, 0);
        }

        // Text of 500 or more characters goes through replaceEmoticonWithLimited with a limit of
        // 500; shorter text is set as is.
        richTextWrapper.setText(message.length() >= 500 ? EmoticonFilter.replaceEmoticonWithLimited(message, 500) : message);
    }

    /**
     * Views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ChatHolder leftHolder;
        public ChatHolder rightHolder;
        public TextView tvSafeNotice;
    }

    /**
     * One side of a row: its bubble container, name line and message text.
     */
    class ChatHolder {
        public ViewGroup container;

        public TextView tvName;

        public RichTextWrapper richTextWrapper;
    }
}
