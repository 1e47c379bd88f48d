/*
 * Binds CheckPopBean items to rows that show a check mark and an accent title colour when checked.
 * The adapter never changes the checked flags itself. A row click only passes the bean to the
 * registered PopCheckListener, which must update the data and refresh the adapter for any row to
 * change its look.
 */
package popups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.login.bean.CheckPopBean;

import resources.ColorIds;
import resources.LayoutIds;
import app.account.PopCheckListener;
import resources.ViewIds;

public class CheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CheckPopBean> items;
    private PopCheckListener listener;

    public CheckAdapter(List<CheckPopBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_check_bean, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CheckPopBean item = items.get(position);
        ImageView ivCheck = holder.itemView.findViewById(ViewIds.iv_check);
        TextView tvTitle = holder.itemView.findViewById(ViewIds.tv_title);
        if (item.checked){
            ivCheck.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(holder.itemView.getResources().getColor(ColorIds.instant_button_primary_fill));
        }else {
            // INVISIBLE rather than GONE keeps the check icon's space, so the row layout does not
            // shift between the checked and unchecked states.
            ivCheck.setVisibility(View.INVISIBLE);
            tvTitle.setTextColor(holder.itemView.getResources().getColor(ColorIds.instant_text_color1));
        }
        // titleResId is passed to setText as a resource id, so it must name a valid string
        // resource or binding fails.
        tvTitle.setText(item.titleResId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before setOnItemClickListener has been called are silently
                // ignored.
                if (listener != null){
                    listener.onPopupChecked(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PopCheckListener listener) {
        this.listener = listener;
    }
}
