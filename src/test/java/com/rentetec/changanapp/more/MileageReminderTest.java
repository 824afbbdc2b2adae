/*
 * Tests the mileage reminder screen end to end. It covers the days and service date computed from
 * the form, the row stored under id 1, the alarm set a week early, the notification that alarm
 * posts, and the two reset paths. fill() types the same mileage figures every time and picks a
 * date through the dialog, so the tests differ only in how many days ahead they pick and what they
 * do next. Results are checked in the app's database and in the AlarmManager and
 * NotificationManager shadows.
 */
package com.rentetec.changanapp.more;

import static com.rentetec.changanapp.more.ToolsMenuTest.text;
import static com.rentetec.changanapp.more.ToolsMenuTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.MileageCalcActivity;
import com.rentetec.changanapp.model.MileInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataManager;
import unnamed.MileageDateListener;

/** The service reminder, its alarm and notification. */
@RunWith(RobolectricTestRunner.class)
public class MileageReminderTest {

	private static DataManager db() {
		return ((BLApplication) RuntimeEnvironment.getApplication()).getChanganDb();
	}

	private static Calendar day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		return c;
	}

	private static String inDays(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(day(days).getTime());
	}

	private static MileageCalcActivity fill(int days) {
		return fill(Robolectric.setupActivity(MileageCalcActivity.class), days);
	}

	/** 10000 km now, 50 a day, service at 15000; picks the day this many days ahead. */
	private static MileageCalcActivity fill(MileageCalcActivity a, int days) {
		// 15000 minus 10000 at 50 a day gives 100 days from mileage alone. A picked date only wins
		// when it is earlier.
		type(a, R.id.current, "10000");
		type(a, R.id.average, "50");
		type(a, R.id.next, "15000");
		// OK on the DatePickerDialog runs the app's date handler. Idling then runs whatever that
		// handler posted.
		a.findViewById(R.id.select_time).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = day(days);
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void setStoresTheReminderAndAlarmsAWeekEarlyUntilReset() throws Exception {
		// A pick 200 days ahead loses to the 100 days from mileage, so both the days field and the
		// service date show day 100.
		MileageCalcActivity a = fill(200);
		assertEquals("100", text(a, R.id.days));
		assertEquals("保养时间：" + inDays(100), text(a, R.id.baoyang_time));
		((CheckBox) a.findViewById(R.id.check)).setChecked(true);
		a.findViewById(R.id.set_alarm).performClick();

		MileInfo info = db().findById("1", MileInfo.class);
		assertEquals(15000f, info.getNext(), 0f);
		// The stored row keeps the picked date, 200 days ahead, rather than the service day, and
		// stores isChecked 1 from the ticked box.
		assertEquals(inDays(200) + 1, info.getSelectTime() + info.getIsChecked());
		AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		// The trigger is noon on the service day less seven 86400000 ms days, so for day 100 it
		// fires at 12:00 on day 93.
		long noon = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(inDays(100) + " 12:00").getTime();
		assertEquals(noon - 7 * 86400000L, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

		// Reopened, the screen shows the stored reminder locked; reset cancels and deletes it.
		MileageCalcActivity again = Robolectric.setupActivity(MileageCalcActivity.class);
		assertEquals("10000", text(again, R.id.current));
		assertFalse(again.findViewById(R.id.current).isEnabled());
		again.findViewById(R.id.titlebar_id_more).performClick();
		assertNull(db().findById("1", MileInfo.class));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals("", text(again, R.id.current));
	}

	@Test
	public void theAlarmPostsANotificationThatOpensTheReminderToClearIt() throws Exception {
		MileageCalcActivity set = fill(200);
		set.findViewById(R.id.set_alarm).performClick();
		AlarmManager alarms = (AlarmManager) set.getSystemService(Context.ALARM_SERVICE);
		// Sending the alarm's PendingIntent by hand and idling the main looper runs what the alarm
		// would start. That posts exactly one notification.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MileageCalcActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasExtra("clear"));

		// Opening the screen with the clear extra cancels the notification, deletes row 1, cancels
		// the alarm and empties the form.
		MileageCalcActivity a = Robolectric.buildActivity(MileageCalcActivity.class, open).setup().get();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertNull(db().findById("1", MileInfo.class));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals("", text(a, R.id.current));
	}

	@Test
	public void theFormKeepsItsResultsThroughRotationAndReopensAtTheAlarmDate() {
		ActivityController<MileageCalcActivity> controller = Robolectric.buildActivity(MileageCalcActivity.class).setup();
		fill(controller.get(), 5);
		// recreate() rebuilds the activity as a rotation would. The computed days and the picked
		// date must survive it.
		MileageCalcActivity a = controller.recreate().get();
		assertEquals("5", text(a, R.id.days));
		assertEquals(inDays(5), text(a, R.id.select_time));
		assertTrue(a.findViewById(R.id.set_alarm).isEnabled());

		a.findViewById(R.id.set_alarm).performClick();
		a = controller.recreate().get();
		// Once the reminder is set, its button stays disabled after recreation, and a new screen
		// shows the stored date and days.
		assertFalse(a.findViewById(R.id.set_alarm).isEnabled());
		MileageCalcActivity again = Robolectric.setupActivity(MileageCalcActivity.class);
		assertEquals("保养时间：" + inDays(5), text(again, R.id.baoyang_time));
		assertEquals("5", text(again, R.id.days));
	}

	@Test
	public void anEarlierDateWinsAndBadInputBlocksTheAlarm() {
		MileageCalcActivity a = fill(5);
		assertEquals("5", text(a, R.id.days));
		assertEquals("保养时间：" + inDays(5), text(a, R.id.baoyang_time));
		// With service only 5 days away, the reminder box is disabled but the alarm can still be
		// set.
		assertFalse(a.findViewById(R.id.check).isEnabled());
		assertTrue(a.findViewById(R.id.set_alarm).isEnabled());

		Calendar today = day(0);
		// The listener is called directly with today, which is refused by a toast and leaves the
		// earlier pick in place.
		new MileageDateListener(a).onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));
		assertEquals("保养时间必须从第二天开始", ShadowToast.getTextOfLatestToast());
		assertEquals(inDays(5), text(a, R.id.select_time));

		// A next mileage below the current 10000 is refused. A toast appears, the result is
		// cleared and the alarm button is disabled.
		type(a, R.id.next, "9000");
		assertEquals("下次保养里程数应大于当前里程数", ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.set_alarm).isEnabled());
		assertEquals("", text(a, R.id.days));
	}
}
