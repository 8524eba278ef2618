package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.controller.ButtonGroupProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SwitchAndSelectTest extends WidgetTestBase {
    private static final int ON = 0x020a000d, OFF = 0x020a000e, OK = 0x020a0002;


    /** D-pad onto the view, then its center key. */
    private void pressCenter(View view) {
        assertTrue(view.requestFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void twoButtonSwitchSelectsOffOnClickAndFlipsOnCenterKey() {
        SwitchButton switchButton = new SwitchButton(activity);
        switchButton.setSwitchButtonListener(new SwitchButton.SwitchButtonListener() {
            public void offBtnClick(View view) {
                heard.add("off");
            }
        });
        show(switchButton);
        assertEquals("On", ((TextView) switchButton.getChildAt(0)).getText().toString());
        assertEquals("Off", ((TextView) switchButton.getChildAt(1)).getText().toString());
        switchButton.getChildAt(1).performClick();
        assertEquals(SwitchButton.ButtonType.TYPY_OFF, switchButton.getSelectButton());
        assertEquals(Arrays.asList("off"), heard);

        TextSwitchButton row = show(new TextSwitchButton(activity));
        row.setButtonType(SwitchButton.ButtonType.TYPY_ON);
        pressCenter(row);
        assertEquals(SwitchButton.ButtonType.TYPY_OFF, row.getButtonType());
    }

    @Test
    public void slideSwitchFollowsTheTouchedHalfAndObeysSetEnabled() {
        TextSlidableSwitchButton row = new TextSlidableSwitchButton(activity);
        row.setSwitchButtonListener(new SlidableSwitchButton.OnSwitchListener() {
            public boolean onSwitchChanged(SlidableSwitchButton button, boolean checked) {
                heard.add("switch " + checked);
                return true;
            }
        });
        show(row);
        CooldroidSwitchButton slide = (CooldroidSwitchButton) row
                .findViewById(R.id.text_slide_button_slide_button);
        // The track is 96 px wide, the thumb 32 px: the left half parks the thumb at "on".
        tap(slide, 40);
        assertTrue(row.isOn());
        tap(slide, 90);
        assertFalse(row.isOn());
        assertEquals(Arrays.asList("switch true", "switch false"), heard);

        slide.setEnabled(false);
        assertFalse(slide.getChildAt(0).isEnabled());
        tap(slide, 40);
        assertFalse(row.isOn());
    }

    @Test
    public void selectRowsShowTheTitlesAndChangeTheSelectionOnClick() {
        TextSingleChoiceButton single = new TextSingleChoiceButton(activity);
        single.setBtnTextResids(new int[] {ON, OFF, OK});
        single.setBtnOnClickListener(new View.OnClickListener[] {hear("a"), hear("b"), hear("c")});
        single.refresh();
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        host.addView(single);
        TextMultiChoiceButton multi = new TextMultiChoiceButton(activity);
        multi.setBtnTextResids(new int[] {ON, OFF});
        multi.setBtnOnClickListener(new View.OnClickListener[] {hear("x"), hear("y")});
        multi.refresh();
        host.addView(multi);
        TitleButton title = new TitleButton(activity);
        MultiButtonLayout.MultiButtonListener titles = new MultiButtonLayout.MultiButtonListener();
        titles.setBtnTextResids(new int[] {ON, OFF});
        title.setMultiBtnListener(titles);
        host.addView(title);
        show(host);

        ButtonSingleSelect buttons = single.getButtonSingleSelect();
        assertEquals("OK", ((TextView) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(2).performClick();
        assertEquals(2, single.getSelectedBtnIndex());
        pressCenter(single);
        assertEquals(0, single.getSelectedBtnIndex());

        multi.getButtonMultiSelect().getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), multi.getSelectedBtnIndex());
        assertEquals(Arrays.asList("c", "y"), heard);

        title.getChildAt(1).performClick();
        assertEquals(1, title.getSelectedBtnIndex());
        assertTrue(title.getChildAt(1).getHeight() > 0);
    }

    @Test
    public void titleTabsAndToggleButtonsReachTheirProcessors() {
        TitleTabButton tabs = new TitleTabButton(activity);
        tabs.setButtonCount(3);
        tabs.setButtonTexts(new int[] {ON, OFF, OK});
        tabs.setButtonProcessor(new TitleTabButtonLayout.TitleTabButtonProcessor() {
            public void onSecondButtonClick(View view) {
                heard.add("tab 2");
            }
        });
        LinearLayout host = new LinearLayout(activity);
        host.addView(tabs);
        ToggleTitleButton toggles = new ToggleTitleButton(activity);
        toggles.setButtonCount(2);
        toggles.setButtonTexts(new int[] {ON, OFF});
        toggles.setButtonProcessor(new ToggleTitleButtonLayout.ToggleTitleButtonProcessor() {
            public void onFirstButtonClick(View view) {
                heard.add("toggle 1");
            }

            public void onSecondButtonClick(View view) {
                heard.add("toggle 2");
            }

            public void onThirdButtonClick(View view) {
            }
        });
        host.addView(toggles);
        show(host);

        assertEquals("Off", tabs.getButton(2).getText().toString());
        assertEquals(View.GONE, tabs.getButton(4) == null ? View.GONE : tabs.getButton(4).getVisibility());
        tabs.getButton(2).performClick();
        assertEquals(2, tabs.getSelectedIndex());
        toggles.getButton(0).performClick();
        assertEquals(Arrays.asList("tab 2", "toggle 1"), heard);
    }

    @Test
    public void multiSelectRowTakesAButtonSpecWithoutARowListener() {
        ButtonMultiSelect row = new ButtonMultiSelect(activity);
        row.setButtonCount(3);
        MultiButtonLayout.MultiButtonSpec spec = new MultiButtonLayout.MultiButtonSpec();
        spec.setLabel("Mute");
        spec.setClickableStates(true);
        spec.setOnClickListener(hear("mute"));
        row.setButtonSpec(1, spec);
        show(row);

        assertEquals("Mute", ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(1).performClick();
        row.getChildAt(0).performClick();
        assertEquals(Arrays.asList("mute"), heard);
        assertEquals(Arrays.asList(0, 1), row.getSelectedBtns());
    }

    @Test
    public void multiButtonLayoutSelectsSinglyBeforeASelectModeIsSet() {
        MultiButtonLayout layout = new MultiButtonLayout(activity);
        MultiButtonLayout.MultiButtonListener titles = new MultiButtonLayout.MultiButtonListener();
        titles.setBtnTextResids(new int[] {ON, OFF, OK});
        titles.setBtnClickableStates(new boolean[] {true, true, false});
        layout.setMultiBtnListener(titles);
        show(layout);

        assertEquals(3, layout.getChildCount());
        assertEquals("OK", ((TextView) layout.getChildAt(2)).getText().toString());
        layout.getChildAt(1).performClick();
        assertEquals(1, layout.getSelectedBtnIndex());
        assertFalse(layout.getChildAt(2).isClickable());
    }

    @Test
    public void titleTabsAndToggleButtonsTakeFewerTextsAndHideButtonsPastALoweredCount() {
        TitleTabButton tabs = new TitleTabButton(activity);
        tabs.setButtonCount(3);
        tabs.setButtonTexts(new int[] {ON, OFF});
        LinearLayout host = new LinearLayout(activity);
        host.addView(tabs);
        ToggleTitleButton toggles = new ToggleTitleButton(activity);
        toggles.setButtonCount(3);
        toggles.setButtonTexts(new int[] {ON, OFF});
        host.addView(toggles);
        show(host);

        assertEquals("Off", tabs.getButton(2).getText().toString());
        assertEquals("Off", toggles.getButton(1).getText().toString());
        tabs.setButtonCount(2);
        toggles.setButtonCount(2);
        assertEquals(View.GONE, tabs.findViewById(R.id.title_tab_button_2).getVisibility());
        assertEquals(View.GONE, toggles.findViewById(R.id.toggle_title_button_2).getVisibility());
    }

    @Test
    public void buttonGroupShowsTheProcessorsButtonsAndCallsItOnClick() {
        ButtonGroup group = new ButtonGroup(activity);
        for (int i = 0; i < BaseButtonGroup.MAX_SUPPORTED_BUTTON_COUNT; i++) {
            TextImage button = new TextImage(activity);
            button.setId(BaseButtonGroup.GENERAL_BUTTONS_ID[i]);
            group.addView(button, new LinearLayout.LayoutParams(0, 0));
        }
        group.setProcessor(new ButtonGroupProcessor() {
            public String[] initButtonsTitleByString() {
                return new String[] {"New", "Edit", "Delete"};
            }

            public void onFirstButtonClick(View view) {
                heard.add("first");
            }
        });
        group.initButtons(3);
        show(group);

        assertEquals("Edit", group.getButton(2).getText());
        assertEquals(View.VISIBLE, group.getButton(3).getVisibility());
        assertEquals(View.GONE, group.getButton(4).getVisibility());
        group.getButton(1).performClick();
        assertEquals(Arrays.asList("first"), heard);
        group.setButtonEnable(3, false);
        assertFalse(group.getButton(3).isEnabled());
    }
}
