/*
 * Shows the overflow tool items passed in the "tool_main_more" extra as a grid. Tapping an item
 * stores its mark version, hides its badges and opens its target, either a public account
 * conversation or a route built from the item URL; failures show a toast instead of closing the
 * screen.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.duowan.imbox.db.RecentMessage;
import com.duowan.lolbox.adapter.ToolGridAdapter;
import com.duowan.lolbox.entity.ToolItem;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.UrlUtils;
import com.duowan.lolbox.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LolboxToolMainMoreActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private TitleView titleView;
    private GridView toolGrid;
    private BaseAdapter adapter;
    private List<ToolItem> items = new ArrayList<ToolItem>();
    private PreferenceService preferenceService = PreferenceService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_main_more);
        toolGrid = (GridView) findViewById(R.id.tools_gv);
        titleView = (TitleView) findViewById(R.id.title_tv);
        titleView.setTitle("更多");
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

        // A missing extra, a non-ArrayList value or any exception while reading leaves items
        // empty, so the grid shows nothing.
        try
        {
            if (getIntent() != null && getIntent().hasExtra("tool_main_more"))
            {
                Serializable moreArray = getIntent().getSerializableExtra("tool_main_more");
                // Elements are not checked by this cast; a wrong element type would fail at the
                // ToolItem cast in onItemClick, which the catch there turns into a toast.
                if (moreArray instanceof ArrayList)
                    items.addAll((ArrayList<ToolItem>) moreArray);
            }
        }
        catch (Exception e)
        {
        }

        adapter = new ToolGridAdapter(this, items);
        toolGrid.setAdapter(adapter);
        toolGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View argView)
    {
        if (argView == titleView.getLeftView())
        {
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            ToolItem item = (ToolItem) parent.getItemAtPosition(position);
            if (item != null)
            {
                // An item with no URL or name cannot be routed, so only a toast is shown and its
                // mark is left intact.
                if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getItemName()))
                {
                    Toast.makeText(this, item.getTitle() + " 跳转失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Storing markVer means filterTabItems clears this item's mark next time, since
                // markVer is then at or below the stored version.
                preferenceService.setMainTabVersion(item.getItemName(), item.getMarkVer());
                item.setMarkValue("");
                // Badges are hidden on the tapped cell directly, without refreshing the adapter.
                view.findViewById(R.id.menu_red_dot).setVisibility(View.GONE);
                view.findViewById(R.id.menu_mark).setVisibility(View.GONE);

                // The action was set by filterTabItems from lolboxAction; a missing accoutId makes
                // Integer.valueOf throw, and the catch shows the generic toast.
                if ("toPublicAccount".equals(item.getAction()))
                {
                    Map<String, String> queryMap = UrlUtils.parseQuery(item.getUrl());

                    RecentMessage recentMessage = new RecentMessage();
                    recentMessage.setIcon(item.getIconUrl());
                    recentMessage.setTitle(item.getTitle());
                    recentMessage.setTargetId(Long.valueOf(Integer.valueOf(queryMap.get("accoutId"))));
                    IntentRouter.openConversation(this, recentMessage);
                }
                else if (!IntentRouter.route(this, item.getUrl()))
                {
                    Toast.makeText(this, item.getTitle() + " 跳转失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
