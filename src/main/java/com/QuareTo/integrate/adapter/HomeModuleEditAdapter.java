/*
 * Renders ModuleMenu items from menu_edit_item, each with a name, a remote icon and a corner edit
 * marker whose meaning depends on two modes. With edit off, the marker is hidden and taps call
 * onItemClick. With edit on and all off, non-special items show a delete marker and taps call
 * onItemDelete. With edit and all both on, unselected items show an add marker and taps call
 * onItemAdd, while selected items ignore taps.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.ModuleMenu;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.List;

public class HomeModuleEditAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<ModuleMenu> mModuleMenus;
    /**
     * Both mode flags are read at bind time to choose marker visibility and at click time to
     * choose the callback. The setters do not redraw, so rows keep their old markers until the
     * caller notifies the adapter.
     */
    private boolean isEdit = false;
    private boolean isAll = false;
    private HomeMenuEditClick mClickListener;
    public HomeModuleEditAdapter(Context context, List<ModuleMenu> moduleMenus) {
        this.mContext = context;
        this.mModuleMenus = moduleMenus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_edit_item, parent, false);
        return new HomeMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeMenuViewHolder viewHolder = (HomeMenuViewHolder) holder;
        ModuleMenu moduleMenu = mModuleMenus.get(position);
        viewHolder.tvName.setText(moduleMenu.moduleName);
        GlideUtils.loadImg(mContext, RestfulApiPostUtil.IMAGEURL + "/" + moduleMenu.imgUrl, viewHolder.ivIcon);
        if (isEdit){
            if (isAll){
                // Selected items hide the add marker, and the click handler below also ignores
                // them.
                if (moduleMenu.isSelected()){
                    viewHolder.ivEdit.setVisibility(View.GONE);
                }else {
                    viewHolder.ivEdit.setVisibility(View.VISIBLE);
                }
                // The add image is set even when the marker is hidden, so it is already correct if
                // the same holder later binds an unselected item.
                viewHolder.ivEdit.setImageResource(R.drawable.function_menu_add);
            }else {
                //特殊菜单项不可删除，其余都可以删除
                if (moduleMenu.isSpecial()){
                    viewHolder.ivEdit.setVisibility(View.GONE);
                }else {
                    viewHolder.ivEdit.setVisibility(View.VISIBLE);
                    viewHolder.ivEdit.setImageResource(R.drawable.function_menu_delete);
                }
            }
            if (mClickListener != null){
                // A click handler is set on the row only when a listener exists at bind time, so
                // setClickListener must come before binding.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This reads the field's value at tap time, not at bind time.
                        if (isAll){
                            if (moduleMenu.isSelected()){
                                return;
                            }
                            mClickListener.onItemAdd(moduleMenu);
                        }else {
                            mClickListener.onItemDelete(moduleMenu);
                        }

                    }
                });
            }
        }else {
            // Outside edit mode the marker is always hidden, whatever the item's flags.
            viewHolder.ivEdit.setVisibility(View.GONE);
            if (mClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.onItemClick(moduleMenu);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mModuleMenus == null ? 0 : mModuleMenus.size();
    }

    class HomeMenuViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView ivEdit, ivIcon;
        public HomeMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public void setClickListener(HomeMenuEditClick listener){
        this.mClickListener = listener;
    }

    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
    }
    public void setAll(boolean isAll){
        this.isAll = isAll;
    }
    public interface HomeMenuEditClick{
        void onItemDelete(ModuleMenu moduleMenu);
        void onItemAdd(ModuleMenu moduleMenu);
        void onItemClick(ModuleMenu moduleMenu);
    }
}
