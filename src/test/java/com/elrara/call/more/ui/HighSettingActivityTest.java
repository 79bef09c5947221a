/*
 * Checks HighSettingActivity as the More tab's grid opens it: advanced() clicks the grid's fourth
 * tile and returns the started intent that each test builds the screen from. The main test flips
 * the three check rows, sets an area code and the dial mode through their dialogs, checks each
 * stored value, and dials a number to see the chosen mode start CallActivity_NetWork. It then
 * builds the screen again from the same intent to check what it shows. The other test checks that
 * the find and change password rows start their screens.
 */
package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.ui.CallActivity_NetWork;
import com.elrara.call.more.logic.SettingPreference_;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class HighSettingActivityTest {
	private static final String NUM = "13900000013", PASSWD = "123456";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, PASSWD);

	/** Welcome, the main screen, the More tab, and its "Advanced" tile. */
	private Intent advanced() throws Exception {
		// Tab index 3 is the More tab; outlink is its tile grid.
		GridView grid = (GridView) Host.tab(Host.main(), MoreActivity.class, 3).get().findViewById(R.id.outlink);
		// performItemClick needs a view, so getView(3, null, grid) builds the fourth tile's;
		// position and id are both 3.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		return Host.nextStarted(1);
	}

	@Test
	public void eachSettingIsStoredAndReadBack() throws Exception {
		Intent intent = advanced();
		HighSettingActivity high = Robolectric.buildActivity(HighSettingActivity.class, intent).setup().get();
		// A fresh account starts with all three boxes checked.
		assertTrue(box(high, R.id.call_wait).isChecked());
		assertTrue(box(high, R.id.checkbox_voice).isChecked());
		assertTrue(box(high, R.id.checkbox_shownum).isChecked());
		((View) box(high, R.id.call_wait).getParent()).performClick();
		((View) box(high, R.id.checkbox_voice).getParent()).performClick();
		((View) box(high, R.id.checkbox_shownum).getParent()).performClick();
		// Clicking each box's parent row toggles it; the stored values then read false for wait
		// and 0 for voice and number display.
		assertFalse(SettingPreference_.isWait(app));
		assertEquals(0, DomicallPreference.getOpenVoice(app));
		assertEquals(0, DomicallPreference.getShowNum(app));

		Host.clickText(high, app.getString(R.string.location_setting));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.nickname)).setText("010");
		// The negative button is the one that saves the typed area code here.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals("010", SettingPreference.getQuhao(app));

		Host.clickText(high, app.getString(R.string.more_dial_setting));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue("the server's mode", ((CheckBox) dialog.findViewById(R.id.hide_dial_check)).isChecked());
		// Choosing soft dial and then making it the default stores dial mode 1.
		dialog.findViewById(R.id.soft_dial).performClick();
		dialog.findViewById(R.id.sphone_default).performClick();
		assertEquals(1, DomicallPreference.getDialMode(app));
		// With mode 1 stored, a dial through DialLogic starts CallActivity_NetWork.
		DialLogic.getInstance().dial(high, "13800138000", "", 0);
		assertEquals(CallActivity_NetWork.class.getName(), Host.nextStarted(1).getComponent().getClassName());

		// opened again, the screen reads back what was stored
		high = Robolectric.buildActivity(HighSettingActivity.class, intent).setup().get();
		assertFalse(box(high, R.id.call_wait).isChecked());
		assertFalse(box(high, R.id.checkbox_voice).isChecked());
		assertFalse(box(high, R.id.checkbox_shownum).isChecked());
		Host.clickText(high, app.getString(R.string.location_setting));
		assertEquals("010", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nickname)).getText().toString());
		Host.clickText(high, app.getString(R.string.more_dial_setting));
		// The dial dialog now shows soft dial checked, the mode stored above, instead of the
		// server's hide-dial mode.
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.soft_dial_check)).isChecked());
	}

	@Test
	public void findAndChangePasswordOpenTheirScreens() throws Exception {
		HighSettingActivity high = Robolectric.buildActivity(HighSettingActivity.class, advanced()).setup().get();
		Host.clickText(high, app.getString(R.string.more_find_passwd));
		assertEquals(FindPasswd.class.getName(), Host.nextStarted(1).getComponent().getClassName());
		Host.clickText(high, app.getString(R.string.more_moditify_passwd));
		assertEquals(ModitifyPasswd.class.getName(), Host.nextStarted(1).getComponent().getClassName());
	}

	/**
	 * The cast is unchecked, so an id whose view is not a CheckBox fails with ClassCastException.
	 */
	private static CheckBox box(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}
}
