/*
 * Long-click callback typed to the item class, passing the view, the item and two ints.
 */
package com.QuareTo.integrate.view.recyclerview;

import android.view.View;

public interface OnRecyclerItemLongClickListener<RI extends BaseRecyclerItem> {
    void onItemLongClick(View paramView, RI paramRI, int paramInt1, int paramInt2);
}
