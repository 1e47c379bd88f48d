/*
 * Pairs a file name with the URL assigned for uploading it.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class MomentsPreassignedUrlResponse {
    public String filename;
    public String uploadUrl;
}
