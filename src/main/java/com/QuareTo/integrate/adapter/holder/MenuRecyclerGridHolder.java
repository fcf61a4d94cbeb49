package com.QuareTo.integrate.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;

/**
 * One module cell of the legacy module grids (item_menu_grid): icon, name and the add/remove badge.
 */
public class MenuRecyclerGridHolder extends RecyclerView.ViewHolder {
    public ImageView iv_icon;
    public TextView tv_name;
    public ImageView delete;

    /**
     * item_menu_grid must contain iv_icon, tv_name and delete. A missing id leaves its field null.
     */
    public MenuRecyclerGridHolder(View itemView) {
        super(itemView);
        iv_icon = itemView.findViewById(R.id.iv_icon);
        tv_name = itemView.findViewById(R.id.tv_name);
        delete = itemView.findViewById(R.id.delete);
    }
}
