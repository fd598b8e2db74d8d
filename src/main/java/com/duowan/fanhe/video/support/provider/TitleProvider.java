/*
 * Renders a section header string in a list, showing a divider for every section except the first.
 */
package com.duowan.fanhe.video.support.provider;

import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;

public class TitleProvider extends AbsItemViewProvider<String, TitleProvider.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.search_item_section;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends AbsViewHolder<String> {

        TextView title;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            title = (TextView) itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
        }

        @Override
        public void toView(String data) {
            title.setText(data);

            // The divider is hidden only at adapter position 0, so the list does not start with a
            // separator; any later header, e.g. at position 5, shows it.
            if (getAdapterPosition() > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
