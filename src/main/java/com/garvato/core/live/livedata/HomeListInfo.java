/*
 * Turns one module's items into display rows (LineData) and records per-module state in the live
 * core so that later pages can continue from it. setInfo must run first, because it sets TAG and
 * the page flags and may rewrite type, duplicate and recommend. Convert or ConvertData then emits
 * an optional title row, an optional top row and the items grouped two per row (three per row
 * through convertTripleData), with type 9 and type 19 items getting rows of their own.
 * deDuplication runs before the grouping, and saveData runs after it, storing the items, the
 * position counter and the live-channel entries under TAG and id.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.LiveModuleData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each conversion changes data in place: the top item is removed and deDuplication filters the
 * list. Converting the same object twice therefore gives different rows.
 */
public class HomeListInfo extends BaseHomeListInfo {

    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must stay in step
     * with writeToParcel.
     */
    public static final Parcelable.Creator<HomeListInfo> CREATOR = new Parcelable.Creator<HomeListInfo>() {
        @Override
        public HomeListInfo createFromParcel(Parcel in) {
            return new HomeListInfo(in);
        }

        @Override
        public HomeListInfo[] newArray(int size) {
            return new HomeListInfo[size];
        }
    };
    /**
     * Used as two flags in this class. A value of 0 adds a trailing moduleType 108 row unless
     * fromMorePage is set. A value of 1 makes saveData keep the item list and position counter
     * even on the first page.
     */
    public int pageable; // 高表示不能翻页，低表示能翻页
    public int serv;
    public int tagType; // 显示标签类型
    public int isLastPage; // 是否最后一页
    /**
     * When top is 1, the first item also bypasses the check that otherwise returns no rows for
     * fewer than two items.
     */
    public int top; // 置顶，即top == 1时，data[0]是一个单独大图，其它按两列对齐
    /**
     * When non-null, replaces the thumb of the item pulled out as the top row.
     */
    public String topimg;
    /**
     * Copied onto each grid item only by ConvertData, and only when type is 1008.
     */
    public String bgcolor;
    public String bgimg;
    public int duplicate; // 标题是否去重 1-去重;0-不去重
    /**
     * Copied onto every grid item and column row. When it is 1 and the core's report flag is 1,
     * saveData adds the uids of the live items to sendUids. setInfo turns type 1114 into 1110 when
     * this is 2.
     */
    public int recommend; // 标题是否获取数据上报
    public List<HomeItemInfo> data = new ArrayList<HomeItemInfo>();//  双列的模块会用到；
    public String locateTips; // 当前定位城市
    public String noliveTips; // 返回的noliveTips
    /**
     * Starts from the counter the core stores for TAG and id, and each grid item takes the next
     * value. With a stored 4, three items get pos 5, 6 and 7.
     */
    public int posCount;
    /**
     * When false, deDuplication and saveData read the entry that an earlier page stored for TAG
     * and id.
     */
    public boolean isFirstPage = true; // 是否是第一页
    public boolean fromMorePage = false; // 定位排序页 显示
    public String biz;
    /**
     * Together with id, this is the key of this module's entry in the live core, so it must be set
     * through setInfo before any conversion.
     */
    public String TAG;
    /**
     * Rebuilt by every conversion with the live-type grid items in row order; saveData appends it
     * to the stored liveData.
     */
    public List<SlipChannelInfo> slipInfoList;
    /**
     * Set true at the start of each conversion and false once data is non-empty. That check comes
     * before deduplication, which may still shrink the list.
     */
    public boolean isEmpty;

    /**
     * Reads in exactly the order writeToParcel writes. recommend, biz, TAG, posCount and the page
     * flags are not in the parcel and keep their defaults. readTypedList appends into the list
     * that the field initializer already created.
     */
    public HomeListInfo(Parcel source) {
        super(source);
        this.pageable = source.readInt();
        this.serv = source.readInt();
        this.tagType = source.readInt();
        this.isLastPage = source.readInt();
        this.top = source.readInt();
        this.topimg = source.readString();
        this.bgcolor = source.readString();
        this.bgimg = source.readString();
        this.duplicate = source.readInt();
        this.locateTips = source.readString();
        this.noliveTips = source.readString();
        source.readTypedList(data, HomeItemInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.pageable);
        parcel.writeInt(this.serv);
        parcel.writeInt(this.tagType);
        parcel.writeInt(this.isLastPage);
        parcel.writeInt(this.top);
        parcel.writeString(this.topimg);
        parcel.writeString(this.bgcolor);
        parcel.writeString(this.bgimg);
        parcel.writeInt(this.duplicate);
        parcel.writeString(this.locateTips);
        parcel.writeString(this.noliveTips);
        parcel.writeTypedList(this.data);
    }

    /**
     * If the last row is a moduleType 1011 row with a non-zero fromType, the item joins that row's
     * tag list. Otherwise a new 1011 row is started, with fromType set to this module's type. Pair
     * rows are appended only once complete, so [T1, T2] gives one row holding two tags. By
     * contrast, [T1, A, B, T2] gives T1's row, then the A/B row, then a new row for T2.
     */
    private void createTextBannerData(List<LineData> lineDatas, HomeItemInfo homeItemInfo) {
        LineData lineData = null;
        if (lineDatas.size() > 0) {
            lineData = lineDatas.get(lineDatas.size() - 1);
        }
        if (lineData == null || lineData.moduleType != 1011 || lineData.fromType == 0) {
            // (接口返回，或者 当前没跑马灯数据 && 跑马灯与上一个类型异类), 创建跑马灯数据对象
            lineData = new LineData(this.id, 1011, DataParser.typeList.indexOf(1011) + 1);
            List<HomeTagInfo> tagInfos = new ArrayList<>();
            lineData.fromType = this.type;
            tagInfos.add(new HomeTagInfo(homeItemInfo.id, homeItemInfo.url, homeItemInfo.hotSpot, homeItemInfo.fontStyle, homeItemInfo.name, homeItemInfo.type));
            lineData.data = tagInfos;
            lineDatas.add(lineData);
        } else {
            // (当前有跑马灯数据 && 跑马灯与上一个类型同类型(或请求接口返回)), 直接把数据对象加进去
            List<HomeTagInfo> tagInfoList = (ArrayList) lineData.data;
            tagInfoList.add(new HomeTagInfo(homeItemInfo.id, homeItemInfo.url, homeItemInfo.hotSpot, homeItemInfo.fontStyle, homeItemInfo.name, homeItemInfo.type));
        }
    }

    /**
     * Routes to convertTripleData when fromMorePage is set and type is 1110; otherwise it builds
     * two-column rows. It returns an empty list when data is empty, or when there is no top item
     * and fewer than two items.
     */
    @Override
    public List<LineData> Convert() {
        List<LineData> lineDatas;
        if (fromMorePage && this.type == 1110) {
            lineDatas = convertTripleData();
        } else {
            isEmpty = true;
            lineDatas = new ArrayList<>();
            if (FP.empty(this.data)) {
                MLog.info(this, "[Convert].[data is null].type=" + this.type + ",name=" + this.name);
            } else if (top != 1 && data.size() < 2) {
                return lineDatas;
            } else {
                if (this.head == 1) {
                    // This CommonTitleInfo call passes url before pageable and has no bgimg.
                    // ConvertData passes pageable before url and adds bgimg.
                    CommonTitleInfo titleInfo = new CommonTitleInfo(this.id, this.type, this.name, this.icon, this.head, this.url, this.pageable, this.duplicate, this.recommend);
                    LineData lineData = new LineData(this.id, 101, DataParser.typeList.indexOf(101) + 1);
                    lineData.data = titleInfo;
                    lineDatas.add(lineData);
                }
                if (!FP.empty(this.data)) {
                    isEmpty = false;
                    LineData lineData = new LineData();
                    slipInfoList = new ArrayList<SlipChannelInfo>();
                    if (this.top == 1) { // 是否置顶，即Data[0]是一个单独大图，其它按两列对齐
                        lineData = new LineData(this.id, 103, DataParser.typeList.indexOf(103) + 1);
                        data.get(0).pos = 0;
                        data.get(0).moduleId = this.id;
                        // The top item is removed before deDuplication, so it is kept out of
                        // pairing and out of the stored item list. The second item then becomes
                        // the first to be paired.
                        lineData.data = data.remove(0);
                        if (topimg != null) {
                            ((HomeItemInfo) lineData.data).thumb = topimg;
                        }
                        lineDatas.add(lineData);
                    }

                    deDuplication();

                    posCount = CoreFactory.getCore(ILiveCore.class).getPageablePosCount(TAG, id);
                    int index = 0;

                    HomeItemInfo itemInfo;
                    // Pairing state: index 0 means the next grid item starts a new row, and 1
                    // means it completes the pending row.
                    DoubleItemInfo dualInfo = new DoubleItemInfo();
                    for (int i = 0; i < data.size(); i++) {
                        itemInfo = data.get(i);
                        // Type 9 and type 19 items get their own rows without disturbing the pair
                        // in progress. For [A, 9, B], the column row is therefore added before the
                        // A/B row.
                        if (itemInfo.type == 9) {
                            LineData columnLine = new LineData(this.id, 1004, DataParser.typeList.indexOf(1004) + 1);
                            columnLine.data = new ColumnInfo(itemInfo.id, itemInfo.thumb, itemInfo.url, itemInfo.type, this.type, this.id, -1, recommend);
                            lineDatas.add(columnLine);
                        } else if (itemInfo.type == 19) {
                            createTextBannerData(lineDatas, itemInfo);
                        } else {
                            itemInfo.pos = ++posCount;
                            itemInfo.moduleId = this.id;
                            itemInfo.recommend = this.recommend;
                            if (index == 0) {
                                lineData = new LineData(this.id, this.type, DataParser.typeList.indexOf(this.type) + 1);
                                dualInfo = new DoubleItemInfo();
                                dualInfo.first = itemInfo;
                                if (LivingCoreConstant.isLiveType(dualInfo.first.type)) {
                                    slipInfoList.add(new SlipChannelInfo(dualInfo.first.uid, dualInfo.first.sid, dualInfo.first.ssid, dualInfo.first.tpl));
                                }
                                index = 1;
                            } else {
                                dualInfo.second = itemInfo;
                                if (LivingCoreConstant.isLiveType(dualInfo.second.type)) {
                                    slipInfoList.add(new SlipChannelInfo(dualInfo.second.uid, dualInfo.second.sid, dualInfo.second.ssid, dualInfo.second.tpl));
                                }
                                dualInfo.tagType = this.tagType;
                                lineData.data = dualInfo;
                                index = 0;
                                // A row is added only when its second slot fills. With five grid
                                // items, only two rows appear, though the fifth item still gets a
                                // pos and may enter slipInfoList.
                                lineDatas.add(lineData);
                            }
                        }
                    }
                    if (!fromMorePage && this.pageable == 0) {
                        LineData lineData1 = new LineData(0, 108, DataParser.typeList.indexOf(108) + 1);
                        lineDatas.add(lineData1);
                    }
                    // Saving after the loop means posCount holds the last position assigned on
                    // this page.
                    saveData();
                }
            }
        }
        return lineDatas;
    }

    /**
     * Builds the same two-column rows as Convert but has no triple branch. For type 1008, the
     * title row uses moduleType 104 and each grid item gets showBg plus bgcolor.
     */
    @Override
    public List<LineData> ConvertData() {
        isEmpty = true;
        List<LineData> lineDatas = new ArrayList<>();
        if (FP.empty(this.data)) {
            MLog.info(this, "[Convert].[data is null].type=" + this.type + ",name=" + this.name);
            return lineDatas;
        }

        if (top != 1 && data.size() < 2) {
            return lineDatas;
        }

        if (this.head == 1) {
            CommonTitleInfo titleInfo = new CommonTitleInfo(this.id, this.type, this.name, this.icon, this.head, this.pageable, this.url, this.bgimg, this.duplicate, this.recommend);
            LineData lineData = null;
            if (this.type == 1008) {
                lineData = new LineData(this.id, 104, DataParser.typeList.indexOf(104) + 1);
            } else {
                lineData = new LineData(this.id, 101, DataParser.typeList.indexOf(101) + 1);
            }
            lineData.data = titleInfo;
            lineDatas.add(lineData);
        }
        if (!FP.empty(this.data)) {
            isEmpty = false;
            LineData lineData = new LineData();
            slipInfoList = new ArrayList<SlipChannelInfo>();
            if (this.top == 1) { // 是否置顶，即Data[0]是一个单独大图，其它按两列对齐
                lineData = new LineData(this.id, 103, DataParser.typeList.indexOf(103) + 1);
                data.get(0).pos = 0;
                data.get(0).moduleId = this.id;
                lineData.data = data.remove(0);
                if (topimg != null) {
                    ((HomeItemInfo) lineData.data).thumb = topimg;
                }
                lineDatas.add(lineData);
            }

            deDuplication();

            posCount = CoreFactory.getCore(ILiveCore.class).getPageablePosCount(TAG, id);
            int index = 0;
            HomeItemInfo itemInfo;
            DoubleItemInfo dualInfo = new DoubleItemInfo();
            for (int i = 0; i < data.size(); i++) {
                itemInfo = data.get(i);
                if (itemInfo.type == 9) {
                    LineData columnLine = new LineData(this.id, 1004, DataParser.typeList.indexOf(1004) + 1);
                    columnLine.data = new ColumnInfo(itemInfo.id, itemInfo.thumb, itemInfo.url, itemInfo.type, this.type, this.id, -1, recommend);
                    lineDatas.add(columnLine);
                } else if (itemInfo.type == 19) {
                    createTextBannerData(lineDatas, itemInfo);
                } else {
                    itemInfo.pos = ++posCount;
                    itemInfo.moduleId = this.id;
                    itemInfo.recommend = this.recommend;

                    if (type == 1008){
                        itemInfo.showBg = true;
                        itemInfo.bgColor = bgcolor;
                    }

                    if (index == 0) {
                        lineData = new LineData(this.id, this.type, DataParser.typeList.indexOf(this.type) + 1);
                        dualInfo = new DoubleItemInfo();
                        dualInfo.first = itemInfo;

                        if (LivingCoreConstant.isLiveType(dualInfo.first.type)) {
                            slipInfoList.add(new SlipChannelInfo(dualInfo.first.uid, dualInfo.first.sid, dualInfo.first.ssid, dualInfo.first.tpl));
                        }
                        index = 1;
                    } else {
                        dualInfo.second = itemInfo;
                        if (LivingCoreConstant.isLiveType(dualInfo.second.type)) {
                            slipInfoList.add(new SlipChannelInfo(dualInfo.second.uid, dualInfo.second.sid, dualInfo.second.ssid, dualInfo.second.tpl));
                        }
                        dualInfo.tagType = this.tagType;
                        lineData.data = dualInfo;
                        index = 0;
                       lineDatas.add(lineData);
                    }
                }
            }
            if (!fromMorePage && this.pageable == 0) {
                LineData lineData1 = new LineData(0, 108, DataParser.typeList.indexOf(108) + 1);
                lineDatas.add(lineData1);
            }
            saveData();
        }
        return lineDatas;
    }

    @Override
    public String toString() {
        return "HomeListInfo{" +
                "pageable=" + pageable +
                ", serv=" + serv +
                ", tagType=" + tagType +
                ", isLastPage=" + isLastPage +
                ", data=" + data +
                '}';
    }

    /**
     * tag must not be null, because equals is called on it. For the more tag, settings stored in
     * the core's more-fragment data override the parsed ones. Type 1114 becomes 1110 when
     * recommend is 2 and 1005 otherwise, and 1110 with fromMorePage later takes the triple path.
     * The label tag forces type 1005. Other tags, on later pages, reuse what saveData stored for
     * TAG and id.
     */
    public void setInfo(String tag, boolean isFirstPage, boolean fromMorePage) {
        TAG = tag;
        this.isFirstPage = isFirstPage;
        this.fromMorePage = fromMorePage;
        if (TAG.equals("fragment_tag_more")) {
            LiveModuleData modelData = CoreFactory.getCore(ILiveCore.class).getMoreFragmentModuleData(id);
            if ((null != modelData)) {
                this.duplicate = modelData.duplicate;
                this.recommend = modelData.recommend;
                this.type = modelData.moduleType;
                if (type == 1114) {
                    if (recommend == 2) {
                        type = 1110;
                    } else {
                        type = 1005;
                    }
                }
            }
        } else if (TAG.equals("fragment_tag_label")) {
            type = 1005;
        } else {
            if (!isFirstPage) {
                LiveModuleData modelData = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, id);
                if ((null != modelData)) {
                    this.duplicate = modelData.duplicate;
                    this.recommend = modelData.recommend;
                    this.type = modelData.moduleType;
                }
            }
        }
    }

    /**
     * Returns the data list itself, not a copy, or a fresh empty list when data is null.
     */
    public List<HomeItemInfo> getmData() {
        if (data != null) {
            return data;
        } else {
            return new ArrayList<HomeItemInfo>();
        }
    }

    /**
     * 对获取到的数据进行去重处理
     */

    void deDuplication() {
        // On later pages, the items stored by the previous saveData go into a LinkedHashSet first.
        // Any item equal, by HomeItemInfo's equals and hashCode, to a stored item or to an earlier
        // item in data is dropped, and order is kept. Example: stored [A, B] and data [B, C, C]
        // give the set [A, B, C], so data becomes [C].
        List<HomeItemInfo> mLiveList = new ArrayList<>();
        if (!isFirstPage) {
            // Expects a stored entry for TAG and id, which an earlier page's saveData provides.
            mLiveList = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, id).liveList;
        }

        Set<HomeItemInfo> set = new LinkedHashSet<>();
        int leftLen = mLiveList.size();
        set.addAll(mLiveList);
        set.addAll(data);
        List<HomeItemInfo> list = new ArrayList<>(set);
        int len = list.size();
        // data is replaced only when something new remains. If every incoming item was already
        // stored, leftLen equals len and data keeps its contents.
        if (leftLen < len) {
            data.clear();
            data.addAll(list.subList(leftLen, len));
        }

        // The index advances only when nothing is removed, because remove shifts the next item
        // into position i.
        for (int i = 0; i < data.size(); ) {
            if (!LivingCoreConstant.isLegalType(data.get(i).type)) {
                data.remove(i);
            } else {
                i++;
            }
        }

        if (duplicate == 1) {
            deBizDuplicate();
        }
    }

    /** 根据biz进行去重 */

    void deBizDuplicate() {
        // Walks the items other than types 9 and 19 two at a time. If both have equal biz, the
        // pair is kept and the walk moves past it. If they differ, the first is removed and the
        // next comparison starts from the same position. A null biz on either side, or fewer than
        // two such items left, ends the walk. Example: biz [x, y, y, z] drops x and keeps y, y; z
        // then has no partner and stays.
        int currPos = 0;
        while (currPos < data.size()) {
            currPos = findItemIsNotColumnType(currPos);
            if (currPos == -1) {
                break;
            }
            HomeItemInfo itemInfoA = data.get(currPos);
            int secendPos = findItemIsNotColumnType(currPos + 1);
            if (secendPos == -1) {
                break;
            }
            HomeItemInfo itemInfoB = data.get(secendPos);
            if (itemInfoA.biz != null && itemInfoB.biz != null) {
                if (itemInfoA.biz.equals(itemInfoB.biz)) {
                    currPos = secendPos + 1;
                } else {
                    data.remove(currPos);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Returns the index of the first item at or after currPos whose type is neither 9 nor 19. It
     * returns -1 when none remains, including when currPos is already past the end.
     */
    int findItemIsNotColumnType(int currPos) {
        int pos = currPos;
        while (pos < data.size()) {
            HomeItemInfo itemInfo = data.get(pos);
            if (itemInfo.type == 9 || itemInfo.type == 19) {
                pos++;
            } else {
                break;
            }
        }
        int result = pos >= data.size() ? -1 : pos;

        return result;
    }

    /**
     * Builds a fresh LiveModuleData and replaces the core's entry for TAG and id. The item list
     * and posCount are kept only for pageable modules or later pages. On later pages, the earlier
     * liveData is carried over ahead of this page's slip entries, so live-channel entries
     * accumulate across pages.
     */
    void saveData() {
        LiveModuleData modelData = new LiveModuleData();
        if (this.pageable == 1 || !isFirstPage) {
            modelData.liveList = getmData();
            modelData.posCount = posCount;
        }
        modelData.duplicate = this.duplicate;
        modelData.recommend = this.recommend;
        modelData.moduleType = this.type;
        if (!isFirstPage) {
            LiveModuleData oldModelData = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, id);
            if (null != oldModelData) {
                modelData.liveData.addAll(oldModelData.liveData);
            }
        }
        modelData.liveData.addAll(slipInfoList);
        // Uids are recorded only when the core's report flag is 1 and this module's recommend is
        // 1.
        if (CoreFactory.getCore(ILiveCore.class).getReportNoView() == 1) {
            if (this.recommend == 1 && !FP.empty(slipInfoList)) {
                for (int i = 0; i < slipInfoList.size(); i++) {
                    modelData.sendUids.add(slipInfoList.get(i).uid);
                }
            }
        }
        CoreFactory.getCore(ILiveCore.class).setModuleData(TAG, id, modelData);
    }

    /**
     * Groups grid items three per row into TripleItemInfo, with no top-item handling and no
     * tagType. It needs at least three items before deduplication, and fewer may remain
     * afterwards. A non-empty locateTips is handed to the core with noliveTips and TAG, and a
     * moduleType 105 row with no data is added. One or two leftover items produce no row, so seven
     * items give two rows.
     */
    public List<LineData> convertTripleData() {
        isEmpty = true;

        List<LineData> lineDatas = new ArrayList<>();
        if (this.data == null || data.size() < 3) { // 数据不足3个 地理位置不显示
            return lineDatas;
        }
        if (this.head == 1) {
            CommonTitleInfo titleInfo = new CommonTitleInfo(this.id, this.type, this.name, this.icon, this.head, this.url, this.pageable, this.duplicate, this.recommend);

            LineData lineData = new LineData(this.id, 101, DataParser.typeList.indexOf(101) + 1);
            lineData.data = titleInfo;
            lineDatas.add(lineData);
        }
        if (!FP.empty(locateTips)) {
            CoreFactory.getCore(ILiveCore.class).setNearInfoTips(locateTips, noliveTips, TAG);
            LineData lineData = new LineData(this.id, 105, DataParser.typeList.indexOf(105) + 1);
            lineDatas.add(lineData);
        }
        if (!FP.empty(this.data)) {
            isEmpty = false;
            deDuplication();
            LineData lineData = new LineData();
            slipInfoList = new ArrayList<SlipChannelInfo>();
            posCount = CoreFactory.getCore(ILiveCore.class).getPageablePosCount(TAG, id);
            int index = 0;
            HomeItemInfo itemInfo = null;
            TripleItemInfo dualInfo = new TripleItemInfo();
            for (int i = 0; i < data.size(); i++) {
                itemInfo = data.get(i);
                if (itemInfo.type == 9) {
                    LineData columnLine = new LineData(this.id, 1004, DataParser.typeList.indexOf(1004) + 1);
                    columnLine.data = new ColumnInfo(itemInfo.id, itemInfo.thumb, itemInfo.url, itemInfo.type, this.type, this.id, -1, recommend);
                    lineDatas.add(columnLine);
                } else if (itemInfo.type == 19) {
                    createTextBannerData(lineDatas, itemInfo);
                } else {
                    itemInfo.pos = ++posCount;
                    itemInfo.moduleId = this.id;
                    itemInfo.recommend = this.recommend;
                    if (index == 0) {
                        lineData = new LineData(this.id, this.type, DataParser.typeList.indexOf(this.type) + 1);
                        dualInfo = new TripleItemInfo();
                        dualInfo.left = itemInfo;

                        if (LivingCoreConstant.isLiveType(dualInfo.left.type)) {
                            slipInfoList.add(new SlipChannelInfo(dualInfo.left.uid, dualInfo.left.sid, dualInfo.left.ssid, dualInfo.left.tpl));
                        }

                        index = 1;
                    } else if (index == 1) {
                        dualInfo.medium = itemInfo;
                        if (LivingCoreConstant.isLiveType(dualInfo.medium.type)) {
                            slipInfoList.add(new SlipChannelInfo(dualInfo.medium.uid, dualInfo.medium.sid, dualInfo.medium.ssid, dualInfo.medium.tpl));
                        }

                        index = 2;
                    } else {
                        dualInfo.right = itemInfo;
                        if (LivingCoreConstant.isLiveType(dualInfo.right.type)) {
                            slipInfoList.add(new SlipChannelInfo(dualInfo.right.uid, dualInfo.right.sid, dualInfo.right.ssid, dualInfo.right.tpl));
                        }
                        lineData.data = dualInfo;
                        index = 0;
                        lineDatas.add(lineData);
                    }
                }
            }

            if (!fromMorePage && this.pageable == 0) {
                LineData lineData1 = new LineData(0, 108, DataParser.typeList.indexOf(108) + 1);
                lineDatas.add(lineData1);
            }
            saveData();
        }

        return lineDatas;
    }

}
