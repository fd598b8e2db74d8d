package com.duowan.fanhe.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PushJobService extends JobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // Each periodic run starts the push service again so a dropped connection is reopened.
        Intent service = new Intent(getApplicationContext(), MessagePushService.class);
        startService(service);
        // Returning false marks the job finished at once, and onStopJob returning false asks the
        // system not to reschedule it on stop.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
