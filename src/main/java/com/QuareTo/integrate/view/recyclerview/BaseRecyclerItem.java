/*
 * Contract for recycler items: each supplies a long id and an int view type.
 */
package com.QuareTo.integrate.view.recyclerview;

public interface BaseRecyclerItem {
    long getItemId();

    int getViewType();
}
