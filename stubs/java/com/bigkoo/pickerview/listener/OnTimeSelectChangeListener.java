// Stand-in for Android-PickerView's OnTimeSelectChangeListener: called each time the user turns the picker to another date.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
