/*
 * Reacts to group events delivered through the service bus, with each @ReceiveMessage method bound
 * to one messageType. It keeps the main activity's two group lists and their row views in step.
 * Every handler first changes activity.myGroups or activity.joinedGroups by removing, adding or
 * adjusting a member count, then clears and re-inflates the affected container from that list,
 * tagging row i with index i. It shares the activity's package-private fields, including the
 * expanded flag. It keeps pendingGroup between calls, so a type-6 join changes how a later type-1
 * event for the same group is handled.
 */
package com.duowan.lolbox.gamegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.download.util.StringUtil;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

import java.util.ArrayList;

class GroupEventListener extends ServiceListener {
    final GameGroupMainActivity activity;
    /**
     * Set by the type-6 handler to the group just joined from the nearby list. The type-1 handler
     * skips its count increase for a group with this id. Nothing here clears it, so it keeps the
     * last joined group.
     */
    private BoxGroup pendingGroup = null;

    GroupEventListener(GameGroupMainActivity activity) {
        this.activity = activity;
    }

    // 退出圈子
    @ReceiveMessage(messageType = 8)
    public void onQuitGroup(long groupId, ArrayList members) {
        int i;
        // Removes only the first entry with this id. If none matches, myGroups is unchanged but
        // both sections are still rebuilt.
        for (i = 0; i < activity.myGroups.size(); i++) {
            BoxGroup group = (BoxGroup) activity.myGroups.get(i);
            if (group.getGroupId() == groupId) {
                activity.myGroups.remove(i);
                break;
            }
        }
        // Rebuilding from scratch keeps row positions equal to list indices, which the tag on each
        // row relies on.
        activity.myGroupsContainer.removeAllViews();
        // The title shows the number of groups left. Example: quitting one of 4 groups sets it to
        // 我的圈子(3).
        activity.myGroupsTitle.setText("我的圈子(" + activity.myGroups.size() + ")");
        for (i = 0; i < activity.myGroups.size(); i++) {
            RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater
                    .from(activity).inflate(R.layout.game_group_main_list_item_live, null));
            // The row's tag is its index in myGroups. MyGroupClickListener receives the row
            // itself, and the group for this row is read back through that same tag just below.
            groupInfoContainer.setTag(Integer.valueOf(i));
            groupInfoContainer.setOnClickListener(new MyGroupClickListener(activity, groupInfoContainer));
            TextView groupIdView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_id_in_list);
            TextView groupNameView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_name_in_list);
            TextView groupDescView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_desc_in_list);
            ImageView logoView = (ImageView) groupInfoContainer
                    .findViewById(R.id.group_logo_in_list);
            BoxGroup group = (BoxGroup) activity.myGroups.get(((Integer) groupInfoContainer
                    .getTag()).intValue());
            groupIdView.setText(group.getGroupNumber() + "");
            groupNameView.setText(group.getName());
            // The description line is the member count, a separator, then the description; an
            // empty description leaves just the count. Example: 12 members and description "abc"
            // show "12人|abc".
            if (!StringUtil.isEmpty(group.getDescription()))
                groupDescView.setText(group.getMemberCount() + "人|" + group.getDescription());
            else
                groupDescView.setText(group.getMemberCount() + "人|");
            ImageLoader.getInstance().displayImage(group.getLogoUrl(), logoView);
            activity.myGroupsContainer.addView(groupInfoContainer);
        }

        if (activity.myGroups.size() > 0) {
            // The hint is shown only when myGroups is empty.
            activity.emptyMyGroupsText.setVisibility(View.GONE);
        } else {
            activity.emptyMyGroupsText.setVisibility(View.VISIBLE);
        }

        // When expanded is true the down arrow and 展 开 are set and the flag is cleared, so a later
        // event takes the other branch, which sets the up arrow and 收 起.
        if (activity.expanded) {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_down);
            activity.expandText.setText("展   开");
            activity.expanded = false;
        } else {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_up);
            activity.expandText.setText("收   起");
            // Above two rows the expand controls are shown and enabled. At two or fewer they are
            // made INVISIBLE and the button is disabled, the same rule setVisibleCount applies.
            if (activity.myGroupsContainer.getChildCount() > 2) {
                activity.expandButton.setEnabled(true);
                if (!activity.expandText.isShown()) {
                    activity.expandText.setVisibility(View.VISIBLE);
                }
                if (!activity.collapseIcon.isShown()) {
                    activity.collapseIcon.setVisibility(View.VISIBLE);
                }
            } else {
                activity.expandText.setVisibility(View.INVISIBLE);
                activity.collapseIcon.setVisibility(View.INVISIBLE);
                activity.expandButton.setEnabled(false);
            }
        }

        // The same group is also dropped from joinedGroups, and the removed object's member count
        // is lowered by the number of members in the event.
        int index = 0;
        while (index < activity.joinedGroups.size()) {
            BoxGroup group = (BoxGroup) activity.joinedGroups.get(index);
            if (group.getGroupId() == groupId) {
                activity.joinedGroups.remove(index);
                group.setMemberCount(group.getMemberCount() - members.size());
                break;
            }
            index++;
        }

        // The nearby container is cleared even when joinedGroups is now empty, and the empty hint
        // follows the list size.
        activity.joinedGroupsContainer.removeAllViews();
        if (activity.joinedGroups.size() <= 0)
            activity.emptyJoinedGroupsText.setVisibility(View.VISIBLE);
        else
            activity.emptyJoinedGroupsText.setVisibility(View.GONE);

        // Returns before the row loop when no nearby groups remain. The my-groups section has
        // already been updated by then.
        if ((activity.joinedGroups != null) && (activity.joinedGroups.size() <= 0))
            return;

        for (index = 0; index < activity.joinedGroups.size(); index++) {
            RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater.from(activity)
                    .inflate(R.layout.game_group_main_list_item_live, null));
            groupInfoContainer.setTag(Integer.valueOf(index));
            // Nearby rows get NearbyGroupClickListener instead of MyGroupClickListener, with their
            // index into joinedGroups as tag.
            groupInfoContainer.setOnClickListener(new NearbyGroupClickListener(activity, groupInfoContainer));
            TextView textView = (TextView) groupInfoContainer.findViewById(R.id.group_id_in_list);
            TextView groupNameView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_name_in_list);
            TextView groupDescView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_desc_in_list);
            ImageView imageView = (ImageView) groupInfoContainer
                    .findViewById(R.id.group_logo_in_list);
            BoxGroup group = (BoxGroup) activity.joinedGroups.get(((Integer) groupInfoContainer
                    .getTag()).intValue());
            textView.setText(group.getGroupNumber() + "");
            groupNameView.setText(group.getName());
            if (!StringUtil.isEmpty(group.getDescription()))
                groupDescView.setText(group.getMemberCount() + "人|" + group.getDescription());
            else
                groupDescView.setText(group.getMemberCount() + "人|");
            ImageLoader.getInstance().displayImage(group.getLogoUrl(), imageView);
            activity.joinedGroupsContainer.addView(groupInfoContainer);
        }
    }

    // 圈成员退出圈
    @ReceiveMessage(messageType = 2)
    public void onGroupQuitMember(long groupId, ArrayList members) {
        int i;
        // Lowers the matching group's member count by the number of members that left. Example: 10
        // members and an event list of 3 give 7, shown as "7人|…". The list itself is not changed.
        for (i = 0; i < activity.myGroups.size(); i++) {
            BoxGroup group = (BoxGroup) activity.myGroups.get(i);
            if (groupId == group.getGroupId()) {
                group.setMemberCount(group.getMemberCount() - members.size());
                break;
            }
        }
        // The section is rebuilt even when no id matched. The title count here is the number of
        // groups, which this event never changes.
        activity.myGroupsContainer.removeAllViews();
        activity.myGroupsTitle.setText("我的圈子(" + activity.myGroups.size() + ")");
        for (i = 0; i < activity.myGroups.size(); i++) {
            RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater
                    .from(activity).inflate(R.layout.game_group_main_list_item_live, null));
            groupInfoContainer.setTag(Integer.valueOf(i));
            groupInfoContainer.setOnClickListener(new MyGroupClickListener(activity, groupInfoContainer));
            TextView groupIdView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_id_in_list);
            TextView groupNameView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_name_in_list);
            TextView groupDescView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_desc_in_list);
            ImageView logoView = (ImageView) groupInfoContainer
                    .findViewById(R.id.group_logo_in_list);

            BoxGroup group = (BoxGroup) activity.myGroups.get(((Integer) groupInfoContainer
                    .getTag()).intValue());
            groupIdView.setText(group.getGroupNumber() + "");
            groupNameView.setText(group.getName());
            if (!StringUtil.isEmpty(group.getDescription()))
                groupDescView.setText(group.getMemberCount() + "人|" + group.getDescription());
            else
                groupDescView.setText(group.getMemberCount() + "人|");
            ImageLoader.getInstance().displayImage(group.getLogoUrl(), logoView);
            activity.myGroupsContainer.addView(groupInfoContainer);
        }

        if (activity.myGroups.size() > 0) {
            activity.emptyMyGroupsText.setVisibility(View.GONE);
        } else {
            activity.emptyMyGroupsText.setVisibility(View.VISIBLE);
        }

        // Same arrow and label update as after a quit, so the flag is cleared here too if it is
        // still set.
        if (activity.expanded) {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_down);
            activity.expandText.setText("展   开");
            activity.expanded = false;
        } else {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_up);
            activity.expandText.setText("收   起");
            if (activity.myGroupsContainer.getChildCount() > 2) {
                activity.expandButton.setEnabled(true);
                if (!activity.expandText.isShown()) {
                    activity.expandText.setVisibility(View.VISIBLE);
                }
                if (!activity.collapseIcon.isShown()) {
                    activity.collapseIcon.setVisibility(View.VISIBLE);
                }
            } else {
                activity.expandText.setVisibility(View.INVISIBLE);
                activity.collapseIcon.setVisibility(View.INVISIBLE);
                activity.expandButton.setEnabled(false);
            }
        }
    }

    // 成员入圈
    @ReceiveMessage(messageType = 1)
    public void onGroupJoinMember(long groupId, ArrayList members) {
        int i = 0;
        // Searches myGroups by id and stops at the first match, returning there whether or not
        // anything was updated. An event for a group not in myGroups causes no change and no
        // rebuild.
        while (i < activity.myGroups.size()) {
            BoxGroup group = (BoxGroup) activity.myGroups.get(i);
            if (groupId == group.getGroupId()) {
                // The count is raised only when pendingGroup is unset or holds a different id, so
                // after a type-6 join of group X, later type-1 events for X leave its count and
                // rows untouched. Example: count 5 and two members joining another group in one
                // event give 7.
                if ((pendingGroup == null) || (pendingGroup.getGroupId() != groupId)) {
                    group.setMemberCount(group.getMemberCount() + members.size());
                    activity.myGroupsContainer.removeAllViews();
                    activity.myGroupsTitle.setText("我的圈子(" + activity.myGroups.size() + ")");
                    // The outer index i is reused as this loop's variable. The return after the
                    // rebuild ends the search, so the outer loop never continues from the changed
                    // value.
                    for (i = 0; i < activity.myGroups.size(); i++) {
                        RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater
                                .from(activity).inflate(
                                        R.layout.game_group_main_list_item_live, null));
                        groupInfoContainer.setTag(Integer.valueOf(i));
                        groupInfoContainer.setOnClickListener(new MyGroupClickListener(activity, groupInfoContainer));
                        TextView groupIdView = (TextView) groupInfoContainer
                                .findViewById(R.id.group_id_in_list);
                        TextView groupNameView = (TextView) groupInfoContainer
                                .findViewById(R.id.group_name_in_list);
                        TextView groupDescView = (TextView) groupInfoContainer
                                .findViewById(R.id.group_desc_in_list);
                        ImageView logoView = (ImageView) groupInfoContainer
                                .findViewById(R.id.group_logo_in_list);

                        BoxGroup msgGroup = (BoxGroup) activity.myGroups
                                .get(((Integer) groupInfoContainer.getTag()).intValue());
                        groupIdView.setText(msgGroup.getGroupNumber() + "");
                        groupNameView.setText(msgGroup.getName());
                        if (!StringUtil.isEmpty(msgGroup.getDescription())) {
                            groupDescView.setText(msgGroup.getMemberCount() + "人|" + msgGroup.getDescription());
                        } else {
                            groupDescView.setText(msgGroup.getMemberCount() + "人|");
                        }
                        ImageLoader.getInstance().displayImage(msgGroup.getLogoUrl(), logoView);
                        activity.myGroupsContainer.addView(groupInfoContainer);
                    }

                    // Reached only after a match raised a count, so myGroups is non-empty and the
                    // hint is hidden.
                    if (activity.myGroups.size() > 0) {
                        activity.emptyMyGroupsText.setVisibility(View.GONE);
                    } else {
                        activity.emptyMyGroupsText.setVisibility(View.VISIBLE);
                    }

                    if (activity.expanded) {
                        activity.expandArrow.setImageResource(R.drawable.group_button_expand_down);
                        activity.expandText.setText("展   开");
                        activity.expanded = false;
                    } else {
                        activity.expandArrow.setImageResource(R.drawable.group_button_expand_up);
                        activity.expandText.setText("收   起");
                        if (activity.myGroupsContainer.getChildCount() > 2) {
                            activity.expandButton.setEnabled(true);
                            if (!activity.expandText.isShown()) {
                                activity.expandText.setVisibility(View.VISIBLE);
                            }
                            if (!activity.collapseIcon.isShown()) {
                                activity.collapseIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            activity.expandText.setVisibility(View.INVISIBLE);
                            activity.collapseIcon.setVisibility(View.INVISIBLE);
                            activity.expandButton.setEnabled(false);
                        }
                    }
                }
                return;
            }
            i++;
        }
    }

    // 加入圈子
    @ReceiveMessage(messageType = 6)
    public void onGroupJoinMember(BoxGroup joinedGroup) {
        String groupName = null;
        int index = 0;
        // Looks in joinedGroups for an entry with the joined group's id. On a match the entry is
        // removed, its description is kept in groupName and the joined group becomes pendingGroup.
        // With no match, joinedGroups is unchanged and pendingGroup keeps its old value.
        while (index < activity.joinedGroups.size()) {
            BoxGroup groupInList = (BoxGroup) activity.joinedGroups.get(index);
            if (groupInList.getGroupId() == joinedGroup.getGroupId()) {
                activity.joinedGroups.remove(index);

                groupName = groupInList.getDescription();
                pendingGroup = joinedGroup;
                break;
            }
            index++;
        }

        // The nearby container is always cleared and its rows are re-inflated only when at least
        // one entry remains.
        activity.joinedGroupsContainer.removeAllViews();

        if (activity.joinedGroups.size() <= 0)
            activity.emptyJoinedGroupsText.setVisibility(View.VISIBLE);
        else
            activity.emptyJoinedGroupsText.setVisibility(View.GONE);

        if ((activity.joinedGroups == null) || (activity.joinedGroups.size() > 0)) {
            for (index = 0; index < activity.joinedGroups.size(); index++) {
                RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater.from(activity)
                        .inflate(R.layout.game_group_main_list_item_live, null));
                groupInfoContainer.setTag(Integer.valueOf(index));
                // Each nearby row is tagged with its index into joinedGroups, matching the order
                // the list now has after the removal.
                groupInfoContainer.setOnClickListener(new NearbyGroupClickListener(activity, groupInfoContainer));
                TextView groupIdView = (TextView) groupInfoContainer
                        .findViewById(R.id.group_id_in_list);
                TextView groupNameView = (TextView) groupInfoContainer
                        .findViewById(R.id.group_name_in_list);
                TextView groupDescView = (TextView) groupInfoContainer
                        .findViewById(R.id.group_desc_in_list);
                ImageView logoView = (ImageView) groupInfoContainer.findViewById(R.id.group_logo_in_list);

                BoxGroup group = (BoxGroup) activity.joinedGroups.get(((Integer) groupInfoContainer
                        .getTag()).intValue());
                groupIdView.setText(group.getGroupNumber() + "");
                groupNameView.setText(group.getName());
                if (!StringUtil.isEmpty(group.getDescription()))
                    groupDescView.setText(group.getMemberCount() + "人|" + group.getDescription());
                else
                    groupDescView.setText(group.getMemberCount() + "人|");
                ImageLoader.getInstance().displayImage(group.getLogoUrl(), logoView);
                activity.joinedGroupsContainer.addView(groupInfoContainer);
            }
        }

        // Added only if myGroups does not already contain it, as decided by BoxGroup's equals. A
        // description taken from the matched nearby entry replaces the incoming one. When nothing
        // matched or that description was null, the group keeps its own.
        if (!activity.myGroups.contains(joinedGroup)) {
            joinedGroup.setMemberCount(joinedGroup.getMemberCount());
            if (groupName != null) {
                joinedGroup.setDescription(groupName + "");
            }
            activity.myGroups.add(joinedGroup);
        }
        // The my-groups section is rebuilt after every type-6 event, even when the group was
        // already present.
        activity.myGroupsContainer.removeAllViews();
        activity.myGroupsTitle.setText("我的圈子(" + activity.myGroups.size() + ")");
        for (index = 0; index < activity.myGroups.size(); index++) {
            RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater
                    .from(activity).inflate(R.layout.game_group_main_list_item_live, null));
            groupInfoContainer.setTag(Integer.valueOf(index));
            groupInfoContainer.setOnClickListener(new MyGroupClickListener(activity, groupInfoContainer));
            TextView groupIdView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_id_in_list);
            TextView groupNameView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_name_in_list);
            TextView groupDescView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_desc_in_list);
            ImageView logoView = (ImageView) groupInfoContainer
                    .findViewById(R.id.group_logo_in_list);

            BoxGroup group = (BoxGroup) activity.myGroups.get(((Integer) groupInfoContainer
                    .getTag()).intValue());
            groupIdView.setText(group.getGroupNumber() + "");
            groupNameView.setText(group.getName());
            if (!StringUtil.isEmpty(group.getDescription()))
                groupDescView.setText(group.getMemberCount() + "人|" + group.getDescription());
            else
                groupDescView.setText(group.getMemberCount() + "人|");
            ImageLoader.getInstance().displayImage(group.getLogoUrl(), logoView);
            activity.myGroupsContainer.addView(groupInfoContainer);
        }

        // After the add above, myGroups holds at least this group, so this always hides the empty
        // hint.
        if (activity.myGroups.size() > 0) {
            activity.emptyMyGroupsText.setVisibility(View.GONE);
        } else {
            activity.emptyMyGroupsText.setVisibility(View.VISIBLE);
        }

        if (activity.expanded) {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_down);
            activity.expandText.setText("展   开");
            activity.expanded = false;
        } else {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_up);
            activity.expandText.setText("收   起");
            if (activity.myGroupsContainer.getChildCount() > 2) {
                activity.expandButton.setEnabled(true);
                if (!activity.expandText.isShown()) {
                    activity.expandText.setVisibility(View.VISIBLE);
                }
                if (!activity.collapseIcon.isShown()) {
                    activity.collapseIcon.setVisibility(View.VISIBLE);
                }
            } else {
                activity.expandText.setVisibility(View.INVISIBLE);
                activity.collapseIcon.setVisibility(View.INVISIBLE);
                activity.expandButton.setEnabled(false);
            }
        }
    }

    // 创建圈成功
    @ReceiveMessage(messageType = 5)
    public void onCreateGroup(BoxGroup group) {
        // A newly created group is appended unless myGroups already contains an equal entry. The
        // whole section is then rebuilt, so the title shows the new count. Example: 2 groups
        // before creation give 我的圈子(3).
        if (!activity.myGroups.contains(group)) {
            activity.myGroups.add(group);
        }
        activity.myGroupsContainer.removeAllViews();
        activity.myGroupsTitle.setText("我的圈子(" + activity.myGroups.size() + ")");
        for (int index = 0; index < activity.myGroups.size(); index++) {
            RelativeLayout groupInfoContainer = (RelativeLayout) (LayoutInflater
                    .from(activity).inflate(R.layout.game_group_main_list_item_live, null));
            groupInfoContainer.setTag(Integer.valueOf(index));
            groupInfoContainer.setOnClickListener(new MyGroupClickListener(activity, groupInfoContainer));
            TextView groupIdView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_id_in_list);
            TextView groupNameView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_name_in_list);
            TextView groupDescView = (TextView) groupInfoContainer
                    .findViewById(R.id.group_desc_in_list);
            ImageView groupLogoView = (ImageView) groupInfoContainer
                    .findViewById(R.id.group_logo_in_list);

            BoxGroup groupInList = (BoxGroup) activity.myGroups.get(((Integer) groupInfoContainer
                    .getTag()).intValue());
            groupIdView.setText(groupInList.getGroupNumber() + "");
            groupNameView.setText(groupInList.getName());
            if (!StringUtil.isEmpty(groupInList.getDescription()))
                groupDescView.setText(groupInList.getMemberCount() + "人|" + groupInList.getDescription());
            else
                groupDescView.setText(groupInList.getMemberCount() + "人|");
            ImageLoader.getInstance().displayImage(groupInList.getLogoUrl(), groupLogoView);
            activity.myGroupsContainer.addView(groupInfoContainer);
        }

        // The group was added or already present, so the list is non-empty and the hint is hidden.
        if (activity.myGroups.size() > 0) {
            activity.emptyMyGroupsText.setVisibility(View.GONE);
        } else {
            activity.emptyMyGroupsText.setVisibility(View.VISIBLE);
        }

        // On the first event since the activity started, expanded is still true, so this handler
        // takes the 展 开 branch and clears the flag.
        if (activity.expanded) {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_down);
            activity.expandText.setText("展   开");
            activity.expanded = false;
        } else {
            activity.expandArrow.setImageResource(R.drawable.group_button_expand_up);
            activity.expandText.setText("收   起");
            if (activity.myGroupsContainer.getChildCount() > 2) {
                activity.expandButton.setEnabled(true);
                if (!activity.expandText.isShown()) {
                    activity.expandText.setVisibility(View.VISIBLE);
                }
                if (!activity.collapseIcon.isShown()) {
                    activity.collapseIcon.setVisibility(View.VISIBLE);
                }
            } else {
                activity.expandText.setVisibility(View.INVISIBLE);
                activity.collapseIcon.setVisibility(View.INVISIBLE);
                activity.expandButton.setEnabled(false);
            }
        }
    }
}
