package net.calnevio.store.statistics.frame;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The statistics frame's shared parts: the dispatcher through which the modules (moments, video
 * ...) turn the data object an event carries into event fields.
 */
public final class StatisticsFrame {
    private static final DataParseDispatcher dispatcher = new DataParseDispatcher();

    private StatisticsFrame() {
    }

    public static DataParseDispatcher getDispatcher() {
        return dispatcher;
    }

    /** Reads the fields a module knows from an event's data object into its builder. */
    public interface DataParser {
        void parse(Object data, EventBuilder builder);
    }

    public static class DataParseDispatcher {
        private final CopyOnWriteArrayList<DataParser> parsers = new CopyOnWriteArrayList<>();

        public void register(DataParser parser) {
            parsers.addIfAbsent(parser);
        }

        public void dispatch(Object data, EventBuilder builder) {
            for (DataParser parser : parsers) {
                parser.parse(data, builder);
            }
        }
    }
}
