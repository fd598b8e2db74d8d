/*
 * Runs group operations as background tasks. Each public method submits a Callable through
 * TaskExecutor.runInPoolThread and returns its Future. Inside the task it calls the shared
 * GroupModel, or, for the two info readers, the boxGroupInfoDao from ImDBManager. It then passes
 * the result to the caller's callback through TaskExecutor.callbackInUI before returning it as the
 * Future's value. The model reports status as Integer codes, and the methods differ in which codes
 * count as success. init must run before any method that uses groupModel.
 */
package com.duowan.imbox;

import MDW.EGroupType;

import android.app.Application;
import android.util.Pair;

import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.BoxGroupMemberInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.message.NotifyMessage;
import com.duowan.imbox.model.GroupModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class GroupClient  {



    /**
     * Used by every task except getGroupInfos and getGroupInfo. It stays null until init runs, so
     * a task that reaches it earlier throws a NullPointerException inside the pool task.
     */
    private static GroupModel groupModel ;

    /**
     * Only fetches the GroupModel from ModelManager; the Application argument is not used.
     */
    public static void init(Application context) {
        groupModel = ModelManager.getInstance().get(GroupModel.class);
    }

    /**
     * 创建群组并添加一些成员
     * @param yyuids 要添加好友的yyuid
     *@param callback 回调结果
     */
    public static Future<Boolean>  createGroup(final String groupName , final  List<Long> yyuids , final ImClient.ImCallback2<Integer , BoxGroupInfo> callback  ) {
        // The callback receives the raw status code and group info, while the Future yields only
        // the derived success flag.
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {

                boolean res = true;

                Pair<Integer, BoxGroupInfo> tmp = groupModel.createGroup(groupName, yyuids);

                // Success means a non-null code of 0 or 1 plus a non-null group. Any other outcome
                // skips the join notice, but the callback still runs with the raw pair.
                if(tmp.first == null
                        || (tmp.first != 0 && tmp.first != 1)
                        || tmp.second == null){
                    res = false;
                }
                //发送一条有人加入通知
                if(res){
                    // Builds the notice from the nicknames of invited users found in the returned
                    // member list, in yyuids order; a yyuid that is null or absent from the
                    // members adds no name.
                    StringBuilder sb = new StringBuilder("你邀请");
                    for(int i=0 ; i< yyuids.size();i++){
                        Long yyuid = yyuids.get(i);
                        boolean flag  = false ;
                        for(BoxGroupMemberInfo j : tmp.second.memberInfo){
                            if(yyuid != null && yyuid.equals(j.getYyuid())){
                                sb.append(j.getNickname());
                                flag = true ;
                                break ;
                            }
                        }
                        // A separator follows a found nickname unless its yyuid is the last in the
                        // list. For example, yyuids A, B, C where only A and C appear in
                        // memberInfo as "a" and "c" gives 你邀请a、c加入了群聊.
                        if(flag && i != yyuids .size() - 1 ){
                            sb.append("、");
                        }
                    }
                    sb.append("加入了群聊");
                    NotifyMessage nm = MessageFactory.createNotify(sb.toString());
                    // The notice is handed to ImClient.simulateSendGroupMessage for the new group
                    // before the callback is scheduled.
                    ImClient.simulateSendGroupMessage(tmp.second.getGroupId() , nm );
                }


                TaskExecutor.callbackInUI(callback , tmp.first , tmp.second);
                return res ;
            }
        });
    }

    /**
     * 加入某个群
     * @param groupId 群id
     *@param callback 回调结果
     */
    public static Future<Boolean>  joinGroup(final long groupId , final String introdution  , final ImClient.ImCallback2<Integer , BoxGroupInfo>  callback  ) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
               Pair<Integer , BoxGroupInfo> tmp = groupModel .joinGroup(groupId , introdution);
                // Same success rule as createGroup: code 0 or 1 with non-null group info. The
                // callback still gets the raw pair either way.
                boolean flag = tmp.first != null
                        && (tmp.first == 0 || tmp.first == 1)
                        && tmp.second != null;
                TaskExecutor.callbackInUI(callback , tmp.first , tmp.second);

                return flag ;
            }
        });

    }


    /**
     * 某个群添加一些新成员
     * @param groupId 所在群groupId
     * @param yyuids 要添加好友的yyuid
     *@param callback 回调结果
     */
    public static Future<Integer> inviteJoinGroup(final long groupId , final List<Long> yyuids ,final  ImClient.ImCallback<Integer>  callback  ) {
        return TaskExecutor.runInPoolThread(new Callable<Integer>() {
            @Override
            public Integer call() {
             // The model's Integer goes uninterpreted to both callback and Future, so callers
             // decide what each code means.
             Integer res = groupModel .inviteJoinGroup(groupId, yyuids);
                TaskExecutor.callbackInUI(callback , res);
                return res ;
            }
        });
    }


    /**
     * 删除某个群组成员
     * @param groupId 所在群groupId
     * @param delYyuids 删除的群成员yyuid
     *@param callback 回调结果
     */
    public static Future<Integer>  delGroupMember(final long groupId , final List<Long> delYyuids , final  ImClient.ImCallback<Integer>  callback  ) {
        return TaskExecutor.runInPoolThread(new Callable<Integer>() {
            @Override
            public Integer call() {
           // Returns the model's raw code unchanged, as inviteJoinGroup does.
           Integer res = groupModel .delGroupMember(groupId , delYyuids);
                TaskExecutor.callbackInUI(callback , res);
                return res ;
            }
        });
    }

    /**
     * 退出某个群组
     * @param groupId 群Id
     *@param callback 回调结果
     */
    public static Future<Boolean>  quitGroup(final long groupId  , final  ImClient.ImCallback<Boolean>  callback  ) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Integer tmp = groupModel .quitGroup(groupId);
                // Quitting accepts code 0 or 1 as success, like create and join; a null code
                // counts as failure.
                boolean z = tmp  != null
                        && (tmp == 0 || tmp == 1) ;
                TaskExecutor.callbackInUI(callback , z);
                return z ;

            }
        });
    }

    /**
     * 修改群名称
     * @param groupId 群Id
     * @param groupName 最新的群名称
     *@param callback 回调结果
     */
    public static Future<Boolean>  setGroupName(final long groupId  ,final String groupName , final  ImClient.ImCallback<Boolean>  callback  ) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
              Integer tmp = groupModel .setGroupName(groupId , groupName);
                // Renaming treats only code 0 as success, so a 1 that quitGroup would accept is a
                // failure here.
                boolean z =   tmp != null && tmp == 0  ;
                TaskExecutor.callbackInUI(callback , z);
                return z ;
            }
        });

    }


    /**
     * 更新群组头像
     * @param groupId 群Id
     * @param groupIcon 群头像的地址
     *@param callback 回调结果
     */
    public static Future<Boolean>  setGroupIcon(final long groupId  ,  final String groupIcon  , final ImClient.ImCallback<Boolean>  callback  ) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
            Integer tmp = groupModel .setGroupIcon(groupId , groupIcon);
                // Same rule as setGroupName: only 0 succeeds and null fails.
                boolean flag =  tmp != null && tmp == 0 ;
                TaskExecutor.callbackInUI(callback , flag);
                return  flag  ;
            }
        });

    }

    /**
     * 设置群消息提醒
     * @param groupId 群Id
     * @param IM_NOTIFICATION 是否开启消息提醒
     *@param callback 回调结果
     */
    public static Future<Boolean> setNotifictation(final long groupId  , final boolean IM_NOTIFICATION  , final ImClient.ImCallback<Boolean>  callback   ) {
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This setter uses a different convention: the model's result must equal 1 to
                // count as success.
                boolean z = groupModel .setNotifictation(groupId , IM_NOTIFICATION) == 1;
                TaskExecutor.callbackInUI(callback , z);
                return z ;
            }
        });

    }

    /**
     * 是否打开消息提醒开关
     * @param groupId 群Id
     * @param callback 回调结果
     */
    public static Future<Boolean>  isNotification(final long groupId  , final  ImClient.ImCallback<Boolean>  callback  ){
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
              // The model's flag is forwarded as is to both the callback and the Future.
              boolean res = groupModel .isNotification(groupId);
                TaskExecutor.callbackInUI(callback , res);
                return res ;
            }
        });

    }


    /**
     * 设置是否显示群成员的名字
     * @param groupId 群Id
     * @param IM_SHOWMEMBERNAME 是否需要显示 true : 显示群成员的名字 false : 不显示成员的名字
     * @param callback 回调值
     */
    public static Future<Boolean>  setShowMemberName(final long groupId  ,final   boolean IM_SHOWMEMBERNAME , final  ImClient.ImCallback<Boolean>  callback  ){
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
              // Like setNotifictation, success means the model returned 1.
              boolean z = groupModel .setShowMemberName(groupId , IM_SHOWMEMBERNAME) == 1;
                TaskExecutor.callbackInUI(callback , z);
                return z ;
            }
        });

    }


    /**
     * 是否显示群成员的名字
     * @param groupId 群Id
     * @param callback 回调结果
     */
    public static Future<Boolean>  isShowMemberName(final long groupId  , final ImClient.ImCallback<Boolean>  callback  ){
        return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean res = groupModel .isShowMemberName(groupId) ;
                TaskExecutor.callbackInUI(callback , res);
                return res ;
            }
        });

    }



    /**
     * 获取群组信息，不需要发送网络请求的
     * @param type 群类型
     * @param callback 回调结果
     */
    public static Future<List<BoxGroupInfo>> getGroupInfos(final EGroupType type , final ImClient.ImCallback<List<BoxGroupInfo>> callback   ) {
        return TaskExecutor.runInPoolThread(new Callable<List<BoxGroupInfo>>() {
            @Override
            public List<BoxGroupInfo> call() {
                // Reads through the group info DAO instead of groupModel, so this method and
                // getGroupInfo do not depend on init. The list for the given type goes unchanged
                // to callback and Future.
                List<BoxGroupInfo> groupInfos =  ImDBManager .getInstance() . boxGroupInfoDao().load(type);
                TaskExecutor.callbackInUI(callback , groupInfos);
                return groupInfos  ;
            }
        });

    }

    /**
     * 获取群信息 , 不需要联网
     * @param groupId 群Id
     * @param callback 回调结果
     */
    public static Future<BoxGroupInfo> getGroupInfo(final long groupId  , final ImClient.ImCallback<BoxGroupInfo>  callback){
        return TaskExecutor.runInPoolThread(new Callable<BoxGroupInfo>() {
            @Override
            public BoxGroupInfo call() {
              // Whatever loadUnique returns for this id is passed unchanged to both the callback
              // and the Future.
              BoxGroupInfo boxGroupInfo =  ImDBManager .getInstance() .boxGroupInfoDao().loadUnique(groupId) ;
                TaskExecutor.callbackInUI(callback , boxGroupInfo);
                return boxGroupInfo ;
            }
        });
    }


}
