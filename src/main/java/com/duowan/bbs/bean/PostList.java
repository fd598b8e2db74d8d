/*
 * Parses a forum page response into one object. parseJson first reads forum metadata from
 * Variables.forum. It then builds Posts from forum_threadlist, Forums from sublist, ThreadTypes
 * from threadtypes, a Prestige from prestige and pinned Posts from forumtophotthread, each into
 * its own field. The optional sections are read only when their keys are present; otherwise their
 * lists stay empty and prestige stays null. Several getters return a field under another name, as
 * noted at each one. The lists are created once and returned directly, so callers share and can
 * change the same instances.
 */
package com.duowan.bbs.bean;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostList extends Entity {
    private List threads = new ArrayList();
    private List forums = new ArrayList();
    private String forumName;
    /**
     * Total thread count from forum.threads; its display form is kept separately in
     * threadCountText.
     */
    private int totalThreads;
    private int count;
    private int subforumCount;
    private String fid;
    private String formhash;
    private int newPm;
    private int newNotice;
    /**
     * Set from forum.password, and true only when that text is exactly "1".
     */
    private boolean passwordProtected;
    private String gameIcon;
    private String gameName;
    private Prestige prestige;
    private String todayPosts;
    /**
     * Parsed with new Boolean, so it is true only for the text "true" in any case; a value of "1"
     * gives false.
     */
    private boolean subforumOnly;
    private String threadCountText;
    private List threadTypes = new ArrayList();
    private ArrayList topThreads = new ArrayList();

    /**
     * @return the count
     */
    public final int getCount() {
        return count;
    }

    /**
     * @return the newNotice
     */
    public final int getReplyCount() {
        // Returns the newnotice count, not a reply count.
        return newNotice;
    }

    public final boolean isLocked() {
        // Reports the forum password flag.
        return this.passwordProtected;
    }

    public final int getNewCount() {
        // Returns the newpm count.
        return newPm;
    }

    public final String getFormhash() {
        return formhash;
    }

    public final boolean isSubforumHidden() {
        // Returns the subforumonly flag.
        return subforumOnly;
    }

    public final String getAuthorInfo() {
        // Returns the capped thread-count text, for example "999+".
        return threadCountText;
    }

    /**
     * Null unless the response had a prestige value whose text is not "null".
     */
    public final Prestige getForumUser() {
        return prestige;
    }

    /**
     * Returns the gamename value.
     */
    public final String getAuthorName() {
        return gameName;
    }

    /**
     * Returns the todayposts text.
     */
    public final String getForumDesc() {
        return todayPosts;
    }

    /**
     * Returns the gameicon value.
     */
    public final String getIconName() {
        return gameIcon;
    }

    /**
     * @return the threads
     */
    public final List getPosts() {
        return threads;
    }

    /**
     * @return the forums
     */
    public final List getForums() {
        return forums;
    }

    public final List getThreadTypes() {
        return threadTypes;
    }

    public final String getForumName() {
        return forumName;
    }

    /**
     * @return the topThreads
     */
    public final ArrayList getStickyPosts() {
        // Pinned posts from forumtophotthread; each holds only a thread id and a subject.
        return topThreads;
    }

    @SuppressLint("UseValueOf")
    public static PostList parseJson(String in)
            throws JSONException {
        PostList list = new PostList();
        JSONObject file = new JSONObject(in.toString());
        JSONObject var = file.getJSONObject("Variables");
        // forum.threads must be numeric text; a non-number throws NumberFormatException before any
        // list is filled.
        list.totalThreads = Integer.parseInt(var.getJSONObject("forum").getString("threads"));
        list.fid = var.getJSONObject("forum").getString("fid");
        list.forumName = var.getJSONObject("forum").getString("name");
        list.newPm = Integer.parseInt(var.getString("newpm"));
        list.newNotice = Integer.parseInt(var.getString("newnotice"));
        list.subforumOnly = new Boolean(var.getJSONObject("forum").getString("subforumonly"));
        list.todayPosts = var.getJSONObject("forum").getString("todayposts");
        if (var.getJSONObject("forum").getString("password").equals("1")) {
            list.passwordProtected = true;
        } else {
            list.passwordProtected = false;
        }
        int threadsTemp = Integer.parseInt(var.getJSONObject("forum").getString("threads"));
        // Counts above 999 are shown as "999+": 1500 gives "999+", while 999 gives "999".
        if (threadsTemp > 999)
            list.threadCountText = "999+";
        else
            list.threadCountText = threadsTemp + "";
        list.gameIcon = var.getJSONObject("forum").getString("gameicon");
        list.gameName = var.getJSONObject("forum").getString("gamename");
        list.formhash = var.getString("formhash");
        JSONArray threadlist = var.getJSONArray("forum_threadlist");
        Integer numItems = threadlist.length();
        // count is the thread array length capped at 20, but every entry is still parsed and
        // added.
        if (numItems >= 20) {
            list.count = 20;
        } else {
            list.count = numItems;
        }
        for (int i = 0; i < numItems; i++) {
            Post post = new Post();
            JSONObject threads = new JSONObject(threadlist.getString(i));
            post.setSubject(threads.getString("subject"));
            // A missing author gets the fixed placeholder name.
            if (!threads.has("author")) {
                post.setAuthor("匿名");
            } else {
                post.setAuthor(threads.getString("author"));
            }
            post.setThreadId(Integer.parseInt(threads.getString("tid")));
            post.entityId = Integer.parseInt(threads.getString("tid"));
            post.setDateline(threads.getString("dateline"));
            post.setAuthorId(Integer.parseInt(threads.getString("authorid")));
            // imagelist is required. Only its first entry is kept as the image URL, and an empty
            // list leaves imageUrl null.
            JSONArray images = threads.getJSONArray("imagelist");
            if (images.length() > 0) {
                post.setImageUrl(images.getString(0));
            } else {
                post.setImageUrl(null);
            }
            post.setReplies(threads.getString("replies"));
            // All five values below are numeric text; a non-numeric one throws
            // NumberFormatException and the parse fails.
            int attachValue = Integer.parseInt(threads.getString("attachment"));
            int displayorder = Integer.parseInt(threads.getString("displayorder"));
            int digestValue = Integer.parseInt(threads.getString("digest"));
            int heatLevel = Integer.parseInt(threads.getString("heatlevel"));
            int commendValue = Integer.parseInt(threads.getString("commend"));
            // Only the value 2 counts as an attachment; 1 gives false.
            if (attachValue == 2) {
                post.setAttachment(true);
            } else {
                post.setAttachment(false);
            }
            // displayorder 1 or 2 sets only sticky, while 3 sets both sticky and announce, so
            // announce always comes with sticky.
            if (displayorder > 0) {
                post.setSticky(true);
            } else {
                post.setSticky(false);
            }
            if (displayorder == 3) {
                post.setAnnounce(true);
            } else {
                post.setAnnounce(false);
            }
            if (digestValue > 0) {
                post.setDigest(true);
            } else {
                post.setDigest(false);
            }
            if (heatLevel > 0) {
                post.setHot(true);
            } else {
                post.setHot(false);
            }
            // commend must be exactly 1, whereas digest and heatlevel only need to be positive.
            if (commendValue == 1) {
                post.setCommend(true);
            } else {
                post.setCommend(false);
            }
            // closed is optional; when it is absent, setClosed is not called and the Post keeps
            // the field default of false.
            if (threads.has("closed")) {
                if (threads.getInt("closed") == 1) {
                    post.setClosed(true);
                } else {
                    post.setClosed(false);
                }
            }
            // Every thread gets the forum's own name read above, not a value from the entry.
            post.setForumName(list.forumName);
            list.threads.add(post);
        }
        JSONArray subforumlist = var.getJSONArray("sublist");
        Integer subforumNumItems = subforumlist.length();
        // subforumCount is capped at 20 like count, but all sublist entries are still added to
        // forums.
        if (subforumNumItems >= 20) {
            list.subforumCount = 20;
        } else {
            list.subforumCount = subforumNumItems;
        }
        for (int i = 0; i < subforumNumItems; i++) {
            Forum forum = new Forum();
            JSONObject subforums = new JSONObject(subforumlist.getString(i));
            forum.setName(subforums.getString("name"));
            forum.setFid(subforums.getString("fid"));
            // The forum description is filled from the subforum's todayposts text.
            forum.setDescription(subforums.getString("todayposts"));
            list.forums.add(forum);
        }
        // Thread types arrive as an object mapping id strings to names. Each key is parsed as the
        // type id, so a non-numeric key throws NumberFormatException. List order follows keys().
        if (var.has("threadtypes")) {
            JSONObject threadTypes = var.getJSONObject("threadtypes")
                    .getJSONObject("types");
            Iterator i = threadTypes.keys();
            while (i.hasNext()) {
                ThreadType type = new ThreadType();
                String sillyShit = i.next().toString();
                type.setTypeId(Integer.parseInt(sillyShit));
                type.setName(threadTypes.getString(sillyShit));
                list.threadTypes.add(type);
            }
        }
        // prestige is skipped both when absent and when it is JSON null, whose text form is
        // "null".
        if (var.has("prestige")
                && !var.getString("prestige").equals("null")) {
            Prestige prestige = new Prestige();
            JSONObject prestigeJson = var.getJSONObject("prestige");
            // new Boolean yields true only for the text "true" in any case.
            Boolean openPname = new Boolean(prestigeJson.getString("open_pname"));
            Boolean openSign = new Boolean(prestigeJson.getString("open_sign"));
            prestige.setPnameOpen(openPname);
            prestige.setSignOpen(openSign);
            // sign_status is read only when signing is open, and attention_status only when
            // open_pname is true; otherwise those flags keep their defaults.
            if (openSign) {
                Boolean signStatus = new Boolean(prestigeJson.getString("sign_status"));
                prestige.setSignStatus(signStatus);
            }
            if (openPname) {
                Boolean attentionStatus = new Boolean(prestigeJson.getString("attention_status"));
                prestige.setAttentionStatus(attentionStatus);
                // Level figures are read only when attention_status is true.
                if (attentionStatus) {
                    String levelString = prestigeJson.getString("plevel");
                    // Neighbouring levels are found by number: plevel "3" looks up keys "4" and
                    // "2" in plevel_setting.
                    String levelStringNext = (Integer.parseInt(levelString) + 1) + "";
                    String levelStringPrevious = (Integer.parseInt(levelString) - 1) + "";
                    prestige.setLevel(levelString);
                    prestige.setPvalue(Integer.parseInt(prestigeJson.getString("pvalue")));
                    prestige.setPname(prestigeJson.getString("pname"));
                    // Worked example with plevel_setting {"2":"100","3":"200","4":"400"} and
                    // plevel "3": current threshold 200, next level start 201, next level end 400,
                    // and lower threshold 101.
                    prestige.setCurrentThreshold(Integer.parseInt(prestigeJson.getJSONObject("plevel_setting").getString(levelString)));
                    if (prestigeJson.getJSONObject("plevel_setting").has(levelStringNext)) {
                        prestige.setNextLevelStart(Integer.parseInt(prestigeJson.getJSONObject("plevel_setting").getString(levelString)) + 1);
                        prestige.setNextLevelEnd(Integer.parseInt(prestigeJson.getJSONObject("plevel_setting").getString(levelStringNext)));
                    } else {
                        // At the top level, with no next key, the range falls back to previous
                        // threshold + 1 up to the current threshold: plevel "4" in the same table
                        // gives 201 to 400. This branch needs the previous key to exist.
                        prestige.setNextLevelStart(Integer.parseInt(prestigeJson.getJSONObject("plevel_setting").getString(levelStringPrevious)) + 1);
                        prestige.setNextLevelEnd(Integer.parseInt(prestigeJson.getJSONObject("plevel_setting").getString(levelString)));
                    }
                    if (prestigeJson.getJSONObject("plevel_setting").has(levelStringPrevious)) {
                        prestige.setLowerThreshold(Integer.parseInt(prestigeJson.getJSONObject("plevel_setting").getString(levelStringPrevious)) + 1);
                    } else {
                        // The lowest level, having no previous key, gets a lower threshold of 0.
                        prestige.setLowerThreshold(0);
                    }
                }
            }
            list.prestige = prestige;
        }
        // set top thread
        if (var.has("forumtophotthread")
                && !var.getString("forumtophotthread").equals("[]")) {
            JSONObject forumTopHotThreadJson = var.getJSONObject("forumtophotthread");
            String open = forumTopHotThreadJson.getString("open");
            if (open != null && open.equals("1")
                    && forumTopHotThreadJson.getString("data") != null
                    && !forumTopHotThreadJson.getString("data").equals("null")) {
                JSONArray forumTopHotThreadJsonArray = forumTopHotThreadJson.getJSONArray("data");
                if (forumTopHotThreadJsonArray != null
                        && !forumTopHotThreadJsonArray.equals("null")) {
                    int length = forumTopHotThreadJsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            // Each pinned entry needs only tid and subject; the other Post fields
                            // stay unset.
                            JSONObject singleTopHotThreadJson = new JSONObject(forumTopHotThreadJsonArray.getString(i));
                            int topHotThreadId = Integer.parseInt(singleTopHotThreadJson.getString("tid"));
                            String subject = singleTopHotThreadJson.getString("subject");
                            Post p = new Post();
                            p.setThreadId(topHotThreadId);
                            p.setSubject(subject);
                            list.topThreads.add(p);
                        }
                    }
                }
            }
        }

        return list;
    }
}
