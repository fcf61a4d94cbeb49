/*
 * Callback for an item click in a ZLListBottomDialog, passing the dialog and an int.
 */
package com.QuareTo.integrate.view.dialog.listener;

import com.QuareTo.integrate.view.dialog.ZLListBottomDialog;

public interface OnDialogItemClickListener {
    void onItemClick(ZLListBottomDialog paramZLListBottomDialog, int paramInt);
}
