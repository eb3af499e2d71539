/*
 * Checks that every layout agrees with the code that reads it, by running the lookups the app
 * itself runs instead of reading the XML. Screen layouts go to bind, which pairs each with a
 * freshly constructed fragment or activity and runs its ButterKnife binder. Row layouts go to
 * bindRow, which makes a real adapter create and fill its first row. Ids read by plain
 * findViewById go to lookups, and dialogs are simply shown. All of these inflate against the
 * themed activity and the RecyclerView that host prepares before each test.
 */
package com.peltavio.rsigncloudapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.peltavio.rsigncloudapp.Info.AppSignatureListDataInfo;
import com.peltavio.rsigncloudapp.Info.BusinessCardDataBean;
import com.peltavio.rsigncloudapp.Info.DetailsListDateInfo;
import com.peltavio.rsigncloudapp.Info.GuideInfo;
import com.peltavio.rsigncloudapp.Info.HistoryInfo;
import com.peltavio.rsigncloudapp.Info.NewAuthorizationDataInfo;
import com.peltavio.rsigncloudapp.Info.PoPMenuInfo;
import com.peltavio.rsigncloudapp.Info.SealAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.SetMealDataInfo;
import com.peltavio.rsigncloudapp.Info.SignatureListDataInfo;
import com.peltavio.rsigncloudapp.activity.BiddingFileEncryptionActivity;
import com.peltavio.rsigncloudapp.activity.CertificateApplicationActivity;
import com.peltavio.rsigncloudapp.activity.LegalPersonAuthorizationActivity;
import com.peltavio.rsigncloudapp.adapter.GuideAdapter;
import com.peltavio.rsigncloudapp.adapter.HistoryAdapter;
import com.peltavio.rsigncloudapp.adapter.ModificationAuthorizationAdapter;
import com.peltavio.rsigncloudapp.adapter.NewAuthorizationAdapter;
import com.peltavio.rsigncloudapp.adapter.PersonalCertificateAdapter;
import com.peltavio.rsigncloudapp.adapter.PoPMenuAdapter;
import com.peltavio.rsigncloudapp.adapter.SealAuthorizationAdapter;
import com.peltavio.rsigncloudapp.adapter.SealViewAdapter;
import com.peltavio.rsigncloudapp.adapter.SetMealAdapter;
import com.peltavio.rsigncloudapp.adapter.SignatureListAdapter;
import com.peltavio.rsigncloudapp.dialog.ConfirmDialog;
import com.peltavio.rsigncloudapp.dialog.DownloadDialog;
import com.peltavio.rsigncloudapp.dialog.PasswordDialogFragment;
import com.peltavio.rsigncloudapp.dialog.PrivacyPolicyDialog;
import com.peltavio.rsigncloudapp.dialog.PrivacyPolicyDialogAlt;
import com.peltavio.rsigncloudapp.dialog.ReminderDialog;
import com.peltavio.rsigncloudapp.dialog.SealRevokeDialog;
import com.peltavio.rsigncloudapp.fragment.AboutFragment;
import com.peltavio.rsigncloudapp.fragment.AgreementFragmnent;
import com.peltavio.rsigncloudapp.fragment.ApplicationSceneFragment;
import com.peltavio.rsigncloudapp.fragment.AuthorizedLoginFragment;
import com.peltavio.rsigncloudapp.fragment.BiddingDocumentsSuccessFragment;
import com.peltavio.rsigncloudapp.fragment.CertificatePasswordFragment;
import com.peltavio.rsigncloudapp.fragment.CommonProblemFragment;
import com.peltavio.rsigncloudapp.fragment.ConfirmationOfAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.DocumentSealFragment;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.FileEncryptionFragmrnt;
import com.peltavio.rsigncloudapp.fragment.ForgetThePasswordFragment;
import com.peltavio.rsigncloudapp.fragment.GuideFragment;
import com.peltavio.rsigncloudapp.fragment.HistoryFragment;
import com.peltavio.rsigncloudapp.fragment.HomeFragment;
import com.peltavio.rsigncloudapp.fragment.LoginFragment;
import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.fragment.ModificationAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.ModifyingCertificatePasswordFragment;
import com.peltavio.rsigncloudapp.fragment.MyFragment;
import com.peltavio.rsigncloudapp.fragment.NewAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.PersonalCertificateFragment;
import com.peltavio.rsigncloudapp.fragment.PublicKeyFragment;
import com.peltavio.rsigncloudapp.fragment.ResultChapterWithdrawalFragment;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;
import com.peltavio.rsigncloudapp.fragment.SealAuthorizationFragment;
import com.peltavio.rsigncloudapp.fragment.SealViewFragment;
import com.peltavio.rsigncloudapp.fragment.SearchFragment;
import com.peltavio.rsigncloudapp.fragment.SecurityConfigurationFragment;
import com.peltavio.rsigncloudapp.fragment.ServiceInformationFragment;
import com.peltavio.rsigncloudapp.fragment.SignatureListFragement;
import com.peltavio.rsigncloudapp.fragment.SubaccountLoginFragment;
import com.peltavio.rsigncloudapp.fragment.TimeSelectionFragment;
import com.peltavio.rsigncloudapp.fragment.UserProtocolFragment;
import com.peltavio.rsigncloudapp.fragment.WantToDelayFragment;
import com.peltavio.rsigncloudapp.fragment.WithdrawalChapterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen, row and dialog layout is bound the way the app binds it: screens through their
 * binders (ButterKnife.bind, as the base classes do after inflating), rows through their adapter's
 * convert, dialogs by showing them. A missing or mistyped id, or a view of another class, fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Host for inflation, dialogs and fragment transactions; host builds a new one for each test,
     * so nothing shown in one test reaches the next.
     */
    private FragmentActivity activity;
    /**
     * Parent passed to every adapter's createViewHolder. RecyclerView throws when it must generate
     * layout params without a LayoutManager, so the LinearLayoutManager set in host is required
     * before any row is inflated.
     */
    private RecyclerView list;

    /**
     * Builds a fully set-up activity and applies AppTheme before anything is inflated, so themed
     * attributes in the layouts resolve against the app's own theme; every later
     * LayoutInflater.from(activity) takes that theme from this activity.
     */
    @Before
    public void host() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Screens, rows and lookups of the home, My, login, history, seal view, certificate and guide
     * flows.
     */
    @Test
    public void mainHomeMyLoginAndHistoryLayoutsBind() {
        // Each pair is a layout followed by its binding target; targets are only constructed and
        // never attached, because a binder needs nothing but the object whose fields it fills and
        // the inflated view.
        bind(new Object[][] {
            {R.layout.fragment_main, new MainFragment()},
            {R.layout.fragment_home, new HomeFragment()},
            {R.layout.fragment_my, new MyFragment()},
            {R.layout.fragment_login, new LoginFragment()},
            {R.layout.subaccount_login_fragment, new SubaccountLoginFragment()},
            {R.layout.fragment_about, new AboutFragment()},
            {R.layout.fragment_user_protocol, new UserProtocolFragment()},
            {R.layout.fragment_history, new HistoryFragment()},
            {R.layout.fragment_time_selection, new TimeSelectionFragment("2026-12-08", "2026-12-15")},
            {R.layout.fragment_search, new SearchFragment()},
            {R.layout.fragment_seal_view, new SealViewFragment()},
            {R.layout.fragment_certificate_details_page, new PersonalCertificateFragment()},
            {R.layout.fragment_application_scene, new ApplicationSceneFragment()},
            {R.layout.fragment_guide, new GuideFragment()},
            {R.layout.fragment_retrieve_password, new RetrievePasswordFragment("", "")},
        });

        // Each adapter is given a single item, since bindRow only ever binds position 0.
        bindRow(new PoPMenuAdapter(R.layout.adapter_popmenu_multi, Arrays.asList(new PoPMenuInfo("全部")), "0"));
        HistoryAdapter history = new HistoryAdapter();
        // Gson's fromJson on a string reads leniently, which is why the unquoted keys and
        // single-quoted values of these fixtures parse.
        history.setNewData(items("[{TYPE:'1',LTIME:'20261215093000',CATYPE:'企业证书',PROJECT:'标段一'}]", HistoryInfo.ListBean[].class));
        bindRow(history);
        // SealViewAdapter takes its row layout as an argument, so the layout checked is the one
        // passed here, not one the adapter picks.
        bindRow(new SealViewAdapter(R.layout.item_sealview, items("[{type:'1'}]", SignatureListDataInfo.SignBean[].class)));
        bindRow(new PersonalCertificateAdapter(R.layout.layout_certificate_item,
                items("[{type:'1',tag:'1',cerStatus:'1',days:'30'}]", BusinessCardDataBean.CaBean[].class)));
        // GuideAdapter is bound twice with two row layouts, so item_guide and guide_item are both
        // checked against the same convert.
        bindRow(new GuideAdapter(R.layout.item_guide, Arrays.asList(new GuideInfo(R.drawable.scene_1))));
        bindRow(new GuideAdapter(R.layout.guide_item, Arrays.asList(new GuideInfo(R.drawable.yd_qianzi))));

        // lookups written in code that needs a hosted, networked screen: HistoryFragment's class
        // popup, ChoiceActivity's fragment container, the date picker that TimeSelectionFragment builds
        lookups(R.layout.fragment_popup_menu, RecyclerView.class, R.id.rvList);
        lookups(R.layout.activity_choice, FrameLayout.class, R.id.fl_container);
        // Each lookup names the class that the reading code casts the view to, so an id that
        // exists on a widget of another class still fails.
        lookups(R.layout.pickerview_time, DatePicker.class, R.id.timepicker);
    }

    /**
     * Screens, rows, activities and dialogs of the application, authorization, encryption and seal
     * withdrawal flows; unlike the first test it also runs an activity's lifecycle, shows dialogs
     * and checks the texts they display.
     */
    @Test
    public void applyAuthorizationQrScreensActivitiesAndDialogsBind() {
        // The last two targets are activities bound the same way as the fragments: constructing an
        // Activity with new runs none of its lifecycle, and the binder needs none of it.
        bind(new Object[][] {
            {R.layout.fragment_user_agreement, new AgreementFragmnent()},
            {R.layout.fragment_face_recognition, new FaceRecognitionFragment("0", "1")},
            {R.layout.fragment_forget_the_password, new ForgetThePasswordFragment("1")},
            {R.layout.fragment_confirmation_of_authorization, new ConfirmationOfAuthorizationFragment()},
            {R.layout.fragment_security_configuration, new SecurityConfigurationFragment()},
            {R.layout.fragment_certificate_password, new CertificatePasswordFragment()},
            {R.layout.fragment_modifying_certificate_password, new ModifyingCertificatePasswordFragment()},
            {R.layout.fragment_want_to_delay, new WantToDelayFragment()},
            {R.layout.fragment_service_information, new ServiceInformationFragment()},
            {R.layout.fragment_seal_authorization, new SealAuthorizationFragment("1")},
            {R.layout.fragment_authorization_new, new NewAuthorizationFragment()},
            {R.layout.fragment_modification_authorization_frist, new ModificationAuthorizationFragment("7")},
            {R.layout.fragment_authorized_login, new AuthorizedLoginFragment("1")},
            {R.layout.fragment_bidding_documents_success, new BiddingDocumentsSuccessFragment()},
            {R.layout.fragment_file_encryption, new FileEncryptionFragmrnt()},
            {R.layout.fragment_document_seal, new DocumentSealFragment("1", "1", "1")},
            {R.layout.fragment_input_password, new PublicKeyFragment("1")},
            {R.layout.fragment_withdrawal_chapter, new WithdrawalChapterFragment("1")},
            {R.layout.fragment_result_chapter_withdrawal, new ResultChapterWithdrawalFragment("1")},
            {R.layout.fragment_common_problem, new CommonProblemFragment()},
            {R.layout.activity_certificate_application, new CertificateApplicationActivity()},
            {R.layout.activity_legal_authorization, new LegalPersonAuthorizationActivity()},
        });
        // the signature list finds its views itself while it inflates
        new SignatureListFragement().initView(LayoutInflater.from(activity), new FrameLayout(activity), null);

        // the service package row adds project and item rows from their own layouts
        bindRow(new SetMealAdapter(R.layout.item_set_meal, items("[{name:'标准套餐',project:[{projectName:'企业证书',"
                + "item:[{itemName:'证书服务',validity:'1年',amount:'300'}]}]}]", SetMealDataInfo.PackAgeBean[].class)));
        bindRow(new SealAuthorizationAdapter(R.layout.item_seal_authorization,
                items("[{authId:'7',name:'张三',cerStatus:'1'}]", SealAuthorizationInfo[].class)));
        // One project whose nested sign list holds two entries with different isAuth and cerStatus
        // values, so both combinations reach the row in one bind; the same string is parsed into
        // two different bean classes below.
        String twoSigns = "[{name:'标段一',projectName:'标段一',sign:[{type:'企业印章',isAuth:'1',cerStatus:'1'},"
                + "{type:'法人印章',isAuth:'0',cerStatus:'2'}]}]";
        bindRow(new NewAuthorizationAdapter(R.layout.layout_authorization_seal_item,
                items(twoSigns, NewAuthorizationDataInfo.ProjectBean[].class)));
        bindRow(new ModificationAuthorizationAdapter(R.layout.modification_authorization_recycler_item,
                items(twoSigns, DetailsListDateInfo.ProjectBean[].class)));
        bindRow(new SignatureListAdapter(R.layout.item_signature_list,
                items("[{signSn:'SN-1',cerStatus:'1'}]", AppSignatureListDataInfo.SignBean[].class)));

        // lookups written in code that needs a hosted screen: ApplyActivity's and
        // AuthorizationActivity's container, and AsyEncAndDecryInterface, which runs certificate
        // operations in onCreate
        lookups(R.layout.activity_apply, FrameLayout.class, R.id.content);
        // All three ids must be Buttons; lookups takes one class per call, so ids expected to be
        // of different classes need separate calls.
        lookups(R.layout.activity_main, Button.class, R.id.btn_export_exchange_cert, R.id.btn_pin, R.id.btn_delete_key);

        // the bidding result screen binds its layout through its binder and shows the decryption texts
        Intent intent = new Intent().putExtra("successful", 1);
        // Unlike the targets above, this activity runs its full Robolectric lifecycle, with the
        // intent's "successful" extra set to 1; the next line checks the text shown for that
        // value.
        Activity result = Robolectric.buildActivity(BiddingFileEncryptionActivity.class, intent).setup().get();
        assertEquals("解密成功！", ((TextView) result.findViewById(R.id.tv_successful)).getText().toString());

        // dialogs find their views when they are first shown
        new ConfirmDialog(activity, R.style.CustomDialog, "证书未申请，请去申请证书", null).withTitle("提示").show();
        new DownloadDialog(activity, R.style.progress_dialog, "发现新版本", "http://localhost/app.apk", false).show();
        // ReminderDialog is shown once for each of three type strings, so the views looked up for
        // each type are all found.
        for (String type : new String[] {"warm", "authorization", "overdue"}) {
            new ReminderDialog(activity, R.style.progress_dialog, type, null).show();
        }
        String policy = "请阅读《隐私政策》和《用户协议》";
        // Both privacy dialogs receive the same text with its two bracketed titles, and a null
        // listener, since only showing them is checked.
        new PrivacyPolicyDialog(activity, R.style.CustomDialog, policy, null).show();
        new PrivacyPolicyDialogAlt(activity, R.style.CustomDialog, policy, null).show();
        // PasswordDialogFragment goes through the fragment manager: show only commits a
        // transaction, which runs later on the main looper.
        PasswordDialogFragment pin = new PasswordDialogFragment("输入证书密码");
        pin.show(activity.getSupportFragmentManager(), "pin");
        // Runs the pending transaction; without it getDialog would still return null and the
        // assertion below would throw.
        ShadowLooper.idleMainLooper();
        assertTrue(pin.getDialog().isShowing());

        // the seal-revoke sheet names the seal and hands confirm to its listener
        Dialog[] revoked = new Dialog[1];
        // A lambda may only capture effectively final locals, so it writes the dialog it receives
        // into a one-element array.
        SealRevokeDialog sheet = new SealRevokeDialog(activity, R.style.MyRevokeDialogStyle, "合同章", d -> revoked[0] = d);
        sheet.show();
        // Lets anything posted during show run before the message is read.
        ShadowLooper.idleMainLooper();
        // The expected message is fixed text around the seal name given to the constructor.
        assertEquals("确定要撤消对合同章的印章授权吗？",
                ((TextView) sheet.findViewById(R.id.tv_seal_revoke_message)).getText().toString());
        // Confirm must reach the listener with this very dialog, which assertSame checks by
        // identity rather than equality.
        sheet.findViewById(R.id.tv_revoke_confirm).performClick();
        assertSame(sheet, revoked[0]);
    }

    /** Inflates each layout and binds it to its screen's binder, which requires each view and its class. */
    private void bind(Object[][] layoutAndTarget) {
        // Each layout is inflated into a throwaway FrameLayout with attachToRoot false, so its
        // root gets FrameLayout layout params but is never added to that parent.
        for (Object[] pair : layoutAndTarget) {
            View view = LayoutInflater.from(activity).inflate((Integer) pair[0], new FrameLayout(activity), false);
            // ButterKnife.bind returns Unbinder.EMPTY when it finds no generated binder for the
            // class, which would let a layout pass unchecked; this assertion turns that into a
            // failure named after the target. A binder that does exist throws on a missing
            // required view or one of the wrong class.
            assertNotSame(pair[1].getClass().getSimpleName() + " has a binder", Unbinder.EMPTY, ButterKnife.bind(pair[1], view));
        }
    }

    /** Creates and binds the first row, so the adapter's convert looks up the views of its row layout. */
    private <K extends BaseViewHolder> void bindRow(BaseQuickAdapter<?, K> adapter) {
        // Asks for the view type of position 0 so the adapter inflates the layout it would use for
        // its first item; bindViewHolder then runs convert on that item, and later items are never
        // bound.
        K row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
    }

    /** The views that code outside a binder finds by id, each of the class that code casts it to. */
    private void lookups(int layout, Class<? extends View> type, int... ids) {
        // Inflates the same way as bind, with a throwaway parent.
        View view = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
        for (int id : ids) {
            // findViewById returns null for an absent id and isInstance(null) is false, so a
            // missing view and a view of another class both fail, with the id's entry name as
            // message.
            assertTrue(activity.getResources().getResourceEntryName(id), type.isInstance(view.findViewById(id)));
        }
    }

    /**
     * Parses a JSON array fixture into beans; the list is fixed-size because Arrays.asList wraps
     * the parsed array, so adding to or removing from it throws.
     */
    private static <T> List<T> items(String json, Class<T[]> type) {
        return Arrays.asList(new Gson().fromJson(json, type));
    }
}
