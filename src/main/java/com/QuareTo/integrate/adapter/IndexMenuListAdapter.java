/*
 * Binds a list of menu entries to ListView rows, inflating the row layout only for a new row and
 * caching its child views in a ViewHolder stored as the view's tag. Each bind sets the name,
 * description, an icon and an optional count badge from the entry at that position. The adapter
 * holds the caller's list itself, not a copy, so changes to it show once the caller notifies the
 * adapter.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IndexMenuBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IndexMenuListAdapter extends BaseAdapter {
    ArrayList<IndexMenuBean> menuList;
    public String pleaseWait = "敬请期待";
    private LayoutInflater mInflater;

    public IndexMenuListAdapter(Context context, ArrayList<IndexMenuBean> list) {
        this.menuList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read without a check.
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a fresh row is inflated here. A recycled row reuses the holder from its tag, so
            // every view below must be set on each bind.
            convertView = mInflater.inflate(
                    R.layout.item_list_index_menu, null);
            holder = new ViewHolder();
            holder.txtMenuName = (TextView) convertView.findViewById(R.id.menuName);
            holder.txtMenuDesc = (TextView) convertView.findViewById(R.id.menuDesc);
            holder.imgMenuPic = (ImageView) convertView.findViewById(R.id.menuPic);
            holder.textPleaseWait = (TextView) convertView.findViewById(R.id.please_wait);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtMenuName.setText(menuList.get(position).getMenuName());

        // An entry with exactly this name gets a bundled icon. Every other entry loads its
        // getPicUrl value through Picasso.
        if ("全部".equals(menuList.get(position).getMenuName())) {
            holder.imgMenuPic.setImageResource(R.drawable.all_icon);
        } else {
            Picasso.get().load(menuList.get(position).getPicUrl()).into(holder.imgMenuPic);
        }
        holder.txtMenuDesc.setText(menuList.get(position).getMenuDesc());
        // The badge shows only for a non-null, non-empty value other than "0". For example, "3"
        // shows as 3, while null, "" and "0" hide it. The GONE branch keeps a recycled row from
        // showing an earlier row's badge.
        if (menuList.get(position).dcNumFlag != null && !"".equals(menuList.get(position).dcNumFlag) && !"0".equals(menuList.get(position).dcNumFlag)) {
            holder.txtCount.setText(menuList.get(position).dcNumFlag);
            holder.txtCount.setVisibility(View.VISIBLE);
        } else {
            holder.txtCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cache of one row's child views, filled once when the row is inflated and read back from the
     * view tag afterwards.
     */
    public class ViewHolder {
        public TextView txtMenuName;
        public TextView txtMenuDesc;
        public ImageView imgMenuPic;
        public TextView textPleaseWait;
        public TextView txtCount;
    }
}
