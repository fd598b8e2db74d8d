/*
 * Feeds an ExpandableListView with two fixed groups, whose titles are added in the constructor,
 * and with one BarInfo list per group, taken from childList at the group's index. Child lookups
 * check indexes and nulls and return a placeholder Object or a blank View when a group's list is
 * missing or shorter than asked. Child rows reuse a ViewHolder and show the bar's avatar, name,
 * member count with an icon, and remark. They draw a divider except under the last child of the
 * first group. A group header is hidden when its child list exists but is empty.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.androidutil.DuowanBitmapFactory;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;

public class BoxBarSelectExpandableListViewAdapter extends BaseExpandableListAdapter {


    /**
     * Always two titles, so childList is read at index 0 for the first title and at index 1 for
     * the second.
     */
    private ArrayList<String> groupList = new ArrayList<String>();
    private ArrayList<ArrayList<BarInfo>> childList;
	private LayoutInflater inflater;
	private Context context;
	
	
    public BoxBarSelectExpandableListViewAdapter(ArrayList<ArrayList<BarInfo>> childList, Context context) {
    	
    	groupList.add("最近使用的盒吧");
    	groupList.add("我加入的盒吧");
    	
    	this.childList = childList;
    	this.inflater = LayoutInflater.from(context);
    	this.context = context;
    	

	}

	@Override
    public Object getChild(int groupPosition, int childPosition) {
		
        // size()-1 >= childPosition means childPosition < size; a missing child yields a new
        // Object rather than null.
        if (childList.get(groupPosition) != null && childList.get(groupPosition).size()-1 >= childPosition && childList.get(groupPosition).get(childPosition) != null)
            return childList.get(groupPosition).get(childPosition);
        else
            return new Object();
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
   

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
    	
        // Unlike getChild, this also checks groupPosition against the size of childList before
        // indexing.
        if (groupPosition <= childList.size()-1 && childList.get(groupPosition) != null && 
        		childList.get(groupPosition).size() -1 >= childPosition && childList.get(groupPosition).get(childPosition) != null) {
        	
            ArrayList<BarInfo> childs = childList.get(groupPosition);
            BarInfo barInfo = childs.get(childPosition);
            
            ViewHolder viewHolder ;
    		if(convertView == null){

    			viewHolder = new ViewHolder();
    			convertView = inflater.inflate(R.layout.box_bar_select_item, null);
    			viewHolder.avatarIv = (ImageView) convertView.findViewById(R.id.item_avatar_iv);
    			viewHolder.barNameTv = (TextView) convertView.findViewById(R.id.item_bar_name_tv);
    			viewHolder.barNumbersTv = (TextView) convertView.findViewById(R.id.item_bar_number_tv);
    			viewHolder.barContentTv = (TextView) convertView.findViewById(R.id.item_bar_content_tv);
    			viewHolder.barLineView = convertView.findViewById(R.id.item_bar_line_view);
    			convertView.setTag(viewHolder);
    		}else{
    			viewHolder = (ViewHolder) convertView.getTag();
    		}
    		setValue(viewHolder, barInfo);
    		
    		// Example: with 3 recent bars, child 2 of group 0 hides its divider, while every child
    		// of group 1 keeps one.
    		if(groupPosition == 0 && childPosition == childList.get(groupPosition).size()-1){
    			viewHolder.barLineView.setVisibility(View.GONE);
    		}else{
    			viewHolder.barLineView.setVisibility(View.VISIBLE);
    		}
        } else {
            // Falls back to a plain empty View when the requested child is absent.
            convertView = new View(context);
        }
        return convertView;
    }

    

    private void setValue(ViewHolder viewHolder, BarInfo barInfo){
    	if(barInfo != null){
    		DWImageloader.getInstance().displayAvatar(barInfo.sIconUrl, viewHolder.avatarIv);
    		viewHolder.barNameTv.setText(TextUtils.isEmpty(barInfo.sName) ? "" : barInfo.sName);
    		viewHolder.barNumbersTv.setText(""+barInfo.iMemberNum);
    		setNumberCountIcon(viewHolder.barNumbersTv);
    		viewHolder.barContentTv.setText(TextUtils.isEmpty(barInfo.sRemark) ? "" : barInfo.sRemark );
    	}
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: lists of sizes 3 and 0 give counts of 3 and 0, and an empty childList gives 0.
        return childList.size() > 0 && childList.get(groupPosition) != null && childList.get(groupPosition).size() > 0 ? childList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_bar_search_group_item_layout,null);
        }
        // Only the inner group_bar_layout is hidden, so the header row stays in the list; a null
        // entry or a missing index keeps the header visible.
        LinearLayout groupBarLayout = (LinearLayout) convertView.findViewById(R.id.group_bar_layout);
        TextView groupBarSearchGroupNameTv = (TextView) convertView.findViewById(R.id.group_bar_searc_group_name_tv);
        groupBarSearchGroupNameTv.setText(groupList.get(groupPosition));
        //分组没有children的隐藏
        if(childList!=null && childList.size() > 0 && childList.size()-1>= groupPosition && childList.get(groupPosition) != null && childList.get(groupPosition).size()==0)
        	groupBarLayout.setVisibility(View.GONE);
        else
        	groupBarLayout.setVisibility(View.VISIBLE);
        
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    private void setNumberCountIcon(TextView tv) {
		 
        // Decodes the icon once per child bind; setBounds is required because setCompoundDrawables
        // draws the drawable at its own bounds.
        Bitmap logoBitmap = DuowanBitmapFactory.decodeResource(context.getResources(), R.drawable.box_bar_module_member_icon);
		if (logoBitmap != null) {
			Drawable drawable = new BitmapDrawable(context.getResources(), logoBitmap);
			drawable.setBounds(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
			tv.setCompoundDrawables(drawable, null, null, null);
		}
    }


    
    /**
     * Holds one child row's views, including the divider that getChildView toggles.
     */
    class ViewHolder{
		ImageView avatarIv ;
		TextView barNameTv ;
		TextView barNumbersTv ;
		TextView barContentTv ;
		View barLineView ;
		
	}

}
