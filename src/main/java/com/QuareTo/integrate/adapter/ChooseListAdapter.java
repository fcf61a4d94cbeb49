/*
 * Fills a ListView with one row per EditItem, showing the item's group title. Each row also holds
 * a DefineGridView, which is looked up and kept in the ViewHolder but not filled in here. Rows are
 * recycled through the view tag.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.EditItem;
import com.QuareTo.integrate.view.DefineGridView;

import java.util.ArrayList;

/**
 * 选择列表list
 */
public class ChooseListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference; getCount and getView read its current contents.
     */
    ArrayList<EditItem> mEditList;

    @Override
    public int getCount() {
        return mEditList.size();
    }

    public EditItem getItem(int i) {
        return mEditList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ChooseListAdapter(ArrayList<EditItem> mEditList, Context context) {
        this.context = context;
        this.mEditList = mEditList;
        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder {
        public TextView title;
        /**
         * Kept for callers that reach the holder through the row's tag; getView never sets its
         * adapter or content.
         */
        public DefineGridView all_grid_view;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // A null parent means the root's XML layout params are not applied to the row.
            convertView = mInflater.inflate(R.layout.item_menu_list, null);
            holder = new ViewHolder();
            holder.title =  (TextView) convertView
                    .findViewById(R.id.title);
            holder.all_grid_view =  (DefineGridView) convertView
                    .findViewById(R.id.all_grid_view);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the title is rebound, so anything else set on a recycled row's views stays until
        // changed elsewhere.
        holder.title.setText(mEditList.get(position).getGroupTitle());
        return convertView;
    }

}
