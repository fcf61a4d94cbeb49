/*
 * Shows ModuleMenu entries as tiles from home_menu_item, each with a name, a remotely loaded icon
 * and an unread-count badge. When the adapter is built with addAll set, getItemCount reports one
 * extra position. onBindViewHolder draws that last position as a fixed "all" tile instead of
 * reading the list. Taps go to the HomeMenuItemClickListener, which gets the tapped ModuleMenu, or
 * null with isAll true for the extra tile. The listener is attached to each row during binding, so
 * setClickListener must be called before rows are bound for their taps to be reported.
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
import com.QuareTo.integrate.utils.StringUtils;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.List;

public class HomeModuleAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<ModuleMenu> mModuleMenus;
    private HomeMenuItemClickListener mClickListener;
    /**
     * Fixed at construction. When true, the last adapter position never maps to an element of
     * mModuleMenus.
     */
    private boolean isAddAll;
    public HomeModuleAdapter(Context context, List<ModuleMenu> list, boolean addAll) {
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
        // With addAll set and a list of 4, getItemCount is 5 and position 4 lands here, while
        // positions 0 to 3 read the list.
        if(isAddAll && position == getItemCount() - 1){
            // The badge is hidden explicitly because a recycled holder may still show one from a
            // module row.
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
            ModuleMenu moduleMenu = mModuleMenus.get(position);
            viewHolder.tvName.setText(moduleMenu.moduleName);
            // The icon URL is IMAGEURL, a slash, then the module's relative imgUrl.
            GlideUtils.loadImg(mContext, RestfulApiPostUtil.IMAGEURL + "/" + moduleMenu.imgUrl, viewHolder.ivIcon);
            if (mClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.onMenuItemClick(moduleMenu, false);
                    }
                });
            }
            // A blank count, or one that trims to "0", hides the badge, and any other text is
            // parsed.
            if (StringUtils.isBlank(moduleMenu.msgNum) || "0".equals(moduleMenu.msgNum.trim())){
                viewHolder.tvNum.setVisibility(View.GONE);
            }else {
                viewHolder.tvNum.setVisibility(View.VISIBLE);
                try {
                    int num = Integer.parseInt(moduleMenu.msgNum.trim());
                    // For example, "150" shows "99+" and " 7 " shows "7".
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
            // A null list still yields the single extra tile.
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
         * moduleMenu is null whenever isAll is true.
         */
        void onMenuItemClick(ModuleMenu moduleMenu, boolean isAll);
    }
}
