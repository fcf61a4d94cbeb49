/*
 * Grid adapter for menu items, built on BaseSimpleRecyclerAdapter, which holds the item list. This
 * class creates the cell holder and binds an icon, a name and a toggle marker. The isShow flag,
 * fixed when the adapter is built, decides whether the marker appears at all. Each item's isSelect
 * picks the marker's image.
 */
package com.QuareTo.integrate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.holder.MenuRecyclerGridHolder;
import com.QuareTo.integrate.bean.MenuItem;
import com.QuareTo.integrate.utils.ContextUtil;
import com.QuareTo.integrate.view.recyclerview.BaseSimpleRecyclerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuRecyclerGridAdapter extends BaseSimpleRecyclerAdapter<MenuRecyclerGridHolder, MenuItem> {
    boolean isShow;
    public MenuRecyclerGridAdapter(List<MenuItem> recyclerItems, boolean isShow) {
        super(recyclerItems);
        this.isShow = isShow;
    }

    @Override
    public MenuRecyclerGridHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell keeps the layout params from
        // its XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_grid, parent, false);
        return new MenuRecyclerGridHolder(view);
    }

    @Override
    public void bindViewHolder(MenuRecyclerGridHolder holder, MenuItem item) {
        Picasso.get().load(item.getIcon()).into(holder.iv_icon);
        holder.tv_name.setText(item.getName());
        // When shown, the marker's background is chosen per item: isSelect true gives no_add_img
        // and false gives add_main. The GONE branch hides it on every cell.
        if (isShow){
            holder.delete.setVisibility(View.VISIBLE);
            if (item.isSelect()){
                holder.delete.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.no_add_img));
            }else {
                holder.delete.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.add_main));
            }
        }else {
            holder.delete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null inherited list counts as empty.
        return mRecyclerItems == null ? 0 : mRecyclerItems.size();
    }
}
