/*
 * Lists every offline work order held in the local store and opens a status-specific screen when
 * one is tapped. onResume reloads the list from LocationOpenHelper and rebuilds the adapter each
 * time, so status changes made on other screens show up on return. The click handler chooses the
 * target activity by service type ("ZHZD" or "ZHZQ") and then by status text. Depending on the
 * target, it passes the whole OffLineBean, a set of separate "Net"-suffixed fields, or both.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.OrderListAdapter;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.view.HeadView;

import java.util.ArrayList;

public class AlreadyOrderListActivity extends BaseActivity {

    ListView orderAlreadyListView;
    LocationOpenHelper locationOpenHelper;
    OrderListAdapter orderListAdapter;
    /**
     * This holds the snapshot loaded in onResume; the click handler indexes it by position, so it
     * must stay the same list the adapter was built from.
     */
    ArrayList<OffLineBean> offLineBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_list);
        initView();

    }

    @Override
    public void initView() {

        /**头部布局**/
        HeadView headView = (HeadView) findViewById(R.id.header);
        headView.setTitle("离线派工单列表");

        orderAlreadyListView = (ListView) findViewById(R.id.order_already_list);
        // The helper is created once here; onResume depends on it, and Android always runs
        // onCreate, and therefore initView, before the first onResume.
        locationOpenHelper = new LocationOpenHelper(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, not once, so an order whose status was changed
        // elsewhere (for example to departed) lands on the matching screen the next time it is
        // tapped.
        offLineBeanArrayList = locationOpenHelper.getAlloffLine();
        orderListAdapter = new OrderListAdapter(offLineBeanArrayList, AlreadyOrderListActivity.this);
        orderAlreadyListView.setAdapter(orderListAdapter);
        // A fresh listener is set on each resume; it replaces the previous one and captures the
        // newly loaded list.
        orderAlreadyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values are compared with equals on the string itself, so the branches below
                // depend on the exact stored text.
                String serviceType = offLineBeanArrayList.get(position).getServiceType();
                String dispatchStatus = offLineBeanArrayList.get(position).getDispatchStatus();
                Intent intent = new Intent();

                // For "ZHZD" there are four outcomes: dispatched, departed, arrived, and a final
                // branch that takes every other status.
                if (serviceType.equals("ZHZD")) {
                    // A dispatched order opens the departure screen, which reads only the whole
                    // bean under "OffLineBean".
                    if (dispatchStatus.equals("已派工")) {
                        intent.setClass(AlreadyOrderListActivity.this, AlreadyDispatchedOfflineActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        startActivity(intent);
                    } else if (dispatchStatus.equals("已出发")) {
                        intent.setClass(AlreadyOrderListActivity.this, DispatchOrderActivity.class);
                        intent.putExtra("serviceType", serviceType);
                        intent.putExtra("serviceIdNet", offLineBeanArrayList.get(position).getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBeanArrayList.get(position).getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBeanArrayList.get(position).getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBeanArrayList.get(position).getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBeanArrayList.get(position).getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBeanArrayList.get(position).getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBeanArrayList.get(position).getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBeanArrayList.get(position).getDispatchStatus());
                        intent.putExtra("linkMobile", offLineBeanArrayList.get(position).linkMobile);
                        startActivity(intent);
                    } else if (dispatchStatus.equals("已到达")) {
                        intent.setClass(AlreadyOrderListActivity.this, ArriveOrderActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        intent.putExtra("serviceIdNet", offLineBeanArrayList.get(position).getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBeanArrayList.get(position).getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBeanArrayList.get(position).getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBeanArrayList.get(position).getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBeanArrayList.get(position).getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBeanArrayList.get(position).getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBeanArrayList.get(position).getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBeanArrayList.get(position).getDispatchStatus());
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                    } else {
                        intent.setClass(AlreadyOrderListActivity.this, AlreadReturnOrCancelActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        intent.putExtra("serviceIdNet", offLineBeanArrayList.get(position).getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBeanArrayList.get(position).getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBeanArrayList.get(position).getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBeanArrayList.get(position).getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBeanArrayList.get(position).getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBeanArrayList.get(position).getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBeanArrayList.get(position).getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBeanArrayList.get(position).getDispatchStatus());
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                    }
                } else if (serviceType.equals("ZHZQ")) {
                    // A responded order opens AlreadyResponseOfflineActivity and receives only the
                    // whole bean.
                    if (dispatchStatus.equals("已响应")) {
                        intent.setClass(AlreadyOrderListActivity.this, AlreadyResponseOfflineActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        startActivity(intent);
                    } else if (dispatchStatus.equals("已派工")) {
                        intent.setClass(AlreadyOrderListActivity.this, AlreadyDispatchedOfflineActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        startActivity(intent);
                    } else if (dispatchStatus.equals("已预约")) {
                        intent.setClass(AlreadyOrderListActivity.this, AlreadyOrderOfflineActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        startActivity(intent);
                    } else if (dispatchStatus.equals("已出发")) {
                        intent.setClass(AlreadyOrderListActivity.this, DispatchOrderActivity.class);
                        intent.putExtra("serviceIdNet", offLineBeanArrayList.get(position).getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBeanArrayList.get(position).getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBeanArrayList.get(position).getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBeanArrayList.get(position).getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBeanArrayList.get(position).getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBeanArrayList.get(position).getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBeanArrayList.get(position).getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBeanArrayList.get(position).getDispatchStatus());
                        intent.putExtra("serviceType", serviceType);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        intent.putExtra("linkMobile", offLineBeanArrayList.get(position).linkMobile);
                        startActivity(intent);
                    } else if (dispatchStatus.equals("已到达")) {
                        intent.setClass(AlreadyOrderListActivity.this, ArriveOrderActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        intent.putExtra("serviceIdNet", offLineBeanArrayList.get(position).getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBeanArrayList.get(position).getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBeanArrayList.get(position).getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBeanArrayList.get(position).getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBeanArrayList.get(position).getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBeanArrayList.get(position).getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBeanArrayList.get(position).getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBeanArrayList.get(position).getDispatchStatus());
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                    } else {
                        intent.setClass(AlreadyOrderListActivity.this, AlreadReturnOrCancelActivity.class);
                        intent.putExtra("OffLineBean", offLineBeanArrayList.get(position));
                        intent.putExtra("serviceIdNet", offLineBeanArrayList.get(position).getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBeanArrayList.get(position).getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBeanArrayList.get(position).getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBeanArrayList.get(position).getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBeanArrayList.get(position).getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBeanArrayList.get(position).getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBeanArrayList.get(position).getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBeanArrayList.get(position).getDispatchStatus());
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                    }
                }

            }
        });

    }

}
