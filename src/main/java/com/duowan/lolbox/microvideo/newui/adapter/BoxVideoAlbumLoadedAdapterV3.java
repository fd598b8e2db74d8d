/*
 * Binds a caller-owned list of BoxVideoAlbumListItemSeri entries to rows with a cover, a name, a
 * description and a selection checkbox that is visible only when edit equals 1. Selection is held
 * in checkedMap, keyed by each item's id as a string, not in the views. Because of that, every
 * getView restores a recycled row's checked state from the map. A checkbox tap toggles the map
 * entry and notifies the optional IDownUpdateUIListener. checkAll and unCheckAll set every current
 * item and redraw. getCheckDownEntities rebuilds checkDownList from the map in list order, and
 * getCheckDownEntityCount reports only the size from the last rebuild.
 */
package com.duowan.lolbox.microvideo.newui.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.download.IDownUpdateUIListener;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoxVideoAlbumLoadedAdapterV3 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BoxVideoAlbumListItemSeri> items;
	private View.OnClickListener onClickListener;
	private int[] sides;
	private boolean isDeleting = false;
	private IDownUpdateUIListener downUpdateUIListener;
	/**
	 * One reused buffer: every getCheckDownEntities call clears and refills this same instance. A
	 * list returned earlier therefore changes on the next call.
	 */
	private ArrayList<BoxVideoAlbumListItemSeri> checkDownList = new ArrayList<BoxVideoAlbumListItemSeri>();
	/**
	 * A missing key counts as unchecked. Entries for items no longer in the list stay until
	 * clearCheckedMap.
	 */
	private Map<String,Boolean> checkedMap = new HashMap<String,Boolean>();
	/**
	 * Starts at 0, which hides every checkbox. Only the value 1 shows them.
	 */
	private int edit;
	
	public BoxVideoAlbumLoadedAdapterV3(Context context, List<BoxVideoAlbumListItemSeri> items,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		sides = BoxVideoAlbumHelper.getVideoAlbumItemSides(context,0.42857143f, 0);
	}

	   public void setDownUpdateUIListener(IDownUpdateUIListener downUpdateUIListener){
			
			this.downUpdateUIListener = downUpdateUIListener;
		}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		BoxVideoAlbumListItemSeri item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.box_video_album_loaded_item_v3, null);
			holder = new ViewHolder();

			holder.videoAlbumCoverIv = (ImageView) convertView
					.findViewById(R.id.box_video_album_cover_iv);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.box_video_album_name_tv);
			holder.descTv = (TextView) convertView
					.findViewById(R.id.box_video_album_desc_tv);
			holder.dlEditCheckBox    = (CheckBox) convertView.findViewById(R.id.edit_check_cb);
			convertView.setTag(holder);
			// The row listener is optional here, unlike the checkbox listener below, which is
			// always set.
			if(onClickListener!=null)
			convertView.setOnClickListener(onClickListener);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoAlbumCoverIv
					.getLayoutParams();
			layoutParams.width = sides[0];
			layoutParams.height = sides[1];
			holder.videoAlbumCoverIv.setLayoutParams(layoutParams);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.position = position;

		if (!TextUtils.isEmpty(item.url))
			DWImageloader.getInstance().displayTempImage(item.url,
					holder.videoAlbumCoverIv);
		else
			holder.videoAlbumCoverIv.setImageResource(R.drawable.loading_img);

		holder.nameTv.setText(item.name);
		TextPaint tp = holder.nameTv.getPaint();
		tp.setFakeBoldText(true);

		if (null != holder.descTv) {
			if (!TextUtils.isEmpty(item.desc)) {
				holder.descTv.setText(item.desc);
			} else {
				holder.descTv.setText("暂时没有合辑描述");
			}
		}
		// The id becomes a string key by concatenation, so id 42 is stored under "42".
		holder.dlEditCheckBox.setChecked(this.isEditModelChecked(item.id+""));
		holder.dlEditCheckBox.setTag(item);
		// A fresh listener is set on each bind. It reads the item from the view's tag rather than
		// a captured position, so it always acts on the item currently bound to that row.
		holder.dlEditCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BoxVideoAlbumListItemSeri downEntity = (BoxVideoAlbumListItemSeri) v.getTag();
				System.err.println(" downEntity.inDownListSates : " + downEntity.status);
              // The box is set from the map's previous value rather than left to its own toggle,
              // keeping view and map in agreement even if they had drifted apart.
              if(isEditModelChecked(downEntity.id+"")){
	              ((CheckBox)v).setChecked(false);
	              checkedMap.put(downEntity.id+"", false);
				}else{
					((CheckBox)v).setChecked(true);
					checkedMap.put(downEntity.id+"", true);
				} 
              if(downUpdateUIListener != null){
            	  downUpdateUIListener.notifyCheckDownEntityChange();
              } 
			}
		});
		
		if(edit ==1){
			holder.dlEditCheckBox.setVisibility(View.VISIBLE);
		}else{
			holder.dlEditCheckBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}
     
	/**
	 * Does not call notifyDataSetChanged, so visible rows change their checkbox visibility only
	 * after the caller refreshes the list.
	 */
	public void setEditMode(int edit)
	{
		 this.edit = edit;
	}
	
	 public class ViewHolder {
	 		public ImageView videoAlbumCoverIv;
	 		public TextView nameTv;
	 		public TextView descTv;
	 		public CheckBox dlEditCheckBox;
	 		public int position;
	 	}

	 	public void setIsDeleting(boolean isDeleting) {
	 		this.isDeleting = isDeleting;
	 		this.notifyDataSetChanged();
	 	}
		 /**
		  * Missing and false entries both read as unchecked.
		  */
		 private boolean isEditModelChecked(String key){
				
				Boolean isCheck = checkedMap.get(key);
			
				if( isCheck !=null && isCheck){
					return true;
				}else{
					return false;
				}	
			}
          
			/**
			 * Marks only items currently in the list. Entries left from earlier items keep their
			 * old values.
			 */
			public void checkAll(){
				for(int i = 0 ;i<items.size();i++){
					checkedMap.put(items.get(i).id+"", true);
				}
				notifyDataSetChanged();	
			}
			
			public void unCheckAll(){
				try{
				for(int i = 0 ;i<items.size();i++){
					checkedMap.put(items.get(i).id+"", false);
				}
				notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		      
		    /**
		     * Walks items rather than the map, so the result follows list order and skips stale
		     * keys. Two items sharing id 7 with "7" checked are both added.
		     */
		    public ArrayList<BoxVideoAlbumListItemSeri> getCheckDownEntities(){
		    	
		    	try{
		    	checkDownList.clear();
		    	for(BoxVideoAlbumListItemSeri downEntity : items){
	               if(checkedMap.get(downEntity.id+"") !=null && checkedMap.get(downEntity.id+"")){
	            	   checkDownList.add(downEntity);
	               }	  	
		    	}}catch(Exception e){
		    		e.printStackTrace();
		    	}
		    		
		    	return checkDownList;
		    	
		    } 
		    
		    /**
		     * Reflects the most recent getCheckDownEntities call only. It is 0 before the first
		     * call and is not updated by taps or checkAll.
		     */
		    public int getCheckDownEntityCount(){
		    	
		    	return checkDownList.size();
		    }
		    
		    /**
		     * Counts true values in the map, including keys of items no longer listed. Two items
		     * sharing id 7 share one key, so they count as 1 here but give 2 entries in
		     * getCheckDownEntities.
		     */
		    public int  calculateCheckDownEntityCount(){
		    	int checkCount = 0;
		    	try{
		    	Collection<Boolean> collection = checkedMap.values();
		    	Iterator<Boolean> iterator = collection.iterator();
		    	while(iterator.hasNext()){
		    		Boolean isCheck = iterator.next();
		    		if(isCheck!=null && isCheck){
		    			checkCount ++; 
		    		}
		    	}
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
		    	return checkCount;
		    }
		    
		    /**
		     * Leaves checkDownList untouched and does not redraw, so visible checkboxes keep their
		     * state until the next rebind.
		     */
		    public void clearCheckedMap(){
		    	checkedMap.clear();
		    }   

}
