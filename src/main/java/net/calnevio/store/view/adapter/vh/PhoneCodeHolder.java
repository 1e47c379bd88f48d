/*
 * Binds one selectable row of a calling-code list. onBind shows the selection state and a
 * "name(+code)" label, and sets this holder as the click listener. A tap on the select icon logs
 * an event, flips the item's selected flag and asks the adapter to rebind the row. When the item
 * is now selected, it also hands the item to the activity's PhoneCodeViewModel.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.bean.PhoneCode;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.viewmodel.PhoneCodeViewModel;
import app.feed.registry.ViewHolderHost;
import viewmodel.ViewModels;

public class PhoneCodeHolder extends SimpleItemBinder<PhoneCode> implements View.OnClickListener {
    private final ImageView selectView;
    private final TextView phoneCodeView;

    public PhoneCodeHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        selectView = itemView.findViewById(R.id.iv_select);
        phoneCodeView = itemView.findViewById(R.id.phone_code);
    }

    @Override
    public void clear() {
        itemView.setOnClickListener(null);
        super.clear();
    }

    @Override
    public void onBind(ViewHolderHost host, RequestFactory factory, PhoneCode data, List<Object> payloads) {
        // Skips rebinding only when the same host rebinds the very same item object, compared by
        // reference.
        if (boundHolder == host && data == boundData) return;


        selectView.setSelected(data.selected);
        selectView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // Example: cn "Name" with pcc "44" shows as "Name(+44)".
        phoneCodeView.setText(data.cn + "(+" + data.pcc + ")");
    }

    @Override
    public boolean shouldTrackShow() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (boundData == null) return;
        // The row itself also calls this method, but only the select icon's id passes this check.
        if (v.getId() == R.id.iv_select) {
            EventClientProvider.getClient().newEvent()
                    .getSubElement()
                    .setName("Phone")
                    .getRootElement()
                    .setAction("Mcc_Change")
                    .getBuilder().attachTo(boundHolder.getContext())
                    .buildEvent();

            boundData.selected = !boundData.selected;
            selectView.setSelected(boundData.selected);
            int pos = viewHolder.getAdapterPosition();
            // With no adapter position (-1), the flag has already flipped and the icon updated,
            // but neither the adapter nor the ViewModel is told.
            if (pos < 0) return;
            boundHolder.getAdapter().notifyItemChanged(pos, "");

            //地区选中
            if (boundData.selected) {
                FragmentActivity activity = ActivityUtils.getActivity(boundHolder.getContext());
                if (activity == null) {
                    return;
                }

                PhoneCodeViewModel vm = ViewModels.of(activity).get(PhoneCodeViewModel.class);
                vm.bindPhoneCode(boundData);
            }
        }
    }
}
