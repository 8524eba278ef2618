package com.zenlalio.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.view.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShellsTest {

    public static class Contacts extends BaseListActivity {
        @Override
        protected void afterSetContentView(Bundle savedInstanceState) {
            ListView list = new ListView(this);
            list.setId(android.R.id.list);
            setBodyLayout(list);
            setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    new String[] {"Ann", "Bob"}));
        }
    }

    /** Adds Call, Delete and Block to its main menu, hides Block, and keeps what is picked. */
    public static class MenuContacts extends Contacts {
        final List<String> picked = new ArrayList<String>();

        @Override
        public void onCreateMenu(Menu menu) {
            menu.add("Call");
            menu.add("Delete");
            menu.add("Block");
        }

        @Override
        public void onPrepareMenu(Menu menu) {
            menu.getItem(2).setVisible(false);
        }

        @Override
        public boolean onMenuItemSelected(MenuItem group, MenuItem menuItem) {
            picked.add(group.getTitle().toString());
            return true;
        }
    }

    public static class Groups extends BaseExpandableListActivity {
        @Override
        protected void afterSetContentView(Bundle savedInstanceState) {
            ExpandableListView list = new ExpandableListView(this);
            list.setId(android.R.id.list);
            setBodyLayout(list);
            List<Map<String, String>> groups = Arrays.asList(Collections.singletonMap("name", "Family"),
                    Collections.singletonMap("name", "Work"));
            List<List<Map<String, String>>> children = Arrays.asList(groups, groups);
            setListAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1,
                    new String[] {"name"}, new int[] {android.R.id.text1}, children,
                    android.R.layout.simple_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1}));
        }
    }

    public static class Settings extends BasePreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
            CheckBoxPreference sound = new CheckBoxPreference(this);
            sound.setTitle("Sound");
            screen.addPreference(sound);
            setPreferenceScreen(screen);
        }
    }

    /** Adds two tabs of text content to the shell's TabHost. */
    private static void addTabs(TabHost host) {
        for (final String tag : new String[] {"a", "b"}) {
            host.addTab(host.newTabSpec(tag).setIndicator(tag.toUpperCase()).setContent(
                    new TabHost.TabContentFactory() {
                        public View createTabContent(String t) {
                            TextView page = new TextView(host.getContext());
                            page.setText("page " + t);
                            return page;
                        }
                    }));
        }
    }

    public static class TopTabs extends BaseTabActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addTabs(getTabHost());
        }
    }

    public static class BottomTabs extends BaseBottomTabActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addTabs(getTabHost());
        }
    }

    public static class Mail extends Activity {
    }

    public static class Notes extends Activity {
    }

    public static class Pages extends BaseTabHostActivity {
        final List<String> changes = new ArrayList<String>();

        protected int getTabCount() {
            return 2;
        }

        protected Class<?>[] getActivity() {
            return new Class<?>[] {Mail.class, Notes.class};
        }

        protected Intent[] getIntents() {
            return null;
        }

        @Override
        protected void onTabHostChange(String id) {
            changes.add(id);
        }
    }

    public static class MenuPages extends Pages {
        @Override
        protected Class<?>[] getActivity() {
            return new Class<?>[] {MenuContacts.class, Notes.class};
        }

        @Override
        protected boolean tabMenuEnable() {
            return true;
        }
    }

    @Test
    public void listExpandableListAndPreferenceShellsShowTheAppsContentWithButtonsAndTitle() {
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        assertEquals(2, contacts.getListView().getAdapter().getCount());
        assertSame(contacts.getListView(), contacts.getBodyView());
        final List<String> heard = new ArrayList<String>();
        contacts.setButtonGroupProcessor(new ButtonGroupProcessor() {
            public String[] initButtonsTitleByString() {
                return new String[] {"Call"};
            }

            public void onFirstButtonClick(View view) {
                heard.add("call");
            }
        });
        contacts.setButtonCount(1);
        contacts.getButton(1).performClick();
        contacts.setTitle("Contacts");
        assertEquals("Contacts", contacts.getTitle());
        assertEquals(Arrays.asList("call"), heard);

        Groups groups = Robolectric.buildActivity(Groups.class).setup().get();
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, settings.getListView().getAdapter().getCount());
        assertEquals(View.VISIBLE, settings.getBodyLayout().getVisibility());
    }

    @Test
    public void backInAnOldShellCancelsItOrGoesToTheBackListener() {
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        contacts.setBackOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                heard.add("back");
            }
        });
        contacts.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(contacts.isFinishing());
        assertEquals(Arrays.asList("back"), heard);

        contacts.setBackOnClickListener(null);
        contacts.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(contacts).getResultCode());
    }

    @Test
    public void tabShellsKeepTheSelectedTabAcrossAStateSave() {
        for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(TopTabs.class, BottomTabs.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            TabHost host = (TabHost) controller.get().findViewById(R.id.common_item_tab_host);
            assertEquals("a", host.getCurrentTabTag());
            host.setCurrentTabByTag("b");
            Bundle state = new Bundle();
            controller.saveInstanceState(state);
            assertEquals("b", state.getString("currentTab"));

            Activity again = Robolectric.buildActivity(type).setup(state).get();
            host = (TabHost) again.findViewById(R.id.common_item_tab_host);
            assertEquals("b", host.getCurrentTabTag());
            assertEquals("page b", ((TextView) host.getCurrentView()).getText().toString());
            // The tab labels sit above the pages, or below them in the bottom-tab shell.
            ViewGroup column = (ViewGroup) host.getTabWidget().getParent();
            assertEquals(type == TopTabs.class ? 0 : 1, column.indexOfChild(host.getTabWidget()));
        }
    }

    @Test
    public void titleTabButtonsSwitchTheActivityTabs() {
        Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
        assertEquals(1, pages.getCurrentTab());
        assertTrue(pages.getTitleTabButton().isShown());
        pages.getTitleTabButton().getButton(2).performClick();
        assertEquals(2, pages.getCurrentTab());
        assertEquals("2", pages.mTabHost.getCurrentTabTag());
        assertEquals(2, pages.getTitleTabButton().getSelectedIndex());
        assertEquals("2", pages.changes.get(pages.changes.size() - 1));
    }

    private static PopupMenu pressMenu(Activity activity, TitleLayoutController title) {
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        return title.createPopupMenuIfNeed();
    }

    @Test
    public void theMenuKeyShowsTheVisibleItemsAListShellAddsAndHandsOnAPick() {
        Contacts plain = Robolectric.buildActivity(Contacts.class).setup().get();
        assertFalse(pressMenu(plain, plain.getTitleLayoutController()).isShowing());

        MenuContacts contacts = Robolectric.buildActivity(MenuContacts.class).setup().get();
        PopupMenu menu = pressMenu(contacts, contacts.getTitleLayoutController());
        assertTrue(menu.isShowing());
        ListView items = menu.getMainMenuView();
        assertEquals(2, items.getCount());
        assertEquals("Delete", ((MenuItem) items.getAdapter().getItem(1)).getTitle().toString());
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("Delete"), contacts.picked);
    }

    @Test
    public void withTheTabMenuOnTheMenuKeyOpensTheCurrentTabsMainMenu() {
        // The tab's activity is one of the app's: the host starts it from its manifest.
        ActivityInfo contactsInfo = new ActivityInfo();
        contactsInfo.packageName = RuntimeEnvironment.getApplication().getPackageName();
        contactsInfo.name = MenuContacts.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(contactsInfo);
        MenuPages pages = Robolectric.buildActivity(MenuPages.class).setup().get();
        // Robolectric's TabHost starts no tab activity: the test starts the first one, as the
        // platform's TabHost does, and shows its tab again.
        pages.getLocalActivityManager().startActivity("1", new Intent(pages, MenuContacts.class));
        pages.setCurrentTab(1);
        MenuContacts contacts = (MenuContacts) pages.getLocalActivityManager().getCurrentActivity();
        PopupMenu menu = pressMenu(pages, contacts.getTitleLayoutController());
        assertTrue(menu.isShowing());
        assertEquals(2, menu.getMainMenuView().getCount());
    }
}
