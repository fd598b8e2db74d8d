/*
 * Turns a thread page response into a ReplyList holding thread-level fields, paging numbers and
 * one Reply per postlist entry. Each Reply carries its comments, attachments and images, and the
 * first post also carries the poll. Only getters are offered, so the static parse method is what
 * fills the fields. It reads the Variables object and takes one of two paths. A normal page builds
 * the replies; when Message is present and postlist is empty, only the server message is stored in
 * result. Thread values such as closed, typeId, replyCount and authorId are read before the post
 * loop and copied onto each Reply, so that order in parse matters.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyList extends Entity {
    private String subject;
    private String formhash;
    /**
     * Set only on the message path of parse; null on a normal page.
     */
    private Result result;
    private String author;
    /**
     * Kept as the raw string so it can be compared directly with each post's authorid text.
     */
    private String authorId;
    private List replies = new ArrayList();
    private int pageCount;
    /**
     * Posts in the thread counting the opening one, which is the server's replies value plus one.
     */
    private int replyCount;
    /**
     * Page size from ppp, or 15 when the server reports 0.
     */
    private int perPage;
    private int currentPage;
    /**
     * Never assigned in this class, so it stays 0.
     */
    private int startPage;
    /**
     * Stays 0 unless the response carries jump_quote_reply_current_page.
     */
    private int jumpPage;
    /**
     * Number of posts on this page, capped at perPage.
     */
    private int pageSize;
    private int threadId;
    private int forumId;
    private boolean favoured; // 是否已经收藏
    private int typeId;
    private boolean closed;
    private int quotePosition;

    public final String getSubject() {
        return subject;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final Result getResult() {
        return result;
    }

    public final String getFormhash() {
        return formhash;
    }

    public final boolean isFavoured() {
        return favoured;
    }

    public final int getPerPage() {
        return perPage;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final String getAuthorId() {
        return authorId;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final List getReplies() {
        return replies;
    }

    public final int getJumpPage() {
        return jumpPage;
    }

    public final int getQuotePosition() {
        return quotePosition;
    }

    public final int getForumId() {
        return forumId;
    }

    /**
     * A missing or unconvertible required key throws JSONException, and a numeric field whose text
     * does not parse throws NumberFormatException. Either way no partial list is returned.
     */
    public static ReplyList parse(String json) throws JSONException {
        ReplyList replys = new ReplyList();
        JSONObject replyObj = new JSONObject(json.toString());
        JSONObject jsonResult = replyObj.getJSONObject("Variables");
        // formhash is read before the branch, so it is needed on both paths, even when the
        // response only carries a message.
        replys.formhash = jsonResult.getString("formhash");
        // The normal path runs when there is no Message at all, or when postlist's text is
        // anything but an empty array. Only a Message together with an empty postlist reaches the
        // else branch.
        if (!replyObj.has("Message") || !jsonResult.getString("postlist").equals("[]")) {
            // startPage is still 0 here, so currentPage becomes 0.
            replys.currentPage = replys.startPage;
            // Example: replies "29" gives replyCount 30, counting the opening post.
            Integer replyCount = Integer.parseInt(jsonResult.getJSONObject(
                    "thread").getString("replies")) + 1;
            replys.replyCount = replyCount;
            Integer newReplies = Integer.parseInt(jsonResult.getString("ppp"));
            // A ppp of 0 would divide by zero in the page count below, so 15 is used instead.
            if (newReplies == 0 || newReplies == null) {
                newReplies = 15;
            }
            // Rounded up so a partial last page counts: 30 posts at 15 per page gives 2 pages, and
            // 31 gives 3.
            Integer pageCount = (int) Math.ceil((double) replyCount.intValue()
                    / newReplies.intValue());
            replys.perPage = newReplies;

            // Both keys are optional; when absent, jumpPage and quotePosition stay 0.
            if (jsonResult.has("jump_quote_reply_current_page")) {
                replys.jumpPage = jsonResult
                        .getInt("jump_quote_reply_current_page");
            }
            if (jsonResult.has("quotereply_position_incurrentpage")) {
                replys.quotePosition = jsonResult
                        .getInt("quotereply_position_incurrentpage");
            }

            replys.threadId = Integer.parseInt(jsonResult.getJSONObject(
                    "thread").getString("tid"));
            // The thread's forum, which an edit of its posts is sent to.
            if (jsonResult.getJSONObject("thread").has("fid")) {
                replys.forumId = Integer.parseInt(jsonResult.getJSONObject(
                        "thread").getString("fid"));
            }
            replys.pageCount = pageCount;
            replys.subject = jsonResult.getJSONObject("thread").getString(
                    "subject");

            replys.author = jsonResult.getJSONObject("thread").getString(
                    "author");
            replys.authorId = jsonResult.getJSONObject("thread").getString(
                    "authorid");

            // A missing closed key leaves closed false; only the integer 1 sets it true.
            if (jsonResult.getJSONObject("thread").has("closed")) {
                if (jsonResult.getJSONObject("thread").getInt("closed") == 1) {
                    replys.closed = true;
                } else {
                    replys.closed = false;
                }
            }

            // favour_status must be present and numeric; only a value that parses to 1 marks the
            // thread as favoured.
            if (Integer.parseInt(jsonResult.getJSONObject("thread").getString(
                    "favour_status")) == 1) {
                replys.favoured = true;
            } else {
                replys.favoured = false;
            }
            replys.typeId = Integer.parseInt(jsonResult.getJSONObject("thread")
                    .getString("typeid"));

            JSONArray replysArray = jsonResult.getJSONArray("postlist");
            Integer size = replysArray.length();
            // Example: 20 entries with ppp 15 gives pageSize 15, and 7 entries gives 7.
            replys.pageSize = size < newReplies ? size : newReplies;
            for (int i = 0; i < size; i++) {

                Reply reply = new Reply();
                boolean first = false;
                // Each entry is read back from its string form into its own JSONObject.
                JSONObject replyDetail = new JSONObject(replysArray.getString(i));
                // Posts without a subject get an empty subject.
                if (!replyDetail.has("subject")) {
                    reply.setSubject("");
                } else {
                    reply.setSubject(replyDetail.getString("subject"));
                    reply.setTypeId(replys.typeId);
                    // The thread's post count, the opening post included.
                    reply.setReplyCount(replys.replyCount);
                }
                // The first key must be present; only the text "1" marks the opening post, which
                // later decides whether the poll is attached.
                first = replyDetail.getString("first").equals("1") ? true
                        : false;
                reply.setMessage(replyDetail.getString("message"));

                // A missing author becomes the fixed anonymous label.
                if (!replyDetail.has("author")) {
                    reply.setAuthor("匿名");
                } else {
                    reply.setAuthor(replyDetail.getString("author"));
                }
                reply.setPid(Integer.parseInt(replyDetail.getString("pid")));
                reply.setTid(Integer.parseInt(replyDetail.getString("tid")));
                reply.setDateline(replyDetail.getString("dateline"));
                // dateline_nor becomes the short date shown next to the full dateline.
                reply.setShortDateline(replyDetail.getString("dateline_nor"));
                reply.setFloor(replyDetail.getString("number"));
                reply.setAuthorId(Integer.parseInt(replyDetail
                        .getString("authorid")));
                // Quote is always reset to empty; this parser never fills it from the JSON.
                reply.setQuote("");
                // The post's author id is compared as text with the thread starter's id read
                // above.
                if (replyDetail.getString("authorid").equals(replys.authorId)) {
                    reply.setMine(true);
                } else {
                    reply.setMine(false);
                }

                // Every post inherits the thread's closed flag parsed before the loop.
                reply.setClosed(replys.closed);
                // When comments is present, totalCount comes from count. The list may be missing,
                // which leaves the CommentList empty.
                if (replyDetail.has("comments")) {
                    CommentList comments = new CommentList();
                    JSONObject commentsObj = replyDetail
                            .getJSONObject("comments");
                    if (commentsObj.has("count")) {
                        comments.setTotalCount(commentsObj.getInt("count"));
                    }
                    if (commentsObj.has("list")) {
                        JSONArray commentsArray = commentsObj
                                .getJSONArray("list");
                        for (int j = 0; j < commentsArray.length(); j++) {
                            // Each comment copies only the keys it has, so absent ones keep
                            // Comment's defaults.
                            Comment comment = new Comment();
                            JSONObject commentsObj2 = new JSONObject(
                                    commentsArray.getString(j));

                            if (commentsObj2.has("id")) {
                                comment.setId(commentsObj2.getInt("id"));
                            }
                            if (commentsObj2.has("tid")) {
                                comment.setTid(commentsObj2.getInt("tid"));
                            }
                            if (commentsObj2.has("pid")) {
                                comment.setPid(commentsObj2.getInt("pid"));
                            }
                            if (commentsObj2.has("author")) {
                                comment.setAuthor(commentsObj2
                                        .getString("author"));
                            }
                            if (commentsObj2.has("authorid")) {
                                comment.setAuthorId(commentsObj2
                                        .getInt("authorid"));
                            }
                            if (commentsObj2.has("dateline")) {
                                comment.setDateline(commentsObj2
                                        .getString("dateline"));
                            }
                            // Comment text is passed through Comment.stripHtml. The replied-to uid
                            // and username are read only when a comment text exists.
                            if (commentsObj2.has("comment")) {
                                String s = commentsObj2.getString("comment");
                                if (s != null) {
                                    s = Comment.stripHtml(s);
                                }
                                comment.setMessage(s);
                                if (commentsObj2.has("replied_uid")) {
                                    comment.setRepliedUid(commentsObj2
                                            .getInt("replied_uid"));
                                }
                                if (commentsObj2.has("replied_username")) {
                                    comment.setRepliedUsername(commentsObj2
                                            .getString("replied_username"));
                                }
                            }
                            // Comments are appended in the order the server lists them.
                            comments.getComments().add(comment);

                        }
                    }
                    reply.setComments(comments);
                }

                // Level is taken only when pinfo says has_attention is "1". Once pinfo exists,
                // has_attention must be present or parsing fails.
                if (replyDetail.has("pinfo")) {
                    JSONObject pinfoObj = replyDetail.getJSONObject("pinfo");
                    if (pinfoObj != null) {
                        String attention = pinfoObj.getString("has_attention");
                        if (attention != null && attention.equals("1")) {
                            String plevel = pinfoObj.getString("plevel");
                            if (plevel != null) {
                                reply.setLevel(plevel);
                            }
                        }
                    }

                }

                // Each attachment must have aid, tid, width, height, dateline, filename, thumb,
                // url and attachment; ext is optional. A thumb of "1" sets the image flag.
                if (replyDetail.has("attachments")) {
                    JSONArray replyArray = replyDetail
                            .getJSONArray("attachments");
                    int arrayLength = replyArray.length();
                    for (int j = 0; j < arrayLength; j++) {
                        Attachment attachment = new Attachment();
                        JSONObject attachObj = new JSONObject(
                                replyArray.getString(j));
                        attachment.setAttachId(Integer.parseInt(attachObj
                                .getString("aid")));
                        attachment.setPosition(Integer.parseInt(attachObj
                                .getString("tid")));
                        attachment.setWidth(Integer.parseInt(attachObj
                                .getString("width")));
                        attachment.setHeight(Integer.parseInt(attachObj
                                .getString("height")));
                        attachment
                                .setMimeType(attachObj.getString("dateline"));
                        attachment.setThumbUrl(attachObj.getString("filename"));
                        if (attachObj.has("ext")) {
                            attachment.setUrl(attachObj.getString("ext"));
                        }
                        if (attachObj.getString("thumb").equals("1")) {
                            attachment.setImage(true);
                        } else {
                            attachment.setImage(false);
                        }
                        // The file name is url and attachment joined directly, with no separator
                        // added.
                        attachment.setFileName(attachObj.getString("url")
                                + attachObj.getString("attachment"));
                        reply.getAttachments()
                                .put(attachObj.getString("aid"), attachment);
                    }
                }

                // imagelist entries are parsed to Integer ids and appended in order.
                if (replyDetail.has("imagelist")) {
                    JSONArray replyImageList = replyDetail
                            .getJSONArray("imagelist");

                    for (int j = 0; j < replyImageList.length(); j++) {
                        reply.getImageList().add(
                                Integer.parseInt(replyImageList.getString(j)));
                    }

                }

                // special_poll sits at the response level but is attached only to the first post,
                // so later posts on the page never get a poll.
                if (first && jsonResult.has("special_poll")) {
                    JSONObject special_poll = jsonResult
                            .getJSONObject("special_poll");
                    Poll poll = new Poll();
                    poll.setExpirations(Integer.parseInt(special_poll
                            .getString("expirations")));
                    poll.setMultiple(Integer.parseInt(special_poll
                            .getString("multiple")));
                    poll.setMaxChoices(Integer.parseInt(special_poll
                            .getString("maxchoices")));
                    poll.setVotersCount(Integer.parseInt(special_poll
                            .getString("voterscount")));

                    // allowvote is compared with the text "true"; any other value turns voting
                    // off.
                    if (special_poll.getString("allowvote").equals("true")) {
                        poll.setAllowVote(true);
                    } else {
                        poll.setAllowVote(false);
                    }

                    JSONObject pollOptions = special_poll
                            .getJSONObject("polloptions");

                    // Options are added in the order JSONObject.keys yields, and org.json does not
                    // promise that this matches the server's order.
                    Iterator trim = pollOptions.keys();

                    while (trim.hasNext()) {
                        PollOption option = new PollOption();
                        String currentKey = trim.next().toString();
                        JSONObject optionObj = pollOptions
                                .getJSONObject(currentKey);
                        option.setPollOption(optionObj.getString("polloption"));
                        option.setPollOptionId(Integer.parseInt(optionObj
                                .getString("polloptionid")));
                        option.setVotes(Integer.parseInt(optionObj
                                .getString("votes")));
                        option.setWidth(optionObj.getString("width"));
                        option.setPercent(optionObj.getString("percent"));
                        option.setColor(optionObj.getString("color"));
                        poll.getPollOptions().add(option);
                    }
                    reply.setPoll(poll);
                }

                replys.replies.add(reply);

            }
        } else {
            // Message path: only messagestr is kept, and every other field of the list stays at
            // its default.
            JSONObject messageObj = replyObj.getJSONObject("Message");
            Result result = new Result();
            result.setMessageStr(messageObj.getString("messagestr"));
            replys.result = result;
        }

        return replys;
    }

}
