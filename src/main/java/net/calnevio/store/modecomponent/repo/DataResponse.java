/*
 * Immutable result of one data load, passed between loading steps. It holds the request
 * parameters, a success flag, the unwrapped payload, the converted item list, the resulting status
 * and the offset for the next request position. It is only built through DataResponseBuilder.
 * toBuilder copies a response back into a builder so a step can change the status or list and
 * build a new response.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.List;

import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * 数据加载结果的中间传递类， 仅包含数据
 */
public class DataResponse<UnboxingData, TargetData> {

    public final boolean httpAndBusinessSuccess;

    public final boolean directRequestNextPage;

    public final RequestParams requestParams;

    public final List<TargetData> dataList;

    public final UnboxingData data;

    public final LoadStatus loadStatus;

    /**
     * Added to the request's start position to get the next position, as computeNextPosition in
     * the state holders does.
     */
    public final int increaseRequestPositionOffset;

    /**
     * Head position of the data; null unless the five-argument builder constructor set it.
     */
    public final Integer dataIndex;

    /**
     * dataIndex is not carried over, so a response rebuilt from this one has a null dataIndex.
     */
    DataResponseBuilder<UnboxingData, TargetData> toBuilder() {
        return new DataResponseBuilder<UnboxingData, TargetData>(requestParams, httpAndBusinessSuccess, data, increaseRequestPositionOffset)
                .setLoadStatus(loadStatus)
                .setDataList(dataList)
                .setDirectRequestNextPage(directRequestNextPage);
    }

    @Override
    public String toString() {
        // Prints the list size rather than the items, and 0 for a null list.
        return "DataResponse{" +
                "requestParams=" + requestParams +
                ", httpAndBusinessSuccess=" + httpAndBusinessSuccess +
                ", directRequestNextPage=" + directRequestNextPage +
                ", increaseRequestPositionOffset=" + increaseRequestPositionOffset +
                ", loadStatus=" + loadStatus +
                ", data=" + data +
                ", dataListSize=" + (dataList == null ? 0 : dataList.size()) +
                '}';
    }

    /**
     * Every builder field is copied. The list is stored by reference, so later changes to that
     * list show in the response.
     */
    private DataResponse(DataResponseBuilder<UnboxingData, TargetData> builder) {
        this.requestParams = builder.requestParams;
        this.increaseRequestPositionOffset = builder.increaseRequestPositionOffset;
        this.data = builder.data;
        this.dataIndex = builder.dataIndex;
        this.httpAndBusinessSuccess = builder.httpAndBusinessSuccess;
        this.loadStatus = builder.loadStatus;
        this.dataList = builder.dataList;
        this.directRequestNextPage = builder.directRequestNextPage;
    }

    public static class DataResponseBuilder<X, Y> {

        public final RequestParams requestParams;

        public final boolean httpAndBusinessSuccess;

        /**
         * Readable within the package and null unless setDataList is called.
         */
        List<Y> dataList;

        private boolean directRequestNextPage;

        public final X data;

        private LoadStatus loadStatus;

        public final Integer dataIndex;

        public final int increaseRequestPositionOffset;

        /**
         * Passes null as the head position.
         */
        public DataResponseBuilder(RequestParams requestParams, boolean httpAndBusinessSuccess, X data, int increaseRequestPositionOffset) {
            this(null, requestParams, httpAndBusinessSuccess, data, increaseRequestPositionOffset);
        }

        public DataResponseBuilder(Integer dataHeadPosition, RequestParams requestParams, boolean httpAndBusinessSuccess, X data, int increaseRequestPositionOffset) {
            this.dataIndex = dataHeadPosition;
            this.requestParams = requestParams;
            this.httpAndBusinessSuccess = httpAndBusinessSuccess;
            this.data = data;
            this.increaseRequestPositionOffset = increaseRequestPositionOffset;
        }

        public DataResponse<X, Y> build() {
            DataResponse<X, Y> response = new DataResponse<X, Y>(this);
            return response;
        }

        public DataResponseBuilder<X, Y> setDataList(List<Y> list) {
            this.dataList = list;
            return this;
        }

        /*package*/  DataResponseBuilder<X, Y> setDirectRequestNextPage(boolean directRequestNextPage) {
            this.directRequestNextPage = directRequestNextPage;
            return this;
        }

        /*package*/  DataResponseBuilder<X, Y> setLoadStatus(LoadStatus loadStatus) {
            this.loadStatus = loadStatus;
            return this;
        }

    }
}
