/*
 * Searches the members of one bar through searchBarMember on the moment servant, using a type code
 * and search text, and decodes the reply into a SearchBarMemberRsp. shouldCache returns true, and
 * getCacheKey builds the key from the bar id alone. setParams and handle both follow the pattern
 * of the other wrappers in this package.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SearchBarMemberReq;
import MDW.SearchBarMemberRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSearchBarMember extends ProtocolWrapper<SearchBarMemberRsp>{

    private long barId;
    private int iType;
    private String sSearch;
    
    public ProSearchBarMember(long barId, int iType, String sSearch)
    {
        super();
        this.barId = barId;
        this.iType = iType;
        this.sSearch = sSearch;
    }
    
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "searchBarMember";
    }
    
    @Override
    protected boolean shouldCache()
    {
        return true;
    }
    
    @Override
    protected String getCacheKey()
    {
        // The key is the bar id as a decimal string; bar 1024 gives "1024". iType and sSearch play
        // no part in it, so two searches in the same bar with different text or type produce the
        // same key.
        return barId + "";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        SearchBarMemberReq searchBarMemberReq = new SearchBarMemberReq();
        UserId tUserId = this.getLoginUserIdPriority();
        searchBarMemberReq.tId = tUserId;
        searchBarMemberReq.lBarId = barId;
        searchBarMemberReq.iType = iType;
        searchBarMemberReq.sSearch = sSearch;
        mParams.put("tReq", searchBarMemberReq);
    }

    @Override
    protected SearchBarMemberRsp handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
        SearchBarMemberRsp rsp = null;
        // Decodes tRsp only for result code 0 with a non-null packet; otherwise null is returned.
        if(iRet != null && iRet == 0 && resPack != null){
            SearchBarMemberRsp searchBarMemberRsp = new SearchBarMemberRsp();
            rsp = resPack.getByClass("tRsp", searchBarMemberRsp);
        }
        return rsp;
    }

}
