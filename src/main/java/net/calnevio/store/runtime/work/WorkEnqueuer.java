/*
 * Wraps WorkManager's unique enqueueing behind a builder. The Builder collects a context, a unique
 * name, a request and the matching policy, then build hands them to WorkEnqueuer. enqueue
 * validates them and dispatches to enqueueUniqueWork for one-time requests or
 * enqueueUniquePeriodicWork for periodic ones.
 */
package net.calnevio.store.runtime.work;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class WorkEnqueuer {
    private final Context context;
    private final String name;
    private final ExistingWorkPolicy policy;
    private final ExistingPeriodicWorkPolicy periodicPolicy;
    private final WorkRequest request;

    /**
     * Copies the builder's values at construction, so changing the builder later does not affect
     * this instance.
     */
    public WorkEnqueuer(Builder builder) {
        this.context = builder.context;
        this.name = builder.name;
        this.policy = builder.policy;
        this.periodicPolicy = builder.periodicPolicy;
        this.request = builder.request;
    }

    /**
     * A context and a name are always required. The policy is checked only for the request type
     * that uses it. Example: a periodic request with only setPolicy set throws. A null request, or
     * one of any other type, passes the checks and nothing is enqueued.
     */
    public void enqueue() {
        if (context == null || name == null) {
            throw new IllegalArgumentException("can't be null");
        }

        if (request instanceof OneTimeWorkRequest) {
            if (policy == null) {
                throw new IllegalArgumentException("can't be null");
            }

        }
        if (request instanceof PeriodicWorkRequest) {
            if (periodicPolicy == null) {
                throw new IllegalArgumentException("can't be null");
            }
        }

        WorkManager workManager = WorkManager.getInstance(context);
        if (request instanceof OneTimeWorkRequest) {
            workManager.enqueueUniqueWork(name, policy, (OneTimeWorkRequest) request);
        } else if (request instanceof PeriodicWorkRequest) {
            workManager.enqueueUniquePeriodicWork(name, periodicPolicy, (PeriodicWorkRequest) request);
        }
    }

    /**
     * build does not validate anything; all checks are deferred to enqueue.
     */
    public static class Builder {
        private Context context;
        private ExistingWorkPolicy policy;
        private ExistingPeriodicWorkPolicy periodicPolicy;
        private String name;
        public WorkRequest request;

        public Builder() {
        }

        public WorkEnqueuer build() {
            return new WorkEnqueuer(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPolicy(ExistingWorkPolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder setPeriodicPolicy(ExistingPeriodicWorkPolicy periodicPolicy) {
            this.periodicPolicy = periodicPolicy;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRequest(WorkRequest request) {
            this.request = request;
            return this;
        }
    }
}
