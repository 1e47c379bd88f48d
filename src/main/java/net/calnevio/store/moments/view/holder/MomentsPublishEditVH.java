/*
 * Keeps an EditText and the draft's content in step. A TextWatcher, added once in the constructor,
 * copies the whole text into the bound argument's content after every change, but only while the
 * data field is non-null. bind shows the draft's content and puts the cursor at the end.
 */
package net.calnevio.store.moments.view.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.MomentsPublishArgument;

/** The text field of the publish page: shows the draft's content and writes what is typed back into it. */
public class MomentsPublishEditVH extends BaseItemVH<MomentsPublishArgument> {
    private final EditText editText;

    public MomentsPublishEditVH(RecyclerView.ViewHolder holder) {
        super(holder);
        editText = itemView.findViewById(MomentsIds.vh_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher also fires for programmatic setText calls, so a null data field is
                // what keeps those changes out of the draft.
                if (data != null) {
                    data.content = s.toString();
                }
            }
        });
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsPublishArgument data, List<Object> payloads) {
        // Clearing the field before setText means the afterTextChanged fired by setText finds null
        // and writes nothing back.
        this.data = null;
        editText.setText(data.content);
        // Moves the cursor after the last character; for content "abc" the selection becomes 3.
        editText.setSelection(editText.length());
    }
}
