/*
 * Binds each chosen module to a grid cell showing its icon and name, plus a delete badge in edit
 * mode. The edit flag comes from the constructor or setClick and is read at bind time. A badge tap
 * reports the view, the module and the parent position to the listener set by
 * setOnDeleteClickListener.
 */
package com.QuareTo.integrate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.holder.MenuRecyclerGridHolder;
import com.QuareTo.integrate.bean.MenuItem;
import com.QuareTo.integrate.view.recyclerview.BaseSimpleRecyclerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of the chosen modules at the top of the legacy chooser. While editing, each cell shows a
 * delete badge whose tap goes to the OnDeleteClickListener.
 */
public class MenuHeaderRecyclerGridAdapter extends BaseSimpleRecyclerAdapter<MenuRecyclerGridHolder, MenuItem> {
    private boolean isClick;
    private OnDeleteClickListener mDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, MenuItem item, int groupPosition);
    }

    public MenuHeaderRecyclerGridAdapter(List<MenuItem> recyclerItems, boolean isClick) {
        super(recyclerItems);
        this.isClick = isClick;
    }

    @Override
    public MenuRecyclerGridHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_grid, parent, false);
        return new MenuRecyclerGridHolder(view);
    }

    @Override
    public void bindViewHolder(MenuRecyclerGridHolder holder, MenuItem item) {
        Picasso.get().load(item.getIcon()).into(holder.iv_icon);
        holder.tv_name.setText(item.getName());
        if (isClick) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.no_add_img));
            // A new listener on each bind captures this cell's module, so a recycled cell reports
            // the module it now shows.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the tap does nothing.
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(view, item, mParentPosition);
                    }
                }
            });
        } else {
            // Hidden outside edit mode; a gone badge cannot be tapped, even though its old
            // listener stays.
            holder.delete.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the flag; cells already on screen keep their badges until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mDeleteClickListener = listener;
    }
}
