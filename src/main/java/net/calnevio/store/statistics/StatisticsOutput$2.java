package net.calnevio.store.statistics;

/**
 * Deferred call that hands the captured thread id, process name, category, event and value to the
 * owner when run.
 */
class StatisticsOutput$2 implements Runnable {
    QuietStatisticsSwitch owner;

    final String val$category;

    final String val$event;

    final String val$processName;

    final long val$tid;

    final String val$value;

    StatisticsOutput$2(QuietStatisticsSwitch owner, long tid, String processName, String category, String event, String value) {
        this.owner = owner;
        this.val$tid = tid;
        this.val$processName = processName;
        this.val$category = category;
        this.val$event = event;
        this.val$value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        QuietStatisticsSwitch.access$1400(this.owner, this.val$tid, this.val$processName, this.val$category, this.val$event, this.val$value);
    }
}
