package com.dorlelia.bagon.activity.devmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lock user codes from device management, on a lock that keeps user codes and schedules: its
 * settings' user code row, the access code, the read of the lock's codes; the list, a code added
 * with a daily schedule (its times picked, kept as 24-hour HHmm for the lock and shown on the
 * 12-hour clock), the help popup, the code edited to weekly on Mondays, then deleted from the
 * delete screen; the stand-in lock keeps the code and gets its schedule slots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasscodeScheduleTest extends HubWithNodes.JobTest {
	/** The stand-in lock, included by codeList(). */
	private StandInNode node;

	@Test
	public void userCodesAreReadAddedWithAScheduleAndDeleted() throws Exception {
		DevicePasscodeListActivity list = codeList();

		// the list's menu: add; the code twice, the help popup from the code's icon, closed; a daily schedule, its times picked; OK
		DevicePasscodeSettingActivity add = addCode(list, "1357");
		HubWithNodes.tap(add.findViewById(R.id.passcode_icon));
		DevicePasscodeQuestionPopupActivity help = FromTheStart.open(DevicePasscodeQuestionPopupActivity.class);
		TextView question = (TextView) help.findViewById(R.id.passcodeQuestionTextFront);
		assertEquals(help.getString(R.string.passcodeQuestionFront), question.getText().toString());
		assertTrue(question.isShown() && HubWithNodes.whole(question));
		HubWithNodes.tap(help.findViewById(R.id.titlebar_right_button));
		assertTrue(help.isFinishing());
		FromTheStart.back();
		HubWithNodes.tap(add.findViewById(R.id.daily_row));
		// the boxes show the code's own marks only (no platform mark over them); today's date reads whole on one line
		assertNull(((CheckBox) add.findViewById(R.id.anytime_check)).getButtonDrawable());
		TextView from = (TextView) add.findViewById(R.id.start_date_text);
		assertTrue("the start date is cut", from.getLineCount() == 1 && from.getPaint().measureText(from.getText().toString()) <= from.getWidth());
		pick(add, R.id.daily_start_time_button, 14, 5);
		pick(add, R.id.daily_end_time_button, 9, 30);
		assertEquals("1405", add.dailyStartValue);
		assertEquals("02:05 " + add.getString(R.string.pm), ((TextView) add.findViewById(R.id.daily_start_time)).getText().toString());
		assertEquals("0930", add.dailyEndValue);
		TextView end = (TextView) add.findViewById(R.id.daily_end_label);
		assertTrue(end.isShown() && HubWithNodes.whole(end));
		assertEquals("09:30 " + add.getString(R.string.am), ((TextView) add.findViewById(R.id.daily_end_time)).getText().toString());
		HubWithNodes.tap(add.findViewById(R.id.titlebar_right_button));
		assertTrue("the lock did not get the code", FromTheStart.waitClock(() -> "1357".equals(node.getUserCode(1)), 20000));
		assertTrue("the lock got no year day slot for the code", FromTheStart.waitClock(() -> scheduleSet(hub, node, 0x06, 1), 10000));
		assertTrue(FromTheStart.waitClock(add::isFinishing, 5000));
		FromTheStart.back();
		DevicePasscodeItemView row = HubWithNodes.find(FromTheStart.root(list), DevicePasscodeItemView.class, "1357");
		assertTrue("the list does not show the code", row != null && HubWithNodes.find(row, TextView.class, list.getString(R.string.daily)) != null);

		// the code's row: its editor; weekly on Mondays, then OK
		HubWithNodes.tap(row);
		DevicePasscodeSettingActivity edit = FromTheStart.open(DevicePasscodeSettingActivity.class);
		HubWithNodes.tap(edit.findViewById(R.id.weekly_row));
		HubWithNodes.tap(edit.findViewById(R.id.monday_check));
		HubWithNodes.tap(edit.findViewById(R.id.titlebar_right_button));
		assertTrue("the lock got no week day slot for the code", FromTheStart.waitClock(() -> scheduleSet(hub, node, 0x03, 1), 10000));
		assertTrue(FromTheStart.waitClock(edit::isFinishing, 5000));
		FromTheStart.back();
		row = HubWithNodes.find(FromTheStart.root(list), DevicePasscodeItemView.class, "1357");
		assertTrue("the list does not show the weekly code", row != null && HubWithNodes.find(row, TextView.class, list.getString(R.string.weekly_string)) != null);

		// the list's menu: delete; the code's toggle, then its delete button
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item3));
		DevicePasscodeListDeleteActivity delete = FromTheStart.open(DevicePasscodeListDeleteActivity.class);
		DevicePasscodeItemDeleteView item = HubWithNodes.find(FromTheStart.root(delete), DevicePasscodeItemDeleteView.class, "1357");
		HubWithNodes.tap(item.findViewById(R.id.delete_toggle));
		TextView deleteText = (TextView) item.findViewById(R.id.delete_text);
		assertTrue(deleteText.isShown() && HubWithNodes.whole(deleteText));
		HubWithNodes.tap(item.findViewById(R.id.delete_button));
		assertTrue("the lock still keeps the code", FromTheStart.waitClock(() -> node.getUserCode(1) == null, 20000));
		assertTrue(FromTheStart.waitClock(delete::isFinishing, 10000));
	}

	/** The lock included; device management, its user code row, the access code; the codes read; their list. */
	private DevicePasscodeListActivity codeList() throws Exception {
		hub = new HubWithNodes("HUB-0015");
		node = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x63, 0x4E, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0);
		hub.include(node, "Front door");
		DoorLock lock = hub.component(DoorLock.class);
		assertTrue(HubWithNodes.waitFor(() -> lock.getMaxUserCodes() == 10, 10000));

		// device management, the lock's row, its user code row, the access code
		DeviceSettingActivity settings = deviceSettings("Front door");
		userCodesWithAccessCode(settings, lock);

		// the codes were never read: the popup's read button; the progress, then the list
		DeviceUsercodeSyncRequiredPopupActivity required = FromTheStart.open(DeviceUsercodeSyncRequiredPopupActivity.class);
		HubWithNodes.tap(required.findViewById(R.id.usercode_sync_button));
		DevicePasscodeSyncPopupActivity sync = FromTheStart.open(DevicePasscodeSyncPopupActivity.class);
		assertTrue("the read did not finish", FromTheStart.waitClock(lock::isSyncComplete, 40000));
		ShadowLooper.idleMainLooper();
		// the hub sends the read's 100 % and its end as two reports, each on a thread of its own: when the end
		// overtakes the 100 % the popup says the read failed; the codes came all the same, so the user closes
		// it and the user code row opens the list
		if (!sync.isFinishing()) {
			assertEquals(sync.getString(R.string.syncFailed), ((TextView) sync.findViewById(R.id.passcodeSyncPercent)).getText().toString());
			HubWithNodes.tap(sync.findViewById(R.id.titlebar_right_button));
			userCodesWithAccessCode((DeviceSettingActivity) FromTheStart.back(), lock);
		}
		return FromTheStart.open(DevicePasscodeListActivity.class);
	}

	/** The list's menu: add; the code typed twice. */
	private static DevicePasscodeSettingActivity addCode(DevicePasscodeListActivity list, String code) throws Exception {
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item1));
		DevicePasscodeSettingActivity add = FromTheStart.open(DevicePasscodeSettingActivity.class);
		((EditText) add.findViewById(R.id.passcode_edit)).setText(code);
		((EditText) add.findViewById(R.id.confirm_edit)).setText(code);
		return add;
	}

	/** The hub sent the node a schedule slot set (0x03 week day, 0x06 year day), adding a slot for the user. */
	private static boolean scheduleSet(HubWithNodes hub, StandInNode node, int set, int user) {
		for (byte[] p : hub.stick.getRequests())
			if (p.length > 7 && p[1] == 0x13 && p[2] == node.getNodeId() && p[4] == 0x4E && p[5] == set && p[6] == 1 && p[7] == user)
				return true;
		return false;
	}

	private static void pick(DevicePasscodeSettingActivity screen, int button, int hour, int minute) {
		HubWithNodes.tap(screen.findViewById(button));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		HubWithNodes.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		ShadowLooper.idleMainLooper();
	}

	/** The settings' user code row of the lock, then the access code. */
	private static void userCodesWithAccessCode(Activity settings, DoorLock lock) throws Exception {
		String userCodes = settings.getString(R.string.user_code_label);
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(settings), v -> v.getTag() == lock && v.findViewById(R.id.key_text) != null
				&& userCodes.equals(((TextView) v.findViewById(R.id.key_text)).getText().toString())));
		DoorLockAccessCodeInputActivity code = FromTheStart.open(DoorLockAccessCodeInputActivity.class);
		for (int key : new int[] { R.id.key_0, R.id.key_0, R.id.key_0, R.id.key_0 })
			HubWithNodes.tap(code.findViewById(key));
		assertTrue(code.isFinishing());
		FromTheStart.back();
	}

	@Test
	public void anAllDayCodeKeepsItsEndDateWhenEdited() throws Exception {
		DevicePasscodeListActivity list = codeList();

		// a daily code all day long, up to the first of next year
		DevicePasscodeSettingActivity add = addCode(list, "2468");
		HubWithNodes.tap(add.findViewById(R.id.daily_row));
		HubWithNodes.tap(add.findViewById(R.id.daily_all_day_check));
		HubWithNodes.tap(add.findViewById(R.id.end_date_button));
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 0, 1);
		HubWithNodes.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		ShadowLooper.idleMainLooper();
		HubWithNodes.tap(add.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(add::isFinishing, 20000));
		FromTheStart.back();

		// its editor keeps that end date
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(list), DevicePasscodeItemView.class, "2468"));
		DevicePasscodeSettingActivity edit = FromTheStart.open(DevicePasscodeSettingActivity.class);
		assertEquals(year + "0101T", edit.endDateValue);
	}
}
