/*
 * Search input screen. The edit text takes focus on open, and a delete icon shows only while the
 * field holds text. Pressing the keyboard's search action hands the trimmed text back under key
 * "search" with result code 2, then pops. The back icon and the cancel text pop without setting
 * any result, and the delete icon clears the text. No presenter is involved, and
 * setupFragmentComponent injects nothing.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;

import com.jess.arms.di.component.AppComponent;

/**
 * 搜索页面
 */

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        // Enabling the field, making it focusable in touch mode and then requesting focus puts the
        // cursor in it as soon as the page opens.
        etSearch.setEnabled(true);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from the delete icon, so clearing
                // the text also hides the icon. Example: typing "a" shows the icon, and deleting
                // back to "" hides it.
                if (s.toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false lets other actions, such as
                // done or next, get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onEnterAnimationEnd();
                    Bundle bundle = new Bundle();
                    // Surrounding whitespace is dropped, so "  seal " arrives as "seal".
                    bundle.putString("search", etSearch.getText().toString().trim());
                    setFragmentResult(2, bundle);
                    popChildFragment();
                    return true;
                }
                return false;
            }
        });

        initFragmentBackground(etSearch);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Back and cancel share one path, and neither reports a result.
            case R.id.tv_cancle:
                onEnterAnimationEnd();
                popChildFragment();
                break;

            case R.id.iv_delete:
                etSearch.setText("");
                break;

            default:
                break;
        }
    }
}
