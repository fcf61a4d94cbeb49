/*
 * Same search list as MenuSearchAdapter, but for MktMenu items. Here the icon is loaded straight
 * from the item's alias and the name comes from its name field. The key and click listener are set
 * by the caller and read only when a row is bound. The list is held by reference, so the caller's
 * changes show after a refresh.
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
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.utils.StringUtils;
import com.obravik.imageselector.glide.GlideUtils;

import java.util.List;

public class MenuSearchMktAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<MktMenu> mModuleMenus;
    private ISearchItemClickListener mItemClickListener;
    private String mKey;

    public MenuSearchMktAdapter(Context context, List<MktMenu> moduleMenus) {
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
        MenuSearchMktAdapter.SearchViewHolder searchViewHolder = (MenuSearchMktAdapter.SearchViewHolder) holder;
        MktMenu moduleMenu = mModuleMenus.get(position);
        // alias is passed to the loader as is, with no base address added, unlike the module menu
        // adapter.
        GlideUtils.loadImg(mContext, moduleMenu.alias, searchViewHolder.ivIcon);
        String searchName = moduleMenu.name;
        // The tint needs a non-blank key found in a non-null name. Only the first match is
        // coloured. For example, name "Shop Home" with key "Home" gives start 5 and a span from 5
        // to 9.
        if (StringUtils.isNotBlank(mKey) && searchName.contains(mKey)) {
            int start = searchName.indexOf(mKey);
            SpannableString spannableString = new SpannableString(searchName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getColor(R.color.txt_68));
            spannableString.setSpan(fcs, start, start + mKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchViewHolder.tvName.setText(spannableString);
        } else {
            // Plain text replaces any earlier span left on a recycled row.
            searchViewHolder.tvName.setText(searchName);
        }
        // The click handler captures this row's MktMenu. It is attached only if a listener was set
        // before this bind.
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
        void onSearchItemClick(MktMenu moduleMenu);
    }

    public void setItemClickListener(ISearchItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
