package com.zenlalio.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.server.systeminterface.SystemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity activity;
    private LoginDialog dialog;
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void showLoginDialog() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemManager system = (SystemManager) activity.getSystemService(SystemManager.SERVICE_NAME);
        system.setSecurityManagerPassword("2468");
        system.setHint(1, null, "blue");
        dialog = new LoginDialog(activity);
        dialog.setLoginListener(new LoginDialog.LoginListener() {
            public int onFirstButtonClick(View v) {
                int result = super.onFirstButtonClick(v);
                results.add(result);
                return result;
            }
        });
        dialog.show();
    }

    private void enter(String password) {
        dialog.getInputView().setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneClosesTheDialog() {
        enter("1357");
        assertTrue(dialog.isShowing());
        assertEquals("Wrong password", dialog.getErrMessageTextView().getText().toString());
        assertEquals(View.VISIBLE, dialog.getErrMessageTextView().getVisibility());
        enter("2468");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(0, 1), results);
    }

    @Test
    public void emptyInputDoesNotCountAndTheThirdWrongTryClosesWithResult2() {
        enter("");
        assertEquals("Enter the password", dialog.getErrMessageTextView().getText().toString());
        enter("1");
        enter("2");
        assertTrue(dialog.isShowing());
        enter("3");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(0, 0, 0, 2), results);
    }

    @Test
    public void hintButtonAsksTheStoredQuestionAndChecksTheAnswer() {
        dialog.findViewById(R.id.au_cooldroid_alert_hintbutton).performClick();
        PasswordHintDialog hint = (PasswordHintDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getResources().getStringArray(R.array.yl_security_question_settings_entries)[1],
            ((TextView) hint.findViewById(R.id.dialog_password_hint_id)).getText().toString());

        hint.setText("red");
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong answer", hint.getErrMessageTextView().getText().toString());
        hint.setText("blue");
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(hint.isShowing());
    }
}
