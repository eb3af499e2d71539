package com.peltavio.rsigncloudapp.server;

import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_MOBILE;
import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_PASSWORD;
import static com.peltavio.rsigncloudapp.server.BackendRule.click;
import static com.peltavio.rsigncloudapp.server.BackendRule.row;
import static com.peltavio.rsigncloudapp.server.BackendRule.shown;
import static com.peltavio.rsigncloudapp.server.BackendRule.texts;
import static com.peltavio.rsigncloudapp.server.BackendRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltavio.rsigncloudapp.Info.HistoryInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.AuthorizationActivity;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.fragment.HistoryFragment;
import com.peltavio.rsigncloudapp.fragment.ModificationAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.NewAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.PersonalCertificateFragment;
import com.peltavio.rsigncloudapp.fragment.SealAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.SealViewFragment;
import com.peltavio.rsigncloudapp.fragment.SearchFragment;
import com.peltavio.rsigncloudapp.fragment.ServiceInformationFragment;
import com.peltavio.rsigncloudapp.fragment.TimeSelectionFragment;
import com.peltavio.rsigncloudapp.util.RequestUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The seal and record jobs from their screens, reached as a user reaches them (the main
 * screen's My tab, the authorization host), against the stand-in backend's seeded company.
 */
@RunWith(RobolectricTestRunner.class)
public class SealAndRecordJobsTest {
    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("GMT+08:00"));

    @Rule
    public final BackendRule app = new BackendRule();

    @Test
    public void viewsTheSeals() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ChoiceActivity main = app.openMain();
        click(main, R.id.rl_see);
        SealViewFragment screen = shown(main, SealViewFragment.class);
        app.waitFor("the seals", () -> texts(screen.getView()).contains("法人印章"));
        assertEquals(2, Collections.frequency(texts(screen.getView()), "企业印章"));
    }

    @Test
    public void showsTheServicePackages() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        AuthorizationActivity host = app.open(AuthorizationActivity.class, null, null);
        ServiceInformationFragment screen = shown(host, ServiceInformationFragment.class);
        app.waitFor("the packages", () -> texts(screen.getView()).contains("标准套餐"));
        List<String> shown = texts(screen.getView());
        assertTrue(shown.containsAll(List.of("电子签章", "200", "2026-01-01 至 2027-01-01", "剩余授权4人")));
    }

    @Test
    public void listsAddsModifiesAndRevokesASealAuthorization() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        AuthorizationActivity host = app.open(AuthorizationActivity.class, null, null);
        app.waitFor("the packages", () -> texts(shown(host, ServiceInformationFragment.class).getView()).contains("标准套餐"));
        click(host, R.id.bt_ture);
        app.waitFor("the authorizations", () -> shown(host, SealAuthorizationFragment.class) != null
                && row(shown(host, SealAuthorizationFragment.class).getView(), "李明") != null);
        View list = shown(host, SealAuthorizationFragment.class).getView();
        assertEquals(R.mipmap.modifi_checked, icon(row(list, "李明")));

        tap(list.findViewById(R.id.tv_employeesAuthorization));
        app.waitFor("the seals to grant", () -> shown(host, NewAuthorizationFragment.class) != null
                && row(shown(host, NewAuthorizationFragment.class).getView(), "工程招标项目") != null);
        View add = shown(host, NewAuthorizationFragment.class).getView();
        ((TextView) add.findViewById(R.id.et_name)).setText("赵六");
        ((TextView) add.findViewById(R.id.et_telephone)).setText("13800000009");
        ((TextView) add.findViewById(R.id.etConfirmMobileNumbe)).setText("13800000009");
        tap(row(add, "工程招标项目").findViewById(R.id.modification_sign_2_checkbox));
        tap(add.findViewById(R.id.bt_ture));
        app.waitFor("the new authorization", () -> row(list, "赵六") != null);
        assertTrue(texts(row(list, "赵六")).contains("工程招标项目"));

        tap(row(list, "李明").findViewById(R.id.item_modifi));
        app.waitFor("the details", () -> shown(host, ModificationAuthorizationFragment.class) != null
                && row(shown(host, ModificationAuthorizationFragment.class).getView(), "政府采购项目") != null);
        View details = shown(host, ModificationAuthorizationFragment.class).getView();
        assertTrue(texts(details).contains("13800000002"));
        tap(row(details, "政府采购项目").findViewById(R.id.modification_sign_1_checkbox));
        tap(details.findViewById(R.id.bt_ture));
        app.waitFor("the modified authorization, to be confirmed again", () -> icon(row(list, "李明")) == R.mipmap.modifi_unchecked);
        assertTrue(texts(row(list, "李明")).contains("工程招标项目、政府采购项目"));

        tap(row(list, "赵六").findViewById(R.id.item_revoke));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_revoke_confirm));
        app.waitFor("the revocation", () -> "撤销成功".equals(toast()));
        app.waitFor("the revoked mark", () -> icon(row(list, "赵六")) == R.mipmap.revocation);
    }

    /** Turned at the authorization list, the screen shows the list again. */
    @Test
    public void aTurnedAuthorizationListShowsAgain() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        AuthorizationActivity host = app.open(AuthorizationActivity.class, null, null);
        app.waitFor("the packages", () -> texts(shown(host, ServiceInformationFragment.class).getView()).contains("标准套餐"));
        click(host, R.id.bt_ture);
        app.waitFor("the authorizations", () -> shown(host, SealAuthorizationFragment.class) != null);

        AuthorizationActivity turned = app.recreate(host);
        app.waitFor("the authorizations again", () -> shown(turned, SealAuthorizationFragment.class) != null
                && row(shown(turned, SealAuthorizationFragment.class).getView(), "李明") != null);
    }

    /**
     * A staff member is refused the authorization list: its loading indicator closes with the
     * message, and a later refresh, as a new authorization sends it, asks again.
     */
    @Test
    public void aRefusedAuthorizationListClosesItsLoading() {
        app.signIn("13800000002", "Staff123");
        AuthorizationActivity host = app.open(AuthorizationActivity.class, null, null);
        app.waitFor("the packages", () -> texts(shown(host, ServiceInformationFragment.class).getView()).contains("标准套餐"));
        click(host, R.id.bt_ture);
        app.waitFor("the refusal", () -> "仅管理员可查看授权".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        EventBus.getDefault().post(new TextHolder("NewAuthorization"), "NewAuthorization");
        app.waitFor("the refusal again", () -> "仅管理员可查看授权".equals(toast()));
    }

    /** The history screen: the last week in pages, then by type, keyword and a picked date range. */
    @Test
    public void historyByTypeKeywordDateRangeAndPage() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ChoiceActivity main = app.openMain();
        click(main, R.id.rl_history);
        HistoryFragment screen = shown(main, HistoryFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.rvList);
        app.waitFor("the first page", () -> rows(list).size() == 7);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor("the next page", () -> rows(list).size() == 9);

        tap(screen.getView().findViewById(R.id.llClassification));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menuList = menu.getContentView().findViewById(R.id.rvList);
        menuList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menuList.layout(0, 0, 480, menuList.getMeasuredHeight());
        tap(row(menuList, "签章"));
        app.waitFor("the signatures", () -> rows(list).stream().map(HistoryInfo.ListBean::getTYPE)
                .collect(Collectors.toList()).equals(List.of("4", "4", "4")));

        tap(screen.getView().findViewById(R.id.llEdit));
        SearchFragment search = shown(screen.requireActivity(), SearchFragment.class);
        EditText query = search.getView().findViewById(R.id.et_search);
        query.setText("政府采购");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitFor("the search", () -> rows(list).size() == 1 && rows(list).get(0).getPROJECT().equals("政府采购项目"));

        tap(screen.getView().findViewById(R.id.rlTime));
        TimeSelectionFragment picker = shown(screen.requireActivity(), TimeSelectionFragment.class);
        tap(picker.getView().findViewById(R.id.tv_time_star));
        pick(picker, TODAY.minusDays(20));
        tap(picker.getView().findViewById(R.id.tv_time_end));
        pick(picker, TODAY.minusDays(10));
        tap(picker.getView().findViewById(R.id.tv_complete));
        app.waitFor("the picked range", () -> rows(list).size() == 1 && RequestUtils.formatTime(rows(list).get(0).getLTIME())
                .startsWith(TODAY.minusDays(20).toString()));
    }

    @Test
    public void listsTheCertificateDetails() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ChoiceActivity main = app.openMain();
        click(main, R.id.rl_shield);
        PersonalCertificateFragment screen = shown(main, PersonalCertificateFragment.class);
        app.waitFor("the certificates", () -> texts(screen.getView()).contains("杭州青禾科技有限公司"));
        List<String> shown = texts(screen.getView());
        assertTrue(shown.containsAll(List.of("王建国", "企业证书", "法人证书", "（剩余时间265天）")));
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.item_modifi_status_icon)).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static List<HistoryInfo.ListBean> rows(RecyclerView list) {
        return ((BaseQuickAdapter<HistoryInfo.ListBean, ?>) list.getAdapter()).getData();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(TimeSelectionFragment picker, LocalDate day) {
        DatePicker date = picker.getView().findViewById(R.id.timepicker);
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
