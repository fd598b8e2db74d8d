/*
 * Singleton that loads a JSON config mapping channel ids to lists of supported app ids and answers
 * lookups from it. When registered as a core client, any connectivity change to a state other than
 * NetworkUnavailable calls initChannelIDs. A non-empty response is parsed into a default list and
 * per-top-channel tables, and then the singleton unregisters. A request error re-registers it, so
 * the next connectivity change retries. Lookups fall back from the sub-channel id to the
 * top-channel id to the default list. updateCurrentChannelAppIdInfo also stores its result for
 * getCurrentChannelAppIdInfo.
 */
package com.garvato.core.channel;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道默认及特定的App ID
 */
public class ChannelAppID {

    /**
     * Table for one top channel, keyed by decimal id strings. The top id itself and any nested
     * sub-channel ids each map to an app id list.
     */
    public class ChannelAppIdInfo{
        public HashMap<String , ArrayList<Integer>> channelMapAppIdInfo = new HashMap<>();
        public String toString() {
            return "ChannelAppIdInfo{" +
                    "channelMapAppIdInfo=" + channelMapAppIdInfo.toString() +
                    '}';
        }
    }

    /**
     * Created lazily by getInstance using a double-checked lock on the class.
     */
    private static ChannelAppID mChannelAppID =null;


    /**
     * Replaced only when a response carries a non-empty "supports" array; otherwise the previous
     * list is kept.
     */
    private ArrayList<Integer> defaultSupportsAppIds = new ArrayList<>();
    /**
     * Keyed by top-channel id as a decimal string, so lookups must use String.valueOf on the long
     * id.
     */
    private HashMap<String,ChannelAppIdInfo > specificChannelAppIdInfo = new HashMap<>();

    /**
     * Stays null until updateCurrentChannelAppIdInfo first runs; getCurrentChannelAppIdInfo falls
     * back to the default list meanwhile.
     */
    private ArrayList<Integer> currentChannelAppIdInfo;

    private ChannelAppID() {
    }

    public static ChannelAppID getInstance(){
        if(mChannelAppID==null){
            synchronized (ChannelAppID.class){
                if(mChannelAppID==null){
                    mChannelAppID=new ChannelAppID();
                }
            }
        }
        return mChannelAppID;
    }
    /**
     * Runs only while this object is registered with CoreManager. Every non-unavailable state
     * triggers a fresh request, including repeated changes between connected states.
     */
    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        MLog.info("ChannelAppID","onConnectivityChange previousState:"+previousState+", currentState:"+currentState);

        if(currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            initChannelIDs(UriProvider.CHANNEK_APPID);
        }
    }

    public void initChannelIDs(String url) {
        MLog.info("ChannelAppID","request channel appId config");

        RequestParam param = new DefaultRequestParam();
        param.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        RequestManager.instance().submitStringQueryRequest(
                url,
                param,
                new ResponseListener<String>() {
                    public void onResponse(String response) {
                        // An empty response wipes both tables and does not unregister, so lookups
                        // return the empty default list until a later request succeeds.
                        if(!FP.empty(response)){

                            try {
                                MLog.info("ChannelAppID","response = "+response);
                                JSONObject jobj = new JSONObject(response);

                                if(jobj != null){
                                    // code is a scratch slot for each parsed id. optInt yields 0
                                    // for a non-numeric entry, so such entries are stored as app
                                    // id 0.
                                    int code = 0;
                                    JSONArray defaultSupportsIdJsonArray = jobj.optJSONArray("supports");
                                    JSONArray supportsTopIdAppIdJsonArray;
                                    JSONObject specificconfigJsonObject;
                                    JSONArray specificSupportsSidsJsonArray;
                                    JSONArray specificSupportsIdJSONArray;
                                    ArrayList<Integer> specificSidAppIds;

                                    if(defaultSupportsIdJsonArray!=null&&defaultSupportsIdJsonArray.length()>0){
                                        defaultSupportsAppIds.clear();
                                        for(int i=0;i<defaultSupportsIdJsonArray.length();i++){
                                            code = defaultSupportsIdJsonArray.optInt(i);
                                            defaultSupportsAppIds.add(code);
                                        }

                                    }


                                    specificSupportsIdJSONArray= jobj.optJSONArray("specific");
                                    // The tables are cleared only when "specific" is non-empty, so
                                    // a response without it keeps the tables from an earlier
                                    // response. Example:
                                    // {"supports":[1,2],"specific":[{"sids":[100,200],"supports":[3],"specific":[{"sids":[101],"supports":[4]}]}]}
                                    // gives default [1,2], table "100" = {"100":[3]}, and table
                                    // "200" = {"200":[3],"101":[4]}.
                                    if(specificSupportsIdJSONArray != null && specificSupportsIdJSONArray.length() > 0){
                                        specificChannelAppIdInfo.clear();
                                        for(int i=0; i< specificSupportsIdJSONArray.length();i++){

                                            specificconfigJsonObject = specificSupportsIdJSONArray.optJSONObject(i);
                                            if(specificconfigJsonObject != null){
                                                specificSupportsSidsJsonArray = specificconfigJsonObject.optJSONArray("sids");

                                                if(specificSupportsSidsJsonArray !=null&& specificSupportsSidsJsonArray.length()>0){
                                                    // last top channel id of this entry; the nested sub-channel configs are attached to it
                                                    int topIds = 0;
                                                    supportsTopIdAppIdJsonArray = specificconfigJsonObject.optJSONArray("supports");
                                                    if(supportsTopIdAppIdJsonArray !=null&&supportsTopIdAppIdJsonArray.length()>0){

                                                        // One list instance is shared by every top id in
                                                        // this entry's "sids".
                                                        specificSidAppIds= new ArrayList<>();
                                                        for(int j=0;j < supportsTopIdAppIdJsonArray.length(); j++){

                                                            code = supportsTopIdAppIdJsonArray.optInt(j);

                                                            specificSidAppIds.add(code);
                                                        }
                                                        for(int j = 0; j< specificSupportsSidsJsonArray.length(); j++){

                                                            // Each top id gets a fresh table holding only its
                                                            // own id, so a later entry naming the same top id
                                                            // replaces the whole table, including any
                                                            // sub-channel ids attached earlier.
                                                            ChannelAppIdInfo mChannelAppIdInfo = new ChannelAppIdInfo();
                                                            // Reassigned on every pass. After the loop it holds
                                                            // the last sid, e.g. 200 for "sids":[100,200]. If
                                                            // "supports" was absent or empty, this loop never
                                                            // runs, topIds stays 0, and the nested block stores
                                                            // nothing.
                                                            topIds = specificSupportsSidsJsonArray.optInt(j);
                                                            mChannelAppIdInfo.channelMapAppIdInfo.put(String.valueOf(topIds),specificSidAppIds);
                                                            specificChannelAppIdInfo.put(String.valueOf(topIds),mChannelAppIdInfo);
                                                        }

                                                    }


                                                    JSONArray specificconfigJsonArray  =specificconfigJsonObject.optJSONArray("specific");

                                                    // The length test reads the outer "specific" array,
                                                    // which is non-empty at this point, so the nested
                                                    // array is walked whenever it is present.
                                                    if(specificconfigJsonArray !=null&& specificSupportsIdJSONArray.length()>0) {


                                                        for(int j=0;j< specificconfigJsonArray.length() ;j++){
                                                            JSONObject specificInfoJsonObject = specificconfigJsonArray.optJSONObject(j);
                                                            if(specificInfoJsonObject!=null){

                                                                JSONArray specificSidsJsonArray = specificInfoJsonObject.optJSONArray("sids");
                                                                if(specificSidsJsonArray!=null&&specificSidsJsonArray.length()>0){

                                                                    JSONArray supportsSid_APPIdj = specificInfoJsonObject.optJSONArray("supports");
                                                                    if(supportsSid_APPIdj !=null&&supportsSid_APPIdj.length()>0) {

                                                                        // One list is shared by all sub-channel ids of this
                                                                        // nested entry.
                                                                        ArrayList<Integer> specificSidsAppIdds = new ArrayList<>();
                                                                        for(int m=0;m < supportsSid_APPIdj.length(); m++){
                                                                            code = supportsSid_APPIdj.optInt(m);
                                                                            specificSidsAppIdds.add(code);
                                                                        }

                                                                        for(int n=0;n<specificSidsJsonArray.length();n++){
                                                                            // optLong gives 0 for a non-numeric entry, which
                                                                            // would then be stored under key "0".
                                                                            long ssid = specificSidsJsonArray.optLong(n);
                                                                            if(topIds!=0){
                                                                                // The table was put under topIds just above, so this
                                                                                // finds it. The put afterwards stores the same
                                                                                // object back under the same key.
                                                                                ChannelAppIdInfo channelAppIdInfo = specificChannelAppIdInfo.get(String.valueOf(topIds));
                                                                                if(channelAppIdInfo!=null){
                                                                                    channelAppIdInfo.channelMapAppIdInfo.put(String.valueOf(ssid),specificSidsAppIdds);
                                                                                    specificChannelAppIdInfo.put(String.valueOf(topIds),channelAppIdInfo);
                                                                                }

                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }

                                                        }

                                                    }


                                                }

                                            }
                                        }
                                    }

                                    MLog.info("ChannelAppID","defaultSupportsAppIds = "+defaultSupportsAppIds.toString()
                                            + " specificChannelAppIdInfo = "+specificChannelAppIdInfo.toString());
                                }

                            } catch (JSONException e) {
                                MLog.error(this,e);
                            }
                            // Reached after a JSONException too, so a malformed body also stops
                            // further connectivity-triggered requests.
                            CoreManager.removeClient(ChannelAppID.this);
                        }else{
                            specificChannelAppIdInfo.clear();
                            defaultSupportsAppIds.clear();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.info("ChannelAppID","onErrorResponse "+error);
                        // Removing and then adding re-registers the singleton, so the next
                        // connectivity change to an available state requests the config again.
                        CoreManager.removeClient(ChannelAppID.this);
                        CoreManager.addClient(ChannelAppID.this);
                    }
                });
    }

    /**
     * Returns the live map rather than a copy; changes made by callers affect later lookups.
     */
    public HashMap<String,ChannelAppIdInfo > getSpecificChannelAppIdInfo(){

        if (specificChannelAppIdInfo == null) {
            specificChannelAppIdInfo = new HashMap<>();
        }
        return specificChannelAppIdInfo;
    }

    /**
     * Lookup order: the sub id inside the top id's table, then the top id inside its own table,
     * then the default list. With the example config, (200,101) gives [4], (200,999) gives [3],
     * and (300,5) gives [1,2]. The returned list is the stored instance.
     */
    public ArrayList<Integer> getSpecificChannelAppIdInfo(long topid,long subid){
        ArrayList<Integer> supportAppIds;

        if( specificChannelAppIdInfo ==null||specificChannelAppIdInfo.size() <=0) {
            supportAppIds = getDefaultSupportsAppIds();
        } else  {
            ChannelAppIdInfo mChannelAppIdInfo = specificChannelAppIdInfo.get(String.valueOf(topid));
            if(mChannelAppIdInfo==null||mChannelAppIdInfo.channelMapAppIdInfo==null||mChannelAppIdInfo.channelMapAppIdInfo.size()<=0){
                supportAppIds = getDefaultSupportsAppIds();
            }else{
                supportAppIds =  mChannelAppIdInfo.channelMapAppIdInfo.get(String.valueOf(subid));
                if(FP.empty(supportAppIds)){
                    supportAppIds = mChannelAppIdInfo.channelMapAppIdInfo.get(String.valueOf(topid));
                    if(FP.empty(supportAppIds)){
                        supportAppIds = getDefaultSupportsAppIds();
                    }
                }
            }
        }
        return supportAppIds;
    }
    /**
     * Same fallback as getSpecificChannelAppIdInfo(long,long), but it also remembers the chosen
     * list in currentChannelAppIdInfo. The return value and the stored value are always the same
     * list.
     */
    public ArrayList<Integer> updateCurrentChannelAppIdInfo(long topid,long subid){
        ArrayList<Integer> supportAppIds=null;

        if( specificChannelAppIdInfo ==null||specificChannelAppIdInfo.size() <=0) {
            currentChannelAppIdInfo = getDefaultSupportsAppIds();
            supportAppIds = currentChannelAppIdInfo;
        } else  {
            ChannelAppIdInfo mChannelAppIdInfo = specificChannelAppIdInfo.get(String.valueOf(topid));
            if(mChannelAppIdInfo==null||mChannelAppIdInfo.channelMapAppIdInfo==null||mChannelAppIdInfo.channelMapAppIdInfo.size()<=0){
                currentChannelAppIdInfo = getDefaultSupportsAppIds();
                supportAppIds = currentChannelAppIdInfo;
            }else{
                supportAppIds =  mChannelAppIdInfo.channelMapAppIdInfo.get(String.valueOf(subid));
                if(!FP.empty(supportAppIds)){
                    currentChannelAppIdInfo = supportAppIds;
                }else{
                    supportAppIds = mChannelAppIdInfo.channelMapAppIdInfo.get(String.valueOf(topid));
                    if(!FP.empty(supportAppIds)){
                        currentChannelAppIdInfo = supportAppIds;
                    }else{
                        currentChannelAppIdInfo = getDefaultSupportsAppIds();
                        supportAppIds = currentChannelAppIdInfo;
                    }
                }
            }
        }

        return supportAppIds;
    }


    /**
     * Before any update, this returns the default list, so callers never get null.
     */
    public ArrayList<Integer> getCurrentChannelAppIdInfo(){
        return currentChannelAppIdInfo == null ? getDefaultSupportsAppIds() : currentChannelAppIdInfo;
    }

    /**
     * True only when the top id's table has a non-empty list under the sub id or the top id.
     * Falling back to the default list counts as false. With the example config, (200,999) is true
     * and (300,5) is false.
     */
    public boolean isSpecificChannelAppIdInfo(long topid,long subid){
        ArrayList<Integer> supportAppIds;
        boolean isSpecificAppIdConfig = false;
        if( specificChannelAppIdInfo ==null||specificChannelAppIdInfo.size() <=0) {
        } else {
            ChannelAppIdInfo mChannelAppIdInfo = specificChannelAppIdInfo.get(String.valueOf(topid));
            if(mChannelAppIdInfo==null||mChannelAppIdInfo.channelMapAppIdInfo==null||mChannelAppIdInfo.channelMapAppIdInfo.size()<=0){
            }else{
                supportAppIds =  mChannelAppIdInfo.channelMapAppIdInfo.get(String.valueOf(subid));
                if(FP.empty(supportAppIds)){
                    supportAppIds = mChannelAppIdInfo.channelMapAppIdInfo.get(String.valueOf(topid));
                    isSpecificAppIdConfig = !FP.empty(supportAppIds);
                }else {
                    isSpecificAppIdConfig = true;
                }
            }
        }
        return isSpecificAppIdConfig;
    }


    /**
     * Lazily guaranteed non-null. Returns the live list that the next successful parse clears and
     * refills.
     */
    public ArrayList<Integer> getDefaultSupportsAppIds(){

        if (defaultSupportsAppIds == null) {
            defaultSupportsAppIds = new ArrayList<>();
        }
        return defaultSupportsAppIds;
    }

}
