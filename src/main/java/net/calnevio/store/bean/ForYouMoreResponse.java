/*
 * Wraps one list of Game entries; @Keep keeps its field through code shrinking.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

@Keep
public class ForYouMoreResponse {
    public List<Game> list;
}
