package com.garvato.core.role;

import com.garvato.core.channel.audience.AudienceInfo;

/**
 * The header row of a role group (such as the admins) in the channel's online list.
 */
public class RoleHeader extends AudienceInfo {

    public String title;
    public int type;

    @Override
    public String toString() {
        return "RoleHeader{ title = " + title + " type = " + type + "}";
    }
}
