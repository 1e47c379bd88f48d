/*
 * Lets registered code add fields to each DataBuild before AthenaHelper sends it.
 */
package com.transsion.gamecore.statistics;

public interface EventDefaultHandler {
    void handle(AthenaHelper.DataBuild build);
}
