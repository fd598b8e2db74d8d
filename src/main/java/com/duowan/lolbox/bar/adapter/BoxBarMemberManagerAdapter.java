/*
 * Lists bar members with a check box each and keeps the ticked members in the public delPos list,
 * which callers read after picking. Each bind in getView calls setValue, which fills the avatar
 * and nickname, sets the check box from delPos and attaches a click listener to the row layout.
 * The listener toggles the member in delPos, applies the limits chosen by operateType, and reports
 * the new selection size to an optional MemberSelectListener.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarMemberInfo;
import MDW.UserBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;

public class BoxBarMemberManagerAdapter extends BaseAdapter {
    public MemberSelectListener memberSelectListener;
    ArrayList<BarMemberInfo> barMemberInfos;
    Context context;
    LayoutInflater inflater;
    /**
     * Selects which selection limit the click listener applies. A value of 4 caps the total
     * together with currentManagerNums, and 3 allows at most one pick. Other values, such as the
     * -1 from the boolean constructor, impose no limit.
     */
    private int operateType = 1;
    public boolean isCheckBoxVisible = true;
    /**
     * Ceiling for delPos.size() plus currentManagerNums when operateType is 4.
     */
    public int maxManagersNum = 5;
    /**
     * Count already held before this selection. The caller sets it through setCurrentManagerNums
     * before the user starts picking.
     */
    public int currentManagerNums = 0;
    /**
     * Ticked members in tap order. The contains check before each add keeps duplicates out.
     */
    public ArrayList<BarMemberInfo> delPos;

    public BoxBarMemberManagerAdapter(Context context, ArrayList<BarMemberInfo> barMemberInfos, int type) {
        this.barMemberInfos = barMemberInfos;
        this.context = context;
        this.operateType = type;
        inflater = LayoutInflater.from(context);
        delPos=new ArrayList<BarMemberInfo>();
    }

    public void setCurrentManagerNums(int currentManagerNums) {
        this.currentManagerNums = currentManagerNums;
    }

    public void setMemberSelectListener(MemberSelectListener memberSelectListener) {
        this.memberSelectListener = memberSelectListener;
    }
    /**
     * Passes -1 as the type so neither limit applies, then records whether check boxes are shown.
     */
    public BoxBarMemberManagerAdapter(Context context, ArrayList<BarMemberInfo> barMemberInfos,boolean isCheckBoxVisible) {
        this(context,barMemberInfos,-1);
        this.isCheckBoxVisible=isCheckBoxVisible;
    }


    @Override
    public int getCount() {
        return barMemberInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return barMemberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarMemberInfo barMemberInfo = barMemberInfos.get(position);
        BarManagerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BarManagerViewHolder();
            convertView = inflater.inflate(R.layout.box_bar_memeber_manager_item, null);
            viewHolder.memberLayout = (LinearLayout) convertView.findViewById(R.id.item_member_layout);
            viewHolder.memberRb = (CheckBox) convertView.findViewById(R.id.item_checked_rb);
            viewHolder.memberAvatarIv = (AvatarView) convertView.findViewById(R.id.item_member_avatar_iv);
            viewHolder.memberNameTv = (TextView) convertView.findViewById(R.id.item_member_name_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(BarManagerViewHolder)convertView.getTag();
            viewHolder=viewHolder;
        }
        setValue(viewHolder,barMemberInfo);
        return convertView;
    }

    private void setValue(final BarManagerViewHolder viewHolder,final BarMemberInfo barMemberInfo){
        if(viewHolder!=null){
            if(barMemberInfo!=null){
                if(barMemberInfo.tProfile!=null){
                    // Hiding the check box does not disable picking, because the listener sits on
                    // the row layout and a tap still toggles delPos.
                    if(!isCheckBoxVisible){
                        viewHolder.memberRb.setVisibility(View.GONE);
                    }else{
                        viewHolder.memberRb.setVisibility(View.VISIBLE);
                    }
                    UserBase userBase=barMemberInfo.tProfile.tUserBase;
                    viewHolder.memberAvatarIv.setIcon(userBase.sIconUrl,userBase.iAuthType,userBase.sAuthIconUrl,userBase.iLevel,userBase.sFrameIconUrl);
                    viewHolder.memberNameTv.setText(userBase.sNickName);
                    // The tick is rebuilt from delPos on every bind, so a recycled row never keeps
                    // the previous member's tick.
                    if(delPos.contains(barMemberInfo)){
                        viewHolder.memberRb.setChecked(true);
                    }else{
                        viewHolder.memberRb.setChecked(false);
                    }
                    // Each bind attaches a new listener that captures this row's holder and
                    // member, replacing the previous one.
                    viewHolder.memberLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The requested state is the opposite of what the box shows now.
                            boolean isChecked=!viewHolder.memberRb.isChecked();
                            // For example, with maxManagersNum 5, currentManagerNums 3 and two
                            // members already ticked, 2+3>=5 holds. A third tick is then refused
                            // with an error toast and the box stays clear.
                            if(isChecked && operateType==4 && delPos.size()+currentManagerNums>=maxManagersNum){
                                viewHolder.memberRb.setChecked(false);
                                BoxToast.error("管理数成员最多为"+maxManagersNum);
                            }else if(isChecked && delPos.size()>=1 && operateType==3){
                                BoxToast.error("只能选择一个吧成员作为吧主哦");
                            }else{
                                viewHolder.memberRb.setChecked(isChecked);
                                if(isChecked){
                                    if(!delPos.contains(barMemberInfo)){
                                        delPos.add(barMemberInfo);
                                        // The listener is told only when the member was actually
                                        // added, and it receives the new list size.
                                        if(memberSelectListener!=null){
                                            memberSelectListener.memberSelect(delPos.size());
                                        }
                                    }
                                }else{
                                    if(delPos!=null){
                                        delPos.remove(barMemberInfo);
                                    }
                                    // Called on every untick, with the size after removal.
                                    if(memberSelectListener!=null){
                                        memberSelectListener.unMemberSelect(delPos.size());
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    class BarManagerViewHolder {
        LinearLayout memberLayout;
        CheckBox memberRb;
        AvatarView memberAvatarIv;
        TextView memberNameTv;
    }

    /**
     * Receives the size of delPos after a member is added (memberSelect) or after an untick
     * (unMemberSelect).
     */
    public interface MemberSelectListener {
        void memberSelect(int size);

        void unMemberSelect(int size);
    }
}
