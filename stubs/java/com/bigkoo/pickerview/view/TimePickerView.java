// Stand-in for Android-PickerView's TimePickerView: the custom layout's DatePicker, shown in the decor view and reporting each date turned to.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView {

    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final DatePicker datePicker;
    /** True while setDate moves the picker, which is no user's choice and is not reported. */
    private boolean settingDate;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, Calendar date,
                          Calendar startDate, Calendar endDate, ViewGroup decorView, int backgroundColor,
                          boolean outSideCancelable, final OnTimeSelectChangeListener changeListener) {
        this.decorView = decorView;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(backgroundColor);
        View content = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        content.setClickable(true);
        rootView.addView(content);
        if (customListener != null) {
            customListener.customLayout(content);
        }
        if (outSideCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerView.this.decorView.removeView(rootView);
                }
            });
        }

        datePicker = findDatePicker(content);
        if (datePicker == null) {
            throw new IllegalStateException("the picker's custom layout holds no DatePicker");
        }
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar shown = date != null ? date : Calendar.getInstance();
        datePicker.init(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        if (!settingDate && changeListener != null) {
                            changeListener.onTimeSelectChanged(new GregorianCalendar(year, month, dayOfMonth).getTime());
                        }
                    }
                });
    }

    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DatePicker found = findDatePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the picker in its decor view. */
    public void i() {
        if (rootView.getParent() == null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Turns the picker to the date without reporting it as a choice. */
    public void setDate(Calendar date) {
        settingDate = true;
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        settingDate = false;
    }
}
