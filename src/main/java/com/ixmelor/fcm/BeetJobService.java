package com.ixmelor.fcm;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.XmppConnection;

/**
 * The job BeetFirebaseMessagingService schedules for every data push: the push means something
 * waits on the server, so a logged-in user's connection is brought up to receive it.
 */
public class BeetJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        if (ScrambleApplication.getInstance().getCurrentUser() != null) {
            XmppConnection.getInstance().ensureConnection();
        }
        // Nothing keeps running: the connection worker does the rest.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
