package com.zenlalio.example;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.paysdk.base.IPayResult;
import com.zenlalio.android.paysdk.base.common.CoolPayResult;
import com.zenlalio.android.paysdk.base.http.PayManager;
import com.zenlalio.android.view.CooldroidCheckBox;
import com.zenlalio.android.view.CooldroidTextView;
import com.zenlalio.android.view.DropListButton;

/**
 * An app's screen on the framework: a shop page that sells gold. Its body shows a few of the
 * framework's widgets; its bottom bar has "Pay", which hands the order to the payment SDK, and
 * "Cancel". What the SDK answers is shown under the order.
 */
public class ShopActivity extends BaseActivity {
    /** The order, as the app's server signs it for the payment SDK. */
    static final String SIGN_INFO = "{\"SignValue\":\"sig\",\"appId\":\"app-7\",\"waresName\":\"Gold\","
            + "\"point\":3,\"price\":150,\"quantity\":2,\"cpOrder\":\"cp-9\",\"openId\":\"open-1\","
            + "\"accesstoken\":\"token-1\"}";

    TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework styles the action bar of the Holo themes.
        setTheme(android.R.style.Theme_Holo_Light);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterSetContentView(Bundle savedInstanceState) {
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        CooldroidTextView ware = new CooldroidTextView(this);
        ware.setFixedText("Gold");
        ware.setInputText("2 x 1.50");
        body.addView(ware);
        DropListButton payWith = new DropListButton(this);
        payWith.setText("Pay with: card");
        payWith.setItems(new CharSequence[] {"Pay with: card", "Pay with: balance"});
        body.addView(payWith);
        CooldroidCheckBox receipt = new CooldroidCheckBox(this);
        receipt.setText("Send a receipt");
        body.addView(receipt);
        mResult = new TextView(this);
        body.addView(mResult);
        setBodyLayout(body);

        setActionBarTitle("Shop");
        setButtonGroupProcessor(new ButtonGroupProcessor() {
            @Override
            public String[] initButtonsTitleByString() {
                return new String[] {"Pay", "Cancel"};
            }

            @Override
            public void onFirstButtonClick(View view) {
                mResult.setText("Paying...");
                PayManager.getInstance().init(ShopActivity.this, SIGN_INFO, new IPayResult() {
                    public void onResult(CoolPayResult result) {
                        mResult.setText("Payment: " + result.getResult());
                    }
                }, 0, 0);
            }

            @Override
            public void onSecondButtonClick(View view) {
                finish();
            }
        });
        setButtonCount(2);
    }
}
