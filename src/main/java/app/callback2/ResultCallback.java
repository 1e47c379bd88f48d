/*
 * Callback that receives a DataResponse builder typed by two parameters.
 */
package app.callback2;

import net.calnevio.store.modecomponent.repo.DataResponse;

public interface ResultCallback<X,Y> {
    void onResult(DataResponse.DataResponseBuilder<X,Y> dataResponse);
}
