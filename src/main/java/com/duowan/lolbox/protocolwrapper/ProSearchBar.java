/*
 * Searches bars by text through searchBar on the moment servant and decodes the reply into a
 * SearchBarRsp. The request carries the logged-in user id, a yyuid and the search text. The
 * single-argument constructor fills in -1 for the yyuid. getCacheKey is overridden but returns the
 * base key unchanged.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SearchBarReq;
import MDW.SearchBarRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSearchBar extends ProtocolWrapper<SearchBarRsp>{

    private String sSearch;

    /**
     * Stays -1 unless a caller supplies one, and is sent as lYyuid as it is.
     */
    private long yyuid = -1;

    public ProSearchBar(String sSearch, long yyuid)
    {
        super();
        this.sSearch = sSearch;
        this.yyuid = yyuid;
    }

    public ProSearchBar(String sSearch)
    {
        // For example, new ProSearchBar("abc") builds the same request as new ProSearchBar("abc",
        // -1).
        this(sSearch, -1);
    }

    @Override
    public String getServantName()
    {
        return "moment";
    }

    @Override
    public String getFuncName()
    {
        return "searchBar";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setParams(Map<String, Object> mParams)
    {
        UserId tUserId = this.getLoginUserIdPriority();
        SearchBarReq searchBarReq = new SearchBarReq();
        searchBarReq.tId = tUserId;
        searchBarReq.lYyuid = yyuid;
        searchBarReq.sSearch = sSearch;
        mParams.put("tReq", searchBarReq);
    }

    @Override
    protected SearchBarRsp handle(DataFrom dataFrom, Integer iRet, UniPacket resPack)
    {
        SearchBarRsp rsp = null;
        // Null unless iRet is 0 and a packet is present.
        if (iRet != null && iRet == 0 && resPack != null)
        {
            SearchBarRsp searchBarRsp = new SearchBarRsp();
            rsp = resPack.getByClass("tRsp", searchBarRsp);
        }
        return rsp;
    }

    @Override
    protected String getCacheKey()
    {
        return super.getCacheKey();
    }
}
