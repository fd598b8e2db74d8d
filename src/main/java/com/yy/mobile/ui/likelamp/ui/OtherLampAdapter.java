/*
 * Binds lamp entries to list items that show an icon and a corner mark, and reports taps on the
 * mark, with the item's position, to an OnPlusClickListener. The mark shows a plus for editable
 * entries. Entries that are selected and not in edit mode show the selected icon, and all others
 * hide the mark. The item background follows the selected flag.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.likelamp.core.LampConfigInfo;
import com.yy.mobile.ui.widget.ViewHolderAdapterCompatV2;
import com.garvato.yylive.R;

import java.util.List;

public class OtherLampAdapter extends ViewHolderAdapterCompatV2<LampConfigInfo> implements View.OnClickListener{

    private Context mContext;

    public OtherLampAdapter(List<LampConfigInfo> list) {
        super(list);
    }

    public OtherLampAdapter(List<LampConfigInfo> list, Context context) {
        this(list);
        this.mContext = context;
    }

    /**
     * One listener serves every row. The position comes from the view's tag set in onBindView,
     * which must be an Integer for the cast to work.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_corner_mark) {
            if(onPlusClickListener != null){
                onPlusClickListener.onPlusClick((int) v.getTag(),v);
            }
        }
    }

    interface OnPlusClickListener{
        void onPlusClick(int pos,View plsview);
    }

    private OnPlusClickListener onPlusClickListener;
    public void setOnPlusClickListener(OnPlusClickListener onPlusClickListener){
        this.onPlusClickListener = onPlusClickListener;
    }

    @Override public View onCreateView(ViewGroup viewGroup, int i) {
        // mContext is set only by the two-argument constructor, so the parent's context is used
        // here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlist_likelamp_other_item, viewGroup, false);
        return view;
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        LampConfigInfo info = getItem(position);

        View rootView = viewHolder.get(R.id.rl_lamp_icon_root);
        RecycleImageView iv_lamp_icon = (RecycleImageView) viewHolder.get(R.id.iv_lamp_icon);
        RecycleImageView iv_corner_mark = (RecycleImageView) viewHolder.get(R.id.iv_corner_mark);

        ImageManager.instance().loadImage(info.imgurl, iv_lamp_icon, ImageConfig.defaultImageConfig(),0);

        // The tag is set again on every bind because recycled views move to new positions.
        iv_corner_mark.setOnClickListener(this);
        iv_corner_mark.setTag(position);

        // Editable entries always show the plus. Other entries show the selected mark only when
        // they are selected and the static EditStateHolder flag is off.
        if(info.isEditable){
            iv_corner_mark.setVisibility(View.VISIBLE);
            iv_corner_mark.setImageResource(R.drawable.likelamp_plus_icon);
        }else {
            if(!EditStateHolder.isEditState){
                if(info.selected){
                    iv_corner_mark.setVisibility(View.VISIBLE);
                    iv_corner_mark.setImageResource(R.drawable.likelamp_selected_icon);
                }
                else {
                    iv_corner_mark.setVisibility(View.GONE);
                }
            }else {
                iv_corner_mark.setVisibility(View.GONE);
            }
        }

        // The background depends on selection alone, whatever the edit state.
        if(info.selected){
            rootView.setBackgroundResource(R.drawable.likelamp_selected_bg);
        }else {
            rootView.setBackgroundResource(R.drawable.likelamp_normal_bg);
        }

    }
}
