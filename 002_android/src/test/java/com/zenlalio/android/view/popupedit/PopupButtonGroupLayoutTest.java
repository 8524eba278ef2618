package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupButtonGroupLayoutTest extends PopupTestBase {

    private PopupButtonGroupLayout grid;

    private GridView showGrid() {
        FrameLayout host = new FrameLayout(activity);
        host.addView(grid, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        show(host);
        return (GridView) grid.getChildAt(0);
    }

    private PopupButton chip(GridView cells, int position) {
        return (PopupButton) cells.getChildAt(position);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void chipsComeFromDataAndSplitStringsAndTapsDeleteOrHandBack() {
        grid = new PopupButtonGroupLayout(activity);
        grid.setPopupChangeListener(new OnPopupChangeListener() {
            public void onPopupButtonShow(String text, String info) {
            }

            public void onPopupButtonDeleted(String text, String info, int index) {
                heard.add("deleted " + text + "<" + info + "> " + index);
            }
        });
        grid.setEditPopupTextListener(new OnEditPopupTextListener() {
            public void onEditPopupText(String deletedText, String infoText) {
                heard.add("edit " + deletedText);
            }
        });
        grid.addPopupButtonData("a", "1");
        grid.addPopupButtonDataWithSplitString("b, c;\nd", ";");
        grid.notifyPopDataChanged();
        GridView cells = showGrid();
        assertEquals(4, cells.getChildCount());
        assertEquals("a;b;c;d;", grid.getPopupDataListString());
        assertEquals("c", chip(cells, 2).getText());

        PopupButton first = chip(cells, 0);
        tap(first, first.getWidth() - 5, first.getHeight() / 2);
        settle();
        assertEquals("b;c;d;", grid.getPopupDataListString());

        PopupButton second = chip(cells, 1);
        tap(second, 5, second.getHeight() / 2);
        settle();
        assertEquals("b;d;", grid.getPopupDataListString());
        assertEquals(2, cells.getChildCount());
        assertEquals(Arrays.asList("deleted a<1> 0", "edit c", "deleted c<> 1"), heard);
    }

    @Test
    public void checkMarksWrongChipsAndBindListenerTakesTheSplitPieces() {
        grid = new PopupButtonGroupLayout(activity);
        grid.setPopupCheckContent(new OnContentCheck() {
            public boolean onCheckCorrect(String text, String info) {
                return text.matches("[0-9]+");
            }
        });
        grid.setBindPopupInfoListener(new OnBindPopupDataListener() {
            public void onBindPopupData(String text, String info) {
                grid.addPopupButtonData(text, "bound " + text);
            }
        });
        grid.setAddDataInPopupListListener(new OnAddPopDataInPopupListListener() {
            public void onPopupButtonAdded(String text, String info) {
                heard.add("added " + text);
            }
        });
        grid.addPopupButtonDataWithSplitString("123;abc", ";");
        grid.addPopupButtonDataInPopupList("456", "x");
        grid.notifyPopDataChanged();
        GridView cells = showGrid();

        assertEquals("bound abc", grid.getPopupDataList().get(1).getInfor());
        assertEquals(PopupButton.NORMAL_STATE, chip(cells, 0).getButtonState());
        assertEquals(PopupButton.ERROR_STATE, chip(cells, 1).getButtonState());
        assertEquals(Arrays.asList("added 456"), heard);
    }

    @Test
    public void anEditedDataListHandedBackKeepsItsChips() {
        grid = new PopupButtonGroupLayout(activity);
        grid.addPopupButtonData("a", "1");
        grid.addPopupButtonData("b", "2");
        grid.notifyPopDataChanged();
        GridView cells = showGrid();

        List<PopupData> data = grid.getPopupDataList();
        data.remove(0);
        data.add(new PopupData("c", "3"));
        grid.setPopButtonDataList(data);
        grid.notifyPopDataChanged();
        settle();
        assertEquals("b;c;", grid.getPopupDataListString());
        assertEquals(2, cells.getChildCount());
        assertEquals("c", chip(cells, 1).getText());
    }
}
