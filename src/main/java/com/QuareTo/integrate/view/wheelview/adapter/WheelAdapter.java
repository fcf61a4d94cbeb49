/*
 * Indexed wheel data source offering lookup by position, an item count, and a reverse index
 * lookup.
 */
package com.QuareTo.integrate.view.wheelview.adapter;

public interface WheelAdapter<T> {
    T getItem(int paramInt);

    int getItemsCount();

    int indexOf(T paramT);
}
