/*
 * Turns a FileEncoder into a per-file boolean check: accept encodes the stored value into the
 * given file with 0 and returns the encoder's result.
 */
package app.io;

import java.io.File;

public class ParamFileFilter<DataType> implements AppContextHolder.BooleanCallback {
    private final FileEncoder delegate;
    private final DataType value;

    public ParamFileFilter(FileEncoder encoder, Object dataType) {
        this.value = (DataType) dataType;
        this.delegate = encoder;
    }

    public boolean accept(File file) {
        return this.delegate.encode(this.value, file, 0);
    }
}
