/*
 * Builds a DataResponse builder off the main thread and hands it to DataCallback on the main
 * thread. The first run, off main, picks a success, fallback or failure builder and reposts
 * itself; the second run, on main, delivers the stored builder.
 */
package net.calnevio.store.modecomponent.repo;

import net.calnevio.store.thread.ThreadUtils;

import app.net.result.BaseResponse2;

class DataCallbackRunnable implements Runnable {
    DataCallback outer;
    final BaseResponse2 dataSource;
    private DataResponse.DataResponseBuilder<Object, Object> dataResponseBuilder;

    DataCallbackRunnable(DataCallback outCall, BaseResponse2 resp) {
        this.outer = outCall;
        this.dataSource = resp;
    }

    @Override
    public void run() {
        if (!ThreadUtils.isMainThread()) {
            if (BaseResponse2.isSuccess(this.dataSource)) {
                Object data = BaseResponse2.extractData(this.dataSource);
                this.dataResponseBuilder = this.outer.buildDataResponseBuilder(data, this.outer.dataHandler);
            } else if (this.outer.delegate.init) {
                Object loadFailMark = this.outer.dataHandler.getFallbackData(this.outer.delegate);
                if (loadFailMark != null) {
                    this.dataResponseBuilder = this.outer.buildFallbackResponseBuilder(loadFailMark, this.outer.dataHandler);
                } else {
                    this.dataResponseBuilder = this.outer.buildDataResponseBuilderForFailCase(this.outer.dataHandler, this.dataSource);
                }
            } else {
                this.dataResponseBuilder = this.outer.buildDataResponseBuilderForFailCase(this.outer.dataHandler, this.dataSource);
            }
            ThreadUtils.postToMainThread(this);
        } else {
            DataCallback.deliverResult(this.outer, this.dataResponseBuilder);
        }
    }
}
