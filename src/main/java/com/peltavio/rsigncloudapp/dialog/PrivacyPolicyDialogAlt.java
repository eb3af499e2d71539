/*
 * Presents a centered consent dialog inflated from dialog_privacy_policy_alt, whose text carries
 * two tappable red markers that launch ProtoclActivity with a "protocl" extra of "privacy" or
 * "agreement". The constructor keeps the text and listener, onCreate sets the layout and then
 * initViews binds the buttons and builds the spans, and show sizes the window after it is
 * displayed. Confirm and cancel both dismiss and then pass true or false to AltConfirmListener
 * when one is set.
 */
package com.peltavio.rsigncloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.ProtoclActivity;
import com.peltavio.rsigncloudapp.util.DisplayUtils;

public class PrivacyPolicyDialogAlt extends Dialog implements View.OnClickListener {

    /**
     * Held so the spans can read the red color and launch activities after construction.
     */
    private final Context context;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private String protocolText;
    private String positiveText;
    private AltConfirmListener listener;

    public PrivacyPolicyDialogAlt(Context context, int style, String content, AltConfirmListener listener) {
        super(context, style);
        this.context = context;
        this.protocolText = content;
        this.listener = listener;
    }


    private void initViews() {
        contentView = findViewById(R.id.updateLogText);
        TextView titleView = findViewById(R.id.title);
        positiveButton = findViewById(R.id.confirm_button);
        positiveButton.setOnClickListener(this);
        negativeButton = findViewById(R.id.cancel_button);
        negativeButton.setOnClickListener(this);
        // The spans run from each index to index plus 6, which is the marker length with its
        // brackets. A missing marker yields -1, and setSpan then throws on the negative start, so
        // both markers must appear in the content.
        int start = protocolText.indexOf("《隐私政策》");
        int start2 = protocolText.indexOf("《用户协议》");
        SpannableString content = new SpannableString(protocolText);
        content.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("protocl", "privacy");
                intent.setClass(getContext(), ProtoclActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // The parent sets the link color and underline, and the two following calls
                // replace both.
                super.updateDrawState(paint);
                paint.setColor(context.getResources()
                        .getColor(R.color.red));
                paint.setUnderlineText(false);
            }
        }, start, start + 6, 33);
        content.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("protocl", "agreement");
                intent.setClass(getContext(), ProtoclActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(context.getResources()
                        .getColor(R.color.red));
                paint.setUnderlineText(false);
            }

        }, start2, start2 + 6, 33);
        // LinkMovementMethod is what routes touch events in the text to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(content);
        // Nothing in this class assigns positiveText, so the layout's own label stays unless the
        // field is given a non-empty value.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
    }


    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback in both cases, and a null listener turns the click
        // into a plain close.
        switch (v.getId()) {
            case R.id.confirm_button:
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onChoice(this, true);
                break;
            case R.id.cancel_button:
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onChoice(this, false);
                break;
        }
    }

    /**
     * isConfirm is true from the confirm button and false from the cancel button.
     */
    public interface AltConfirmListener {
        void onChoice(Dialog dialog, boolean isConfirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy_alt);
        // Only outside touches are blocked; the back key still cancels the dialog and bypasses the
        // listener.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        // Sizing runs after super.show(), giving a width of DisplayUtils.dpToPx for 325 and a
        // height that wraps the content.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = DisplayUtils.dpToPx(context, 325.0F);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }
}
