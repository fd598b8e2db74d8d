/*
 * Shows a list of runes fetched from the API host's apiRunes.php, filtered by a level and a type
 * chosen in two radio dialogs. onCreate wires the buttons and the title, then calls loadData.
 * loadData fetches on a background thread and hands the parsed JSON to a Handler, which builds the
 * RunesAdapter or turns the loading text into a retry button. Each selection sets the adapter's
 * filter, reloads it and remembers the chosen index for the next dialog. Umeng analytics records
 * the open event and each pause and resume.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.boxbase.widget.BoxRadioDialog.OnRadioSelectListener;
import com.duowan.lolbox.adapter.RunesAdapter;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LolBoxRunesActivity extends Activity  {
	
	private ListView runesGridView;
	private Button runesLevel;
    private Button runesType;
    private String apiHost;
    private List<String> levelsList;
    private List<String> typesList;
    protected BoxRadioDialog boxServerRadioListDialog;
    private RunesAdapter runAdapter;
    private TitleView titleTv;
    private TextView loadErrorTextView;
    private RelativeLayout loadingProgressBar;

	/**
	 * Indexes of the last chosen level and type, used to preselect the dialogs. They start at 0,
	 * matching the texts set from levels[0] and types[0].
	 */
	private int levelsPosition;
	private int typesPosition;

	private File cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runes_list);
		MobclickAgent.onEvent(this, "runesListOPen");
		apiHost = getResources().getString(R.string.host_api);
		
		final String[] levels = this.getResources().getStringArray(R.array.runes_levels);
		final String[] types = this.getResources().getStringArray(R.array.runes_type);
		
	    runesGridView = (ListView)  findViewById(R.id.runes_gridView);
	    runesLevel = (Button) findViewById(R.id.runes_level);
	    runesType = (Button) findViewById(R.id.runes_type);
	    
	    levelsList = Arrays.asList(levels);
		typesList = Arrays.asList(types);
		
		runesType.setText(types[0]);
		runesLevel.setText(levels[0]);
		
		runesLevel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				boxServerRadioListDialog = new BoxRadioDialog(LolBoxRunesActivity.this);
				boxServerRadioListDialog.setTitle("等级");
				boxServerRadioListDialog.setItems(levelsList);
				boxServerRadioListDialog.setOnRadioSelectListener(new OnRadioSelectListener() {
					@Override
					public void onSelect(BoxRadioDialog dialog, int which,List<String> items){
						// Ignored until loadData's handler has built the adapter, so choices made
						// while loading change nothing.
						if(runAdapter != null){
							// Maps the level label to a number; a label that matches none of these
							// keeps the current level but still reloads.
							if("3级".equals(levels[which])){
								runAdapter.setLevel(3);
							}
							if ("2级".equals(levels[which])) {
								runAdapter.setLevel(2);
							}
							if ("1级".equals(levels[which])) {
								runAdapter.setLevel(1);
							}
							runAdapter.loadData();
							runAdapter.notifyDataSetChanged();
							
							runesLevel.setText(levels[which]);
							levelsPosition = which;
						}
					}
				});
				boxServerRadioListDialog.setSelection(levelsPosition);
				boxServerRadioListDialog.show();
			}
		});
		
		runesType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				boxServerRadioListDialog = new BoxRadioDialog(LolBoxRunesActivity.this);
				boxServerRadioListDialog.setTitle("类型");
				boxServerRadioListDialog.setItems(typesList);
				boxServerRadioListDialog.setOnRadioSelectListener(new OnRadioSelectListener() {
					@Override
					public void onSelect(BoxRadioDialog dialog, int which,List<String> items){
						if(runAdapter != null){
							// Maps each type label to the colour key passed to setType.
							if("印记".equals(types[which])){
								runAdapter.setType("Red");
							}
							if ("符印".equals(types[which])) {
								runAdapter.setType("Yellow");
							}
							if ("雕纹".equals(types[which])) {
								runAdapter.setType("Blue");
							}
							if ("精华".equals(types[which])) {
								runAdapter.setType("Purple");
							}
							runAdapter.loadData();
							runAdapter.notifyDataSetChanged();
							
							runesType.setText(types[which]);
							typesPosition = which;
						}
					}
				});
				boxServerRadioListDialog.setSelection(typesPosition);
				boxServerRadioListDialog.show();
			}
		});
		
		 loadingProgressBar = (RelativeLayout) findViewById(R.id.loadingProgressBar);
		 
		cache = CommonUtil.getCacheFile(this);
		    titleTv = (TitleView) this.findViewById(R.id.setting_title);
		
		titleTv.setTitle(getString(R.string.label_runes_list));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);
		
		loadData(1);
	}
	
	  private View.OnClickListener onClickListener = new View.OnClickListener() {
    	  @Override
    	  public void onClick(View view)
    	  {
    		  if(view == titleTv.getLeftView()) titleBack(view);
    	  }
      };
      
      public void titleBack(View v){
    	  this.finish();
      }
      
    /**
     * The Handler is created on the calling thread's looper, which here is the main thread, so
     * handleMessage can touch the views.
     */
    @SuppressLint("HandlerLeak")
	private void loadData(final int i) {
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				// what == 1 carries the parsed JSONObject; the adapter then starts at level 3 and
				// type "Red". Otherwise the progress layout stays up and its text becomes a
				// tappable retry prompt.
				if (msg.what == 1) {
					JSONObject jsonObj = (JSONObject)msg.obj;
					runAdapter = new RunesAdapter(LolBoxRunesActivity.this, jsonObj);
					runAdapter.setLevel(3);
					runAdapter.setType("Red");
					
					runAdapter.loadData();
					runesGridView.setAdapter(runAdapter);
					loadingProgressBar.setVisibility(View.GONE);
				} else {
					ProgressBarOnClickListener pol = new ProgressBarOnClickListener();
					loadErrorTextView = (TextView)loadingProgressBar.findViewById(R.id.progress_loading_text);
					loadErrorTextView.setText(R.string.label_get_data_error_reload);
					loadErrorTextView.setOnClickListener(pol);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				String res = CommonUtil.loadURL(apiHost +"/phone/apiRunes.php",1, cache);
				// A null or empty result sends the message with what still 0.
				if (res == null || "".equals(res)) {
					handler.sendMessage(msg);
					return;
				}
				
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(res);
					// If parsing throws, this is skipped and the message is sent below with what
					// 0.
					if (jsonObj != null) {
						msg.what = 1;
						msg.obj = jsonObj;
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	  }
    /**
     * Retry: resets the text to the loading message and calls loadData again; each tap starts a
     * new thread.
     */
    class ProgressBarOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (loadErrorTextView != null) {
				loadErrorTextView.setText(R.string.toast_loading);
			}
			loadData(1);
		}
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
}
