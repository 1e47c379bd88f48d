/*
 * Pairs an app with a selection flag and a counter that several items may share, with the counter
 * published through LiveData.
 */
package net.calnevio.store.bean;

import androidx.lifecycle.MutableLiveData;

public class RecommendApp {
    public final App app;
    /**
     * @see net.calnevio.store.bean.RecommendApp.SelectedCount
     */
    public final SelectedCount selectedCount;
    public boolean selected;

    public RecommendApp(App app, SelectedCount selectedCount) {
        this.app = app;
        this.selectedCount = selectedCount;
    }

    public static class SelectedCount {
        public final MutableLiveData<Integer> liveData;
        private int selectedCount;

        public SelectedCount(MutableLiveData<Integer> liveData) {
            this.liveData = liveData;
        }

        /**
         * Each call moves the count by one and publishes it with setValue, which LiveData requires
         * on the main thread. The selected flag is not changed here.
         */
        public void change(boolean up) {
            if (up) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            liveData.setValue(selectedCount);
        }

        /**
         * Resets the count and publishes it. For example, init(0) followed by two change(true)
         * calls publishes 0, 1, 2.
         */
        public void init(int count) {
            selectedCount = count;
            liveData.setValue(selectedCount);
        }
    }
}
