/*
 * Shows one car type of a series: a picture sized from the screen width, the name, an optional
 * price, a timer-scrolled headline from the latest promotion, and a sectioned list of parameters.
 * onCreate takes the series and car from the intent or saved state and closes the screen if either
 * is missing. It then asks the server for the promotion and the parameters unless saved copies
 * exist. The static handlers and accessors take the activity as an argument and read or write its
 * private fields. Each headline change builds a new scroll task on the one shared Timer, which
 * must exist before a task is scheduled.
 */
package com.rentetec.changanapp.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.BLApplication;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.news.NewsDetailActivity;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarParamInfo;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.model.ItemType;
import com.rentetec.changanapp.model.NewsInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ItemSectionAdapter;
import unnamed.RequestParams;
import unnamed.TypeDetailImageListener;
import unnamed.TypeDetailLayoutListener;
import unnamed.TypeDetailLoadCallback;
import unnamed.TypeDetailNewsHolder;
import unnamed.TypeDetailParamHolder;
import unnamed.TypeDetailScrollHandler;
import unnamed.TypeDetailScrollTask;
import unnamed.TypeDetailTitleCallback;

public class TypeDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Car type being shown; passed on to the picture grid and province screens.
     */
    private CarTypeInfo carType;
    private CarSeriesInfo series;
    /**
     * Latest promotion; null until a reply with at least one entry arrives or a saved copy is
     * restored. Tapping the headline does nothing while it is null.
     */
    private NewsInfo news;
    
    private ItemSectionAdapter adapter;
    
    /**
     * At most one task is scheduled at a time, because refreshSalesText cancels the previous one
     * before making a new one.
     */
    private TimerTask scrollTask;
    /**
     * Reset to 0 each time the headline text changes; read and written from outside through the
     * static accessors.
     */
    private int scrollOffset;
    private Handler handler;
    /**
     * Stays null when onCreate finishes early and is set back to null in onDestroy, so code that
     * schedules on it must check first.
     */
    private Timer timer;
    
    /**
     * These static accessors add no logic; they let objects given this activity reach its private
     * fields.
     */
    public static BLApplication getApp(TypeDetailActivity activity)
    {
        return activity.application;
    }
    
    public static Context getContext(TypeDetailActivity activity)
    {
        return activity.context;
    }
    
    public static TextView getSalesText(TypeDetailActivity activity)
    {
        return activity.salesText;
    }
    
    public static TextView getLabelText(TypeDetailActivity activity)
    {
        return activity.labelText;
    }
    
    public static LinearLayout getCenterLayout(TypeDetailActivity activity)
    {
        return activity.centerLayout;
    }
    
    public static void setLayoutParams(TypeDetailActivity activity,
            FrameLayout.LayoutParams params)
    {
        activity.layoutParams = params;
    }
    
    public static FrameLayout.LayoutParams getLayoutParams(TypeDetailActivity activity)
    {
        return activity.layoutParams;
    }
    
    public static void setScrollOffset(TypeDetailActivity activity,
            int scrollOffset)
    {
        activity.scrollOffset = scrollOffset;
    }
    
    public static int getScrollOffset(TypeDetailActivity activity)
    {
        return activity.scrollOffset;
    }
    
    public static Handler getHandler(TypeDetailActivity activity)
    {
        return activity.handler;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_detail);
        
        backButton = (Button) findViewById(R.id.titlebar_id_back);
        moreButton = (Button) findViewById(R.id.titlebar_id_more);
        titleText = (TextView) findViewById(R.id.titlebar_id_content);
        moveLayout = (LinearLayout) findViewById(R.id.move_layout);
        salesText = (TextView) findViewById(R.id.sales);
        labelText = (TextView) findViewById(R.id.label);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        carPic = (ImageView) findViewById(R.id.car_pic);
        carNameText = (TextView) findViewById(R.id.car_name);
        priceText = (TextView) findViewById(R.id.car_price);
        queryButton = (Button) findViewById(R.id.query);
        listView = (ListView) findViewById(android.R.id.list);
        
        moreButton.setVisibility(View.INVISIBLE);
        titleText.setText("车型详情");
        LinearLayout.LayoutParams layoutParams;
        
        // The picture is two fifths of the screen width wide and three quarters of that tall,
        // using integer division; e.g. 1080 px gives 1080/5*2 = 432 wide and 432*3/4 = 324 high.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // 缩放比例4:3
        layoutParams = new LinearLayout.LayoutParams(dm.widthPixels / 5 * 2,
                dm.widthPixels / 5 * 2 * 3 / 4);
        
        carPic.setLayoutParams(layoutParams);
        
        backButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        carPic.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        
        labelText.getViewTreeObserver().addOnGlobalLayoutListener(
                new TypeDetailLayoutListener(this));
        
        // The intent value is read first and a saved value replaces it, so after recreation the
        // saved copy wins.
        if (getIntent() != null && getIntent().hasExtra("series"))
        {
            series = getIntent().getParcelableExtra("series");
        }
        if (savedInstanceState != null
                && savedInstanceState.containsKey("series"))
        {
            series = savedInstanceState.getParcelable("series");
        }
        
        if (series == null)
        {
            finish();
            return;
        }
        
        if (getIntent() != null && getIntent().hasExtra("car"))
        {
            carType = getIntent().getParcelableExtra("car");
        }
        if (savedInstanceState != null
                && savedInstanceState.containsKey("car"))
        {
            carType = savedInstanceState.getParcelable("car");
        }
        
        // The screen cannot work without both a series and a car, so it closes before any view is
        // filled or any timer is created.
        if (carType == null)
        {
            finish();
            return;
        }
        
        // Created only after both checks pass, so an early finish leaves handler and timer null.
        handler = new TypeDetailScrollHandler(this, (byte) 0);
        timer = new Timer();
        imageLoader.displayImage(carType.getImgname(), carPic,
                new TypeDetailImageListener(this));
        
        carNameText.setText(carType.getName());
        // A null, empty or all-blank price hides the price line and clears its text.
        if (carType.getPrice() == null
                || carType.getPrice().trim().equals(""))
        {
            priceText.setVisibility(View.GONE);
            priceText.setText("");
        }
        else
        {
            priceText.setVisibility(View.VISIBLE);
            // The price is placed into priceFormat and rendered as HTML, so it shows in red after
            // the label.
            String priceString = String.format(priceFormat, carType.getPrice());
            priceText.setText(Html.fromHtml(priceString));
        }
        
        // A series whose id is 7 gets no query button; every other id shows it.
        if (series.getId() == 7)
        {
            queryButton.setVisibility(View.GONE);
        }
        else
        {
            queryButton.setVisibility(View.VISIBLE);
        }
        
        // The promotion is only ever restored from saved state, never from the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("move"))
        {
            news = savedInstanceState.getParcelable("move");
        }
        
        // Without a saved promotion the server is asked for it, and the headline is set when the
        // reply is handled. With a saved one, the headline is set right away.
        if (news == null)
        {
            RequestParams params = new RequestParams();
            params.put("method", "getlastmoveinfo");
            httpClient.request(context, "http://carapp.example/api.aspx", params,
                    new TypeDetailTitleCallback(this));
        }
        else
        {
            refreshSalesText();
        }
        
        // The parameter list is restored from saved state if present, otherwise the adapter starts
        // with an empty list.
        ArrayList<ItemType> list = null;
        if (savedInstanceState != null && savedInstanceState.containsKey("list"))
        {
            list = (ArrayList<ItemType>) savedInstanceState
                    .getSerializable("list");
        }
        if (list == null)
        {
            list = new ArrayList<ItemType>();
        }
        adapter = new ItemSectionAdapter(this, list);
        listView.setAdapter(adapter);
        
        // onSaveInstanceState stores "list" only when it has items, so an empty or never-loaded
        // list triggers a new parameter request on recreation.
        if (savedInstanceState == null || !savedInstanceState.containsKey("list"))
        {
            RequestParams params = new RequestParams();
            params.put("method", "getcarparameter");
            params.put("carid", "" + carType.getId());
            httpClient.request(context, "http://carapp.example/api.aspx", params,
                    new TypeDetailLoadCallback(this));
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Every start rebuilds and reschedules the scroll task, since onStop cancels and drops it.
        refreshSalesText();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        scrollTask.cancel();
        scrollTask = null;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The timer thread is ended with the screen; onCreate may have finished before making it.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
    
    public static void updateMoveInfo(TypeDetailActivity activity)
    {
        activity.refreshSalesText();
    }
    
    /**
     * Sets the headline, or a placeholder when there is no promotion, then restarts scrolling from
     * offset 0.
     */
    private void refreshSalesText()
    {
        if (news == null)
        {
            salesText.setText("暂时无更多消息");
        }
        else
        {
            salesText.setText(news.getTitle());
        }
        
        // The text view is made exactly as wide as its text measured with its own paint, so the
        // whole line can be moved as one piece. The left margin starts at 0.
        TextPaint paint = salesText.getPaint();
        int textViewWidth = (int) paint.measureText(salesText.getText()
                .toString());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                textViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        salesText.setLayoutParams(params);
        // A TimerTask can be scheduled only once, so the old task is cancelled and a fresh
        // instance is made for each new text.
        if (scrollTask != null)
        {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollOffset = 0;
        scrollTask = new TypeDetailScrollTask(this, (byte) 0);
        // The first run comes after 1000 ms, then every 10 ms. A promotion reply that arrives after
        // destroy only sets the text.
        if (timer != null)
        {
            timer.schedule(scrollTask, 1000, 10);
        }
    }
    
    /**
     * A Result of 0 keeps whatever promotion is already held. A non-zero Result takes the first
     * entry of the "Responsedata" array. Every path, including a parse failure, ends by refreshing
     * the headline so scrolling restarts.
     */
    public static void handleMoveResponse(TypeDetailActivity activity,
            String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("Result");
            if (result == 0)
            {
                activity.refreshSalesText();
            }
            else
            {
                String data = jsonObject.getJSONArray("Responsedata")
                        .toString();
                Type typeReference = new TypeDetailNewsHolder(
                        activity).getType();
                Gson gson = new Gson();
                ArrayList<NewsInfo> list = gson.fromJson(data, typeReference);
                // An empty array leaves the current promotion unchanged, so the placeholder stays
                // if none was held.
                if (list.size() != 0)
                {
                    activity.news = list.get(0);
                }
                activity.refreshSalesText();
            }
        }
        catch (JSONException e)
        {
            activity.refreshSalesText();
        }
    }
    
    /**
     * A non-zero Result flattens the parameter groups into one list. Each group becomes a type 1
     * header holding the group name, followed by its entries as type 0 children. For groups A [y,
     * x] and B [z], the list is A, x, y, B, z, 5 items. A Result of 0 shows the server's Message
     * as a toast.
     */
    public static void handleParamsResponse(TypeDetailActivity activity,
            String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("Result");
            if (result != 0)
            {
                String data = jsonObject.getJSONArray("Responsedata")
                        .toString();
                Type typeReference = new TypeDetailParamHolder(
                        activity).getType();
                Gson gson = new Gson();
                ArrayList<CarParamInfo> list = gson.fromJson(data, typeReference);
                ArrayList<ItemType> items = new ArrayList<ItemType>();
                for (int i = 0; i < list.size(); ++i)
                {
                    ItemType itemType = new ItemType(1);
                    itemType.setParent(list.get(i).getName());
                    items.add(itemType);
                    // Entries in each group are sorted in their natural order before being added.
                    Collections.sort(list.get(i).getContent());
                    for (int j = 0; j < list.get(i).getContent().size(); ++j)
                    {
                        itemType = new ItemType(0);
                        itemType.setChild(list.get(i).getContent().get(j));
                        items.add(itemType);
                    }
                }
                // The new list replaces the adapter's items, and onSaveInstanceState reads them
                // back from there.
                activity.adapter.setItems(items);
            }
            else
            {
                String message = jsonObject.getString("Message");
                activity.application.showToast(message, activity);
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON or a missing key leaves the list as it was and only shows a
            // parse-error toast.
            activity.application.showToast(activity.getResources().getString(
                    R.string.data_parse_error), activity);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The picture grid and the province query both need the network. Without it a toast is
            // shown instead of opening the screen.
            case R.id.car_pic:
                if (application.isNetworkAvailable())
                {
                    Intent intent = new Intent(this, PicGridActivity.class);
                    intent.putExtra("car", carType);
                    startActivity(intent);
                }
                else
                {
                    application.showToast(
                            getResources().getString(
                                    R.string.network_not_available), this);
                }
                break;
            case R.id.move_layout:
                if (news != null)
                {
                    Intent intent = new Intent(this, NewsDetailActivity.class);
                    // With CLEAR_TOP, if a news detail screen is already in the task, the screens
                    // above it are closed instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("newsInfo", news);
                    intent.putExtra("title", "促销信息");
                    startActivity(intent);
                }
                break;
            case R.id.titlebar_id_back:
                finish();
                break;
            case R.id.query:
                if (application.isNetworkAvailable())
                {
                    Intent intent = new Intent(this, ProvinceActivity.class);
                    // The province screen is told it was opened from the product path and receives
                    // both the car and its series.
                    intent.putExtra("type", "product");
                    intent.putExtra("car", carType);
                    intent.putExtra("series", series);
                    startActivity(intent);
                }
                else
                {
                    application.showToast(
                            getResources().getString(
                                    R.string.network_not_available), this);
                }
                break;
        }
    }
    
    /**
     * The %s receives the price, and &nbsp; keeps the label and colon from breaking apart when
     * rendered through Html.fromHtml.
     */
    private static final String priceFormat = "市场行情价&nbsp;:&nbsp;<font color='#ff0000'>%s</font>";
    
    private Button backButton;
    private Button moreButton;
    
    private TextView titleText;
    private LinearLayout moveLayout;
    private TextView salesText;
    private TextView labelText;
    
    private LinearLayout centerLayout;
    
    /**
     * Used only through the static setter and getter; nothing else in this class reads it.
     */
    private FrameLayout.LayoutParams layoutParams;
    private ImageView carPic;
    private TextView carNameText;
    private TextView priceText;
    private Button queryButton;
    
    private ListView listView;
    
    /**
     * These keys must match the ones read in onCreate. The presence of "list" suppresses the
     * parameter request on restore, so it is saved only once parameters have arrived.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("series", series);
        outState.putParcelable("car", carType);
        // A null promotion is still stored under "move". onCreate then restores null and requests
        // the promotion again.
        outState.putParcelable("move", news);
        // The cast needs the adapter to hand back an ArrayList; any other List type would fail
        // here.
        ArrayList<ItemType> items = (ArrayList<ItemType>) adapter.getItems();
        if (items.size() != 0)
        {
            outState.putSerializable("list", items);
        }
    }
}
