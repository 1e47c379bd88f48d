/*
 * Supplies a fresh region decoder on demand, letting image code decode parts of a source.
 */
package app.image2;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface RegionDecoderSource {

    BitmapRegionDecoder openDecoder() throws IOException;
}
