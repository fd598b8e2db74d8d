/*
 * Shows the anchor's avatar, name, location and favor count over a live or replay, and sends a
 * favor for the bound moment when the favor count is tapped. The constructor builds the view at
 * once, so every setter works immediately. The favor text's selected state serves as the guard: it
 * is set before the request goes out and cleared only if the request fails.
 */
package com.duowan.lolbox.live.view;

import MDW.UserProfile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProPostFavor;
import com.duowan.lolbox.view.AvatarView;

import java.util.Set;

/**
 * The anchor's bar over a live or its replay: avatar, name, where it was shown from and the
 * favors. Once a moment is bound, a tap on the favors favors that moment (once).
 */
public class LiveInfoView implements View.OnClickListener {

    private final Activity activity;
    private final View view;
    private final AvatarView avatarView;
    private final TextView nameText;
    private final TextView locationText;
    private final TextView favorText;
    private int favorTotal;
    private long momId;

    /**
     * live chooses the status icon drawn to the right of the name: one for a running live, another
     * for a replay.
     */
    public LiveInfoView(Activity activity, boolean live) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.box_live_info_view, null);
        avatarView = (AvatarView) view.findViewById(R.id.box_live_info_avatar_av);
        nameText = (TextView) view.findViewById(R.id.box_live_info_name_tv);
        locationText = (TextView) view.findViewById(R.id.box_live_info_location_tv);
        favorText = (TextView) view.findViewById(R.id.box_live_info_favor_tv);
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                live ? R.drawable.box_moment_live_status_ing_icon : R.drawable.box_moment_live_status_ed_icon, 0);
        favorText.setOnClickListener(this);
        setFavorTotal(0);
    }

    public View getView() {
        return view;
    }

    public void setShown(boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Avatar and name change only when the profile carries a user base; the location text is set
     * in every case.
     */
    public void setAnchorInfo(UserProfile profile, String location) {
        if (profile != null && profile.tUserBase != null) {
            avatarView.setIcon(profile.tUserBase);
            nameText.setText(profile.tUserBase.sNickName);
        }
        locationText.setText(location);
    }

    public void setFavorTotal(int total) {
        favorTotal = total;
        favorText.setText(activity.getString(R.string.box_live_favor, total));
    }

    /**
     * Only the moment id is kept; until a positive id is bound, taps on the favor count do
     * nothing.
     */
    public void bindMoment(long momId, int channelId) {
        this.momId = momId;
    }

    @Override
    public void onClick(View v) {
        // A selected favor text means a favor was sent or is still waiting, so a second tap sends
        // nothing.
        if (momId <= 0 || favorText.isSelected()) {
            return;
        }
        // Marked before the request goes out, so taps during the request are ignored as well.
        favorText.setSelected(true);
        ProPostFavor request = new ProPostFavor(momId, ProPostFavor.FavorType.FAVOR);
        NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
                if (responseCode == ResponseCode.SUCCESS) {
                    // On success the shown count goes up by one locally and the text stays
                    // selected; a failure unselects it so the user can try again.
                    setFavorTotal(favorTotal + 1);
                } else {
                    favorText.setSelected(false);
                }
            }
        }, CachePolicy.ONLY_NET, request);
    }
}
