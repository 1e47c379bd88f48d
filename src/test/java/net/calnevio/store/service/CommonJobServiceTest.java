/*
 * Starts the notify service once so that it schedules its job with the JobScheduler, and checks
 * that the pending job names CommonJobService as its service. It then drains every service start
 * queued so far, so the next start read can only come from the job. Last, it runs the job's
 * onStartJob directly and expects the notify service to be the next service started.
 */
package net.calnevio.store.service;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The notify service schedules its 6-hour job, and the job starts the notify service again, as the alarm does. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobServiceTest {
    @Test
    public void theScheduledJobRestartsTheNotifyService() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AppCenterNotifyService.class).create().startCommand(0, 1);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(AppCenterNotifyService.JOB_ID);
        assertEquals(CommonJobService.class.getName(), job.getService().getClassName());
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own services
        }
        // onStartJob is called with null parameters, because the test never goes through the
        // scheduler; idling the main looper afterwards lets any work the job posts there run
        // before the started-service queue is read.
        Robolectric.buildService(CommonJobService.class).create().get().onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AppCenterNotifyService.class.getName(), started.getComponent().getClassName());
    }
}
