/*
 * Shows a bottom-anchored, full-width password dialog whose title is kept in the fragment
 * arguments. Callers attach listeners through setters after construction. The cancel button calls
 * the cancel listener, and a complete entry calls the input listener with the text; the fragment
 * dismisses itself in neither case. Listeners are not saved, so a fragment recreated from saved
 * state closes itself in onCreate. Each resume opens the soft keyboard on the field after 100 ms.
 */
package com.peltavio.rsigncloudapp.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.peltavio.rsigncloudapp.R;
import com.maning.pswedittextlibrary.MNPasswordEditText;

public class PasswordDialogFragment extends DialogFragment {
    private String title;
    private Dialog dialog;
    private TextView titleView, cancelButton;
    private MNPasswordEditText passwordInput;

    private CancelListener cancelListener;
    private PasswordInputListener inputListener;

    public PasswordDialogFragment() {
    }

    /**
     * Also puts the title in the arguments, so onCreate can read it after the system recreates the
     * fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public PasswordDialogFragment(String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments value overwrites the field. getArguments is null if the empty constructor
        // was used without setArguments.
        title = getArguments().getString("title");
        // 系统重建的对话框没有监听器，直接关闭
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Both listeners are called without a null check. They must be set before the user taps cancel
     * or completes the entry.
     */
    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setInputListener(PasswordInputListener listener) {
        this.inputListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的标题栏
        View view = View.inflate(getActivity(), R.layout.layout_password_dialog, null);
        dialog.setContentView(view);
        // A touch outside cancels the dialog directly, without calling cancelListener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.alpha = 1f;//不要透明效果
        attributes.dimAmount = 0.5f;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        titleView = view.findViewById(R.id.password_title);
        cancelButton = view.findViewById(R.id.password_cancel);
        passwordInput = view.findViewById(R.id.password);

        titleView.setText(title);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });
        // a receives the current text and a completion flag. Only complete entries are passed to
        // inputListener.
        passwordInput.setOnTextChangeListener(new MNPasswordEditText.b_2() {
            @Override
            public void a(String s, boolean isComplete) {
                if(isComplete)
                    inputListener.onInput(s);
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A Handler built without a Looper binds to the current thread, here the main thread. Flag
        // 1 is InputMethodManager.SHOW_IMPLICIT.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput, 1);
            }
        }, 100);
    }

    public interface PasswordInputListener {
        void onInput(String password);
    }

    public interface CancelListener {
        void onCancel();
    }
}
