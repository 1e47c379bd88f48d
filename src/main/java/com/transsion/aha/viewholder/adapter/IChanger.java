/*
 * Single callback for reporting a changed row, optionally with a payload.
 */
package com.transsion.aha.viewholder.adapter;

import androidx.annotation.Nullable;

public interface IChanger {
    void changeItem(int position, @Nullable Object payload);
}
