/*
 * Lists the shows of one type id and show type and hands the tapped one to the recording screen.
 * The list is fetched with the cache-then-network policy. For show type 0, the lyric and audio
 * files are downloaded one after the other into files named from the MD5 of each URL, or reused
 * when both are on disk, and then passed to castShowRecordFragment. For show type 1, the show goes
 * straight to jokeRecordFragment.insertCastShow. A LoadingView attached to the activity root shows
 * progress for the fetch and the downloads.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.CastShowDesc;
import MDW.GetCastShowRsp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.downloader.DownloadListener;
import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.ResponseListener;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.protocolwrapper.CastShowProtocol;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.view.LoadingView;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.assist.ImageScaleType;
import com.calbero.universalimageloader.core.b.e;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * 资源库列表
 * 
 */
public class QuickcamLibraryListFragment extends BoxBaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Read from the arguments once, on the first initContent.
	 */
	int typeId = 0;
	int showType = 0;
	/**
	 * Null until the first initContent, which uses that null to tell a first run from a rebuilt
	 * view.
	 */
	ArrayList<CastShowDesc> showDescs;

	ListView listView;
	LoadingView loadingView;
	ShowListAdapter listAdapter;

	public static QuickcamLibraryListFragment newInstance(int showType,
			int typeId) {
		QuickcamLibraryListFragment fragment = new QuickcamLibraryListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("show_type", showType);
		bundle.putInt("type_id", typeId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new ListView is built on each call while showDescs stays on the instance, so a rebuilt
		// view only redisplays data already loaded.
		listView = new ListView(getActivity());
		listAdapter = new ShowListAdapter();
		listView.setAdapter(listAdapter);

		// Created once per instance and attached to the activity root rather than to this list. It
		// must be hidden explicitly, which onDestroy does.
		if (loadingView == null) {
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToRoot(getActivity());
			loadingView.setVisibility(View.GONE);
		}
		// The list stays hidden until data is present.
		listView.setVisibility(View.GONE);

		initViews(listView);
		initContent();
		bindListeners();
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消Listview的加载圈,注意!
		loadingView.setVisibility(View.GONE);
	}

	public void initViews(View view) {
	}

	public void initContent() {
		if (showDescs == null) {
			typeId = getArguments().getInt("type_id");
			showType = getArguments().getInt("show_type");
			showDescs = new ArrayList<CastShowDesc>();

			// The selector is set here only on the first run.
			listView.setSelector(R.drawable.box_quickcam_lib_list_selector);

			loadShows();
		} else {
			DWLogPrint.debug("本身已有数据");
			listAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		}
	}

	public void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	public void loadShows() {
		// 显示加载圈
		loadingView.setMessage("加载中");
		loadingView.setVisibility(View.VISIBLE);

		// The spinner is hidden only for a network response. A cached response can fill and show
		// the list while loading stays visible.
		final CastShowProtocol request = new CastShowProtocol(typeId, showType);
		NetClient.send(new ResponseListener() {

			@Override
			public void onResponse(ResponseCode responseCode,
					DataFrom dataFrom, Set<DataRequest<?>> requests) {
				// 取消加载圈
				if (dataFrom == DataFrom.NET) {
					loadingView.setVisibility(View.GONE);
				}
				// 解析数据
				if (responseCode == ResponseCode.SUCCESS) {
					GetCastShowRsp rsp = request.getResponse(dataFrom);
					if (rsp != null) {
						// Reassigns the field instead of copying into it. The adapter reads the
						// field, so it follows; a null set gives a count of 0.
						showDescs = rsp.vResSet;
						listAdapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}, true, CachePolicy.CACHE_NET, request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes showDescs directly, since this list has no header entry.
		CastShowDesc desc = showDescs.get(position);
		handleShowClick(desc);
	}

	private void handleShowClick(final CastShowDesc desc) {
		if (desc != null) {
			// 是模仿秀
			if (showType == 0) {
				// The same spinner is reused for downloads with a new message, and it becomes
				// visible when the lyric download starts.
				loadingView.setMessage("下载中");

				// check exist
				final File lyricFile = new File(PathManager.getInstance().getLyricDir(),
						MD5.getInstance().encode(desc.sLyricUrl) + ".lrc");
				final File videoFile = new File(PathManager.getInstance().getAudioDir(), MD5
						.getInstance().encode(desc.sVideoUrl) + ".mp3");
				// 判断本地是否存在(缓存存在)
				if (lyricFile != null && lyricFile.exists() && videoFile != null
						&& videoFile.exists()) {
					//使用下载好的文件
					useDownloadedShow(desc, videoFile, lyricFile);
				} else {
					//下载歌词
					Downloader.getInstance().download(desc.sLyricUrl,
							lyricFile.getAbsolutePath(), new DownloadListener() {
								@Override
								public void onStart(String url) {
									loadingView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onProgress(String url, int reason) {
								}

								@Override
								public void onFailure(String url, String savePath) {
									ToastUtil.show("歌词下载失败！");
									loadingView.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess(String url, String savePath) {
									// 歌词下载成功,下载歌曲
									Downloader.getInstance().download(
											desc.sVideoUrl,
											videoFile.getAbsolutePath(),
											new DownloadListener() {
												@Override
												public void onStart(String url) {

												}

												@Override
												public void onProgress(String url,
														int reason) {
												}

												@Override
												public void onFailure(String url,
														String savePath) {
													ToastUtil.show("音频下载失败！");
													loadingView
															.setVisibility(View.GONE);
												}

												@Override
												public void onSuccess(String url,
														String savePath) {
													// 取消加载圈
													loadingView
															.setVisibility(View.GONE);
													// Runs only after both files are saved, so the
													// record fragment gets complete files.
													useDownloadedShow(desc, videoFile, lyricFile);
												}
											});
								}
							});
				}

			}
			// 是段子库
			else if (showType == 1) {
				useDescInRecorder(desc);
			}
		}
	}
	
	/**
	 * Does nothing, and leaves the library open, unless the activity and its jokeRecordFragment
	 * are present.
	 */
	private void useDescInRecorder(CastShowDesc desc){
		QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
		if(activity!=null && activity.jokeRecordFragment!=null){
			activity.hideLibrary();
			activity.jokeRecordFragment.insertCastShow(desc);
		}
	}
	
	/**
	 * The library is hidden before the show is handed over. Nothing happens if the activity or
	 * castShowRecordFragment is absent.
	 */
	private void useDownloadedShow(CastShowDesc desc, File videoFile, File lyricFile){
		QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
		if(activity!=null && activity.castShowRecordFragment!=null){
			activity.hideLibrary();
			activity.castShowRecordFragment.selectCastShow(desc, videoFile, lyricFile);
		}
	}

	/**
	 * Builds rows from showDescs, with a layout chosen by showType.
	 */
	class ShowListAdapter extends BaseAdapter {

		DisplayImageOptions displayOptions;

		public ShowListAdapter() {
			// Converts 50 dp to pixels for the image displayer; at density 3.0 this is 150 px.
			int icon_width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, getActivity()
							.getResources().getDisplayMetrics());
			// Uses the default castshow icon as a fallback image. ARGB_4444 stores 2 bytes per
			// pixel instead of 4 for ARGB_8888.
			displayOptions = new DisplayImageOptions.Builder().a(false)
					.c(R.drawable.box_quickcam_castshow_default_icon)
					.c(R.drawable.box_quickcam_castshow_default_icon)
					.b(R.drawable.box_quickcam_castshow_default_icon)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.displayer(new e(icon_width)).build();
		}

		@Override
		public int getCount() {
			return showDescs == null ? 0 : showDescs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the show.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView. Imitation rows show
			// a name and icon, and joke rows show a name and content.
			CastShowDesc desc = showDescs.get(position);
			// 是模仿库
			if (showType == 0) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.box_quickcam_castshow_lib_list_item, null);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.quickcam_castshow_lib_item_icon);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.quickcam_castshow_lib_item_name);

				nameView.setText(desc.sName);
				ImageLoader.getInstance().displayImage(desc.sIconUrl, imageView,
						displayOptions);
			}
			// 是段子库
			else if (showType == 1) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.box_quickcam_joke_lib_list_item, null);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.quickcam_lib_joke_name_tv);
				TextView contentView = (TextView) convertView
						.findViewById(R.id.quickcam_lib_joke_content_tv);

				nameView.setText(desc.sName);
				contentView.setText(desc.sContent);
			}

			return convertView;
		}

	}

}
