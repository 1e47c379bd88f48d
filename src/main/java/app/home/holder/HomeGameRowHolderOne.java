/*
 * Concrete subclass with no added behaviour, so the abstract three-game row holder can be
 * instantiated.
 */
package app.home.holder;

import androidx.recyclerview.widget.RecyclerView;

public class HomeGameRowHolderOne extends HomeGameRowHolder {

    public HomeGameRowHolderOne(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
