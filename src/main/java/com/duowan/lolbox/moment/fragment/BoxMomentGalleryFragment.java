/*
 * Shows a moment's pictures as a swipeable gallery with a page counter, dot indicator, per-picture
 * caption and save-to-album on press. The picture URLs come from the "pic_list" argument when
 * present. Otherwise they are fetched as JSON from the moment's sExtend URL with OkHttp and parsed
 * into SomePic. setData builds the pager from the shared fields picList, pictures and currIndex.
 * Those fields can be written on OkHttp's callback thread, so setData posts its view work to the
 * UI thread. currIndex starts from the "curr_index" argument, is then kept in step by the page
 * listener, and the download listener reads it to pick which picture to save.
 */
package com.duowan.lolbox.moment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.commom.LolboxGalleryAdapter;
import com.duowan.lolbox.commom.OnPressDownLoadListener;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.news.SomePic;
import com.duowan.lolbox.pagerview.CirclePageIndicator;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.ViewPagerFixed;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BoxMomentGalleryFragment extends BoxMomentDetailBaseFragment {

	protected RelativeLayout mainLayout;
	protected ProgressBar loadingView;

	protected ViewPagerFixed viewPager;
	CirclePageIndicator circlePageIndicator;
	TextView currentPage;
	TextView totalPage;
	TextView desc;
	public List<SomePic.Pictures> pictures;
	private View btnDel;
	LolboxGalleryAdapter adatper;
	private ArrayList<String> picList;
	private int currIndex;

	boolean isDelBtnVisible = false;

	/**
	 * Stores the moment under "frag_arg_boxmom"; the base class is expected to read it into
	 * extraBoxMoment, which onViewCreated checks.
	 */
	public static BoxMomentGalleryFragment newInstance(BoxMoment boxMoment) {
		BoxMomentGalleryFragment instance = new BoxMomentGalleryFragment();
		Bundle b = new Bundle();
		b.putSerializable("frag_arg_boxmom", boxMoment);
		instance.setArguments(b);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.box_moment_photo_album_gallery, null);
		initData();
		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainLayout = (RelativeLayout) view.findViewById(R.id.user_photo_album_gallery_main_layout_rl);
		loadingView = (ProgressBar) view.findViewById(R.id.user_photo_album_gallery_loading_pb);

		viewPager = (ViewPagerFixed) view.findViewById(R.id.user_photo_album_gallery_viewpager);
		circlePageIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		currentPage = (TextView)view.findViewById(R.id.currentPage);
		totalPage = (TextView)view.findViewById(R.id.totalPage);
		totalPage = (TextView)view.findViewById(R.id.totalPage);
		desc = (TextView)view.findViewById(R.id.desc);

		initCommonFragmentView(view);
		initCommonListHeaderView(view);
		initCommonListHeaderData();

		view.findViewById(R.id.album_detail_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Without a moment there is no picture source, so argument reading, setData and
		// initListener are all skipped and the pager stays empty.
		if(extraBoxMoment == null) {
			return;
		}

		Bundle args = getArguments();
		if (null != args) {
			picList = args.getStringArrayList("pic_list");
			// No list was passed in, so it is loaded asynchronously; setData at the end of this
			// method then finds picList null and does nothing until the response calls setData
			// again.
			if (null == picList) {
				String url = extraBoxMoment.sExtend;
				OkHttpClient okHttpClient = new OkHttpClient();
				Request request = new Request.Builder().url(url).build();
				okHttpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {

					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						try {
							Gson gson = new Gson();
							SomePic somePic = gson.fromJson(response.body().string(), SomePic.class);
							if (null != somePic) {
								pictures = somePic.pictures;
								// 此时拿到了照片数据
								picList = new ArrayList<>();
								if (null != pictures && !pictures.isEmpty()) {
									for (SomePic.Pictures p : pictures) {
										picList.add(p.source);
									}
								}
								setData();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}


			// Defaults to the first picture; for example curr_index 2 with five URLs opens on the
			// third page, shown as "3" and "/5".
			currIndex = args.getInt("curr_index", 0);
		}
		setData();
		initCommonFragmentData();
		initListener();
	}



	void setData() {
		// Null or empty lists are ignored, which makes the early call from onViewCreated harmless
		// while the fetch is pending.
		if (null != picList && !picList.isEmpty()) {
			// A detached fragment has no activity, so a late network response builds nothing.
			if (null != getActivity()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override public void run() {
						adatper = new LolboxGalleryAdapter(getActivity(), picList,
								new OnPressDownLoadListener() {
									@Override public void onstartDownLoad() {
										// currIndex is the page last reported by onPageSelected,
										// so this is the picture currently on screen.
										String currPictureUrl = picList.get(currIndex);
										if (null != currPictureUrl) {
											String origImgUrl = LolboxGalleryAdapter.getPicOrigImgUrl(currPictureUrl);
											CommonUtil.savePictureNew(origImgUrl, new CommonUtil.ImCallback3<Boolean, Integer, String>() {
												// insertType 0 means the picture went into the
												// system album; any other type reports the file path
												// instead.
												@Override public void onCallback(Boolean value, Integer insertType, String path) {
													if (value) {
														if (insertType == 0) {
															BoxToast.success("已经保存到相册");
														} else {
															BoxToast.success("图片保存在" + path);
														}
													} else {
														BoxToast.error("下载失败");
													}
												}
											});
										}
									}
								});
						viewPager.setAdapter(adatper);
						viewPager.setCurrentItem(currIndex);
						circlePageIndicator.setViewPager(viewPager, currIndex);
						// Pages are zero-based, while the counter shown to the user starts at 1.
						currentPage.setText(String.valueOf(currIndex + 1));

						try {
							totalPage.setText(String.format("/%d", picList.size()));
							// When the URLs came from the arguments, pictures is null, so this
							// lookup throws and the catch leaves the caption unchanged.
							desc.setText(pictures.get(currIndex).picDesc);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}


	/**
	 * These hooks have no work on this page; the header comes from the common init calls in
	 * onViewCreated.
	 */
	@Override protected void initHeaderView(LayoutInflater inflater) {

	}

	@Override protected void initDifferentListHeaderView(View view) {

	}

	@Override protected void initDifferentListHeaderData() {

	}

	@Override protected void getData(int getDataType) {

	}

	@Override protected void stopPlay() {

	}

	@Override protected void initDifferentFragmentView(View view) {

	}

	@Override protected void onClickComment() {
		// Opens the moment page in comment-only mode for this moment's momId, passing the moment
		// itself along.
		BoxMomentNavigationParam param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_MOMENT_ONLY_COMMENT, extraBoxMoment.momId, 0L, false, extraBoxMoment, BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2L);
		ActivityNavigationUtil.toBoxMomentActivity(getActivity(), param);
	}

	@Override public void initListener() {
		// Clearing first keeps repeated calls from stacking duplicate listeners that would each
		// update the counter.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override public void onPageSelected(int position) {
				currIndex = position;
				try {
					circlePageIndicator.setCurrentItem(currIndex);
					currentPage.setText(String.valueOf(position + 1));
					// Same null-pictures case as in setData: the caption is skipped and the
					// counter still updates.
					desc.setText(pictures.get(position).picDesc);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(viewPager != null) {
			// Detaches the gallery adapter so the pager no longer references it once the fragment
			// is destroyed.
			viewPager.setAdapter(null);
		}
	}
}
