/*
 * Shows a read-only view of a dispatch that has been returned or cancelled. It reuses the arrival
 * layout, fills eight text views and the header title from Intent extras, and hides every input
 * area and the submit button, so nothing can be changed or sent from this screen.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;

/***
 * 已经返厂或取消 的订单页面
 */
public class AlreadReturnOrCancelActivity extends BaseActivity {

    Button btn_submit_register;
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    String serviceIdNet, dispatchIdNet, serviceContentNet, mainFrameCodeNet, deviceModleNet,
    customerNameNet, dispatchStartTimeNet, dispatchStatusNet, engineerAddressNet, engineerLngNet,
    engineerLatNet,mainFrameCode;
    String solveResult = "01", reason = "01";
    RelativeLayout canRea,cantRea,vis_rea,pic_rela;
    TextView myswitch_receive_msg,myswitch_receive_msg1,myswitch_receive_msg2,myswitch_receive_msg3,
    myswitch_receive_msg4,myswitch_receive_msg5,myswitch_receive_msg6,myswitch_receive_msg7;
    String selected,selectTwice,engineHours, runningHours, actual, workVolume, carPlate;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the arrival layout; initView hides the parts that accept input.
        setContentView(R.layout.activity_arrive_order);
        initView();
    }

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
        engineerAddressNet = intent.getStringExtra("engineerAddressNet");
        // Read from the "mainFrameCode" key, which is separate from "mainFrameCodeNet"; the host
        // number shown on screen comes from mainFrameCodeNet.
        mainFrameCode = intent.getStringExtra("mainFrameCode");
        HeadView h = findViewById(R.id.header);
        // The title is the raw status text, so it always matches what myswitch_receive_msg7 shows.
        h.setTitle(dispatchStatusNet);
        myswitch_receive_msg = findViewById(R.id.myswitch_receive_msg);
        myswitch_receive_msg1 = findViewById(R.id.myswitch_receive_msg1);
        myswitch_receive_msg2 = findViewById(R.id.myswitch_receive_msg2);
        myswitch_receive_msg3 = findViewById(R.id.myswitch_receive_msg3);
        myswitch_receive_msg4 = findViewById(R.id.myswitch_receive_msg4);
        myswitch_receive_msg5 = findViewById(R.id.myswitch_receive_msg5);
        myswitch_receive_msg6 = findViewById(R.id.myswitch_receive_msg6);
        myswitch_receive_msg7 = findViewById(R.id.myswitch_receive_msg7);
        // Text views from msg to msg7 show, in order, service id, dispatch id, content, host
        // number, model, customer, start time and status.
        myswitch_receive_msg.setText(serviceIdNet);
        myswitch_receive_msg1.setText(dispatchIdNet);
        myswitch_receive_msg2.setText(serviceContentNet);
        myswitch_receive_msg3.setText(mainFrameCodeNet);
        myswitch_receive_msg4.setText(deviceModleNet);
        myswitch_receive_msg5.setText(customerNameNet);
        myswitch_receive_msg6.setText(dispatchStartTimeNet);
        myswitch_receive_msg7.setText(dispatchStatusNet);
        cantRea = findViewById(R.id.cantRea);
        canRea = findViewById(R.id.canRea);
        vis_rea = findViewById(R.id.vis_rea);
        pic_rela = findViewById(R.id.pic_rela);
        // 仅展示订单信息，隐藏编辑区域和提交按钮
        cantRea.setVisibility(View.GONE);
        // GONE rather than INVISIBLE, so the hidden sections take up no space and the order
        // details close up.
        canRea.setVisibility(View.GONE);
        vis_rea.setVisibility(View.GONE);
        pic_rela.setVisibility(View.GONE);
        btn_submit_register = findViewById(R.id.btn_submit_register);
        // The button is hidden as well, so this screen offers no way to submit.
        btn_submit_register.setVisibility(View.GONE);
    }
}
