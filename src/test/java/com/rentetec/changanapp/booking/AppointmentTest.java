/*
 * Robolectric tests of the booking form. They drive the form through its views and read results
 * from toasts, dialogs, started intents, shared preferences and the app database, while uploads go
 * to the local ApiServer. The tests rely on the form saving and restoring its fields through
 * preferences, so a form built without extras still shows what an earlier one saved.
 */
package com.rentetec.changanapp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.driver.AppointmentActivity;
import com.rentetec.changanapp.activity.driver.SelectCarActivity;
import com.rentetec.changanapp.activity.product.ProvinceActivity;
import com.rentetec.changanapp.model.AppointRecordInfo;
import com.rentetec.changanapp.model.CarDealerInfo;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialog;

/** The booking form: kept across pause and return, its checks, and setappointment against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
	/**
	 * Fetched again in every setUp, so each test works on the application Robolectric created for
	 * that test.
	 */
	private BLApplication app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Also undoes any proxy redirect left behind by the previous test, such as the closed port
		// used in the refusal test.
		ApiStub.start();
		app = (BLApplication) RuntimeEnvironment.getApplication();
		prefs = app.getPreferences();
	}

	/** Opens the form as DealerActivity does: with "series", "car", "dealer" when given. */
	static ActivityController<AppointmentActivity> open(int carId, int dealerId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class);
		if (carId != 0) {
			CarSeriesInfo series = new CarSeriesInfo();
			series.setId(carId / 100);
			series.setName("悦行");
			CarTypeInfo car = new CarTypeInfo();
			car.setId(carId);
			car.setName("1.6L 手动");
			intent.putExtra("series", series).putExtra("car", car);
		}
		if (dealerId != 0) {
			CarDealerInfo dealer = new CarDealerInfo();
			dealer.setId(dealerId);
			dealer.setName("渝北店");
			dealer.setAddress("渝北区1号");
			dealer.setPhone("023-61234567");
			intent.putExtra("dealer", dealer);
		}
		return Robolectric.buildActivity(AppointmentActivity.class, intent).setup();
	}

	private static String text(AppointmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Formats tomorrow in the default locale. The same pattern decides the text shown in the form
	 * and the text stored in a record.
	 */
	private static String tomorrow(String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
	}

	/**
	 * Opens the real dialog through the time field, then calls its date-set callback directly.
	 * Calendar.MONTH is zero-based, just as onDateSet expects.
	 */
	private static void pickDate(AppointmentActivity a, Calendar day) {
		a.findViewById(R.id.time).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
				day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns the latest toast, so each assertion only proves something when this click produced a
	 * new toast.
	 */
	private static String appoint(AppointmentActivity a) {
		a.findViewById(R.id.appoint).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theFormIsKeptAcrossPauseAndItsButtonsOpenTheirScreens() throws Exception {
		ActivityController<AppointmentActivity> first = open(101, 1);
		AppointmentActivity a = first.get();
		((EditText) a.findViewById(R.id.person_name)).setText("王");
		((EditText) a.findViewById(R.id.person_phone)).setText("13800138000");
		((RadioGroup) a.findViewById(R.id.person_sex)).check(R.id.sex_woman);
		// Choosing today is refused with a toast, and the time field keeps its default label.
		pickDate(a, Calendar.getInstance());
		assertEquals("试驾时间不能早于明天", ShadowToast.getTextOfLatestToast());
		assertEquals("预约时间", text(a, R.id.time));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Parsing a date-only string gives local midnight, so the picker's minimum must be exactly
		// 00:00 tomorrow.
		assertEquals(day.parse(tomorrow("yyyy-MM-dd")).getTime(), dialog.getDatePicker().getMinDate());
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(a, next);
		// The first form is destroyed after a valid date is chosen. The second form below is built
		// without extras, so every value it shows must have been saved by the first.
		first.pause().stop().destroy();

		ActivityController<AppointmentActivity> second = Robolectric.buildActivity(AppointmentActivity.class).setup();
		AppointmentActivity b = second.get();
		assertEquals("王", text(b, R.id.person_name));
		assertEquals("13800138000", text(b, R.id.person_phone));
		assertEquals(R.id.sex_woman, ((RadioGroup) b.findViewById(R.id.person_sex)).getCheckedRadioButtonId());
		assertEquals("悦行 1.6L 手动", text(b, R.id.car_type));
		assertEquals(tomorrow("yyyy-MM-dd"), text(b, R.id.time));
		// The hint is hidden because a car is already chosen; compare the empty form further down,
		// where it is visible.
		assertEquals(View.GONE, b.findViewById(R.id.hint_layout).getVisibility());
		assertEquals("渝北店", text(b, R.id.name));
		assertEquals("渝北区1号", text(b, R.id.address));

		ShadowActivity shadow = shadowOf(b);
		b.findViewById(R.id.phone_layout).performClick();
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-61234567", dial.getDataString());
		b.findViewById(R.id.car_type).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(SelectCarActivity.class.getName(), pick.intent.getComponent().getClassName());
		// SelectCarActivity is started for a result with request code 4096, which its result must
		// come back under.
		assertEquals(4096, pick.requestCode);
		b.findViewById(R.id.titlebar_id_more).performClick();
		Intent dealers = shadow.getNextStartedActivity();
		assertEquals(ProvinceActivity.class.getName(), dealers.getComponent().getClassName());
		// The dealer screen receives the "appoint" type and the chosen car and series, so it can
		// offer dealers for that car.
		assertEquals("appoint", dealers.getStringExtra("type"));
		assertEquals(101, ((CarTypeInfo) dealers.getParcelableExtra("car")).getId());
		assertEquals(1, ((CarSeriesInfo) dealers.getParcelableExtra("series")).getId());

		// Back clears the form, so the next visit starts empty and the dealer needs a car first.
		b.findViewById(R.id.titlebar_id_back).performClick();
		// Back both finishes the screen and clears the saved form, which the third visit checks.
		assertTrue(b.isFinishing());
		second.pause().stop().destroy();
		AppointmentActivity c = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		assertEquals("", text(c, R.id.person_name));
		assertEquals("车型选择", text(c, R.id.car_type));
		assertEquals(View.VISIBLE, c.findViewById(R.id.hint_layout).getVisibility());
		c.findViewById(R.id.titlebar_id_more).performClick();
		// Without a chosen car, the dealer button only shows a toast.
		assertEquals("请先选择车型", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appointToastsTheFirstCheckThatFails() {
		AppointmentActivity a = open(0, 0).get();
		// The active network is saved so it can be restored; otherwise every later check in this
		// test would stop at the network message.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.network_not_available), appoint(a));
		shadowOf(cm).setActiveNetworkInfo(network);
		// A booking 1,815,000 ms (30 min 15 s) ago gives the asserted wait of 29 min 45 s. That
		// matches a one-hour limit: 3,600,000 − 1,815,000 = 1,785,000 ms.
		prefs.edit().putLong("last_appoint_time", System.currentTimeMillis() - 1815000).commit();
		assertEquals("请在29分45秒后再预约", appoint(a));
		prefs.edit().remove("last_appoint_time").commit();
		// With the timestamp removed the time check passes, and the next check, for a missing car,
		// is reached.
		assertEquals("请选择车型", appoint(a));
		assertEquals("请选择经销商", appoint(open(101, 0).get()));

		AppointmentActivity b = open(101, 1).get();
		// The checks run in order: name, phone present, phone format, then date. Each fix below
		// exposes the next message.
		assertEquals("请输入您的姓氏", appoint(b));
		((EditText) b.findViewById(R.id.person_name)).setText("王");
		assertEquals("请输入您的联系电话", appoint(b));
		((EditText) b.findViewById(R.id.person_phone)).setText("15400000000");
		// Having 11 digits is not enough: 15400000000 is refused, while 13800138000 below is
		// accepted.
		assertEquals("您的联系电话输入有误", appoint(b));
		((EditText) b.findViewById(R.id.person_phone)).setText("13800138000");
		assertEquals("请选择试驾时间", appoint(b));
		// Failed checks save no booking record.
		assertEquals(0, app.getChanganDb().findAll(AppointRecordInfo.class, "id DESC").size());
	}

	@Test
	public void aBookingIsStoredOnSuccess() {
		// The form reads these three preference keys on start, so the booking is complete without
		// typing anything.
		prefs.edit().putString("person_name", "王").putString("person_phone", "13800138000")
				.putString("appoint_date", tomorrow("yyyy-MM-dd")).commit();
		AppointmentActivity a = open(101, 1).get();
		a.findViewById(R.id.appoint).performClick();
		// The request goes through the proxy to the ApiServer, and the success toast arrives
		// asynchronously on the main looper.
		ApiStub.waitFor(() -> "您已预约成功".equals(ShadowToast.getTextOfLatestToast()));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog shown during the request is a LoadingDialog, and it must be
		// dismissed once the reply has been handled.
		assertTrue(progress instanceof LoadingDialog && shadowOf(progress).hasBeenDismissed());
		List<AppointRecordInfo> records = app.getChanganDb().findAll(AppointRecordInfo.class, "id DESC");
		assertEquals(1, records.size());
		// The stored time uses a different pattern from the one shown in the form.
		assertEquals(tomorrow("yyyy年MM月dd日"), records.get(0).getTime());
		assertEquals("渝北店", records.get(0).getDealer());
		// The stored type is the car name alone, without the series name.
		assertEquals("1.6L 手动", records.get(0).getType());
		// A successful booking records the current time, which starts the one-hour wait checked in
		// the previous test.
		assertTrue(System.currentTimeMillis() - prefs.getLong("last_appoint_time", 0) < 10000);
	}

	@Test
	public void aRefusalToastsItsMessageAndAFailedRequestTheUploadError() throws Exception {
		prefs.edit().putString("person_name", "王").putString("person_phone", "13800138000")
				.putString("appoint_date", tomorrow("yyyy-MM-dd")).commit();
		// The server refuses dealer 99, and its message is shown as the toast.
		AppointmentActivity a = open(101, 99).get();
		a.findViewById(R.id.appoint).performClick();
		ApiStub.waitFor(() -> "没有该经销商".equals(ShadowToast.getTextOfLatestToast()));

		// Opening and closing a socket yields a port that nothing listens on, so the next request
		// fails to connect and takes the failure path.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		a.findViewById(R.id.appoint).performClick();
		String failed = app.getString(R.string.data_upload_faild);
		ApiStub.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// Neither a refusal nor a failed request stores a record or starts the waiting period.
		assertEquals(0, app.getChanganDb().findAll(AppointRecordInfo.class, "id DESC").size());
		assertFalse(prefs.contains("last_appoint_time"));
	}
}
