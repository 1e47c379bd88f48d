/*
 * Stand-in for Firebase Crashlytics' internal Report type, only held by app/report/ReportEntry.
 */
package com.google.firebase.crashlytics.internal.report.model;

public interface Report {
}
