/*
 * Lists MktMenu entries as groups, each row showing the entry's name above a four-column grid of
 * its children. The tree is read one level deep: top-level entries become rows, and their children
 * feed a fresh HomeModuleEditMktAdapter on each bind. The edit flag and click listener are copied
 * into that inner adapter at bind time, so set them before the rows are bound.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MktMenu;

import java.util.List;

public class ModulesAllEditMktAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<MktMenu> mMenus;
    /**
     * Read only during binding, so a change reaches visible rows only when they are rebound.
     */
    private boolean isEdit;
    private HomeModuleEditMktAdapter.HomeMenuEditClick mClickListener;

    public ModulesAllEditMktAdapter(Context context, List<MktMenu> data) {
        mContext = context;
        mMenus = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_all_menu_item, parent, false);
        return new ModulesAllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MktMenu ms = mMenus.get(position);
        ModulesAllViewHolder vh = (ModulesAllViewHolder) holder;
        vh.tvTypeName.setText(ms.name);
        // The children list goes to the inner adapter as is, and a fresh adapter is built per bind
        // so recycled rows never keep another entry's children.
        List<MktMenu> menus = ms.children;

        HomeModuleEditMktAdapter menuEditAdapter = new HomeModuleEditMktAdapter(mContext, menus);
        menuEditAdapter.setEdit(isEdit);
        menuEditAdapter.setAll(true);
        // The same listener is handed to every row's inner grid.
        if (mClickListener != null)
            menuEditAdapter.setClickListener(mClickListener);
        vh.rvModules.setAdapter(menuEditAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mMenus == null ? 0 : mMenus.size();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setClickListener(HomeModuleEditMktAdapter.HomeMenuEditClick clickListener) {
        mClickListener = clickListener;
    }

    class ModulesAllViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTypeName;
        private RecyclerView rvModules;

        public ModulesAllViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            rvModules = itemView.findViewById(R.id.rv_modules);
            // Set once per holder, and later binds only replace the adapter.
            rvModules.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
    }
}
