/*
 * Fills one picker page with faces. Each cell looks up its code's bitmap in the BoxImFaceData map
 * and shows it in a recycled row view. The click listener and the label-visibility flag are
 * static, so one setting applies to every adapter at once.
 */
package com.duowan.lolbox.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;

public class BoxImFaceGridAdapter extends BaseAdapter  {

    private LayoutInflater inflater;
    /**
     * Static, and attached to every cell in getView. Views already returned keep whichever
     * listener was current when they were bound, so set it before pages are drawn.
     */
    public static View.OnClickListener listener;
    private Context context;
    /**
     * Static, so calling setDisplayDesc on any adapter changes label display for all of them.
     */
    private static boolean displayDesc = false ;
    private String[] data;
    private BoxImFaceData faceData;

    public BoxImFaceGridAdapter(Context context , String[] data){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.data = data;
        faceData = BoxImFaceData.getInstance();
    }

    public void setData(String[] data){
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int i) {
        return data[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        String desc = data[position];
        // Null when desc is not a key in the map, which leaves the cell's image empty.
        Bitmap face =  faceData.getDesc2bitmap().get(desc);
        Holder holder ;
        if(convertView == null){
            // 初始化
            convertView = inflater.inflate(R.layout.box_im_rich_input_item , null);
            holder = new Holder();
            holder.iv = (ImageView)convertView.findViewById(R.id.base_chat_rich_input_item_iv);
            holder.tv = (TextView)convertView.findViewById(R.id.base_chat_rich_input_item_tv);
            convertView.setTag(holder);
        }else{
            // A recycled view already carries the Holder set as its tag when it was first
            // inflated, so findViewById runs only once per view.
            holder = (Holder)convertView.getTag();
        }
        // 设置值
        holder.iv.setImageBitmap(face);
        holder.tv.setText(desc);
        // When displayDesc is false the label is hidden, although its text is still set above.
        if(!displayDesc){
            holder.tv.setVisibility(View.GONE);
        }
        // Stores the code on the tag object so a click handler can read which face the tapped cell
        // holds.
        holder.desc = desc;
        convertView.setOnClickListener(listener);
        return convertView;
    }

    public static class Holder{
        public ImageView iv;
        public TextView tv;
        public String desc;
    }

    public void setDisplayDesc(boolean displayDesc){
        BoxImFaceGridAdapter.displayDesc = displayDesc;
    }

}
