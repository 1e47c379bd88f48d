package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import datasource.DataSourceProvider;

/**
 * A recycler view holder that knows the list it is bound in, and through it the shared request
 * factory.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    protected DataSourceProvider<? extends T> provider;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public T getRequestFactory() {
        return provider == null ? null : provider.getDataSource();
    }
}
