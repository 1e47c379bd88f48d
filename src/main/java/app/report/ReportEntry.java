/*
 * Immutable holder that pairs a Crashlytics Report with a key and a session id, all in public
 * final fields.
 */
package app.report;

import com.google.firebase.crashlytics.internal.report.model.Report;

public class ReportEntry {
    public final String key;
    public final String sessionId;
    public final Report report;

    public ReportEntry(String key, String sessionId, Report report) {
        this.key = key;
        this.sessionId = sessionId;
        this.report = report;
    }
}
