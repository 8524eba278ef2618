package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.view.dialog.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest extends WidgetTestBase {
    private PopupMenu popup;

    @Before
    public void setUp() {
        LinearLayout host = new LinearLayout(activity);
        Button anchor = new Button(activity);
        host.addView(anchor);
        activity.setContentView(host);
        idle();
        popup = new PopupMenu(activity);
        popup.setView(anchor);
        // The anchor is at the top: the menu opens downward.
        popup.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            public void registerMenu(Menu menu) {
                menu.add("Copy").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        heard.add("invoked " + item.getTitle());
                        return true;
                    }
                });
                menu.add("Paste");
                SubMenu size = menu.addSubMenu("Size");
                size.add("Small").setCheckable(true);
                size.add("Large").setCheckable(true).setChecked(true);
            }

            public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
                heard.add(parentItem.getTitle() + (subItem == null ? "" : " " + subItem.getTitle()));
                return true;
            }
        });
    }

    private ListView showMenu() {
        popup.show();
        idle();
        assertTrue(popup.isShowing());
        return popup.getMainMenuView();
    }

    @Test
    public void popupListsTheItemsAndAClickInvokesOne() {
        ListView list = showMenu();
        assertEquals(3, list.getCount());
        assertEquals("Paste", ((TextView) list.getChildAt(1).findViewById(0x0204000d)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("invoked Copy", "Copy"), heard);
    }

    @Test
    public void submenuOfCheckableItemsIsAChoiceDialogWithOk() {
        ListView list = showMenu();
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Size", shadowOf(dialog).getTitle().toString());
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Size", "Size Small"), heard);
    }

    @Test
    public void showAsDialogListsTheItemsInAnAlertDialog() {
        popup.showAsDialog("Edit");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Edit", shadowOf(dialog).getTitle().toString());
        assertEquals("Paste", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(Arrays.asList("invoked Copy", "Copy"), heard);
        popup.dismiss();
        assertFalse(dialog.isShowing());
    }
}
