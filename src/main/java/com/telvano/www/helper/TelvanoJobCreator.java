/*
 * Maps job tags to job instances for the job scheduling library. Only the calendar sync job is
 * known here: the tag CalenderSyncJob.TAG itself, or that tag followed by "_" and any suffix,
 * yields a new CalenderSyncJob; any other tag returns null.
 */
package com.telvano.www.helper;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.telvano.www.asyncjob.CalenderSyncJob;

public class TelvanoJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        if (tag.equals(CalenderSyncJob.TAG) || tag.startsWith(CalenderSyncJob.TAG + "_")) {
            return new CalenderSyncJob();
        }
        return null;
    }
}
