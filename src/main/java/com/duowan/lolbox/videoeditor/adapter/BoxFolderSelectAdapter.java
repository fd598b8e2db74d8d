/*
 * Shows image folders in a picker popup: each row has the folder's first image as a cover, its
 * name with the image count, and the selected row gets a distinct background. The caller owns both
 * the FolderItem list and selectPosition. A change to the field appears only once rows are
 * rebound, since nothing here calls notifyDataSetChanged.
 */
package com.duowan.lolbox.videoeditor.adapter;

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
import com.duowan.lolbox.videoeditor.bean.FolderItem;

import java.util.ArrayList;

public class BoxFolderSelectAdapter extends BaseAdapter {

    /**
     * Index of the row drawn with the selected background; getView compares it with the row
     * position on each bind.
     */
    public int selectPosition;
    
    private ArrayList<FolderItem> folderItems;
    private LayoutInflater inflater;
    private Context context;

    public BoxFolderSelectAdapter(Context context, ArrayList<FolderItem> folderItems, int selectPosition) {
        this.folderItems = folderItems;
        this.inflater = LayoutInflater.from(context);
        this.selectPosition = selectPosition;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return folderItems == null ? 0 : folderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return folderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FolderItem folderItem = folderItems.get(position);
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.box_pop_photo_folder_select_item, null);
            holder.photoIv = (ImageView) convertView.findViewById(R.id.pop_select_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.pop_select_tv);
            holder.selectRl = (RelativeLayout) convertView.findViewById(R.id.pop_select_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        if(selectPosition == position) {
            holder.selectRl.setBackgroundColor(context.getResources().getColor(R.color.box_edit_video_list_selected));
        } else {
            holder.selectRl.setBackgroundColor(context.getResources().getColor(R.color.box_edit_video_list_normal));
        }
        
        // The label joins the folder name and the path count, e.g. Camera with 37 paths reads
        // Camera 37张.
        holder.nameTv.setText(folderItem.dirName + " " + folderItem.paths.size() + "张");
        
        DWImageloader.getInstance().displayImage(folderItem.paths.size() > 0 ? "file://"+ folderItem.paths.get(0) : "", holder.photoIv);
        return convertView;
    }
    
    class ViewHolder {
        ImageView photoIv;
        TextView nameTv;
        RelativeLayout selectRl;
    }
}
