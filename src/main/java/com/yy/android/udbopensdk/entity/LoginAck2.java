/*
 * Holds one parsed login reply: a result code with its message text, the user id, any picture-code
 * or dynamic-token challenge, and on success a nested LoginDataAck carrying tokens, tickets and
 * cookies. The constructor sets string fields to the literal text "null", lists and arrays to
 * empty, and resCode to RETRY, so an unfilled reply reads as needing a retry. getResCodeInfo turns
 * resCode into text through a static table filled by every constructor call.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;
import com.yy.android.udbopensdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登陆结果应答（udb2版本）
 */
public class LoginAck2 implements IUdbResult {

	/**
	 * 登录成功
	 */
	public static final int SUCCESS = 0;

	/**
	 * 需要图片验证码
	 */
	public static final int NEED_PICCODE_VERIFY = 1;

	/**
	 * 需要二级验证
	 */
	public static final int NEED_NEXT_VERIFY = 2;

	/**
	 * 账号或者密码错误
	 */
	public static final int PWD_ERR = 3;

	/**
	 * 票据验证失败
	 */
	public static final int TICKET_ERR = 4;

	/**
	 * 账号被锁定
	 */
	public static final int LOCKED = 5;

	/**
	 * 账号被临时冻结
	 */
	public static final int FROZEN = 6;

	/**
	 * 非法操作拒绝处理
	 */
	public static final int REJECT = 7;
	/**
	 * 手机令牌错误
	 */
	public static final int MOB_TOKEN_ERR = 8;

	/**
	 * 硬件令牌错误
	 */
	public static final int HW_TOKEN_ERR = 9;

	/**
	 * 图片验证码错误
	 */
	public static final int PICCODE_ERR = 10;

	/**
	 * 密保问题验证错误
	 */
	public static final int SEC_QUESTION_ERR = 11;

	/**
	 * 短信验证码错误
	 */
	public static final int SMS_CODE_ERR = 12;

	/**
	 * 未开通yy号登录权限
	 */
	public static final int YID_LOGIN_LIMIT = 13;

	/**
	 * 无web登录权限
	 */
	public static final int NO_LOGIN_AUTH = 14;

	/**
	 * acctinfo错误
	 */
	public static final int ACCTINFO_ERR = 15;

	/**
	 * 一次性动态验证失败
	 */
	public static final int OTP_ERR = 16;
	/**
	 * 短信验证码验证次数限制
	 */
	public static final int SMS_VERIFY_LIMIT = 17;

	/**
	 * 运营封禁
	 */
	public static final int SERVER_BANNED = 18;

	/**
	 * web封禁
	 */
	public static final int NO_WEB_LOGIN_AUTH = 21;
	
	/**
	 * 用户不存在
	 */
	public static final int USER_NOT_EXIST = 97;
	
	/**
	 * 需重试
	 */
	public static final int RETRY = 99;
	
	/**
	 * 参数错误
	 */
	public static final int PARAM_ERR = 100;

	/**
	 * Static and shared by all instances; it is empty until the first LoginAck2 is built, and each
	 * later construction puts the same keys again, replacing the previous values.
	 */
	private static SparseArray<String> resCodeInfos = new SparseArray<String>();

	/**
	 * context信息，内部字段不应该被解释
	 */
	public String context;

	/**
	 * 回复结果码<br>
	 * 0表示成功，其它表示失败，调用{@link #getResCodeInfo()}获取提示信息
	 */
	public int resCode;

	/**
	 * 一些其它原因描述
	 */
	public String reason;

	/**
	 * 用户看的错误信息
	 */
	public String description;

	/**
	 * yy号，表示用户uid
	 */
	public long yyuid;

	/**
	 * 动态verify列表
	 */
	public List<DynamicTokenReqAck> dynamicTokenReqs;

	/**
	 * 图片验证码ID
	 */
	public String picId;

	/**
	 * 图片验证码数据
	 */
	public byte[] picData;

	/**
	 * 登录结果
	 */
	public LoginDataAck loginData;

	/**
	 * 回调参数
	 */
	public String callbackData;

	/**
	 * 扩展字段
	 */
	public String extension;


	/**
	 * Codes with no entry return the fallback text, for example 19; 21 maps to the web-ban text.
	 */
	public String getResCodeInfo() {
		String info = resCodeInfos.get(resCode);
		return TextUtils.isEmpty(info) ? "未知结果" : info;
	}

	@Override
	public String toString() {
		// picData prints every byte, a null loginData prints as empty, and each DynamicTokenReqAck
		// prints with Object's default toString because that class defines none.
		return "LoginAck2 [context=" + context + ", resCode=" + resCode + ", reason=" + reason + ", description="
				+ description + ", yyuid=" + yyuid + ", dynamicTokenReqs=" + dynamicTokenReqs + ", picId=" + picId
				+ ", picData=" + Arrays.toString(picData) + ", loginData="
				+ (loginData == null ? "" : loginData.toString()) + ", callbackData=" + callbackData + ", extension="
				+ extension + "]";
	}

	public LoginAck2() {
		resCodeInfos.put(SUCCESS, "成功");
		resCodeInfos.put(NEED_PICCODE_VERIFY, "需要图片验证码验证");
		resCodeInfos.put(NEED_NEXT_VERIFY, "需要动态验证");
		resCodeInfos.put(PWD_ERR, "账号或者密码错误");
		resCodeInfos.put(TICKET_ERR, "票据验证失败");
		resCodeInfos.put(LOCKED, "账号被锁定");
		resCodeInfos.put(FROZEN, "账号被临时冻结");
		resCodeInfos.put(REJECT, "非法操作拒绝处理");
		resCodeInfos.put(MOB_TOKEN_ERR, "手机令牌错误");
		resCodeInfos.put(HW_TOKEN_ERR, "硬件令牌错误");
		resCodeInfos.put(PICCODE_ERR, "图片验证码错误");
		resCodeInfos.put(SEC_QUESTION_ERR, "密保问题验证错误");
		resCodeInfos.put(SMS_CODE_ERR, "短信验证码错误");
		resCodeInfos.put(YID_LOGIN_LIMIT, "未开通yy号登录权限");
		resCodeInfos.put(NO_LOGIN_AUTH, "无web登录权限");
		resCodeInfos.put(ACCTINFO_ERR, "acctinfo错误");
		resCodeInfos.put(OTP_ERR, "otp验证失败");
		resCodeInfos.put(SMS_VERIFY_LIMIT, "短信验证码验证次数限制");
		resCodeInfos.put(SERVER_BANNED, "运营封禁");
		resCodeInfos.put(NO_WEB_LOGIN_AUTH, "web封禁");
		resCodeInfos.put(USER_NOT_EXIST, "用户不存在");
		resCodeInfos.put(RETRY, "需重试");
		resCodeInfos.put(PARAM_ERR, "参数错误");
		context = "null";
		// 99 equals RETRY.
		resCode = 99;
		reason = "null";
		description = "null";
		yyuid = 0;
		dynamicTokenReqs = new ArrayList<DynamicTokenReqAck>(0);
		picId = "null";
		picData = new byte[0];
		loginData = null;
		callbackData = "null";
		extension = "null";
	}

	/**
	 * 登录结果实体
	 */
	public static class LoginDataAck {
		/**
		 * yyid
		 */
		public long yyid;
		/**
		 * udbuid
		 */
		public long udbuid;
		/**
		 * 用户输入的账号
		 */
		public String passport;

		/**
		 * 云游令牌
		 */
		public String accessToken;

		/**
		 * 帐号信息
		 */
		public String accountInfo;

		/**
		 * 跳转令牌
		 */
		public List<JumpTokenAck> jumpTokens;

		/**
		 * ticket and yyCookie start as empty arrays, never null.
		 */
		public byte[] ticket;

		public byte[] yyCookie;

		public String cookie;

		/**
		 * accessToken defaults to an empty string rather than "null", so toString's emptiness
		 * check skips encoding it.
		 */
		public LoginDataAck() {
			yyid = 0;
			udbuid = 0;
			passport = "null";
			accessToken = "";
			accountInfo = "null";
			jumpTokens = new ArrayList<JumpTokenAck>(0);
			ticket = new byte[0];
			yyCookie = new byte[0];
			cookie = "null";
		}

		@Override
		public String toString() {
			String str = "";
			try {
				// The token is turned into ISO-8859-1 bytes and passed to
				// AccountTransferUtils.encode; if the encoding throws, the method returns an empty
				// string.
				str = "LoginDataAck [yyid=" + yyid + ", udbuid=" + udbuid + ", passport=" + passport 
						+ ", accessToken=" + (StringUtils.isEmpty(accessToken) ? "" : AccountTransferUtils.encode(accessToken.getBytes("iso8859-1")))  
						+ ", accountInfo=" + accountInfo + ", jumpTokens=" + jumpTokens + ", ticket=" + Arrays.toString(ticket) + ", yyCookie="
						+ Arrays.toString(yyCookie) + ", cookie=" + cookie + "]";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return str;
		}

		/**
		 * 跳转令牌
		 */
		public static class JumpTokenAck {
			/**
			 * 跳转的目的APPID
			 */
			public String appId;
			/**
			 * 跳转令牌
			 */
			public String token;

			/**
			 * 结果
			 */
			public int result;

			/**
			 * 失败原因
			 */
			public String reason;

			/**
			 * result starts at 0 and the string fields at the literal "null".
			 */
			public JumpTokenAck() {
				appId = "null";
				token = "null";
				result = 0;
				reason = "null";
			}

			@Override
			public String toString() {
				return "JumpTokenAck [appId=" + appId + ", token=" + token + ", result=" + result + ", reason="
						+ reason + "]";
			}
		}
	}

	/**
	 * 在线动态验证请求回复
	 */
	public static class DynamicTokenReqAck {
		/**
		 * 动态token类型
		 */
		public int tokenType;

		/**
		 * 动态token类型的文本描述，用于用户选择
		 */
		public String verificationSelectionTitle;

		/**
		 * 输入动态码的标题
		 */
		public String verificationTitle;

		/**
		 * 属性描述
		 */
		public String tokenData;

		/**
		 * tokenType starts at 0; the title and data fields start as the literal "null".
		 */
		public DynamicTokenReqAck() {
			tokenType = 0;
			verificationSelectionTitle = "null";
			verificationTitle = "null";
			tokenData = "null";
		}
	}
}
