/*
 * Fills a ListView with one row per BluetoothBean. Each row shows the device name followed by a
 * suffix that depends on the bean's status, plus the bean's connection text. A selection icon and
 * a text color mark the chosen bean. Rows are recycled through a ViewHolder stored as the view's
 * tag.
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
import com.QuareTo.integrate.bean.BluetoothBean;

import java.util.ArrayList;

/**
 * 选择蓝牙wifi适配器
 */
public class BluetoothWifiAdapter extends BaseAdapter {

    // 蓝牙未开启
    public static final int STATE_BOUND_NOT_FOUND = 0;
    /**
     * The list is held by reference; changes made by the caller appear once notifyDataSetChanged
     * is called.
     */
    Context context;
    ArrayList<BluetoothBean> offLineBeanArrayList;

    @Override
    public int getCount() {
        return offLineBeanArrayList.size();
    }

    public BluetoothBean getItem(int i) {
        return offLineBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public BluetoothWifiAdapter(ArrayList<BluetoothBean> offLineBeanArrayList, Context context) {
        this.context = context;
        this.offLineBeanArrayList = offLineBeanArrayList;
        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder {
        public ImageView choose_net;
        public TextView choose_net_txt;
        public TextView choose_status_txt;
    }

    /**
     * Created once in the constructor and used for every new row.
     */
    private final LayoutInflater mInflater;

    /**
     * TargetApi only silences lint for calls newer than the minimum SDK; it adds no runtime
     * version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // Inflating with a null parent means layout params declared on the row's root element
            // are not applied.
            convertView = mInflater.inflate(R.layout.item_blue_net_choose, null);
            holder = new ViewHolder();
            holder.choose_net =  (ImageView) convertView
                    .findViewById(R.id.choose_net);
            holder.choose_net_txt =  (TextView) convertView
                    .findViewById(R.id.choose_net_txt);
            holder.choose_status_txt  =  (TextView) convertView
                    .findViewById(R.id.choose_status_txt);
            convertView.setTag(holder);
        }else {
            // A recycled row reuses the holder built when its view was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the icon and the color so a recycled row never keeps the previous
        // bean's selection look.
        if(offLineBeanArrayList.get(position).isChoose()){
            holder.choose_net.setImageDrawable(context.getDrawable(R.drawable.bluetooth_choose));
            holder.choose_status_txt.setTextColor(context.getColor(R.color.txt_007));
        }else{
            holder.choose_net.setImageDrawable(null);
            holder.choose_status_txt.setTextColor(context.getColor(R.color.txt_99));
        }

        String isOpen;
        // Only a status equal to STATE_BOUND_NOT_FOUND (0) gets the first suffix; every other
        // value gets the second.
        if (offLineBeanArrayList.get(position).getBluetoothStatus() == STATE_BOUND_NOT_FOUND ) {
            isOpen = "(未开机)";
        } else  {
            isOpen = "(已开机)";
        }

        holder.choose_net_txt.setText(offLineBeanArrayList.get(position).getName()+isOpen);
        // Shown as given, so the bean's connection text must be non-null and display-ready.
        holder.choose_status_txt.setText(offLineBeanArrayList.get(position).getIsConnect());
        return convertView;
    }
}
