/*
 * Retrofit callback that turns an HTTP outcome into a DataResponse for a RefreshCallback.
 * onResponse and onFailure both report the call completed, then parse in the background through
 * DataHandleRunnable. A business success is unboxed, passed to result callbacks, processed inline
 * or asynchronously and converted to a list, with a LoadStatus derived from the counts and
 * hasNext. A failure yields LOGIN_REQUIRE or an init or load-more failure status. The result is
 * delivered only while the callback is present and valid.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.List;

import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.thread.ThreadUtils;

import app.callback2.ResultCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteDataCallback<OriginalData, UnboxingData, TargetData> implements Callback<OriginalData> {

  /**
   * Parses one HTTP outcome off the main thread; body is null for transport errors and non-2xx
   * responses, which both take the failure path.
   */
  private static class DataHandleRunnable<OriginalData, UnboxingData, TargetData> implements Runnable {
    private final RequestParams requestParams;
    private final RefreshCallback<UnboxingData, TargetData> callback;
    private final int httpCode;
    private final OriginalData body;
    private final DataHandler<OriginalData, UnboxingData, TargetData> unboxingHandler;

    public DataHandleRunnable(RequestParams requestParams,
                              int httpCode,
                              DataHandler<OriginalData, UnboxingData, TargetData> unboxingHandler,
                              OriginalData body,
                              RefreshCallback<UnboxingData, TargetData> callback) {
      this.requestParams = requestParams;
      this.httpCode = httpCode;
      this.unboxingHandler = unboxingHandler;
      this.body = body;
      this.callback = callback;
    }

    /**
     * Continues businessSuccess after processAsync hands back its value: converts it, sets the
     * status from the raw count taken earlier and delivers the result.
     */
    private void asyncProcessingSubsequent(UnboxingData unboxingData,
                                           DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder,
                                           int position) {
      List<TargetData> dataList = this.unboxingHandler.convert(requestParams, unboxingData);
      int dataCount = dataList == null ? 0 : dataList.size();
      if (dataCount > 0) {
        builder.setDataList(dataList);
      }

      onBuildSuccessful(this.unboxingHandler, builder, position, dataCount);
      callResult(builder);
    }

    /**
     * Null when no callback was given or it reports itself invalid; for ComposeRefresh that means
     * the composite was invalidated, so late results are dropped.
     */
    private RefreshCallback<UnboxingData, TargetData> getValidCallback() {
      RefreshCallback<UnboxingData, TargetData> applyCallback = null;
      if (this.callback != null) {
        if (!this.callback.invalid()) {
          applyCallback = this.callback;
        }
      }
      return applyCallback;
    }

    private void callResult(DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder) {
      RefreshCallback<UnboxingData, TargetData> validCallback = getValidCallback();
      if (validCallback == null) {
        return;
      }
      validCallback.result(builder.build());
    }

    /**
     * Chooses the status from the raw count (position) and the converted count. With items, a full
     * page with more to come is IDLE, else LOAD_ALL_DATA. With raw 10, converted 0 and hasNext,
     * the next page is requested directly with no status; raw items without a next page give
     * NO_DATA. No raw items give NO_DATA on an init request and LOAD_ALL_DATA otherwise.
     */
    private void onBuildSuccessful(DataHandler<OriginalData, UnboxingData, TargetData> dataHandler,
                                   DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder,
                                   int position,
                                   int dataCount) {
      boolean hasNext = dataHandler.hasNext();
      LoadStatus loadStatus = null;
      if (dataCount > 0) {
        if (hasNext) {
          // whether the page of data is full
          boolean dataFull = dataHandler.isPageFull(this.requestParams.requestCount, position);
          if (dataFull) {
            loadStatus = LoadStatus.IDLE;
          } else {
            loadStatus = LoadStatus.LOAD_ALL_DATA;
          }
        } else {
          loadStatus = LoadStatus.LOAD_ALL_DATA;
        }
      } else {
        if (position > 0) {
          if (hasNext) {
            builder.setDirectRequestNextPage(true);
            loadStatus = null;
          } else {
            loadStatus = LoadStatus.NO_DATA;
          }
        } else {
          if (this.requestParams.init) {
            loadStatus = LoadStatus.NO_DATA;
          } else {
            loadStatus = LoadStatus.LOAD_ALL_DATA;
          }
        }
      }
      builder.setLoadStatus(loadStatus);
    }

    /**
     * Returns null when processing goes async, since asyncProcessingSubsequent delivers later; a
     * null unboxed value counts as zero items.
     */
    private DataResponse.DataResponseBuilder<UnboxingData, TargetData> businessSuccess(OriginalData body, DataHandler<OriginalData, UnboxingData, TargetData> dataHandler) {
      UnboxingData unboxingData = dataHandler.unboxing(body);
      DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder;
      int position;
      int dataCount;
      if (unboxingData == null) {
        position = 0;
        dataCount = 0;
        builder = new DataResponse.DataResponseBuilder<>(this.httpCode, this.requestParams, true, unboxingData, position);
      } else {
        position = dataHandler.getRawCount(unboxingData);
        builder = new DataResponse.DataResponseBuilder<>(this.httpCode, this.requestParams, true, unboxingData, position);
        // Result callbacks run with the unboxed data set and no list yet, before processing and
        // conversion.
        List<ResultCallback<UnboxingData, TargetData>> builderCallbackList = dataHandler.getResultCallbacks();
        if (builderCallbackList != null && builderCallbackList.size() > 0) {
          for (ResultCallback<UnboxingData, TargetData> builderCallback : builderCallbackList) {
            builderCallback.onResult(builder);
          }
        }
        boolean asyncTrail = dataHandler.needAsyncProcess(3, this.requestParams, builder.data);
        if (asyncTrail) {
          dataHandler.processAsync(3, this.requestParams, builder.data, o -> DataHandleRunnable.this.asyncProcessingSubsequent(o, builder, position));
          return null;
        }

        // The synchronous path processes, then converts; position stays the raw count taken before
        // processing.
        unboxingData = dataHandler.process(3, this.requestParams, builder.data);
        List<TargetData> dataList = dataHandler.convert(this.requestParams, unboxingData);
        dataCount = dataList == null ? 0 : dataList.size();
        if (dataCount > 0) {
          builder.setDataList(dataList);
        }
      }

      onBuildSuccessful(dataHandler, builder, position, dataCount);
      return builder;
    }

    /**
     * Status is LOGIN_REQUIRE when the handler says so, otherwise LOAD_INIT_FAIL or LOAD_MORE_FAIL
     * by the init flag, and directRequestNextPage is cleared.
     */
    private DataResponse.DataResponseBuilder<UnboxingData, TargetData> businessFail(DataHandler<OriginalData, UnboxingData, TargetData> dataHandler,
                                                                                    OriginalData body,
                                                                                    int httpCode) {
      boolean loginRequired = dataHandler.isLoginRequired(httpCode, body);
      LoadStatus loadStatus;
      if (loginRequired) {
        loadStatus = LoadStatus.LOGIN_REQUIRE;
      } else {
        if (this.requestParams.init) {
          loadStatus = LoadStatus.LOAD_INIT_FAIL;
        } else {
          loadStatus = LoadStatus.LOAD_MORE_FAIL;
        }
      }

      DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder = new DataResponse.DataResponseBuilder<>(httpCode, this.requestParams, false, null, 0);
      builder.setLoadStatus(loadStatus);
      builder.setDirectRequestNextPage(false);
      // Result callbacks run only for non-refresh requests, skipping null entries; any list they
      // leave on the builder is checked below.
      if (!this.requestParams.refresh) {
        List<ResultCallback<UnboxingData, TargetData>> resultCallbackList = dataHandler.getResultCallbacks();
        if (resultCallbackList != null && !resultCallbackList.isEmpty()) {
          for (ResultCallback<UnboxingData, TargetData> resultCallback : resultCallbackList) {
            if (resultCallback == null) {
              continue;
            }
            resultCallback.onResult(builder);
          }
        }
      }

      List<TargetData> dataList = builder.dataList;
      int rawSize = dataList == null ? 0 : dataList.size();
      // Items on a failed response turn the status into LOAD_ALL_DATA unless hasNext holds and the
      // page is full; for example 5 items with no next page give LOAD_ALL_DATA.
      if (rawSize > 0) {
        boolean dataFull;
        if (dataHandler.hasNext()) {
          // whether the page of data is full
          dataFull = dataHandler.isPageFull(this.requestParams.requestCount, rawSize);
        } else {
          dataFull = false;
        }
        if (!dataFull) {
          builder.setLoadStatus(LoadStatus.LOAD_ALL_DATA);
        }
      }
      return builder;
    }

    /**
     * Only a non-null body is tested for business success; a null builder means the async path
     * will deliver instead.
     */
    @Override
    public void run() {
      DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder;
      if (this.body != null) {
        // business success
        boolean businessSuccess = unboxingHandler.isBusinessSuccess(body);
        if (businessSuccess) {
          builder = businessSuccess(body, this.unboxingHandler);
          if (builder == null) {
            return;
          }
        } else {
          builder = businessFail(this.unboxingHandler, body, httpCode);
        }
      } else {
        builder = businessFail(this.unboxingHandler, null, httpCode);
      }
      callResult(builder);
    }
  }

  private final RequestParams requestParams;
  private final RefreshCallback<UnboxingData, TargetData> callback;
  private final DataHandler<OriginalData, UnboxingData, TargetData> unboxer;

  public RemoteDataCallback(RequestParams requestParams,
                            DataHandler<OriginalData, UnboxingData, TargetData> unboxer,
                            RefreshCallback<UnboxingData, TargetData> callback) {
    this.requestParams = requestParams;
    this.unboxer = unboxer;
    this.callback = callback;
  }

  /**
   * Transport failures pass HTTP code 0 and no body, so the runnable takes the failure path.
   */
  @Override
  public void onFailure(Call<OriginalData> call, Throwable t) {
    if (this.callback != null) {
      this.callback.callCompleted(call);
    }
    DataHandleRunnable<OriginalData, UnboxingData, TargetData> dataHandleRunnable = new DataHandleRunnable<>(this.requestParams, 0, this.unboxer, null, this.callback);
    ThreadUtils.runInBackground(dataHandleRunnable);
  }

  @Override
  public void onResponse(Call<OriginalData> call, Response<OriginalData> response) {
    // callCompleted fires before parsing, so for ComposeRefresh the call leaves the composite even
    // when the result is later dropped.
    if (this.callback != null) {
      this.callback.callCompleted(call);
    }
    OriginalData body = null;
    // Only 2xx bodies are kept; other codes still reach isLoginRequired with their real HTTP code.
    if (response.isSuccessful()) {
      body = response.body();
    }

    DataHandleRunnable<OriginalData, UnboxingData, TargetData> dataHandleRunnable = new DataHandleRunnable<>(this.requestParams, response.code(), this.unboxer, body, this.callback);
    ThreadUtils.runInBackground(dataHandleRunnable);
  }
}
