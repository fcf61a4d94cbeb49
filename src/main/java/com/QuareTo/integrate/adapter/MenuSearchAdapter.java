/*
 * Shows module menus found by a search as RecyclerView rows with an icon and a name, tinting the
 * first occurrence of the current key in the name. The caller sets the key with setKey and the
 * click listener with setItemClickListener. Both are read only at bind time, so a change reaches
 * rows bound afterwards, and visible rows need a refresh. The menu list is held by reference, not
 * copied.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

public class MenuSearchAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ModuleMenu> mModuleMenus;
    private ISearchItemClickListener mItemClickListener;
    private String mKey;

    public MenuSearchAdapter(Context context, List<ModuleMenu> moduleMenus) {
        this.mContext = context;
        mModuleMenus = moduleMenus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.menu_search_item, parent, false);
        return new SearchViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        ModuleMenu moduleMenu = mModuleMenus.get(position);
        // The icon address is the IMAGEURL base joined to the item's relative imgUrl with a slash.
        GlideUtils.loadImg(mContext, RestfulApiPostUtil.IMAGEURL + "/" + moduleMenu.imgUrl, searchViewHolder.ivIcon);
        String searchName = moduleMenu.moduleName;
        // Highlighting needs a non-blank key that occurs in the name, and moduleName must be
        // non-null or contains throws. Only the first match is tinted. For example, name "Order
        // List" with key "List" gives start 6 and a span from 6 to 10.
        if (StringUtils.isNotBlank(mKey) && searchName.contains(mKey)) {
            int start = searchName.indexOf(mKey);
            SpannableString spannableString = new SpannableString(searchName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getColor(R.color.txt_68));
            spannableString.setSpan(fcs, start, start + mKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchViewHolder.tvName.setText(spannableString);
        } else {
            // Setting plain text here also drops any span left on a recycled row.
            searchViewHolder.tvName.setText(searchName);
        }
        // The listener is attached only when one is set. Each click reports the menu captured at
        // this bind.
        if (mItemClickListener != null) {
            searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onSearchItemClick(moduleMenu);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mModuleMenus == null ? 0 : mModuleMenus.size();
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ISearchItemClickListener {
        void onSearchItemClick(ModuleMenu moduleMenu);
    }

    public void setItemClickListener(ISearchItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
