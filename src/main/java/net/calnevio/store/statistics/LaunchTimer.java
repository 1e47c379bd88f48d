/*
 * Measures one cold start as a set of elapsedRealtime stamps. startColdStart records the start and
 * creates a fresh timeline, and the mark methods stamp stages into it only while startTime is set.
 * checkLaunchUri can cancel the run by clearing startTime. reportColdStart turns the timeline into
 * cost differences, clears startTime and sends one Launch/CostTime event. Because startTime is the
 * gate, stage calls after a cancel or a report are ignored until startColdStart runs again.
 */
package net.calnevio.store.statistics;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.storage.KvStores;

public class LaunchTimer {
    /**
     * Sent as the displayAd parameter. startColdStart does not reset it, so it carries over
     * between runs.
     */
    private boolean displayAd;
    private LaunchTimeline timeline;
    /**
     * Null means no measurement is active, which is why the boxed type is used.
     */
    private Long startTime;

    public static final LaunchTimer INSTANCE = new LaunchTimer();

    public void markDataReady(boolean dataFromLocal) {
        // Ignored before startColdStart, after a cancel and after a report. A repeat call
        // overwrites the earlier stamp and source flag, so the last call wins.
        if (startTime != null && timeline != null) {
            timeline.setDataReady(SystemClock.elapsedRealtime(), dataFromLocal);
        }
    }

    public long getColdStartCost() {
        // Requires startColdStart to have run, because timeline is not null-checked here. Example:
        // start 1000 and home ready 1800 give 800; with no home stamp yet the result is 0 - 1000 =
        // -1000.
        LaunchResult result = timeline.buildResult();
        return result.homeToSplashCost;
    }

    public void markHomeReady() {
        if (startTime != null && timeline != null) {
            timeline.setHomeReady(SystemClock.elapsedRealtime());
        }
    }

    public void markMainCreated() {
        if (startTime != null && timeline != null) {
            timeline.setMainCreated(SystemClock.elapsedRealtime());
        }
    }

    public void markMainResumed() {
        if (startTime != null && timeline != null) {
            timeline.setMainResumed(SystemClock.elapsedRealtime());
        }
    }

    public void checkLaunchUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Uri result = Uri.parse(uri);
            if (TextUtils.equals("main", result.getAuthority())) {
                return;
            }
        } catch (Exception ignore) {
        }
        // Reached for any non-empty uri whose authority is not "main", and also when parsing
        // throws.
        startTime = null;
    }

    public void reportColdStart() {
        if (startTime == null || timeline == null) {
            return;
        }
        LaunchResult result = timeline.buildResult();

        // A negative boot-to-splash cost returns early and keeps startTime, so a later call can
        // try again. Otherwise startTime is cleared before sending, which makes the report
        // one-shot.
        if (result.bootToSplashCost < 0) {
            return;
        } else {
            startTime = null;
        }

        // Clearing already happened above, so turning this store key off still ends the
        // measurement but sends nothing; the key defaults to on.
        if (KvStores.defaultStore().getBoolean("ColdStartCostTimeStatistic", true)) {
            EventClientProvider.getClient()
                    .newEvent()
                    .setRealTime(true)
                    .setAction("Launch")
                    .setActionResult("CostTime")
                    .getHeaderElement().setValue(String.valueOf(String.valueOf(result.totalCostTime))).getBuilder()
                    .getHeaderElement().setName(result.dataFromLocal ? "DataFromLocal" : "DataFromRemote").getBuilder()
                    .putParam("b2sc", String.valueOf(result.bootToSplashCost))
                    .putParam("sc2sr", String.valueOf(result.splashToResumeCost))
                    .putParam("sr2mc", String.valueOf(result.resumeToMainCreateCost))
                    .putParam("mc2mr", String.valueOf(result.mainCreateToResumeCost))
                    .putParam("mr2e", String.valueOf(result.mainResumeToExposeCost))
                    .putParam("b2sr", String.valueOf(result.bootToSplashCost))
                    .putParam("h2sc", String.valueOf(result.homeToSplashCost))
                    .putParam("h2sr", String.valueOf(result.homeToResumeCost))
                    .putParam("m2sh", String.valueOf(result.mainToShowHomeCost))
                    .putParam("displayAd", String.valueOf(displayAd))
                    .buildEvent();
        }
    }

    public void setDisplayAd(boolean displayAd) {
        this.displayAd = displayAd;
    }

    public void startColdStart() {
        // Restarting replaces the timeline and drops the stamps of any earlier unreported run.
        startTime = SystemClock.elapsedRealtime();
        timeline = new LaunchTimeline(startTime);
    }

    /**
     * Each cost is a millisecond difference of elapsedRealtime stamps. A stage that was never
     * stamped counts as 0, so any difference involving it becomes large and negative.
     */
    private static class LaunchResult {
        public long bootToSplashCost;
        public long mainCreateToResumeCost;
        public long mainResumeToExposeCost;
        public long totalCostTime;
        public long splashToResumeCost;
        public long resumeToMainCreateCost;
        public long homeToSplashCost;
        public long homeToResumeCost;
        public long mainToShowHomeCost;
        public boolean dataFromLocal;

        @Override
        public String toString() {
            return "Result{" +
                    "totalCostTime=" + totalCostTime +
                    ", b2sc=" + bootToSplashCost +
                    ", sc2sr=" + splashToResumeCost +
                    ", sr2mc=" + resumeToMainCreateCost +
                    ", mc2mr=" + mainCreateToResumeCost +
                    ", mr2e=" + mainResumeToExposeCost +
                    ", h2sc=" + homeToSplashCost +
                    ", h2sr=" + homeToResumeCost +
                    ", m2sh=" + mainToShowHomeCost +
                    ", dataFromLocal=" + dataFromLocal +
                    '}';
        }
    }

    /**
     * Holds absolute stamps for one run; each setter overwrites, and startTime is fixed at
     * construction.
     */
    private static class LaunchTimeline {
        private final long startTime;
        private long homeReadyTime;
        private long mainResumeTime;
        private long mainCreateTime;
        private long dataReadyTime;
        private long splashTime;
        private boolean dataFromLocal;

        LaunchTimeline(long start) {
            this.startTime = start;
        }

        public LaunchResult buildResult() {
            LaunchResult result = new LaunchResult();

            // Example: start 1000, main created 1300, main resumed 1450 and data ready 2000 give
            // total 1000, sr2mc 300, mc2mr 150 and mr2e 550.
            result.totalCostTime = dataReadyTime - startTime;
            result.resumeToMainCreateCost = mainCreateTime - startTime;
            result.mainCreateToResumeCost = mainResumeTime - mainCreateTime;
            result.mainResumeToExposeCost = dataReadyTime - mainResumeTime;
            result.homeToSplashCost = homeReadyTime - startTime;
            result.homeToResumeCost = homeReadyTime - mainCreateTime;
            result.mainToShowHomeCost = splashTime - startTime;
            result.dataFromLocal = dataFromLocal;

            return result;
        }

        void setDataReady(long dataReadyTime, boolean dataFromLocal) {
            this.dataReadyTime = dataReadyTime;
            this.dataFromLocal = dataFromLocal;
        }

        void setHomeReady(long homeReadyTime) {
            this.homeReadyTime = homeReadyTime;
        }

        void setMainCreated(long mainCreateTime) {
            this.mainCreateTime = mainCreateTime;
        }

        void setMainResumed(long mainResumeTime) {
            this.mainResumeTime = mainResumeTime;
        }
    }
}
