/*
 * Screen for changing the booked usage time of a bandwidth order passed in the intent. onCreate
 * fills the order summary and wires clicks; tapping the date row opens a dialog with date and time
 * pickers whose listeners keep year, month, day, hour, minute and a formatted string current, and
 * its confirm button copies that string into mSelectedDate. The action button, enabled once the
 * dialog has been opened, sends mSelectedDate to the service; on success it posts a refresh event
 * on the bus and closes. mSelectedDate starts as the order's existing usage date, or the current
 * time if it has none.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BandwidthPlanWrapper;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.events.OrderListNeedRefreshEvent;
import cn.lorvotra.app.util.DateUtils;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class MyOrderActionChangeBookTimeActivity extends BootstrapActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    ImageView mIvBack;

    @InjectView(R.id.btn_action)
    Button mBtnAction;

    @InjectView(R.id.tv_buying_date)
    TextView mTvBuyingDate;

    @InjectView(R.id.tv_content)
    TextView mTvContent;

    @InjectView(R.id.tv_using_date)
    TextView mTvUsingDate;

    @InjectView(R.id.tv_desc)
    TextView mTvDesc;


    @InjectView(R.id.rl_select_date)
    RelativeLayout mRlSelectDate;

    @InjectView(R.id.tv_date)
    TextView mTvDate;//显示 年 月 日

    private Dialog datePickerDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * year, month and day follow the date picker; month is zero-based as in Calendar, so showDate
     * adds one when formatting.
     */
    private int year;
    private int month;
    private int day;
    private int openingMonth;
    private int openingDay;
    private int hour;
    private int minute;
    private int openingHour;
    private int openingMinute;
    private EditText show;//显示时间
    private Button mDiog_bt;
    /**
     * mTime_dm2 holds the pick as year-month-day hour:minute:00 and is what the confirm button
     * copies into mSelectedDate.
     */
    private String mTime_dm;
    private String mTime_dm2;

    @Inject
    protected Bus eventBus;
    /**
     * Response of the last update request; set in the task's call and read in onSuccess for the
     * error code.
     */
    BandwidthPlanWrapper planWrapper;

    @Inject
    BootstrapService bootstrapService;

    long mSelectedTime;
    String mSelectedDate;

    BandwidthOrder mOrder;

    // Task objects
    private SafeAsyncTask<Boolean> orderActionTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_order_action_change_book_time);

        mSelectedTime = 0L;

        Intent intent = getIntent();
        // The order arrives as a Serializable extra under this key; when it holds no order the
        // screen shows only a retry hint and the action and date-row clicks are never wired,
        // leaving back as the only working control.
        mOrder = (BandwidthOrder) intent.getExtras().getSerializable("bandwidth_order_item");

        if (mOrder == null) {
            mTvBuyingDate.setText("");
            mTvContent.setText("");
            mTvUsingDate.setText("");
            mTvDesc.setText(R.string.message_failed_tips_to_retry);

        } else {
            if (mOrder.getPanlUserDate() == null) {
                // Without an existing usage date, the default is the current time with
                // milliseconds, the same pattern the stored usage date is parsed with below.
                mSelectedDate = DateUtils.formatFromDate("yyyy-MM-dd HH:mm:ss.SSS", new Date());
            } else {
                mSelectedDate = mOrder.getPanlUserDate();
            }

            // Only the month and day of the creation time are shown.
            String buyingDate = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM月dd日", mOrder.getCreatorDateString());

            mTvBuyingDate.setText(buyingDate);
            mTvContent.setText(mOrder.getFlowPlanName());
            String usageDate = "";
            if (mOrder.getPanlUserDate() == null) {
                usageDate = "";
            } else {
                usageDate = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss.SSS", "MM.dd", mOrder.getPanlUserDate());
            }
            mTvUsingDate.setText(getString(R.string.book_usage_date_desc, usageDate));

            mBtnAction.setOnClickListener(this);
            mRlSelectDate.setOnClickListener(this);
        }

        mIvBack.setOnClickListener(this);

        // Disabled in both branches; only opening the date dialog enables it, and the date row is
        // wired only when an order exists.
        mBtnAction.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so the activity is on the bus only while in the
        // foreground.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_action:
                handleAction();
                break;
            case R.id.rl_select_date:
                showDatePickerDialog();
                break;
        }
    }


    private void showDatePickerDialog() {
        // Enabled as soon as the dialog opens, before any time is confirmed, so the action may
        // still send the default mSelectedDate.
        mBtnAction.setEnabled(true);

        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();

        year = minCalendar.get(Calendar.YEAR);
        month = minCalendar.get(Calendar.MONTH);
        day = minCalendar.get(Calendar.DAY_OF_MONTH);

        // The opening* fields snapshot the moment the dialog opened. The plain fields are later
        // overwritten by the date the picker shows and by the picker listeners, and the confirm
        // button compares the two sets (year is not compared).
        openingMonth = minCalendar.get(Calendar.MONTH);
        openingDay = minCalendar.get(Calendar.DAY_OF_MONTH);

        hour = minCalendar.get(Calendar.HOUR_OF_DAY);
        minute = minCalendar.get(Calendar.MINUTE);

        openingHour = minCalendar.get(Calendar.HOUR_OF_DAY);
        openingMinute = minCalendar.get(Calendar.MINUTE);

        // A new dialog and new pickers are built on each tap, and the opening snapshot and date
        // fields are reset each time.
        datePickerDialog = new Dialog(this);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog
                .setContentView(R.layout.trafficmall_flow_message_activity_timediog);

        show = (EditText) datePickerDialog.findViewById(R.id.show);
        mDiog_bt = (Button) datePickerDialog.findViewById(R.id.diog_bt);
        if (mDiog_bt != null) {
            mDiog_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Made unclickable while the pick is checked so a second tap is ignored; it is
                    // made clickable again on every path.
                    mDiog_bt.setClickable(false);
                    // show is filled only by showDate, which only the picker listeners call, so
                    // confirming before touching either picker gives this toast.
                    if ("".equals(show.getText().toString().trim())) {
                        Toast.makeText(MyOrderActionChangeBookTimeActivity.this, "选择时间不能为空", Toast.LENGTH_SHORT).show();
                        mDiog_bt.setClickable(true);
                    } else {
                        // With the same month and day as at opening, the pick is accepted only
                        // when it is no earlier than the opening time. A different month or day is
                        // accepted as-is.
                        if (openingMonth == month) {
                            if (openingDay == day) {
                                if (openingHour <= hour) {
                                    // Example: opening at 14:30 with the same month and day, a
                                    // pick of 14:29 is rejected, 14:30 is accepted, and 15:05 is
                                    // accepted because the hour alone is later.
                                    if (openingHour < hour || openingMinute <= minute) {
                                        mSelectedDate = mTime_dm2;
                                        mTvDate.setText(mTime_dm2);
                                        datePickerDialog.dismiss();
                                    } else {
                                        Toast.makeText(MyOrderActionChangeBookTimeActivity.this, "选择时间有误", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MyOrderActionChangeBookTimeActivity.this, "选择时间有误", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mSelectedDate = mTime_dm2;
                                mTvDate.setText(mTime_dm2);
                                datePickerDialog.dismiss();
                            }
                        } else {
                            mSelectedDate = mTime_dm2;
                            mTvDate.setText(mTime_dm2);
                            datePickerDialog.dismiss();
                        }
                        mDiog_bt.setClickable(true);
                    }
                }
            });
        }

        mDatePicker = ((DatePicker) datePickerDialog
                .findViewById(R.id.datePicker));
        // Selectable range: from tomorrow up to three months later
        minCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH),
                minCalendar.get(Calendar.DAY_OF_MONTH) + 1, minCalendar.get(Calendar.HOUR_OF_DAY),
                0, 0);
        // This reads from minCalendar, which is already shifted to tomorrow, so the upper bound
        // is three months after tomorrow. A month index of 10 plus 3 rolls to index 1 of the
        // following year.
        maxCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH) + 3,
                minCalendar.get(Calendar.DAY_OF_MONTH), minCalendar.get(Calendar.HOUR_OF_DAY),
                0, 0);
        // Both bounds keep the current hour with zero minutes and seconds.
        mDatePicker.setMinDate(minCalendar.getTimeInMillis());
        mDatePicker.setMaxDate(maxCalendar.getTimeInMillis());

        mTimePicker = ((TimePicker) datePickerDialog
                .findViewById(R.id.timePicker));
        // Starts at the hour and minute read when the dialog opened.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);

        // Runs after the date range is set, since the date fields it reads back at its end depend
        // on that range.
        TimeListenerTest(mTimePicker, mDatePicker);

        datePickerDialog.show();

    }

    protected void handleAction() {

        // A request in flight keeps orderActionTask set, so further taps do nothing until
        // onFinally clears it.
        if (orderActionTask == null) {
            orderActionTask = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Sends the order and deal ids with mSelectedDate; the wrapper is kept in
                    // planWrapper for onSuccess.
                    planWrapper = bootstrapService.updateReserveTime(mOrder.getOrderID(), mOrder.getFlowDealID(), mSelectedDate);
                    return planWrapper.isSuccess();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // Retrofit failures get a fixed message; other exceptions show the message of
                    // their cause, or their own when there is no cause.
                    if (!(e instanceof RetrofitError)) {
                        final Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause != null) {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, cause.getMessage());
                        } else {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_requesting_error);
                        }
                    } else {
                        Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_requesting_unknown_error);
                    }
                }

                @Override
                public void onSuccess(final Boolean authSuccess) {
                    // authSuccess is the wrapper's success flag returned by call.
                    if (authSuccess) {
                        Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_requesting_ok);
                        onSuccessResult();
                    } else {

                        // A failed update is explained by its error code: 200, 201, 203 and 204
                        // each map to their own message, any other code to the generic one.
                        if ("200".equals(planWrapper.getError())) {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_modefy_booktime_200);
                        } else if ("201".equals(planWrapper.getError())) {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_modefy_booktime_201);
                        } else if ("203".equals(planWrapper.getError())) {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_modefy_booktime_203);
                        } else if ("204".equals(planWrapper.getError())) {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_modefy_booktime_204);
                        } else {
                            Toaster.showLong(MyOrderActionChangeBookTimeActivity.this, R.string.message_requesting_unknown_error);
                        }


                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Clearing the reference here, after success or failure, lets the next tap
                    // start a new request.
                    orderActionTask = null;
                }
            };

            orderActionTask.execute();
        }
    }

    /**
     * Posts the refresh event while the activity is still registered, then closes the screen.
     */
    private void onSuccessResult() {
        // Ask the order list to refresh its data
        eventBus.post(new OrderListNeedRefreshEvent(""));

        finish();
    }


    @Override
    protected Dialog onCreateDialog(final int id) {
        // Every id yields the same indeterminate progress dialog; showProgress and hideProgress
        // use id 0.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_requesting));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (orderActionTask != null) {
                    // Cancelling the dialog also cancels the running request, passing true to
                    // cancel.
                    orderActionTask.cancel(true);
                }
            }
        });
        return dialog;
    }

    protected void hideProgress() {
        dismissDialog(0);
    }

    protected void showProgress() {
        showDialog(0);
    }

    private void TimeListenerTest(TimePicker tp, DatePicker dp) {
        tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                // The shared fields are updated before formatting, so the confirm check compares
                // against the latest pick.
                hour = hourOfDay;
                MyOrderActionChangeBookTimeActivity.this.minute = minute;
                showDate(year, month, day, hour, minute);
            }
        });

        // The date listener mirrors the time listener, storing the picked day and reformatting
        // with the current hour and minute.
        dp.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                MyOrderActionChangeBookTimeActivity.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;
                showDate(year, monthOfYear, dayOfMonth, hour, minute);
            }
        });
        // init moves today up to the picker's first day (tomorrow) without calling the listener, so
        // the date fields take the day the picker shows.
        year = dp.getYear();
        month = dp.getMonth();
        day = dp.getDayOfMonth();
    }

    private void showDate(int year, int monthOfYear, int dayOfMonth,
                          int hour, int minute) {
        // mTime_dm is a readable form with unit characters after each part; mTime_dm2 is the form
        // shown and confirmed.
        mTime_dm = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth
                + "日" + hour + "时"
                + minute + "分";

        // Only the minute is zero-padded: month index 4, day 7 and 9:05 give year-5-7 9:05:00,
        // with month, day and hour unpadded.
        if (minute < 10) {
            mTime_dm2 = year + "-" + (monthOfYear + 1)
                    + "-" + dayOfMonth + " " + hour + ":"
                    + "0" + minute + ":" + "00";

            Log.i("time", mTime_dm2 + "");
        } else if (minute >= 10) {
            mTime_dm2 = year + "-" + (monthOfYear + 1)
                    + "-" + dayOfMonth + " " + hour + ":"
                    + minute + ":" + "00";
        }

        // Fills the dialog's text field, which the confirm button checks for emptiness.
        show.setText(mTime_dm2);

    }

}
