/*
 * Concrete, behaviour-free subclass that makes the abstract three-game row holder instantiable.
 */
package app.home.holder;

import androidx.recyclerview.widget.RecyclerView;

public class HomeGameRowHolderTwo extends HomeGameRowHolder {

    public HomeGameRowHolderTwo(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
