/*
 * Shows a focusable drop-down PopupWindow that lists talent actions with pinned section headers: a
 * fixed operations section first, then custom talents, then recommended talent points. A tap on an
 * entry passes the entry and the name of its section to the listener. A long press on an entry
 * whose text matches a saved file offers to delete both the file and its row. The custom header,
 * when present, always sits at position 4, and both insert and the delete handler rely on that
 * layout.
 */
package com.duowan.lolbox.giftsimulator.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.giftsimulator.LolBoxGiftFragmentActivity;
import com.hb.views.PinnedSectionListView;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 礼物模拟器操作列表，包括查看效果，保存天赋等
 */
public class GiftPopMenu {
	private PopupWindow popupWindow;
	private DataAdapter dataAdapter = null;
	private PinnedSectionListView giftPopMenulv;
	private LolBoxGiftFragmentActivity.UpdataDataAndUIListener listener;
	/**
	 * Also handed to the adapter, which builds the rows from these collections once, in its
	 * constructor; later changes to them do not reach the list.
	 */
	private Map<String,JSONObject> recommendGiftMap = null;
	private List<String> customGifts = null;
	private Context context;
	
	public GiftPopMenu(Context context,Map<String,JSONObject> recommendGiftMap,List<String> customGifts
			,LolBoxGiftFragmentActivity.UpdataDataAndUIListener listener) {
		this.context = context;
		this.listener = listener;
		this.recommendGiftMap = recommendGiftMap;
		this.customGifts = customGifts;
		// The adapter must exist before the dip2px calls below, because dip2px reads the static
		// context that the adapter's constructor sets.
		dataAdapter = new DataAdapter(context,recommendGiftMap,customGifts,
				android.R.layout.simple_list_item_1, android.R.id.text1);
		View view = LayoutInflater.from(context).inflate(R.layout.gift_simulator_more_pop_menu, null);
		giftPopMenulv = (PinnedSectionListView) view.findViewById(R.id.gift_menu_spinner_dialog_lv);
		
		popupWindow = new PopupWindow(view);
		popupWindow.setFocusable(true);
		
		giftPopMenulv.setAdapter(dataAdapter);
		giftPopMenulv.setShadowVisible(false);
		//天赋操作区域宽度
		popupWindow.setWidth(DataAdapter.dip2px(180f));
		//天赋操作区域高度
		popupWindow.setHeight(DataAdapter.dip2px(200f));
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gift_simulator_pop_menu_bg));
		popupWindow.setOutsideTouchable(true);
		
		setOnItemClickListener();
	}
	
	/**
	 * 插入自定义天赋
	 */
	public void insert(String giftString){
		// Positions 0 to 3 always hold the operations header and its three entries, so position 4
		// is the first header after them. With more than four rows, a recommended header at 4
		// means no custom section exists yet. With exactly four rows there is no other section at
		// all.
		if(dataAdapter.getCount() > 4){
			if(dataAdapter.getItem(4).text.equals("推荐天赋点")){
				Item item1 = new Item(Item.SECTION,null, "自定义天赋");
				dataAdapter.insert(item1, 4);
			}
		}else{
			Item item1 = new Item(Item.SECTION,null, "自定义天赋");
			dataAdapter.insert(item1, 4);
		}
		// The new entry goes directly below the custom header, so the newest custom talent is
		// listed first. For example, [操作, 查看效果, 保存天赋, 重置天赋, 推荐天赋点, a] plus "x" becomes [...,
		// 自定义天赋, x, 推荐天赋点, a].
		Item item = new Item(Item.ITEM, "自定义天赋",giftString);
		dataAdapter.insert(item, 5);
	}
	
	/**
	 * 列表项点击事件
	 */
	public void setOnItemClickListener(){
		giftPopMenulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Item item = dataAdapter.getItem(position);
				// Headers are ignored; an entry reports its section name as parent along with its
				// own text, so the listener can tell an operation from a talent name.
				if(item.type == Item.ITEM){
					listener.nofityUpdate(item.parent,item.text);
				}
			}
		});
		
		giftPopMenulv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int farg2 = position;
				// The row view is the TextView built by getView, so its text is the item text.
				// That text is treated as a file name, and only a row whose name matches an
				// existing file in the cache's gift_simulator folder gets the dialog.
				String fileName = ((TextView)view).getText().toString();
				if(fileName != null){
					String fullFilePath = LolBoxApplication.getInstance().getDataCache()+"/userPersonal/gift_simulator/"+fileName;
					final File ptFile = new File(fullFilePath);
					if(ptFile.exists()){
						new AlertDialog.Builder(view.getContext()).setTitle("是否删除自定义天赋:"+fileName).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ptFile.delete();
										// Removes the position captured at long-press time, which
										// assumes the list has not changed while the dialog was
										// open.
										dataAdapter.remove(dataAdapter.getItem(farg2));
										// After the removal, a custom header directly followed by
										// the recommended header has no entries left, so it is
										// removed too. A custom header left as the last row at
										// position 4 stays.
										if(dataAdapter.getCount() == 5 && 
												dataAdapter.getItem(4).text.equals("自定义天赋")){
											
										}else if(dataAdapter.getCount() > 5 && 
												dataAdapter.getItem(5).text.equals("推荐天赋点") && 
													dataAdapter.getItem(4).text.equals("自定义天赋")){
											dataAdapter.remove(dataAdapter.getItem(4));
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	public void showAsDropDown(View view) {
		popupWindow.showAsDropDown(view);
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	private static class DataAdapter extends ArrayAdapter<Item> implements 
		PinnedSectionListView.PinnedSectionListAdapter{	
		/**
		 * Static, so every DataAdapter and the static dip2px share the context of the most
		 * recently built adapter.
		 */
		private static Context context;
		private static Map<String,JSONObject> recommendGiftMap = null;
		private static List<String> customGifts = null;
		
		private static int dip2px(float dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }
	    public DataAdapter(Context context, Map<String,JSONObject> recommendGiftMap, List<String>  customGifts,int layoutId, int textViewResourceId) {
			super(context, layoutId, textViewResourceId);
			this.context = context;
			this.recommendGiftMap = recommendGiftMap;
			this.customGifts = customGifts;
			initData();
		}
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // Builds a new TextView on every call; convertView is not reused. The tag holds the
	        // position as a string.
	        TextView view = new TextView(parent.getContext());
	        view.setTextColor(Color.WHITE);
	        view.setTag(""+position);
	        Item item = getItem(position);
	        view.setText(item.text);
	        view.setPadding(dip2px(10), dip2px(4),10, dip2px(4));
	        
	        // Headers are black, centred and larger; entries get a translucent dark background.
	        if (item.type == Item.SECTION){
	            view.setBackgroundColor( Color.BLACK);
	            view.setGravity(Gravity.CENTER);
	            view.setTextColor(parent.getResources().getColor(R.color.lolbox_titleview_titlecolor));
	            view.setTextSize(16);
	        }else{
	        	view.setTextSize(14);
	            view.setBackgroundColor(parent.getResources().getColor(R.color.translucence_dark_gray));
	        }
	        return view;
	    }
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == Item.SECTION;
		}
		@Override
		public int getViewTypeCount() {
			// The two view types match Item.ITEM (0) and Item.SECTION (1), which getItemViewType
			// returns directly, so every type stays inside the range the list expects.
			return 2;
		}
		public int getItemViewType(int position) {
	        return ( getItem(position)).type;
	    }
		
		@SuppressWarnings("unchecked")
		private void initData(){
			Item section1 = new Item(Item.SECTION,null, "操作");
			add(section1);
			Item item1 = new Item(Item.ITEM, "操作","查看效果");
			add(item1);
			
			Item item2 = new Item(Item.ITEM, "操作","保存天赋");
			add(item2);
			
			Item item4 = new Item(Item.ITEM, "操作","重置天赋");
			add(item4);
			
			// The custom section appears only for a non-empty list and keeps the list's order.
			// Recommended entries follow in the map's iteration order and show only the keys.
			if(this.customGifts != null && this.customGifts.size()>0){
				Item section2 = new Item(Item.SECTION,null, "自定义天赋");
				add(section2);
				for (int i=0;i<this.customGifts.size();i++) {
					Item item = new Item(Item.ITEM, "自定义天赋",this.customGifts.get(i));
					add(item);
				}
			}
			
			if(this.recommendGiftMap != null && this.recommendGiftMap.size()>0){
				Item section2 = new Item(Item.SECTION,null, "推荐天赋点");
				add(section2);
				Iterator iter = this.recommendGiftMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, JSONObject> entry = (Map.Entry<String, JSONObject>) iter
							.next();
					String key = entry.getKey();
					Item item = new Item(Item.ITEM, "推荐天赋点",key);
					add(item);
				}
			}
		}
	}
	
	/**
	 * A list row whose type is ITEM or SECTION. Parent names an entry's section and is null for
	 * headers. toString returns the text, which ArrayAdapter shows by default.
	 */
	private static class Item {	
		public static final int ITEM = 0;
	    public static final int SECTION = 1;
	    public final int type;
	    public final String text;
	    public final String parent;
	    
	    public Item(int type,String parent, String text) {
	        this.type = type;
	        this.text = text;
	        this.parent = parent;
	    }
	    @Override
	    public String toString() {
	        return text;
	    }
	}
}
