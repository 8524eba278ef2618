package com.zenlalio.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The activity that hosts the widget under test, and what its listeners heard. */
public abstract class WidgetTestBase {
    protected Activity activity;
    protected final List<String> heard = new ArrayList<String>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected <T extends View> T show(T view) {
        activity.setContentView(view);
        idle();
        return view;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected View.OnClickListener hear(final String what) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                heard.add(what);
            }
        };
    }
}
