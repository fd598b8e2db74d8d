/*
 * Holds a channel list response, made of root channels and a list of custom ids, where each
 * Channel can turn itself into a ChannelEntity for the channel library.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;
import com.trs.channellib.channel.channel.ChannelEntity;

import java.util.List;

public class ChannelList extends BaseEntity {

    public List<Channel> roots;
    public List<Long> customIds;

    public static class Channel extends BaseEntity implements ChannelEntity.ChannelEntityCreater {
        public int isSubscrit;
        public int isFix;
        public String name;
        public String icon;

        @Override
        public ChannelEntity createChannelEntity() {
            // isFix 1 becomes fixed and any other value not fixed, while isSubscrit is passed
            // through unchanged; id is inherited, not declared in Channel.
            ChannelEntity entity = new ChannelEntity();
            entity.setFixed(isFix == 1);
            entity.setName(name);
            entity.setImage(icon);
            entity.setId(id);
            entity.setSubscrible(isSubscrit);
            return entity;
        }
    }
}
