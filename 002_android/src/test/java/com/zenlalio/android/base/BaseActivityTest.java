package com.zenlalio.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.zenlalio.android.R;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.cooperation.CooperationManagerImpl;
import com.zenlalio.android.view.DropListMultiTextButton;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.TextImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** An app's screen: a text body, and menu items for the title bar. */
    public static class Screen extends BaseActivity {
        final List<String> heard = new ArrayList<String>();
        String[] menu = {};

        @Override
        protected void afterSetContentView(Bundle savedInstanceState) {
            setBodyLayout(new TextView(this));
        }

        @Override
        public void onCreateMenu(Menu m) {
            for (int i = 0; i < menu.length; i++) {
                // "A!" asks for a place in the bar.
                m.add(0, i + 1, i, menu[i].replace("!", "")).setShowAsAction(menu[i].endsWith("!")
                        ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }

        @Override
        public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
            heard.add("menu " + parentItem.getTitle());
            return true;
        }

        @Override
        public void onActionBarUpButtonPressed() {
            heard.add("up");
        }

        ButtonGroupProcessor processor(final String... titles) {
            return new ButtonGroupProcessor() {
                public String[] initButtonsTitleByString() {
                    return titles;
                }

                public void onFirstButtonClick(View view) {
                    heard.add("first");
                }
            };
        }

        View.OnClickListener hear(final String what) {
            return new View.OnClickListener() {
                public void onClick(View v) {
                    heard.add(what);
                }
            };
        }
    }

    /** The same screen under a Holo theme, whose action bar the framework styles. */
    public static class HoloScreen extends Screen {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.R.style.Theme_Holo_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private static Screen start() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void titleStylesShowTheTitleAsTextDropListArrowButtonsBatchOrLink() {
        final Screen a = start();
        a.setActionBarTitle("Inbox");
        a.setActionBarSubtitle("3 new");
        assertEquals("Inbox", a.getActionBar().getTitle());
        assertEquals("3 new", a.getActionBar().getSubtitle());

        a.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE);
        a.setActionBarDropListItems(new String[] {"Inbox", "Sent"});
        DropListMultiTextButton drop = (DropListMultiTextButton) a.getActionBar().getCustomView();
        assertEquals("Inbox", ((TextView) drop.findViewById(0x02040016)).getText().toString());

        a.setActionBarArrowButtonOnClickListener(a.hear("arrow"));
        a.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE);
        a.getActionBar().getCustomView().performClick();

        a.setActionBarButtonOnClickListener(new BaseActivity.OnActionBarButtonClickListener() {
            public void OnOkButtonClick(View v) {
                a.heard.add("ok");
            }

            public void OnCancelButtonClick(View v) {
                a.heard.add("cancel");
            }
        });
        a.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE);
        View buttons = a.getActionBar().getCustomView();
        buttons.findViewById(R.id.vw_btn_ok).performClick();
        buttons.findViewById(R.id.vw_btn_cancel).performClick();

        final int[] checked = {1};
        a.setActionBarBatchEditCallBack(new BaseActivity.BatchEditCallBack() {
            public void onSelectAllItems() {
                a.heard.add("select all");
                checked[0] = 3;
            }

            public void onCancelSelectAllItems() {
                a.heard.add("deselect all");
            }

            public int getCount() {
                return 3;
            }

            public int getCheckedItemCount() {
                return checked[0];
            }
        });
        a.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE);
        assertEquals("1 item selected", text(a, R.id.vw_batch_edit_title));
        assertEquals("Total 3 items", text(a, R.id.vw_batch_edit_sub_title));
        TextImage select = (TextImage) a.findViewById(R.id.vw_batch_edit_select);
        select.performClick();
        a.onActionBarListCheckedStateChanged();
        assertEquals("3 items selected", text(a, R.id.vw_batch_edit_title));
        assertEquals("Deselect all", select.getText().toString());
        select.performClick();
        assertEquals(Arrays.asList("arrow", "ok", "cancel", "select all", "deselect all"), a.heard);

        CooperationManagerImpl.getCooperationManager().registerType(a, 6, "phone", null, 1, null);
        CooperationManagerImpl.getCooperationManager().registerItem(a, 6, "拨号", "撥號", "Dial",
                "DIAL_NET_C", "android.intent.action.CALL");
        a.setActionBarTitle("10086");
        a.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE);
        a.setActionBarCooperationType(false, 6);
        a.getActionBar().getCustomView().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dial", dialog.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void bottomButtonsComeFromTheProcessorAndReachIt() {
        Screen a = start();
        a.setButtonRightText("2/9");
        a.setButtonGroupProcessor(a.processor("New", "Delete"));
        a.setButtonCount(2);
        assertEquals(2, a.getButtonCount());
        assertEquals("Delete", ((TextImage) a.getButton(2)).getText().toString());
        assertEquals(View.GONE, a.getButton(3).getVisibility());
        assertEquals("2/9", ((TextView) ((ViewGroup) a.findViewById(R.id.layout_right)).getChildAt(0))
                .getText().toString());
        a.getButton(1).performClick();
        a.getButton(2).performLongClick();
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        a.setButtonEnable(2, false);
        assertFalse(a.getButtonEnable(2));
        assertEquals(Arrays.asList("first"), a.heard);

        a.setButtonCount(0);
        assertEquals(View.VISIBLE, a.getButtonLayout().getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_left).getVisibility());
    }

    @Test
    public void floatMenuUnfoldsItsItemsAndItsCloseButtonCancelsTheScreen() {
        final Screen a = start();
        a.setBottomButtonType(BaseActivity.BottomButtonType.FLOAT_BUTTON);
        a.setButtonGroupProcessor(a.processor("New", "Edit", "Delete"));
        a.setButtonCount(3);
        assertTrue(a.isFloatMenuFold());
        a.setFloatMenuStateListener(new BaseActivity.OnFloatMenuFoldStateListener() {
            public void onFloatMenuUnFolded() {
                a.heard.add("unfolded");
            }

            public void onFloatMenuFolded() {
                a.heard.add("folded");
            }
        });
        a.setFloatMenuFold(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.isFloatMenuFold());
        assertEquals("Edit", a.getButton(2).getContentDescription().toString());
        a.getButton(1).performClick();
        ((ViewGroup) a.findViewById(R.id.float_menu_layout)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("unfolded", "first", "up"), a.heard);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void titleBarShowsTwoItemsAndTheRestBehindTheOverflowThatTheMenuKeyOpens() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        Screen a = controller.get();
        a.menu = new String[] {"Call!", "Mark!", "Move", "Delete"};
        controller.setup();
        MenuBuilder bar = new MenuBuilder(a);
        assertTrue(a.onCreateOptionsMenu(bar));
        assertEquals(3, bar.size());
        assertEquals("Mark", ((TextImage) bar.findItem(2).getActionView()).getText().toString());
        bar.findItem(2).getActionView().performClick();

        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        PopupMenu overflow = a.getTitleLayoutController().createPopupMenuIfNeed();
        assertTrue(overflow.isShowing());
        ListView list = overflow.getMainMenuView();
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("menu Mark", "menu Delete"), a.heard);
    }

    @Test
    public void aSingleLeftoverBarItemIsAThirdButtonAndNoOverflow() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        controller.get().menu = new String[] {"Call!", "Mark!", "Move!"};
        Screen a = controller.setup().get();
        MenuBuilder bar = new MenuBuilder(a);
        a.onCreateOptionsMenu(bar);
        assertEquals(3, bar.size());
        assertNull(bar.findItem(9999));
        assertNotNull(bar.findItem(3).getActionView());
    }

    @Test
    public void progressAreaShowsSpinnerWithHintOrBarWithCountAndPercent() {
        Screen a = start();
        a.setProgressHintText("Loading");
        a.setProgressStyle(BaseActivity.ACTIVITY_PROGRESS_STYLE_SMALL);
        assertEquals("Loading", text(a, R.id.progress_hint));

        a.setProgressStyle(BaseActivity.ACTIVITY_PROGRESS_STYLE_HORIZONTAL);
        a.setProgressMax(60);
        a.setProgressValue(45);
        idle();
        assertEquals("45/60", text(a, R.id.progress_number));
        assertEquals("75%", text(a, R.id.progress_percent));
        assertEquals(45, a.getProgressValue());
        a.setProgressCancelListener(a.hear("cancel"));
        a.findViewById(R.id.actionbar_cancelhandle).performClick();
        assertEquals(Arrays.asList("cancel"), a.heard);

        a.setProgressStyle(BaseActivity.ACTIVITY_NO_PROGRESS_BAR);
        assertEquals(View.GONE, ((View) a.findViewById(R.id.progress_root).getParent()).getVisibility());
    }

    @Test
    public void backCancelsTheScreenUnlessABackListenerTakesIt() {
        Screen a = start();
        a.setBackOnClickListener(a.hear("back"));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());

        a.setBackOnClickListener(null);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        Screen b = start();
        assertTrue(b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(b.isFinishing());
        assertEquals(Arrays.asList("back"), a.heard);
        assertEquals(Arrays.asList("up"), b.heard);
    }

    @Test
    public void pauseAndResumeReachTheStateListeners() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        final List<String> states = new ArrayList<String>();
        controller.get().addOnStateChangeListener(new BaseActivity.OnStateChangeListener() {
            public void onStateChange(int fromState, int toState) {
                states.add(fromState + ">" + toState);
            }
        });
        controller.pause().resume();
        assertEquals(Arrays.asList("0>1", "1>0"), states);
    }

    @Test
    public void theHoloActionBarTakesTheFrameworkHeightAndOtherBarsAreLeftAlone() {
        Screen holo = Robolectric.buildActivity(HoloScreen.class).setup().get();
        assertEquals(holo.getResources().getDimensionPixelSize(R.dimen.vw_actionbar_height),
                holo.getActionBarHeight());
        assertEquals(0, start().getActionBarHeight());
    }

    @Test
    public void callsOutsideTheirStyleOrRangeAreRefused() {
        Screen a = start();
        assertThrows(RuntimeException.class, () -> a.setActionBarCooperationType(false, 14));
        assertThrows(RuntimeException.class, () -> a.setFloatMenuFold(true));
        // A drop list call outside the drop list style is ignored.
        a.setActionBarDropListItems(new String[] {"x"});
        assertNull(a.getActionBar().getCustomView());
    }
}
