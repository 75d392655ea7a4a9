// Stand-in for the unserved firebase-jobdispatcher: runs a job at once by starting its
// JobService with an explicit intent, so the service must be declared in the manifest.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(Job job) {
        context.startService(new Intent(context, job.getService()));
    }
}
