/*
 * Backs one page's grid of emoticon images, where each list entry is an image file path that
 * getView decodes from disk. A check mark shows only on the row whose index equals selectIndex. A
 * tap reports the path to the select listener, tells the pager listener which page the tap came
 * from, then marks that row and redraws the grid.
 */
package com.duowan.lolbox.danmaku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.lolbox.R;

import java.util.List;

public class BoxDanmakuAdapter extends BaseAdapter {
    List<String> lists;
    Context context;
    LayoutInflater inflater;
    /**
     * Position of this grid's page in the pager; each tap passes it to the pager listener.
     */
    int currentPager;
    /**
     * Position of the checked row; -1 means none, since no row has that position.
     */
    int selectIndex = -1;
    BoxDanmakuPagerAdapter.IPagerChangerListener onChangerListener;
    BoxDanmakuPagerAdapter.ISelectDanmaListener onSelectDanmaListener;
    public BoxDanmakuAdapter(Context context, List<String> lists, BoxDanmakuPagerAdapter.ISelectDanmaListener onSelectDanmakuListener,BoxDanmakuPagerAdapter.IPagerChangerListener onPagerChangerListener,int position) {
        this.context = context;
        this.lists = lists;
        this.currentPager = position;
        this.onSelectDanmaListener = onSelectDanmakuListener;
        this.onChangerListener = onPagerChangerListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing -1 clears the mark; notifyDataSetChanged makes getView run again, so the check
     * icon's visibility follows the new index.
     */
    public void setSelectIndex(int index){
        selectIndex = index;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       final ViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.box_danmu_item,null);
            viewHolder = new ViewHolder();
            viewHolder.danmakuRl = (RelativeLayout)convertView.findViewById(R.id.danmaku_item_rl);
            viewHolder.danmuIv = (ImageView)convertView.findViewById(R.id.danmaku_item_iv);
            viewHolder.danmuSelectIv = (ImageView)convertView.findViewById(R.id.danmaku_item_select_iv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The image is decoded from its file path each time the row is bound; a null result leaves
        // the ImageView unchanged.
        Drawable bitmap = Drawable.createFromPath(lists.get(position));
        if(bitmap != null){
            viewHolder.danmuIv.setImageDrawable(bitmap);
        }
        // The path is stored on the check icon so the click handler can read it back from the
        // tapped view, even after the row is recycled for another item.
        viewHolder.danmuSelectIv.setTag(lists.get(position));
        if(selectIndex == position){
            viewHolder.danmuSelectIv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.danmuSelectIv.setVisibility(View.INVISIBLE);
        }
        viewHolder.danmakuRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView)v.findViewById(R.id.danmaku_item_select_iv);
                if(imageView != null){
                    Object object = imageView.getTag();
                    if(object != null){
                        onSelectDanmaListener.onClickDanmu((String)object);
                        onChangerListener.onPagerChanger(currentPager);
                        // The selection is set last, after the pager listener has cleared the mark
                        // on a different page that was tapped before.
                        setSelectIndex(position);
                    }
                }
            }
        });
        return convertView;
    }

   class ViewHolder{
        RelativeLayout danmakuRl;
        ImageView danmuIv;
        ImageView danmuSelectIv;
    }
}
