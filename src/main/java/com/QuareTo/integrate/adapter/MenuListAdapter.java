/*
 * Binds menu entries to list rows showing a name or a placeholder text, a description, a network
 * icon and a choose marker. The isChoose flag of the list's first entry alone decides, for every
 * row, whether the marker and the highlighted background show. Toggling that one flag and
 * refreshing therefore switches all rows at once. The marker image comes from each entry's own
 * hasSelected value. Rows are recycled through a ViewHolder in the view tag, so every view is set
 * on each bind.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IndexMenuBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
    ArrayList<IndexMenuBean> menuList;
    public String pleaseWait = "敬请期待";
    Context context;
    private LayoutInflater mInflater;
    public MenuListAdapter(Context context, ArrayList<IndexMenuBean> list) {
        this.menuList = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Requires a non-null list, because its size is read directly.
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row is inflated. A recycled row reuses the holder found in its tag.
            convertView = mInflater.inflate(
                    R.layout.item_list_menu, null);
            holder = new ViewHolder();
            holder.txtMenuName = (TextView) convertView.findViewById(R.id.menuName);
            holder.txtMenuDesc = (TextView) convertView.findViewById(R.id.menuDesc);
            holder.imgMenuPic = (ImageView) convertView.findViewById(R.id.menuPic);
            holder.textPleaseWait = (TextView) convertView.findViewById(R.id.please_wait);
            holder.menu_choose = (ImageView) convertView.findViewById(R.id.menu_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty name shows the "please wait" text instead. Both texts are set on every bind,
        // so a recycled row does not keep an older value.
        if ("".equals(menuList.get(position).getMenuName())) {
            holder.textPleaseWait.setText(pleaseWait);
            holder.txtMenuName.setText("");
        } else {
            holder.txtMenuName.setText(menuList.get(position).getMenuName());
            holder.textPleaseWait.setText("");
        }
        // The description and icon are set on every bind. The icon always comes from getPicUrl
        // through Picasso, even for an entry with an empty name.
        holder.txtMenuDesc.setText(menuList.get(position).getMenuDesc());
        Picasso.get().load(menuList.get(position).getPicUrl()).into(holder.imgMenuPic);

        // This default image is always replaced further down by the hasSelected check.
        holder.menu_choose.setImageResource(R.drawable.add_main);
        // Edit mode is flagged on the first item only (MainChooseActivity sets it there), so every
        // row follows it.
        if (menuList.size() > 0) {
            if (menuList.get(0).isChoose) {
                holder.menu_choose.setVisibility(View.VISIBLE);
                // The background is set in both branches, so a recycled row loses an earlier
                // highlight.
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_main_check_bg));
            } else {
                holder.menu_choose.setVisibility(View.GONE);
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else {
            holder.menu_choose.setVisibility(View.GONE);
        }

        // Only the exact string "0" counts as not chosen. Any other value, including null, "" or
        // "1", shows add_main.
        if ("0".equals(menuList.get(position).getHasSelected())) {  //未选中
            holder.menu_choose.setImageResource(R.drawable.no_add_img);
        } else { //选中
            holder.menu_choose.setImageResource(R.drawable.add_main);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView txtMenuName;
        public TextView txtMenuDesc;
        public ImageView imgMenuPic;
        public TextView textPleaseWait;
        public ImageView menu_choose;
    }
}
