/*
 * Handles each answer to the newer someone page's combined load, which may arrive from cache and
 * again from the network; every answer redraws the profile (when one was requested), the moment or
 * video page and the charm text from whichever source dataFrom names.
 */
package com.duowan.lolbox.moment;

import MDW.MomentListRsp;
import MDW.RelationRsp;
import MDW.UserProfile;

import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.protocolwrapper.ProGetCharm;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;

import java.util.List;
import java.util.Set;

/**
 * The someone page's load answered (cache, then server): the profile with the relation (first
 * load only), the page of moments or videos (with its pinned moment and the next page's cursor,
 * -2 when there is none) and the month's charm. The load counts as done with the server's answer.
 */
class MomentSomeoneLoadCallback implements ProtocolWrapperCallback {
	final MomentSomeoneListActivity2 activity;
	private final ProGetRelation relationRequest;
	private final UserProfileRequest profileRequest;
	private final MomentListRequest momentRequest;
	/**
	 * Cursor the page was requested with, passed back unchanged to onMomentsLoaded.
	 */
	private final long cursor;
	private final ProtocolWrapper<?> videoRequest;
	private final ProGetCharm charmRequest;

	MomentSomeoneLoadCallback(MomentSomeoneListActivity2 activity, ProGetRelation relationRequest, UserProfileRequest profileRequest,
			MomentListRequest momentRequest, long cursor, ProtocolWrapper<?> videoRequest, ProGetCharm charmRequest) {
		this.activity = activity;
		this.relationRequest = relationRequest;
		this.profileRequest = profileRequest;
		this.momentRequest = momentRequest;
		this.cursor = cursor;
		this.videoRequest = videoRequest;
		this.charmRequest = charmRequest;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (activity.isFinishing()) {
			return;
		}
		// Loading ends on the network answer or on any failure, so a cached answer alone keeps the
		// load in progress; a network error with no moments shown switches the page to empty state
		// 3.
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			activity.loading = false;
			if (code == ResponseCode.NETWORK_ERROR && activity.moments.size() == 0) {
				activity.updateEmptyState(3);
			}
		}
		if (profileRequest != null) {
			List<UserProfile> profiles = profileRequest.getHandleResult(dataFrom);
			RelationRsp relation = relationRequest != null ? relationRequest.getHandleResult(dataFrom) : null;
			activity.showUserProfile(profiles != null && profiles.size() > 0 ? profiles.get(0) : null, relation);
		}
		// The moment request wins when both are set; a result that is not a MomentMainListRsp is
		// treated as no page.
		Object page = momentRequest != null ? momentRequest.getHandleResult(dataFrom)
				: videoRequest != null ? videoRequest.getHandleResult(dataFrom) : null;
		MomentListRsp list = page instanceof MomentMainListRsp ? ((MomentMainListRsp) page).momentListRsp : null;
		if (list != null) {
			activity.topMoment = list.tTopMom != null && list.tTopMom.lMomId > 0 ? MomentModel.momentInf2BoxMoment(list.tTopMom, null) : null;
			// E.g. zero vMoments gives -2 even if lNextEndId is 57.
			activity.onMomentsLoaded(dataFrom, cursor, list.vMoments != null && list.vMoments.size() > 0 ? list.lNextEndId : -2L,
					list.vMoments, activity.topMoment);
		} else {
			// With no page the current pageCursor is kept, so the next load resumes where it was.
			activity.onMomentsLoaded(dataFrom, cursor, activity.pageCursor, null, null);
		}
		// charmRequest is read without a null check, so every instance must be built with one; a
		// missing charm shows as 0.
		Integer charm = charmRequest.getHandleResult(dataFrom);
		activity.charmTv.setText("本月魅力 " + (charm != null ? charm : 0));
	}
}
