package com.duowan.bbs.bean;

/**
 * A forum or a forum group. Ids, the parent id and plevel are kept as the strings read from JSON,
 * not as numbers.
 */
public class Forum
        extends Entity
{
    /**
     * fid of the parent group. BbsIndex uses it to file the forum under that group's list.
     */
    private String fup;
    private String icon;
    private String iconPic;
    private String name;
    private String description;
    /**
     * BbsIndex treats a type of "group" as a group header rather than a forum.
     */
    private String type;
    private String fid;
    private String plevel;
    /**
     * Sort position; set here but not read by the parsers shown.
     */
    private int sortOrder;

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the fid
     */
    public final String getFid() {
        return fid;
    }

    /**
     * @param fid
     *            the fid to set
     */
    public final void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * @param i
     *            the sortOrder to set
     */
    public final void setSortOrder(int i) {
        this.sortOrder = i;
    }

    /**
     * @param str
     *            the type to set
     */
    public final void setType(String str) {
        this.type = str;
    }

    public final String getType() {
        return type;
    }

    /**
     * @return the iconPic
     */
    public final String getIconPic() {
        return iconPic;
    }

    /**
     * @param iconPic
     *            the iconPic to set
     */
    public final void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    /**
     * @param fup
     *            the fup to set
     */
    public final void setFup(String fup) {
        this.fup = fup;
    }

    /**
     * @return the plevel
     */
    public final String getPlevel() {
        return plevel;
    }

    /**
     * @param plevel
     *            the plevel to set
     */
    public final void setPlevel(String plevel) {
        this.plevel = plevel;
    }

    /**
     * @param icon
     *            the icon to set
     */
    public final void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }
}
