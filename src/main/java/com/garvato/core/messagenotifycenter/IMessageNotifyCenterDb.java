package com.garvato.core.messagenotifycenter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class IMessageNotifyCenterDb extends AbstractBaseDb implements IMessageNotifyCenterDbCore {
    private static final String TAG = "IMessageNotifyCenterDb";

    @Override
    public void queryMessageNotifyCenterByClassifyIdStartNum(final int    classifyId,
                                                             final int    startNum,
                                                             final int    size,
                                                             final String from) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"queryMessageNotifyCenter start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
                // Paging uses offset startNum and limit size over visible rows, newest first, with
                // messageId breaking ties so pages stay stable between calls.
                messageNotifyCenterInfoList.addAll(dao.queryBuilder().orderBy("messageTime", false).orderBy("messageId", false).limit((long) size).offset((long) startNum).where().eq("classifyId", classifyId).and().eq("messageNativeDeleteStatus", 0).query());
                result.resultObject = messageNotifyCenterInfoList;
            }
            public void onSucceed(Object obj) {
                List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = (List<MessageNotifyCenterInfo>) obj;
                MLog.info(TAG,"queryMessageNotifyCenter onSucceed messageNotifyCenterInfoList.size = " + messageNotifyCenterInfoList.size());
                // from is passed through to the client callback unchanged, so the caller can tell
                // which request a result belongs to.
                notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterByClassifyId", messageNotifyCenterInfoList, null,from);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"queryMessageNotifyCenter onFail error " + error);
                notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterByClassifyId", null, error,from);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void createOrUpdateMessageNotifyCenter(final List<MessageNotifyCenterInfo> messageNotifyCenterInfoList) {
        // A null or empty list sends no command, so no purge or trimming happens and no callback
        // fires.
        if (messageNotifyCenterInfoList != null && messageNotifyCenterInfoList.size() > 0) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    MLog.info(TAG,"createOrUpdateMessageNotifyCenter start");
                    final Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                    final List<Uint64> messageIdList = new ArrayList<Uint64>();
                    // Purge, insert and per-classify trimming run as one batch task, so clients
                    // see the result only after all three steps finish.
                    result.resultObject = dao.callBatchTasks(new Callable<Object>() {
                        public Object call() throws Exception {
                            DeleteBuilder<MessageNotifyCenterInfo, Long> deleteBuilder = dao.deleteBuilder();
                            MLog.info(TAG, "createOrUpdateMessageNotifyCenter", "System.currentTimeMillis() = " + System.currentTimeMillis() + "  MessageNotifyCenterImp.NOTIFYCENTERINTERVAL = " + MessageNotifyCenterCoreImpl.NOTIFY_CENTER_INTERVAL + "  plus = " + (System.currentTimeMillis() - MessageNotifyCenterCoreImpl.NOTIFY_CENTER_INTERVAL));
                            // Rows older than NOTIFY_CENTER_INTERVAL before now are purged before
                            // inserting, so an incoming batch whose messageTime is already that
                            // old is still inserted afterwards and survives until the next call.
                            deleteBuilder.where().lt("messageTime", System.currentTimeMillis()-MessageNotifyCenterCoreImpl.NOTIFY_CENTER_INTERVAL);
                            deleteBuilder.delete();
                            final HashSet<Long> hashSet = new HashSet<Long>();
                            for (MessageNotifyCenterInfo info : messageNotifyCenterInfoList) {
                                // createIfNotExists leaves an existing row with the same id
                                // untouched, so a resent message never resets its read or delete
                                // flags.
                                dao.createIfNotExists(info);
                                hashSet.add(info.classifyId);
                                // Every message in the batch is reported back, including ones that
                                // already existed and were not written again.
                                messageIdList.add(Uint64.toUInt(info.messageId));
                            }
                            // This early return can only trigger for an empty batch, and the
                            // caller already refuses an empty or null list.
                            if (hashSet.size() == 0) {
                                return messageIdList;
                            }
                            Iterator<Long> it = hashSet.iterator();
                            List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
                            while (it.hasNext()) {
                                // This keeps the newest 200 rows of each classify touched by the
                                // batch: offset 200 skips them, and up to 400 older rows are
                                // fetched for deletion. With 650 rows in a classify, rows 201 to
                                // 600 go and the oldest 50 stay until a later call.
                                messageNotifyCenterInfoList = dao.queryBuilder().orderBy("messageTime", false).limit(400L).offset(200L).where().eq("classifyId", it.next()).query();
                                if (messageNotifyCenterInfoList != null && messageNotifyCenterInfoList.size() > 0) {
                                    for (int i = 0; i < messageNotifyCenterInfoList.size(); i++) {
                                        // Rows are deleted one by one by messageId, so each
                                        // fetched row costs its own delete statement inside the
                                        // batch.
                                        DeleteBuilder deleteBuilder2 = dao.deleteBuilder();
                                        deleteBuilder2.where().eq("messageId", messageNotifyCenterInfoList.get(i).messageId);
                                        deleteBuilder2.delete();
                                    }
                                }
                            }
                            if (messageNotifyCenterInfoList != null) {
                                messageNotifyCenterInfoList.clear();
                            }
                            hashSet.clear();
                            return messageIdList;
                        }
                    });
                }
                public void onSucceed(Object obj) {
                    List<Uint64> messageIdList = (List<Uint64>) obj;
                    MLog.info(TAG,"createOrUpdateMessageNotifyCenter onSucceed messageIdList = "+messageIdList);
                    notifyClients(IMessageNotifyCenterDbClient.class, "onCreateOrUpdateMessageNotifyCenter", messageIdList, null);
                }
                public void onFail(CoreError error) {
                    MLog.info(TAG,"createOrUpdateMessageNotifyCenter onFail error = "+error);
                    notifyClients(IMessageNotifyCenterDbClient.class, "onCreateOrUpdateMessageNotifyCenter", null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    @Override
    public void querySingleMessageNotifyCenterStatusNum(final int classifyId) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"onQuerySingleMessageNotifyCenterStatusNum start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
                QueryBuilder<MessageNotifyCenterInfo, Long> queryBuilder = dao.queryBuilder();
                // The row count is taken from the size of the fetched list, so every unread row of
                // the classify is loaded only to be counted.
                messageNotifyCenterInfoList.addAll(queryBuilder.where().eq("messageStatus", 0).and().eq("classifyId", classifyId).query());
                result.resultObject = messageNotifyCenterInfoList.size();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"onQuerySingleMessageNotifyCenterStatusNum onSucceed count = "+(Integer) obj);
                notifyClients(IMessageNotifyCenterClient.class, "onQuerySingleMessageNotifyCenterStatusNum", (Integer) obj, null);

            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"onQuerySingleMessageNotifyCenterStatusNum onFail error = "+error);
                // On failure clients get 0 together with the error, so a 0 count alone does not
                // mean there are no unread messages.
                notifyClients(IMessageNotifyCenterClient.class, "onQuerySingleMessageNotifyCenterStatusNum", 0, error);

            }
        };
        sendCommand(cmd);
    }

    @Override
    public void queryAllMessageNotifyCenterStatusNum() {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"queryMessageNotifyCenterStatus start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
                QueryBuilder<MessageNotifyCenterInfo, Long> queryBuilder = dao.queryBuilder();
                // This counts unread rows over all classifies; rows deleted locally are already
                // marked read and so are not counted.
                messageNotifyCenterInfoList.addAll(queryBuilder.where().eq("messageStatus", 0).query());
                result.resultObject = messageNotifyCenterInfoList.size();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"queryMessageNotifyCenterStatus onSucceed count = "+(Integer) obj);
                notifyClients(IMessageNotifyCenterClient.class, "onQueryMessageNotifyCenterStatus", (Integer) obj, null);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"queryMessageNotifyCenterStatus onFail error = "+error);
                // On failure clients get 0 together with the error.
                notifyClients(IMessageNotifyCenterClient.class, "onQueryMessageNotifyCenterStatus", 0, error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void updateMessageNotifyCenterAllStatus() {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"updateMessageNotifyCenterAllStatus start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                UpdateBuilder<MessageNotifyCenterInfo, Long> updateBuilder = dao.updateBuilder();
                // With no where clause this marks every row in the table as read; the result is
                // the number of rows updated.
                updateBuilder.updateColumnValue("messageStatus", 1);
                result.resultObject = updateBuilder.update();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"updateMessageNotifyCenterAllStatus onSucceed  obj = "+(Integer) obj);
                notifyClients(IMessageNotifyCenterClient.class, "onUpdateMessageNotifyCenterAllStatus", (Integer) obj, null);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"updateMessageNotifyCenterAllStatus onFail error = "+error);
                notifyClients(IMessageNotifyCenterClient.class, "onUpdateMessageNotifyCenterAllStatus", 0, error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void updateMessageNotifyCenterStatusByMessageID(final long messageID) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"updateMessageNotifyCenterStatusByMessageID start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                UpdateBuilder<MessageNotifyCenterInfo, Long> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("messageStatus", 1);
                // The result is the number of rows updated, so 0 means no row had this messageId.
                updateBuilder.where().eq("messageId", messageID);
                result.resultObject = updateBuilder.update();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"updateMessageNotifyCenterStatusByMessageID onSucceed  obj = "+(Integer) obj);
                notifyClients(IMessageNotifyCenterClient.class, "onUpdateAllMessageNotifyCenterStatusByMessageId", messageID, (Integer) obj, null);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"updateMessageNotifyCenterStatusByMessageID onFail error = "+error);
                // On failure clients get the messageId, a count of 0 and the error.
                notifyClients(IMessageNotifyCenterClient.class, "onUpdateAllMessageNotifyCenterStatusByMessageId", messageID, 0, error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void updateMessageNotifyCenterStatusByClassifyId(final int classifyId) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"updateMessageNotifyCenterStatusByMessageID start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                UpdateBuilder<MessageNotifyCenterInfo, Long> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("messageStatus", 1);
                // Only this update gives clients no callback on success or failure; the log text
                // reuses the by-message tag.
                updateBuilder.where().eq("classifyId", classifyId);
                result.resultObject = updateBuilder.update();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"updateMessageNotifyCenterStatusByMessageID onSucceed  obj = "+(Integer) obj);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"updateMessageNotifyCenterStatusByMessageID onFail error = "+error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void queryMessageNotifyCenterClassifyAndThreeMessage(final List<ClassifyTemplateMessage> list,final int size) {
        // A null or empty template list sends no command, so no client callback fires at all.
        if (!FP.empty(list)) {
            DbCommand cmd = new DbCommand() {

                @Override
                public void execute() throws Exception {
                    MLog.info(TAG, "queryMessageNotifyCenterClassifyAndThreeMessage start");
                    final Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                    // All per-classify queries run as one batch task, so the whole list is built
                    // before clients are notified.
                    result.resultObject = dao.callBatchTasks(new Callable<List<MessageNotifyCenterClassifyAndMessageInfo>>() {
                        @Override
                        public List<MessageNotifyCenterClassifyAndMessageInfo> call() throws Exception {
                            List<MessageNotifyCenterClassifyAndMessageInfo> messageNotifyCenterClassifyAndMessageInfoList = new ArrayList<MessageNotifyCenterClassifyAndMessageInfo>();
                            for (ClassifyTemplateMessage centerClassifyInfo : list) {
                                long classifyId = centerClassifyInfo.classifyId;
                                MessageNotifyCenterClassifyAndMessageInfo messageNotifyCenterClassifyAndMessageInfo = new MessageNotifyCenterClassifyAndMessageInfo();
                                QueryBuilder<MessageNotifyCenterInfo, Long> queryBuilder = dao.queryBuilder();
                                // Only the newest size visible rows of each classify are loaded;
                                // messageId breaks ties between rows with the same messageTime so
                                // the preview order stays stable.
                                messageNotifyCenterClassifyAndMessageInfo.messageNotifyCenterInfo.addAll(queryBuilder.orderBy("messageTime", false).orderBy("messageId", false).limit((long) size).where().eq("classifyId", classifyId).and().eq("messageNativeDeleteStatus", 0).query());
                                // A classify with no visible message is left out of the result
                                // entirely, and its noReadNum is not recomputed.
                                if (messageNotifyCenterClassifyAndMessageInfo.messageNotifyCenterInfo != null && messageNotifyCenterClassifyAndMessageInfo.messageNotifyCenterInfo.size() > 0) {
                                    QueryBuilder<MessageNotifyCenterInfo, Long> queryBuilder1 = dao.queryBuilder();
                                    // The unread count has no messageNativeDeleteStatus filter.
                                    // Local deletes also set messageStatus to 1, though, so a
                                    // deleted row is no longer counted as unread.
                                    centerClassifyInfo.noReadNum = queryBuilder1.where().eq("classifyId", classifyId).and().eq("messageStatus", 0).query().size();
                                    messageNotifyCenterClassifyAndMessageInfo.classifyInfo = centerClassifyInfo;
                                    messageNotifyCenterClassifyAndMessageInfoList.add(messageNotifyCenterClassifyAndMessageInfo);
                                }
                            }
                            // Sorting is only needed when two or more classifies remain after the
                            // filter above.
                            if (messageNotifyCenterClassifyAndMessageInfoList.size() > 1) {
                                Collections.sort(messageNotifyCenterClassifyAndMessageInfoList, new Comparator() {
                                    @Override
                                    public int compare(Object lhs, Object rhs) {
                                        MessageNotifyCenterClassifyAndMessageInfo lhsObject = (MessageNotifyCenterClassifyAndMessageInfo) lhs;
                                        MessageNotifyCenterClassifyAndMessageInfo rhsObject = (MessageNotifyCenterClassifyAndMessageInfo) rhs;
                                        // Classifies are ordered by their newest message, latest
                                        // first. get(0) is safe because only entries with at least
                                        // one message were added, and the rows were loaded newest
                                        // first.
                                        return (lhsObject.messageNotifyCenterInfo.get(0).messageTime == rhsObject.messageNotifyCenterInfo.get(0).messageTime) ? 0 : (lhsObject.messageNotifyCenterInfo.get(0).messageTime > rhsObject.messageNotifyCenterInfo.get(0).messageTime) ? -1 : 1;
                                    }
                                });
                            }
                            return messageNotifyCenterClassifyAndMessageInfoList;
                        }
                    });
                }
                public void onSucceed(Object obj) {
                    List<MessageNotifyCenterClassifyAndMessageInfo> messageNotifyCenterClassifyAndMessageInfoList = (List<MessageNotifyCenterClassifyAndMessageInfo>) obj;
                    MLog.info(TAG, "onQueryMessageNotifyCenterClassifyAndThreeMessage onSucceed messageNotifyCenterInfoList.size = " + messageNotifyCenterClassifyAndMessageInfoList.size());
                    notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", messageNotifyCenterClassifyAndMessageInfoList, null);
                }

                @Override
                public void onFail(CoreError error) {
                    MLog.info(TAG, "onQueryMessageNotifyCenterClassifyAndThreeMessage onFail error = " + error);
                    notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    @Override
    public void deleteMessageNotifyCenterByClassifyId(final int classifyId) {
       // Deleting a classify only flags its rows; the actual row removal depends on each row's
       // server delete status.
       updateMessageNotifyCenterNativeDeleteStatusByClassifyId(classifyId);
    }

    @Override
    public void deleteMessageNotifyCenterByMessageId(final long messageId) {
        // Deleting a message only flags it; the row is removed only if the server has already
        // marked it deleted.
        updateMessageNotifyCenterNativeDeleteStatusByMessageId(messageId);
    }

    @Override
    public void updateMessageNotifyCenterSeverDeleteStatus(final List<Uint64> messageIdList) {
        // A null or empty id list sends no command and no callback.
        if (messageIdList != null && messageIdList.size() > 0) {
            DbCommand cmd = new DbCommand() {
                @Override
                public void execute() throws Exception {
                    MLog.info(TAG,"updateMessageNotifyCenterSeverDeleteStatus start messageIdList.size = "+messageIdList.size());
                    final Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                    // The per-id updates run as one batch task rather than one statement for all
                    // ids.
                    result.resultObject = dao.callBatchTasks(new Callable<Object>() {
                        public Object call() throws Exception {
                            List<Uint64> resultMessageIdList = new ArrayList<Uint64>();
                            for (Uint64 messageID : messageIdList) {
                                UpdateBuilder<MessageNotifyCenterInfo, Long> updateBuilder = dao.updateBuilder();
                                updateBuilder.updateColumnValue("messageSeverDeleteStatus", 1);
                                updateBuilder.where().eq("messageId", messageID.longValue());
                                int update = updateBuilder.update();
                                // Only ids that matched exactly one row are reported back; ids
                                // unknown to the local table are dropped silently.
                                if (update == 1) {
                                    resultMessageIdList.add(messageID);
                                }
                            }
                            return resultMessageIdList;
                        }
                    });
                }
                public void onSucceed(Object obj) {
                    List<Uint64> messageIdList = (List<Uint64>) obj;
                    MLog.info(TAG,"updateMessageNotifyCenterSeverDeleteStatus onSucceed messageIdList = "+messageIdList);
                    notifyClients(IMessageNotifyCenterDbClient.class, "onUpdateMessageNotifyCenterSeverDeleteStatus", messageIdList, null);
                }
                public void onFail(CoreError error) {
                    MLog.info(TAG,"updateMessageNotifyCenterSeverDeleteStatus onFail error = "+error);
                    notifyClients(IMessageNotifyCenterDbClient.class, "onUpdateMessageNotifyCenterSeverDeleteStatus", null, error);
                }
            };
            sendCommand(cmd);
        }
    }

    @Override
    public void updateMessageNotifyCenterNativeDeleteStatusByMessageId(final long messageId) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"updateMessageNotifyCenterNativeDeleteStatusByMessageId start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                UpdateBuilder<MessageNotifyCenterInfo, Long> updateBuilder = dao.updateBuilder();
                // Marking the row read together with deleted keeps it out of the unread counts,
                // which filter only on messageStatus.
                updateBuilder.updateColumnValue("messageNativeDeleteStatus", 1);
                updateBuilder.updateColumnValue("messageStatus", 1);
                updateBuilder.where().eq("messageId", messageId);
                result.resultObject = updateBuilder.update();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"updateMessageNotifyCenterNativeDeleteStatusByMessageId onSucceed messageId = "+messageId+" obj = "+(Integer) obj);
                // The delete is queued from onSucceed so it runs only after the flag update has
                // finished; if the update fails, only a log line is written and clients are not
                // notified.
                DbCommand cmd = new DbCommand() {
                    @Override
                    public void execute() throws Exception {
                        MLog.info(TAG,"deleteMessageNotifyCenterByMessageId start");
                        Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                        DeleteBuilder<MessageNotifyCenterInfo, Long> deleteBuilder = dao.deleteBuilder();
                        // The row is physically removed only once the server side has also marked
                        // it deleted; otherwise it stays, hidden by messageNativeDeleteStatus,
                        // until deleteMessageNotifyCenterByNativeDeleteMessage or the age purge
                        // removes it.
                        deleteBuilder.where().eq("messageId", messageId).and().eq("messageSeverDeleteStatus", 1);
                        result.resultObject = deleteBuilder.delete();
                    }
                    public void onSucceed(Object obj) {
                        MLog.info(TAG,"deleteMessageNotifyCenterByMessageId onSucceed messageId = "+messageId+" obj = "+(Integer) obj);
                        notifyClients(IMessageNotifyCenterClient.class, "onDeleteMessageNotifyCenterByMessageId", messageId, (Integer) obj, null);
                    }
                    public void onFail(CoreError error) {
                        MLog.info(TAG,"deleteMessageNotifyCenterByMessageId onFail error "+error+" messageId = "+messageId);
                        notifyClients(IMessageNotifyCenterClient.class, "onDeleteMessageNotifyCenterByMessageId", messageId, 0, error);
                    }
                };
                sendCommand(cmd);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"updateMessageNotifyCenterNativeDeleteStatusByMessageId onFail error = "+error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void updateMessageNotifyCenterNativeDeleteStatusByClassifyId(final long classifyId) {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"updateMessageNotifyCenterNativeDeleteStatus start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                UpdateBuilder<MessageNotifyCenterInfo, Long> updateBuilder = dao.updateBuilder();
                // This covers every row of the classify, including ones already hidden.
                updateBuilder.updateColumnValue("messageNativeDeleteStatus", 1);
                updateBuilder.updateColumnValue("messageStatus", 1);
                updateBuilder.where().eq("classifyId", classifyId);
                result.resultObject = updateBuilder.update();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"updateMessageNotifyCenterNativeDeleteStatus onSucceed classifyId = "+classifyId+" obj = "+(Integer) obj);
                 // Clients receive onDeleteMessageNotifyCenterByClassifyId only from this second
                 // command; a failed flag update ends with a log line and no callback.
                 DbCommand cmd = new DbCommand() {
                    @Override
                    public void execute() throws Exception {
                        MLog.info(TAG,"deleteMessageNotifyCenterByClassifyId start");
                        Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                        DeleteBuilder<MessageNotifyCenterInfo, Long> deleteBuilder = dao.deleteBuilder();
                        // Same two-step rule as for a single message: flag the whole classify as
                        // locally deleted and read, then remove only the rows the server has
                        // already deleted.
                        deleteBuilder.where().eq("classifyId", classifyId).and().eq("messageSeverDeleteStatus", 1);
                        result.resultObject = deleteBuilder.delete();
                    }

                    public void onSucceed(Object obj) {
                        MLog.info(TAG,"deleteMessageNotifyCenterByClassifyId onSucceed obj = "+(Integer) obj);
                        notifyClients(IMessageNotifyCenterClient.class, "onDeleteMessageNotifyCenterByClassifyId", classifyId, (Integer) obj, null);
                    }

                    public void onFail(CoreError error) {
                        MLog.info(TAG,"deleteMessageNotifyCenterByClassify onFail error = "+error);
                        notifyClients(IMessageNotifyCenterClient.class, "onDeleteMessageNotifyCenterByClassifyId", classifyId, 0, error);
                    }
                };
                sendCommand(cmd);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"updateMessageNotifyCenterNativeDeleteStatus onFail error = "+error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void queryMessageNotifyCenterSeverNotDeleteStatus() {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"queryMessageNotifyCenterSeverNotDeleteStatus start");
                List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
                List<Uint64> messageIdList = new ArrayList<Uint64>();
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                // At most the 50 newest rows not yet deleted on the server are returned per call;
                // locally deleted rows are included so the server can be told about them.
                messageNotifyCenterInfoList.addAll(dao.queryBuilder().orderBy("messageTime", false).limit(50L).where().eq("messageSeverDeleteStatus",0).query());
                for (MessageNotifyCenterInfo notifyCenterInfo : messageNotifyCenterInfoList) {
                    messageIdList.add(Uint64.toUInt(notifyCenterInfo.messageId));
                }
                result.resultObject = messageIdList;
            }
            public void onSucceed(Object obj) {
                List<Uint64> messageIdList = (List<Uint64>) obj;
                MLog.info(TAG,"queryMessageNotifyCenterSeverNotDeleteStatus onSucceed messageIdList = "+messageIdList);
                notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterSeverNotDeleteStatus", messageIdList, null);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"queryMessageNotifyCenterSeverNotDeleteStatus onFail error = "+error);
                notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterSeverNotDeleteStatus", null, error);
            }
        };
        sendCommand(cmd);
    }

    @Override
    public void deleteMessageNotifyCenterByNativeDeleteMessage() {
        DbCommand cmd = new DbCommand() {
            @Override
            public void execute() throws Exception {
                MLog.info(TAG,"deleteMessageNotifyCenterByNativeDeleteMessage start");
                Dao<MessageNotifyCenterInfo, Long> dao = getDao(MessageNotifyCenterInfo.class);
                DeleteBuilder<MessageNotifyCenterInfo, Long> deleteBuilder = dao.deleteBuilder();
                // Rows are removed only when both the local and the server delete flag are set; a
                // row flagged on one side only stays.
                deleteBuilder.where().eq("messageNativeDeleteStatus", 1).and().eq("messageSeverDeleteStatus", 1);
                result.resultObject = deleteBuilder.delete();
            }
            public void onSucceed(Object obj) {
                MLog.info(TAG,"deleteMessageNotifyCenterByNativeDeleteMessage onSucceed obj = "+(Integer) obj);
            }
            public void onFail(CoreError error) {
                MLog.info(TAG,"deleteMessageNotifyCenterByNativeDeleteMessage onFail error "+error);
            }
        };
        sendCommand(cmd);
    }
}
