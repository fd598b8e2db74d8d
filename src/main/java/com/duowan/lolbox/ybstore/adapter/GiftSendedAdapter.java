/*
 * Shows a list of sent-gift records, one row per record, with the gift icon, name and count,
 * delivery status, record id, price, charm and extra reward, the receiver's avatar and nickname,
 * and the send time. The owner fills the backing list through setGiftSendRecord or
 * appendGiftSendRecord and then refreshes the list view itself, because neither method notifies
 * observers. Rows are recycled through a ViewHolder kept in each row's tag. Tapping a receiver's
 * avatar or name reaches onClick, which reads the receiver id stored in that view's tag and opens
 * that user's profile.
 */
package com.duowan.lolbox.ybstore.adapter;

import MDW.EGiftRecordStatus;
import MDW.RSGiftRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftSendedAdapter extends BaseAdapter implements View.OnClickListener
{

    private Context context = null;

    /**
     * Backing list owned by the adapter. Callers' elements are copied into it with addAll, so
     * later changes to a caller's list do not reach the rows.
     */
    private List<RSGiftRecord> giftSendRecords = new ArrayList<RSGiftRecord>();

    public GiftSendedAdapter(Context context)
    {
        super();

        this.context = context;
    }

    @Override
    public int getCount()
    {
        return giftSendRecords.size();
    }

    @Override
    public Object getItem(int position)
    {
        return giftSendRecords.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RSGiftRecord item = giftSendRecords.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // below run only once per inflated row. Every field is set again on each call because a
        // recycled row still shows the previous record.
        if (convertView != null)
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.ybstore_gift_send_item_ll, null);
            viewHolder = new ViewHolder();
            viewHolder.giftIconIv = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
            viewHolder.giftNameTv = (TextView) convertView.findViewById(R.id.gift_name_tv);
            viewHolder.giftStateIv = (ImageView) convertView.findViewById(R.id.gift_state_iv);
            viewHolder.giftRecordIdTv = (TextView) convertView.findViewById(R.id.gift_record_id_tv);
            viewHolder.giftPriceTv = (TextView) convertView.findViewById(R.id.gift_price_tv);
            viewHolder.addCharmTv = (TextView) convertView.findViewById(R.id.add_charm_tv);
            viewHolder.addTreasureTv = (TextView) convertView.findViewById(R.id.add_treasure_tv);
            viewHolder.receiverIconIv = (ImageView) convertView.findViewById(R.id.receiver_icon_iv);
            viewHolder.receiverNameTv = (TextView) convertView.findViewById(R.id.receiver_name_tv);
            viewHolder.sendTimeTv = (TextView) convertView.findViewById(R.id.send_time_tv);

            convertView.setTag(viewHolder);
        }

        // A null or empty icon URL skips the image request.
        if (item.sGiftIcon != null && item.sGiftIcon.length() > 0)
        {
            DWImageloader.getInstance().displayImage(item.sGiftIcon, viewHolder.giftIconIv);
        }
        // Name and count are joined, e.g. name "Rose" with count 3 gives "Rose × 3".
        viewHolder.giftNameTv.setText(item.sGiftName + " × " + item.iGiftCount);

        // The status picks one of three state images: done, processing or failed.
        if (item.iStatus == EGiftRecordStatus.E_GIFTRECD_STATUS_DONE.value())
        {
            viewHolder.giftStateIv.setImageResource(R.drawable.gift_state_sended);
        }
        else if (item.iStatus == EGiftRecordStatus.E_GIFTRECD_STATUS_PROC.value())
        {
            viewHolder.giftStateIv.setImageResource(R.drawable.gift_state_processing);
        }
        else if (item.iStatus == EGiftRecordStatus.E_GIFTRECD_STATUS_FAIL.value())
        {
            viewHolder.giftStateIv.setImageResource(R.drawable.gift_state_failed);
        }

        viewHolder.giftRecordIdTv.setText("ID:" + String.valueOf(item.lRSRecordId));
        viewHolder.giftPriceTv.setText(item.sPrice);
        viewHolder.addCharmTv.setText("魅力值 + " + item.iAddCharm);

        // The treasure reward takes priority, so when both iAddTreasure and iAddHeziTicket are
        // non-zero only the treasure icon is shown. When both are zero the line is hidden, so a
        // recycled row shows no reward from an earlier record.
        if (item.iAddTreasure != 0)
        {
            viewHolder.addTreasureTv.setVisibility(View.VISIBLE);
            viewHolder.addTreasureTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_addtreasure, 0, 0, 0);
            viewHolder.addTreasureTv.setText(item.sAddTreasure);
        }
        else if(item.iAddHeziTicket !=0)
        {
            viewHolder.addTreasureTv.setVisibility(View.VISIBLE);
            viewHolder.addTreasureTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finance_gift_hezi_ticket_icon, 0, 0, 0);
            viewHolder.addTreasureTv.setText(item.sAddTreasure);
            
        }
        else
        {
            viewHolder.addTreasureTv.setVisibility(View.GONE);
        }

        // Clicks are wired only when there is an avatar URL. Otherwise the tag is cleared, so a
        // listener left over from a recycled row finds a null tag and onClick does nothing.
        if (item.recverBrief != null && item.recverBrief.sIconUrl != null && item.recverBrief.sIconUrl.length() > 0)
        {
            DWImageloader.getInstance().displayImage(item.recverBrief.sIconUrl, viewHolder.receiverIconIv);
            viewHolder.receiverIconIv.setTag(item.recverBrief.yyuid);
            viewHolder.receiverIconIv.setOnClickListener(this);
        }
        else
        {
            viewHolder.receiverIconIv.setImageDrawable(null);
            viewHolder.receiverIconIv.setTag(null);
        }

        // The nickname stays clickable whenever a receiver exists, even without an avatar. The tag
        // holds the receiver's yyuid boxed as a Long, which onClick reads.
        if (item.recverBrief != null)
        {
            viewHolder.receiverNameTv.setText(item.recverBrief.sNickName);
            viewHolder.receiverNameTv.setTag(item.recverBrief.yyuid);
            viewHolder.receiverNameTv.setOnClickListener(this);
        }
        else
        {
            viewHolder.receiverNameTv.setText("");
            viewHolder.receiverNameTv.setTag(null);
        }

        // iSendTime is in seconds. Multiplying by the long 1000L gives milliseconds without int
        // overflow, e.g. 1500000000 s becomes 1500000000000 ms.
        viewHolder.sendTimeTv.setText(TimeUtil.momentTimeFormat(item.iSendTime * 1000L));

        return convertView;
    }

    /**
     * Replaces the whole contents, and null or empty input leaves the list empty. The list view is
     * not refreshed here.
     */
    public void setGiftSendRecord(List<RSGiftRecord> giftSendRecorf)
    {
        giftSendRecords.clear();

        if (giftSendRecorf != null && giftSendRecorf.size() > 0)
        {
            giftSendRecords.addAll(giftSendRecorf);
        }
    }
    
    /**
     * Adds records to the end for paging. Null or empty input changes nothing.
     */
    public void appendGiftSendRecord(List<RSGiftRecord> giftSendRecorf)
    {
        if (giftSendRecorf != null && giftSendRecorf.size() > 0)
        {
            giftSendRecords.addAll(giftSendRecorf);
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder
    {
        public ImageView giftIconIv;
        public TextView giftNameTv;
        public ImageView giftStateIv;
        public TextView giftRecordIdTv;
        public TextView giftPriceTv;
        public TextView addCharmTv; // 魅力值
        public TextView addTreasureTv;
        public ImageView receiverIconIv;
        public TextView receiverNameTv;
        public TextView sendTimeTv;
    }

    @Override
    public void onClick(View v)
    {
        // Only views whose tag holds a receiver id open the profile screen. The tag is unboxed
        // from Long and passed with 0 as the third argument.
        if (v.getTag() != null)
        {
            long yyUid = (Long) v.getTag();
            ActivityNavigationUtil.toFriendProfile(context, yyUid, 0);
        }
    }
}
