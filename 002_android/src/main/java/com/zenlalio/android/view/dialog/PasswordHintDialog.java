/*
 * Shows a full-screen dialog that asks the stored security question and checks the typed answer
 * against the answer held by a SystemManager system service. onCreate fills in the question from
 * getQuestion, then gives the OK and Cancel buttons their own click handlers so the dialog itself
 * decides when to close. OK runs the listener's onFirstButtonClick, which calls checkPassword. The
 * wrong-try count mFindPasswordCount lives in the dialog, is read and changed by the inner
 * listener, and is reset by dismiss.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.utils.LogUtil;

public final class PasswordHintDialog extends AlertDialog
{
    private static final String TAG = "PasswordHintDialog";
    /**
     * Inner, non-static class, so it works on the enclosing dialog's mFindPasswordCount,
     * mInputView and mSystemInterface. A replacement passed to setPasswordHintDialog works on the
     * fields of whichever dialog instance created it.
     */
    public class PasswordHintDialogListener
    {
        /*
         * @return: 0: There is some wrong,dialog should not dismiss 1:
         * Password is right ,dialog should dismiss 2:Password is wrong ,reach
         * 3 times ,dialog should dismiss
         */
        public int onFirstButtonClick(View v)
        {
            boolean checkFlag = checkPassword();
            if (!checkFlag)
            {
                // checkPassword counts only non-empty tries. With the count starting at 0, the
                // first two wrong answers leave it at 1 and 2, clear the field and return 0. The
                // third makes it 3, resets it to 0 and returns 2. Empty submits never move toward
                // the limit.
                if (mFindPasswordCount > 2)
                {
                    mFindPasswordCount = 0;
                    return 2;
                }
                else
                {
                    setText("");               
                    return 0;
                }
            }
            return 1;
        }

        /**
         * Does nothing here. The Cancel button dismisses after calling it, and the cancel listener
         * calls it while the dialog is already being cancelled.
         */
        public void onSecondButtonClick(View v)
        {

        }

        // Compares the entered answer with the stored hint answer
        private Boolean checkPassword()
        {
            Boolean bIsRight = false;
            String strHint = mInputView.getText().toString();
            // Empty input shows the empty-answer message and returns false without counting a try.
            // Non-empty input counts as a try before the comparison, whether or not it matches.
            if (null != strHint && !"".equals(strHint))
            {
                mFindPasswordCount++;
                boolean validAnswerFlag = false;
                // Exact, case-sensitive comparison against the answer read from the service on
                // each check. A null stored answer never matches.
                validAnswerFlag = strHint.equals(mSystemInterface.getHintAnswer());
                if (!validAnswerFlag)
                {
                    showMsg(mContext.getResources().getString(34209818));
                }
                return validAnswerFlag;
            }
            else
            {
                showMsg(mContext.getResources().getString(34209816));
            }
            return bIsRight;
        }
    }

    private View mView;
    private EditText mInputView;
    private TextView mPassWordHintView;
    private TextView mErrMessageTextView;
    private Button mOkButton;
    private Context mContext;

    /**
     * The OK, Cancel and cancel handlers read this field at event time, so a listener swapped in
     * after onCreate still takes effect.
     */
    private PasswordHintDialogListener mHintDlgListener = new PasswordHintDialogListener();
    private int mMaxLength;
    /**
     * Shared empty array that setMaxLength installs to drop every filter, including filters set
     * elsewhere.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    /**
     * Counts non-empty wrong tries since the last reset. It is reset on the third wrong try and on
     * every dismiss.
     */
    private int mFindPasswordCount = 0;
    private SystemManager mSystemInterface = null;

    public PasswordHintDialog(Context context)
    {
        super(context);
        mContext = context;
        Window wnd = getWindow();
        // Keeps the soft keyboard shown and resizes the window around it instead of letting it
        // cover the window.
        wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This service supplies the hint index, the custom question and the answer.
        mSystemInterface = (SystemManager) mContext.getSystemService("coolpadSystem");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setCanceledOnTouchOutside(false);
        setTitle(R.string.yl_setting_password_hint_desc_title);

        mView = View.inflate(mContext, R.layout.yl_dialog_password_hint, null);
        mInputView = (EditText) mView.findViewById(R.id.dialog_find_password_input_id);
        mErrMessageTextView = (TextView) mView.findViewById(R.id.dialog_err_message_id);
        mPassWordHintView = (TextView) mView.findViewById(R.id.dialog_password_hint_id);

        mPassWordHintView.setText(getQuestion());

        // Buttons are registered with no DialogInterface listener. Their real handling is attached
        // after super.onCreate as View click listeners, which call dismiss only when the listener
        // allows it.
        setButton(BUTTON_POSITIVE, mContext.getText(R.string.dialog_ok),
                (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, mContext.getText(R.string.dialog_cancel),
                (DialogInterface.OnClickListener) null);
        setView(mView);

        // Cancelling without the Cancel button still reaches onSecondButtonClick, with the
        // negative button passed as the view.
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog)
            {
                mHintDlgListener.onSecondButtonClick(getButton(BUTTON_NEGATIVE));
            }
        });

        // The buttons are fetched only after this call, and the handlers are attached to what it
        // created.
        super.onCreate(savedInstanceState);

        Button firstBtn = getButton(BUTTON_POSITIVE);
        Button secondBtn = getButton(BUTTON_NEGATIVE);
        if (null != firstBtn)
        {
            firstBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View but)
                {
                    LogUtil.d(TAG, "Ok Button Clicked!");
                    // Right, or the last wrong try: the dialog closes.
                    if (mHintDlgListener.onFirstButtonClick(but) != 0) {
                        dismiss();
                    }
                }
            });
        }

        if (null != secondBtn)
        {
            secondBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View but)
                {
                    LogUtil.d(TAG, "Cancel Button Clicked!");
                    mHintDlgListener.onSecondButtonClick(but);
                    dismiss();
                }
            });
        }
    }

    public void dismiss()
    {
        // Resetting the count and clearing the field on every close means the next show starts
        // with an empty field and three fresh tries.
        mFindPasswordCount = 0;
        mInputView.setText(null);
        super.dismiss();
        LogUtil.d(TAG, "dismiss()");
    }

    public void show()
    {
        super.show();
        Window wnd = getWindow();
        WindowManager.LayoutParams params = wnd.getAttributes();
        // Once shown, the window is stretched to fill the screen and given an opaque black
        // background.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        wnd.setAttributes(params);
        wnd.setBackgroundDrawable(new ColorDrawable(0xFF000000));
    }

    public void setPasswordHintDialog(PasswordHintDialogListener passwordHintDialog)
    {
        // A null argument is ignored and the current listener is kept.
        if (null != passwordHintDialog)
        {
            mHintDlgListener = passwordHintDialog;
        }
    }

    public void setText(CharSequence text)
    {
        mInputView.setText(text);
    }

    public void setText(int resid)
    {
        mInputView.setText(resid);
    }

    public String getText()
    {
        return mInputView.getText().toString();
    }

    public boolean getCancel()
    {
        return false;
    }

    public void setInputType(int type)
    {
        mInputView.setInputType(type);
    }

    public void setMaxLength(int maxLength)
    {
        mMaxLength = maxLength;
        // Zero or more installs one LengthFilter, replacing any existing filters; a negative value
        // removes all filters. For example, 6 limits input to 6 characters and -1 lifts the limit.
        if (mMaxLength >= 0)
        {
            mInputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(mMaxLength)
            });
        }
        else
        {
            mInputView.setFilters(NO_FILTERS);
        }
    }

    public EditText getmInputView()
    {
        return mInputView;
    }

    public TextView getErrMessageTextView()
    {
        return mErrMessageTextView;
    }

    public void setErrText(CharSequence text)
    {
        mErrMessageTextView.setText(text);
    }

    public void setErrText(int redid)
    {
        mErrMessageTextView.setText(redid);
    }

    public void setErrTextVisible(int isVisible) // View.INVISIBLE
    { //View.VISIBLE
        mErrMessageTextView.setVisibility(isVisible);
    }

    private void showMsg(String str)
    {
        if (mErrMessageTextView != null)
        {
            mErrMessageTextView.setText(str);
            mErrMessageTextView.setVisibility(View.VISIBLE);
        }
    }

    private String getQuestion()
    {
        String strQuestion = "";
        int iHintIndex = mSystemInterface.getHintIndex();
        // The values and entries arrays run in parallel: index strings in one, question texts at
        // the same positions in the other.
        String[] hintIndexs = mContext.getResources().getStringArray(
                R.array.yl_security_question_settings_values);
        int iSize = hintIndexs.length;
        // The custom case is chosen by position, while built-in questions are matched by value
        // below. With five values, index 4 returns the stored custom question.
        if (iHintIndex == iSize - 1)
        {
            // The last index stands for a user-defined question
            return mSystemInterface.getHintQuestion();
        }
        // The index is searched for as text, so index 2 matches the value "2". The question at the
        // same position is returned, or an empty string if the entries array is shorter.
        String sHintIndex = iHintIndex + "";
        String[] hintQuestions = mContext.getResources().getStringArray(
                R.array.yl_security_question_settings_entries);
        for (int i = 0; i < iSize; i = i + 1)
        {
            if (hintIndexs[i].equals(sHintIndex))
            {
                return hintQuestions.length <= i ?
                        ("") : (hintQuestions[i]);
            }
        }
        // Reached when no value matches, so the question shown is empty.
        return strQuestion;
    }
}
