/*
 * Searches celebrity profiles by text through searchCelebrity on the publicaccount servant. Rather
 * than the whole response, it returns just the profile list. The request carries the search text
 * and the logged-in user id under tReq.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CelebrityProfile;
import MDW.SearchCelebrityReq;
import MDW.SearchCelebrityRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.List;
import java.util.Map;

public class ProSearchCelebrity extends ProtocolWrapper<List<CelebrityProfile>>{

    private String searchText;
    public ProSearchCelebrity(String searchText){
        super();
        this.searchText = searchText;
    }
    
    @Override
    public String getServantName() {
        return "publicaccount";
    }

    @Override
    public String getFuncName() {
        return "searchCelebrity";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        SearchCelebrityReq searchCelebrityReq = new SearchCelebrityReq();
        searchCelebrityReq.sSearchText = searchText;
        searchCelebrityReq.tId = getLoginUserIdPriority();
        mParams.put("tReq", searchCelebrityReq);
    }

    @Override
    protected List<CelebrityProfile> handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
        List<CelebrityProfile> ret = null;
        // Decoded only when iRet is 0. This wrapper uses resPack.get rather than getByClass and
        // reads vCelebrity from what that call returns.
        if(iRet != null && iRet == 0){
            SearchCelebrityRsp searchCelebrityRsp = new SearchCelebrityRsp();
            searchCelebrityRsp = resPack.get("tRsp", searchCelebrityRsp);
            ret = searchCelebrityRsp.vCelebrity;
        }
        // Null when iRet is null or non-zero.
        return ret;
    }
}
