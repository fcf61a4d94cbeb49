/*
 * Shows one offline dispatch record passed in through the intent and walks the worker through its
 * steps with buttons and dialogs. onCreate binds the views, reads the record, then setViewData
 * looks up three dictionary entries (status, service type, service content). checkStatus uses them
 * to pick one per-status view method and then fills the info sections through showMenuItem. The
 * status methods reuse one commit button and three operate-button slots, setting their text, icons
 * and click listeners each time, so a redraw through setViewData rebinds them. Responding is a
 * chain of dialogs: dialing the contact sets the record's isResponse flag, and a later tap checks
 * the call log before the start-off and transport dialogs.
 */
package com.QuareTo.integrate.activity.offline;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.bean.OfflineMenuItem;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.utils.DataDictionaryUtils;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.CommonHead;
import com.QuareTo.integrate.view.OfflineMenuLayout;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every status view and dialog reads the same mOfflineDispatch and the three dictionary fields, so
 * those must be set before any view method runs.
 */
public class OfflineActivity extends BaseActivity {

    private static final int WORK_TIME_LIMIT = 2 * 60 * 60; // 出发工作到达期限： 2小时
    private static final int RIGHT_TIME_LIMIT = 30 * 60;// 正常工作响应出发期限： 30分钟

    /**
     * Record read from the "offlineData" extra in onCreate; null means nothing is drawn. Its
     * isResponse flag is changed here by call and checkCallTime and is the only state kept between
     * taps of the commit button.
     */
    private OfflineDispatch mOfflineDispatch;

    /**
     * Resolved in setViewData: mStatus.cnname picks the per-status view, mType.itemno (ZHZQ, ZHZD
     * or ZHFZ) picks action buttons and sections, and mServeContent.cnname picks sections when the
     * type does not decide them.
     */
    private DataDictionary mStatus;
    private DataDictionary mType;
    private DataDictionary mServeContent;

    private CommonHead mCommonHead;

    private TextView mTvCountDown;
    private TextView mTvSevContent;
    private TextView mTvSevId;
    private TextView mTvOperateTime;
    private TextView mTvCancelDispatch;
    private Button mBtnCommit;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Three action slots inside mHorizontalScrollView. Each status and type combination assigns
     * them text, icon and listener, so a slot's meaning varies by state, e.g. cancel dispatch sits
     * in slot 2 or slot 3.
     */
    private Button mBtnOperate1;
    private Button mBtnOperate2;
    private Button mBtnOperate3;

    /**
     * Info sections filled by showMenuItem; each show method sets its own section's visibility and
     * rows.
     */
    private OfflineMenuLayout mLayoutDispatch;
    private OfflineMenuLayout mLayoutDevice;
    private OfflineMenuLayout mLayoutCustomer;
    private OfflineMenuLayout mLayoutResult;
    private OfflineMenuLayout mLayoutArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setViewData because the view methods write to the fields it
        // binds; the record is read in between, so an absent extra leaves the layout as inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        setStatusBarColor(getColor(R.color.txt_green));
        initView();
        mOfflineDispatch = (OfflineDispatch) getIntent().getSerializableExtra("offlineData");
        setViewData();
    }

    @Override
    public void initView() {
        mCommonHead = (CommonHead) findViewById(R.id.head);
        // The header's left control only closes this screen, with no result set.
        mCommonHead.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineActivity.this.finish();
            }
        });

        mTvCountDown = (TextView) findViewById(R.id.tv_time_countdown);
        mTvSevContent = (TextView) findViewById(R.id.tv_sevContent);
        mTvSevId = (TextView) findViewById(R.id.tv_sevId);
        mTvOperateTime = (TextView) findViewById(R.id.tv_operate_time);
        mTvCancelDispatch = (TextView) findViewById(R.id.tv_cancel_dispatch);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_operate);
        mBtnOperate1 = (Button) findViewById(R.id.btn_operate1);
        mBtnOperate2 = (Button) findViewById(R.id.btn_operate2);
        mBtnOperate3 = (Button) findViewById(R.id.btn_operate3);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        mLayoutResult = (OfflineMenuLayout) findViewById(R.id.offline_result);
        mLayoutDevice = (OfflineMenuLayout) findViewById(R.id.offline_device);
        mLayoutCustomer = (OfflineMenuLayout) findViewById(R.id.offline_customer);
        mLayoutArea = (OfflineMenuLayout) findViewById(R.id.offline_area);
        mLayoutDispatch = (OfflineMenuLayout) findViewById(R.id.offline_dispatch);
    }

    /**
     * Entry point for drawing and redrawing; the close controls of the response dialogs call it
     * again to rebuild the screen from the current record. Only mServeContent gets a fallback, so
     * checkStatus relies on the status and type lookups finding an entry, while an unknown service
     * content just falls through to default branches.
     */
    private void setViewData() {
        if (mOfflineDispatch == null) {
            return;
        }
        mStatus = DataDictionaryUtils.getDictionary(mOfflineDispatch.woStatus, "WO_STATUS");
        mType = DataDictionaryUtils.getDictionary(mOfflineDispatch.servType, "CSC.SERVICE.TYPE");
        mServeContent = DataDictionaryUtils.getDictionary(mOfflineDispatch.content, "CSC.ZGC.FWNR");
        // An empty entry makes later cnname comparisons on the content fall through instead of
        // throwing.
        if (mServeContent == null) {
            mServeContent = new DataDictionary();
        }
        checkStatus();
    }

    /**
     * Order matters: commonProcess fills title and order number, one status method then sets
     * buttons and timers, and showMenuItem fills the sections last. A status matching none of the
     * seven names leaves buttons and timer as the layout or an earlier draw left them.
     */
    private void checkStatus() {
        commonProcess();
        // Statuses are matched on the display name cnname, not a code, so the dictionary text must
        // equal these literals exactly.
        if ("已派工".equals(mStatus.cnname)) {
            dispatchView();
        } else if ("已响应".equals(mStatus.cnname)) {
            responseView();
        } else if ("已预约".equals(mStatus.cnname)) {
            orderView();
        } else if ("已出发".equals(mStatus.cnname)) {
            startOffView();
        } else if ("已到达".equals(mStatus.cnname)) {
            arrivalView();
        } else if ("已返回".equals(mStatus.cnname)) {
            returnView();
        } else if ("取消".equals(mStatus.cnname)) {
            cancelView();
        }
        showMenuItem();
    }

    private void commonProcess() {
        // The title is the status name, so the header and the chosen view come from the same
        // value.
        mCommonHead.setTitle(mStatus.cnname);
        mTvSevContent.setText(mServeContent.cnname);
        mTvSevId.setText("服务订单号：" + mOfflineDispatch.servNo);
    }

    /**
     * Dispatched state: the commit button toggles on mOfflineDispatch.isResponse, so the first tap
     * dials through doResponse and the tap after a started call checks the call log through
     * endResponse.
     */
    private void dispatchView() {
        mBtnCommit.setVisibility(View.VISIBLE);
        mBtnCommit.setText("响应客户");
        mTvCountDown.setVisibility(View.VISIBLE);
        // remainingSeconds comes with the record and is not recomputed here, so the text is a
        // snapshot from draw time; e.g. 125 shows 2分5秒, while 0 or below shows the overdue
        // message.
        if (mOfflineDispatch.remainingSeconds > 0) {
            mTvCountDown.setText("剩余响应时间；" + getCountDownText(mOfflineDispatch.remainingSeconds));
        } else {
            mTvCountDown.setText("超出响应时间要求，请尽快响应客户");
        }
        // The action row is hidden here, so whatever the three operate buttons held from an
        // earlier draw is not visible.
        mHorizontalScrollView.setVisibility(View.GONE);
        mTvOperateTime.setVisibility(View.GONE);
        mTvCancelDispatch.setVisibility(View.GONE);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set by call(..., true) after the dialer starts and cleared by
                // checkCallTime when no long enough call is found.
                if (!mOfflineDispatch.isResponse) {
                    doResponse();
                } else {
                    endResponse();
                }
            }
        });
    }

    /**
     * Responded state: the worker has RIGHT_TIME_LIMIT seconds to set out, counted from
     * responseTime.
     */
    private void responseView() {
        mBtnCommit.setVisibility(View.VISIBLE);
        mBtnCommit.setText("确认出发");
        // A null date, e.g. when responseTime does not parse with this pattern, hides both the
        // countdown and the response-time line.
        Date responseDate = DateUtils.string2Date(mOfflineDispatch.responseTime, "yyyy-MM-dd HH:mm:ss");
        if (responseDate != null) {
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvOperateTime.setVisibility(View.VISIBLE);
            mTvOperateTime.setText("响应时间：" + mOfflineDispatch.responseTime);
            // Elapsed whole seconds since the response; a response 10 minutes ago gives 600, and
            // 1800 - 600 = 1200 shows 20分0秒. At exactly 1800 it shows 0秒, one second later the
            // overdue message.
            long passTime = (System.currentTimeMillis() - responseDate.getTime()) / 1000;
            if (passTime <= RIGHT_TIME_LIMIT) {
                mTvCountDown.setText("剩余出发时间；" + getCountDownText(RIGHT_TIME_LIMIT - passTime));
            } else {
                mTvCountDown.setText("超出出发时间要求，请尽快前往故障现场");
            }
        } else {
            mTvCountDown.setVisibility(View.GONE);
            mTvOperateTime.setVisibility(View.GONE);
        }
        mTvCancelDispatch.setVisibility(View.GONE);
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        // ZHZQ gets phone-resolve, appointment and add-info in slots 1 to 3; the other branches
        // below cover ZHZD and ZHFZ, and any other type leaves the slots as they were.
        if ("ZHZQ".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.VISIBLE);
            mBtnOperate1.setText("电话解决");
            Drawable drawable1 = getResources().getDrawable(R.drawable.offline_call);
            mBtnOperate1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("预约时间");
            Drawable drawable2 = getResources().getDrawable(R.drawable.offline_order);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            mBtnOperate3.setVisibility(View.VISIBLE);
            mBtnOperate3.setText("补录信息");
            Drawable drawable3 = getResources().getDrawable(R.drawable.offline_info);
            mBtnOperate3.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            mBtnOperate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callResolver();
                }
            });
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderTime();
                }
            });
            mBtnOperate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddInfo();
                }
            });
        } else if ("ZHZD".equals(mType.itemno)) {
            // ZHZD: slot 1 hidden, add-info in slot 2 and cancel in slot 3.
            mBtnOperate1.setVisibility(View.GONE);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("补录信息");
            Drawable drawable2 = getResources().getDrawable(R.drawable.offline_info);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            mBtnOperate3.setVisibility(View.VISIBLE);
            mBtnOperate3.setText("取消派工");
            Drawable drawable3 = getResources().getDrawable(R.drawable.offline_cancel_dispatch);
            mBtnOperate3.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddInfo();
                }
            });
            mBtnOperate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDispatch();
                }
            });
        } else if ("ZHFZ".equals(mType.itemno)) {
            // ZHFZ: only the cancel action, in slot 3.
            mBtnOperate1.setVisibility(View.GONE);
            mBtnOperate2.setVisibility(View.GONE);
            mBtnOperate3.setVisibility(View.VISIBLE);
            mBtnOperate3.setText("取消派工");
            Drawable drawable3 = getResources().getDrawable(R.drawable.offline_cancel_dispatch);
            mBtnOperate3.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            mBtnOperate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDispatch();
                }
            });
        }
        // Bound after the type branches so it applies to every type; setting out goes through the
        // preparation dialog chain, not straight to a status change.
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartOffWarn();
            }
        });
    }

    /**
     * Appointed state shows the same two actions for every service type with no countdown; hiding
     * slot 3 also clears a cancel button left from an earlier draw.
     */
    private void orderView() {
        mBtnCommit.setVisibility(View.VISIBLE);
        mBtnCommit.setText("确认出发");
        // The appointment time is shown as stored, without parsing; blank or null hides the line.
        if (StringUtils.isNotBlank(mOfflineDispatch.appointmentTime)) {
            mTvOperateTime.setVisibility(View.VISIBLE);
            mTvOperateTime.setText("预约时间：" + mOfflineDispatch.appointmentTime);
        } else {
            mTvOperateTime.setVisibility(View.GONE);
        }
        mTvCountDown.setVisibility(View.GONE);
        mTvCancelDispatch.setVisibility(View.GONE);
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        mBtnOperate1.setVisibility(View.VISIBLE);
        mBtnOperate1.setText("电话解决");
        Drawable drawable1 = getResources().getDrawable(R.drawable.offline_call);
        mBtnOperate1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        mBtnOperate2.setVisibility(View.VISIBLE);
        mBtnOperate2.setText("补录信息");
        Drawable drawable3 = getResources().getDrawable(R.drawable.offline_info);
        mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
        mBtnOperate3.setVisibility(View.GONE);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartOffWarn();
            }
        });
        mBtnOperate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResolver();
            }
        });
        mBtnOperate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddInfo();
            }
        });
    }

    /**
     * Set-out state: WORK_TIME_LIMIT seconds from setoutTime to reach the site; setting out 90
     * minutes ago gives passTime 5400 and 7200 - 5400 = 1800, shown as 30分0秒.
     */
    private void startOffView() {
        mBtnCommit.setVisibility(View.VISIBLE);
        mBtnCommit.setText("确认到达");
        Date setoutDate = DateUtils.string2Date(mOfflineDispatch.setoutTime, "yyyy-MM-dd HH:mm:ss");
        if (setoutDate != null) {
            mTvCountDown.setVisibility(View.VISIBLE);
            long passTime = (System.currentTimeMillis() - setoutDate.getTime()) / 1000;
            if (passTime <= WORK_TIME_LIMIT) {
                mTvCountDown.setText("剩余达到时间；" + getCountDownText(WORK_TIME_LIMIT - passTime));
            } else {
                mTvCountDown.setText("超出到达时间要求，请尽快到达故障现场");
            }
        } else {
            mTvCountDown.setVisibility(View.GONE);
        }
        // Checked apart from the parse above: a non-blank setoutTime in another format still shows
        // the time line while the countdown stays hidden.
        if (StringUtils.isNotBlank(mOfflineDispatch.setoutTime)) {
            mTvOperateTime.setVisibility(View.VISIBLE);
            mTvOperateTime.setText("出发时间：" + mOfflineDispatch.setoutTime);
        } else {
            mTvOperateTime.setVisibility(View.GONE);
        }
        mTvCancelDispatch.setVisibility(View.GONE);
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        // Same slot rules as responseView except ZHZQ loses the phone-resolve and appointment
        // actions.
        if ("ZHZQ".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.GONE);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("补录信息");
            Drawable drawable3 = getResources().getDrawable(R.drawable.offline_info);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            // In this branch the third button has no action, so it is hidden.
            mBtnOperate3.setVisibility(View.GONE);
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddInfo();
                }
            });
        } else if ("ZHZD".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.GONE);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("补录信息");
            Drawable drawable3 = getResources().getDrawable(R.drawable.offline_info);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            mBtnOperate3.setVisibility(View.VISIBLE);
            mBtnOperate3.setText("取消派工");
            Drawable drawable4 = getResources().getDrawable(R.drawable.offline_cancel_dispatch);
            mBtnOperate3.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddInfo();
                }
            });
            mBtnOperate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDispatch();
                }
            });
        } else if ("ZHFZ".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.GONE);
            mBtnOperate2.setVisibility(View.GONE);
            mBtnOperate3.setVisibility(View.VISIBLE);
            mBtnOperate3.setText("取消派工");
            Drawable drawable4 = getResources().getDrawable(R.drawable.offline_cancel_dispatch);
            mBtnOperate3.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
            mBtnOperate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDispatch();
                }
            });
        }
        // The commit tap only opens the arrival confirmation dialog.
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArrive();
            }
        });
    }

    /**
     * Arrived state has no countdown and its commit button opens the add-info screen; for ZHFZ the
     * cancel action moves to slot 2 because slot 3 is hidden.
     */
    private void arrivalView() {
        mBtnCommit.setVisibility(View.VISIBLE);
        mBtnCommit.setText("确认返回");
        mTvCountDown.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(mOfflineDispatch.arrivalTime)) {
            mTvOperateTime.setVisibility(View.VISIBLE);
            mTvOperateTime.setText("到达时间：" + mOfflineDispatch.arrivalTime);
        } else {
            mTvOperateTime.setVisibility(View.GONE);
        }
        mTvCancelDispatch.setVisibility(View.GONE);
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        if ("ZHZQ".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.VISIBLE);
            mBtnOperate1.setText("现场拍照");
            Drawable drawable1 = getResources().getDrawable(R.drawable.offline_take_photo);
            mBtnOperate1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("补录信息");
            Drawable drawable4 = getResources().getDrawable(R.drawable.offline_info);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
            mBtnOperate3.setVisibility(View.GONE);
            mBtnOperate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddInfo();
                }
            });
        } else if ("ZHZD".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.VISIBLE);
            mBtnOperate1.setText("现场拍照");
            Drawable drawable1 = getResources().getDrawable(R.drawable.offline_take_photo);
            mBtnOperate1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("补录信息");
            Drawable drawable4 = getResources().getDrawable(R.drawable.offline_info);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
            mBtnOperate3.setVisibility(View.VISIBLE);
            mBtnOperate3.setText("取消派工");
            Drawable drawable5 = getResources().getDrawable(R.drawable.offline_cancel_dispatch);
            mBtnOperate3.setCompoundDrawablesWithIntrinsicBounds(drawable5, null, null, null);
            mBtnOperate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddInfo();
                }
            });
            mBtnOperate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDispatch();
                }
            });
        } else if ("ZHFZ".equals(mType.itemno)) {
            mBtnOperate1.setVisibility(View.VISIBLE);
            mBtnOperate1.setText("现场拍照");
            Drawable drawable1 = getResources().getDrawable(R.drawable.offline_take_photo);
            mBtnOperate1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            mBtnOperate2.setVisibility(View.VISIBLE);
            mBtnOperate2.setText("取消派工");
            Drawable drawable5 = getResources().getDrawable(R.drawable.offline_cancel_dispatch);
            mBtnOperate2.setCompoundDrawablesWithIntrinsicBounds(drawable5, null, null, null);
            mBtnOperate3.setVisibility(View.GONE);
            mBtnOperate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            mBtnOperate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDispatch();
                }
            });
        }
        // The intent carries no extras, so the started screen gets nothing of this record through
        // it; the same holds for every screen started from this class.
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineActivity.this, OfflineAddInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returned state is read-only: no commit button or countdown. ZHZQ and ZHZD get one
     * view-photos action, ZHFZ hides the action row, and other types leave the row's visibility
     * untouched.
     */
    private void returnView() {
        mBtnCommit.setVisibility(View.GONE);
        mTvCountDown.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(mOfflineDispatch.returnTime)) {
            mTvOperateTime.setVisibility(View.VISIBLE);
            mTvOperateTime.setText("返回时间：" + mOfflineDispatch.returnTime);
        } else {
            mTvOperateTime.setVisibility(View.GONE);
        }
        mTvCancelDispatch.setVisibility(View.GONE);
        if ("ZHZQ".equals(mType.itemno) || "ZHZD".equals(mType.itemno)) {
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mBtnOperate1.setVisibility(View.VISIBLE);
            mBtnOperate1.setText("查看现场拍照");
            Drawable drawable1 = getResources().getDrawable(R.drawable.offline_take_photo);
            mBtnOperate1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            mBtnOperate2.setVisibility(View.GONE);
            mBtnOperate3.setVisibility(View.GONE);
            mBtnOperate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPhoto();
                }
            });
        } else if ("ZHFZ".equals(mType.itemno)) {
            mHorizontalScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelled state: the cancel-time line reads mOfflineDispatch.returnTime, and the reason goes
     * through the CSC.REASON.CANCELLATION dictionary, whose null result hides the reason line.
     */
    private void cancelView() {
        mBtnCommit.setVisibility(View.GONE);
        mTvCountDown.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(mOfflineDispatch.returnTime)) {
            mTvOperateTime.setVisibility(View.VISIBLE);
            mTvOperateTime.setText("取消时间：" + mOfflineDispatch.returnTime);
        } else {
            mTvOperateTime.setVisibility(View.GONE);
        }
        DataDictionary cancelReason = DataDictionaryUtils.getDictionary(mOfflineDispatch.cancelReason, "CSC.REASON.CANCELLATION");
        if (cancelReason != null) {
            mTvCancelDispatch.setVisibility(View.VISIBLE);
            mTvCancelDispatch.setText("取消原因：" + cancelReason.cnname);
        } else {
            mTvCancelDispatch.setVisibility(View.GONE);
        }
        mHorizontalScrollView.setVisibility(View.GONE);
    }

    /**
     * The five methods touch separate layouts, so their call order does not change the result.
     */
    private void showMenuItem() {
        showDispatch();
        showDevice();
        showCustomer();
        showArea();
        showDispatchResult();
    }

    /**
     * The dispatch section is shown for every status and type, with work-order number and creation
     * date.
     */
    private void showDispatch() {
        mLayoutDispatch.setVisibility(View.VISIBLE);
        List<OfflineMenuItem> items = new ArrayList<>();
        OfflineMenuItem item1 = new OfflineMenuItem("派工单号：", mOfflineDispatch.woNo);
        OfflineMenuItem item2 = new OfflineMenuItem("派工单创建时间：", mOfflineDispatch.createdate);
        items.add(item1);
        items.add(item2);
        mLayoutDispatch.setContent(items);
    }

    /**
     * Type is checked before service content, so a ZHZQ or ZHZD record gets the six-row layout
     * even when its content is 砼站安装.
     */
    private void showDevice() {
        if ("ZHZQ".equals(mType.itemno) || "ZHZD".equals(mType.itemno)) {
            mLayoutDevice.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("主机编号：", mOfflineDispatch.vin);
            OfflineMenuItem item2 = new OfflineMenuItem("设备型号：", mOfflineDispatch.productVer);
            OfflineMenuItem item3 = new OfflineMenuItem("车牌号：", "");
            OfflineMenuItem item4 = new OfflineMenuItem("调试交验日期：", DateUtils.time2Day(mOfflineDispatch.debugDate));
            OfflineMenuItem item5 = new OfflineMenuItem("三包终止日期：", DateUtils.time2Day(mOfflineDispatch.sbenddat));
            // state is set only when the record says the date is within the period; otherwise this
            // method leaves it as the item was built.
            if (mOfflineDispatch.isInSbenddat) {
                item5.state = "三包期内";
            }
            // Address parts are joined with no separator and blank parts dropped; region A, blank
            // city and district C give AC, and three blanks give an empty string.
            OfflineMenuItem item6 = new OfflineMenuItem("设备所在地址：", (StringUtils.isNotBlank(mOfflineDispatch.productRegion) ? mOfflineDispatch.productRegion : "")
                    + (StringUtils.isNotBlank(mOfflineDispatch.productCity) ? mOfflineDispatch.productCity : "")
                    + (StringUtils.isNotBlank(mOfflineDispatch.productDistrict) ? mOfflineDispatch.productDistrict : ""));
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            items.add(item6);
            mLayoutDevice.setContent(items);
        } else if ("砼站安装".equals(mServeContent.cnname)) {
            mLayoutDevice.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("主机编号：", mOfflineDispatch.vin);
            OfflineMenuItem item2 = new OfflineMenuItem("设备类型：", mOfflineDispatch.productDiv);
            OfflineMenuItem item3 = new OfflineMenuItem("设备型号：", mOfflineDispatch.productVer);
            OfflineMenuItem item4 = new OfflineMenuItem("设备所在地址：", (StringUtils.isNotBlank(mOfflineDispatch.productRegion) ? mOfflineDispatch.productRegion : "")
                    + (StringUtils.isNotBlank(mOfflineDispatch.productCity) ? mOfflineDispatch.productCity : "")
                    + (StringUtils.isNotBlank(mOfflineDispatch.productDistrict) ? mOfflineDispatch.productDistrict : ""));
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            mLayoutDevice.setContent(items);
        } else {
            mLayoutDevice.setVisibility(View.GONE);
        }
    }

    /**
     * Same type-then-content order as showDevice. Content 失联排查 hides the section, and content
     * matching no branch leaves its visibility as before.
     */
    private void showCustomer() {
        if ("ZHZQ".equals(mType.itemno) || "ZHZD".equals(mType.itemno)) {
            mLayoutCustomer.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("客户名称：", mOfflineDispatch.customerDesc);
            OfflineMenuItem item2 = new OfflineMenuItem("客户等级：", mOfflineDispatch.bpGrade);
            OfflineMenuItem item3 = new OfflineMenuItem("联盟客户标识：", mOfflineDispatch.albpMark);
            OfflineMenuItem item4 = new OfflineMenuItem("客户联系人：", mOfflineDispatch.contractDesc);
            OfflineMenuItem item5 = new OfflineMenuItem("联系人电话：", mOfflineDispatch.contractTel);
            // The call label is set only for a non-blank number, but the click listener below is
            // attached either way.
            if (StringUtils.isNotBlank(mOfflineDispatch.contractTel)) {
                item5.button = "拨打电话";
            }
            // The listener reads contractTel at tap time, not when the item is built.
            item5.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.contractTel);
                }
            });
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            mLayoutCustomer.setContent(items);
        } else if ("销售支持".equals(mServeContent.cnname)) {
            mLayoutCustomer.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("客户联系人：", mOfflineDispatch.contractDesc);
            OfflineMenuItem item2 = new OfflineMenuItem("客户联系人电话：", mOfflineDispatch.contractTel);
            if (StringUtils.isNotBlank(mOfflineDispatch.contractTel)) {
                item2.button = "拨打电话";
            }
            item2.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.contractTel);
                }
            });
            OfflineMenuItem item3 = new OfflineMenuItem("业务联系人：", mOfflineDispatch.bizName);
            OfflineMenuItem item4 = new OfflineMenuItem("业务联系人电话：", mOfflineDispatch.bizTel);
            if (StringUtils.isNotBlank(mOfflineDispatch.bizTel)) {
                item4.button = "拨打电话";
            }
            OfflineMenuItem item5 = new OfflineMenuItem("销售支持地址：", "");
            item4.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.bizTel);
                }
            });
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            mLayoutCustomer.setContent(items);
        } else if ("客户拜访".equals(mServeContent.cnname)) {
            mLayoutCustomer.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("客户名称：", mOfflineDispatch.customerDesc);
            OfflineMenuItem item2 = new OfflineMenuItem("客户联系人：", mOfflineDispatch.contractDesc);
            OfflineMenuItem item3 = new OfflineMenuItem("联系人电话：", mOfflineDispatch.contractTel);
            if (StringUtils.isNotBlank(mOfflineDispatch.contractTel)) {
                item3.button = "拨打电话";
            }
            item3.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.contractTel);
                }
            });
            OfflineMenuItem item4 = new OfflineMenuItem("客户拜访地址：", "");
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            mLayoutCustomer.setContent(items);
        } else if ("砼站安装".equals(mServeContent.cnname)) {
            mLayoutCustomer.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("客户名称：", mOfflineDispatch.customerDesc);
            OfflineMenuItem item2 = new OfflineMenuItem("联盟客户标识：", mOfflineDispatch.albpMark);
            OfflineMenuItem item3 = new OfflineMenuItem("客户联系人：", mOfflineDispatch.contractDesc);
            OfflineMenuItem item4 = new OfflineMenuItem("联系人电话：", mOfflineDispatch.contractTel);
            if (StringUtils.isNotBlank(mOfflineDispatch.contractTel)) {
                item4.button = "拨打电话";
            }
            item4.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.contractTel);
                }
            });
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            mLayoutCustomer.setContent(items);
        } else if ("配件业务".equals(mServeContent.cnname)) {
            mLayoutCustomer.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("客户名称：", mOfflineDispatch.customerDesc);
            OfflineMenuItem item2 = new OfflineMenuItem("客户联系人：", mOfflineDispatch.contractDesc);
            OfflineMenuItem item3 = new OfflineMenuItem("联系人电话：", mOfflineDispatch.contractTel);
            if (StringUtils.isNotBlank(mOfflineDispatch.contractTel)) {
                item3.button = "拨打电话";
            }
            item3.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.contractTel);
                }
            });
            OfflineMenuItem item4 = new OfflineMenuItem("客户地址：", "");
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            mLayoutCustomer.setContent(items);
        } else if ("客户培训".equals(mServeContent.cnname)) {
            mLayoutCustomer.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("客户名称：", mOfflineDispatch.customerDesc);
            OfflineMenuItem item2 = new OfflineMenuItem("客户联系人：", mOfflineDispatch.contractDesc);
            OfflineMenuItem item3 = new OfflineMenuItem("联系人电话：", mOfflineDispatch.contractTel);
            if (StringUtils.isNotBlank(mOfflineDispatch.contractTel)) {
                item3.button = "拨打电话";
            }
            item3.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mOfflineDispatch.contractTel);
                }
            });
            items.add(item1);
            items.add(item2);
            items.add(item3);
            mLayoutCustomer.setContent(items);
        } else if ("失联排查".equals(mServeContent.cnname)) {
            mLayoutCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * Only for status 已返回 with a type other than ZHFZ; the rows are fixed texts, the mileage row
     * saying it cannot be computed without a network.
     */
    private void showDispatchResult() {
        if ("已返回".equals(mStatus.cnname) && !"ZHFZ".equals(mType.itemno)) {
            mLayoutResult.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("服务里程：", "无网络时无法计算服务里程");
            OfflineMenuItem item2 = new OfflineMenuItem("路途时长：", "");
            OfflineMenuItem item3 = new OfflineMenuItem("现场时长：", "");
            items.add(item1);
            items.add(item2);
            items.add(item3);
            mLayoutResult.setContent(items);
        } else {
            mLayoutResult.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the type is ZHFZ and the content is 失联排查 together; both rows carry empty
     * values.
     */
    private void showArea() {
        if ("ZHFZ".equals(mType.itemno) && "失联排查".equals(mServeContent.cnname)) {
            mLayoutArea.setVisibility(View.VISIBLE);
            List<OfflineMenuItem> items = new ArrayList<>();
            OfflineMenuItem item1 = new OfflineMenuItem("排查区域：", "");
            OfflineMenuItem item2 = new OfflineMenuItem("详细地址：", "");
            items.add(item1);
            items.add(item2);
            mLayoutArea.setContent(items);
        } else {
            mLayoutArea.setVisibility(View.GONE);
        }
    }

    /**
     * First response step: confirming dials with isResponse true, which switches the commit button
     * to the end-response step; cancelling leaves the flag unchanged.
     */
    private void doResponse() {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .withTitle("响应客户")
                .withMessage("确认拨打客户电话" + mOfflineDispatch.contractTel + "？");
        builder.setButton1TextAndClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2TextAndClick("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                call(mOfflineDispatch.contractTel, true);
            }
        }).show();
    }

    /**
     * READ_CALL_LOG is requested at runtime; a refusal only shows a toast and the flag stays true,
     * so the next commit tap asks again.
     */
    private void endResponse() {
        // The grant result arrives in accept, so checkCallTime runs after this method returns.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_CALL_LOG)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            checkCallTime();
                        } else {
                            ToastUtils.show("请开启查询童虎记录权限");
                        }
                    }
                });
    }

    /**
     * Accepts the response when a non-missed call to the contact number within the last 30 minutes
     * (by whole minutes) lasted more than 2 seconds.
     */
    private void checkCallTime() {
        String contactTel = mOfflineDispatch.contractTel;
        // Newest first, so the loop can stop at the first entry outside the window; every later
        // row is older.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date desc");
        long now = System.currentTimeMillis();
        long maxTime = 0;
        // Only dashes are stripped and the match below is exact string equality, so a stored
        // number with spaces or a country prefix never matches.
        contactTel = contactTel.replace("-", "");
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            // Whole minutes since the call: a call 30 min 59 s ago gives 30 and is still checked,
            // one at 31 minutes gives 31 and ends the scan.
            long dif = ((now - date) / (1000 * 60));
            if (dif > 30) break; //大于30分钟停止查询
            if (contactTel.equals(number)) {
                long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                // Missed calls are skipped; maxTime keeps the longest duration, in seconds, of the
                // rest. Calls of 1 s and 5 s give 5, which passes.
                if (type != CallLog.Calls.MISSED_TYPE && maxTime < duration) {
                    maxTime = duration;
                }
            }
        }
        // Strictly above 2 seconds, so a 2-second call fails, matching the limit named in the
        // failure message.
        if (maxTime > 2) {
            showIsPhoneResolve();
        } else {
            // Resetting the flag and label sends the next commit tap back to doResponse to dial
            // again.
            mOfflineDispatch.isResponse = false;
            mBtnCommit.setText("响应客户");
            ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                    .withTitle("响应失败")
                    .withMessage("请确保客户电话已接通且通话时间大于2秒");
            builder.setButton2TextAndClick("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            }).show();
        }
    }

    /**
     * Follows a successful call check. 已解决 only dismisses, 未解决 goes on to showIsStartOff, and the
     * close control redraws through setViewData.
     */
    private void showIsPhoneResolve() {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .isCancelable(false).withMessage("是否电话已解决？")
                .setIcon(R.drawable.icon_dialog_call);
        builder.setButton1TextAndClick("已解决", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2TextAndClick("未解决", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                showIsStartOff();
            }
        }).setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // For a record still in 已派工, the redraw resets the commit label while isResponse
                // keeps its value, so the next tap is decided by the flag, not the label.
                setViewData();
            }
        }).show();
    }

    /**
     * Offers an appointment (opens OfflineOrderActivity) or leaving now (preparation dialog); the
     * close control redraws like showIsPhoneResolve.
     */
    private void showIsStartOff() {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .isCancelable(false).withMessage("是否立即出发前往现场？")
                .setIcon(R.drawable.icon_start_off);
        builder.setButton1TextAndClick("预约时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                toOrderTime();
            }
        }).setButton2TextAndClick("立即前往", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                showStartOffWarn();
            }
        }).setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                setViewData();
            }
        }).show();
    }

    /**
     * Preparation checklist from a custom layout; both the close control and the layout's own
     * button lead to showSelectTransport.
     */
    private void showStartOffWarn() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_offline_startoff_warn, null);
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .isCancelable(false).withMessage("出发前，请确认完成以下准备工作")
                .setCustomView(view);
        builder.setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                showSelectTransport();
            }
        }).show();
        // The button is found in the inflated view itself, so binding it after show() still
        // reaches the view placed in the dialog.
        Button btnKnow = (Button) view.findViewById(R.id.btn);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                showSelectTransport();
            }
        });
    }

    /**
     * Last dialog of the start-off chain; both choices only dismiss it.
     */
    private void showSelectTransport() {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .isCancelable(false).withMessage("请选择前往目的地的交通方式")
                .setIcon(R.drawable.icon_transport);
        builder.setButton1TextAndClick("乘车", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2TextAndClick("私车", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).show();
    }

    /**
     * Confirmation behind the set-out state's commit button; both buttons only dismiss.
     */
    private void showArrive() {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .withTitle("正常到达").withMessage("您已处于到达范围内，确认已到达现场?");
        builder.setButton1TextAndClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2TextAndClick("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).show();
    }

    /**
     * Confirmation behind the phone-resolve action; both buttons only dismiss.
     */
    private void callResolver() {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .withTitle("已解决").withMessage("确认设备问题已解决?");
        builder.setButton1TextAndClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2TextAndClick("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).show();
    }

    /**
     * Reached from the appointment action slot and from showIsStartOff.
     */
    private void toOrderTime() {
        Intent intent = new Intent(this, OfflineOrderActivity.class);
        startActivity(intent);
    }

    private void toAddInfo() {
        Intent intent = new Intent(this, OfflineAddInfoActivity.class);
        startActivity(intent);
    }

    private void cancelDispatch() {
        Intent intent = new Intent(this, OfflineCancelActivity.class);
        startActivity(intent);
    }

    /**
     * One-argument form used by the info-section call buttons; it passes false, so these calls
     * never change the response flag.
     */
    private void call(String contactTel) {
        call(contactTel, false);
    }

    private void takePhoto() {
        Intent intent = new Intent(this, OfflineAddPhotoActivity.class);
        startActivity(intent);
    }

    /**
     * Requests CALL_PHONE at runtime, then dials directly with ACTION_CALL and a tel: URI built
     * from the raw number. The response state changes only when isResponse is true, and only after
     * the dialer was started; a refusal shows a toast and changes nothing.
     */
    private void call(final String contactTel, final boolean isResponse) {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactTel));
                            startActivity(intent);
                            if (isResponse) {
                                mBtnCommit.setText("结束响应");
                                mOfflineDispatch.isResponse = true;
                            }
                        } else {
                            ToastUtils.show("请开启电话权限");
                        }
                    }
                });
    }

    /**
     * Opens the same photo screen as takePhoto, with no extra to tell the two uses apart.
     */
    private void checkPhoto() {
        Intent intent = new Intent(this, OfflineAddPhotoActivity.class);
        startActivity(intent);
    }

    /**
     * Splits into minutes and seconds only above 60: 61 gives 1分1秒, 60 gives 60秒, and 7200 gives
     * 120分0秒 since hours are not split out. Callers here pass only values of zero or more.
     */
    private String getCountDownText(long countDown) {
        if (countDown > 60) {
            return countDown / 60 + "分" + countDown % 60 + "秒";
        }
        return countDown + "秒";
    }

}
