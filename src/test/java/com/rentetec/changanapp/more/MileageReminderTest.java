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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataManager;
import unnamed.MileageDateListener;

/** The service reminder: the calculator, its alarm and the notification the alarm posts. */
@RunWith(RobolectricTestRunner.class)
public class MileageReminderTest {

	private static final String ACTION = "com.rentetec.changan.alarm.action";

	private static DataManager db() {
		return ((BLApplication) RuntimeEnvironment.getApplication()).getChanganDb();
	}

	private static Object service(String name) {
		return RuntimeEnvironment.getApplication().getSystemService(name);
	}

	private static String inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Fills the form and picks the day that lies this many days ahead in the date dialog. */
	private static MileageCalcActivity fill(String current, String average, String next, int days) {
		MileageCalcActivity a = Robolectric.setupActivity(MileageCalcActivity.class);
		type(a, R.id.current, current);
		type(a, R.id.average, average);
		type(a, R.id.next, next);
		a.findViewById(R.id.select_time).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] day = inDays(days).split("-");
		dialog.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void setStoresTheReminderAndAlarmsAWeekEarlyUntilReset() throws Exception {
		MileageCalcActivity a = fill("10000", "50", "15000", 200);
		assertEquals(inDays(200), text(a, R.id.select_time));
		assertEquals("100", text(a, R.id.days));
		assertEquals("5000", text(a, R.id.gongli));
		assertEquals("保养时间：" + inDays(100), text(a, R.id.baoyang_time));
		((CheckBox) a.findViewById(R.id.check)).setChecked(true);
		a.findViewById(R.id.set_alarm).performClick();

		MileInfo info = db().findById("1", MileInfo.class);
		assertEquals(15000f, info.getNext(), 0f);
		assertEquals(inDays(200), info.getSelectTime());
		assertEquals(1, info.getIsChecked());
		AlarmManager alarms = (AlarmManager) service(Context.ALARM_SERVICE);
		long noon = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(inDays(100) + " 12:00").getTime();
		assertEquals(noon - 7 * 86400000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
		assertEquals(ACTION, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());

		// Reopened, the screen shows the stored reminder locked; reset cancels and deletes it.
		MileageCalcActivity again = Robolectric.setupActivity(MileageCalcActivity.class);
		assertEquals("10000", text(again, R.id.current));
		assertFalse(again.findViewById(R.id.current).isEnabled());
		assertEquals("已设置", text(again, R.id.set_alarm));
		again.findViewById(R.id.titlebar_id_more).performClick();
		assertNull(db().findById("1", MileInfo.class));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(again.findViewById(R.id.current).isEnabled());
		assertEquals("", text(again, R.id.current));
	}

	@Test
	public void theAlarmPostsANotificationThatOpensTheReminderToClearIt() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MileageCalcActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasExtra("clear"));

		MileInfo info = new MileInfo();
		info.setId("1");
		info.setCurrent(10000);
		info.setAverage(50);
		info.setNext(15000);
		info.setSelectTime(inDays(200));
		db().save(info);
		MileageCalcActivity a = Robolectric.buildActivity(MileageCalcActivity.class, open).setup().get();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertNull(db().findById("1", MileInfo.class));
		assertEquals("", text(a, R.id.current));
		assertTrue(a.findViewById(R.id.current).isEnabled());
	}

	@Test
	public void anEarlierDateWinsAndBadInputBlocksTheAlarm() {
		MileageCalcActivity a = fill("10000", "50", "15000", 5);
		assertEquals("5", text(a, R.id.days));
		assertFalse(a.findViewById(R.id.check).isEnabled());
		assertTrue(a.findViewById(R.id.set_alarm).isEnabled());

		String[] today = inDays(0).split("-");
		new MileageDateListener(a).onDateSet(null, Integer.parseInt(today[0]), Integer.parseInt(today[1]) - 1,
				Integer.parseInt(today[2]));
		assertEquals("保养时间必须从第二天开始", ShadowToast.getTextOfLatestToast());
		assertEquals(inDays(5), text(a, R.id.select_time));

		type(a, R.id.next, "9000");
		assertEquals("下次保养里程数应大于当前里程数", ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.set_alarm).isEnabled());
		assertEquals("", text(a, R.id.days));
		type(a, R.id.next, "0");
		assertFalse(a.findViewById(R.id.set_alarm).isEnabled());
	}
}
