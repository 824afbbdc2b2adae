/*
 * Drives a test-drive appointment form: the user picks a car series and model, a dealer and a
 * date, enters name, sex and a mobile number, then submits. onCreate fills the form from intent
 * extras first and saved preferences second, and onPause writes the current state back to
 * preferences. The back paths clear the form first, so the next launch starts cleared. The car
 * screen returns through onActivityResult with request code 4096, which also drops the dealer.
 * Submission is throttled to once an hour, validated in a fixed order and sent as an HTTP request
 * with a callback built on this activity.
 */
package com.rentetec.changanapp.activity.driver;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.ProvinceActivity;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarDealerInfo;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.AppointDateListener;
import unnamed.AppointmentCallback;
import unnamed.DataManager;
import unnamed.RequestParams;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Exactly one of these two is visible: the hint while no dealer is chosen, the dealer panel
     * once one is.
     */
    private LinearLayout hintLayout;
    private LinearLayout carLayout;

    private LinearLayout phoneLayout;

    private TextView nameView; // 经销商名称
    private TextView addressView; // 经销商地址
    private TextView phoneView; // 经销商联系电话

    private EditText personNameInput;
    private RadioGroup sexGroup;
    private EditText personPhoneInput;
    private Button carTypeButton;
    private Button timeButton;
    private Button recordButton;
    private Button appointButton;

    private Button backButton;
    private Button moreButton;
    private TextView titleView;

    /**
     * Current selections: the code keeps car and series either both set or both null, and dealer
     * is dropped whenever car is null.
     */
    private CarDealerInfo dealer;
    private CarSeriesInfo series;
    private CarTypeInfo car;

    /**
     * Chosen test-drive date as year-month-day text joined by dashes; null or blank means no date
     * has been chosen.
     */
    private String appointDate;

    /**
     * One dialog is built in onCreate and reused; each time it is opened, its shown date is moved
     * with updateDate.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Static accessors that read or write private fields of a given activity, for code holding
     * only the activity reference, such as the date listener and request callback built here with
     * this.
     */
    public static BLApplication getBlApplication(AppointmentActivity activity) {
        return activity.application;
    }

    public static Context getContext(AppointmentActivity activity) {
        return activity.context;
    }

    public static DataManager getDataManager(AppointmentActivity activity) {
        return activity.dataManager;
    }

    public static CarDealerInfo getDealer(AppointmentActivity activity) {
        return activity.dealer;
    }

    public static CarTypeInfo getCar(AppointmentActivity activity) {
        return activity.car;
    }

    public static void setAppointDate(AppointmentActivity activity, String appointDate) {
        activity.appointDate = appointDate;
    }

    public static String getAppointDate(AppointmentActivity activity) {
        return activity.appointDate;
    }

    public static Button getTimeButton(AppointmentActivity activity) {
        return activity.timeButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        // 初始化控件
        backButton = (Button) findViewById(R.id.titlebar_id_back);
        moreButton = (Button) findViewById(R.id.titlebar_id_more);
        titleView = (TextView) findViewById(R.id.titlebar_id_content);

        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        carLayout = (LinearLayout) findViewById(R.id.car_layout);

        nameView = (TextView) findViewById(R.id.name); // 经销商名称
        addressView = (TextView) findViewById(R.id.address); // 经销商地址
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        phoneView = (TextView) findViewById(R.id.phone); // 经销商联系电话

        personNameInput = (EditText) findViewById(R.id.person_name); // 姓名
        sexGroup = (RadioGroup) findViewById(R.id.person_sex); // 性别
        personPhoneInput = (EditText) findViewById(R.id.person_phone); // 联系电话
        carTypeButton = (Button) findViewById(R.id.car_type); // 车型选择
        timeButton = (Button) findViewById(R.id.time); // 选择试驾时间
        recordButton = (Button) findViewById(R.id.record); // 查看预约记录
        appointButton = (Button) findViewById(R.id.appoint); // 提交预约

        moreButton.setText("选择经销商");
        titleView.setText("预约试驾");

        // 日期选择框
        datePickerDialog = new DatePickerDialog(this,
                new AppointDateListener(this), 2013, 0, 1);

        // API-11 特性，设置明天及以后的日期可以选择
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setMinDate needs API 11, hence the version check; the 2013-01-01 start date given to
            // the constructor is replaced by updateDate before every show.
            try {
                DatePicker datePicker = datePickerDialog.getDatePicker();

				// 通过 DatePicker 的 setMinDate 函数修改日历控件的开始日期
                Date tomorrow = new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                // Formatting to yyyy-MM-dd and parsing back drops the time of day. At 15:30 on 5
                // March the minimum becomes 6 March 00:00 local time, so today cannot be picked.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.getDefault());
                datePicker.setMinDate(format.parse(format.format(tomorrow)).getTime());
            } catch (ParseException e) {
                // ignore
            }
        }

        // 添加事件监听
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        carTypeButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        appointButton.setOnClickListener(this);

        // These keys are the same ones written in onPause and removed there when a value is
        // absent, so contains tells whether a selection was saved.
        SharedPreferences settings = application.getPreferences();
        // 恢复预约信息表单
        personNameInput.setText(settings.getString("person_name", ""));
        personPhoneInput.setText(settings.getString("person_phone", ""));
        // Sex is stored as the checked radio button's resource id; with nothing saved, the man
        // option is checked.
        sexGroup.check(settings.getInt("person_sex", R.id.sex_man));

        // 获取已选择的车系信息
        if (getIntent() != null && getIntent().hasExtra("series")) {
            // An intent extra wins over the saved value, so a screen that starts this activity
            // with a series overrides the preferences.
            series = getIntent().getParcelableExtra("series");

        } else if (settings.contains("series_id")) {
            // Only series_id is tested; if the other series keys are missing, the name falls back
            // to empty and the sort to 0.
            series = new CarSeriesInfo();
            series.setId(settings.getInt("series_id", 0));
            series.setName(settings.getString("series_name", ""));
            series.setSort(settings.getInt("series_sort", 0));
        }

        // 获取已选择的车型信息
        if (getIntent() != null && getIntent().hasExtra("car")) {
            car = getIntent().getParcelableExtra("car");

        } else if (settings.contains("car_id")) {
            car = new CarTypeInfo();
            car.setId(settings.getInt("car_id", 0));
            car.setName(settings.getString("car_name", ""));
        }

        // Together these two checks leave car and series both set or both null, discarding a saved
        // car without a series and the reverse. That is why series is non-null in the else branch,
        // where the button reads series name, a space, then car name.
        if (series == null) {
            car = null;
        }

        if (car == null) {
            series = null;

            // 恢复车型选择显示
            carTypeButton.setText("车型选择");

        } else {
            // 恢复车型选择显示
            carTypeButton.setText(series.getName() + " " + car.getName());
        }

        // 获取已选择的经销商信息
        if (getIntent() != null && getIntent().hasExtra("dealer")) {
            dealer = getIntent().getParcelableExtra("dealer");

        } else if (settings.contains("dealer_id")) {
            dealer = new CarDealerInfo();
            dealer.setId(settings.getInt("dealer_id", 0));
            dealer.setName(settings.getString("dealer_name", ""));
            dealer.setAddress(settings.getString("dealer_address", ""));
            dealer.setPhone(settings.getString("dealer_phone", ""));
        }

        // A dealer is kept only while a car is selected, matching the more button handler, which
        // refuses dealer selection without a car.
        if (car == null) {
            dealer = null;
        }

        if (dealer == null) {
            // 提示用户选择经销商
            hintLayout.setVisibility(View.VISIBLE);
            carLayout.setVisibility(View.GONE);

        } else {
            // 显示经销商信息
            hintLayout.setVisibility(View.GONE);
            carLayout.setVisibility(View.VISIBLE);

            nameView.setText(dealer.getName());
            addressView.setText(dealer.getAddress());
            phoneView.setText(dealer.getPhone());

            // A null or blank dealer phone is replaced by a no-phone placeholder text.
            if (dealer.getPhone() == null || dealer.getPhone().trim().equals("")) {
                phoneView.setText("暂无电话");
            }
        }

        // 恢复预约时间
        if (settings.contains("appoint_date")) {
            // A saved blank date is treated below the same as no date.
            appointDate = settings.getString("appoint_date", "");
        }

        if (appointDate == null || appointDate.trim().equals("")) {
            timeButton.setText("预约时间");

        } else {
            timeButton.setText(appointDate);
        }
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including after finish, so whatever resetForm cleared is written
        // back here.
        super.onPause();

        SharedPreferences.Editor editor = application.getPreferences().edit();

        // 保存预约信息表单
        editor.putString("person_name", personNameInput.getText().toString());
        editor.putString("person_phone", personPhoneInput.getText().toString());
        // getCheckedRadioButtonId returns -1 when nothing is checked, and that value is stored and
        // later passed to check on restore.
        editor.putInt("person_sex", sexGroup.getCheckedRadioButtonId());

        // 保存已选择的车系和车型信息
        if (series != null) {
            editor.putInt("series_id", series.getId());
            editor.putString("series_name", series.getName());
            editor.putInt("series_sort", series.getSort());

        } else {
            // Removing the keys rather than writing empty values makes contains return false in
            // the next onCreate, so no old selection is restored.
            editor.remove("series_id");
            editor.remove("series_name");
            editor.remove("series_sort");
        }

        if (car != null) {
            editor.putInt("car_id", car.getId());
            editor.putString("car_name", car.getName());

        } else {
            editor.remove("car_id");
            editor.remove("car_name");
        }

        // 保存预约时间
        if (appointDate == null || appointDate.trim().equals("")) {
            editor.remove("appoint_date");

        } else {
            editor.putString("appoint_date", appointDate);
        }

        // 保存已选择的经销商信息
        if (dealer != null) {
            editor.putInt("dealer_id", dealer.getId());
            editor.putString("dealer_name", dealer.getName());
            editor.putString("dealer_address", dealer.getAddress());
            editor.putString("dealer_phone", dealer.getPhone());

        } else {
            editor.remove("dealer_id");
            editor.remove("dealer_name");
            editor.remove("dealer_address");
            editor.remove("dealer_phone");
        }

        // commit writes the preferences synchronously before onPause returns.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 车型选择页面返回
        if (requestCode == 4096 && resultCode == RESULT_OK) {
            // 4096 matches the request code used when opening the car selection screen, and only
            // an OK result is handled; the returned series and car get the same pairing rule as in
            // onCreate.
            series = data.getParcelableExtra("series");
            car = data.getParcelableExtra("car");

            if (series == null) {
                car = null;
            }

            if (car == null) {
                series = null;

                // 恢复车型选择显示
                carTypeButton.setText("车型选择");

            } else {
                // 恢复车型选择显示
                carTypeButton.setText(series.getName() + " " + car.getName());
            }

            // 经销商未选择，需要重新选择
            dealer = null;
            // The dealer is cleared because it was chosen for the previous car, so the dealer
            // panel goes back to the hint.
            hintLayout.setVisibility(View.VISIBLE);
            carLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // 监听返回键
            case KeyEvent.KEYCODE_BACK: {
                // The form is cleared before the default back handling finishes the activity, so
                // the following onPause saves the empty state.
                resetForm();
                break;
            }

            default: {
                break;
            }
        }

        // Returning the super result keeps the normal handling for every key, including back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
            case R.id.titlebar_id_back: {
                // 重置表单数据
                resetForm();
                finish();
                break;
            }

            // 设置经销商
            case R.id.titlebar_id_more: {
                // The dealer picker needs the network and a chosen car; if either check fails, a
                // toast is shown and the method returns without starting it.
                if (!application.isNetworkAvailable()) {
                    application.showToast(getResources().getString(R.string.network_not_available), this);
                    return;
                }

                // 车型未选择，不能选择经销商
                if (car == null) {
                    application.showToast("请先选择车型", this);
                    return;
                }

                // Started with startActivity rather than for a result, so the dealer does not come
                // back through onActivityResult.
                Intent intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra("series", series);
                intent.putExtra("type", "appoint");
                intent.putExtra("car", car);
                startActivity(intent);
                break;
            }

            // 拨打经销商电话
            case R.id.phone_layout: {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; a null or blank phone does nothing.
                if (dealer.getPhone() != null && !dealer.getPhone().trim().equals("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dealer.getPhone()));
                    startActivity(intent);
                }

                break;
            }

            // 车型选择
            case R.id.car_type: {
                if (!application.isNetworkAvailable()) {
                    application.showToast(getResources().getString(R.string.network_not_available), this);
                    return;
                }

                Intent intent = new Intent(this, SelectCarActivity.class);
                startActivityForResult(intent, 4096);
                break;
            }

            // 选择预约时间
            case R.id.time: {
                // 保存过预约时间，则显示日历的时候显示到该预约时间
                if (appointDate != null && !appointDate.trim().equals("")) {
                    // For 2013-05-06, the parts give year 2013, month 4 (DatePicker months start
                    // at 0) and day 6.
                    String[] parts = appointDate.split("-");

                    int year = Integer.parseInt(parts[0]);
                    int month = Integer.parseInt(parts[1]) - 1;
                    int day = Integer.parseInt(parts[2]);

                    datePickerDialog.updateDate(year, month, day);

                } else {
                    // With no date chosen, the dialog opens on today's date.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog.updateDate(year, month, day);
                }

                datePickerDialog.show();
                break;
            }

            // 查看预约记录
            case R.id.record: {
                Intent intent = new Intent(this, AppointRecordActivity.class);
                startActivity(intent);
                break;
            }

            // 提交预约
            case R.id.appoint: {
                if (!application.isNetworkAvailable()) {
                    application.showToast(getResources().getString(R.string.network_not_available), this);
                    return;
                }

                // Reads 0 when no time has been saved, so a first appointment always passes the
                // one-hour check.
                long lastAppoint = application.getPreferences().getLong("last_appoint_time", 0);
                long now = System.currentTimeMillis();

                // 两次预约至少间隔1小时
                if (now - lastAppoint < 1 * 60 * 60 * 1000) {
                    // Example: a last appointment 20 min 15 s ago gives 1215 s elapsed, and 3600 −
                    // 1215 = 2385 s remaining, shown as 39分45秒.
                    long remainingSeconds = 1 * 60 * 60
                            - (now - lastAppoint) / 1000;
                    String waitText = remainingSeconds / 60 + "分" + remainingSeconds % 60 + "秒";
                    application.showToast("请在" + waitText + "后再预约", this);
                    return;
                }

                // The checks run in order, and the first failure shows its toast and skips the
                // rest, so one message appears per tap.
                boolean success = true;

                if (car == null) {
                    success = false;
                    application.showToast("请选择车型", this);

                } else if (dealer == null) {
                    success = false;
                    application.showToast("请选择经销商", this);

                } else if (personNameInput.getText().toString().trim().equals("")) {
                    success = false;
                    application.showToast("请输入您的姓氏", this);

                } else if (personPhoneInput.getText().toString().trim().equals("")) {
                    success = false;
                    application.showToast("请输入您的联系电话", this);

                } else if (!Pattern
                        .compile("^((13[0-9])|(147)|(15[0-35-9])|(18[0-35-9]))\\d{8}$")
                        .matcher(personPhoneInput.getText().toString().trim()).matches()) {
                    // Reached when the trimmed phone fails the pattern. The pattern accepts 11
                    // digits: a prefix of 13x, 147, 15x or 18x (excluding 154 and 184) followed by
                    // 8 digits. A number starting 139 passes; one starting 154 fails.
                    success = false;
                    application.showToast("您的联系电话输入有误", this);

                } else if (appointDate == null || appointDate.trim().equals("")) {
                    success = false;
                    application.showToast("请选择试驾时间", this);
                }

                if (success) {
                    // Built only when every check passed, so car, dealer and appointDate are
                    // non-null here; the request goes through the shared http client with a
                    // callback built on this activity.
                    RequestParams params = new RequestParams();
                    params.put("method", "setappointment");
                    params.put("name", "" + personNameInput.getText().toString().trim());
                    params.put("phone", "" + personPhoneInput.getText().toString().trim());
                    // Sent as "1" for the man option and "2" for any other state, including
                    // nothing checked.
                    params.put("sex", (sexGroup.getCheckedRadioButtonId() == R.id.sex_man) ? "1" : "2");
                    params.put("carid", "" + car.getId());
                    params.put("usetime", appointDate);
                    params.put("dealerid", "" + dealer.getId());

                    httpClient.request(context,
                            "http://api.example/api.aspx", params, new AppointmentCallback(this));
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * 重置表单数据
     */
    private void resetForm() {
        // Both callers finish the activity right after, so only these in-memory values matter, and
        // onPause then saves an empty name and phone and removes the selection and date keys.
        personNameInput.setText("");
        personPhoneInput.setText("");
        sexGroup.check(R.id.sex_man);

        appointDate = null;
        car = null;
        dealer = null;
        series = null;
    }

}
