/*
 * Implementations supply the text that a picker shows for each item.
 */
package com.QuareTo.integrate.view.wheelview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
