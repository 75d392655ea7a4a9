// Stand-in for the unserved firebase-jobdispatcher: a job names the JobService that runs it.
package com.firebase.jobdispatcher;

/**
 * A Job built here holds only its service class and its tag; build checks just that a service was
 * set, and nothing reads the tag again.
 */
public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    public static final class Builder {

        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            if (service == null) {
                throw new IllegalStateException("A job needs a service");
            }
            return new Job(service, tag);
        }
    }
}
