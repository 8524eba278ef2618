/*
 * Full-screen password prompt that checks the input against the device's security password and
 * reports the outcome through a LoginListener. The listener reaches back into the dialog for the
 * input field, the attempt counter and the system manager, and returns a result code that
 * onOkClick uses to decide whether to dismiss. onStart resets the counter and error text and
 * enables the buttons. dismiss disables them, clears the input and hides the keyboard, so each
 * showing begins fresh. A hint button opens either a recovery activity or a PasswordHintDialog
 * owned by the listener.
 */
package com.zenlalio.android.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.server.systeminterface.ISystemInterface;
import com.zenlalio.android.server.systeminterface.SystemInterfaceFactory;
import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.server.systeminterface.util.SystemUtil;
import com.zenlalio.android.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class LoginDialog extends CommonDialog {

    private static final String TAG = "LoginDialog";
    /**
     * Fetched by service name in the constructor. onStart and checkPassword query it for whether a
     * password exists and for the stored hint.
     */
    SystemManager mSystemInterface = null;
    private Context mContext;
    private EditText mInputView;
    /**
     * Counts non-empty attempts since the last onStart. LoginListener reads, increments and resets
     * it directly.
     */
    private int loginCount = 0;
    /**
     * Empty filter array that setMaxLength uses to remove any length limit.
     */
    private final InputFilter[] NO_FILTERS = new InputFilter[0];
    private Button mHintButton;
    private LoginListener mLogListener = null;
    private int mMaxLength;
    private TextView mErrorMsgView;
    private String mSystemPassword;
    /**
     * Picks which IME option field onStart reads by reflection: the number variant when true, the
     * letter variant when false. Nothing in this class changes it.
     */
    private boolean mbNumberPassword = true;

    private static final String PASSWORD_LOOK_FOR_ACTION = "com.zenlalio.android.createpassword.SecurityPasswordLookFor.action";
    private static final String KEY_INPUT_TEXT = "INPUT_TEXT";
    private static final String WINDOW_TITLE_FOR_MULTI_WINDOW = "yulong_login_dialog_window_title";

    public LoginDialog(Context context) {
        super(context);
        mContext = context;
        Window wnd = getWindow();
        wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mSystemInterface = (SystemManager) mContext
                .getSystemService("coolpadSystem");

        // A default listener is attached at once, so onOkClick, dismiss and onBackPressed always
        // have one. setLoginListener can replace it later.
        mLogListener = new LoginListener();
        mLogListener.setDialog(this);

        LogUtil.d(TAG, "new a LoginDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        setTitle(R.string.yulong_cooldroid_title_system_password);

        // for multi-window;
        Window wnd = getWindow();
        WindowManager.LayoutParams windowParams = wnd.getAttributes();
        windowParams.setTitle(WINDOW_TITLE_FOR_MULTI_WINDOW);
        wnd.setAttributes(windowParams);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View loginview = inflater.inflate(R.layout.yulong_cooldroid_common_loginview, null);
        mInputView = (EditText) loginview.findViewById(R.id.au_cooldroid_alert_login_inputView);
        mHintButton = (Button) loginview.findViewById(R.id.au_cooldroid_alert_hintbutton);
        mErrorMsgView = (TextView) loginview.findViewById(R.id.au_cooldroid_alert_login_text);

        mInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // DPAD_CENTER down acts like the OK button. Other keys and key-up events fall
                // through.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtil.d(TAG, "KEYCODE_DPAD_CENTER Key Down!");

                    // -1 is the button the code treats as OK, so this runs the same onOkClick path
                    // as a tap.
                    onOkClick(getButton(-1));
                    return true;
                } else {
                    return false;
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                LogUtil.d(TAG, "LoginDialog.dismissed!");
            }
        });

        // The content view and button type are handed to the superclass before super.onCreate, and
        // the buttons are looked up only after it.
        setAddView(loginview);
        setButtonType(4);
        super.onCreate(savedInstanceState);

        Button firstBt = getButton(-1);
        Button secondBt = getButton(-2);
        if (firstBt != null) {
            firstBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    LogUtil.d(TAG, "Ok Button Clicked!");
                    onOkClick(button);
                }
            });
        }
        if (secondBt != null) {
            secondBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    LogUtil.d(TAG, "Cancel Button Clicked!");
                    mLogListener.onSecondButtonClick(button);
                }

            });
        }
        LinearLayout parentPanel = (LinearLayout) findViewById(com.android.internal.R.id.parentPanel);
        ViewParent parent = parentPanel.getParent();
        ViewGroup.LayoutParams params = parentPanel.getLayoutParams();
        // The margin adjustment runs only when the panel sits in a FrameLayout. Otherwise the
        // layout is left as the framework set it.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fparam = (FrameLayout.LayoutParams) params;
            fparam.topMargin = mContext.getResources().getDimensionPixelSize(
                    R.dimen.login_dialog_msg_margin_top);

            Resources resources = getContext().getResources();
            // check if device has a navigation bar
            boolean hasNavigationBar = false;
            // Looks up the platform's own resource by name. An id of 0 means it is absent, and the
            // dialog then assumes there is no navigation bar.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = resources.getBoolean(id);
            }
            if (hasNavigationBar) {
                id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    int height = resources.getDimensionPixelSize(id);
                    // The bar's height is taken off the top margin, clamped at zero.
                    fparam.topMargin -= height;
                    if (fparam.topMargin < 0) {
                        fparam.topMargin = 0;
                    }
                }
            }

            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Shifts the panel by how far the screen is taller than 640 dp. With heightPixels 2160
            // and density 3.0, the offset is 2160 - 1920 = 240 px. A shorter screen gives a
            // negative offset, and the clamp below keeps the margin at zero or more.
            int offsetPx = (int) (metrics.heightPixels - 640 * metrics.density);
            fparam.topMargin += offsetPx;
            if (fparam.topMargin < 0) {
                fparam.topMargin = 0;
            }

            // Gravity TOP makes topMargin measure from the top edge of the parent.
            fparam.gravity = Gravity.TOP;
            parentPanel.setLayoutParams(fparam);
            parent.requestLayout();
        }
    }

    /** The dialog closes when the password is right or after the last wrong try (result 1 or 2). */
    private void onOkClick(View button) {
        if (mLogListener.onFirstButtonClick(button) != 0) {
            dismiss();
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();

        String text = mInputView.getText().toString();

        // Only non-empty input is saved, so restore leaves the field untouched when nothing had
        // been typed.
        if (text != null && !text.equals("")) {
            bundle.putString(KEY_INPUT_TEXT, text);
        }

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String text = savedInstanceState.getString(KEY_INPUT_TEXT);

        if (text != null && !text.equals("")) {
            mInputView.setText(text);
            // The cursor goes after the restored text so typing continues at the end.
            mInputView.setSelection(text.length());
        }
    }

    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Runs after super.show, so these attributes override whatever the window had: it fills
        // the screen, dims fully behind, and paints black, which hides the content beneath.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 1;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        LogUtil.d(TAG, "LoginDialog.show()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start resets the try counter, so the limit in onFirstButtonClick applies per
        // showing.
        loginCount = 0;
        setErrText(null);
        setErrTextVisible(View.GONE);

        if (mSystemInterface.isSecurityManagerPasswordExist()) {
            // A hint counts only when a hint index other than -1 is stored and its answer is
            // non-empty.
            boolean hasHintAnswer = mSystemInterface.getHintIndex() != -1 && !mSystemInterface.getHintAnswer().equals("");
            // The hint button works if either recovery route exists: the look-for activity or a
            // stored hint. With neither, it stays disabled and gets no click handler.
            if (!isLookforActivityExsit() && !hasHintAnswer) {
                mHintButton.setEnabled(false);
            } else {
                mHintButton.setEnabled(true);
                mHintButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, "Hint Button Clicked!");
                        mLogListener.onHintButtonClick(v);
                    }
                });
            }
        } else {
            mHintButton.setEnabled(false);
        }

        try {
            // The IME option string is read from a static field looked up by name. If the class or
            // field is missing, or anything else throws, the stack trace is printed and the field
            // keeps its default IME options.
            Class<?> editorClass = Class.forName("android.view.inputmethod.YLEditorInfo");
            String filed = null;
            if (mbNumberPassword) {
                filed = "IME_YLIME_NUMBER";
            } else {
                filed = "IME_YLIME_LETTER";
            }
            Field f = editorClass.getDeclaredField(filed);
            String value = f.get(null).toString();
            mInputView.setPrivateImeOptions(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-enables the buttons that dismiss disabled, so a dialog shown again accepts clicks.
        Button firstBtn = getButton(-1);
        if (firstBtn != null) {
            firstBtn.setEnabled(true);
        }
        Button secondBtn = getButton(-2);
        if (secondBtn != null) {
            secondBtn.setEnabled(true);
        }
    }

    @Override
    public void dismiss() {
        // Disabled here and re-enabled in onStart, so the buttons stay inert until the dialog is
        // shown again.
        if (mHintButton != null) {
            mHintButton.setEnabled(false);
        }
        Button firstBtn = getButton(-1);
        if (firstBtn != null) {
            firstBtn.setEnabled(false);
        }
        Button secondBtn = getButton(-2);
        if (secondBtn != null) {
            secondBtn.setEnabled(false);
        }

        if (mInputView != null) {
            // Clears the typed password and hides the keyboard using the field's window token,
            // before super.dismiss closes the window.
            mInputView.setText(null);
            InputMethodManager imManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
        }
        // Also closes any hint dialog the listener opened, so it does not outlive the login
        // dialog.
        mLogListener.dismissHintDialog();

        super.dismiss();
        LogUtil.d(TAG, "LoginDialog.dismiss()");
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed()");
        super.onBackPressed();
        // After the default back handling, the listener's cancel handler runs as if the second
        // button were pressed.
        mLogListener.onSecondButtonClick(getButton(-2));
    }

    public void setLoginListener(LoginListener loginListener) {
        // Null is ignored and the current listener is kept. The old listener's hint dialog is
        // closed before it is replaced.
        if (null != loginListener) {
            if (mLogListener != null) {
                mLogListener.dismissHintDialog();
            }
            mLogListener = loginListener;
            // Binds the listener to this dialog; its checks read this dialog's fields through that
            // reference.
            mLogListener.setDialog(this);
            LogUtil.d(TAG, "setLoginListener()");
        }
    }

    public void setText(CharSequence text) {
        mInputView.setText(text);
    }

    public void setText(int resId) {
        mInputView.setText(resId);
    }

    public String getText() {
        return mInputView.getText().toString();
    }

    public void setInputType(int type) {
        mInputView.setInputType(type);
    }

    /**
     * Default behaviour for the login buttons. Subclasses can override onFirstButtonClick,
     * onSecondButtonClick or checkPassword to change the outcome.
     */
    public static class LoginListener {
        private LoginDialog mLoginDialog = null;
        /**
         * Set only by onHintButtonClick when no recovery activity exists. dismissHintDialog closes
         * it and drops the reference.
         */
        private PasswordHintDialog mHintDialog = null;

        private void setDialog(LoginDialog dialog) {
            mLoginDialog = dialog;
        }

        private void dismissHintDialog() {
            if (mHintDialog != null && mHintDialog.isShowing()) {
                mHintDialog.dismiss();
                mHintDialog = null;
                LogUtil.d(TAG, "LoginListener.dismissHintDialog(), dismiss the hint dialog");
            }
        }

        // returns 1 on success, 0 on failure, 2 after too many failures
        public int onFirstButtonClick(View v) {
            int result = 1;
            if (!checkPassword()) {
                // checkPassword has already incremented loginCount for a non-empty try. The first
                // and second wrong passwords return 0 and clear the field. The third makes the
                // count 3, resets it and returns 2. An empty entry is not counted.
                if (mLoginDialog.loginCount > 2) {
                    mLoginDialog.loginCount = 0;
                    result = 2;
                } else {
                    if (null != mLoginDialog.mInputView) {
                        mLoginDialog.mInputView.setText("");
                    }
                    result = 0;
                }
            }
            return result;
        }

        public void onSecondButtonClick(View v) {
        }

        protected void onHintButtonClick(View v) {
            // Prefers the recovery activity when one resolves. A failed start is only logged, and
            // no hint dialog is shown in that case.
            if (mLoginDialog.isLookforActivityExsit()) {
                Intent intent = new Intent();
                intent.setAction(PASSWORD_LOOK_FOR_ACTION);
                try {
                    mLoginDialog.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e(TAG, "action " + PASSWORD_LOOK_FOR_ACTION + "activity not found");
                }
            } else {
                // The new dialog is kept so dismissHintDialog can close it when the login dialog
                // is dismissed or the listener is replaced.
                mHintDialog = new PasswordHintDialog(mLoginDialog.mContext);
                mHintDialog.show();
            }
        }

        protected Boolean checkPassword() {
            String strPassword = mLoginDialog.mInputView.getText().toString();
            // With no security password set, any input, including empty input, is accepted and no
            // try is counted.
            if (!mLoginDialog.mSystemInterface.isSecurityManagerPasswordExist()) {
                return true;
            }
            if (null != strPassword && !"".equals(strPassword)) {

                ISystemInterface systemSetting = SystemInterfaceFactory
                        .getSysteminterface();
                // The validating method is looked up by name on the system interface. If the
                // lookup is denied or the method is absent, the check falls back to
                // SystemUtil.checkSecurityPassword.
                Method validateKeyguardSecurityOrSuperPass = null;
                try {
                    validateKeyguardSecurityOrSuperPass = systemSetting.getClass().
                                getMethod("validateKeyguardSecurityOrSuperPass", String.class);
                } catch (java.lang.SecurityException e) {
                    LogUtil.d(TAG, "the App no security to get super password");
                } catch (java.lang.NoSuchMethodException e) {
                    LogUtil.d(TAG, "this matchine not support super password");
                }

                boolean validPasswordFlag = false;
                if (validateKeyguardSecurityOrSuperPass != null) {
                    try {
                        // An exception during the call leaves the flag false, so the try counts as
                        // a wrong password.
                        validPasswordFlag =
                                (Boolean) validateKeyguardSecurityOrSuperPass.invoke(systemSetting,
                                    strPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "check super password return a exception and failed!");
                    }
                } else {
                    validPasswordFlag = SystemUtil.checkSecurityPassword(strPassword);
                }
                if (!validPasswordFlag) {
                    mLoginDialog.showMsg(mLoginDialog.mContext.getResources().getString(R.string.yulong_cooldroid_login_dialog_password_fail_text));
                }
                // Counted whether right or wrong; onStart resets it.
                mLoginDialog.loginCount++;
                return validPasswordFlag;
            } else {
                // Empty input shows a separate message and returns false without incrementing
                // loginCount.
                mLoginDialog.showMsg(mLoginDialog.mContext.getResources().getString(R.string.yulong_cooldroid_login_dialog_password_null_text));
            }
            return false;
        }
    }

    public EditText getInputView() {
        return mInputView;
    }

    public TextView getErrMessageTextView() {
        return mErrorMsgView;
    }

    public void setErrText(CharSequence text) {
        mErrorMsgView.setText(text);
    }

    public void setErrText(int resId) {
        mErrorMsgView.setText(resId);
    }

    public void setErrTextVisible(int isVisible) {
        mErrorMsgView.setVisibility(isVisible);
    }

    private void showMsg(String message) {
        // Does nothing before onCreate has found the error view.
        if (mErrorMsgView != null) {
            mErrorMsgView.setText(message);
            mErrorMsgView.setVisibility(View.VISIBLE);
        }
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        LogUtil.d(TAG, "setMaxLength(" + maxLength + ")");
        // Zero or more installs a single length filter, replacing any filters already on the
        // field. A negative value removes all filters, so input length is unlimited.
        if (mMaxLength >= 0) {
            mInputView.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(mMaxLength)
            });
        } else {
            mInputView.setFilters(NO_FILTERS);
        }
    }

    private boolean isLookforActivityExsit() {
        Intent intent = new Intent();
        intent.setAction(PASSWORD_LOOK_FOR_ACTION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = mContext.getPackageManager();
        // True when at least one activity resolves the look-for action. It is used both to enable
        // the hint button and to pick the route in onHintButtonClick.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        int listSize = list.size();
        if (listSize > 0) {
            return true;
        } else {
            return false;
        }
    }
}
