/*
 * Shows a list of anchor characteristics in a ListView and records which row the user taps.
 * onCreate reads the editable flag from the launching intent, attaches an
 * AnchorCharacteristicAdapter and registers this activity as the row click listener. onItemClick
 * then rewrites the itemSelect value of every row map and stores the chosen text and its index in
 * the shared itemIntent field.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主播特色选择页面
 *
 */
public class AnchorCharacteristicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final int RESULT_CODE = 0x04;
    /**
     * Extra keys that onItemClick fills with the tapped row's itemTextName and its position; the
     * index is -1 when the text is "其他".
     */
    public static final String RESULT_SELECT_STYLE = "result_select_style";
    public static final String RESULT_SELECT_STYLE_INDEX = "result_select_style_index";

    private AnchorCharacteristicAdapter adapter;

    /**
     * One Intent is reused for every tap, so a later tap overwrites the extras written by an
     * earlier one.
     */
    private Intent itemIntent = new Intent();
    private boolean bArtistStyleEditable = true;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anchor_characteristic);
        savedState = savedInstanceState;

        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("主播特色");
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView characteristicList = (ListView) findViewById(R.id.characteristic_list);

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (null != getIntent()) {

            // Falls back to true when the launching intent has no "artistStyleEditable" extra.
            bArtistStyleEditable = getIntent().getBooleanExtra("artistStyleEditable", true);

            adapter = new AnchorCharacteristicAdapter(this, list);
            characteristicList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            characteristicList.setOnItemClickListener(this);

            TextView view = (TextView) findViewById(R.id.anchorCharacteristicSave);
        }
    }

    //ListView条目的点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Without a network the row maps are left as they were, but the adapter is still refreshed
        // at the end of the method.
        if (checkNetToast()) {
            //获取原始数据
            List<Map<String, String>> listInfo = adapter.getData();
            // Walks every row so that the tapped row's itemSelect becomes "1" and all other
            // non-null rows become "0". For example, with three rows and pos 1, rows 0 and 2 get
            // "0", row 1 gets "1", and the index extra becomes 1.
            if (listInfo != null) {
                //获取数据集合的长度
                int nCount = listInfo.size();
                //遍历集合中的所有元素
                for (int i = 0; i < nCount; i++) {
                    //根据循环到的位置获取Map
                    Map<String, String> itemMap = listInfo.get(i);
                    // Null row maps are skipped and keep whatever selection value they had.
                    if (itemMap != null) {
                        //如果当前点击的位置就是选中的位置
                        if (i == pos) {
                            //则将Map中的选中状态的值设为1，表示当前条目被选中了
                            itemMap.put("itemSelect", "1");
                            //将选中的条目内容放进自定义Intent中
                            itemIntent.putExtra(RESULT_SELECT_STYLE, itemMap.get("itemTextName"));	//设置点击的条目的值
                            //点击的条目的值是否等于其他
                            if (itemMap.get("itemTextName").equals("其他")) {
                                //选择“其他”时索引值设为-1
                                itemIntent.putExtra(RESULT_SELECT_STYLE_INDEX, -1);
                            } else {
                                //否则放入条目所在的索引
                                itemIntent.putExtra(RESULT_SELECT_STYLE_INDEX, i);
                            }
                        } else {
                            //没被点击的条目将Map中的值设为0，表示没被点击
                            itemMap.put("itemSelect", "0");
                        }
                    }
                }
            }
        }
        // Runs on both branches, so the list always redraws from the itemSelect values currently
        // held in the maps.
        adapter.notifyDataSetChanged();
    }
}
