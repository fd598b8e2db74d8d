/*
 * Test screen that renders a fixed rich-text sample through RichTextHelper and fires model and
 * network requests from buttons. onCreate registers the moment rich-text filter and enables all
 * its features before setting the text. onClick dispatches on the view id, and each branch sends
 * one request whose callback receives this activity.
 */
package com.duowan.lolbox.moment;

import MDW.AdInfo;
import MDW.EAdLocation;
import MDW.ETopicListType;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.ComModel;
import com.duowan.lolbox.model.ContentFilter;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.RequestExecutor;
import com.duowan.lolbox.protocolwrapper.ProGetTopicList;

public class MomemtTest extends Activity {
	private RichTextHelper richTextHelper;
	private MomentModel topicService = AppModels.getInstance().getMomentModel();
	private ComModel adModel = AppModel.getInstance().getComModel();
	AdInfo adInfo = null;
	private TextView textView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.moment_test);

		textView = (TextView) findViewById(R.id.content);
		richTextHelper = new RichTextHelper(textView);
		richTextHelper.addFilter(MomentRichTextViewFactory.getInstance());
		richTextHelper.setFeature(MomentRichTextViewFactory.ALL_FEATURES);
		// Fixed sample text; it is set only after the filter and features are registered, so they
		// apply to it.
		String text = "#454#/{qd/{dy死定了#罚款见识E到了老师看E见#颠覆了#43454#";
		richTextHelper.setRichText(text);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allTopic:
			// Requests the office all-topic list directly through RequestExecutor, not through the
			// moment model.
			ProGetTopicList dataReq = new ProGetTopicList(ETopicListType.E_TOPIC_OFFICE_ALLLIST);
			RequestExecutor.execute(new AllTopicCallback(this, dataReq), dataReq);
			break;
		case R.id.getAdinfo:
			adModel.getAd(EAdLocation.E_AD_MOMENT, new AdInfoCallback(this));
			break;
		case R.id.adReport:
			// adInfo starts as null here, and the delete request is sent only once it is non-null.
			if (adInfo != null) {
				adModel.deleteAd(adInfo, new AdReportCallback(this));
			}
			break;
		case R.id.topicFilterOp:
			topicService.getTopicList(ETopicListType.E_TOPIC_RECOM.value(),
					new TopicListCallback(this));
			break;
		case R.id.smileTest:
			topicService.searchTopic("测试", new SmileTestCallback(this));
			break;
		case R.id.friendTest:
			AppModels.getInstance().getFriendModel().refresh();
			break;
		case R.id.topicCheck:
			AppModels.getInstance().getContentFilter();
			// Checks a fixed sample string and reports the boolean result in a long toast.
			boolean flag = ContentFilter.isTopicStart("#fdfjdk#dfjfjlj#");
			Toast.makeText(getApplicationContext(), "flag:" + flag,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}
