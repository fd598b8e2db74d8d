/*
 * Routes IM service events to an open BoxChatActivity. Events 510 and 101 update the state of
 * messages already shown, and 100 and 511 deliver new messages through addNewMessages. The
 * activity registers it in onCreate and unregisters it in onDestroy.
 */
package com.duowan.lolbox.chat;

import android.util.SparseArray;

import com.duowan.mobile.parser.ImProtoBaseParser;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MessageListener extends ServiceListener{
	final BoxChatActivity activity;

	MessageListener(BoxChatActivity activity){
		this.activity = activity;
	}
	
	@ReceiveMessage(510)
	public void onTempSend(ImProtoBaseParser.ImMsgIdentifier ident){
		// One message id is raised to state 2, and the adapter refreshes only if a row changed.
		Set msgIds = new HashSet();
		msgIds.add(ident.msg_id);
		if(activity.updateReadStatus(msgIds, 2)){
			activity.chatAdapter.notifyDataSetChanged();
		}
	}
	
	@ReceiveMessage(101)
	public void onImMsgStateUpdated(SparseArray sparsearray, int status){
		if(sparsearray != null){
			// The sparse array is keyed by user id, and only the current partner's id set is
			// applied.
			Set msgIdents = (Set) sparsearray.get((int)activity.chatUser.getUid());
			if(msgIdents != null && activity.updateReadStatus(msgIdents, status)){
				activity.chatAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@ReceiveMessage(511)
	public void onTempMsgRecevied(List list, ImProtoBaseParser.ImTempMsgType tempMsgType){
		// The temp message type is not used; the messages take the same path as normal ones.
		activity.addNewMessages(list);
	}
	
	@ReceiveMessage(100)
	public void onMsgRecevied(List list){
		activity.addNewMessages(list);
	}
}
