/*
 * A FrameLayout status view that keeps references to a content container and a reload button, and
 * forwards reload clicks to a single listener.
 */
package com.cloud.tmc.vuid.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public final class StatusLayout extends FrameLayout {
    public ViewGroup contentLayout;
    public Button getMBtnReload() {
        return reloadButton;
    }

    public void setMBtnReload(Button mBtnReload) {
        this.reloadButton = mBtnReload;
    }

    public Button reloadButton;

    public OnReloadListener reloadListener;

    public StatusLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Passes this layout to the listener, or does nothing when none is set.
     */
    public final OnClickListener clickListener = v -> {
        if (reloadListener == null) return;
        reloadListener.onReload(this);
    };

    public boolean isContentVisible() {
        return (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
        // The button's visibility changes only while content is visible; a null listener makes it
        // INVISIBLE, which still keeps its layout space.
        if (isContentVisible()) {
            if (reloadButton != null) {
                reloadButton.setVisibility((reloadListener == null) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public interface OnReloadListener {
        void onReload(StatusLayout view);
    }
}
