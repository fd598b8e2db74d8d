/*
 * Lets the user edit a signature of up to 40 units, checked by NameLengthFilter. The text is
 * prefilled from the "editsign" extra, and the edited text is returned under the same key.
 */
package com.duowan.lolbox.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.NameLengthFilter;
import com.duowan.lolbox.view.TitleView;

public class BoxProfileEditSignActivity extends Activity implements View.OnClickListener{
	
	private TitleView titleTv = null;
	private EditText signEt = null;
	private ImageView inputClearIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_profile_editsign_activity);
		
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.boxProfile_sign_title));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.addRightView(R.drawable.box_icon_finish, this);
		
		signEt = (EditText) findViewById(R.id.sign_et);
		InputFilter[] filters = { new NameLengthFilter(40, this) };
		signEt.setFilters( filters);
		String sign = getIntent().getStringExtra("editsign");
		if(sign != null){
			signEt.setText(sign);
			// Puts the cursor after the prefilled text.
			signEt.setSelection(sign.length());
		}
		
		inputClearIv = (ImageView) findViewById(R.id.input_clear_iv);
		inputClearIv.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Back returns RESULT_CANCELED with an empty intent. The finish icon returns RESULT_OK
		// with the text stripped of newlines, e.g. "ab\ncd" becomes "abcd". The clear icon only
		// empties the field.
		if(v == titleTv.getLeftView()){
			Intent data = new Intent();
			setResult(RESULT_CANCELED, data);
			finish();
		}else if(v == titleTv.getRightView()){
			Intent data = new Intent();
			data.putExtra("editsign", (""+signEt.getText().toString()).replace("\n", ""));
			setResult(RESULT_OK, data);
			finish();
		}else if(v == inputClearIv){
			signEt.setText("");
		}
	}

}
