// Stand-in for MNPasswordEditText: a fixed-length password field that reports each change and whether all digits are in.
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Shows as a plain EditText, without the library's drawn per-digit boxes.
 */
public class MNPasswordEditText extends EditText {

    /** The listener of text changes: a(text, isComplete), complete once the text has maxLength characters. */
    public interface b_2 {
        void a(String text, boolean isComplete);
    }

    private final int maxLength;
    private b_2 onTextChangeListener;

    public MNPasswordEditText(Context context) {
        this(context, null);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLength = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.a(s.toString(), s.length() == maxLength);
                }
            }
        });
    }

    public void setOnTextChangeListener(b_2 listener) {
        this.onTextChangeListener = listener;
    }
}
