/*
 * Tests the purchase cost screen and the insurance screen it opens for a result. choose() works
 * any row's selection dialog, and leave() confirms the back dialog. The purchase total adds price,
 * tax and the chosen amounts, and the insurance screen returns its total under car_business. Each
 * expected figure below follows from the one before it, so changing one amount shifts all the
 * later ones.
 */
package com.rentetec.changanapp.more;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.rentetec.changanapp.more.ToolsMenuTest.text;
import static com.rentetec.changanapp.more.ToolsMenuTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.BusinessSafetyCalcActivity;
import com.rentetec.changanapp.activity.more.BuyCarCalcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The purchase cost and its insurance cost. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCalcTest {

	/** Opens the row's dialog, taps the entry (or none for -1) and presses the given button. */
	private static void choose(Activity a, int row, int item, int button) {
		a.findViewById(row).performClick();
		// The latest dialog is the one the row just opened. Idling afterwards lets its handlers'
		// posted updates reach the totals.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With -1 the dialog's preselected entry is left alone, so the button press tests either
		// the default or the reset.
		if (item >= 0) {
			shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the insurance screen the way the purchase screen does, with the car price as an int
	 * extra named price.
	 */
	private static BusinessSafetyCalcActivity insurance(int price) {
		return Robolectric.buildActivity(BusinessSafetyCalcActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BusinessSafetyCalcActivity.class).putExtra("price", price)).setup().get();
	}

	/**
	 * Back asks for confirmation, and OK must both finish the activity and set its result.
	 */
	private static void leave(BusinessSafetyCalcActivity a) {
		a.findViewById(R.id.titlebar_id_back).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void priceGivesTaxAndTotalWhichTheDialogsAndTheInsuranceChange() {
		BuyCarCalcActivity a = Robolectric.setupActivity(BuyCarCalcActivity.class);
		type(a, R.id.buycalc_price_input, "117000");
		assertEquals("10000元", text(a, R.id.buycalc_tax));
		// + 500 fee + 710 (the first credit_money entry)
		assertEquals("128210元", text(a, R.id.buycalc_total));
		choose(a, R.id.buycalc_seat_row, 1, BUTTON_POSITIVE);
		// Seat entry 1 costs 1100 more than the default: 128210 becomes 129310.
		assertEquals("129310元", text(a, R.id.buycalc_total));
		choose(a, R.id.buycalc_displacement_row, 2, BUTTON_POSITIVE);
		// Displacement entry 2 adds 480 more, giving 129790.
		assertEquals("129790元", text(a, R.id.buycalc_total));

		a.findViewById(R.id.buycalc_credit_row).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessSafetyCalcActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(117000, started.getIntExtra("price", 0));
		// Insurance comes back as text that already carries its unit, and the purchase screen
		// shows it unchanged.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("car_business", "3000元"));
		assertEquals("3000元", text(a, R.id.buycalc_credit));
		// The returned 3000 replaces the default 710 in the total: 129790 - 710 + 3000 = 132080.
		assertEquals("132080元", text(a, R.id.buycalc_total));
	}

	@Test
	public void priceEditsResetTheInsuranceAndABlankPriceClearsTheSums() {
		BuyCarCalcActivity a = Robolectric.setupActivity(BuyCarCalcActivity.class);
		type(a, R.id.buycalc_price_input, "100000");
		a.findViewById(R.id.buycalc_credit_row).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("car_business", "3000元"));
		// Any price edit drops the returned insurance back to 710. At 200000 the total 218304,
		// less the price, 500 and 710, leaves 17094 as tax.
		type(a, R.id.buycalc_price_input, "200000");
		assertEquals("710元", text(a, R.id.buycalc_credit));
		assertEquals("218304元", text(a, R.id.buycalc_total));
		// An empty field and 0 both count as no price and clear price, tax and total instead of
		// showing zeros.
		for (String blank : new String[] {"", "0"}) {
			type(a, R.id.buycalc_price_input, blank);
			assertEquals("", text(a, R.id.buycalc_price) + text(a, R.id.buycalc_tax) + text(a, R.id.buycalc_total));
		}
	}

	@Test
	public void insuranceItemsAndTicksMakeTheTotalThatLeavingReturns() {
		BusinessSafetyCalcActivity a = insurance(100000);
		// vehicle damage: 459 + 1.088% of 100000
		assertEquals("1547元", text(a, R.id.safety_damage));
		assertEquals("1547元", text(a, R.id.safety_total));
		choose(a, R.id.safety_credit_row, 0, BUTTON_POSITIVE);
		assertEquals("710元", text(a, R.id.safety_credit_money));
		// a fifth of 710; (1547 + 710) / 5
		assertEquals("142元 451元", text(a, R.id.safety_credit_fee) + " " + text(a, R.id.safety_combined_fee));
		// The total adds all four amounts: 1547 + 710 + 142 + 451 = 2850. The shown 451 comes from
		// 451.4, so fractions are dropped.
		assertEquals("2850元", text(a, R.id.safety_total));
		choose(a, R.id.safety_glass_row, 1, BUTTON_POSITIVE);
		choose(a, R.id.safety_person_row, 1, BUTTON_POSITIVE);
		choose(a, R.id.safety_scratch_row, 2, BUTTON_POSITIVE);
		// The three optional entries together add 1110, taking the total from 2850 to 3960.
		assertEquals("3960元", text(a, R.id.safety_total));
		((CheckBox) a.findViewById(R.id.safety_person_check)).setChecked(false);
		((CheckBox) a.findViewById(R.id.safety_scratch_check)).setChecked(false);
		// Unticking person and scratch removes 960, so an unticked item no longer counts toward
		// the total.
		assertEquals("3000元", text(a, R.id.safety_total));

		leave(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The total goes back as a CharSequence extra under car_business, the key the purchase
		// screen reads.
		assertEquals("3000元", shadowOf(a).getResultIntent().getCharSequenceExtra("car_business").toString());
	}

	@Test
	public void optionalItemsResetToUninsuredAndAZeroPriceReturnsNothing() {
		BusinessSafetyCalcActivity a = insurance(100000);
		// Glass with its preselected entry and OK shows 250.
		choose(a, R.id.safety_glass_row, -1, BUTTON_POSITIVE);
		assertEquals("250元", text(a, R.id.safety_glass));
		int[][] rows = {{R.id.safety_glass_row, R.id.safety_glass}, {R.id.safety_person_row, R.id.safety_person},
				{R.id.safety_scratch_row, R.id.safety_scratch}};
		for (int[] row : rows) {
			choose(a, row[0], 1, BUTTON_POSITIVE);
			// Cancelling without tapping an entry resets the item to optional, which also drops it
			// from the total.
			choose(a, row[0], -1, BUTTON_NEGATIVE);
			assertEquals("可选", text(a, row[1]));
		}
		assertEquals("1547元", text(a, R.id.safety_total));

		// With price 0 no result is set, so leaving reports RESULT_CANCELED and no intent.
		BusinessSafetyCalcActivity free = insurance(0);
		leave(free);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(free).getResultCode());
		assertNull(shadowOf(free).getResultIntent());
	}
}
