/*
 * Declares a parser that hands raw bytes to VoipProtoNative.nativeParse, and the plain data
 * classes for the VoIP call-signalling messages it works with. Each message class extends
 * YYVoipProto and names its kind by returning one Type constant from getUri, so a caller can
 * switch on the uri and then cast. VoipHeader and VoipCapabiliy are shared parts nested inside
 * several messages. The reply and version enums carry integer codes, and their valueOf(int) maps
 * any unlisted code to a fixed fallback constant.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

import java.util.ArrayList;
import java.util.List;

public class VoipProtoParser extends BaseNativeParser {

	/**
	 * The Java side does no parsing of its own and no checks on data; the result is whatever
	 * IProto the native call builds.
	 */
	@Override
	public IProto doDataParser(byte[] data) {
		return VoipProtoNative.nativeParse(data);
	}
	
	public static abstract class YYVoipProto implements IProto {
		public static enum Type
		{
			INVALID_PROTOCOL_VALUE,
			VOIP_INIT_REQ_ACK,
			VOIP_CHECK,
			VOIP_INIT_RESULT,
			VOIP_INVITE_REQ,
			VOIP_INVITE_REQ_ACK,
			VOIP_INVITE_ANSWER,
			VOIP_INVITE_ANSWER_ACK,
			VOIP_BYE,
			VOIP_BYE_ACK,
		}
	}
	/**
	 * Every field is boxed, so null can stand for a value that was not filled in; toString prints
	 * the codec lists, device type and camera under short labels.
	 */
	public static class VoipCapabiliy {
		public Boolean is_support_video;
		public Integer cpu_freq;
		public String video_codec_list;
		public String audio_codec_list;
		public String device_type;
		public String camera;
		public String toString() {
			return "## VoipCapabiliy ## is_support_video:" + is_support_video +
					", cpu_freq:" + cpu_freq +
					", vcl:" + video_codec_list + ", acl:" + audio_codec_list +
					", dt:" + device_type + ", camera:" + camera;
		}
	}
	
	/**
	 * This header is carried by the check, invite-answer, invite-answer-ack, bye and bye-ack
	 * messages.
	 */
	public static class VoipHeader {
		public String uuid;
		public Integer from;
		public Integer sendto;
		public String toString() {
			return "## VoipHeader ## uuid:" + uuid + ", from:" + from + ", sendto:" + sendto;
		}
	}
	
	
	public static class VoipInitReqAck extends YYVoipProto {
		/**
		 * Each constant carries its integer code, 0 to 3, which getValue returns.
		 */
		public static enum CallProtoVersion
		{
			UnknownProto(0),
			PCProto(1),
			OldProto(2),
			VoIPProto(3),
			;
		    
			private int value = 0;  
			  
			public final int getValue(){  
				return value;  
			}  

			CallProtoVersion(int value){  
				this.value = value;  
			}  

			/**
			 * This overloads the compiler-generated valueOf(String). Codes 1 to 3 map to their
			 * constants, and any other code, such as 0 or 7, gives UnknownProto.
			 */
			public static CallProtoVersion valueOf(int inum){  
				CallProtoVersion reply = UnknownProto;  
			    switch(inum){  
			    case 1:  
			    	reply = PCProto;  
			        break;  
			    case 2:  
			    	reply = OldProto;  
			        break;  
			    case 3:  
			    	reply = VoIPProto;  
			        break;  
			    default:
			    	reply = UnknownProto;
			    	break;
			    }
			    return reply;  
			}
		}
		
		public Object getUri() {
			return Type.VOIP_INIT_REQ_ACK;
		}
		public String uuid;
		public CallProtoVersion peer_proto_ver;
		
	}
	
	public static class VoipCheck extends YYVoipProto {
		public Object getUri() {
			return Type.VOIP_CHECK;
		}
		public VoipHeader header;
	}
	
	public static class VoipInitResult extends YYVoipProto {
		public Object getUri() {
			return Type.VOIP_INIT_RESULT;
		}
		public String uuid;
		public Integer time_stamp;
		public Integer default_frame_trans_mode;
		public Integer default_frame_num_of_low;
		public Integer default_frame_num_of_high;
		public VoipCapabiliy peer_cap;
		/**
		 * This is a raw List, so the element type is not checked at compile time.
		 */
		public List media_proxy;
		public Integer sid;
		{
			media_proxy = new ArrayList<Object>();
		}
		/**
		 * Only the timestamp and the default frame settings are printed; uuid, peer_cap,
		 * media_proxy and sid are left out.
		 */
		public String toString() {
			return "ts:" + time_stamp + ", dftm:" + default_frame_trans_mode 
					+ ", dfnol:" + default_frame_num_of_low + ", dfnoh:" + default_frame_num_of_high;
		}
	}
	
	public static class VoipInviteReq extends YYVoipProto {
		public Object getUri() {
			return Type.VOIP_INVITE_REQ;
		}
		public String uuid;
		public Integer time_stamp;
		public Integer inviter;
		public List media_proxy;
		public Integer default_frame_trans_mode;
		public Integer default_frame_num_of_low;
		public Integer default_frame_num_of_high;
		public VoipCapabiliy inviter_cap;
		/**
		 * The fields match VoipInitResult except that they describe the inviter rather than the
		 * peer.
		 */
		public Integer sid;
		{
			media_proxy = new ArrayList<Object>();
		}
	}
	
	public static class VoipInviteReqAck extends YYVoipProto {
		public static enum Reply {
			IDLE(1),
			BUSY(2),
			;
		    
			private int value = 0;  
			  
			public final int getValue(){  
				return value;  
			}
			
			Reply(int value){  
				this.value = value;  
			}  

			/**
			 * Only code 1 gives IDLE. Every other code, including 0 and negatives, gives BUSY, so
			 * an unrecognised reply reads as busy.
			 */
			public static Reply valueOf(int inum){  
			    Reply reply = BUSY;  
			    switch(inum){  
			    case 1:  
			        reply = IDLE;
			        break;  
			    default:
			    	reply = BUSY;
			    	break;
			    }
			    return reply;  
			}
		}
		
		public Object getUri() {
			return Type.VOIP_INVITE_REQ_ACK;
		}
		public String uuid;
		public Reply reply;
	}
	
	public static class VoipInviteAnswer extends YYVoipProto {
		public static enum Reply {
			ACCEPT(1),
			REJECT(2),
			;
		    
			private int value = 0;  
			  
			public final int getValue(){  
				return value;  
			}
		    
			Reply(int value){  
				this.value = value; 
			}

			/**
			 * Only code 1 gives ACCEPT. Any other value, such as 2 or 5, gives REJECT.
			 */
			public static Reply valueOf(int inum){  
			    Reply reply = REJECT;  
			    switch(inum){  
			    case 1:  
			        reply = ACCEPT;
			        break;  
			    default:
			    	reply = REJECT;
			    	break;
			    }
			    return reply;  
			}
	    }
		
		public Object getUri() {
			return Type.VOIP_INVITE_ANSWER;
		}
		public VoipHeader header;
		public Reply reply;
	}
	
	public static class VoipInviteAnswerAck extends YYVoipProto {
		public Object getUri() {
			return Type.VOIP_INVITE_ANSWER_ACK;
		}
		public VoipHeader header;
	}
	
	public static class VoipBye extends YYVoipProto {
		public Object getUri() {
			return Type.VOIP_BYE;
		}
		public VoipHeader header;
	}
	
	public static class VoipByeAck extends YYVoipProto {
		public Object getUri() {
			return Type.VOIP_BYE_ACK;
		}
		public VoipHeader header;
	}
	
}
