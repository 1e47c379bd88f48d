/*
 * Request body that collects file names one at a time.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MomentsPublishPreassignedBody {
    public List<String> filename;

    /**
     * Creates the list on first use; duplicates and null names are appended as given.
     */
    public void addFileName(String filename) {
        if (this.filename == null) {
            this.filename = new ArrayList<>();
        }
        this.filename.add(filename);
    }
}
