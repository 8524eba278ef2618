package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlalio.android.view.WidgetTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClipboardWindowManager2Test extends WidgetTestBase {

    private ClipboardWindowManager2 panel;

    /** Copies the texts, then opens the clipboard panel for the view: its dialog. */
    private Dialog openPanel(TextViewEx view, String... copied) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        for (String text : copied) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
        panel = new ClipboardWindowManager2(activity);
        panel.showClipboard(view, false);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void panelListsTheClipboardAndACellPutsItsTextIn() {
        RichEdit edit = show(new RichEdit(activity));
        edit.setText("ab");
        edit.draw(new Canvas());
        edit.setSelection(1);
        Dialog dialog = openPanel(edit, "first", "second");
        assertTrue(dialog.isShowing() && panel.isShowing());
        GridView grid = dialog.findViewById(0x02040045);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(0x02040040).performClick();
        assertEquals("afirstb", edit.getText().toString());

        dialog.findViewById(0x02040043).performClick();
        assertTrue(!panel.isShowing());
    }

    @Test
    public void anEntryLocksAndClearingSparesItButNotTheOthers() {
        TextViewEx plain = show(new TextViewEx(activity));
        plain.onCopyClipboardContent("ignored");
        assertEquals("", plain.getText().toString());
        Dialog window = openPanel(plain, "keep", "drop");
        GridView grid = window.findViewById(0x02040045);

        grid.getChildAt(1).findViewById(0x02040040).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(1);
        idle();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(0x02040041).getVisibility());

        window.findViewById(0x02040044).performClick();
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        clear.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("keep", ((TextView) grid.getChildAt(0).findViewById(0x02040040)).getText().toString());
    }
}
