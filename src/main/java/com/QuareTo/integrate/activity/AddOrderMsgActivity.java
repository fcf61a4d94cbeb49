/*
 * Collects supplementary device readings for one dispatch and passes them on to
 * ArriveOrderActivity. initView copies the order fields from the launching Intent, shows a
 * supplied host number read-only, and wires the submit button. On submit, inputCheck must pass
 * first: the host number has to match a device from LocationOpenHelper.countDevice whose status
 * lacks "冻结", and five more fields must be non-empty. Then the dispatch id goes to updateOffLine
 * with "已到达", and a yyyyMMddHHmmss time is saved as DispatchUpdateTime in the "user" store.
 * Finally the caller's extras plus the entered values are sent to ArriveOrderActivity and this
 * screen finishes.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.OffDevice;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 补录界面
 */
public class AddOrderMsgActivity extends BaseActivity {

    Button btn_submit_register;
    /**
     * Store opened under the "user" name; the submit handler writes DispatchUpdateTime into it.
     */
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    /**
     * Filled from the launching Intent's extras of the same names; all except mainFrameCodeNet are
     * forwarded unchanged on submit, while the host number is re-read from its field.
     */
    String serviceIdNet, dispatchIdNet, serviceContentNet, mainFrameCodeNet, deviceModleNet, customerNameNet,
            dispatchStartTimeNet, dispatchStatusNet, engineerAddressNet, engineerLngNet, engineerLatNet,
            serviceType;
    Intent intent;
    /**
     * The six input fields; inputCheck requires each to be non-empty after trimming.
     */
    EditText edt_code_verify, edt_time_verify, edt_drive, edt_down_time_verify, edt_down_time_verif1,
            edt_car_verif;
    LocationOpenHelper locationOpenHelper;
    SimpleDateFormat simpleDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        initView();
    }

    @Override
    public void initView() {
        HeadView h = findViewById(R.id.header);
        h.setTitle("设备信息补录");
        intent = getIntent();
        locationOpenHelper = new LocationOpenHelper(this);
        serviceIdNet = intent.getStringExtra("serviceIdNet");
        dispatchIdNet = intent.getStringExtra("dispatchIdNet");
        serviceContentNet = intent.getStringExtra("serviceContentNet");
        mainFrameCodeNet = intent.getStringExtra("mainFrameCodeNet");
        deviceModleNet = intent.getStringExtra("deviceModleNet");
        customerNameNet = intent.getStringExtra("customerNameNet");
        dispatchStartTimeNet = intent.getStringExtra("dispatchStartTimeNet");
        dispatchStatusNet = intent.getStringExtra("dispatchStatusNet");
        engineerAddressNet = intent.getStringExtra("engineerAddressNet");
        engineerLngNet = intent.getStringExtra("engineerLngNet");
        engineerLatNet = intent.getStringExtra("engineerLatNet");
        serviceType = intent.getStringExtra("serviceType");
        edt_code_verify = findViewById(R.id.edt_code_verify);
        // When the caller passes an empty string, the field stays blank and editable so the user
        // can type the host number.
        if (!mainFrameCodeNet.equals("")) {
            // 已有主机编号时不可修改
            edt_code_verify.setText(mainFrameCodeNet);
            edt_code_verify.setFocusable(false);
        }
        edt_time_verify = findViewById(R.id.edt_time_verify);
        edt_down_time_verify = findViewById(R.id.edt_down_time_verify);
        edt_drive = findViewById(R.id.edt_drive);
        edt_down_time_verif1 = findViewById(R.id.edt_down_time_verif1);
        edt_car_verif = findViewById(R.id.edt_car_verify);
        btn_submit_register = findViewById(R.id.btn_submit_register);
        btn_submit_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // inputCheck has already shown its own toast on failure, so the click just stops
                // here without navigating.
                if (!inputCheck()) {
                    return;
                }
                // Runs only after every field has passed validation, before the timestamp is
                // stored and the next screen opens.
                locationOpenHelper.updateOffLine(dispatchIdNet, "已到达");
                //修改时间
                Date date = new Date();
                // Pattern gives a 14-character string: four-digit year, then two digits each for
                // month, day, 24-hour hour, minute and second.
                simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String time = simpleDateFormat.format(date);
                userdata.putString("DispatchUpdateTime", time);
                // This local intent shadows the field that holds the launching Intent.
                Intent intent = new Intent(AddOrderMsgActivity.this, ArriveOrderActivity.class);
                intent.putExtra("serviceIdNet", serviceIdNet);
                intent.putExtra("dispatchIdNet", dispatchIdNet);
                intent.putExtra("serviceContentNet", serviceContentNet);
                intent.putExtra("deviceModleNet", deviceModleNet);
                intent.putExtra("customerNameNet", customerNameNet);
                intent.putExtra("dispatchStartTimeNet", dispatchStartTimeNet);
                intent.putExtra("dispatchStatusNet", dispatchStatusNet);
                intent.putExtra("engineerAddressNet", engineerAddressNet);
                intent.putExtra("engineerLngNet", engineerLngNet);
                intent.putExtra("engineerLatNet", engineerLatNet);
                intent.putExtra("serviceType", serviceType);
                // Taken from the field, so it is either the locked caller value or what the user
                // typed and inputCheck accepted.
                intent.putExtra("mainFrameCodeNet", edt_code_verify.getText().toString().trim());
                // Extra keys differ from the view ids: edt_time_verify becomes engineHours,
                // edt_down_time_verify runningHours, edt_drive actual, edt_down_time_verif1
                // workVolume and edt_car_verify carPlate.
                intent.putExtra("engineHours", edt_time_verify.getText().toString().trim());
                intent.putExtra("runningHours", edt_down_time_verify.getText().toString().trim());
                intent.putExtra("actual", edt_drive.getText().toString().trim());
                intent.putExtra("workVolume", edt_down_time_verif1.getText().toString().trim());
                intent.putExtra("carPlate", edt_car_verif.getText().toString().trim());
                startActivity(intent);
                // Closing this screen means Back from ArriveOrderActivity skips the supplement
                // form.
                finish();
            }
        });
    }

    /**
     * Checks in a fixed order and returns false at the first problem, so the user sees one toast
     * at a time; returns true only if the host number is known and not frozen and the other five
     * fields are all non-empty.
     */
    private boolean inputCheck() {
        String mainFrameCode = edt_code_verify.getText().toString().trim();
        if (mainFrameCode.equals("")) {
            Toast.makeText(this, "请输入主机编号", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The lookup uses the trimmed host number; an empty list is treated as an unknown
            // device.
            ArrayList<OffDevice> offDevices = locationOpenHelper.countDevice(mainFrameCode);
            if (offDevices.size() == 0) {
                Toast.makeText(this, "请输入正确主机编号", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // Only the first matching device is checked; if several match, their statuses are
                // ignored.
                String string = offDevices.get(0).getDeviceStatus();
                if (string.contains("冻结")) {
                    Toast.makeText(this, "车辆已冻结，不能进行服务", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // The remaining fields are checked only for emptiness, not for number or plate format.
        if (edt_time_verify.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入上装发动机运行小时", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_down_time_verify.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入底盘发动机运行小时", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_drive.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入行驶里程", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_down_time_verif1.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入工作方量", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_car_verif.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
