/*
 * A Dialog base that only stores a positive and a negative click listener for subclasses to call.
 * Nothing here invokes them, and each setter replaces any earlier listener.
 */
package net.calnevio.store.view.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {

    protected PositiveListener positiveListener;
    protected NegativeListener negativeListener;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setNegativeListener(NegativeListener negativeListener){
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener){
        this.positiveListener = positiveListener;
    }

    /**
     * Callbacks that take no arguments, one for each button kind.
     */
    public interface NegativeListener {
        void onNegativeClick();
    }

    public interface PositiveListener {
        void onPositiveClick();
    }
}
