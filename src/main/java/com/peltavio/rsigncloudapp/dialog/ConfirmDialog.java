/*
 * Shows a one-button confirmation dialog from the activity_dialog_confirm layout. The message
 * comes from the constructor, and an optional title is set through withTitle before the dialog is
 * shown. onCreate inflates the layout and then binds the views. Clicking the confirm view calls
 * the listener with the dialog and true. The dialog never dismisses itself, so the listener
 * decides whether to close it.
 */
package com.peltavio.rsigncloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String titleText;
    private String messageText;
    /**
     * Never assigned in the shown code, so the empty check in initViews leaves the button with the
     * layout's own label.
     */
    private String confirmText;
    private TextView titleView, messageView, confirmButton;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, int themeResId, String message, ConfirmListener listener) {
        super(context, themeResId);
        messageText = message;
        this.listener = listener;
    }

    private void initViews() {
        messageView = findViewById(R.id.body);
        titleView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.confirm);

        confirmButton.setOnClickListener(this);
        messageView.setText(messageText);
        if (!TextUtils.isEmpty(confirmText))
            confirmButton.setText(confirmText);
        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
    }

    /**
     * Call this before the first show: onCreate copies titleText into the view only once, and a
     * null or empty title keeps the layout's text. It returns this so it can be chained after the
     * constructor.
     */
    public ConfirmDialog withTitle(String title){
        titleText = title;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            if(listener != null)
                listener.onConfirm(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_confirm);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog, boolean isUpdateNow);
    }
}
