/*
 * Concrete subclass adding nothing, giving the abstract three-game row holder an instantiable
 * type.
 */
package app.home.holder;

import androidx.recyclerview.widget.RecyclerView;

public class HomeGameRowHolderThree extends HomeGameRowHolder {
    public HomeGameRowHolderThree(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
