/*
 * A Runnable that captures a QuietStatisticsSwitch together with a thread id, process name,
 * category, event and value. When run, it passes them unchanged to
 * QuietStatisticsSwitch.access$1400.
 */
package net.calnevio.store.statistics;

class StatisticsOutput$2 implements Runnable {
    QuietStatisticsSwitch owner;

    final String category;

    final String event;

    final String processName;

    final long tid;

    final String value;

    StatisticsOutput$2(QuietStatisticsSwitch owner, long tid, String processName, String category, String event, String value) {
        this.owner = owner;
        this.tid = tid;
        this.processName = processName;
        this.category = category;
        this.event = event;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        QuietStatisticsSwitch.access$1400(this.owner, this.tid, this.processName, this.category, this.event, this.value);
    }
}
