/*
 * Response for long-time-no-see recommendations: recommend words, a Config with id, title and
 * frequency, and the games arranged as groups.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.runtime.bean.EditorGameResponse;

public class RecommendGameLongTimeNoSeeResponse {

    public List<String> recommend_words;
    public Config config;
    /**
     * Nested lists: each inner list is one group of EditorGameResponse entries.
     */
    public List<List<EditorGameResponse>> games;

    @Override
    public String toString() {
        return "RecommendGameLongTimeNoSeeResponse{" +
                "recommend_words=" + recommend_words +
                ", config=" + config +
                ", games=" + games +
                '}';
    }

    public static class Config {

        public int id;
        public String title;
        public int frequency;

        @Override
        public String toString() {
            return "Config{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", frequency=" + frequency +
                    '}';
        }
    }
}
