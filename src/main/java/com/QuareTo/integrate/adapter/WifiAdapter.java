/*
 * Adapts a list of BluetoothBean entries for a ListView-style widget, drawing each as an
 * item_blue_net_choose row with an icon, a name and a status text. getView reuses convertView when
 * it is given and recovers its child views from a ViewHolder stored as the view's tag. A bean's
 * choose flag decides whether the check icon shows and which of two colours the status text uses.
 * The list must not be null, since getCount and getItem call it directly.
 */
package com.QuareTo.integrate.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.BluetoothBean;

import java.util.ArrayList;

public class WifiAdapter extends BaseAdapter {

    ArrayList<BluetoothBean> offLineBeanArrayList;
    private final LayoutInflater mInflater;
    Context context;

    public WifiAdapter(ArrayList<BluetoothBean> mlistName, Context context) {
        this.context = context;
        offLineBeanArrayList = mlistName;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Logs the size every time the widget asks for the count, which can happen many times
        // during layout.
        Log.d("offLineBeanArrayList", "offLineBeanArrayList list   " + offLineBeanArrayList.size());
        return offLineBeanArrayList.size();
    }

    @Override
    public BluetoothBean getItem(int position) {
        return offLineBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position; beans carry no id of their own here.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout params are not taken from
            // the list.
            convertView = mInflater.inflate(R.layout.item_blue_net_choose, null);
            viewHolder = new ViewHolder();
            viewHolder.choose_net = (ImageView) convertView.findViewById(R.id.choose_net);
            viewHolder.choose_net_txt = (TextView) convertView.findViewById(R.id.choose_net_txt);
            viewHolder.choose_status_txt = (TextView) convertView.findViewById(R.id.choose_status_txt);
            // Storing the holder as the tag lets the else branch get a recycled row's child views
            // without new lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set both the icon and the colour, so a recycled row never keeps the
        // previous bean's selected look.
        if (offLineBeanArrayList.get(position).isChoose()) {
            viewHolder.choose_net.setImageDrawable(context.getDrawable(R.drawable.bluetooth_choose));
            viewHolder.choose_status_txt.setTextColor(context.getColor(R.color.txt_007));
        } else {
            viewHolder.choose_net.setImageDrawable(null);
            viewHolder.choose_status_txt.setTextColor(context.getColor(R.color.txt_99));
        }
        viewHolder.choose_net_txt.setText(offLineBeanArrayList.get(position).getName());
        // The status text is the bean's isConnect string exactly as stored.
        viewHolder.choose_status_txt.setText(offLineBeanArrayList.get(position).getIsConnect());
        return convertView;
    }

    /**
     * Caches one row's icon and two text views between getView calls.
     */
    public class ViewHolder {
        public ImageView choose_net;
        public TextView choose_net_txt;
        public TextView choose_status_txt;
    }
}
