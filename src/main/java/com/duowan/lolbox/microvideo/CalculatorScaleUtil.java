/*
 * Computes on-screen sizes for media so it fits the screen width while keeping its aspect ratio,
 * using display metrics read once in the constructor. One overload writes the size into a view's
 * layout params; the other returns it as {width, height}. Wide or square sources take the full
 * screen width, tall ones are capped at viewMaxHeight, which the constructor sets to the screen
 * width. Non-positive sizes fall back to a 320:240 ratio. A static helper also builds sample
 * moments.
 */
package com.duowan.lolbox.microvideo;

import MDW.MomentInf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;

import java.util.ArrayList;

public class CalculatorScaleUtil {
	public Activity mActivity;
	public int viewMaxHeight;
	public int screenWidth;
	public int screenHeight;
	public int defViewWidth;
	public int defViewHeight;
	public DisplayMetrics dm;

	public CalculatorScaleUtil(Activity activity) {
		// screenWidth is still 0 here, so this is 0 until reassigned below; if reading the metrics
		// throws, both stay 0.
		viewMaxHeight = screenWidth;
		defViewWidth = 320;
		defViewHeight = 240;

		try {
			mActivity = activity;
			dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			viewMaxHeight = screenWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void calculatorScaleView(View view, int width, int height) {
		ViewGroup.LayoutParams videoLayoutParams = view.getLayoutParams();
		if (width > 0 && height > 0) {
			if (width >= height) {
				// Example with screenWidth 1080 and a 1920x1080 source: height = 1080*1080/1920 =
				// 607 after integer division.
				int newHeight = (screenWidth * height) / width;
				videoLayoutParams.width = screenWidth;
				videoLayoutParams.height = newHeight;
			} else {
				// Example with viewMaxHeight 1080 and a 720x1280 source: width = 1080*720/1280 =
				// 607, height = 1080.
				if (height >= viewMaxHeight) {
					int newWidth = (viewMaxHeight * width) / height;
					videoLayoutParams.height = viewMaxHeight;
					videoLayoutParams.width = newWidth;
				} else {
					// With viewMaxHeight left equal to screenWidth, this yields the same box as
					// the branch above: a 360x640 source becomes 607x1080 on a 1080-wide screen.
					int newWidth = (screenWidth * width) / height;
					videoLayoutParams.width = newWidth;
					videoLayoutParams.height = screenWidth;
				}

			}
		} else {
			// Fallback example on a 1080-wide screen: 1080*240/320 = 810, giving 1080x810.
			int newHeight = (screenWidth * defViewHeight) / defViewWidth;
			videoLayoutParams.width = screenWidth;
			videoLayoutParams.height = newHeight;
		}
	}

	/**
	 * Returns width at index 0 and height at index 1, with the same rules as the view overload
	 * except for small portrait sources.
	 */
	public int[] calculatorScaleView(int width, int height) {
		int resultHW[] = new int[2];
		if (width > 0 && height > 0) {
			if (width >= height) {
				int newHeight = (screenWidth * height) / width;
				resultHW[0] = screenWidth;
				resultHW[1] = newHeight;
			} else {
				if (height >= viewMaxHeight) {
					int newWidth = (viewMaxHeight * width) / height;
					resultHW[1] = viewMaxHeight;
					resultHW[0] = newWidth;
				} else {
					// Unlike the view overload, a portrait source shorter than viewMaxHeight is
					// returned unscaled, so 360x640 stays 360x640.
					resultHW[1] = height;
					resultHW[0] = width;
				}

			}
		} else {
			int newHeight = (screenWidth * defViewHeight) / defViewWidth;
			resultHW[0] = screenWidth;
			resultHW[1] = newHeight;
		}

		return resultHW;
	}
	// Builds ten identical sample moments for testing
	public static ArrayList<BoxMoment> momentInf2boxMomentList(){
		ArrayList<MomentInf> momentInfList= new ArrayList<MomentInf>();
		// Each iteration builds a new MomentInf with its own picture and topic lists.
		for(int i = 0 ; i <10; i++){
			MomentInf momentInf  = new MomentInf();
			ArrayList<String> vPics  = new ArrayList<String>();
			ArrayList<String> vTopics  = new ArrayList<String>();
			vPics.add("http://test-media.example/shortvideo/01/20153/030/0a1520df98b21855da2fd1bfd2bf0000.jpg");
			momentInf.lMomId = 6131847257325424832L;
			momentInf.lYyuid = 930136636;
			momentInf.sNickName = "测试用户";
			momentInf.sIconUrl = "http://img.example/huodong/shouji3/201411/366/36/120_120_x975d525b482f0e81b075edd683505a13.jpg";
			momentInf.sContent = "jxhxsjj大结局";
			momentInf.vPics = vPics;
			momentInf.iSource = 0;
			momentInf.iFavorCnt = 2;
			momentInf.iComentCnt = 1;
			momentInf.iPostTime = 1427681944;
			momentInf.isRemoved = false;
			momentInf.isFavored = true;
			momentInf.iCond = 1;
			momentInf.iType = 4;
			momentInf.sShareUrl = "http://share.example/unsupport.php?lolboxAction=microVideo&url=http://test-media.example/shortvideo/02/20153/030/0a1520df98b21855da2fd1bfd2bf0000.mp4";
			momentInf.sSource = "";
			momentInf.iVipType = 0;
			momentInf.sAuthInfo = "测试认证美女";
			momentInf.iAuditState = 0;
			momentInf.iLocked = 0;
			momentInf.vTopics = vTopics;
			momentInf.iAuthType = 5;
			momentInf.sAuthIconUrl = "http://assets.example/sundry/images/verify/xh_girl.png";
			momentInf.isInterview = false;
			momentInf.iOpType = 0;
			momentInf.lBarId = 0;
			momentInf.sBarName = "";
			momentInf.iInterviewStat = 0;
			momentInf.iFansNum = 16;
			momentInf.sBrief = "sadasdasdas";
			momentInf.iRelation = 3;
			momentInf.iVideoView = 0;
			momentInf.sDistance = "22m";
			momentInfList.add(momentInf);
		}
		// Conversion to BoxMoment is done by the app-wide MomentModel instance.
		return AppModel.getInstance().getMomentModel().momentInf2boxMomentList(momentInfList, null);
	}
}
