/*
 * Fills a ListView with the user's roles, showing for each a role-dependent picture, the role name
 * and the organisation. The picture is chosen by comparing the role id with two fixed values, and
 * any other id gets a third picture. The list field is public, so callers can read or replace it
 * directly. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.QuareTo.integrate.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.UserRoleBean;

import java.util.ArrayList;

/**
 * 选择角色
 */
public class ChooseRoleAdapter extends BaseAdapter {

    Context context;
    /**
     * Public and held by reference; after replacing or changing it, callers must call
     * notifyDataSetChanged for the list to update.
     */
    public ArrayList<UserRoleBean> messageMainList;

    @Override
    public int getCount() {
        return messageMainList.size();
    }

    public UserRoleBean getItem(int i) {
        return messageMainList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ChooseRoleAdapter(ArrayList<UserRoleBean> messageMainList, Context context) {
        this.context = context;
        this.messageMainList = messageMainList;
        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder {
        public TextView role_name_txt;
        public TextView role_org_txt;
        public ImageView role_img;
    }

    private LayoutInflater mInflater;

    /**
     * View.setBackground was added in API 16, which matches this annotation; the annotation adds
     * no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row root's XML layout params are ignored.
            convertView = mInflater.inflate(R.layout.item_choose_role, null);
            holder = new ViewHolder();
            holder.role_img = (ImageView) convertView
                    .findViewById(R.id.role_img);
            holder.role_name_txt = (TextView) convertView
                    .findViewById(R.id.role_name_txt);
            holder.role_org_txt = (TextView) convertView
                    .findViewById(R.id.role_org_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getRoleId() must be non-null because equals is called on it. Ids matching neither value
        // fall through to user3.
        if (messageMainList.get(position).getRoleId().equals("50152593")) {
            holder.role_img.setBackground(ContextCompat.getDrawable(context, R.drawable.user1));
        } else if (messageMainList.get(position).getRoleId().equals("50152609")) {
            holder.role_img.setBackground(ContextCompat.getDrawable(context, R.drawable.user2));
        } else {
            holder.role_img.setBackground(ContextCompat.getDrawable(context, R.drawable.user3));
        }
        // Name and organisation are rebound on every call, so recycled rows never show the
        // previous role.
        holder.role_name_txt.setText(messageMainList.get(position).getRoleName());
        holder.role_org_txt.setText(messageMainList.get(position).getOrg());
        return convertView;
    }

}
