/*
 * Hosts a two-page layout: a home page and a "my" page share one container, and tab clicks switch
 * between them. The scan button or row checks the saved "login" and "personalCA" preferences.
 * Depending on them it opens the login screen, starts a scanner backed by ScanActivity, or asks
 * the presenter for the apply list. The presenter's reply comes back through showApply, which
 * starts the scan, shows a reminder dialog, or reports the error code. initData has to run on the
 * bound views before any click, because it fills the fragments array that onClick and Event index
 * into.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.ApplyRequestInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.ScanActivity;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.base.MainFragment2;
import com.peltavio.rsigncloudapp.contract.ApplyView;
import com.peltavio.rsigncloudapp.component.MainComponent;
import com.peltavio.rsigncloudapp.component.MainFragmentComponent;
import com.peltavio.rsigncloudapp.dialog.ReminderDialog;
import com.peltavio.rsigncloudapp.mvp.presenter.MainPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jess.arms.di.component.AppComponent;

import me.yokeyword.fragmentation.ISupportFragment;

import org.simple.eventbus.Subscriber;

/**
 * 主界面
 */

public class MainFragment extends MainFragment2<MainPresenter> implements View.OnClickListener, ApplyView {

  @BindView(R.id.iv_home)
  ImageView ivHome;
  @BindView(R.id.iv_me)
  ImageView ivMe;
  @BindView(R.id.rl_home)
  RelativeLayout rlHome;
  @BindView(R.id.rl_san)
  RelativeLayout rlSan;
  @BindView(R.id.rl_me)
  RelativeLayout rlMe;
  @BindView(R.id.iv_scan)
  ImageView ivScan;


  /**
   * Slot 0 holds the home page and slot 1 the "my" page, and onClick and Event depend on that
   * order. Both slots stay null until initFragments runs.
   */
  private ISupportFragment[] fragments = new ISupportFragment[2];


  private void initFragments() {
    ISupportFragment homeFragment,myFragment ;
    // If a HomeFragment child already exists, the children survived from an earlier instance. The
    // else branch then only re-reads references, so the pages are not added to the container a
    // second time.
    homeFragment = findChildFragment(HomeFragment.class);//没有返回null
    if (homeFragment == null){
      homeFragment = HomeFragment.newInstance();
      myFragment = MyFragment.newInstance();
      fragments[0] = homeFragment ;
      fragments[1] = myFragment ;

      int containerId = R.id.container;
      // Adds both pages to the container in one step, with index 0, the home page, as the one
      // shown first.
      loadMultipleRootFragment(containerId, 0, fragments);
    }else {
      fragments[0] = findChildFragment(HomeFragment.class);
      fragments[1] = findChildFragment(MyFragment.class);
    }

  }


  public static MainFragment newInstance() {
    Bundle args = new Bundle();

    MainFragment fragment = new MainFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Receives TextHolder events posted under the tag "null" and, when their text is also "null",
   * switches back to the home page in slot 0.
   */
  @Subscriber(tag = "null")
  public void Event(TextHolder textHolder) {
    String text = textHolder.getText();
    if (text.equals("null")) {
      showHideFragment(fragments[0]);
    }
  }


  @Override
  public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main, container, false);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // The view is already bound here, so the listeners below can be attached and the child pages
    // loaded.
    setHasOptionsMenu(true);
    initFragments();
    rlHome.setOnClickListener(this);
    rlMe.setOnClickListener(this);
    rlSan.setOnClickListener(this);
    ivScan.setOnClickListener(this);
  }

  /**
   * Code "0000" means success: the body is a JSON string parsed into ApplyRequestInfo. IsDownCert
   * "1" starts the scanner, and any other value shows a reminder dialog. Code "0302" shows the
   * message and logs the user out, and any other code only shows the message.
   */
  @Override
  public void showApply(ApplyInfo info) {
    if (info.getHead().getCode().equals("0000")) {
      String infoBody = info.getBody();
      Gson gson = new Gson();
      ApplyRequestInfo applyRequestInfo = gson.fromJson(infoBody, ApplyRequestInfo.class);
      String IsDownCert = applyRequestInfo.getIsDownCert();
      if (IsDownCert.equals("1")) {
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.setPrompt("将二维码/条形码放入框内，即可自动扫描");
        integrator.initiateScan();
      } else {
        ReminderDialog reminderDialog = new ReminderDialog(getContext(), R.style.Mydialog, "warm", new ReminderDialog.ReminderListener() {
          @Override
          public void onAction(Dialog dialog) {
            dialog.dismiss();
          }
        });
        reminderDialog.show();
      }
    } else if (info.getHead().getCode().equals("0302")) {
      ToastUtils.show(getContext(), info.getHead().getMessage());
      Navigator.logout(getContext());
      dismissLoading();
    } else {
      ToastUtils.show(getContext(), info.getHead().getMessage());
      dismissLoading();
    }

  }


  @Override
  public void setupFragmentComponent(AppComponent component) {

    // Builds the dependency component and injects this fragment, which is how mPresenter gets the
    // value the scan branch of onClick uses.
    MainComponent.MainComponentBuilder mainComponentBuilder = MainFragmentComponent.builder();
    mainComponentBuilder.setAppComponent(component);
    mainComponentBuilder.setModule(this);

    MainComponent appComponent = mainComponentBuilder.build();
    appComponent.inject(this);
  }

  /**
   * Starts the given fragment through this fragment's start3(), not inside the home/my child
   * container.
   */
  public void startBrotherFragment(BaseFragment fragment) {
    // Starts a fragment outside the container that holds the home and "my" pages.
    start3(fragment);
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_home:
        showHideFragment(fragments[0]);
        // Switching tabs also swaps both tab icons, and each tab sets its own fixed pair of image
        // resources.
        ivHome.setImageResource(2131427354);
        ivMe.setImageResource(2131427364);
        break;
      case R.id.rl_me:
        showHideFragment(fragments[1]);
        ivHome.setImageResource(2131427355);
        ivMe.setImageResource(2131427363);
        break;
      // The scan icon and the scan row share this branch.
      case R.id.iv_scan:
      case R.id.rl_san: {
        // readPref returns an Object that is compared with an autoboxed Boolean. Because the
        // default is false, a missing "login" key takes the path that opens the login screen.
        Object login = PrefsHelper.readPref(getContext(), "login", false);
        if (login.equals(true)) {
          Object personalCA = PrefsHelper.readPref(getContext(), "personalCA", false);
          if (personalCA.equals(false)) {
            // Without the personalCA flag, the scan waits for the apply-list reply; showApply then
            // decides whether to open the scanner.
            mPresenter.queryApplyList(getContext(), PrefsHelper.readPref(getContext(),"userId","").toString());
          } else {
            IntentIntegrator integrator = new IntentIntegrator(getActivity());
            integrator.setCaptureActivity(ScanActivity.class);
            integrator.setPrompt("将二维码/条形码放入框内，即可自动扫描");
            integrator.initiateScan();
          }
        } else {
          Navigator.openLogin(getContext());
        }
        break;
      }
      default:
        break;
    }
  }
}
