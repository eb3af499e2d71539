package com.peltavio.rsigncloudapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.activity.BiddingFileEncryptionActivity;
import com.peltavio.rsigncloudapp.dialog.SealRevokeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Inflates the screens' layouts in an activity of the app's theme, so a view class, attribute or
 * resource reference that does not resolve fails. Layouts holding views of libraries or project
 * classes that do not compile yet are inflated through their binders once those compile.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static void inflateAll(int... layouts) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, new FrameLayout(activity), false));
        }
    }

    @Test
    public void mainHomeMyLoginAndHistoryScreensInflate() {
        inflateAll(R.layout.fragment_main, R.layout.fragment_my, R.layout.fragment_login,
                R.layout.subaccount_login_fragment, R.layout.fragment_about, R.layout.fragment_user_protocol,
                R.layout.fragment_history, R.layout.fragment_popup_menu, R.layout.adapter_popmenu_multi,
                R.layout.fragment_time_selection, R.layout.pickerview_time, R.layout.fragment_search,
                R.layout.fragment_seal_view, R.layout.item_sealview, R.layout.fragment_certificate_details_page,
                R.layout.fragment_application_scene, R.layout.item_guide, R.layout.fragment_guide, R.layout.guide_item,
                R.layout.fragment_retrieve_password, R.layout.activity_choice);
    }

    @Test
    public void applyAuthorizationQrScreensActivitiesAndDialogsInflate() {
        inflateAll(R.layout.fragment_user_agreement, R.layout.fragment_face_recognition,
                R.layout.fragment_forget_the_password, R.layout.fragment_confirmation_of_authorization,
                R.layout.fragment_security_configuration, R.layout.fragment_certificate_password,
                R.layout.fragment_modifying_certificate_password, R.layout.fragment_want_to_delay,
                R.layout.fragment_service_information, R.layout.item_set_meal, R.layout.item_project, R.layout.item_item,
                R.layout.fragment_seal_authorization, R.layout.item_seal_authorization, R.layout.fragment_authorization_new,
                R.layout.fragment_modification_authorization_frist, R.layout.fragment_authorized_login,
                R.layout.fragment_bidding_documents_success, R.layout.fragment_file_encryption,
                R.layout.fragment_document_seal, R.layout.fragment_input_password, R.layout.fragment_withdrawal_chapter,
                R.layout.fragment_result_chapter_withdrawal, R.layout.fragment_common_problem,
                R.layout.fragment_signature_list, R.layout.activity_apply, R.layout.activity_certificate_application,
                R.layout.activity_legal_authorization, R.layout.activity_main, R.layout.activity_dialog_confirm,
                R.layout.activity_dialog_download, R.layout.activity_dialog_reminder, R.layout.activity_dialog_reminder_0,
                R.layout.activity_dialog_reminder_1, R.layout.dialog_privacy_policy, R.layout.dialog_privacy_policy_alt);

        // the bidding result screen binds its layout through its binder and shows the decryption texts
        Intent intent = new Intent().putExtra("successful", 1);
        Activity result = Robolectric.buildActivity(BiddingFileEncryptionActivity.class, intent).setup().get();
        assertEquals("解密成功！", ((TextView) result.findViewById(R.id.tv_successful)).getText().toString());

        // the seal-revoke sheet finds its views by id: it names the seal and hands confirm to its listener
        Dialog[] revoked = new Dialog[1];
        SealRevokeDialog sheet = new SealRevokeDialog(result, R.style.MyRevokeDialogStyle, "合同章", d -> revoked[0] = d);
        sheet.show();
        ShadowLooper.idleMainLooper();
        assertEquals("确定要撤消对合同章的印章授权吗？",
                ((TextView) sheet.findViewById(R.id.tv_seal_revoke_message)).getText().toString());
        sheet.findViewById(R.id.tv_revoke_confirm).performClick();
        assertSame(sheet, revoked[0]);
    }
}
