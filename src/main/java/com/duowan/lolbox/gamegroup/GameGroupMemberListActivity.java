/*
 * Shows a list of group members passed in by the caller, with a back button in the title bar. The
 * list comes from the "boxMemberList" intent extra and is copied into the list the adapter was
 * built with.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.gamegroup.adapter.GameGroupMemberAdapter;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class GameGroupMemberListActivity extends Activity implements View.OnClickListener {
    private TitleView titleView;
    private ListView memberListView;
    /**
     * Shared with the adapter by reference. It is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List members = new ArrayList();
    private GameGroupMemberAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_group_member_list);
        titleView = (TitleView) findViewById(R.id.group_member_list_title);
        titleView.setTitle(getString(R.string.game_group_user_list_title));
        titleView.addLeftView(R.drawable.title_left_button, this);
        memberListView = (ListView) findViewById(R.id.group_member_list);
        memberListView.setOnItemClickListener(itemClickListener);
        adapter = new GameGroupMemberAdapter(this, members);
        memberListView.setAdapter(adapter);

        // A missing or empty extra leaves the list empty; otherwise its entries replace the
        // current contents. The cast expects the extra to have been put as an ArrayList.
        ArrayList memberList = (ArrayList) getIntent()
                .getSerializableExtra("boxMemberList");
        if ((memberList != null) && (memberList.size() > 0)) {
            members.clear();
            members.addAll(memberList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The title bar's back button closes the screen.
        if (view == titleView.getLeftView()) {
            finish();
        } else {
            titleView.getRightView();
        }
    }
}
