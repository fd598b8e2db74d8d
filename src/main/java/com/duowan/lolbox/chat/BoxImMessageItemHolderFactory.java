/*
 * Holder types that keep references to the views of one message row, so the views can be filled in
 * without being looked up again. BaseHolder carries the send time and avatar. FromMeHolder adds a
 * resend button and a sending progress bar, and FromRemoteHolder adds a sender name. Each content
 * kind then adds its own views in a FromMe and a FromRemote variant. The holders are plain public
 * fields with no logic, and create builds any of them by reflection.
 */
package com.duowan.lolbox.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.BoxImGameFingerGuessingView;
import com.duowan.lolbox.view.BoxImGameShakeDiceView;

public class BoxImMessageItemHolderFactory {

	/**
	 * Root of the hierarchy: every holder in this file extends it directly or through
	 * NullOrNotifyHolder, FromRemoteHolder or FromMeHolder, so the time and avatar fields can be
	 * handled without knowing the content kind.
	 */
	public static class BaseHolder {
		public TextView mMsgTimeTv;// 信息发送时间

		public AvatarView mMsgSenderIconView;
	}
	
	public static class NullOrNotifyHolder extends BaseHolder {
		public TextView contentTv;
	}
	
	/**
	 * Parent for incoming rows; ShareLinkHolder extends it too and has no FromMe counterpart.
	 */
	public static class FromRemoteHolder extends BaseHolder{
		public TextView senderTv;
	}
	
	/**
	 * Parent for rows sent from this device; only its subclasses carry the resend button and the
	 * progress bar.
	 */
	public static class FromMeHolder extends BaseHolder{
		public ImageView resendIv;// 重发按钮
		public SendingProgressBar stateSpb;// 发送进度
	}
	
	public static class TextFromMeHolder extends FromMeHolder {
		public TextView textContentTv;
	}
	
	public static class TextFromRemoteHolder extends FromRemoteHolder {
		public TextView textContentTv;
	}
	
	public static class ImageFromMeHolder extends FromMeHolder {
		public ImageView imageContentIv;
	}
	
	public static class ImageFromRemoteHolder extends FromRemoteHolder {
		public ImageView imageContentIv;
	}
	
	public static class VoiceFromMeHolder extends FromMeHolder {
		public TextView voiceContentTv;
	}
	
	public static class VoiceFromRemoteHolder extends FromRemoteHolder {
		public TextView voiceContentTv;
		public View dotV;// 新消息提示
	}
	
	/**
	 * The field names differ in case from the remote variant (kaiheiContentTv here,
	 * kaiHeiContentTv there), so code filling both variants must name each one separately.
	 */
	public static class KaiHeiFromMeHolder extends FromMeHolder {
		@SuppressWarnings("unused")
		public LinearLayout kaiHeiMsgLl;// 包含开黑信息
		public TextView kaiheiContentTv;// 开黑游戏名称
		public ImageView kaiHeiIconIv;// 开黑游戏 icon
		public TextView kaiHeiTimeTv;// 开黑时间
	}
	
	public static class KaiHeiFromRemoteHolder extends FromRemoteHolder {
		public LinearLayout kaiHeiMsgLl;// 包含开黑信息
		public TextView kaiHeiContentTv;// 开黑游戏名称
		public ImageView kaiHeiIconIv;// 开黑游戏 icon
		public TextView kaiHeiTimeTv;// 开黑时间
	}
	
	
	public static class ZhanJiFromMeHolder extends FromMeHolder {
		public TextView zhanjiContentTv;
	}
	
	public static class ZhanJiFromRemoteHolder extends FromRemoteHolder {
		public TextView zhanjiContentTv;
	}
	
	
	/**
	 * This holder and the next two extend BaseHolder directly, so they have no sender name, resend
	 * button or progress fields.
	 */
	public static class RichTextSingleLineHolder extends BaseHolder {
		public TextView singleNewsTitleTv;
		public TextView singleNewsBreifTv;
		@SuppressWarnings("unused")
		public ImageView singleNewsIconIv;
		public LinearLayout singleNewsAllLl;
	}
	
	public static class RichTextMultipleLineHolder extends BaseHolder {
		public TextView multiNewsFirstOneTitleTv;
		public ImageView multiNewsFirstOneIv;// 第一个的ImageView
		public LinearLayout multiNewsLeftOneLl;// 第一个的左侧部分的LinearLayout
		public RelativeLayout multiNewsFirstOneRl;// 第一个部分的RelativeLayout
		public LinearLayout multiNewsAllLl;// 全部内容的LinearLayout
	}
	
	public static class VideoHolder extends BaseHolder {
		public TextView videoNewsTitleTv;
		public ImageView videoNewsIconIv;
		public ImageView videoNewsPlayIv;
		public TextView videoNewsBriefTv;
		public LinearLayout videoNewsLl;
	}
	
	/**
	 * The gift holders declare the same fields as each other but share no gift-specific type, so
	 * code must fill each variant through its own class.
	 */
	public static class GiftFromMeHolder extends FromMeHolder {
		
		public TextView giftTitleTv;//道具昵称
		public ImageView giftIconIv;//道具icon
		public TextView giftCharmTv;//魅力值
		public TextView giftTicketTv;//道具id
		public TextView giftClosnessTv;//亲密度
		public View line;
		public RelativeLayout giftLayout;//道具layout
		public TextView giftPostscript;
	}
	
	public static class GiftFromRemoteHolder extends FromRemoteHolder {
		public TextView giftTitleTv;//道具昵称
		public ImageView giftIconIv;//道具icon
		public TextView giftCharmTv;//魅力值
		public TextView giftTicketTv;//道具id
		public TextView giftClosnessTv;//亲密度
		public View line;
		public RelativeLayout giftLayout;//道具layout
		public TextView giftPostscript;
	}
	
	/**
	 * Adds two extra TextViews to the notify holder's single content TextView.
	 */
	public static class DubiousNotifyHolder extends NullOrNotifyHolder {
		public TextView opBlackTv;
		public TextView opInformTv;
	}
	
	public static class ShareLinkHolder extends FromRemoteHolder {
		public ImageView shareLinkIconIv;
		public TextView shareLinkTitleTv;
		public TextView shareLinkContentTv;
		public RelativeLayout shareLinkRl;//分享链接layout
	}
	/**
	 * The normal, private and password red envelope holders each repeat the words and background
	 * fields; only the password variants add the key ImageView.
	 */
	public static class RedEnvlpNormalFromMeHolder extends FromMeHolder {
		public TextView redEnvlpWordsTv;//红包祝福语
		public ImageView redEnvlpBgIv;//红包图标
	}
	
	public static class RedEnvlpNormalFromRemoteHolder extends FromRemoteHolder {
		public TextView redEnvlpWordsTv;//红包祝福语
		public ImageView redEnvlpBgIv;//红包图标
	}
	public static class RedEnvlpPrivateFromMeHolder extends FromMeHolder {
		public TextView redEnvlpWordsTv;//红包祝福语
		public ImageView redEnvlpBgIv;//红包图标
	}
	
	public static class RedEnvlpPrivateFromRemoteHolder extends FromRemoteHolder {
		public TextView redEnvlpWordsTv;//红包祝福语
		public ImageView redEnvlpBgIv;//红包图标
	}
	public static class RedEnvlpPasswordFromMeHolder extends FromMeHolder {
		public ImageView redEvvlpKeyIv;//钥匙
		public TextView redEnvlpWordsTv;//红包祝福语
		public ImageView redEnvlpBgIv;//红包图标
	}
	
	public static class RedEnvlpPasswordFromRemoteHolder extends FromRemoteHolder {
		public ImageView redEvvlpKeyIv;//钥匙
		public TextView redEnvlpWordsTv;//红包祝福语
		public ImageView redEnvlpBgIv;//红包图标
	}
	public static class GameDiceFromMeHolder extends FromMeHolder {
		public BoxImGameShakeDiceView gameDiceView;//摇骰子的view
	}
	
	public static class GameDiceFromRemoteHolder extends FromRemoteHolder {
		public BoxImGameShakeDiceView gameDiceView;//摇骰子的view
	}
	public static class GameMoraFromMeHolder extends FromMeHolder {
		public BoxImGameFingerGuessingView gameMoraView;//猜拳的view
	}
	
	public static class GameMoraFromRemoteHolder extends FromRemoteHolder {
		public BoxImGameFingerGuessingView gameMoraView;//猜拳的view
	}
	
	
	/**
	 * Calls the no-argument constructor through Class.newInstance. Every holder here is a public
	 * static nested class with an implicit public constructor, so it can be built this way.
	 * Callers receive a fresh, empty holder whose view fields are all null until they are
	 * assigned.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T extends BaseHolder> T create (Class<T> cls) {
		try {
			return cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only after an InstantiationException or IllegalAccessException has been printed,
		// so callers must be ready for null.
		return null;
	}

}
