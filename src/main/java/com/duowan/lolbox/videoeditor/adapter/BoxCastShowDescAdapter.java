/*
 * Binds a list of CastShowDesc entries to rows that show a round icon and a name, marking one
 * selected row with an outline and a highlight color. Row 0 is always drawn as a fixed library
 * entry with a bundled image, whatever data sits at that index. Callers move the highlight through
 * setSelectedPosition, and getView reads selectedPositin on every bind, so both must use the same
 * list positions.
 */
package com.duowan.lolbox.videoeditor.adapter;

import MDW.CastShowDesc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DensityUtil;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.assist.ImageScaleType;
import com.calbero.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class BoxCastShowDescAdapter extends BaseAdapter {
    
    private ArrayList<CastShowDesc> list;
    private Context context;
    /**
     * Position of the highlighted row. Position 0 never shows the highlight because it is always
     * drawn as the library entry.
     */
    public int selectedPositin;
    private DisplayImageOptions displayImageOptions;

    /**
     * 设置选中的位置
     * @param selectedPos
     */
    public void setSelectedPosition(int selectedPos) {
        // The list is redrawn even when the position stays: a pick moved to the front takes the
        // same position while the entries behind it changed.
        this.selectedPositin = selectedPos;
        notifyDataSetChanged();
    }
  

    

    @SuppressWarnings("deprecation")
    public BoxCastShowDescAdapter(ArrayList<CastShowDesc> list,Context context ){
        this.list = list;
        this.context = context;
        // Remote icons are cached on disk only, decoded as ARGB_4444 and sampled down. One loading
        // image serves for missing, failed and pending loads, and corners are rounded with a 50dp
        // radius converted to pixels for this screen.
        displayImageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(false)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.ARGB_4444)
        .showImageForEmptyUri(R.drawable.box_quickcam_oval_loading_ing)
        .showImageOnFail(R.drawable.box_quickcam_oval_loading_ing)
        .showStubImage(R.drawable.box_quickcam_oval_loading_ing)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 50)))
        .build();
        
    }
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, so they change when entries are reordered.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder ;
        if(convertView==null){
            
            // The holder is stored as the view's tag so recycled rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.box_quickcam_cast_show_item, null);
            viewHolder  = new ViewHolder();
            viewHolder.titleTv=(TextView) convertView.findViewById(R.id.box_quickcam_cast_show_tv);
            viewHolder.boxRoundedImageView=(ImageView) convertView.findViewById(R.id.box_quickcam_cast_show_round_view);
            viewHolder.outLine=convertView.findViewById(R.id.box_quickcam_cast_show_outline_view);
            viewHolder.animIv = (ImageView) convertView.findViewById(R.id.box_quickcam_cast_show_anim_iv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setValue(viewHolder,list,position);

        return convertView;
    }
    
    private void setValue(ViewHolder viewHolder,final ArrayList<CastShowDesc> castShowDescs,final int position){
        CastShowDesc castShowDesc = castShowDescs.get(position);
        // The entry at index 0 is fetched but none of its fields are shown; the row always reads
        // as the library, with white text and no outline.
        if(position == 0) {
            viewHolder.titleTv.setText("模仿库");
            viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            ImageLoader.getInstance().displayImage(R.drawable.box_quickcam_cast_show_library, viewHolder.boxRoundedImageView);
            viewHolder.outLine.setVisibility(View.INVISIBLE);
        } else {
            if(selectedPositin==position){
                viewHolder.outLine.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.color_ffb20d));
            }else{
                viewHolder.outLine.setVisibility(View.INVISIBLE);
                viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.color_8fffffff));
            }
            // A missing name becomes an empty string.
            viewHolder.titleTv.setText(TextUtils.isEmpty(castShowDesc.sName) ? "" : castShowDesc.sName);
            // Each bind requests the icon again through the shared loader, using the rounded
            // display options built in the constructor.
            ImageLoader.getInstance().displayImage(castShowDesc.sIconUrl, viewHolder.boxRoundedImageView,displayImageOptions);
        }
    }


    class  ViewHolder{
        TextView titleTv;
        ImageView boxRoundedImageView;
        View outLine;
        ImageView animIv;
    }
   
}
