/*
 * Holds a message made of an optional Comment, a text content and two int type codes, encoded as a
 * JCE struct under tags 0 to 3. writeTo and readFrom use the same tag numbers, and those numbers
 * must agree with any peer that reads or writes this struct. equals compares all four fields, and
 * display prints them by name. A static Comment instance, shared by all messages, serves as the
 * decode template for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

public final class Message extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.Message";
    }

    public String fullClassName()
    {
        return "MDW.Message";
    }

    public Message()
    {
        tComment = null;
        sContent = "";
        iContentType = 0;
        iMomentType = 0;
    }

    /**
     * Stores the comment and content references exactly as given; nothing is copied.
     */
    public Message(Comment comment, String content, int contentType, int momentType)
    {
        tComment = null;
        sContent = "";
        iContentType = 0;
        iMomentType = 0;
        tComment = comment;
        sContent = content;
        iContentType = contentType;
        iMomentType = momentType;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
            return false;
        else
        {
            Message message = (Message)obj;
            // Two messages are equal only when the comment, content and both type codes all match.
            return com.duowan.taf.jce.JceUtil.equals(tComment, message.tComment) && com.duowan.taf.jce.JceUtil.equals(sContent, message.sContent) && com.duowan.taf.jce.JceUtil.equals(iContentType, message.iContentType) && com.duowan.taf.jce.JceUtil.equals(iMomentType, message.iMomentType);
        }
    }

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

    public void writeTo(com.duowan.taf.jce.JceOutputStream jceoutputstream)
    {
        // A null comment or content is skipped, which leaves its tag absent on the wire; the two
        // int codes are always sent.
        if(null != tComment)
            jceoutputstream.write(tComment, 0);
        if(null != sContent)
            jceoutputstream.write(sContent, 1);
        jceoutputstream.write(iContentType, 2);
        jceoutputstream.write(iMomentType, 3);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // Lazily created and shared by every Message; it only marks tag 0 as a Comment for the
        // decoder.
        if(cache_tComment == null)
            cache_tComment = new Comment();
        tComment = (Comment)jceinputstream.read(cache_tComment, 0, false);
        // With the read not required, readString yields null when tag 1 is missing, which replaces
        // the empty-string default; a later writeTo then leaves that tag out.
        sContent = jceinputstream.readString(1, false);
        // Each int read passes in its current value, which is kept when the tag is absent.
        iContentType = jceinputstream.read(iContentType, 2, false);
        iMomentType = jceinputstream.read(iMomentType, 3, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Prints the four fields in tag order, each under its own name.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tComment, "tComment");
        jcedisplayer.display(sContent, "sContent");
        jcedisplayer.display(iContentType, "iContentType");
        jcedisplayer.display(iMomentType, "iMomentType");
    }

    public Comment tComment;
    public String sContent;
    public int iContentType;
    public int iMomentType;
    static Comment cache_tComment;
}
