/*
 * A post response extended with its list of comment details.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PostDetailResponse extends PostResponse {
    public ArrayList<CommentDetailsResponse> comments;
}
