/*
 * Routes every statistics event to a report class. dispatch hands each event to dispatchByFlag,
 * which tests a fixed sequence of dedicated flag bits, and the first bit found wins. The event
 * must carry exactly that one bit, or an IllegalArgumentException is thrown instead of reporting.
 * Events with none of those bits go to dispatchUnflagged, which chooses by the trigger flag and
 * the action. Trigger events get an app-trigger report, Show events pass factory deduplication
 * into an exposure report, and other non-trigger events become click reports.
 */
package net.calnevio.store.statistics;

import net.calnevio.store.eventcore.BaseDispatcher;
import net.calnevio.store.eventcore.ConfigFactory;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;

import app.statistics.events.AdblockTriggerReport;
import app.statistics.events.ApiTriggerReport;
import app.statistics.events.CacheTriggerReport;
import app.statistics.events.CommonClickReport;
import app.statistics.events.EventBundleBuilder;
import app.statistics.events.EventBundleHelper;
import app.statistics.events.EwsdkRequestReport;
import app.statistics.events.EwsdkResponseReport;
import app.statistics.events.EwsdkTechReport;
import app.statistics.events.H5DownloadReport;
import app.statistics.events.H5GameLoadReport;
import app.statistics.events.H5GameProgressReport;
import app.statistics.events.H5GameRepetitionReport;
import app.statistics.events.H5PlayAccessReport;
import app.statistics.events.LaunchPerformanceReport;
import app.statistics.events.LoadTriggerReport;
import app.statistics.events.LocalPushTriggerReport;
import app.statistics.events.NotificationTriggerReport;
import app.statistics.events.PageAccessReport;
import app.statistics.events.PreloadReport;
import app.statistics.events.RedBadgeTriggerReport;
import app.statistics.events.TopicAccessReport;

public class StatisticsEventDispatcher extends BaseDispatcher {
    // 带专用标志的事件必须只设置该标志
    private static void dispatchByFlag(Event event, ConfigFactory factory) {
        // Bits are tested in this written order, not numeric order. Example: flags 0x102 (0x100
        // plus 0x2) matches here first, fails the equality test and throws with the EW request
        // message.
        if ((event.flags & 0x100L) != 0L) {
            // Exact equality means no other bit may accompany a dedicated flag. For example, 0x2
            // combined with 0x40 gives 0x42, which throws in the download branch.
            if (event.flags != 0x100L) {
                throw new IllegalArgumentException("FLAG_ONLY_EW_REQUEST must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                EwsdkRequestReport.report(event);
            }
        } else if ((event.flags & 0x200L) != 0L) {
            if (event.flags != 0x200L) {
                throw new IllegalArgumentException("FLAG_ONLY_EW_RESPONSE must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                EwsdkResponseReport.report(event);
            }
        } else if ((event.flags & 0x400L) != 0L) {
            if (event.flags != 0x400L) {
                throw new IllegalArgumentException("FLAG_ONLY_TECH must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                EwsdkTechReport.report(event);
            }
        } else if ((event.flags & 0x2L) != 0L) {
            if (event.flags != 0x2L) {
                throw new IllegalArgumentException("FLAG_DOWNLOAD must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                H5DownloadReport.report(event);
            }
        } else if ((event.flags & 0x800L) != 0L) {
            if (event.flags != 0x800L) {
                throw new IllegalArgumentException("FLAG_DOWNLOAD must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                // Three separate preload bits select the trigger, start and finish stages of
                // PreloadReport.
                PreloadReport.reportTrigger(event);
            }
        } else if ((event.flags & 0x1000L) != 0L) {
            if (event.flags != 0x1000L) {
                throw new IllegalArgumentException("FLAG_DOWNLOAD must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                PreloadReport.reportStart(event);
            }
        } else if ((event.flags & 0x2000L) != 0L) {
            if (event.flags != 0x2000L) {
                throw new IllegalArgumentException("FLAG_DOWNLOAD must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                PreloadReport.reportFinish(event);
            }
        } else if ((event.flags & 0x4000L) != 0L) {
            if (event.flags != 0x4000L) {
                throw new IllegalArgumentException("FLAG_ONLY_LAUNCH_PERFORMANCE must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                LaunchPerformanceReport.reportLaunchPerformance(event);
            }
        } else if ((event.flags & 0x20000L) != 0L) {
            if (event.flags != 0x20000L) {
                throw new IllegalArgumentException("FLAG_ONLY_RED_BADGE must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                RedBadgeTriggerReport.report(event);
            }
        } else if ((event.flags & 0x40000L) != 0L) {
            if (event.flags != 0x40000L) {
                throw new IllegalArgumentException("FLAG_LOADING_PAGE_TRIGGER must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                LoadTriggerReport.report(event);
            }
        } else if ((event.flags & 0x80000L) != 0L) {
            if (event.flags != 0x80000L) {
                throw new IllegalArgumentException("FLAG_API_TRIGGER must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                ApiTriggerReport.report(event);
            }
        } else if ((event.flags & 0x100000L) != 0L) {
            if (event.flags != 0x100000L) {
                throw new IllegalArgumentException("FLAG_CACHE_TRIGGER must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                CacheTriggerReport.report(event);
            }
        } else if ((event.flags & 0x200000L) != 0L) {
            if (event.flags != 0x200000L) {
                throw new IllegalArgumentException("FLAG_LOCAL_PUSH_TRIGGER must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                LocalPushTriggerReport.report(event);
            }
        } else if ((event.flags & 0x4000000L) != 0L) {
            if (event.flags != 0x4000000L) {
                throw new IllegalArgumentException("FLAG_NOTIFICATION_TRIGGER must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                NotificationTriggerReport.report(event);
            }
        } else if ((event.flags & 0x8000L) != 0L) {
            if (event.flags != 0x8000L) {
                throw new IllegalArgumentException("FLAG_GAME_PLAY_ACCESS must be use setFlags" +
                        " but not addFlag." + event);
            } else {
                H5PlayAccessReport.report(event);
            }
        }
        else if ((event.flags & 0x10000L) != 0L) {
            if (event.flags != 0x10000L) {
                throw new IllegalArgumentException("FLAG_DOWNLOAD must be use setFlags" +
                    " but not addFlag." + event);
            } else {
                TopicAccessReport.report(event);
            }
        }
        else if ((event.flags & 0x400000L) != 0L) {
            if (event.flags != 0x400000L) {
                throw new IllegalArgumentException("FLAG_GAME_PLAY_LOAD must be use setFlags" +
                        " but not addFlag." + event);
            } else {
                H5GameLoadReport.report(event);
            }
        }
        else if ((event.flags & 0x800000L) != 0L) {
            if (event.flags != 0x800000L) {
                throw new IllegalArgumentException("FLAG_GAME_PLAY_PROGRESS must be use setFlags" +
                        " but not addFlag." + event);
            } else {
                H5GameProgressReport.report(event);
            }
        }
        else if ((event.flags & 0x1000000L) != 0L) {
            if (event.flags != 0x1000000L) {
                throw new IllegalArgumentException("FLAG_AHA_H5GAME_REPETITION must be use setFlags" +
                        " but not addFlag." + event);
            } else {
                H5GameRepetitionReport.report(event);
            }
        }
        else if ((event.flags & 0x2000000L) != 0L) {
            if (event.flags != 0x2000000L) {
                throw new IllegalArgumentException("FLAG_AD_SHIELD must be use setFlags" +
                        " but not addFlag." + event);
            } else {
                AdblockTriggerReport.report(event);
            }
        }
        else {
            // Reached when flags is zero or holds only bits outside the dedicated set, such as
            // 0x40.
            dispatchUnflagged(event, factory);
        }
    }

    private static void dispatchUnflagged(Event event, ConfigFactory factory) {
        // Read up front, but its type is dereferenced only for a PageExit trigger because &&
        // short-circuits.
        Element firstElement = event.getElement(0);
        if (event.trigger) {
            // A PageExit on a Page element gets a page-access report in addition to the
            // app-trigger report below; both run.
            if ("PageExit".equals(event.action) && "Page".equals(firstElement.type)) {
                PageAccessReport.report(event);
            }
            EventBundleBuilder.reportAppTrigger(event);
        }

        // A trigger event can also be a Show event, and then it gets both the trigger report and
        // the exposure path.
        if ("Show".equals(event.action)) {
            // Bit 0x40 skips exposure, so a non-trigger Show event carrying it produces no report
            // at all.
            if ((event.flags & 0x40L) == 0L) {
                dispatchShowEvent(event, factory);
            }
        } else {
            // Example: a non-trigger "Click" goes to CommonClickReport, while a trigger "Click"
            // gets only the app-trigger report.
            if (!event.trigger) {
                CommonClickReport.report(event);
            }
        }
    }

    /**
     * 展示类事件有独立的上报流程
     */
    private static boolean dispatchShowEvent(Event event, ConfigFactory factory) {
        // A true result from markEvent stops the exposure report and returns false; otherwise the
        // event is reported and true is returned.
        if (factory.markEvent(event, true)) {
            return false;
        }

        EventBundleHelper.reportExposure(event);
        return true;
    }

    @Override
    public void dispatch(Event event, ConfigFactory factory) {
        dispatchByFlag(event, factory);
    }
}
