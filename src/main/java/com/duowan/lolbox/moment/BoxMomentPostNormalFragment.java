/*
 * Screen for posting either a recorded voice clip or text with pictures, chosen by postType: 0
 * builds the audio controls, any other value the picture grid. For audio, an EventBus2 receiver
 * registered in onCreate and unregistered in onDestroy animates the play icon while AudioPlayer
 * plays this fragment's filePath, and onPause stops playback. For pictures, the grid and the
 * picker results in onActivityResult both add to the base class's mediaPaths list, compressing
 * each image first. The post button then uploads the audio file or submits the pictures, depending
 * on audioOrTextType.
 */
package com.duowan.lolbox.moment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.ImageUtils;
import com.duowan.lolbox.utils.TempFileFactory;
import com.duowan.lolbox.utils.UriPathResolver;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.PictureAddGridView;
import com.duowan.mobile.core.AudioPlayer;
import com.duowan.mobile.core.EventBus2;
import com.duowan.mobile.core.EventReceiver;
import com.duowan.mobile.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 语音以及纯文字
 * 
 */
public class BoxMomentPostNormalFragment extends BoxMomentPostBaseFragment {
	//语音功能
	private RelativeLayout audioLayout;
	private RelativeLayout playAudioLayout; //开始播放
	ImageView playingIcon;
	private TextView audioTimeText;
	private Button restartAudioButton;

	//文字
	private TextView addPicTip;
	private LinearLayout picLayout;
	PictureAddGridView picGrid;
	private int postType;

	/**
	 * Leaves postType at 0 unless onCreate finds a post_type argument.
	 */
	public BoxMomentPostNormalFragment() {
		super((byte) 0);
	}

	/**
	 * postType 0 builds the audio controls; any other value builds the picture grid. This
	 * constructor does not pass (byte) 0 to the base class. The type is kept in the arguments,
	 * which a fragment re-created through the default constructor gets back.
	 */
	public BoxMomentPostNormalFragment(int postType) {
		this.postType = postType;
		Bundle args = new Bundle();
		args.putInt("post_type", postType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			postType = getArguments().getInt("post_type");
		}
		// The receiver is a field set at construction, so it exists by now; this registration
		// pairs with the unregister in onDestroy.
		EventBus2.register(AudioPlayer.class, audioListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.box_moment_post_normal_fragment, container, false);
		initViews(rootView);
		loadIntentExtras();
		bindListeners();

		return rootView;
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
		// Only the chosen mode's views are looked up and the other mode's fields stay null, which
		// is why loadIntentExtras and bindListeners branch on postType too.
		if (postType == 0) {
			audioLayout = (RelativeLayout) rootView.findViewById(R.id.moment_post_audio_layout);
			playAudioLayout = (RelativeLayout) rootView.findViewById(R.id.moment_post_play_audio_layout);
			playingIcon = (ImageView) rootView.findViewById(R.id.moment_post_playing_iv);
			audioTimeText = (TextView) rootView.findViewById(R.id.moment_post_audio_time);
			restartAudioButton = (Button) rootView.findViewById(R.id.moment_post_restart_audio_btn);
			audioLayout.setVisibility(View.VISIBLE);
		} else {
			picLayout = (LinearLayout) rootView.findViewById(R.id.moment_post_pic_layout);
			picGrid = (PictureAddGridView) rootView.findViewById(R.id.moment_post_pic_add_grid);
			addPicTip = (TextView) rootView.findViewById(R.id.tv_postnews_addpicture_gamester);
			picLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void loadIntentExtras() {
		super.loadIntentExtras();

		if (postType == 0) {
			getActivity().getIntent().getLongExtra("audio_time", 0);
			// Shows the base class's audioLength followed by two apostrophes, e.g. 12 shows as
			// 12''.
			audioTimeText.setText(audioLength + "''");
		}

	}

	private EventReceiver audioListener= new EventReceiver() {
		
		@EventBus2.Subscribe(eventId = 605)
		public void onStart(String filePath) {
			// Events for other files are ignored; only playback of this fragment's own recording
			// drives the icon.
			if (StringUtils.isEqual(BoxMomentPostNormalFragment.this.filePath, filePath)) {
				// The icon's drawable is swapped for the animation resource first, so the cast to
				// AnimationDrawable applies to it before start().
				playingIcon.setImageResource(R.anim.audio_playing_anim);
				AnimationDrawable drawable = (AnimationDrawable) playingIcon.getDrawable();
				drawable.start();
			}
		}
		
		@EventBus2.Subscribe(eventId = 606)
		public void onStop(String filePath) {
			if (StringUtils.isEqual(BoxMomentPostNormalFragment.this.filePath, filePath)) {
				// Stop and error both reset the icon to the static audio_playing3 frame.
				playingIcon.clearAnimation();
				playingIcon.setImageResource(R.drawable.audio_playing3);
			}
		}
		
		@EventBus2.Subscribe(eventId = 608)
		public void onError(String filePath, int errorCode) {
			if (StringUtils.isEqual(BoxMomentPostNormalFragment.this.filePath, filePath)) {
				playingIcon.clearAnimation();
				playingIcon.setImageResource(R.drawable.audio_playing3);
			}
		};
		
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Playback is stopped whenever the screen leaves the foreground.
		AudioPlayer.getInstance().stop();
	}

	@Override
	public final void bindListeners() {
		super.bindListeners();
		if (postType == 0) {
			playAudioLayout.setOnClickListener(this);
			playingIcon.setOnClickListener(this);
			restartAudioButton.setOnClickListener(this);
		} else {
			addPicTip.setOnClickListener(this);
			// The grid shares the mediaPaths list, at most 9 pictures. Paths added later only show
			// after notifyDataSetChanged().
			picGrid.init(mediaPaths, getResources().getDisplayMetrics().widthPixels, 9);
			picGrid.setOnPictureClickListener(new PictureGridListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == actionBar.getRightView()) {
			if (!checkCanPost(1)) {
				return;
			}

			String content = contentEdit.getText().toString();
			// Audio posts release the shared player before the file is uploaded; type 1 sends
			// mediaPaths, and any other value posts nothing.
			if (audioOrTextType == 0) {
				AudioPlayer.getInstance().release();
			}
			if (audioOrTextType == 0) {
				uploadMedia(content, filePath, filterCondition);
			} else if(audioOrTextType == 1) {
				submitWithMedia(mediaPaths, content);
			}
		} else if (v == restartAudioButton) {
			// This click itself discards nothing; that is left to the dialog's confirm listener.
			ConfirmDialog dialog = new ConfirmDialog(getActivity());
			dialog.setMessage("确定要放弃这段录音吗？");
			dialog.setOnConfirmListener(new AbandonAudioConfirmListener(this));
			dialog.show();
		} else if (v == playingIcon) {
			// Both the icon and the surrounding layout start the same file; the icon's animation
			// follows from the player's start event.
			AudioPlayer.getInstance().play(filePath);
		} else if (v == playAudioLayout) {
			AudioPlayer.getInstance().play(filePath);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(audioListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// path holds the result for whichever case runs; results other than RESULT_OK add nothing,
		// but super still gets the call.
		String path = null;
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode){
			case 1:// 拍照
				// Request 1 reads the temp file that TempFileFactory returns for extraText and
				// adds its compressed copy, skipping a null result.
				File file = TempFileFactory.getTempFile(getActivity(), extraText);
				getActivity();
				path = file.getAbsolutePath();
				path = ImageUtils.compressImage(path);
				if (path!=null) {
					mediaPaths.add(path);
					picGrid.notifyDataSetChanged();
				}
				break;
			case 2://从相册选取图片
				if (data == null)
					break;
				Uri uri = data.getData();
				// A missing URI returns at once, so this case skips super.onActivityResult, unlike
				// a null intent, which only breaks.
				if (uri == null)
					return;
				String scheme = data.getData().toString();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					path = UriPathResolver.getPath(getActivity(), uri);
				} else {
					if(scheme.startsWith("file://")){
						path = uri.getPath();
					}else{
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						ContentResolver contentResolver = getActivity().getContentResolver();
						Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
						// If the query gives no row, path stays null.
						if (cursor != null && cursor.moveToNext()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							path = cursor.getString(columnIndex);
							cursor.close();
						}
					}
				}
				// GIFs are refused with a toast; anything else is compressed and added like a
				// camera shot.
				if (ImageUtils.isGif(path)) {
					ToastUtil.show("暂不支持gif动态图！");
					break;
				} else {
					path = ImageUtils.compressImage(path);
					if (path!=null) {
						mediaPaths.add(path);
						picGrid.notifyDataSetChanged();
					}
					break;
				}
			case 3://自己写的相册界面
				// Request 3 is the answer from BoxMomentPostPhotoMultSelectActivity, started by
				// the grid's add cell, with paths under get_photo; GIFs are dropped silently here,
				// unlike request 2, and the grid is refreshed once after the loop.
				ArrayList<String> listcamera = data.getStringArrayListExtra("get_photo");
				if (listcamera != null && listcamera.size() > 0) {
					for (String pp : listcamera) {
						if(ImageUtils.isGif(pp)) {
							continue;
						}
						path = ImageUtils.compressImage(pp);
						if (path!=null) {
							mediaPaths.add(path);
						}
					}
					picGrid.notifyDataSetChanged();
				}
				break;
			case 4:
				// Request 4 does the same for a list under the list key.
				ArrayList<String> list = data.getStringArrayListExtra("list");
				if (list != null && list.size() > 0) {
					for (String pp : list) {
						if (ImageUtils.isGif(pp)) {
							continue;
						}
						path = ImageUtils.compressImage(pp);
						if (path!=null) {
							mediaPaths.add(path);
						}
					}
					picGrid.notifyDataSetChanged();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void handleBackPress() {
		// While the loading view shows on a postType 1 screen, back cancels the upload task
		// uploadTaskId and hides the loading view instead of leaving; any other state falls
		// through to the base handling.
		if (loadingView.getVisibility() == View.VISIBLE &&
				postType == 1) {
			VideoAudioUploader.getInstance().cancelUploadTask(uploadTaskId);
			loadingView.setVisibility(View.GONE);
		} else {
			super.handleBackPress();
		}
	}

	/**
	 * The picture grid: the add cell opens the picture picker (answered under request 3), a picture
	 * opens the gallery, where deleted pictures leave the post.
	 */
	static class PictureGridListener implements PictureAddGridView.OnPictureClickListener {
		final BoxMomentPostNormalFragment fragment;

		PictureGridListener(BoxMomentPostNormalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void addClick() {
			Intent intent = new Intent(fragment.getActivity(), BoxMomentPostPhotoMultSelectActivity.class);
			// The picker is told how many pictures the post already holds.
			intent.putExtra("has_selected_num", fragment.mediaPaths.size());
			fragment.startActivityForResult(intent, 3);
		}

		@Override
		public void imgClick(int position) {
			ActivityNavigationUtil.gotoGalleryActivity(fragment.getActivity(), fragment.mediaPaths, position, true,
					new Method.Action1<ArrayList<String>>() {
						@Override
						public void invoke(ArrayList<String> left) {
							// retainAll keeps only the paths the gallery returned, in their old
							// order, e.g. [a, b, c] with left [a, c] becomes [a, c].
							fragment.mediaPaths.retainAll(left);
							fragment.picGrid.notifyDataSetChanged();
						}
					});
		}
	}
}
