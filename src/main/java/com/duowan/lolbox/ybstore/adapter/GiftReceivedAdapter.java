/*
 * Shows a list of received gift records, one row per record, with the gift's name, count, price,
 * charm gain and optional treasure or ticket gain, plus the sender, the send time and an optional
 * postscript. Tapping the sender's avatar or name opens that sender's profile, using the uid that
 * getView stores in the view's tag. Records are loaded with setReceiveGiftRecord and
 * appendReceiveGiftRecord, which do not notify the list view, so callers must call
 * notifyDataSetChanged.
 */
package com.duowan.lolbox.ybstore.adapter;

import MDW.RSGiftRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 你收到的礼物adapter
 * 
 */
public class GiftReceivedAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Used both to inflate rows and to start the profile screen.
	 */
	private Context context;
	/**
	 * Backing list owned by the adapter and never null; the mutators copy entries into it.
	 */
	private List<RSGiftRecord> receiveGiftRecord = new ArrayList<RSGiftRecord>();
	
	public GiftReceivedAdapter(Context context) {
		this.context = context;
	}
    @Override
    public int getCount() {
        return receiveGiftRecord.size();
    }

    @Override
    public Object getItem(int position) {
        return receiveGiftRecord.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes if the records before it change.
        return position;
    }

    /**
     * Rows are recycled through a ViewHolder kept in the tag, so every varying view must be set on
     * each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RSGiftRecord item = receiveGiftRecord.get(position);
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
        	holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ybstore_gift_receive_item_ll, null);
            holder.giftIconIv = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
            holder.giftNameTv = (TextView) convertView.findViewById(R.id.gift_name_tv);      
            holder.giftCostTV = (TextView) convertView.findViewById(R.id.gift_price_tv);
            holder.giftAddCharmTv = (TextView) convertView.findViewById(R.id.add_charm_tv);
            holder.giftAddTreasureTv = (TextView) convertView.findViewById(R.id.add_treasure_tv);
            holder.senderIconIv = (ImageView) convertView.findViewById(R.id.sender_icon_iv);
            holder.senderNameTv = (TextView) convertView.findViewById(R.id.sender_name_tv);
            holder.sendTimeTv = (TextView) convertView.findViewById(R.id.send_time_tv);
            holder.wrapperRl2 = (RelativeLayout) convertView.findViewById(R.id.wrapper_rl2);
            holder.stampHeaderTv = (TextView) convertView.findViewById(R.id.stamp_header_tv);
            holder.postScriptTv = (TextView) convertView.findViewById(R.id.post_script_tv);
            convertView.setTag(holder);
        }
        // The holder is null only if a recycled view carries no tag; such a row is returned
        // without being bound.
        if( holder !=null){
        	
        	if (item.sGiftIcon != null && item.sGiftIcon.length() > 0) {
        		DWImageloader.getInstance().displayImage(item.sGiftIcon, holder.giftIconIv);
        	}

        	holder.giftNameTv.setText(item.sGiftName+" × "+item.iGiftCount);
        	holder.giftCostTV.setText(item.sPrice);
        	holder.giftAddCharmTv.setText("魅力 + "+item.iAddCharm);
        	// Treasure wins over ticket when both are nonzero; either way the text comes from
        	// sAddTreasure.
        	if(item.iAddTreasure !=0){
        		holder.giftAddTreasureTv.setVisibility(View.VISIBLE);
        		holder.giftAddTreasureTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_addtreasure, 0, 0, 0);
        		holder.giftAddTreasureTv.setText(item.sAddTreasure);
        	}else if(item.iAddHeziTicket !=0){
        		holder.giftAddTreasureTv.setVisibility(View.VISIBLE);
        		holder.giftAddTreasureTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finance_gift_hezi_ticket_icon, 0, 0, 0);
        		holder.giftAddTreasureTv.setText(item.sAddTreasure);
        	}else{
        		holder.giftAddTreasureTv.setVisibility(View.GONE);
        	}
        	if (item.senderBrief != null) {
        		// With an empty icon URL the avatar is cleared; the tag and listener always follow
        		// the current sender.
        		if (item.senderBrief.sIconUrl != null && item.senderBrief.sIconUrl.length() > 0) {
        			DWImageloader.getInstance().displayImage(item.senderBrief.sIconUrl, holder.senderIconIv);
        		} else {
        			holder.senderIconIv.setImageDrawable(null);
        		}
        		holder.senderIconIv.setTag(item.senderBrief.yyuid);
        		holder.senderIconIv.setOnClickListener(this);
        		holder.senderNameTv.setText(item.senderBrief.sNickName);
        		holder.senderNameTv.setTag(item.senderBrief.yyuid);
        		holder.senderNameTv.setOnClickListener(this);
        	}
        	// The send time is scaled by 1000 using a long literal, so the multiplication cannot
        	// overflow int.
        	holder.sendTimeTv.setText(TimeUtil.momentTimeFormat(item.iSendTime * 1000l));
        	holder.stampHeaderTv.setText("TA通过"+item.sGiftName+"给您带来了一句话：");
        	// The postscript block is shown only for a non-empty postscript and is otherwise
        	// hidden, so recycled rows do not keep an old message.
        	if (item.sPostscript != null && item.sPostscript.length() != 0) {
        		holder.postScriptTv.setText(item.sPostscript);
        		holder.wrapperRl2.setVisibility(View.VISIBLE);
        	}else{
        		holder.wrapperRl2.setVisibility(View.GONE);
        	}
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView giftIconIv = null;
        public TextView giftNameTv = null;
        public TextView giftCostTV = null;
        public TextView giftAddCharmTv = null;
        public TextView giftAddTreasureTv = null;
        public ImageView senderIconIv = null;
        public TextView senderNameTv = null;
        public TextView sendTimeTv = null;
        public TextView postScriptTv = null;
        public RelativeLayout wrapperRl2 = null;
        public TextView stampHeaderTv = null;
    }

    /**
     * Replaces the contents of the list; a null or empty argument clears it.
     */
    public void setReceiveGiftRecord(List<RSGiftRecord> receiveGiftRecord) {
        this.receiveGiftRecord.clear();
        if (receiveGiftRecord != null && receiveGiftRecord.size() > 0) {
            this.receiveGiftRecord.addAll(receiveGiftRecord);
        }
    }
    
    /**
     * Adds records at the end; a null or empty list is ignored.
     */
    public void appendReceiveGiftRecord(List<RSGiftRecord> receiveGiftRecord) {
        if (receiveGiftRecord != null && receiveGiftRecord.size() > 0) {
            this.receiveGiftRecord.addAll(receiveGiftRecord);
        }
    }
	/**
	 * The avatar and the name both carry the sender's uid as a Long tag, so one handler serves
	 * both; a view without a tag is ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v.getTag() !=null){
			long yyUid = (Long)v.getTag();
			ActivityNavigationUtil.toFriendProfile(context, yyUid, 0);
		}
		
	}
	
}
