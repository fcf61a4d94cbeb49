package com.QuareTo.integrate.activity.safety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.activity.FingerprintIdentifyActivity;
import com.QuareTo.integrate.activity.GestureLockActivity;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;

/**
 * 账号与安全
 * Switches fingerprint and gesture quick login on and off. Each switch opens the matching screen
 * with TYPE_RESET (turn on) or TYPE_CLOSE (turn off); only a RESULT_OK from that screen, which it
 * sets after the server saved the change, updates the "system" flags isFingerprint / isGesture
 * that the login screen reads. The store is asked for at each use: MaintainDataUtil keeps the file
 * asked for last.
 */
public class SafetyActivity extends BaseActivity {
    private static final int REQUEST_CODE_FINGERPRINT = 0x11;
    private static final int REQUEST_CODE_GESTURE = 0x12;

    private Switch switchFingerprint;
    private Switch switchGesture;
    /**
     * The type sent with the last request, so the result knows which way the switch went.
     */
    private int fingerprintType;
    private int gestureType;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, SafetyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        initView();
    }

    @Override
    public void initView() {
        ((HeadView) findViewById(R.id.header)).setTitle("账号与安全");
        switchFingerprint = findViewById(R.id.switch_fingerprint);
        switchGesture = findViewById(R.id.switch_gesture);
        showState();
        // Click listeners rather than change listeners, so showState can set the switches without
        // starting a request.
        switchFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerprintType = MaintainDataUtil.getInstance("system").getBoolean("isFingerprint", false)
                        ? FingerprintIdentifyActivity.TYPE_CLOSE : FingerprintIdentifyActivity.TYPE_RESET;
                // The switch shows the stored state until the other screen reports success.
                showState();
                FingerprintIdentifyActivity.invoke(SafetyActivity.this, REQUEST_CODE_FINGERPRINT, fingerprintType);
            }
        });
        switchGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureType = MaintainDataUtil.getInstance("system").getBoolean("isGesture", false)
                        ? GestureLockActivity.TYPE_CLOSE : GestureLockActivity.TYPE_RESET;
                showState();
                GestureLockActivity.invoke(SafetyActivity.this, REQUEST_CODE_GESTURE, gestureType);
            }
        });
    }

    private void showState() {
        switchFingerprint.setChecked(MaintainDataUtil.getInstance("system").getBoolean("isFingerprint", false));
        switchGesture.setChecked(MaintainDataUtil.getInstance("system").getBoolean("isGesture", false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FINGERPRINT) {
            if (resultCode == RESULT_OK) {
                MaintainDataUtil.getInstance("system").putBoolean("isFingerprint", fingerprintType == FingerprintIdentifyActivity.TYPE_RESET);
            } else if (data != null && data.getStringExtra("msg") != null) {
                // The fingerprint screen explains why it could not run (no hardware, none enrolled).
                Toast.makeText(this, data.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_GESTURE) {
            if (resultCode == RESULT_OK) {
                MaintainDataUtil.getInstance("system").putBoolean("isGesture", gestureType == GestureLockActivity.TYPE_RESET);
            }
        }
        showState();
    }
}
