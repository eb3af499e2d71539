/*
 * Lets the user pick a start day and an end day with a year-month-day wheel picker embedded in
 * `fragmenFragment`, then hands the pair back to the fragment that opened it. The two date labels
 * act as tabs: a click sets `isStartSelected`, which decides which of `startTime` or `endTime` the
 * picker's change listener writes. After each change, `updateLogMessage` checks the pair against
 * today (GMT+08) and the day 30 days earlier, and shows a warning in `tvLog`. The complete button
 * repeats those checks as toasts. If they pass, it sends both strings as fragment result 1 and
 * pops itself.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("ValidFragment")
public class TimeSelectionFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_time_star)
    TextView tvTimeStar;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.fragmen_fragment)
    FrameLayout fragmenFragment;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_log)
    TextView tvLog;
    /**
     * Built once in `initTimePicker` and shared by both tabs; switching tabs only moves it with
     * `setDate`.
     */
    private TimePickerView timePicker;
    @BindView(R.id.v_time_star)
    View vTimeStar;
    @BindView(R.id.v_time_end)
    View vTimeEnd;


    /**
     * Starts true so the picker first edits the start day, matching the picker's initial position
     * at `startDate`.
     */
    private boolean isStartSelected = true;


    /**
     * Both stay null until the picker changes or the complete button copies them from the labels;
     * while `endTime` is null, `updateLogMessage` does nothing.
     */
    private String startTime;
    private String endTime;
    /**
     * Both are set in `initData` as yyyy-MM-dd strings; `maxDateString` is 30 days before
     * `todayString`.
     */
    private String todayString;
    private String maxDateString;

    /**
     * Initial yyyy-MM-dd strings from the caller; they seed the labels, the picker's start
     * position and the end tab's fallback.
     */
    private String startDate;
    private String endDate;

    public TimeSelectionFragment() {
    }

    /**
     * Puts the dates into the arguments bundle as well as the fields, so `onCreate` can restore
     * them when the system recreates the fragment through the empty constructor.
     */
    public TimeSelectionFragment(String starDate, String endDate) {
        this.startDate = starDate;
        this.endDate = endDate;
        Bundle args = new Bundle();
        args.putString("startDate", starDate);
        args.putString("endDate", endDate);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startDate = getArguments().getString("startDate");
        endDate = getArguments().getString("endDate");
    }

    public static TimeSelectionFragment newInstance(String started, String ended) {
        return new TimeSelectionFragment(started, ended);
    }

    private String formatDate(Date date) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Expects a yyyy-MM-dd string; the resulting Calendar holds midnight of that day in the
     * default time zone.
     */
    private Calendar parseCalendar(String dateStr) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The picker offers only the year, month and day columns. Its lower bound is a fixed early day
     * and its upper bound is the current moment, so no future day can be chosen. It opens at
     * `startDate`.
     */
    private void initTimePicker() {
        Calendar today = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(2004, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 28);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only revalidates here; the chosen values are already stored by the change
                // listener below.
                updateLogMessage();
            }
        });
        timePickerBuilder.setLayoutRes(R.layout.pickerview_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
            }
        });
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .b(-12303292)
                .a(20)
                .setDate(parseCalendar(startDate))
                .setRangDate(currentDate, today)
                .setDecorView(fragmenFragment)
                .c(0)
                .a(false)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    // Runs while the wheels move. It writes both the label and the field of the
                    // active tab, so the two always agree, then revalidates.
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        if (isStartSelected) {
                            tvTimeStar.setText(formatDate(date));//显示
                            startTime = formatDate(date);
                        } else {
                            tvTimeEnd.setText(formatDate(date));//显示
                            endTime = formatDate(date);
                        }
                        updateLogMessage();
                    }
                });
        timePicker = timePickerBuilder.build();
    }

    /**
     * Three cases show the warning: `compareDate` returns 3 for start against the 30-day bound, it
     * returns 1 for end against today, or it returns 1 for start against end. Start-after-end is
     * tested first and gets its own message; the other two cases share the 30-day message.
     * Otherwise the warning is hidden.
     */
    private void updateLogMessage() {
        if (endTime != null) {
            if (RequestUtils.compareDate(startTime, maxDateString) == 3 || RequestUtils.compareDate(endTime, todayString) == 1 || RequestUtils.compareDate(startTime, endTime) == 1) {
                tvLog.setVisibility(View.VISIBLE);
                if (RequestUtils.compareDate(startTime, endTime) == 1) {
                    tvLog.setText("开始时间不得大于结束时间！");
                } else {
                    tvLog.setText("目前仅支持查找30天跨度的账单");
                }
            } else {
                tvLog.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_selection, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All four clickable views route to this fragment's `onClick`, which switches on the view
        // id.
        llBack.setOnClickListener(TimeSelectionFragment.this);
        tvTimeStar.setOnClickListener(TimeSelectionFragment.this);
        tvTimeEnd.setOnClickListener(TimeSelectionFragment.this);
        tvComplete.setOnClickListener(TimeSelectionFragment.this);
        initTimePicker();
        timePicker.i();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // Today is fixed to GMT+08 here, while `formatDate` and `parseCalendar` use the device's
        // default zone.
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        todayString = df.format(new Date());
        maxDateString = RequestUtils.getDateBefore(todayString, 30);
        // The labels show the incoming dates while `startTime` and `endTime` are still null.
        tvTimeStar.setText(startDate);
        tvTimeEnd.setText(endDate);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                popChildFragment();
                break;
            case R.id.tv_time_star:
                // Highlights the start label and its underline, and greys the end ones. When
                // `startTime` is null, the picker keeps its current position.
                isStartSelected = true;
                tvTimeStar.setTextColor(getContext().getResources().getColor(R.color.theme));
                tvTimeEnd.setTextColor(getContext().getResources().getColor(R.color.gray));
                vTimeStar.setBackgroundColor(getContext().getResources().getColor(R.color.theme));
                vTimeEnd.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                if (startTime != null) timePicker.setDate(parseCalendar(startTime));
                break;
            case R.id.tv_time_end:
                isStartSelected = false;
                tvTimeStar.setTextColor(getContext().getResources().getColor(R.color.gray));
                tvTimeEnd.setTextColor(getContext().getResources().getColor(R.color.theme));
                vTimeStar.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                vTimeEnd.setBackgroundColor(getContext().getResources().getColor(R.color.theme));
                if (endTime != null) {
                    timePicker.setDate(parseCalendar(endTime));
                } else {
                    // With no end chosen yet, the picker jumps to the end date passed in by the
                    // caller.
                    timePicker.setDate(parseCalendar(endDate));
                }
                break;

            case R.id.tv_complete:
                // A side the picker never touched takes its label text, which `initData` set to
                // the incoming date.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = tvTimeStar.getText().toString().trim();
                }
                if (TextUtils.isEmpty(endTime)) {
                    endTime = tvTimeEnd.getText().toString().trim();
                }
                // Mirrors `updateLogMessage`, but checks the range before the order and blocks
                // closing; each failing case returns and leaves the fragment open.
                if (RequestUtils.compareDate(startTime, maxDateString) == 3 || RequestUtils.compareDate(endTime, todayString) == 1) {
                    ToastUtils.show(getContext(), "目前仅支持查找30天跨度的记录");
                    return;
                } else if (RequestUtils.compareDate(startTime, endTime) == 1) {
                    ToastUtils.show(getContext(), "开始时间不得大于结束时间！");
                    return;
                }
                Bundle bundle = new Bundle();
                // The receiver must read the key spelled "starTime", together with result code 1.
                bundle.putString("starTime", startTime);
                bundle.putString("endTime", endTime);
                setFragmentResult(1, bundle);
                popChildFragment();
                break;
        }
    }


}
