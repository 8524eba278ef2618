package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zenlalio.android.R;
import com.zenlalio.android.view.edittext.EditTextEx;
import com.zenlalio.android.view.edittext.TextViewExTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CooldroidEditTextTest extends WidgetTestBase {

    @Test
    public void rowShowsItsLabelTakesInputUpToItsLengthTellsTheWatcherAndHidesAPassword() {
        CooldroidEditText row = show(new CooldroidEditText(activity));
        row.setFixedText("Name");
        assertEquals(View.VISIBLE, row.getFixedView().getVisibility());
        assertEquals("Name", row.getFixedView().getText().toString());
        row.setInputMaxLength(3);
        row.setTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                heard.add(s.toString());
            }
        });
        EditTextEx input = row.getInputView();
        input.requestFocus();
        TextViewExTest.type(input, "Annie");
        assertEquals("Ann", row.getInputText().toString());
        assertEquals("[A, An, Ann]", heard.toString());

        row.setPassword();
        assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void layoutAttributesAreReadInTheirPlaces() {
        CompositedEditText row = new CompositedEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fixedText, "Phone")
                .addAttribute(R.attr.inputHint, "Number")
                .addAttribute(R.attr.inputMaxLength, "4")
                .addAttribute(R.attr.inputType, "3")
                .build());
        assertEquals("Phone", row.getFixedText().toString());
        assertEquals("Number", row.getInputHintText().toString());
        assertEquals(4, row.getInputMaxLength());
        assertEquals(3, row.getInputView().getInputType());
        row.setInputText("123456");
        assertEquals("1234", row.getInputText().toString());
    }
}
