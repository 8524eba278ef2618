package com.zenlalio.example;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.paysdk.PayServerRule;
import com.zenlalio.android.view.TextImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host of the example, played by Robolectric: it starts the pay server stand-in, starts the
 * shop screen, presses "Pay", waits for the payment's answer and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /** Starts payserver.PayServer and points the SDK at it (system property paysdk.server). */
    @Rule
    public PayServerRule payServer = new PayServerRule();

    @Test
    public void shopScreenPaysThroughTheSdk() throws Exception {
        final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.getButton(1).performClick();
        PayServerRule.waitFor(() -> shop.mResult.getText().toString().startsWith("Payment: "));

        System.out.println("Title: " + shop.getActionBar().getTitle());
        print(shop.getBodyLayout().getRootView(), "");
        System.out.println(shop.mResult.getText());
        assertEquals("Payment: unpaid", shop.mResult.getText().toString());
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " #0x" + Integer.toHexString(view.getId());
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof TextImage ? ((TextImage) view).getText() : null;
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (text != null && text.length() > 0 ? " \"" + text + "\"" : "") + " " + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
