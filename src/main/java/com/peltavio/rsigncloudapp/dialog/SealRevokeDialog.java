/*
 * Asks the user to confirm revoking a seal authorization, naming the seal in the message, from a
 * full-width sheet anchored at the bottom of the screen. onCreate configures the window and its
 * animation before initViews binds the close, confirm and cancel views and fills in the message.
 */
package com.peltavio.rsigncloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;

public class SealRevokeDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageView;

    /**
     * Must be non-null, because the confirm click calls it without a check.
     */
    private RevokeListener listener;
    private String sealName;

    public SealRevokeDialog(Context context, int style, String sealName, RevokeListener listener) {
        super(context, style);
        this.listener = listener;
        this.sealName = sealName;
    }


    private void initViews() {
        closeButton = this.findViewById(R.id.seal_dialog_close);
        confirmButton = this.findViewById(R.id.tv_revoke_confirm);
        cancelButton = this.findViewById(R.id.tv_revoke_cancel);
        messageView = this.findViewById(R.id.tv_seal_revoke_message);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // String concatenation puts "null" into the message when sealName is null.
        messageView.setText("确定要撤消对" + sealName + "的印章授权吗？");
    }


    @Override
    public void onClick(View v) {
        // Close and cancel share one branch that only dismisses. Confirm leaves the dialog open
        // and hands it to the listener, which has to dismiss it itself.
        switch (v.getId()) {
            case R.id.seal_dialog_close:
            case R.id.tv_revoke_cancel:
                dismiss();
                break;
            case R.id.tv_revoke_confirm:
                listener.onRevoke(this);
                break;
        }
    }

    public interface RevokeListener {
        void onRevoke(Dialog dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seal_revoke_close);
        // Touching outside or pressing back cancels the dialog without reaching the listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animal_style);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        initViews();
    }
}
