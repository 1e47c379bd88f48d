/*
 * Wraps a list of game-dynamics message entries.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MomentMsgGameDynamicsListResponse {
    public List<MomentMessageGameDynamicsResponse> list;
}
