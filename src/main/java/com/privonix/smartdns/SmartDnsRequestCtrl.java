/*
 * Schedules SmartDnsRequest lookups and dispatches them onto the SmartDnsImpl thread pool.
 * sendRequest submits HTTP DNS queries at once, while sendWithSchedule and scheduleGetApiTask park
 * delayed tasks in mHost2TaskList, keyed by host and then by server, or by TMTASK_KEY for a
 * resolver task. After start, a 500 ms timer moves due tasks out of that map and submits them. A
 * five-minute timer drops old entries from mRid2GetApiStatus, the per-request-id flags through
 * which isSwitchFinished lets only one resolver fallback run. Both maps are guarded by
 * synchronizing on the map itself, and stop cancels both timers.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmartDnsRequestCtrl
{
    SmartDnsImpl mSmart;
    /**
     * Maps host to a map from server address (or TMTASK_KEY) to its pending task. There is at most
     * one pending task per server per host, and onSendTimer removes a host entry once it has no
     * tasks left.
     */
    HashMap<String, HashMap<String, ReqTask>> mHost2TaskList;
    Timer mSendTimer;
    Timer mClearTimer;
    TimerTask m1SecTimerTask;
    TimerTask m5MinTimerTask;
    /**
     * Maps request id to its fallback claim flag. scheduleGetApiTask creates the entries and
     * onClearTimer removes them after five minutes.
     */
    HashMap< Integer, GetAPITaskStatus > mRid2GetApiStatus;
    /**
     * Bits of ReqTask.mFlag: HTTP runs queryByHttpDns and API runs queryByHostName. A task with
     * both bits takes the HTTP path with bSwitch true.
     */
    public static final  int REQ_FLAG_HTTP = 0x1;
    public static final  int REQ_FLAG_API =  0x2;
    public static final String TMTASK_KEY = "timeoutTask";

    int mtick = 0;

    /**
     * A delayed lookup that becomes due once more than mInterval ms have passed since mNow, its
     * creation time.
     */
    public class ReqTask
    {
        String mHost;
        String mHttpSrv;
        int mFlag; //http or api
        Integer mWaiter;
        int mRid;
        public long mInterval;
        public long mNow;

        public ReqTask( long interval, String host, int flag, Integer waiter, String httpSrv, int rid )
        {
            mInterval = interval;
            mHost = new String( host );
            mHttpSrv = new String( httpSrv );
            mFlag = flag;
            mWaiter = waiter;
            mRid = rid;
            mNow = System.currentTimeMillis( );
        }
    }

    /**
     * Per-request-id flag that starts false and is flipped by the first getAndSetFinished(true).
     * mNow is the creation time onClearTimer uses for expiry.
     */
    public class GetAPITaskStatus{
        public long mNow;
        AtomicBoolean mFinished;
        int mRid;

        public GetAPITaskStatus( int rid )
        {
            mNow = System.currentTimeMillis( );
            mFinished = new AtomicBoolean( false );
        }

        public boolean getAndSetFinished( boolean finish )
        {
            return  mFinished.getAndSet(finish);
        }
    }

    public SmartDnsRequestCtrl( SmartDnsImpl smartDns )
    {
        mSmart = smartDns;
        mHost2TaskList = new HashMap<String, HashMap<String, ReqTask>>( );
        mSendTimer = new Timer( );
        m1SecTimerTask = new TimerTask( )
        {
            @Override
            public void run()
            {
                onSendTimer();
            }
        };
        mClearTimer = new Timer( );
        m5MinTimerTask = new TimerTask( ) {
            @Override
            public void run() {
                onClearTimer();
            }
        };
        mRid2GetApiStatus = new HashMap<Integer, GetAPITaskStatus>( );
    }

    /**
     * Must be called after construction. The send timer first fires after 100 ms and then every
     * 500 ms; the clear timer first fires after 100 ms and then every 300000 ms (five minutes). A
     * TimerTask cannot be scheduled twice, so start can run only once per instance.
     */
    public void start( )
    {
        mSendTimer.schedule(m1SecTimerTask, 100, 500 );
        mClearTimer.schedule( m5MinTimerTask, 100, 1000*60*5 );
    }

    /**
     * Submits one immediate queryByHttpDns per server, in list order, while valid_cnt <=
     * request_cnt, so up to request_cnt + 1 servers are tried; with request_cnt 2 and five
     * servers, three are submitted. Rejected submissions are logged, skipped and not counted.
     * Returns the number submitted, 0 for a null or empty list or a request_cnt of 0, and -1 when
     * the pool rejected every submission.
     */
    public int sendRequest(ArrayList< String > httpDnsLists, String  host,  int rid, Integer waiter, int request_cnt)
    {
        if( httpDnsLists == null || httpDnsLists.size( ) == 0 || request_cnt == 0 )
            return 0;

        int valid_cnt = 0;
        Iterator<String> httpDnsIter = httpDnsLists.iterator( );
        boolean bOnceAware = true;

        while( httpDnsIter.hasNext() && valid_cnt <= request_cnt )
        {
            String httpDnsSrv = httpDnsIter.next();
            final SmartDnsRequest  request = new SmartDnsRequest(mSmart, host, httpDnsSrv, rid, this);
            // Only the first accepted submission gets bSwitch true, so only it falls back to the
            // resolver after an HTTP timeout. The flag is cleared only after addTask succeeds, so
            // a rejected first server passes that role to the next one.
            final boolean onceWare = bOnceAware;
            try
            {
                mSmart.getThreadPool().addTask(new Runnable() {
                    @Override
                    public void run() {
                        request.queryByHttpDns(waiter, onceWare);
                    }
                });
                valid_cnt ++;
                bOnceAware = false;
            }catch (RejectedExecutionException e)
            {
                e.printStackTrace( );
                Log.i(SDnsCommon.TAG, "sendRequest, thread pool reject, poolSize=" + mSmart.getThreadPool().getPoolSize()  +
                        " activeCount=" + mSmart.getThreadPool().getActiveCount( ) + " ts=" + System.currentTimeMillis( ));
            }
       }
        // After the early return the list is non-empty, so a zero count yields -1.
        return ( 0 != valid_cnt )? valid_cnt : ((httpDnsLists.size( ) == 0 ) ? 0 : - 1);
    }

    /**
     * Returns the previous flag while setting it, so the first caller for a registered rid gets
     * false and every later caller gets true. An unknown or expired rid reports true, which makes
     * switchToGetHostByName skip the lookup.
     */
    public boolean isSwitchFinished( int rid )
    {
        boolean bDone = true;
        synchronized ( mRid2GetApiStatus)
        {
            GetAPITaskStatus status = mRid2GetApiStatus.get(rid);
            if( status != null )
                bDone = status.getAndSetFinished( true );
        }
        return bDone;
    }

    /**
     * Queues delayed HTTP DNS queries for host without bSwitch, skipping servers already pending
     * for that host. Among newly added servers, the first three wait 1000 ms and the rest 1500 ms;
     * four new servers give 1000, 1000, 1000 and 1500. A null host or an empty list does nothing.
     */
    public void sendWithSchedule(ArrayList< String > httpDnsLists, String  host,  int rid, Integer waiter )
    {
        if( httpDnsLists != null && httpDnsLists.size( ) != 0 && host != null)
        {
            synchronized (mHost2TaskList)
            {
                HashMap< String, ReqTask > httpDnsMaps = mHost2TaskList.get( host );

                if( httpDnsMaps == null )
                {
                    httpDnsMaps = new HashMap<String, ReqTask>( );
                    mHost2TaskList.put( host, httpDnsMaps );
                }

                Iterator<String> iterator =  httpDnsLists.iterator( );
                int cnt = 0;
                while( iterator.hasNext() )
                {
                    String httpSrv = iterator.next();
                    long timeout = cnt < 3 ? 1000 :1500;
                    if( !httpDnsMaps.containsKey( httpSrv ))
                    {
                        httpDnsMaps.put( httpSrv, new ReqTask(timeout, host, REQ_FLAG_HTTP, waiter, httpSrv, rid));
                        cnt ++;
                    }
                }
            }
        }
    }

    /**
     * Registers a fresh fallback flag for rid, replacing any earlier one, then queues a
     * resolver-only task under TMTASK_KEY, which replaces any pending one for the same host. The
     * delay comes from estimate_rtt: below 1500 gives 1000 ms, above 4000 gives estimate_rtt -
     * 1500 (5000 gives 3500), and anything else gives 1500 ms.
     */
    public void scheduleGetApiTask(String host, int rid, Integer waiter, long estimate_rtt )
    {
        if( host != null )
        {
            synchronized (mRid2GetApiStatus)
            {
                mRid2GetApiStatus.put(rid, new GetAPITaskStatus(rid) );
                Log.i(SDnsCommon.TAG, "sendWithSchedule, put rid"+ rid);
            }
            synchronized (mHost2TaskList)
            {
                HashMap< String, ReqTask > httpDnsMaps = mHost2TaskList.get( host );
                if( httpDnsMaps == null )
                {
                    httpDnsMaps = new HashMap<String, ReqTask>( );
                    mHost2TaskList.put( host, httpDnsMaps );
                }
                long timeout;
                if( estimate_rtt < 1500 )
                    timeout = 1000;
                else if( estimate_rtt > 4000 )
                    timeout = estimate_rtt - 1500;
                else
                    timeout = 1500;

                httpDnsMaps.put( TMTASK_KEY, new ReqTask(timeout, host, REQ_FLAG_API, waiter, TMTASK_KEY, rid) );
            }
        }
    }

    /**
     * Drops every pending task for the host. Tasks already submitted keep running, and the host's
     * flags in mRid2GetApiStatus are left for onClearTimer.
     */
    public void cancelRequest( String host )
    {
        if( host != null )
        {
            synchronized ( mHost2TaskList )
            {
                mHost2TaskList.remove( host );
            }
        }
    }

    void stop( )
    {
        mSendTimer.cancel( );
        mClearTimer.cancel( );
    }

    /**
     * Runs on the timer thread. Inside the lock it collects due tasks, removes them and drops
     * emptied hosts, using side lists because a HashMap cannot change while its key set is
     * iterated. Submission happens after the lock is released, so pool work never holds
     * mHost2TaskList. A rejected task is logged and lost, since it was already removed.
     */
    public void onSendTimer( )
    {
        ArrayList<ReqTask> preSendTask = new ArrayList<ReqTask>( );
        synchronized ( mHost2TaskList )
        {
            if( mHost2TaskList.size( ) == 0 )
                return ;
            long now = System.currentTimeMillis( );
            Set<String> Keys =  mHost2TaskList.keySet( );
            if( Keys == null )
                return;

            Iterator<String> HostsIter = Keys.iterator( );
            ArrayList< String > remove_list = new ArrayList<String>( );
            ArrayList< String > hosts_empty_remove = new ArrayList< String >( );
            while( HostsIter.hasNext( ) )
            {
                String key = HostsIter.next( );
                HashMap<String, ReqTask> httpDnsMap =  mHost2TaskList.get( key );
                Set<String> httpKeySets = httpDnsMap.keySet( );
                if( httpKeySets == null )
                    continue;
                Iterator<String> httpDnsIter =  httpKeySets.iterator( );
                while( httpDnsIter.hasNext( ))
                {
                    String httpKey = httpDnsIter.next( );
                    ReqTask task = httpDnsMap.get( httpKey );
                    // The comparison is strict: a 1000 ms task created at t is sent on the first
                    // tick after t + 1000, so with 500 ms ticks it can wait up to about 500 ms
                    // longer.
                    if( now - task.mNow  > task.mInterval )
                    {
                        preSendTask.add( task );
                        remove_list.add( httpKey );
                    }
               }

                Iterator<String> removeIter = remove_list.iterator( );
                while( removeIter.hasNext( ))
                    httpDnsMap.remove( removeIter.next());
                remove_list.clear();
                if( httpDnsMap.size( ) == 0 )
                    hosts_empty_remove.add( key );
            }
            Iterator<String> hostsEmptyIter = hosts_empty_remove.iterator();
            while( hostsEmptyIter.hasNext( ))
                mHost2TaskList.remove( hostsEmptyIter.next( ));
        }
        Iterator<ReqTask> sendTaskIter =  preSendTask.iterator( );
        while( sendTaskIter.hasNext() )
        {
            ReqTask task = sendTaskIter.next( );
            // The waiter's monitor is held only while submitting, not while the query runs.
            synchronized ( task.mWaiter )
            {
                Integer waiter = task.mWaiter;

                if( ( task.mFlag & REQ_FLAG_HTTP ) != 0 )
                {
                    // Tasks from sendWithSchedule carry only REQ_FLAG_HTTP, so bSwitch is false
                    // and a timeout does not fall back to the resolver.
                    final boolean bSwitch = ( task.mFlag & REQ_FLAG_API ) != 0;
                    final SmartDnsRequest request = new SmartDnsRequest(mSmart, task.mHost, task.mHttpSrv, task.mRid, this);
                    try
                    {
                        final Integer finalWaiter = waiter;
                        mSmart.getThreadPool().addTask(new Runnable() {
                            @Override
                            public void run() {
                                request.queryByHttpDns(finalWaiter, bSwitch);
                            }
                        });
                    }catch (RejectedExecutionException e)
                    {
                            e.printStackTrace( );
                            Log.i(SDnsCommon.TAG, "onSendTimer, thread pool reject, poolSize=" + mSmart.getThreadPool().getPoolSize()  +
                                    " activeCount=" + mSmart.getThreadPool().getActiveCount( ) + " ts=" + System.currentTimeMillis( ));

                    }
                }
                else if( ( task.mFlag & REQ_FLAG_API ) != 0 )
                {
                    // Resolver task from scheduleGetApiTask; it runs queryByHostName, which does
                    // not consult the fallback flag.
                    final SmartDnsRequest request = new SmartDnsRequest(mSmart, task.mHost, task.mHttpSrv, task.mRid, this);
                    try
                    {
                        mSmart.getThreadPool().addTask(new Runnable() {
                            final Integer finalWaiter = waiter;
                            @Override
                            public void run() {
                                request.queryByHostName(finalWaiter, request.getRid() );
                            }
                        });
                    }catch (RejectedExecutionException e)
                    {
                        e.printStackTrace( );
                        Log.i(SDnsCommon.TAG, "onSendTimer, thread pool reject, poolSize=" + mSmart.getThreadPool().getPoolSize()  +
                                " activeCount=" + mSmart.getThreadPool().getActiveCount( ) + " ts=" + System.currentTimeMillis( ));

                    }
                }
            }
        }
    }

    /**
     * Removes statuses older than five minutes (300000 ms), after which isSwitchFinished reports
     * true for that rid. Because the check itself runs every five minutes, an entry can survive up
     * to about ten minutes.
     */
    final void onClearTimer( )
    {
        synchronized ( mRid2GetApiStatus )
        {
            Set<Integer> rids = mRid2GetApiStatus.keySet();
            if (rids != null )
            {
                long now = System.currentTimeMillis( );
                Iterator<Integer> ridIter = rids.iterator();
                ArrayList<Integer> list = new ArrayList<Integer>( );
                while( ridIter.hasNext() )
                {
                    Integer rid = ridIter.next( );
                    GetAPITaskStatus status = mRid2GetApiStatus.get( rid );
                    if( status != null )
                    {
                        long elapse = now - status.mNow;
                        if( elapse > 1000*60*5 )
                            list.add( rid );
                    }
                    else
                        list.add( rid );//impossible run here
                }

                Iterator<Integer> iter = list.iterator( );
                while( iter.hasNext() )
                    mRid2GetApiStatus.remove( iter.next( ));
            }
        }
    }
}
