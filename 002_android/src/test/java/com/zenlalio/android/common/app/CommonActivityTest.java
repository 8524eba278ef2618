package com.zenlalio.android.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.common.internal.widget.TopBarDropView;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.TopBar;
import com.zenlalio.android.common.view.slide.SlidingMenu;
import com.zenlalio.android.cooperation.CooperationManagerImpl;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.tab.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** Six actions: the first four ask for a place in the bar. */
    static void addActions(Menu menu) {
        for (int i = 0; i < 6; i++) {
            menu.add(0, i, i, "Action " + i).setShowAsAction(
                    i < 4 ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    public static class Notes extends CommonActivity {
        final List<String> heard = new ArrayList<String>();
        TopBar topBar;
        BottomBar bottomBar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setBodyLayout(new TextView(this));
        }

        @Override
        protected void onCreateTopBar(TopBar bar) {
            topBar = bar;
            bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
            bar.setTopBarTitle("Notes");
            bar.getMenu().add(0, 10, 0, "Search").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        @Override
        protected void onCreateBottomBar(BottomBar bar) {
            bottomBar = bar;
            addActions(bar.getMenu());
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            heard.add(item.getTitle().toString());
            return true;
        }

        View.OnClickListener hear(final String what) {
            return new View.OnClickListener() {
                public void onClick(View v) {
                    heard.add(what);
                }
            };
        }
    }

    public static class Panel extends CommonFragment {
        final List<String> heard = new ArrayList<String>();

        @Override
        protected void onCreateTopBar(TopBar bar) {
            bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
            bar.setTopBarTitle("Panel");
        }

        @Override
        protected void onCreateBottomBar(BottomBar bar) {
            MenuItem share = bar.getMenu().add("Share");
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    heard.add("share");
                    return true;
                }
            });
        }
    }

    public static class Reader extends Notes {
        @Override
        protected void onCreateTopBar(TopBar bar) {
            bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);
        }
    }

    public static class BarePanel extends CommonFragment {
        @Override
        protected void onCreateTopBar(TopBar bar) {
            bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);
        }
    }

    private static Notes start() {
        Notes notes = Robolectric.buildActivity(Notes.class).setup().get();
        // The bottom bar comes back 400 ms after the start, then fades in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return notes;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void topBarStylesShowTitleDropListLinkBatchButtonsAndTabs() {
        final Notes a = start();
        assertEquals("Notes", text(a.getWindow().getDecorView(), R.id.title));
        assertNull(a.getActionBar());
        a.findViewById(R.id.first_menu_item).performClick();

        TopBar bar = a.topBar;
        bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE);
        bar.setTopBarTitle("Folder");
        assertEquals("Folder", text(bar.getDropListView(), 0x02040016));
        assertTrue(bar.getDropListView() instanceof TopBarDropView);

        CooperationManagerImpl.getCooperationManager().registerType(a, 6, "phone", null, 1, null);
        CooperationManagerImpl.getCooperationManager().registerItem(a, 6, "拨号", "撥號", "Dial",
                "DIAL_NET_C", "android.intent.action.CALL");
        bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_COOPERATION_STYLE);
        bar.setTopBarTitle("10086");
        bar.setCooperationType(false, 6);
        ((View) a.findViewById(R.id.title).getParent()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dial", dialog.getListView().getAdapter().getItem(0).toString());

        bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE);
        bar.setBatchCallBack(new TopBar.BatchCallBack() {
            public void onSelectAllItems() {
                a.heard.add("select all");
            }

            public void onClearAllItems() {
            }

            public int getTotalItemCount() {
                return 5;
            }

            public int getCheckedItemCount() {
                return 2;
            }
        });
        assertEquals("2 items selected", text(a.getWindow().getDecorView(), R.id.title));
        assertEquals("Total 5 items", text(a.getWindow().getDecorView(), R.id.subtitle));
        a.findViewById(R.id.batch_op_view).performClick();

        bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        bar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            public void onClick(View v, int action) {
                a.heard.add(action == ACTION_OK ? "ok" : "cancel");
            }
        });
        a.findViewById(R.id.ok_button).performClick();
        a.findViewById(R.id.cancel_button).performClick();

        bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_TAB_STYLE);
        TabBar tabs = bar.getTabBar();
        TabBar.TabListener listener = new TabBar.TabListener() {
            public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
                a.heard.add("selected " + tab.getTag());
            }

            public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
                a.heard.add("unselected " + tab.getTag());
            }

            public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
                a.heard.add("reselected " + tab.getTag());
            }
        };
        tabs.addTab(tabs.newTab().setText("All").setTag("all").setTabListener(listener), true);
        tabs.addTab(tabs.newTab().setText("Starred").setTag("starred").setTabListener(listener), false);
        ViewGroup strip = (ViewGroup) a.findViewById(R.id.content_container);
        View starred = ((ViewGroup) strip.getChildAt(0)).getChildAt(1);
        starred.performClick();
        starred.performClick();
        assertTrue(starred.isSelected());
        assertEquals(Arrays.asList("Search", "select all", "ok", "cancel", "selected all",
                "unselected all", "selected starred", "reselected starred"), a.heard);
    }

    @Test
    public void bottomBarShowsFourActionsAndTheRestInItsPopupOrSlidingMenu() {
        Notes a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomBarContainer).getVisibility());
        View slot = a.findViewById(R.id.bottombar_item_bracket3);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Action 3", text(slot, 0x020400e4));
        slot.findViewById(0x020400e1).performClick();

        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu popup = (PopupMenu) shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rest = popup.getMainMenuView();
        assertEquals(2, rest.getCount());
        rest.performItemClick(rest.getChildAt(1), 1, 1);

        SlidingMenu sliding = new SlidingMenu(a);
        a.bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_SLIDE_STYLE);
        a.bottomBar.attachSlidingMenu(sliding);
        a.invalidateBottomBar();
        a.findViewById(R.id.expand_view).performClick();
        assertEquals(View.VISIBLE, sliding.getVisibility());
        assertEquals(Arrays.asList("Action 3", "Action 5"), a.heard);
    }

    @Test
    public void aHiddenActionGivesItsSlotToTheNextAction() {
        Notes a = start();
        a.bottomBar.getMenu().findItem(0).setVisible(false);
        a.invalidateBottomBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Action 1", text(a.findViewById(R.id.bottombar_item_bracket0), 0x020400e4));
    }

    @Test
    public void aFragmentHasTheSameBars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(host);
        content.setId(1);
        host.setContentView(content);
        Panel panel = new Panel();
        host.getFragmentManager().beginTransaction().add(1, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Panel", text(panel.getView(), R.id.title));
        assertFalse(host.getActionBar().isShowing());
        panel.getView().findViewById(R.id.bottombar_item_bracket0).findViewById(0x020400e1).performClick();
        assertEquals(Arrays.asList("share"), panel.heard);
    }

    @Test
    public void theGoneStyleShowsThePlatformActionBarInItsPlace() {
        assertTrue(Robolectric.buildActivity(Reader.class).setup().get().getActionBar().isShowing());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(host);
        content.setId(1);
        host.setContentView(content);
        host.getFragmentManager().beginTransaction().add(1, new BarePanel()).commitNow();
        assertTrue(host.getActionBar().isShowing());
    }

    @Test
    public void barsRefuseCallsOutsideTheirStyle() {
        Notes a = start();
        assertThrows(RuntimeException.class, () -> a.setContentView(new View(a)));
        assertThrows(IllegalStateException.class, () -> a.topBar.setBatchCallBack(null));
        assertThrows(IllegalStateException.class, () -> a.bottomBar.attachSlidingMenu(new SlidingMenu(a)));
        a.topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);
        assertThrows(IllegalStateException.class, () -> a.topBar.setTopBarTitle("x"));
    }
}
