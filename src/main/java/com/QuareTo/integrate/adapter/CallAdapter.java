/*
 * Fills a ListView of call participants with the user name and a microphone icon. The active icon
 * is shown only when the participant's volume is at least 2 and their mic is on. Rows are recycled
 * through a ViewHolder stored as the view's tag.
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
import com.QuareTo.integrate.bean.CallUserInfo;

import java.util.ArrayList;

/**
 * 通话列表
 */
public class CallAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Held by reference, so volume and mic changes made by the caller show after
     * notifyDataSetChanged.
     */
    ArrayList<CallUserInfo> callUserInfoArrayList;

    @Override
    public int getCount() {
        return callUserInfoArrayList.size();
    }

    public CallUserInfo getItem(int i) {
        return callUserInfoArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public CallAdapter(Context context, ArrayList<CallUserInfo> callUserInfoArrayList) {
        this.mContext = context;
        this.callUserInfoArrayList = callUserInfoArrayList;
        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder {
        public TextView call_name_txt;
        public ImageView call_img;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // A null parent means the row root's XML layout params are ignored.
            convertView = mInflater.inflate(R.layout.item_calling, null);
            holder = new ViewHolder();
            holder.call_name_txt =  (TextView) convertView
                    .findViewById(R.id.call_name_txt);
            holder.call_img =  (ImageView) convertView
                    .findViewById(R.id.call_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.call_name_txt.setText(callUserInfoArrayList.get(position).getUserName());
        // Volume sets the icon first, for example volume 1 gives mic_none and volume 3 gives mic.
        if (callUserInfoArrayList.get(position).getVolume() >= 2) {
            holder.call_img.setBackgroundResource(R.drawable.mic);
        }else {
            holder.call_img.setBackgroundResource(R.drawable.mic_none);
        }

        // A muted mic overrides the volume choice, so volume 3 with the mic off still shows
        // mic_none.
        if (!callUserInfoArrayList.get(position).isMicOn()) {
            holder.call_img.setBackgroundResource(R.drawable.mic_none);
        }
        // The icon is applied as the view's background, not its image source.
        return convertView;
    }

}
