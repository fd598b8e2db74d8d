/*
 * Holds one application-wide set of feature models and manages their lifetime. init sets up the
 * database, schedules a delayed purge of expired cache rows, then creates and initialises each
 * model whose field is still null. uninit shuts the database down, then uninitialises each model
 * and clears its field. Each getter creates and initialises its model on first use, so callers get
 * a working model before init or after uninit. init locks on the instance, while the getters lock
 * on each model's class object, so the two paths do not share a lock.
 */
package com.duowan.lolbox.model;

import android.os.Handler;

import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBManager;

// 应用级别的Model
public class AppModel extends BaseModel {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AppModel instance = new AppModel();
    private MomentModel mMomentModel = null;
    private FollowModel followModel = null;
    private ConversationModel conversationModel;
    private FriendModel friendModel;
    private GamePlayerModel gamePlayerModel;
    private ComModel comModel = null;
    private YbStoreGiftModel ybStoreGiftModel = null;

    private AppModel() {

    }

    public static AppModel getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    @Override
    synchronized public void init() {
        // Runs first so the database is initialised before any model's init below is called.
        DBManager.getInstance().init(LolBoxApplication.getInstance());
        // 清理过期数据
        clearExpireDBCache();
        // 初始化好友Model
        if (friendModel == null) {
            // Each block only builds a model when its field is null, so calling init a second time
            // keeps the existing models and their state.
            friendModel = new FriendModel();
            friendModel.init();
        }
        // 初始化游戏角色modele
        if (gamePlayerModel == null) {
            gamePlayerModel = new GamePlayerModel();
            gamePlayerModel.init();
        }
        // 初始化消息对话Model
        if (conversationModel == null) {
            conversationModel = new ConversationModel();
            conversationModel.init();
        }
        if (mMomentModel == null) {
            mMomentModel = new MomentModel();
            mMomentModel.init();
        }
        // 初始化状态（关注功能）
        if (followModel == null) {
            followModel = new FollowModel();
            followModel.init();
        }

        // 初始化通用comModel
        if (comModel == null) {
        	comModel = new ComModel();
        	comModel.init();
    	}

        if (ybStoreGiftModel == null) {
            ybStoreGiftModel = new YbStoreGiftModel();
            ybStoreGiftModel.init();
        }
    }

    /**
     * 清理
     */
    @Override
    public void uninit() {
        // The database is shut down before the models, the reverse of init's order. Each field is
        // then nulled, so the next init or getter builds a fresh model.
        DBManager.getInstance().uninit();
        // 清理好友Model
        if (friendModel != null) {
            friendModel.uninit();
            friendModel = null;
        }
        // 清理聊天对话Model
        if (conversationModel != null) {
            conversationModel.uninit();
            conversationModel = null;
        }
        // 清理游戏角色modele
        if (gamePlayerModel != null) {
            gamePlayerModel.uninit();
            gamePlayerModel = null;
        }
        // 清理状态
        if( mMomentModel != null ) {
            mMomentModel.uninit();
            mMomentModel = null;
        }
        // 清理状态（关注功能）
        if (followModel != null) {
            followModel.uninit();
            followModel = null;
        }

        // 清理通用comModel
        if (comModel != null) {
        	comModel.uninit();
        	comModel = null;
    	}

        if (ybStoreGiftModel != null) {
            ybStoreGiftModel.uninit();
            ybStoreGiftModel = null;
        }
    }

    public FollowModel getFollowModel() {
        // Double-checked: the unlocked test skips locking once the model exists. The second test
        // inside the lock stops two threads that both saw null from each creating and initialising
        // a model. Every getter below uses the same pattern.
        if (followModel == null) {
            synchronized (FollowModel.class) {
                if (followModel == null) {
                    followModel = new FollowModel();
                    followModel.init();
                }
            }
        }
        return followModel;
    }

    public FriendModel getFriendModel() {
        if (friendModel == null) {
            synchronized (FriendModel.class) {
                if (friendModel == null) {
                    friendModel = new FriendModel();
                    friendModel.init();
                }
            }
        }
        return friendModel;
    }

    public ConversationModel getConversationModel() {
        if (conversationModel == null) {
            synchronized (ConversationModel.class) {
                if (conversationModel == null) {
                    conversationModel = new ConversationModel();
                    conversationModel.init();
                }
            }
        }
        return conversationModel;
    }

    public MomentModel getMomentModel() {
        if (mMomentModel == null) {
            synchronized (MomentModel.class) {
                if (mMomentModel == null) {
                    mMomentModel = new MomentModel();
                    mMomentModel.init();
                }
            }
        }
        return mMomentModel;
    }


    public GamePlayerModel getGamePlayerModel(){
        if(gamePlayerModel == null){
            synchronized (GamePlayerModel.class){
                if(gamePlayerModel == null){
                    gamePlayerModel = new GamePlayerModel();
                    gamePlayerModel.init();
                }
            }
        }
        return gamePlayerModel;
    }

    public ComModel getComModel() {
        if (comModel == null) {
            synchronized (ComModel.class) {
                if (comModel == null) {
                	comModel = new ComModel();
                	comModel.init();
                }
            }
        }
        return comModel;
    }

    public YbStoreGiftModel getYbStoreGiftModel() {
        if (ybStoreGiftModel == null) {
            synchronized (YbStoreGiftModel.class) {
                if (ybStoreGiftModel == null) {
                    ybStoreGiftModel = new YbStoreGiftModel();
                    ybStoreGiftModel.init();
                }
            }
        }
        return ybStoreGiftModel;
    }

    private void clearExpireDBCache() {
        // The purge is posted to run 1000 ms later on the executor's handler rather than inside
        // init. If no handler is available, the purge is skipped for this init.
        Handler aysncHanlder = TaskExecutor.proxyHandler();
        if (aysncHanlder != null) {
            aysncHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DBCache.clearAllExpire();
                }
            }, 1000);
        }
    }

}
