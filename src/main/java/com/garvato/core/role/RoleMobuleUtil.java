/*
 * Turns a user's channel admin role, looked up through the channel link core, into role checks,
 * role codes and male or female badge drawables, and builds a public chat congratulation line that
 * carries that badge. The three uid-based methods each fetch the AdminInfo again and log it. The
 * AdminInfo overloads read role or preRole directly and expect a non-null argument.
 * sendRoleMessage draws the current-role badge after highlighted text and posts the message to
 * IChannelLinkClient listeners on the main thread.
 */
package com.garvato.core.role;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

/**
 * <p>
 *     各角色标识工具
 * </p>
 */
public class RoleMobuleUtil {
    /**
     * Role codes of 230 and above count as managers here; of the codes that have badges below,
     * 230, 255, 300, 400 and 1000 pass, while 150 and 200 do not.
     */
    public static boolean isVPManager(long uid){
        AdminInfo adminInfo = ICoreManager.getChannelLinkCore().getChannelAdminRoles(uid);
        MLog.debug("RoleMobuleUtil","uid = " + uid + "  adminInfo = " + adminInfo);
        return adminInfo != null && adminInfo.role >= 230;
    }

    /**
     * Returns 0 both when there is no admin record and when the role is zero or negative, so
     * callers cannot tell those two cases apart.
     */
    public static int getUserRole(long uid){
        AdminInfo adminInfo = ICoreManager.getChannelLinkCore().getChannelAdminRoles(uid);
        MLog.debug("RoleMobuleUtil","uid = " + uid + "  adminInfo = " + adminInfo);
        return adminInfo != null && adminInfo.role > 0 ?  adminInfo.role : 0;
    }
    /**
     * Returns null when the user has no admin record or when their role code has no badge.
     */
    public static Drawable getModuleDrawable(long uid){
        AdminInfo adminInfo = ICoreManager.getChannelLinkCore().getChannelAdminRoles(uid);
        MLog.debug("RoleMobuleUtil","uid = " + uid + "  adminInfo = " + adminInfo);
        return adminInfo != null ?  getModuleDrawable(adminInfo) : null;
    }

    /**
     * 查询时候用当前角色的标识
     */
    public static Drawable getModuleDrawable(AdminInfo adminInfo){
        Drawable drawable = null;
        // Codes with a badge are 255, 230, 150, 200 and the shared group 300/400/1000; isMan()
        // picks the _m or _w resource, and any other code leaves the result null.
        switch (adminInfo.role) {
            case 255:
                drawable =  adminInfo.isMan()? ICoreManager.getContext().getResources().getDrawable(R.drawable.owner_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.owner_w) ;

                break;
            case 230:
                drawable =  adminInfo.isMan() ?  ICoreManager.getContext().getResources().getDrawable(R.drawable.vice_owner_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.vice_owner_w) ;

                break;
            case 150:
                drawable =   adminInfo.isMan() ?  ICoreManager.getContext().getResources().getDrawable(R.drawable.cmanager_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.cmanager_w) ;

                break;
            case 200:
                drawable =   adminInfo.isMan()? ICoreManager.getContext().getResources().getDrawable(R.drawable.mananger_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.mananger_w) ;

                break;
            case 300:
            case 400:
            case 1000:
                drawable =   adminInfo.isMan()?    ICoreManager.getContext().getResources().getDrawable(R.drawable.sa_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.sa_w) ;

                break;
            default:
                break;
        }

        return drawable;
    }

    /**
     * 提示时候用前一个角色的标识
     */
    public static Drawable getPreModuleDrawable(AdminInfo adminInfo){
        Drawable drawable = null;
        // Same table as getModuleDrawable but keyed on preRole, so a prompt shows the badge of the
        // role held before the change.
        switch (adminInfo.preRole) {
            case 255:
                drawable =  adminInfo.isMan() ? ICoreManager.getContext().getResources().getDrawable(R.drawable.owner_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.owner_w) ;

                break;
            case 230:
                drawable =  adminInfo.isMan() ?   ICoreManager.getContext().getResources().getDrawable(R.drawable.vice_owner_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.vice_owner_w) ;

                break;
            case 150:
                drawable =   adminInfo.isMan() ? ICoreManager.getContext().getResources().getDrawable(R.drawable.cmanager_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.cmanager_w) ;

                break;
            case 200:
                drawable =    adminInfo.isMan()? ICoreManager.getContext().getResources().getDrawable(R.drawable.mananger_m) : ICoreManager.getContext().getResources().getDrawable(R.drawable.mananger_w) ;

                break;
            case 300:
            case 400:
            case 1000:
                drawable =    adminInfo.isMan()? ICoreManager.getContext().getResources().getDrawable(R.drawable.sa_m): ICoreManager.getContext().getResources().getDrawable(R.drawable.sa_w);

                break;
            default:
                break;
        }

        return drawable;
    }

    public static void sendRoleMessage(long uid,AdminInfo adminInfo){
        PublicChatMessage publicChatMessage = new PublicChatMessage();
        publicChatMessage.nickname = adminInfo.userName;
        publicChatMessage.uid = uid;
        publicChatMessage.roleLevel = adminInfo.role;
        publicChatMessage.channel_message_type = ChannelMessage.ChannelMsgType.CUSTOMS_MESSAGE_TYPE ;
        // The length of text marks where the colored range ends; the "[role]" suffix added next is
        // the placeholder that the badge image replaces.
        String text = "恭喜[" + adminInfo.userName + "]成为频道管理";
        // For userName "A", text is 11 characters long, so the color covers 0..11 and the image
        // span covers the 6-character suffix at 11..17.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text+"[role]");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable moduleDrawable = getModuleDrawable(adminInfo);
        // With no badge for the role, the message's spannable is never set, but the message is
        // still posted below.
        if (moduleDrawable != null) {
            // An image span draws the drawable within its bounds, so they are set to its intrinsic
            // size before wrapping it.
            moduleDrawable.setBounds(0, 0, moduleDrawable.getIntrinsicWidth(), moduleDrawable.getIntrinsicHeight());
            CustomImageSpan span = new CustomImageSpan(moduleDrawable, 2.0f);
            spannableString.setSpan(span, text.length() , spannableString.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            publicChatMessage.spannable = spannableString;
        }
        // Calls onAppendChannelMsg on IChannelLinkClient listeners, posted to the main thread.
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,"onAppendChannelMsg",publicChatMessage);
    }
}
