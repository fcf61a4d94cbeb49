/*
 * Shows each group as a row, keeping the caller's group list and reading it again on every bind.
 * Each bind builds a new MenuRecyclerGridAdapter from the group's modules with the current edit
 * flag, the row position and the child click listener. Changes to any of those therefore show only
 * after the row is bound again. The notify methods find rows by group title and rebind them.
 */
package com.QuareTo.integrate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.EditItem;
import com.QuareTo.integrate.bean.MenuItem;
import com.QuareTo.integrate.view.recyclerview.OnRecyclerItemClickListener;

import java.util.List;

/**
 * The legacy chooser's grouped list: one row a group, its title over a four-column grid of its
 * modules (MenuRecyclerGridAdapter), which shows each module's add badge while editing.
 */
public class MenuRecyclerListAdapter extends RecyclerView.Adapter<MenuRecyclerListAdapter.GroupHolder> {
    private final List<EditItem> mGroups;
    private boolean isClick;
    private OnRecyclerItemClickListener<MenuItem> mChildItemClickListener;

    public MenuRecyclerListAdapter(List<EditItem> groups, boolean isClick) {
        mGroups = groups;
        this.isClick = isClick;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_all_menu_item, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        EditItem group = mGroups.get(position);
        holder.title.setText(group.getGroupTitle());
        // A fresh grid adapter on each bind, so the inner grid reflects the group's list and the
        // edit flag as they are at this moment.
        MenuRecyclerGridAdapter grid = new MenuRecyclerGridAdapter(group.getMenuItemList(), isClick);
        // Lets a child click tell which group row it came from.
        grid.setParentPosition(position);
        grid.setOnItemClickListener(mChildItemClickListener);
        holder.modules.setAdapter(grid);
    }

    @Override
    public int getItemCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * Takes effect on the next bind; callers must notify the adapter to redraw the rows.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Set this before rows bind; grids already bound keep the listener they were given.
     */
    public void setChildItemClickListener(OnRecyclerItemClickListener<MenuItem> listener) {
        mChildItemClickListener = listener;
    }

    /** A module of the group was chosen: its cell shows it. */
    public void notifyChildDataRemoved(String group, MenuItem item) {
        notifyGroupChanged(group);
    }

    /** A module of the group was taken off the chosen ones: its cell shows it. */
    public void notifyChildDataAdded(String group, MenuItem item) {
        notifyGroupChanged(group);
    }

    /**
     * Compares titles with equals, so every row with a matching title is rebound, and each group's
     * title must be non-null.
     */
    private void notifyGroupChanged(String group) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mGroups.get(i).getGroupTitle().equals(group)) {
                notifyItemChanged(i);
            }
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView modules;

        GroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_type_name);
            modules = itemView.findViewById(R.id.rv_modules);
            // Four module columns per group, set once when the holder is created.
            modules.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        }
    }
}
