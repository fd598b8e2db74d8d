/*
 * Persists MobileLiveMusicInfo rows through an ORMLite DAO. Each public method wraps its work in a
 * DbCommand: execute does the database work, and onSucceed or onFail logs the outcome and may
 * notify IMobileLiveMusicDbClient listeners. Commands go to sendCommand, so callers get results
 * only through those client callbacks, not through return values. Saves skip any entry whose
 * musicFilePath is not found locally. Lookups and deletes match on the musicID or musicFilePath
 * columns.
 */
package com.garvato.core.livemusic;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.mobilelive.IMobileLiveMusicDb;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.shenqu.ShenquUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 *  mobile live music db operate
 */
public class MobileLiveMusicDb extends AbstractBaseDb implements IMobileLiveMusicDb {

	private static final String TAG = "MobileLiveMusicDb";

	@Override
	public void saveMobileLiveMusicInfos(final List<MobileLiveMusicInfo> list) {
		if (list != null && list.size() > 0) {
			DbCommand cmd = new DbCommand() {

				@Override
				public void onSucceed(Object obj) {
					MLog.info(TAG, "saveMobileLiveMusicInfo number " + list.size() + " succeeded");
				}

				@Override
				public void onFail(CoreError errorInfo) {
					MLog.error(TAG, "saveMobileLiveMusicInfo number " + list.size() + " failed: " + errorInfo.message + errorInfo.throwable);
				}

				@Override
				public void execute() throws Exception {
					final Dao<MobileLiveMusicInfo, String> dao = getDao(MobileLiveMusicInfo.class);
					if (list.size() == 1) {
						MobileLiveMusicInfo info = list.get(0);
						if (ShenquUtils.isExistsFile(info.musicFilePath)) {  // 能够在本地中找到到才更新到数据库
							dao.createOrUpdate(info);
						}
					} else {
						// Entries whose file is missing are skipped one by one, so the batch can
						// save fewer rows than list.size() while the log still reports the full
						// count.
						dao.callBatchTasks(new Callable<Void>() {
							public Void call() throws Exception {
								MLog.info(TAG, "saveMobileLiveMusicInfo number " + list.size());
								for (MobileLiveMusicInfo info : list) {
									if (ShenquUtils.isExistsFile(info.musicFilePath)) {  // 能够在本地中找到到才更新到数据库
										dao.createOrUpdate(info);
									}
								}
								return null;
							}
						});
					}

				}
			};
			sendCommand(cmd);
		}

	}

	@Override
	public void saveMobileLiveMusicInfo(final MobileLiveMusicInfo mobileLiveMusicInfo) {
		
		if(mobileLiveMusicInfo!=null){
			
			DbCommand cmd = new DbCommand() {
				
				@Override
				public void onSucceed(Object obj) {
					Dao.CreateOrUpdateStatus createOrUpdateStatus = (Dao.CreateOrUpdateStatus)obj;
					// The status is null when the file was missing and execute skipped the upsert,
					// so nothing is logged or notified.
					if (createOrUpdateStatus == null) {
						return;
					}
					MLog.info(TAG, "saveMobileLiveMusicInfo succeeded isCreated:" + createOrUpdateStatus.isCreated());

					if(createOrUpdateStatus.isCreated()){
						
						notifyClients(IMobileLiveMusicDbClient.class,
								"onSaveMusicinfoSuccess",mobileLiveMusicInfo);
					}					
				}
				
				@Override
				public void onFail(CoreError errorInfo) {
					MLog.error(TAG, "saveMobileLiveMusicInfo number failed: " + errorInfo.message + errorInfo.throwable);					
				}
				
				@Override
				public void execute() throws Exception {
					Dao<MobileLiveMusicInfo, String> dao = getDao(MobileLiveMusicInfo.class);
					if (ShenquUtils.isExistsFile(mobileLiveMusicInfo.musicFilePath)) {  // 能够在本地中找到到才更新到数据库
						result.resultObject = dao.createOrUpdate(mobileLiveMusicInfo);
					}
				}
				
			};			
			sendCommand(cmd);
		}
	}

	@Override
	public void queryMobileLiveMusicInfo(final String id) {

		if(id!=null){
			
			DbCommand cmd = new DbCommand() {
				
				@Override
				public void onSucceed(Object obj) {

					MobileLiveMusicInfo info = (MobileLiveMusicInfo)obj;
					MLog.info(TAG, "onQueryMusicInfo id " + id + " succeeded ");
					notifyClients(IMobileLiveMusicDbClient.class, "onQueryMusicInfo",id, info);
				}
				
				@Override
				public void onFail(CoreError errorInfo) {
					MLog.error(TAG, "onQueryMusicInfo id " + id + " failed: " + errorInfo.message, errorInfo.throwable);
				}
				
				@Override
				public void execute() throws Exception {
					final Dao<MobileLiveMusicInfo, String> musicInfoDao = getDao(MobileLiveMusicInfo.class);
					MLog.info(TAG, "queryMobileLiveMusicInfo musicId " + id);
					List<MobileLiveMusicInfo> list = musicInfoDao.queryBuilder().where().eq("musicID", id).query();
					if(list!=null&&list.size()>0){
						result.resultObject=list.get(0);
					}
				}
			};
			
			sendCommand(cmd);
		}		
	}
	
	@Override
	//查询数据库中所有的歌曲
	public void queryMobileLiveMusicInfos() {
		// Clients get onQueryMusicInfos on both paths: the full table on success, or a fresh empty
		// list on failure. An empty table leaves result.resultObject unset instead of setting an
		// empty list.
		DbCommand cmd = new DbCommand() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(Object obj) {

				List<MobileLiveMusicInfo> list = (List<MobileLiveMusicInfo>)obj;
				MLog.info(TAG, "onQueryMusicInfos  succeeded ");
				notifyClients(IMobileLiveMusicDbClient.class, "onQueryMusicInfos", list);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFail(CoreError errorInfo) {
				MLog.error(TAG, "onQueryMusicInfos failed: " + errorInfo.message, errorInfo.throwable);
				notifyClients(IMobileLiveMusicDbClient.class, "onQueryMusicInfos", new ArrayList<MobileLiveMusicInfo>());
			}

			@Override
			public void execute() throws Exception {
				final Dao<MobileLiveMusicInfo, String> musicInfoDao = getDao(MobileLiveMusicInfo.class);
				MLog.info(TAG, "queryMobileLiveMusicInfos");

				List<MobileLiveMusicInfo> list = musicInfoDao.queryBuilder().query();

				if(list!=null&&list.size()>0){
					result.resultObject=list;

				}
			}
		};

		sendCommand(cmd);

	}

	@Override
	public void deleteMobileLiveMusicInfo(final String musicInfoId) {

		// The DAO is fetched when this method is called, before the command is sent, unlike the
		// save and query methods, which fetch it inside execute.
		final Dao<MobileLiveMusicInfo, String> musicInfoDao = getDao(MobileLiveMusicInfo.class);

		DbCommand cmd = new DbCommand() {

			@Override
			public void onSucceed(Object obj) {

				MLog.info(TAG, "deleteMobileLiveMusicInfo  succeeded ");
				notifyClients(IMobileLiveMusicDbClient.class, "onDeleteMusicInfoSuccess",musicInfoId);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFail(CoreError errorInfo) {
				MLog.error(TAG, "deleteMobileLiveMusicInfo failed: " + errorInfo.message, errorInfo.throwable);
			}

			@Override
			public void execute() throws Exception {

				DeleteBuilder<MobileLiveMusicInfo, String> deleteBuilder = musicInfoDao.deleteBuilder();
				MLog.info(TAG, "deleteMobileLiveMusicInfo musicInfoId:" + musicInfoId );
				// result.resultObject holds the row count returned by delete(). onSucceed still
				// reports onDeleteMusicInfoSuccess with the id whatever that count is, so zero
				// matches also count as success.
				deleteBuilder.where().eq("musicID", musicInfoId);
				result.resultObject = deleteBuilder.delete();
			}
		};

		sendCommand(cmd);
	}

	@Override
	public void deleteMobileLiveMusicInfoByPath(final String musicPath) {
		final Dao<MobileLiveMusicInfo, String> musicInfoDao = getDao(MobileLiveMusicInfo.class);
		DbCommand cmd = new DbCommand() {
			@Override
			public void onSucceed(Object obj) {
				MLog.info(TAG, "deleteMobileLiveMusicInfoByPath  succeeded ");
				notifyClients(IMobileLiveMusicDbClient.class, "onDeleteMusicInfoByMusicPathSuccess",
						musicPath);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFail(CoreError errorInfo) {
				MLog.error(TAG, "deleteMobileLiveMusicInfoByPath failed: " + errorInfo.message, errorInfo.throwable);
			}

			@Override
			public void execute() throws Exception {

				DeleteBuilder<MobileLiveMusicInfo, String> deleteBuilder = musicInfoDao.deleteBuilder();
				MLog.info(TAG, "deleteMobileLiveMusicInfoByPath musicPath:" + musicPath);
				// Matches on musicFilePath instead of musicID, so every row stored for that file
				// is removed. Success is reported even when no row matched.
				deleteBuilder.where().eq("musicFilePath", musicPath);
				result.resultObject = deleteBuilder.delete();
			}
		};

		sendCommand(cmd);
	}
}
