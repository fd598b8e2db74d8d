/*
 * Shows a horizontal strip of stickers in a popup, headed by a fixed slot that turns stickers off,
 * and applies the chosen sticker to the live video. Tapping a sticker that is not yet downloaded
 * starts a download through the sticker core and draws its progress over the tile. When the
 * download completes, or when a downloaded sticker is tapped, the core is asked to decompress it.
 * The result returns as a core event, is posted to the main looper and handed to the adapter,
 * which builds a static or animated texture for the video behavior. Each tap first clears the
 * shared selection: the adapter's selectedView, the core's current sticker and the video texture.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.hardwareencoder.inteligence.dynamictexture.IDynamicTexture;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.tags.MobileLiveDynamicTagsMoudle;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.tags.MobileLiveImmobilizationTagsMoudle;
import com.yy.mobile.ui.widget.horizontallist.HListView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.LiveConfig;
import com.garvato.core.mobilelive.IMobileLiveStickerClient;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.core.mobilelive.StickerInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

public class MobileLiveStickerComponent extends PopupComponent {

    private HListView mHListView;
    private View mRootView;
    private StickerAdapter mStickerAdapter;
    /**
     * Handler bound to the main looper; the decompress event and the end of an animated sticker
     * both post through it, so adapter and view changes run on the main thread whichever thread
     * delivered them.
     */
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());

    public static MobileLiveStickerComponent newInstance() {
        MobileLiveStickerComponent fragment = new MobileLiveStickerComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because onCreateView must return the view rather than
        // add it to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_sticker_layout, container, false);

        mHListView = (HListView) mRootView.findViewById(R.id.sticker_list);

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateUI(isLandscape);

        // The adapter keeps the list reference it is given, and download state changes are written
        // straight onto those StickerInfo items.
        mStickerAdapter = new StickerAdapter(CoreManager.getCore(IMobileLiveStickerCore.class).getStickerData());
        mHListView.setAdapter(mStickerAdapter);

        return mRootView;
    }

    /**
     * Only the top margin depends on orientation: 14 dp in landscape against 8 dp in portrait. The
     * left margin (10 dp), right margin (4 dp) and divider (4 dp) are the same in both, and
     * requestLayout applies the changed params.
     */
    private void updateUI(boolean isLandscape) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mHListView.getLayoutParams();
        if (isLandscape) {
            params.leftMargin = (int) ResolutionUtils.convertDpToPixel(10, getContext());
            params.topMargin = (int) ResolutionUtils.convertDpToPixel(14, getContext());
            params.rightMargin = (int) ResolutionUtils.convertDpToPixel(4, getContext());
            mHListView.setDividerWidth((int) ResolutionUtils.convertDpToPixel(4, getContext()));
        } else {
            params.leftMargin = (int) ResolutionUtils.convertDpToPixel(10, getContext());
            params.topMargin = (int) ResolutionUtils.convertDpToPixel(8, getContext());
            params.rightMargin = (int) ResolutionUtils.convertDpToPixel(4, getContext());
            mHListView.setDividerWidth((int) ResolutionUtils.convertDpToPixel(4, getContext()));
        }
        mHListView.requestLayout();
    }

    /**
     * Core client event raised when decompression ends. It goes on only on success and once the
     * adapter exists; useSticker then checks that the decompressed sticker is still the selected
     * row before applying it.
     */
    @CoreEvent(coreClientClass = IMobileLiveStickerClient.class)
    public void decompressStickerFileSuccess(boolean success, StickerInfo info) {

        MLog.info(this, "decompress success = " + success + " info = " + info);

        if (success && mStickerAdapter != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStickerAdapter.useSticker(info);
                }
            });
        }
    }

    /**
     * Row 0 is the no-sticker slot and row k shows mStickers.get(k - 1), so three stickers give
     * four rows.
     */
    private class StickerAdapter extends BaseAdapter {

        private List<StickerInfo> mStickers;

        /**
         * Row view taken as the current selection. It can be set before its marker shows, as
         * clickDownloadedSticker does while decompression is pending.
         */
        private View selectedView;

        /**
         * Last view bound to row 0, kept so the end of an animated sticker can move the selection
         * back to the slot.
         */
        private View nullStickerView;

        public StickerAdapter(List<StickerInfo> mStickers) {
            this.mStickers = mStickers;
        }

        @Override
        public int getCount() {
            return mStickers.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no backing item, so it yields null here and id 0 below; other rows shift
            // the index down by one.
            return position > 0 ? mStickers.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position > 0 ? mStickers.get(position - 1).id : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // When the list is empty only the "no sticker" slot exists, and it is still bound.
            if (getCount() > 0) {
                boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                ViewHolder holder;
                // On first use, child lookups are done once and cached in a ViewHolder set as the
                // view's tag; recycled views read the holder back from the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sticker_item, null);
                    holder = new ViewHolder();
                    holder.itemLayout = convertView.findViewById(R.id.sticker_item_layout);
                    holder.imageLayout = convertView.findViewById(R.id.sticker_item_image);
                    holder.disableView = (ImageView) convertView.findViewById(R.id.sticker_item_disable);
                    holder.selectedView = (ImageView) convertView.findViewById(R.id.sticker_item_selected);
                    holder.thumbView = (RecycleImageView) convertView.findViewById(R.id.sticker_item_thumb);
                    holder.statusView = (ImageView) convertView.findViewById(R.id.sticker_item_status);
                    holder.downloadView = (TextView) convertView.findViewById(R.id.sticker_item_download);
                    holder.downloadImage = (ImageView) convertView.findViewById(R.id.sticker_item_download_image);
                    holder.nameView = (TextView) convertView.findViewById(R.id.sticker_item_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Final copy so the click, download and progress callbacks below can reach this
                // row view after getView returns.
                final View view = convertView;

                // Sizes are reapplied on every bind, because a recycled view may have been laid
                // out for the other orientation.
                updateUI(isLandscape, holder);

                // The core's current sticker decides which row gets the selected marker during
                // this bind.
                StickerInfo currentInfo = CoreManager.getCore(IMobileLiveStickerCore.class).getCurrentSticker();

                // The slot row shows only the disable image and its label; the thumbnail, status
                // and progress views are hidden.
                if (position == 0) {
                    holder.disableView.setVisibility(View.VISIBLE);
                    holder.selectedView.setVisibility(View.GONE);
                    holder.thumbView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.GONE);
                    holder.downloadImage.setVisibility(View.GONE);
                    holder.nameView.setText("无");

                    // Tapping the slot removes any active sticker and texture, then marks this row
                    // as selected.
                    holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancleSticker(selectedView);
                            selectItemView(view);
                        }
                    });

                    // When no sticker is active, the slot is the row shown as selected.
                    if (currentInfo == null) {
                        selectItemView(convertView);
                    }

                    nullStickerView = convertView;
                } else {
                    final StickerInfo stickerInfo = mStickers.get(position - 1);

                    holder.stickerInfo = stickerInfo;
                    holder.disableView.setVisibility(View.GONE);
                    holder.selectedView.setVisibility(View.GONE);
                    holder.thumbView.setVisibility(View.VISIBLE);

                    // The thumbnail URL follows orientation: the horizontal one in landscape, the
                    // vertical one in portrait.
                    ImageManager.instance().loadImage(isLandscape ? stickerInfo.horizontalthumb : stickerInfo.verticalthumb, holder.thumbView, ImageConfig.fullImageConfig(), 0);
                    // download state: 1 = not downloaded, 2 = downloading, 3 = downloaded
                    holder.statusView.setVisibility(stickerInfo.downloadState == 1 ? View.VISIBLE : View.GONE);
                    holder.statusView.setImageResource(R.drawable.sticker_download2);
                    holder.downloadView.setVisibility(View.GONE);
                    holder.downloadImage.setVisibility(View.GONE);
                    holder.nameView.setText(stickerInfo.name);

                    // Sticker rows are matched to the current sticker by id, not by object
                    // identity.
                    if (currentInfo != null && currentInfo.id == stickerInfo.id) {
                        selectItemView(convertView);
                    }
                    holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Every tap first drops the current selection and texture. A tap on a
                            // sticker still downloading (state 2) then falls to default, so it
                            // leaves nothing selected.
                            cancleSticker(selectedView);
                            switch (stickerInfo.downloadState) {
                                case 1:
                                    // The state is set to 2 before the request, so further taps
                                    // during the download do nothing beyond the clearing above.
                                    stickerInfo.downloadState = 2;
                                    CoreManager.getCore(IMobileLiveStickerCore.class).downloadStickerFile(stickerInfo, new ResponseListener() {
                                        @Override
                                        public void onResponse(Object response) {
                                            MLog.info(this, response.toString());
                                            // On success the sticker is marked downloaded and the
                                            // progress overlay is hidden. The row is then handled
                                            // as if a downloaded sticker had been tapped, which
                                            // starts decompression.
                                            stickerInfo.downloadState = 3;
                                            final ViewHolder holder = (ViewHolder) view.getTag();
                                            holder.downloadView.setVisibility(View.GONE);
                                            holder.downloadImage.setVisibility(View.GONE);

                                            clickDownloadedSticker(view, stickerInfo);
                                        }
                                    }, new ResponseErrorListener() {
                                        @Override
                                        public void onErrorResponse(RequestError error) {
                                            MLog.error(this, error);
                                            // On failure the state returns to 1, so the next tap
                                            // retries the download.
                                            stickerInfo.downloadState = 1;
                                        }
                                    }, new ProgressListener() {
                                        @Override
                                        public void onProgress(ProgressInfo info) {
                                            MLog.debug(this, info.toString());
                                            downloadStickerProgress(view, info);
                                        }
                                    });
                                    break;
                                case 3:
                                    clickDownloadedSticker(view, stickerInfo);
                                    break;
                                default:
                                    break;
                            }

                            // A statistics event carrying the user id and sticker id is sent on
                            // every sticker tap, whatever the download state.
                            Property property = new Property();
                            property.putString("key1", String.valueOf(CoreManager.getAuthCore().getUserId()));
                            property.putString("key2", String.valueOf(stickerInfo.id));
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51307", "0003", property);

                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * The overlay covers the part of the tile still to download. For example, 30 of 120 gives
         * progress 0.25, so a 200 px tile gets a 150 px overlay and the label reads 25%.
         */
        private void downloadStickerProgress(View convertView, ProgressInfo info) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.downloadImage.setVisibility(View.VISIBLE);

            int height = holder.imageLayout.getMeasuredHeight();
            ViewGroup.LayoutParams params = holder.downloadImage.getLayoutParams();

            // The height comes from getMeasuredHeight, so it is 0 until the tile has been
            // measured, and the overlay then gets no height.
            float progress = (float) info.getProgress() / (float) info.getTotal();

            params.height = (int) (height * (1 - progress));

            holder.downloadImage.requestLayout();

            holder.downloadView.setText((int) (progress * 100) + "%");
        }

        /**
         * Clears the selection marker, the core's current sticker and the video texture. The
         * texture is cleared only when both the template and its video behavior are present.
         */
        private void cancleSticker(View convertView) {
            unSelectItemView(convertView);
            CoreManager.getCore(IMobileLiveStickerCore.class).setCurrentSticker(null);

            if (getTemplate() != null && getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class) != null) {
                getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class).setDynamicTexture(null);
            }
        }

        /**
         * Hides the marker and status icon on the row held in selectedView, then clears
         * selectedView whether or not a view was passed.
         */
        private void unSelectItemView(View convertView) {
            if (convertView != null) {
                ViewHolder holder = (ViewHolder) selectedView.getTag();

                holder.selectedView.setVisibility(View.GONE);

                holder.statusView.setVisibility(View.GONE);
            }

            selectedView = null;
        }

        /**
         * Marks the row, records it as selectedView and hides its download icon; a null view
         * leaves the selection unchanged.
         */
        private void selectItemView(View convertView) {
            if (convertView != null) {
                selectedView = convertView;
                ViewHolder holder = (ViewHolder) selectedView.getTag();

                holder.selectedView.setVisibility(View.VISIBLE);

                holder.statusView.setVisibility(View.GONE);
            }
        }

        /**
         * Records the row as selectedView without showing its marker and asks the core to
         * decompress the sticker. The marker appears only in useSticker, once decompression
         * reports success for the same sticker id.
         */
        private void clickDownloadedSticker(View convertView, StickerInfo info) {
            cancleSticker(selectedView);
            selectedView = convertView;
            CoreManager.getCore(IMobileLiveStickerCore.class).decompressStickerFile(info);
        }

        /**
         * Applies a decompressed sticker only if the row in selectedView still holds a sticker
         * with the same id, so a result for a sticker the user has since left is ignored.
         */
        public void useSticker(StickerInfo info) {
            if (selectedView != null) {
                ViewHolder holder = (ViewHolder) selectedView.getTag();

                if (holder.stickerInfo != null && holder.stickerInfo.id == info.id) {
                    selectItemView(selectedView);

                    IDynamicTexture tags = null;

                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    // Offsets are stored as percentages and turned into ratios using the value for
                    // the current orientation. For example, widthHorizontal 35 in landscape gives
                    // 0.35.
                    float xOffsetRatio = (float) (isLandscape ? info.widthHorizontal : info.widthVertical) / 100f;
                    float yOffsetRatio = (float) (isLandscape ? info.highHorizontal : info.highVertical) / 100f;

                    // Without bitmaps no texture is sent, but the sticker is still recorded as
                    // current below. A type other than 1 or 2 leaves tags null, so the texture is
                    // cleared.
                    if (info.stickerBitmaps != null && info.stickerBitmaps.size() > 0) {
                        // Both texture types take the current live video width and height, so the
                        // ratio offsets can be placed on the encoded frame.
                        LiveConfig liveConfig = CoreManager.getCore(IMediaCore.class).getCurrentLiveConfig();
                        // type 1: static sticker, type 2: animated sticker
                        if (info.type == 1) {
                            tags = new MobileLiveImmobilizationTagsMoudle(info.stickerBitmaps.get(0),
                                    liveConfig.videoWidth, liveConfig.videoHeight,
                                    xOffsetRatio, yOffsetRatio);
                        } else if (info.type == 2) {
                            tags = new MobileLiveDynamicTagsMoudle(info.stickerBitmaps,
                                    liveConfig.videoWidth, liveConfig.videoHeight,
                                    xOffsetRatio, yOffsetRatio, info.fortims, info.timeinterval,
                                    new MobileLiveDynamicTagsMoudle.DynamicTagsPlayEndListener() {
                                        @Override
                                        public void onPlayEnd() {
                                            // When an animated sticker finishes, the handler
                                            // clears it on the main thread and moves the selection
                                            // back to the no-sticker slot.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cancleSticker(selectedView);
                                                    selectItemView(nullStickerView);
                                                }
                                            });
                                        }
                                    });
                        }
                        if (getTemplate() != null && getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class) != null) {
                            getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class).setDynamicTexture(tags);
                        }
                    }

                    CoreManager.getCore(IMobileLiveStickerCore.class).setCurrentSticker(info);
                }
            }
        }

        /**
         * The tile is 137 by 77 dp in landscape and 77 by 137 dp in portrait. The item frame is 6
         * dp larger in each direction, and the name's top margin is 12 or 7 dp.
         */
        private void updateUI(boolean isLandscape, ViewHolder holder) {
            int width = (int) ResolutionUtils.convertDpToPixel(isLandscape ? 137 : 77, getContext());
            int height = (int) ResolutionUtils.convertDpToPixel(isLandscape ? 77 : 137, getContext());

            ViewGroup.LayoutParams params = holder.imageLayout.getLayoutParams();
            params.width = width;
            params.height = height;

            holder.imageLayout.requestLayout();

            int layoutWidth = (int)ResolutionUtils.convertDpToPixel(isLandscape ? 143 : 83, getContext());
            int layouHeight = (int)ResolutionUtils.convertDpToPixel(isLandscape ? 83 : 143, getContext());

            ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
            layoutParams.width = layoutWidth;
            layoutParams.height = layouHeight;
            holder.itemLayout.requestLayout();

            int margintop = (int)ResolutionUtils.convertDpToPixel(isLandscape ? 12 : 7, getContext());

            ((LinearLayout.LayoutParams)holder.nameView.getLayoutParams()).setMargins(0, margintop, 0, 0);
            holder.nameView.requestLayout();
        }
    }

    /**
     * Per-row cache of child views stored as the view tag. stickerInfo is set only when a sticker
     * row is bound, and useSticker compares its id.
     */
    public class ViewHolder {
        public View itemLayout;
        public ImageView disableView;
        public View imageLayout;
        public ImageView selectedView;
        public RecycleImageView thumbView;
        public ImageView statusView;
        public TextView downloadView;
        public ImageView downloadImage;
        public TextView nameView;
        public StickerInfo stickerInfo;
    }
}
