/*
 * Presents a block of tappable hot-word labels, limited to three rows, for the chat panel. The
 * constructor inflates the layout into the parent and registers with ICoreManager so that
 * onGetSpeechList receives word lists. That handler picks the list that applies to the current
 * channel or top mic user and passes it to showHotWordsListView, which either shows the loading
 * view or fills mLabelView. Tapping a label forwards its text to the IHotWordsMessageListener and
 * sends a statistic event; destoryView ends the registration.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.chatemotion.data.ChatFastSpeech;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.widget.labelView.Label;
import com.yy.mobile.ui.widget.labelView.LabelView;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p/>
 * 文 件 名: ChatHotWordsView
 * 功    能: 聊天热词
 */
public class ChatHotWordsView {

    private Context mContext;
    private View mHotWordsView;
    private View mHotWordsLoading;
    private View mHotWordsLabelviewContainer;
    private LabelView mLabelView;

    private IHotWordsMessageListener mHotWordsMessageListener;

    /**
     * 通常的热词，无类型特指
     */
    private static final int NORMAL_TYPE = 0;
    /**
     * 频道热词的标识
     */
    private static final int CHANNEL_WORDS_TYPE = 1;
    /**
     * 按主播uid匹配的热词标识
     */
    private static final int UID_TYPE = 2;

    public ChatHotWordsView(Context context, ViewGroup parent,
                            IHotWordsMessageListener messageListener, EditText editText) {
        this.mContext = context;
        this.mHotWordsMessageListener = messageListener;
        // With a non-null parent, inflate attaches the layout and returns the parent itself. The
        // lookups below and setVisibility therefore act on the parent.
        mHotWordsView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_words, parent);
        mHotWordsLoading = mHotWordsView.findViewById(R.id.hot_words_label_loading);
        mHotWordsLabelviewContainer = mHotWordsView.findViewById(R.id.labelview_chat_hot_words_container);
        initView(editText);
        ICoreManager.addClient(this);
    }

    public void initView(final EditText editText) {
        mLabelView = (LabelView) mHotWordsView.findViewById(R.id.labelview_chat_hot_words);

        mLabelView.setOnLabelClickListener(new LabelView.OnLabelClickListener() {

            @Override
            public void onLabelClick(Label label, int position) {

                // The listener is optional. The statistic event is sent either way, tagged with
                // the current top channel id and top mic id.
                if (mHotWordsMessageListener != null) {
                    mHotWordsMessageListener.sendMessageFromHotWords(label.text);
                }
                //增加向上打点方法
                Property property = new Property();
                property.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
                property.putString("key3", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentTopMicId()));
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51012", "0002", property);
            }
        });
        // Starts with no labels until onGetSpeechList supplies words.
        mLabelView.clearAllLabels();
        //设置最大行数
        mLabelView.setLimitRows(3);
    }

    public void setLineMargin(float margin) {
        if (mLabelView == null)
            return;
        mLabelView.setLineMargin(margin);
    }

    public void setLabelMargin(float margin) {
        if (mLabelView == null)
            return;
        mLabelView.setLabelMargin(margin);
    }

    /**
     * 装入热词
     *
     * @param stringList
     */
    public void addLabelView(List<String> stringList) {
        // Replaces every existing label with one label per string, keeping their order.
        mLabelView.clearAllLabels();
        List<Label> labelList = new ArrayList<Label>();
        for (int i = 0; i < stringList.size(); i++) {
            Label label = new Label(stringList.get(i));
            labelList.add(label);
        }
        mLabelView.addAll(labelList);
    }

    public void setVisibility(int visibility) {
        mHotWordsView.setVisibility(visibility);
    }

    public int getVisibility() {
        return mHotWordsView.getVisibility();
    }

    /**
     * 销毁view
     */
    public void destoryView() {
        // Unregistering stops further onGetSpeechList calls; the inflated views stay in the
        // parent.
        if (mContext != null) {
            mContext = null;
        }
        ICoreManager.removeClient(this);
    }

    private void showHotWordsListView(List<String> list) {
        // A null or empty list shows the loading view in place of the labels.
        if (FP.empty(list) || list.size() <= 0) {
            mHotWordsLoading.setVisibility(View.VISIBLE);
            mHotWordsLabelviewContainer.setVisibility(View.GONE);
        } else {
            mHotWordsLoading.setVisibility(View.GONE);
            mHotWordsLabelviewContainer.setVisibility(View.VISIBLE);
            addLabelView(list);
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onGetSpeechList(List<ChatFastSpeech> chatSpeechList) {

        if (mHotWordsView == null || FP.empty(chatSpeechList)) {
            return;
        }

        long uid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        long topSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;

        // Takes the first entry, in list order, that applies: a channel entry whose sid and ssid
        // equal the current top and sub channel, a uid entry for the current top mic user, or any
        // normal entry. For example, [uid entry for another user, normal entry] shows the normal
        // entry's words. If no entry applies, the view keeps what it showed before.
        for (int i = 0; i < chatSpeechList.size(); i++) {
            ChatFastSpeech chatSpeech = chatSpeechList.get(i);
            if (chatSpeech.type == CHANNEL_WORDS_TYPE) {
                if (chatSpeech.sid == topSid && chatSpeech.ssid == subSid) {
                    showHotWordsListView(chatSpeech.words);
                    return;
                }
            } else if (chatSpeech.type == UID_TYPE) {
                if (chatSpeech.uid == uid) {
                    showHotWordsListView(chatSpeech.words);
                    return;
                }
            } else if (chatSpeech.type == NORMAL_TYPE) {
                showHotWordsListView(chatSpeech.words);
                return;
            }
        }
    }

    public interface IHotWordsMessageListener {
        void sendMessageFromHotWords(String text);
    }
}
