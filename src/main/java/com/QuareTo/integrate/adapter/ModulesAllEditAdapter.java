/*
 * Lists module groups, each row showing the group's type name above a four-column grid of that
 * group's menus. Each bind builds a fresh HomeModuleEditAdapter for the row's inner RecyclerView
 * and passes it the current edit flag and click listener. Both setters only take effect for rows
 * bound after they are called.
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
import com.QuareTo.integrate.bean.ModuleMenu;
import com.QuareTo.integrate.bean.Modules;

import java.util.List;

public class ModulesAllEditAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Modules> mModules;
    /**
     * Read only in onBindViewHolder, so changing it leaves rows already on screen with the old
     * value until they are bound again.
     */
    private boolean isEdit;
    private HomeModuleEditAdapter.HomeMenuEditClick mClickListener;

    public ModulesAllEditAdapter(Context context, List<Modules> data) {
        mContext = context;
        mModules = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_all_menu_item, parent, false);
        return new ModulesAllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Modules ms = mModules.get(position);
        ModulesAllViewHolder vh = (ModulesAllViewHolder) holder;
        vh.tvTypeName.setText(ms.typeName);
        List<ModuleMenu> menus = ms.list;

        // A new inner adapter is made on every bind, recycled holders included, so the grid shows
        // this group's menus rather than the previous occupant's.
        HomeModuleEditAdapter menuEditAdapter = new HomeModuleEditAdapter(mContext, menus);
        menuEditAdapter.setEdit(isEdit);
        menuEditAdapter.setAll(true);
        // One listener instance is shared by every group's inner adapter.
        if (mClickListener != null)
            menuEditAdapter.setClickListener(mClickListener);
        vh.rvModules.setAdapter(menuEditAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mModules == null ? 0 : mModules.size();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setClickListener(HomeModuleEditAdapter.HomeMenuEditClick clickListener) {
        mClickListener = clickListener;
    }

    class ModulesAllViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTypeName;
        private RecyclerView rvModules;

        public ModulesAllViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            rvModules = itemView.findViewById(R.id.rv_modules);
            // The grid layout manager is attached once per holder, and rebinding only swaps the
            // adapter.
            rvModules.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
    }
}
