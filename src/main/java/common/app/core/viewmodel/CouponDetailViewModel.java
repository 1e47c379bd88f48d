package common.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.bean.CouponResponse;

/**
 * The coupon of CouponDetailActivity as the server has it now (its state for the asking user), a
 * layout_coupon_detail_item row.
 */
public class CouponDetailViewModel extends ViewModel {
    private final MutableLiveData<List<ItemData<?>>> rows = new MutableLiveData<>();

    public LiveData<List<ItemData<?>>> loadApps(CouponResponse coupon) {
        CouponListViewModel.request(coupon.couponApp.id, rows, R.layout.layout_coupon_detail_item, coupon.id);
        return rows;
    }
}
