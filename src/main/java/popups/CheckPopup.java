/*
 * A focusable popup that hosts a vertical RecyclerView of CheckPopBean items rendered by a
 * CheckAdapter. The list handed in is the same list the adapter renders. Callers that change it
 * through getItems must notify getAdapter() for the rows to update. Click handling is attached
 * through setOnItemClickListener on getAdapter().
 */
package popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.login.bean.CheckPopBean;

import resources.LayoutIds;
import resources.ViewIds;

public class CheckPopup extends PopupWindow {
    private final List<CheckPopBean> items;
    private final RecyclerView rv_list;
    private final CheckAdapter adapter;

    public CheckPopup(Context context, List<CheckPopBean> items, int ww, int wh) {
        super(ww, wh);
        this.items = items;
        View view = LayoutInflater.from(context).inflate(LayoutIds.popup_check, null);
        setContentView(view);
        // Being focusable, the popup takes input focus and the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        rv_list = view.findViewById(ViewIds.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CheckAdapter(items);
        rv_list.setAdapter(adapter);
    }

    public CheckAdapter getAdapter() {
        return adapter;
    }

    public List<CheckPopBean> getItems() {
        return items;
    }
}
