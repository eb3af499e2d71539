/*
 * Shows the outcome of a reset application and closes the host activity after five seconds. The
 * "type" argument selects the outcome. "1" shows the approved icon and text with the extra line
 * hidden; any other value shows the rejected icon and text with the extra line visible. A Timer
 * schedules the finish, and onDestroyView cancels it so the activity is not finished once this
 * view is gone.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;
import com.jess.arms.di.component.AppComponent;

@SuppressLint("ValidFragment")
public class ResultChapterWithdrawalFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;

    private String type;
    private Timer timer;

    public ResultChapterWithdrawalFragment() {
    }

    /**
     * Mirrors type into the arguments so onCreate can restore it when the framework recreates the
     * fragment through the no-arg constructor.
     */
    public ResultChapterWithdrawalFragment(String type){
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    public static ResultChapterWithdrawalFragment newInstance(String type){
        return new ResultChapterWithdrawalFragment(type);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result_chapter_withdrawal,container,false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        llBack.setOnClickListener(this);
        // type must be non-null here, which holds when the fragment came from newInstance with a
        // non-null value.
        if (type.equals("1")){
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_applysuccess));
            tvTitle2.setText(R.string.apply_reset_approved);
            tvTitle3.setVisibility(View.GONE);
        }else {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_applyfail));
            tvTitle2.setText(R.string.apply_reset_rejected);
            tvTitle3.setVisibility(View.VISIBLE);
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mActivity.finish();
            }
        };
        //5秒后关闭页面
        timer = new Timer();
        // The delay is in milliseconds, and the task runs on the Timer's own background thread
        // rather than the main thread.
        timer.schedule(task,5000);
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make repeated calls harmless, and cancel drops the pending
        // finish if it has not run yet.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                popChildFragment();
                break;
            default:
                break;
        }
    }
}
