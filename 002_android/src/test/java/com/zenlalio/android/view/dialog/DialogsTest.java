package com.zenlalio.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.view.ViewPager;
import com.zenlalio.android.view.tab.TabBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private static final int CUSTOM = 33816656;

    private Activity activity;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Hears the clicks, closing on the second button. */
    private CommonDialog.DialogListener listener() {
        return new CommonDialog.DialogListener() {
            public void onFirstButtonClick(View view) {
                heard.add("first");
            }
            public void onSecondButtonClick(View view) {
                heard.add("second");
            }
            public void onAutoDismiss() {
                heard.add("auto");
            }
            public int setCancelBtnIndex() {
                return 1;
            }
        };
    }

    private static String text(DialogInterface dialog, int button) {
        return ((android.app.AlertDialog) dialog).getButton(button).getText().toString();
    }

    @Test
    public void commonDialogShowsPresetButtonsReportsClicksAndDismissesLater() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("Delete the file?");
        dialog.setButtonType(CommonDialog.BUTTON_TYPE_YES_NO_CANCEL);
        dialog.setDialogListener(listener());
        dialog.show();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Delete the file?", dialog.getMessageView().getText().toString());
        assertEquals(Arrays.asList("Yes", "No", "Cancel"), Arrays.asList(
            text(dialog, DialogInterface.BUTTON_POSITIVE), text(dialog, DialogInterface.BUTTON_NEGATIVE),
            text(dialog, DialogInterface.BUTTON_NEUTRAL)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        dialog.showAfterDelayedDismiss(2000);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("first", "auto"), heard);
    }

    @Test
    public void animatedDialogSpinsWithItsMessageAndItsCancelButtonCloses() {
        AnimatedDialog dialog = new AnimatedDialog(activity);
        dialog.setMessage("Copying");
        dialog.setButtonType(CommonDialog.BUTTON_TYPE_OK_CANCEL);
        dialog.setDialogListener(listener());
        dialog.show();

        View progress = (View) dialog.findViewById(android.R.id.progress).getParent();
        assertEquals("Copying", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", text(dialog, DialogInterface.BUTTON_POSITIVE));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("second"), heard);
    }

    @Test
    public void commonDialogHidesItsMessageWhenTheTextAndIconIdsAreClearedAfterShowing() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("Delete the file?");
        dialog.show();

        dialog.setMessage(0);
        dialog.setMessageIcon(0);
        assertEquals("", dialog.getMessageView().getText().toString());
        assertEquals(View.GONE, dialog.getMessageView().getVisibility());
    }

    @Test
    public void cooldroidProgressDialogShowsItsMessageAndBackTellsItsListener() {
        CooldroidProgressDialog dialog = new CooldroidProgressDialog(activity);
        dialog.setMessage("Please wait");
        dialog.setBackListener(new CooldroidProgressDialog.IBackListener() {
            public void onBackClick() {
                heard.add("back");
            }
        });
        dialog.show();

        TextView message = (TextView) dialog.findViewById(R.id.cooldroid_dialog_progress_text);
        assertEquals("Please wait", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("back"), heard);
    }

    @Test
    public void editDialogShowsTextAndHintAndOkHandsTheTextToItsListener() {
        final EditDialog dialog = new EditDialog(activity);
        dialog.setText("draft");
        dialog.setHint("Name");
        dialog.setEditListener(new EditDialog.EditListener() {
            public void onFinish(View v) {
                heard.add("finish " + dialog.getText());
            }
        });
        dialog.show();

        TextView input = (TextView) ((ViewGroup) dialog.findViewById(CUSTOM)).getChildAt(0);
        assertEquals("Name", input.getHint().toString());
        assertEquals("OK", text(dialog, DialogInterface.BUTTON_POSITIVE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("finish draft"), heard);
    }

    @Test
    public void tabDialogTurnsThePageWithTheTabAndSelectsTheTabWithThePage() {
        TextView calls = new TextView(activity);
        TextView messages = new TextView(activity);
        TabDialog.Builder builder = new TabDialog.Builder(activity);
        builder.addTab(builder.newTab(), "Calls", new TabBar.TabListener() {
            public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
                heard.add("calls");
            }
            public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
            }
            public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
            }
        }, true).addTab(builder.newTab(), "Messages", null, false)
            .addViewToPage(new View[] {calls, messages}).setPositiveButton("Close", null);
        TabDialog dialog = builder.show();
        assertSame(calls, dialog.getCurrentView());

        ArrayList<View> tabs = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(tabs, "Messages", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        ViewPager pager = (ViewPager) messages.getParent();
        assertEquals(TabDialog.TabState.SECOND_TAB, dialog.getCurrentTab());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(TabDialog.TabState.FIRST_TAB, dialog.getCurrentTab());
        assertSame(calls, dialog.getCurrentView());
        assertEquals(Arrays.asList("calls", "calls"), heard);
    }

    @Test
    public void tabDialogWithoutPageViewsShowsItsTabs() {
        TabDialog.Builder builder = new TabDialog.Builder(activity);
        builder.addTab(builder.newTab(), "Calls", null, true)
            .addTab(builder.newTab(), "Messages", null, false).setPositiveButton("Close", null);
        TabDialog dialog = builder.show();
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        ArrayList<View> tabs = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(tabs, "Messages", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tabs.size());
        assertEquals(TabDialog.TabState.FIRST_TAB, dialog.getCurrentTab());
    }
}
