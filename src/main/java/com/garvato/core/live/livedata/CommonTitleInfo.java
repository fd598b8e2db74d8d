/*
 * Plain title data for a section header: ids, name, icon, jump settings, images and display flags.
 * It has four constructors, and each sets a different subset of fields; fields a constructor
 * leaves out keep their Java defaults or the defaults given here. Which constructor runs is
 * decided by parameter types and order.
 */
package com.garvato.core.live.livedata;

/**
 * @Deacription 公用title数据
 */
public class CommonTitleInfo {
    public int id;
    public int type;
    public String name;
    public int icon;
    public int head;
    public int pageable;//跳转控制
    public String url;
    public String topimg;
    /**
     * Only the constructor that takes topimg sets this; the others leave it false.
     */
    public boolean isShowLine = false;
    public int duplicate;
    public int tagswitch;
    public int recommend = 0;//用于走通用推荐
    public String bgimg;

    public CommonTitleInfo(){

    }

    /**
     * Sets bgimg but not topimg, tagswitch or isShowLine. pageable comes before url in the
     * parameters, which is how this overload differs from the next one.
     */
    public CommonTitleInfo(int id, int type, String name, int icon, int head, int pageable, String url, String bgimg, int duplicate,int recommend) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.head = head;
        this.pageable = pageable;
        this.url = url;
        this.bgimg = bgimg;
        this.duplicate = duplicate;
        this.recommend = recommend;
    }

    /**
     * url comes before pageable here, and there is no bgimg; topimg, bgimg and tagswitch stay null
     * or 0.
     */
    public CommonTitleInfo(int id, int type, String name, int icon, int head, String url, int pageable, int duplicate, int recommend) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.head = head;
        this.url = url;
        this.pageable = pageable;
        this.duplicate = duplicate;
        this.recommend = recommend;
    }

    /**
     * Sets topimg and isShowLine; pageable, duplicate and recommend stay 0, and bgimg stays null.
     */
    public CommonTitleInfo(int id, int type, String name, int icon, int head, String url, String topimg ,boolean isShowLine) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.head = head;
        this.url = url;
        this.topimg = topimg;
        this.isShowLine = isShowLine;
    }

    /**
     * Has no head parameter, so head stays 0, and only tagswitch is set among the display fields.
     */
    public CommonTitleInfo(int id, int type, String name, int icon, String url, int tagswitch) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.tagswitch = tagswitch;
    }
}
