/*
 * Group detail response holding the group itself and an ArrayList of its posts.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GroupDetailResponse {

    public MomentsGroup detail;

    public ArrayList<PostResponse> postList;

}
