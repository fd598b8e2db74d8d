/*
 * Binds an Album to one row of a MultiType RecyclerView list. The ViewHolder looks up the cover
 * image and three text views once. Each bind then sets the title, picture count, comment count and
 * cover. The cover's aspect ratio is worked out from its string width and height before the image
 * URI is set, so the view is sized ahead of the picture.
 */
package com.duowan.lolbox.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class AlbumViewProvider extends ItemViewProvider<Album, AlbumViewProvider.ViewHolder> {

  @Override
  @NonNull
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.evterex_item_album, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Album album) {
    holder.titleView.setText(album.title);
    // The count label is hidden when picsum is "0" or "未知". Any other value shows as 共N张, e.g.
    // "12" gives 共12张.
    if (!"0".equals(album.picsum) && !"未知".equals(album.picsum)){
      holder.countView.setVisibility(View.VISIBLE);
      holder.countView.setText("共"+album.picsum+"张");
    } else {
      holder.countView.setVisibility(View.GONE);
    }
    holder.commentCountView.setText(album.commentCount+"评论");
    String coverUrl = album.coverUrl;
    // Only a non-empty cover URL sets ratio and image. On an empty one the view keeps whatever
    // this holder last showed.
    if (!"".equals(coverUrl)){
      holder.imageView.setAspectRatio(getHeight(album.coverWidth,album.coverHeight));
      holder.imageView.setImageURI(coverUrl);
    }
  }

  // width / height ratio of the cover, 1 when the size is unknown
  private float getHeight(String coverWidth,String coverHeight){
    int sWidth = 0;
    int sHeight = 0;
    // A size that is not a whole number, or is null, makes Integer.valueOf throw. The exception is
    // swallowed and leaves 0 in place. If the width parses but the height fails, sHeight stays 0
    // and the ratio still falls back to 1.
    try {
      sWidth = Integer.valueOf(coverWidth);
      sHeight = Integer.valueOf(coverHeight);
    } catch (Exception e){}

    // Example: width "600" and height "400" give 600 / 400 = 1.5. A zero on either side gives 1.
    if (sWidth != 0 && sHeight != 0){
      return 1.0F * sWidth / sHeight;
    } else {
      return 1;
    }
  }

  /**
   * Holds the four row views found once per inflated row, so binds do not search the layout again.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView imageView;
    TextView countView,commentCountView,titleView;

    ViewHolder(View itemView) {
      super(itemView);
      imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
      countView = (TextView) itemView.findViewById(R.id.album_list_count);
      commentCountView = (TextView) itemView.findViewById(R.id.album_list_comemt_count);
      titleView = (TextView) itemView.findViewById(R.id.album_list_title);
    }
  }

}
