package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MsgBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 通话中收到的图片列表: one row per image, with the sender's id and a thumbnail of the url.
 * Rows follow the caller's list and change on screen after the caller notifies the adapter.
 */
public class MsgPhotoAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<MsgBean> msgList;
    private LayoutInflater mInflater;

    public MsgPhotoAdapter(Context context, ArrayList<MsgBean> msgList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        // msgList must not be null. The adapter reads the caller's list directly, so a change
        // shows only after notifyDataSetChanged.
        return msgList.size();
    }

    @Override
    public MsgBean getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the two views only for a new row; a recycled row already carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg_photo, parent, false);
            holder = new ViewHolder();
            holder.msg_from_txt = (TextView) convertView.findViewById(R.id.msg_from_txt);
            holder.msg_photo_img = (ImageView) convertView.findViewById(R.id.msg_photo_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgBean msgBean = getItem(position);
        // comeFrom can be unset (a sender outside the member list), so the row then shows no id.
        holder.msg_from_txt.setText(msgBean.getComeFrom() == null ? "" : msgBean.getComeFrom());
        // Glide replaces the earlier request on a recycled ImageView, so a reused row does not
        // keep the previous row's picture.
        Glide.with(mContext).load(msgBean.getUrl()).into(holder.msg_photo_img);
        return convertView;
    }

    public class ViewHolder {
        public TextView msg_from_txt;
        public ImageView msg_photo_img;
    }
}
