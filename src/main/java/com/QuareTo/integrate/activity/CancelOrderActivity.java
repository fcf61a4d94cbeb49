/*
 * Lets the user pick a reason for cancelling a dispatch order. On submit, it records the
 * cancellation locally, starts the upload service and moves to AlreadReturnOrCancelActivity. The
 * fields ending in Net are read from the intent in initView and passed on unchanged. The spinner
 * turns its chosen label into the cancelReason code. Submit writes dispatchId, cancelReason and a
 * timestamp to the "user" store before starting UploadMessageService.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.service.UploadMessageService;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CancelOrderActivity extends BaseActivity {
    /**
     * The fields ending in Net are only copied from the incoming intent and forwarded to the next
     * screen.
     */
    String customerNameNet;

    String deviceModleNet;

    String dispatchIdNet;

    String dispatchStartTimeNet;

    String dispatchStatusNet;

    String engineerAddressNet;

    String mainFrameCodeNet;

    String serviceContentNet;

    String serviceIdNet;

    // 寻找指定的控件
    Intent intent;
    Spinner change_spinner;
    ArrayList<String> data_list;
    String selected;
    Button btn_submit;
    // 适配器
    ArrayAdapter<String> arr_adapter;
    // 原因的选项
    String cancelReason = "02";
    // 定位的帮助数据库
    LocationOpenHelper locationOpenHelper;

    /**
     * Shared "user" store that receives the cancellation values on submit.
     */
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");

    /**
     * Created anew on each submit click.
     */
    SimpleDateFormat simpleDateFormat;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        initView();

    }

    /**
     * 初始化不同的控件
     */
    @Override
    public void initView() {

        intent = getIntent();
        serviceIdNet = intent.getStringExtra("serviceIdNet");
        dispatchIdNet = intent.getStringExtra("dispatchIdNet");
        serviceContentNet = intent.getStringExtra("serviceContentNet");
        mainFrameCodeNet = intent.getStringExtra("mainFrameCodeNet");
        deviceModleNet = intent.getStringExtra("deviceModleNet");
        customerNameNet = intent.getStringExtra("customerNameNet");
        dispatchStartTimeNet = intent.getStringExtra("dispatchStartTimeNet");
        dispatchStatusNet = intent.getStringExtra("dispatchStatusNet");
        ((HeadView) findViewById(R.id.header)).setTitle("取消派工单");
        // Reads the same extra a second time, so it gives the value already assigned above.
        dispatchIdNet = getIntent().getStringExtra("dispatchIdNet");
        change_spinner = (Spinner) findViewById(R.id.change_spinner);
        // The order sets the codes: position 0 maps to "02" and position 1 maps to "01". The
        // default "02" matches the spinner's first item.
        data_list = new ArrayList<String>();
        data_list.add("召请服务冲突");
        data_list.add("客户取消");
        locationOpenHelper = new LocationOpenHelper(this);
        // 绑定适配器及样式
        arr_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        change_spinner.setAdapter(arr_adapter);

        // 为下拉框添加事件
        change_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected = parent.getItemAtPosition(position).toString();
                // The mapping compares label text, so "客户取消", or any label other than "召请服务冲突",
                // gives "01".
                if (selected.equals("召请服务冲突")) {
                    cancelReason = "02";

                } else {
                    cancelReason = "01";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // 提交后就将想其他页面跳了
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the store, database and service steps below, and uses the same
                // dispatchIdNet they use.
                BackService.doResult(300, false, dispatchIdNet, FinalData.STATUE_NORMAL);
                // 存取相关上传的信息
                userdata.putString("dispatchId", dispatchIdNet);
                //这里的信息是不同地取消原因的
                userdata.putString("cancelReason", cancelReason);
                // Marks the locally stored order, keyed by dispatchIdNet, as "已取消".
                locationOpenHelper.updateOffLine(dispatchIdNet, "已取消");
                Intent uploadIntent = new Intent(CancelOrderActivity.this, UploadMessageService.class);
                // Started only after dispatchId and cancelReason have been saved in the "user"
                // store.
                startService(uploadIntent);
                Date date = new Date();
                // Gives a 14-digit timestamp with one-second resolution.
                simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String updateTime = simpleDateFormat.format(date);
                userdata.putString("CancelUpdateTime", updateTime);

                Intent cancelIntent = new Intent(CancelOrderActivity.this,
                        AlreadReturnOrCancelActivity.class);
                cancelIntent.putExtra("serviceIdNet", serviceIdNet);
                cancelIntent.putExtra("dispatchIdNet", dispatchIdNet);
                cancelIntent.putExtra("serviceContentNet", serviceContentNet);
                cancelIntent.putExtra("mainFrameCodeNet", mainFrameCodeNet);
                cancelIntent.putExtra("deviceModleNet", deviceModleNet);
                cancelIntent.putExtra("customerNameNet", customerNameNet);
                cancelIntent.putExtra("dispatchStartTimeNet", dispatchStartTimeNet);
                cancelIntent.putExtra("dispatchStatusNet", dispatchStatusNet);
                startActivity(cancelIntent);
                // Finishes this screen so that Back does not return to the cancel form.
                finish();
            }
        });
    }
}
