package com.yy.mobile.ui.messagenotifycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends MessageBaseAdapter {

    private List<TemplateMessage> mData = new ArrayList<TemplateMessage>();

    public MessageCenterAdapter(Activity context){
        mContext = context;
    }

    public void setData(List<TemplateMessage> data){
        mData = data;
    }

    public List<TemplateMessage> getData(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TemplateMessage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        TemplateMessage templetMessage = mData.get(position);
        return templetMessage instanceof ClassifyTemplateMessage ? ((ClassifyTemplateMessage)templetMessage).templateId : ((BaseTemplateMessage)templetMessage).templateId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateMessage messageInfo = mData.get(position);
        if (convertView == null) {
            if(messageInfo instanceof BaseTemplateMessage){
                convertView = setBaseTempletMessage((BaseTemplateMessage)messageInfo, 1);
            }else if(messageInfo instanceof ClassifyTemplateMessage){
                final ClassifyTemplateMessage classifyTempletMessage = (ClassifyTemplateMessage) messageInfo;
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center_title, null);
                ClassifyViewHolder classifyTempletMessageHolder = new ClassifyViewHolder();
                classifyTempletMessageHolder.msgCategoryIcon = (RecycleImageView) convertView.findViewById(R.id.msg_category_icon);
                classifyTempletMessageHolder.msgCategoryName = (TextView) convertView.findViewById(R.id.msg_category_text);
                classifyTempletMessageHolder.msgNums = (TextView) convertView.findViewById(R.id.msg_category_nums);
                classifyTempletMessageHolder.container = convertView.findViewById(R.id.msg_category_layout);
                convertView.setTag(classifyTempletMessageHolder);
                setClassifyData(classifyTempletMessageHolder,classifyTempletMessage);
            }
        } else {
            Object holder = convertView.getTag();
            if(holder instanceof ClassifyViewHolder && messageInfo instanceof ClassifyTemplateMessage){
                ClassifyViewHolder classifyTempletMessageHolder = (ClassifyViewHolder) holder;
                setClassifyData(classifyTempletMessageHolder,(ClassifyTemplateMessage)messageInfo);
            }else if(holder instanceof MessageBaseAdapter.MessageViewHolder){
                setBaseTempletMessageData((MessageBaseAdapter.MessageViewHolder)holder, (BaseTemplateMessage)messageInfo, 1);
            }
        }
        return convertView;
    }

    private void setClassifyData(ClassifyViewHolder holder, final ClassifyTemplateMessage messageInfo){
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Property property = new Property();
                property.putString(String.valueOf(messageInfo.classifyId), "1");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1803", "0005", property);

                Bundle bundle = new Bundle();
                bundle.putString("title", messageInfo.classifyName);
                bundle.putInt("classifyId", messageInfo.classifyId);
                NavigationUtils.toMessageHistoryActivity(mContext, bundle);
            }
        });
        holder.msgCategoryIcon.setImageResource(MessageCenterAdapter.getIcon(messageInfo.classifyImage));
        holder.msgCategoryName.setText(messageInfo.classifyName);
        updateUnreadNotifyTipsView(holder.msgNums,messageInfo.noReadNum);
    }

    @Override
    public void deleteOneData(TemplateMessage templateMessage) {

    }

    protected class ClassifyViewHolder{
        RecycleImageView msgCategoryIcon;
        TextView msgCategoryName;
        TextView msgNums;
        View container;
    }

    public static int getIcon(int iconId) {

        int imageResoureId;
        switch (iconId) {
            case 1: {
                imageResoureId = R.drawable.icon_msg_center_system;
                break;
            }
            case 2: {
                imageResoureId = R.drawable.me_shenqu;
                break;
            }
            case 3: {
                imageResoureId = R.drawable.me_gallery;
                break;
            }
            case 4: {
                imageResoureId = R.drawable.icon_msg_center_houyuan;
                break;
            }
            case 6: {
                imageResoureId = R.drawable.me_duanpai;
                break;
            }
            case 7: {
                int imageResoureId_7 = R.drawable.me_live;
            }
            case 8: {
                imageResoureId = R.drawable.icon_moment_userinfo;
                break;
            }
            case 9:{
                imageResoureId = R.drawable.icon_msg_center_anchor;
                break;
            }
            case 10:{
                imageResoureId = R.drawable.icon_msg_center_qianbao;
                break;
            }
            default: {
                imageResoureId = R.drawable.message_item_default_icon;
            }
        }
        return imageResoureId;
    }

    private void updateUnreadNotifyTipsView(TextView messageText,int readCount){
        if(messageText!=null&&readCount <= 0){
            messageText.setVisibility(View.GONE);
        }else if(messageText!=null){
            messageText.setVisibility(View.VISIBLE);
            if (readCount > 0) {
                if (readCount < 10) {
                    messageText.setBackgroundResource(R.drawable.discovery_dot);
                    messageText.setText(String.valueOf(readCount));
                } else if (readCount > 99) {
                    messageText.setBackgroundResource(R.drawable.discovery_message_nums);
                    messageText.setText(String.valueOf(99 + "+"));
                } else {
                    messageText.setBackgroundResource(R.drawable.discovery_message_nums);
                    messageText.setText(String.valueOf(readCount));
                }
            }
        }
    }
}
