/*
 * Fills a ListView with dispatched orders from a list of OffLineBean. Each row copies eight getter
 * values straight into eight TextViews of an item_order_already layout. Rows are recycled through
 * a ViewHolder stored in the view's tag, so view lookups happen only on first inflation. Every
 * field is rewritten on each call, so no text from a reused row survives.
 */
package com.QuareTo.integrate.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.OffLineBean;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

    Context context;

    /**
     * Read directly by getCount, getItem and getView, and it must not be null because getCount
     * calls size() on it.
     */
    ArrayList<OffLineBean> offLineBeanArrayList ;
    private LayoutInflater mInflater;

    public OrderListAdapter(ArrayList<OffLineBean> offLineBeanArrayList, Context context) {
        super();
        this.context = context;
        this.offLineBeanArrayList = offLineBeanArrayList;
        // The inflater is created once and reused for every new row.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return offLineBeanArrayList.size();
    }

    @Override
    public OffLineBean getItem(int position) {
        return offLineBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names the same order only while the list is unchanged.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_already, null);
            holder = new ViewHolder();
            holder.order_customer_name =  convertView.findViewById(R.id.order_customer_name);
            holder.order_id =  convertView.findViewById(R.id.order_id);
            holder.order_time =  convertView.findViewById(R.id.order_time);
            holder.order_type =  convertView.findViewById(R.id.order_type);
            holder.order_status =  convertView.findViewById(R.id.order_status);
            holder.order_main_code =  convertView.findViewById(R.id.order_main_code);
            holder.order_device_modle = convertView.findViewById(R.id.order_device_modle);
            holder.order_service_man = convertView.findViewById(R.id.order_service_man);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set when they were first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        //客户名称
        holder.order_customer_name.setText(offLineBeanArrayList.get(position).getCustomerName());
        //工单id
        holder.order_id.setText(offLineBeanArrayList.get(position).getDispatchId());
        //工单开始时间
        holder.order_time.setText(offLineBeanArrayList.get(position).getDispatchStartTime());
        //工单服务内容
        holder.order_type.setText(offLineBeanArrayList.get(position).getServiceContent());
            //工单状态
        holder.order_status.setText(offLineBeanArrayList.get(position).getDispatchStatus());
            //主机编号
        holder.order_main_code.setText(offLineBeanArrayList.get(position).getMainFrameCode());
        //设备型号
        holder.order_device_modle.setText(offLineBeanArrayList.get(position).getDeviceModle());
        //联系人姓名
        holder.order_service_man.setText(offLineBeanArrayList.get(position).getLinkman());

        return convertView;
    }

    /**
     * A plain bag of view references, stored in each row's tag.
     */
    public class ViewHolder {
        public TextView order_customer_name,order_id,order_time,order_type,order_status,
                order_main_code,order_device_modle,order_service_man;
    }

}
