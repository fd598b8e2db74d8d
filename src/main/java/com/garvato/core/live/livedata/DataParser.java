/*
 * Turns JSON responses into flat lists of LineData rows and hands them to an IDataParseListener. A
 * caller gets the shared instance from instance(), which fills typeList on its first call, then
 * calls one of the two parseData overloads. The first overload walks a "data" array of modules and
 * sends each one to a converter chosen by its type. The second reads a single "data" object as one
 * more page of a pageable module. Parsing runs inside a Runnable given to ScheduledTask with zero
 * delay, so results and parse errors arrive from that task; pageable modules and label lists are
 * also registered with ILiveCore along the way.
 */
package com.garvato.core.live.livedata;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.List;

public class DataParser {
    /**
     * Ordered list of module types; a type's index plus one is passed as the third LineData
     * argument, so the order of entries decides those numbers. If the list were empty, indexOf
     * would return -1 and the argument would be 0.
     */
    public static List<Integer> typeList = new ArrayList();
    private static DataParser mDataParser;
    /**
     * Codes passed to onParseError: the first argument is -100 for empty input or -1 for a server
     * or parse failure, and the second argument is -1 at every call site.
     */
    public static final int LIVE_SUCC_CODE = 0;
    public static final int LIVE_ERR_CODE = -1;
    public static final int LIVE_ERR_NULL_CODE = -100;
    public static final String PAGE_NO = "page";
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String TYPE = "type";
    private SafeDispatchHandler mDataParseHandler;

    /**
     * Fills typeList only while mDataParser is null, so entries are added once. Inserting a type
     * in the middle of the add calls shifts the number of every later type, e.g. 1111 now sits at
     * index 17 and yields 18.
     */
    public static DataParser instance(){
        if(mDataParser == null){
            typeList.add(101);
            typeList.add(103);
            typeList.add(104);
            typeList.add(105);
            typeList.add(108);
            typeList.add(109);
            typeList.add(1001);
            typeList.add(10021);
            typeList.add(10022);
            typeList.add(1003);
            typeList.add(1004);
            typeList.add(1005);
            typeList.add(1006);
            typeList.add(1007);
            typeList.add(1008);
            typeList.add(1009);
            typeList.add(1010);
            typeList.add(1111);
            typeList.add(1110);
            typeList.add(1114);
            typeList.add(1115);
            typeList.add(1116);
            typeList.add(106);
            typeList.add(1011);
            mDataParser = new DataParser();
        }
        return mDataParser;
    }


    private void DataParser(){
        mDataParseHandler = new SafeDispatchHandler(Looper.getMainLooper());
    }

    /**
     * Parses a response whose "data" is an array of modules into display rows, keeping module
     * order; navInfo and subNavInfo are not read. The second value given to onParseResult is the
     * bitwise OR of the pageable values of types 1005, 1007, 1116, 1008 and 1110, so pageable 0,
     * 1, 0 across three modules gives 1.
     */
    public void parseData(final String jsonString, final IDataParseListener iDataParseListener, final String tag, final LiveNavInfo navInfo, final SubLiveNavItem subNavInfo) {
        // Empty input is reported at once on the calling thread with (-100, -1), before any task
        // is scheduled.
        if(FP.empty(jsonString)) {
            iDataParseListener.onParseError(LIVE_ERR_NULL_CODE, LIVE_ERR_CODE);
            return;
        }
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                    try{
                    JsonParser jsonParser = new JsonParser();
                    JsonObject json = jsonParser.parse(jsonString).getAsJsonObject();
                    // A missing "code" makes getAsJsonPrimitive yield null and getAsInt throw,
                    // which the outer catch reports as (-1, -1). Only code -1 counts as a server
                    // error; any other value goes on to parsing.
                    int code = json.getAsJsonPrimitive(CODE).getAsInt();
                    if(code == LIVE_ERR_CODE){
                        iDataParseListener.onParseError(code, LIVE_ERR_CODE);
                        return;
                    }
                    List<LineData> convertDataList = new ArrayList<LineData>();
                    // If "data" is present but is not an array, the cast throws and the whole
                    // parse fails. If it is missing or empty, onParseResult gets an empty list and
                    // 0.
                    JsonArray dataList = json.getAsJsonArray(DATA);
                    int hasPageable = 0;
                        if(dataList!=null && dataList.size() > 0){
                            int len = dataList.size();
                            for(int i = 0; i < len; ++i){
                                JsonObject item = dataList.get(i).getAsJsonObject();
                                int type = item.getAsJsonPrimitive(TYPE).getAsInt();
                                LineData temp = null;
                                // a separator line goes before the first module unless it is one of these types
                                if(i == 0 && type != 1001 && type != 1006 && type != 103 && type != 1003 && type != 1004){
                                    // 108 is at index 4 in typeList, so this separator is built as
                                    // LineData(0, 108, 5); the same row is reused after the
                                    // navigation row.
                                    temp = new LineData(0, 108,typeList.indexOf(108) + 1);
                                    convertDataList.add(temp);
                                }
                                // Banner, rank, prediction/topic, content, brand and column
                                // modules each sit in their own try, so a malformed module is
                                // logged and skipped while the rest of the page still parses.
                                if(type == 1001 || type == 1006){
                                    try {
                                        BannerListInfo bannerListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, BannerListInfo.class);
                                        List<LineData> list = bannerListInfo.Convert();
                                        convertDataList.addAll(list);
                                    } catch (Exception e) {
                                        MLog.warn("[parseData]", "[parseData BANNER error!]");
                                    }
                                }else if(type == 1009 || type == 1010){
                                    try {
                                        TypeOneListInfo typeOneListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, TypeOneListInfo.class);
                                        List<LineData> list = typeOneListInfo.ConvertData();
                                        convertDataList.addAll(list);
                                    } catch (Exception e){
                                        MLog.warn("[parseData]", "[parseData RANKLIST error!]");
                                    }
                                }else if(type == 1002 || type == 1003){
                                    try {
                                        TypeOneListInfo typeOneListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, TypeOneListInfo.class);
                                        List<LineData> list = typeOneListInfo.Convert();
                                        convertDataList.addAll(list);
                                    } catch (Exception e){
                                        MLog.warn("[parseData]", "[parseData PREDICTION | TOPICS error!]");
                                    }
                                } else if(type == 1005 || type == 1007 || type == 1116){
                                    try {
                                        HomeListInfo homeListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, HomeListInfo.class);
                                        homeListInfo.setInfo(tag, true, false);
                                        List<LineData> list = homeListInfo.Convert();
                                        convertDataList.addAll(list);
                                        hasPageable |= homeListInfo.pageable;
                                        if(homeListInfo.pageable == 1 && !homeListInfo.isEmpty){
                                            // The position passed is the row count after this
                                            // module's rows were appended, i.e. just past its last
                                            // row. For example, 3 earlier rows plus 4 new ones
                                            // gives 7. Empty modules are not registered.
                                            CoreFactory.getCore(ILiveCore.class).addPageableInfo(tag, homeListInfo.id, convertDataList.size());
                                        }
                                    } catch(Exception e){
                                        MLog.warn("[parseData]", "[parseData CONTENT error!]");
                                    }
                                } else if(type == 1008){
                                    try {
                                        HomeListInfo homeListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, HomeListInfo.class);
                                        homeListInfo.setInfo(tag, true, false);
                                        // Brand modules go through ConvertData instead of Convert
                                        // but are otherwise handled and registered like content
                                        // modules.
                                        List<LineData> list = homeListInfo.ConvertData();
                                        convertDataList.addAll(list);
                                        hasPageable |= homeListInfo.pageable;
                                        if(homeListInfo.pageable == 1 && !homeListInfo.isEmpty){
                                            CoreFactory.getCore(ILiveCore.class).addPageableInfo(tag, homeListInfo.id, convertDataList.size());
                                        }
                                    } catch(Exception e){
                                        MLog.warn("[parseData]", "[parseData BRAND error!]");
                                    }

                                } else if(type == 1004){
                                    try {
                                        ColumnInfo columnInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, ColumnInfo.class);
                                        List<LineData> list = ColumnInfo.convertToLineData(columnInfo);
                                        convertDataList.addAll(list);
                                    } catch(Exception e){
                                        MLog.warn("[parseData]", "[parseData COLUMN error!]");
                                    }

                                } else if(type == 1111){
                                    // navigation entries come from the core, not from the response
                                    if(!FP.empty(CoreFactory.getCore(ILiveCore.class).getNavList())){
                                        // The single navigation row holds the core's list as its
                                        // data and is followed by a separator. With no entries in
                                        // the core, this module adds nothing.
                                        List<LineData> fastNavList = new ArrayList<LineData>();
                                        LineData data = new LineData(0, 1111,typeList.indexOf(1111) + 1);
                                        data.data = CoreFactory.getCore(ILiveCore.class).getNavList();
                                        fastNavList.add(data);
                                        convertDataList.addAll(fastNavList);
                                        temp = new LineData(0, 108,typeList.indexOf(108) + 1);
                                        convertDataList.add(temp);
                                    }

                                } else if(type == 1110){
                                    // Types 1110, 1114, 1115 and 1011 have no try of their own, so
                                    // an exception here abandons the whole page and the listener
                                    // gets onParseError(-1, -1) instead of a partial list.
                                    HomeListInfo homeListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, HomeListInfo.class);
                                    homeListInfo.setInfo(tag, true, false);
                                    List<LineData> list = homeListInfo.convertTripleData();
                                    convertDataList.addAll(list);
                                    hasPageable |= homeListInfo.pageable;
                                    if(homeListInfo.pageable == 1 && !homeListInfo.isEmpty){
                                        CoreFactory.getCore(ILiveCore.class).addPageableInfo(tag, homeListInfo.id, convertDataList.size());
                                    }
                                } else if(type == 1114){
                                    TypeOneListInfo typeOneListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, TypeOneListInfo.class);
                                    List<LineData> list = typeOneListInfo.ConvertSideSlipData();
                                    convertDataList.addAll(list);
                                } else if(type == 1115){
                                    TypeOneListInfo typeOneListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, TypeOneListInfo.class);
                                    List<LineData> list = typeOneListInfo.Convert();
                                    convertDataList.addAll(list);
                                    // Labels are stored under the key tag concatenated with the
                                    // module id, so the same id under different tags stays
                                    // separate.
                                    if(!FP.empty(typeOneListInfo.data)){
                                        LabelListInfo info = new LabelListInfo();
                                        info.count = 0;
                                        int len1 = typeOneListInfo.data.size();
                                        // keep whole groups of 8 labels only
                                        if(len1 < 8){
                                            info.names.addAll(typeOneListInfo.data);
                                        }else{
                                            // Trims to a multiple of 8: with 19 labels, 19 % 8 = 3
                                            // and 16 are kept; exactly 8 keeps all 8, and fewer
                                            // than 8 are all kept by the branch above.
                                            len1 -= (len1%8);
                                            info.names.addAll(typeOneListInfo.data.subList(0, len1));
                                        }
                                        CoreFactory.getCore(ILiveCore.class).addLabelList(tag + typeOneListInfo.id, info);
                                    }
                                }else if(type == 1011){
                                    TagListInfo tagListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(item, TagListInfo.class);
                                    List<LineData> list = tagListInfo.Convert();
                                    convertDataList.addAll(list);
                                }
                            }

                            // Only the last row is checked, so at most one trailing separator is
                            // removed.
                            if(!FP.empty(convertDataList)){
                                int ind = convertDataList.size() - 1;
                                if(convertDataList.get(ind).moduleType == 108){
                                    convertDataList.remove(ind);
                                }
                            }
                        }
                        // Reached even when every module failed or was skipped, so an empty list
                        // arrives as a result, not as an error.
                        iDataParseListener.onParseResult(convertDataList, hasPageable);
                    }catch(Throwable e){
                        MLog.warn("[parseData]", "[parseData error!]");
                        iDataParseListener.onParseError(LIVE_ERR_CODE, LIVE_ERR_CODE);
                    }
            }
        }, 0);
    }

    /**
     * Parses one page of a single pageable module whose "data" is an object rather than an array.
     * The second value given to onParseResult is the module's isLastPage, or 1 when the response
     * has no data object, unlike the first overload, which passes the OR of pageable.
     */
    public void parseData(final String jsonString, final IDataParseListener iDataParseListener, final boolean isFirstPage, final int moduleId, final String tag){
        if(FP.empty(jsonString)) {
            iDataParseListener.onParseError(LIVE_ERR_NULL_CODE, LIVE_ERR_CODE);
            return;
        }
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    JsonParser jsonParser = new JsonParser();
                    JsonObject json = jsonParser.parse(jsonString).getAsJsonObject();
                    int code = json.getAsJsonPrimitive(CODE).getAsInt();
                    if(code == LIVE_ERR_CODE){
                        iDataParseListener.onParseError(code, LIVE_ERR_CODE);
                        return;
                    }
                    HomeListInfo homeListInfo = null;
                    List<LineData> convertDataList = new ArrayList<LineData>();
                    JsonObject data = json.getAsJsonObject(DATA);
                    if(data != null){
                        // Head and id are overwritten with 0 and the caller's moduleId, and
                        // setInfo gets isFirstPage with true as its third flag, where the array
                        // overload passes true, false.
                        homeListInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(data, HomeListInfo.class);
                        homeListInfo.head = 0;
                        homeListInfo.id = moduleId;
                        homeListInfo.setInfo(tag, isFirstPage, true);
                        // Rows are produced only when the module has items; an empty page still
                        // reports its isLastPage.
                        if(homeListInfo != null && !FP.empty(homeListInfo.data)){
                            List<LineData> list = homeListInfo.Convert();
                            convertDataList.addAll(list);
                        }
                    }

                    iDataParseListener.onParseResult(convertDataList, (homeListInfo== null? 1 : homeListInfo.isLastPage));
                }catch(Throwable e){
                    MLog.warn("[parseData]", "[parseData error!]");
                    iDataParseListener.onParseError(LIVE_ERR_CODE, LIVE_ERR_CODE);
                }

            }
        }, 0);
    }

}
