/*
 * Collects a game id and its tags through chained setters, then packs them into a Bundle under
 * "id" and "tags".
 */
package net.calnevio.store.bean2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import net.calnevio.store.ahacomponent.bean.Tag;

/**
 * The arguments of the similar-games window (DownloadClickSimilarRecommendActivity): the clicked
 * game's "id" and its "tags".
 */
public class ReportBuilder {
    private int gameId;
    private Tag[] tags;

    public ReportBuilder setGameId(int gameId) {
        this.gameId = gameId;
        return this;
    }

    public ReportBuilder setTags(Tag[] tags) {
        this.tags = tags;
        return this;
    }

    /**
     * gameId is 0 if setGameId was never called, and "tags" is left out when tags are null. The
     * array is copied into a new ArrayList on each build.
     */
    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", gameId);
        if (tags != null) {
            bundle.putParcelableArrayList("tags", new ArrayList<>(Arrays.asList(tags)));
        }
        return bundle;
    }
}
