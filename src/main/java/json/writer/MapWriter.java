/*
 * Writes a Map as a JSON object in the map's own key iteration order, turning each key into a name
 * with toString(). Each entry's key is pushed onto the context's PathTracker, filtered through
 * shouldWrite, and given a writer from writerFor with no property info. Keys and commas are
 * written only for writers that are not skipped. Any exception is rethrown as a JsonException
 * whose message starts with the tracker's path.
 */
package json.writer;

import java.util.Map;

import com.transsion.json.JsonException;

import holder.PathTracker;
import holder.SharedParserHolder;
import holder.WriterContext;

/**
 * Map序列化.
 */
public class MapWriter extends BaseWriter {
    @SuppressWarnings("all")
    @Override
    public void write(Object map) {
        final WriterContext writer = writer();
        final PathTracker pathTracker = writer.keyTracker();
        Map m = (Map) map;
        try {
            SharedParserHolder sharedState = writer.openMapState();
            for (Object key : m.keySet()) {
                // A null key is tracked as null and later written through writeKey(null); for
                // example, a HashMap entry null→1 takes that branch.
                pathTracker.push(key != null ? key.toString() : null);
                // m.get(key) is called separately for the filter, the writer choice and the write,
                // so each kept entry is looked up three times.
                if (writer.shouldWrite(key != null ? key.toString() : null, m.get(key))) {
                    Writer elementWriter = writer.writerFor(null, m.get(key));
                    // A skipped writer gets no key or comma, but it is still called below with the
                    // value.
                    if (!(elementWriter instanceof Skippable && ((Skippable) elementWriter).isSkipped())) {
                        if (sharedState.isInUse()) {
                            writer().writeComma();
                        }
                        sharedState.acquire();
                        if (key != null) {
                            writer().writeKey(key.toString());
                        } else {
                            writer().writeKey(null);
                        }
                    }

                    if (key != null) {
                        sharedState.setTag(key.toString());
                    } else {
                        sharedState.setTag(null);
                    }

                    elementWriter.write(m.get(key));
                }
                pathTracker.pop();
            }
            writer().closeMap();
        } catch (Exception e) {
            throw new JsonException(String.format(
                    "%s: Error while trying to serialize.", pathTracker), e);
        }
    }
}
