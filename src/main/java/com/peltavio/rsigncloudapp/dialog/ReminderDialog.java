/*
 * Shows a two-action reminder whose layout and title depend on the type string. onCreate uses
 * activity_dialog_reminder_0 for "authorization", activity_dialog_reminder_1 for "overdue" and the
 * default layout for anything else. initViews then maps the four known types to string resources
 * and shows any other type string as the title itself. The update view calls the listener without
 * dismissing, while the delay view dismisses and opens the apply flow through Navigator with
 * "delay".
 */
package com.peltavio.rsigncloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.util.Navigator;

public class ReminderDialog extends Dialog implements View.OnClickListener {

    /**
     * Must not be null, since both onCreate and initViews call equals on it.
     */
    private String type;
    private TextView titleView, updateButton, delayButton;
    private ReminderListener listener;
    private Context context;

    public ReminderDialog(Context context, int themeResId, String type, ReminderListener listener) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    private void initViews() {
        titleView = findViewById(R.id.dialog_title);
        updateButton = findViewById(R.id.update);
        delayButton = findViewById(R.id.delay);

        // The title choice is separate from the layout choice: "warm" and "certificate" keep the
        // default layout but get their own title resource.
        if(type.equals("overdue")) {
            titleView.setText(R.string.label_user_type_overdue);
        }
        else if(type.equals("warm")) {
            titleView.setText(R.string.label_user_type_warm);
        }
        else if(type.equals("authorization")) {
            titleView.setText(R.string.label_user_type_authorization);
        }
        else if(type.equals("certificate")) {
            titleView.setText(R.string.label_user_type_certificate);
        }
        else {
            // An unknown type, for example a ready-made message, is shown as the title text
            // itself.
            titleView.setText(type);
        }

        updateButton.setOnClickListener(this);
        delayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update:
                // The dialog stays open; the listener decides whether to dismiss it.
                if(listener != null)
                    listener.onAction(this);
                break;
            case R.id.delay:
                dismiss();
                Navigator.openApply(context, "delay");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sourceId = R.layout.activity_dialog_reminder;
        if(type.equals("authorization"))
            sourceId = R.layout.activity_dialog_reminder_0;
        else if(type.equals("overdue"))
            sourceId = R.layout.activity_dialog_reminder_1;
        setContentView(sourceId);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public interface ReminderListener {
        void onAction(Dialog dialog);
    }
}
