/*
 * Handles long presses on the list of kept players: a confirmation dialog removes the player from
 * the cache, writes the cache back, then removes it from the shown list and either shows the empty
 * state or refreshes the adapter.
 */
package com.duowan.lolbox.player;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.entity.serializable.Player;

/**
 * A long press on a kept player asks whether to drop it; dropped, it leaves the kept list and its
 * file, and with none left the add prompt shows.
 */
class FocusLongClickListener implements AdapterView.OnItemLongClickListener {

  private final PlayerFocusFragment fragment;

  FocusLongClickListener(PlayerFocusFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    final Object item = parent.getItemAtPosition(position);
    if (!(item instanceof Player)) {
      // Rows that aren't players leave the long press unhandled.
      return false;
    }
    LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(fragment.getActivity());
    builder.setTitle("删除确认");
    builder.setMessage("确认删除吗？");
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The cache is saved right after the removal, so the file matches the list.
        fragment.focusCache.removeObj((Player) item);
        fragment.focusCache.saveObjs();
        fragment.focusPlayers.remove(item);
        if (fragment.focusPlayers.size() == 0) {
          fragment.showEmptyState();
        } else {
          fragment.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
    // Returning true marks the long press as handled, even before the user answers.
    return true;
  }
}
