/*
 * Carries four strings, a nickname, an icon URL and a third-party id and token, as a Jce struct
 * keyed by tags 0 to 3. writeTo and readFrom must use the same tag for each field for a round trip
 * to restore the struct. writeTo drops any field that is null, so readFrom may find that tag
 * missing. equals compares all four strings, and hashCode returns 0 for every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QQInfo extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.QQInfo";
    }

    public String fullClassName()
    {
        return "MDW.QQInfo";
    }

    public QQInfo()
    {
        sNickName = "";
        sIconUrl = "";
        sThirdId = "";
        sThirdToken = "";
    }

    /**
     * Fields are first set to empty strings and then overwritten, so a null argument still ends as
     * null.
     */
    public QQInfo(String nickName, String iconUrl, String thirdId, String thirdToken)
    {
        sNickName = "";
        sIconUrl = "";
        sThirdId = "";
        sThirdToken = "";
        sNickName = nickName;
        sIconUrl = iconUrl;
        sThirdId = thirdId;
        sThirdToken = thirdToken;
    }

    public boolean equals(Object o)
    {
        boolean flag = true;
label0:
        {
            if(this == o)
                break label0;
            if(o == null || getClass() != o.getClass())
            {
                flag = false;
                break label0;
            }
            QQInfo qqinfo = (QQInfo)o;
            if(!JceUtil.equals(sNickName, qqinfo.sNickName) || !JceUtil.equals(sIconUrl, qqinfo.sIconUrl) || !JceUtil.equals(sThirdId, qqinfo.sThirdId) || !JceUtil.equals(sThirdToken, qqinfo.sThirdToken))
                flag = false;
        }
        return flag;
    }

    /**
     * Prints a stack trace on each call and returns 0, so every QQInfo has the same hash.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * If super.clone throws CloneNotSupportedException, the assertion fails only when assertions
     * are enabled; otherwise null is returned.
     */
    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Each string is written only when non-null. For example, a struct whose only null field
        // is sThirdToken produces tags 0, 1 and 2 and no tag 3, while an empty string is still
        // written.
        if(sNickName != null)
            jceoutputstream.write(sNickName, 0);
        if(sIconUrl != null)
            jceoutputstream.write(sIconUrl, 1);
        if(sThirdId != null)
            jceoutputstream.write(sThirdId, 2);
        if(sThirdToken != null)
            jceoutputstream.write(sThirdToken, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        sNickName = jceinputstream.readString(0, false);
        sIconUrl = jceinputstream.readString(1, false);
        sThirdId = jceinputstream.readString(2, false);
        sThirdToken = jceinputstream.readString(3, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(sNickName, "sNickName");
        jcedisplayer.display(sIconUrl, "sIconUrl");
        jcedisplayer.display(sThirdId, "sThirdId");
        jcedisplayer.display(sThirdToken, "sThirdToken");
    }

    public String sNickName;
    public String sIconUrl;
    public String sThirdId;
    public String sThirdToken;
}
