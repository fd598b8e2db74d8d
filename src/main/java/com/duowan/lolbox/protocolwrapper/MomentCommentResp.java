package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentRsp;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;

import java.util.ArrayList;

/**
 * A moment's detail as the screens read it: the moment, its hot and plain comments and the next
 * page's cursor (MomentCommentRequest's answer).
 */
public class MomentCommentResp {

	public final BoxMoment moment;
	public final ArrayList<BoxComment> comments;
	public final long lastCommentId;

	public MomentCommentResp(BoxMoment moment, ArrayList<BoxComment> comments, long lastCommentId) {
		this.moment = moment;
		this.comments = comments;
		this.lastCommentId = lastCommentId;
	}

	/**
	 * Null when the reply holds no moment. The moment's commentId is the comment asked for when the
	 * reply holds it, else 0.
	 */
	static MomentCommentResp from(MomentContentRsp rsp, long destCommentId) {
		if (rsp == null || rsp.tMoment == null) {
			return null;
		}
		BoxMoment moment = MomentModel.momentInf2BoxMoment(rsp.tMoment, null);
		ArrayList<BoxComment> comments = toComments(rsp);
		if (destCommentId > 0) {
			for (BoxComment comment : comments) {
				if (comment.mComId == destCommentId) {
					moment.commentId = destCommentId;
				}
			}
		}
		return new MomentCommentResp(moment, comments, rsp.lLasComId);
	}

	/**
	 * The reply's hot comments (flagged hot) and then its plain ones, removed comments left out.
	 */
	public static ArrayList<BoxComment> toComments(MomentContentRsp rsp) {
		MomentModel model = AppModel.getInstance().getMomentModel();
		ArrayList<BoxComment> comments = model.commentList2BoxCommentList(rsp.vHotComments, true);
		comments.addAll(model.commentList2BoxCommentList(rsp.vComments));
		return comments;
	}
}
