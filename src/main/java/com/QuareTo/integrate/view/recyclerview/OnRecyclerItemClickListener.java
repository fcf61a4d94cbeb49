/*
 * Click callback typed to the item class, passing the view, the item and two ints.
 */
package com.QuareTo.integrate.view.recyclerview;

import android.view.View;

public interface OnRecyclerItemClickListener<RI extends BaseRecyclerItem> {
    void onItemClick(View paramView, RI paramRI, int paramInt1, int paramInt2);
}
