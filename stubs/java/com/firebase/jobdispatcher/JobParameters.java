// Stand-in for the unserved firebase-jobdispatcher: the job a JobService is asked to run.
package com.firebase.jobdispatcher;

public final class JobParameters {

    JobParameters() {
    }
}
