package com.zenlalio.android.server.systeminterface;

/**
 * Stand-in for the device vendor's system service (the service the password dialogs ask for,
 * SERVICE_NAME), as far as they use it: it holds the security password and the hint that helps
 * the user recall it (the index of a preset question, or of the last entry for a question of the
 * user's own, the question and its answer). No password and hint index -1 until they are set, as
 * the device's settings app sets them. The host stand-in registers one a device.
 */
public class SystemManager implements ISystemInterface {
    public static final String SERVICE_NAME = "coolpadSystem";

    private String mSecurityPassword = "";
    private int mHintIndex = -1;
    private String mHintQuestion = "";
    private String mHintAnswer = "";

    public boolean isSecurityManagerPasswordExist() {
        return mSecurityPassword.length() > 0;
    }

    public String getSecurityManagerPassword() {
        return mSecurityPassword;
    }

    public int getHintIndex() {
        return mHintIndex;
    }

    public String getHintQuestion() {
        return mHintQuestion;
    }

    public String getHintAnswer() {
        return mHintAnswer;
    }

    /** What the settings app does: sets the password ("" or null removes it). */
    public void setSecurityManagerPassword(String password) {
        mSecurityPassword = password == null ? "" : password;
    }

    /** What the settings app does: sets the hint question (by index, or its own text) and answer. */
    public void setHint(int index, String question, String answer) {
        mHintIndex = index;
        mHintQuestion = question;
        mHintAnswer = answer;
    }
}
