package ui.list.adapter.core.listener;

/** Told what a holder's user did with its data. */
public interface ItemListener {
    void onItemAction(int position, Object data);
}
