// Stand-in for the unserved firebase-jobdispatcher: what FirebaseJobDispatcher hands a job to.
package com.firebase.jobdispatcher;

public interface Driver {

    void schedule(Job job);
}
