/*
 * Binds fan-ranking rows, each a string map, to list items that show rank, avatar, nickname,
 * closeness value and level icon. The data list is the caller's own instance, and the activity
 * clears and extends it through getData before calling notifyDataSetChanged. Inflated rows cache
 * their child views in a ViewHolder tag so recycled rows skip findViewById.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;
import com.garvato.yylive.R;

import java.util.List;
import java.util.Map;

public class AnchorFansListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference rather than copied, so changes the caller makes through getData show up
     * after notifyDataSetChanged.
     */
    private List<Map<String, String>> data;
    private long anchorUid = 0;

    public AnchorFansListAdapter(Context context, List<Map<String, String>> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setAnchorId(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map<String, String> getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift whenever rows are inserted or cleared.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> info = getItem(position);
        if (info == null) {
            return null;
        }
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; a recycled convertView reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_anchor_fans_item, parent, false);
            holder = new ViewHolder();
            holder.rankId = (TextView) convertView.findViewById(R.id.rank_id);
            holder.nick = (TextView) convertView.findViewById(R.id.anchor_fans_nick);
            holder.qinmidu = (TextView) convertView.findViewById(R.id.qinmidu);
            holder.logo = (CircleImageView) convertView.findViewById(R.id.anchor_fans_logo);
            holder.qinmiduLv = (RecycleImageView) convertView.findViewById(R.id.qinmidu_lv);
            holder.rankIcon = (RecycleImageView) convertView.findViewById(R.id.rank_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ranks "1" to "3" show a medal drawable instead of the number; any other rank shows the
        // number text.
        String rankId = info.get("id").toString();
        if (rankId.equals("1")) {
            ImageManager.instance().loadImageResource(R.drawable.fans_rank_1, holder.rankIcon, ImageConfig.defaultImageConfig());
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankId.setVisibility(View.GONE);
        } else if (rankId.equals("2")) {
            ImageManager.instance().loadImageResource(R.drawable.fans_rank_2, holder.rankIcon, ImageConfig.defaultImageConfig());
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankId.setVisibility(View.GONE);
        } else if (rankId.equals("3")) {
            ImageManager.instance().loadImageResource(R.drawable.fans_rank_3, holder.rankIcon, ImageConfig.defaultImageConfig());
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankId.setVisibility(View.GONE);
        } else {
            // Every branch sets both views' visibility, so a recycled row that showed a medal does
            // not keep it for a lower rank.
            holder.rankId.setVisibility(View.VISIBLE);
            holder.rankIcon.setVisibility(View.GONE);
        }
        if (rankId != null) {
            // The rank text is set even when the medal hides it, so it is correct if the row is
            // later recycled for a rank above 3.
            holder.rankId.setText(rankId);
        }
        // Each optional field is applied only when present; a missing key leaves whatever a
        // recycled row showed before.
        if (info.get("photoUrl") != null) {
            ImageManager.instance().loadImage(info.get("photoUrl").toString(), holder.logo, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
        }
        if (info.get("nick") != null) {
            holder.nick.setText(info.get("nick").toString());
        }
        if (info.get("qinmidu") != null) {
            holder.qinmidu.setText(info.get("qinmidu").toString());
        }
        if (info.get("lv") != null) {
            // The level string is parsed as an integer and always mapped to the closeness
            // drawable, without the true-love check the activity header uses.
            int lv = Integer.parseInt(info.get("lv").toString());
            ImageManager.instance().loadImageResource(LevelHelp.getClosnessLevelDrawable(lv), holder.qinmiduLv, ImageConfig.defaultImageConfig());
        }
        return convertView;
    }

    /**
     * Caches the six child views of one inflated row, so they are looked up once per inflation.
     */
    static class ViewHolder {
        TextView rankId;
        CircleImageView logo;
        TextView nick;
        TextView qinmidu;
        RecycleImageView qinmiduLv;
        RecycleImageView rankIcon;
    }

}
