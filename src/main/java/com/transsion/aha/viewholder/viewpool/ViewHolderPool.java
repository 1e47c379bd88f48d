/*
 * A RecycledViewPool subtype with no added behavior, used as the target pool for pre-created
 * holders.
 */
package com.transsion.aha.viewholder.viewpool;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderPool extends RecyclerView.RecycledViewPool {
}
