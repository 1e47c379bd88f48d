/*
 * Fetches a game's coupons through Retrofit and posts them as list rows to a LiveData. loadApps
 * asks for every coupon of the game. The static request is shared with CouponDetailViewModel,
 * which passes one coupon id to keep only that coupon and a different row layout. Every call
 * starts a new asynchronous request whose result replaces the LiveData's value.
 */
package common.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.api.CouponApi;
import app.net.result.BaseResponse2;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.bean.CouponApp;
import net.calnevio.store.bean.CouponResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The coupons of one game (CouponListActivity), each a layout_coupon_item row; asked again on each
 * call (a login changes the states).
 */
public class CouponListViewModel extends ViewModel {
    private final MutableLiveData<List<ItemData<?>>> coupons = new MutableLiveData<>();

    public LiveData<List<ItemData<?>>> loadApps(CouponApp app) {
        // A couponId of -1 turns off filtering.
        request(app.id, coupons, R.layout.layout_coupon_item, -1);
        return coupons;
    }

    /** The game's coupons (only couponId's when it is not -1) as rows of the layout. */
    static void request(int gameId, MutableLiveData<List<ItemData<?>>> target, int layout, long couponId) {
        // The request body carries only gameId; the coupon filter is applied locally to the reply.
        HttpClientFactory.createService(CouponApi.class).coupons(new AhaRequestBody().put("gameId", gameId))
                .enqueue(new Callback<BaseResponse2<List<CouponResponse>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse2<List<CouponResponse>>> call, Response<BaseResponse2<List<CouponResponse>>> response) {
                        BaseResponse2<List<CouponResponse>> body = response.body();
                        List<ItemData<?>> rows = new ArrayList<>();
                        // Rows are built only for code "1000" with non-null data; any other reply
                        // yields an empty list.
                        if (body != null && "1000".equals(body.getCode()) && body.getData() != null) {
                            for (CouponResponse coupon : body.getData()) {
                                if (couponId == -1 || coupon.id == couponId) {
                                    // The position is the count of rows kept so far. Example:
                                    // coupons 5, 7 and 9 filtered by couponId 7 give one row, at
                                    // position 0.
                                    rows.add(new ItemData<>(layout, RequestFactory.create(coupon, rows.size(), null)));
                                }
                            }
                        }
                        // setValue here relies on Retrofit delivering Android callbacks on the
                        // main thread.
                        target.setValue(rows);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2<List<CouponResponse>>> call, Throwable t) {
                        // A network failure also posts an empty list, so observers see the same
                        // result as a game with no coupons.
                        target.setValue(new ArrayList<>());
                    }
                });
    }
}
