/*
 * Tile adapter for MktMenu items laid out with home_menu_item, where each tile has a name, an icon
 * loaded from alias and an unread badge from the integer msgNum. With addAll set at construction,
 * getItemCount adds one position, and that last position becomes a fixed "all" tile that ignores
 * the list. Taps go to HomeMenuItemClickListener with the tapped item, or with null and isAll true
 * for the extra tile. The listener is wired during binding, so it must be set before rows bind.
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

public class HomeModuleMktAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<MktMenu> mModuleMenus;
    private HomeMenuItemClickListener mClickListener;
    /**
     * Fixed at construction, and no setter changes it.
     */
    private boolean isAddAll;
    public HomeModuleMktAdapter(Context context, List<MktMenu> list, boolean addAll) {
        this.mContext = context;
        this.mModuleMenus = list;
        this.isAddAll = addAll;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_menu_item, parent, false);
        return new HomeMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeMenuViewHolder viewHolder = (HomeMenuViewHolder) holder;
        // For example, with 3 items and addAll set, getItemCount is 4, so position 3 is the extra
        // tile.
        if(isAddAll && position == getItemCount() - 1){
            // The badge is cleared explicitly because the holder may have shown one for an earlier
            // item.
            viewHolder.tvNum.setVisibility(View.GONE);
            viewHolder.tvName.setText("全部");
            viewHolder.ivIcon.setImageResource(R.drawable.function_all);
            if (mClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.onMenuItemClick(null, true);
                    }
                });
            }
        } else {
            MktMenu moduleMenu = mModuleMenus.get(position);
            viewHolder.tvName.setText(moduleMenu.name);
            // alias is used directly as the image source.
            GlideUtils.loadImg(mContext, moduleMenu.alias, viewHolder.ivIcon);
            if (mClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.onMenuItemClick(moduleMenu, false);
                    }
                });
            }
            // A zero or negative count hides the badge.
            if (moduleMenu.msgNum <= 0){
                viewHolder.tvNum.setVisibility(View.GONE);
            }else {
                viewHolder.tvNum.setVisibility(View.VISIBLE);
                try {
                    int num = moduleMenu.msgNum;
                    // For example, 120 shows "99+" and 42 shows "42".
                    if (num > 99){
                        viewHolder.tvNum.setText("99+");    //超过99的显示为99+
                    }else {
                        viewHolder.tvNum.setText(num + "");
                    }
                }catch (Exception e){
                    viewHolder.tvNum.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (isAddAll){
            // A null list still leaves room for the extra tile alone.
            return mModuleMenus == null ? 1 : mModuleMenus.size() + 1;
        }
        return mModuleMenus == null ? 0 : mModuleMenus.size();
    }

    class HomeMenuViewHolder extends RecyclerView.ViewHolder{
        TextView tvName, tvNum;
        ImageView ivIcon;
        public HomeMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public void setClickListener(HomeMenuItemClickListener clickListener){
        this.mClickListener = clickListener;
    }
    public interface HomeMenuItemClickListener{

        /**
         * moduleMenu is null exactly when isAll is true.
         */
        void onMenuItemClick(MktMenu moduleMenu, boolean isAll);
    }
}
