/*
 * Schedules one request kind, keeping pending tasks in one queue per priority and feeding them to
 * a small thread pool. schedule() checks executing and queued tasks for duplicates, then
 * tryExecuteNextTask takes tasks by weighted random priority while the pool's work queue is empty.
 * Finished tasks come back through YyHttpServiceImplHandler on the shared looper, which removes
 * them from the executing list, retries or publishes the result, and pulls again. onStart must run
 * before any request, because it builds every collection.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.CancelRequestBase;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleRequestBase;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.YyHttpRequestPriority;
import com.duowan.mobile.utils.IMLog;
import com.melvirex.duowan.mobile.utils.NetworkMonitor;
import com.melvirex.duowan.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class YyHttpServiceImpl implements NetworkMonitor.OnNetworkChange{

	static private final String TAG = "YyHttpServiceImpl";

	private Looper mLooper = null;
	private Class<?> mScheduleType = null;
	private Class<?> mCancelType = null;

	private BlockingQueue<Runnable> mWorkQueue = null;
	private YyHttpServiceExecutor mTaskExecutor = null;
	private HashMap<YyHttpRequestPriority, YyTaskQueue> mPriorityTaskQueueMap = null;
	private ArrayList<YyHttpTaskBase> mExecutingTaskList = null;
	private ArrayList<YyTaskQueue> mHitArrayList = null;
	private Random mRand = null;
	private YyHttpServiceImplHandler mHttpServiceHandler = null;
	
	/**
	 * The Context argument is not stored or used.
	 */
	public YyHttpServiceImpl(Looper looper, Context context, Class<?> scheduleType, Class<?> cancelType){
		
		mLooper = looper;
		mScheduleType = scheduleType;
		mCancelType = cancelType;
		
	}
	
	public void onStart() {
		
		IMLog.verbose(TAG, "onStart");

		makeSureInit();
	}

	public void onStop() {
		
		IMLog.verbose(TAG, "onStop");

		// shutdown lets running tasks finish. Clearing the map discards queued tasks, and later
		// submissions are refused by tryExecuteNextTask.
		mTaskExecutor.shutdown();
		mPriorityTaskQueueMap.clear();
	}

	private void makeSureInit() {

		// ThreadPoolExecutor only grows past 3 threads when this 8-slot queue is full, but
		// tryExecuteNextTask stops submitting as soon as a task is waiting here. Usually up to
		// three tasks therefore run while at most one waits.
		mWorkQueue = new LinkedBlockingQueue<Runnable>(8);
		mTaskExecutor = new YyHttpServiceExecutor(3, 6, 30, TimeUnit.SECONDS, mWorkQueue);
		mPriorityTaskQueueMap = new HashMap<YyHttpRequestPriority, YyTaskQueue>();
		mExecutingTaskList = new ArrayList<YyHttpTaskBase>();
		mHitArrayList = new ArrayList<YyTaskQueue>();
		mRand = new Random();
		mHttpServiceHandler = new YyHttpServiceImplHandler();
		mTaskExecutor.setServiceHandler(mHttpServiceHandler);
	}
	
	public void onHandleRequest(Object param) {

		// Routing needs an exact class match, so a subclass of the schedule or cancel type is
		// ignored.
		if (param.getClass().equals(mScheduleType))
			schedule((ScheduleRequestBase) param);

		if (param.getClass().equals(mCancelType))
			cancel((CancelRequestBase) param);
	}

	private void schedule(ScheduleRequestBase params) {
		IMLog.info(TAG, "%s.schedule", this);
		IMLog.info(TAG, "mUrl: %s", params.mUrl);
		IMLog.debug(TAG, "mPriority: %s", params.mPriority);
		IMLog.debug(TAG, "mRetryCount: %d", params.mRetryCount);
		IMLog.debug(TAG, "mContextObject: %s", params.mContextObject);

		// Priority queues are created lazily, the first time a request of that priority arrives.
		YyTaskQueue queue = mPriorityTaskQueueMap.get(params.mPriority);

		if (queue == null) {
			queue = new YyTaskQueue(params.mPriority);
			mPriorityTaskQueueMap.put(params.mPriority, queue);
		}

		// A running task with the same url and context causes the request to be ignored. A queued
		// task with the same url is reused regardless of context: it is taken out, bound to the
		// new request's priority queue and given the new retry count and params.
		YyHttpTaskBase task = getExecutingTask(params.mUrl, params.mContextObject);

		if (task == null) {

			task = getEnqueueTask(params.mUrl);

			if (task == null)
				task = YyHttpTaskBase.newHttpTask(params);
			else
				task.dequeue();

			task.bindQueue(queue);
			task.enqueue();
			task.setRetryCount(params.mRetryCount);
			task.setUrlString(params.mUrl);
			task.setParams(params);

		} else {
			IMLog.verbose(this, "task is executing, ignore this request. %s", params.mUrl);
		}

		// The pull runs even when the request was ignored, so a free pool slot still picks up
		// queued work.
		tryExecuteNextTask();

		IMLog.verbose(TAG, "download Exit:");
	}

	private void cancel(CancelRequestBase params) {
		// Only queued tasks can be cancelled; a task already handed to the pool keeps running.
		YyHttpTaskBase task = getEnqueueTask(params.mUrl);

		if (task != null) {
			task.dequeue();
			task.unbindQueue();

		}
	}

	private YyHttpTaskBase getEnqueueTask(String url) {
		// The first url match wins, searching the queues in HashMap order.
		for (YyTaskQueue queue : mPriorityTaskQueueMap.values()) {
			for (int i = 0; i < queue.getTaskList().size(); i++) {
				YyHttpTaskBase curTask = queue.getTaskList().get(i);

				if (curTask.getUrlString().equals(url)) {
					return curTask;
				}
			}
		}

		return null;
	}

	public boolean isExecuting(String url) {
		return getExecutingTask(url, null) != null;
	}
	
	public boolean isExecuting(String url, Object contextObj) {
		return getExecutingTask(url, contextObj) != null;
	}

	private YyHttpTaskBase getExecutingTask(String url, Object contextObj) {
		YyHttpTaskBase task = null;

		for (int i = 0; i < mExecutingTaskList.size(); i++) {
			YyHttpTaskBase curTask = mExecutingTaskList.get(i);
			String tmpUrl = curTask.getUrlString();

			if (StringUtils.isNullOrEmpty(tmpUrl)) {
				IMLog.error(this, "Null url in http request.");
			} else {
				// With a null contextObj, any running task with that url matches. Otherwise the
				// task's result context must also equals() contextObj.
				if (contextObj == null ? StringUtils.equal(tmpUrl, url)
						: contextObj.equals(curTask.getResult().mContextObject) && StringUtils.equal(tmpUrl, url)) {
					task = curTask;
					break;
				}
			}
		}

		return task;
	}

	private void tryExecuteNextTask() {

		IMLog.verbose(TAG, "tryExecuteNextTask Enter:");
		IMLog.debug(TAG, "mWorkQueue size: %d", mWorkQueue.size());

		// An empty work queue means the last submission started on a thread instead of waiting, so
		// there may be room for another.
		while (mWorkQueue.size() == 0) {

			YyHttpTaskBase task = takeTask();

			if (task == null) {
				IMLog.debug(TAG, "no task valid, break!");
				break;
			}

			IMLog.debug(TAG, "sumit task: %s", task);

			// After shutdown, the task taken above has already been dequeued, so it is dropped
			// after the log line.
			if (!mTaskExecutor.isShutdown()) {
				mTaskExecutor.submit(task, task);
				IMLog.verbose(TAG, "mExecutingTaskList add:");
				mExecutingTaskList.add(task);
			} else {
				IMLog.error(TAG, "add task to mTaskExecutor" + task.toString());
			}
		}

		IMLog.verbose(TAG, "tryExecuteNextTask Exit:");
	}

	private YyHttpTaskBase takeTask() {

		IMLog.verbose(TAG, "takeTask Enter:");

		YyHttpTaskBase task = null;
		int totalWeight = 0;
		mHitArrayList.clear();

		// each non-empty queue gets as many slots as its priority weight
		for (YyTaskQueue queue : mPriorityTaskQueueMap.values()) {
			if (queue.getTaskList().size() > 0) {
				totalWeight += queue.getPriority().getIntValue();

				for (int i = 0; i < queue.getPriority().getIntValue(); ++i) {
					mHitArrayList.add(queue);
				}
			}
		}

		if (totalWeight > 0) {
			int result = mRand.nextInt(totalWeight);
			YyTaskQueue effectQueue = mHitArrayList.get(result);
			// The head of the chosen queue is taken, so tasks within one priority run in queue
			// order.
			task = effectQueue.getTaskList().get(0);
			task.dequeue();

			IMLog.debug(TAG, "take away task: %s  from queue %s", task, effectQueue.getPriority());
			IMLog.verbose(TAG, "takeTask Exit0:");
		} else {
			IMLog.verbose(TAG, "takeTask Exit1:");
		}

		// The list is only scratch space for one pick and is emptied again, so it holds no queue
		// references between calls.
		mHitArrayList.clear();

		return task;
	}

	public class YyHttpServiceImplHandler extends Handler {
		static private final String TAG = "YyHttpServiceHandler";
		
		public YyHttpServiceImplHandler(){
			super(mLooper);
		}
		
		public void handleMessage(Message msg) {
			
			IMLog.verbose(TAG, "handleMessage Enter:");
			
			// Removing the task first means that later duplicate checks no longer see it as
			// running.
			YyHttpTaskBase task = (YyHttpTaskBase)msg.obj;
			IMLog.verbose(TAG, "mExecutingTaskList remove:");
			mExecutingTaskList.remove(task);
			
			if(task.getResult().mResult == Result.Success){
				doHandleMessageSuccess(task);
			}else{
				doHandleMessageFail(task);
			}
			
			IMLog.verbose(TAG, "handleMessage Exit:");
		}
		
		private void doHandleMessageSuccess(YyHttpTaskBase task) {
			
			HttpResultBase result = task.getResult();
			
			YyHttpServiceNotifier.notifyResult(result);
			
			// Each completion frees a pool slot, so more queued work is pulled.
			tryExecuteNextTask();
		}
		
		private void doHandleMessageFail(YyHttpTaskBase task) {
			
			// With retries left, the task's retry() takes over and no result is published.
			// Otherwise the failure result is sent to receivers.
			if (task.getRetryCount() > 0) {
				IMLog.debug(TAG, "retry task %s", task);

				task.retry();
			} else {
				IMLog.debug(TAG, "discard task %s", task);

				HttpResultBase result = task.getResult();
				
				YyHttpServiceNotifier.notifyResult(result);
			}

			tryExecuteNextTask();
		}
	}

	@Override
	public void onDisconnected(int state) {
		
	}

	@Override
	public void onConnected(int state) {
		// When the network comes back, queued tasks that were waiting get submitted.
		tryExecuteNextTask();
	}

	@Override
	public void onConnecting(int state) {
		
	}
	
}
