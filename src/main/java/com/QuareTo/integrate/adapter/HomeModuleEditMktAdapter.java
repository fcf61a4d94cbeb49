/*
 * Provides the same edit-mode tiles as the module-menu version, but over MktMenu items. Each tile
 * shows the item's name, loads its icon from alias, and switches its corner marker and tap
 * callback by the edit and all flags. With edit off, taps go to onItemClick. With edit on and all
 * off, non-special items show delete markers and taps go to onItemDelete. With edit and all both
 * on, unselected items show add markers and their taps go to onItemAdd. The flags change only
 * through setEdit and setAll, which do not refresh the view.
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
import com.QuareTo.integrate.bean.MktMenu;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.List;

public class HomeModuleEditMktAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private List<MktMenu> mModuleMenus;
    private boolean isEdit = false;
    private boolean isAll = false;
    private HomeMenuEditClick mClickListener;
    public HomeModuleEditMktAdapter(Context context, List<MktMenu> moduleMenus) {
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
        MktMenu moduleMenu = mModuleMenus.get(position);
        viewHolder.tvName.setText(moduleMenu.name);
        // alias is passed to the image loader unchanged as the image source, with no base URL
        // prefix.
        GlideUtils.loadImg(mContext, moduleMenu.alias, viewHolder.ivIcon);
        if (isEdit){
            if (isAll){
                // Selected items hide the add marker, and the tap handler below returns early for
                // them, so no callback fires.
                if (moduleMenu.isSelected()){
                    viewHolder.ivEdit.setVisibility(View.GONE);
                }else {
                    viewHolder.ivEdit.setVisibility(View.VISIBLE);
                }
                // The add image is set whether or not the marker is visible, so a recycled holder
                // carries it for whichever item it binds next.
                viewHolder.ivEdit.setImageResource(R.drawable.function_menu_add);
            }else {
                //特殊菜单项不可删除，其余都可以删除
                if (moduleMenu.isSpecial()){
                    viewHolder.ivEdit.setVisibility(View.GONE);
                }else {
                    viewHolder.ivEdit.setVisibility(View.VISIBLE);
                    // This is reached only for non-special items. Special items keep whatever
                    // image the holder had, but that marker is hidden.
                    viewHolder.ivEdit.setImageResource(R.drawable.function_menu_delete);
                }
            }
            // Without a listener at bind time, no click handler is set for the row.
            if (mClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This reads the live isAll field, so a later setAll changes which
                        // callback a tap reaches even before the row is rebound.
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
            // Plain mode always hides the marker.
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
        void onItemDelete(MktMenu moduleMenu);
        void onItemAdd(MktMenu moduleMenu);
        void onItemClick(MktMenu moduleMenu);
    }
}
