// Stand-in for Android-PickerView's TimePickerBuilder: collects the options of a date picker and builds its TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * The picker is the DatePicker of the custom layout, so it shows year, month and day; the wheel
 * looks (type, labels, divider colour, text size) are left to that widget. OnTimeSelectListener
 * answers a confirm button, which a custom layout has to provide itself; none does here.
 */
public class TimePickerBuilder {

    private final Context context;
    private int layoutRes;
    private CustomListener customListener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private ViewGroup decorView;
    private int backgroundColor;
    private boolean outSideCancelable = true;
    private OnTimeSelectChangeListener timeSelectChangeListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    /** Divider colour of the wheels. */
    public TimePickerBuilder b(int dividerColor) {
        return this;
    }

    /** Text size of the wheels. */
    public TimePickerBuilder a(int textSize) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The view group the picker is shown in. */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Colour of the picker's backdrop, the part of the decor view it leaves free. */
    public TimePickerBuilder c(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Whether a touch on the backdrop closes the picker. */
    public TimePickerBuilder a(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, layoutRes, customListener, date, startDate, endDate, decorView,
                backgroundColor, outSideCancelable, timeSelectChangeListener);
    }
}
