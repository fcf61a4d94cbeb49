/*
 * Feeds a ListView with message summaries, showing each MessageMainBean's time, content and module
 * name in a row inflated from item_msg. getView reuses recycled rows by keeping a ViewHolder in
 * the view's tag, so view lookups run only when a row is first inflated.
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

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MessageMainBean;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter {

    Context context;

    /**
     * Public and read on every getCount and getView call, so any change to it shows once the list
     * redraws.
     */
    public ArrayList<MessageMainBean> messageMainList;
    private LayoutInflater mInflater;

    public MsgAdapter(ArrayList<MessageMainBean> messageMainList, Context context) {
        super();
        this.context = context;
        this.messageMainList = messageMainList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // Calls size() directly, so the list must not be null.
        return messageMainList.size();
    }

    @Override
    public MessageMainBean getItem(int position) {
        return messageMainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes order or size.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a freshly inflated row needs a holder built, and a recycled one already carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg, null);
            holder = new ViewHolder();
            holder.img_main_message = convertView.findViewById(R.id.img_main_message);
            holder.txt_main_message_tit = convertView.findViewById(R.id.txt_main_message_tit);
            holder.txt_main_time = convertView.findViewById(R.id.txt_main_time);
            holder.txt_main_next = convertView.findViewById(R.id.txt_main_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // All three texts are rewritten on every call, so a recycled row never keeps the
            // previous message's values.
            holder.txt_main_time.setText(messageMainList.get(position).getMessageTime());
            holder.txt_main_next.setText(messageMainList.get(position).getMessageContent());
            holder.txt_main_message_tit.setText(messageMainList.get(position).getModuleName());

        return convertView;
    }

    public class ViewHolder {
        public TextView txt_main_check,txt_main_name,txt_main_message_tit;
        public TextView  txt_main_receive,txt_main_time,txt_main_next;
        public ImageView id_div_img,img_main_message;

    }

}
