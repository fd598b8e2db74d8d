/*
 * Turns a numeric result code from a channel join attempt into a user-facing message from the
 * string resources. The code is logged at debug level, and any code not listed gets the generic
 * "other error" string.
 */
package com.yy.mobile.ui.ylink;

import android.content.Context;

import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class ChannelUtils {
    private static String TAG = "ChannelUtils";

    public static String parseJoinError(Context context, int result) {
        MLog.debug(TAG, "parseJoinError code = " + result);
        // The codes fall into groups: 0 to 22 for join and channel restrictions, then 403 and 404,
        // then 1000 to 1004 for local errors and timeouts. After those come 2000 to 2002 for
        // authentication, 3000 for a missing channel, and 4000 to 4002 for channel password and
        // user errors.
        switch (result) {
            // Several codes share a message: 2 and 3 both return the IP-ban string, and 10 and 17
            // both return the channel-full string. For example, parseJoinError(ctx, 17) gives the
            // same text as parseJoinError(ctx, 10).
            case 0://被踢出
                return context.getString(R.string.str_user_kick_off);
            case 1://用户ID被禁止
                return context.getString(R.string.str_user_ban_id);
            case 2://IP被禁止
                return context.getString(R.string.str_user_ban_ip);
            case 3://IP被禁止
                return context.getString(R.string.str_user_ban_ip);
            case 5:
                return context.getString(R.string.str_forbid_other_join_channel);
            case 4:
                return context.getString(R.string.str_user_login_success);
            case 6:
                return context.getString(R.string.str_user_need_passwd);
            case 7:
                return context.getString(R.string.str_user_mutijoin);
            case 8:
                return context.getString(R.string.str_user_mutijoin_err_mode);
            case 9:
                return context.getString(R.string.str_user_mutijoin_timeout);
            case 10:
                return context.getString(R.string.str_channel_full_title);
            case 11:
                return context.getString(R.string.str_channel_congest);
            case 12:
                return context.getString(R.string.str_channel_not_exist);
            case 13:
                return context.getString(R.string.str_channel_frozen);
            case 14:
                return context.getString(R.string.str_channel_locked);
            case 15:
                return context.getString(R.string.str_channel_asid_recyled);
            case 16:
                return context.getString(R.string.str_user_login_topsid_limit);
            case 17:
                return context.getString(R.string.str_channel_full_title);
            case 18:
                return context.getString(R.string.str_channel_subsid_limit);
            case 19:
                return context.getString(R.string.str_guset_access_limit);
            case 20:
                return context.getString(R.string.str_channel_vip_limit);
            case 21:
                return context.getString(R.string.str_channel_charge_limit);
            case 22:
                return context.getString(R.string.str_channel_app_limit);
            // These two codes sit outside the small-number range, so a caller passing, say, 23
            // gets the default string, not one of these.
            case 403:
                return context.getString(R.string.str_join_channel_error_forbid_guest);
            case 404:
                return context.getString(R.string.str_join_subchannel_nochanenl_error);
            //自定义的错误码、超时
            case 1002:
                return context.getString(R.string.str_timeout_error);

            case 1004:
                return context.getString(R.string.str_unknown_error);
            case 1000:
                return context.getString(R.string.str_network_error);
            case 1001:
                return context.getString(R.string.str_db_error);
            case 1003:
                return context.getString(R.string.str_server_error);

            case 2000:
                return context.getString(R.string.str_auth_user_not_exist_error);
            case 2001:
                return context.getString(R.string.str_auth_password_error);
            case 2002:
                return context.getString(R.string.str_auth_user_banned_error);

            case 3000:
                return context.getString(R.string.str_no_channel_error);

            case 4000:
                return context.getString(R.string.str_channel_password_error);
            case 4001:
                return context.getString(R.string.str_user_banned_error);
            case 4002:
                return context.getString(R.string.str_user_not_exist_error);
            // Any code not matched above, including negative values, returns the generic
            // other-error text, so the method never returns null.
            default:
                return context.getString(R.string.str_other_error);
        }
    }
}
