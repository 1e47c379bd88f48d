/*
 * Read-only protobuf lite accessors: getters for application info, a request metric and device
 * data, and presence checks for network, request and device fields.
 */
package app.metrics;

import com.google.firebase.perf.v1.ApplicationInfo;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.i_2;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PerfMetricOrBuilder extends MessageLiteOrBuilder {
    ApplicationInfo getApplicationInfo();

    NetworkRequestMetric getRequestMetric();

    i_2 getDeviceInfo();

    boolean hasNetworkInfo();

    boolean hasRequestMetric();

    boolean hasDeviceInfo();
}
