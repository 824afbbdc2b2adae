/*
 * Shows the car types of one series as a paged list with pull-to-refresh from the top and
 * load-more at the bottom. onCreate restores the series, paging counters, items and empty message
 * from saved state, or shows a progress view and requests page 1. pageIndex holds the last page
 * loaded, starting at 1. pageTotal holds the server's page count, with -1 meaning unknown or
 * nothing to load, which blocks load-more. Page 1 replies replace the items and reset paging.
 * Later pages append and advance pageIndex only on success. Tapping a row opens the detail screen
 * with that car and the series.
 */
package com.rentetec.changanapp.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CarTypeAdapter;
import unnamed.ItemAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.PullMode;
import unnamed.RequestParams;
import unnamed.TypeListDataHolder;
import unnamed.TypeListHolder;
import unnamed.TypeListLoadCallback;
import unnamed.TypeListRefreshCallback;

public class TypeListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ItemAdapter,
        OnLoadMoreListener<ListView>
{
    /**
     * Holds every loaded car type; saved state and row taps read its items.
     */
    private CarTypeAdapter adapter;
    
    private CarSeriesInfo series;
    
    /**
     * Last page successfully loaded, 1-based; a value of 0 is treated as not yet set.
     */
    private int pageIndex;
    /**
     * Page count from the last successful reply; -1 stops load-more until page 1 succeeds with
     * items.
     */
    private int pageTotal;
    /**
     * Every request asks for this many items per page.
     */
    private int pageSize = 10;
    
    private TextView emptyText;
    private ViewGroup progressContainer;
    private ViewGroup listContainer;
    private PullToRefreshListView pullList;
    private ListView listView;
    
    public static CarTypeAdapter getAdapter(TypeListActivity activity)
    {
        return activity.adapter;
    }
    
    public static TextView getEmptyText(TypeListActivity activity)
    {
        return activity.emptyText;
    }
    
    public static ViewGroup getProgressContainer(TypeListActivity activity)
    {
        return activity.progressContainer;
    }
    
    public static ViewGroup getListContainer(TypeListActivity activity)
    {
        return activity.listContainer;
    }
    
    public static PullToRefreshListView getPullList(TypeListActivity activity)
    {
        return activity.pullList;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        
        backButton = (Button) findViewById(R.id.titlebar_id_back);
        moreButton = (Button) findViewById(R.id.titlebar_id_more);
        titleText = (TextView) findViewById(R.id.titlebar_id_content);
        progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
        listContainer = (ViewGroup) findViewById(R.id.listContainer);
        pullList = (PullToRefreshListView) findViewById(android.R.id.list);
        listView = pullList.getRefreshableView();
        emptyText = (TextView) findViewById(android.R.id.empty);
        
        // Only pulling from the start triggers a refresh; further pages come through onLoadMore.
        pullList.setMode(PullMode.PULL_FROM_START);
        moreButton.setVisibility(View.INVISIBLE);
        // The progress view stays up and the list stays hidden until page 1 has been handled.
        progressContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        
        backButton.setOnClickListener(this);
        pullList.setOnLoadMoreListener(this);
        pullList.setItemAdapter(this);
        listView.setOnItemClickListener(this);
        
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
        
        if (savedInstanceState != null
                && savedInstanceState.containsKey("pageIndex"))
        {
            pageIndex = savedInstanceState.getInt("pageIndex");
        }
        // A missing or zero saved index becomes 1, the first page.
        if (pageIndex == 0)
        {
            pageIndex = 1;
        }
        
        if (savedInstanceState != null
                && savedInstanceState.containsKey("pageTotal"))
        {
            pageTotal = savedInstanceState.getInt("pageTotal");
        }
        // A missing or zero saved total becomes -1, so load-more stays off until page 1 reports a
        // count.
        if (pageTotal == 0)
        {
            pageTotal = -1;
        }
        
        ArrayList<CarTypeInfo> list = null;
        if (savedInstanceState != null
                && savedInstanceState.containsKey("list"))
        {
            list = savedInstanceState.getParcelableArrayList("list");
        }
        if (list == null)
        {
            list = new ArrayList<CarTypeInfo>();
        }
        
        titleText.setText(series.getName());
        adapter = new CarTypeAdapter(context, list, "activity");
        listView.setAdapter(adapter);
        
        // A restored list is shown without a request. A saved empty message clears the items and
        // shows that text, an empty list only shows the empty view, and otherwise the rows are
        // shown.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("list"))
        {
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            
            if (savedInstanceState != null
                    && savedInstanceState.containsKey("empty"))
            {
                adapter.clear();
                // Passing null here goes with every empty state in this class; it is set back to
                // this activity only when page 1 returns items.
                pullList.setItemAdapter(null);
                
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(savedInstanceState.getString("empty"));
            }
            else if (adapter.getItems().size() == 0)
            {
                pullList.setItemAdapter(null);
                
                emptyText.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyText.setVisibility(View.GONE);
            }
        }
        else
        {
            // No saved list means the screen was never filled, or was saved mid-load, so page 1 is
            // requested.
            loadFirstPage();
        }
    }
    
    @Override
    public final void onRefresh()
    {
        loadFirstPage();
    }
    
    /**
     * Ignored while the total is unknown or a refresh is running. Once pageIndex reaches
     * pageTotal, the list is marked fully loaded instead. E.g. pageIndex 2 of pageTotal 3 requests
     * page 3, while 3 of 3 stops.
     */
    @Override
    public final void onLoadMore()
    {
        if (pageTotal == -1
                || pullList.isRefreshing())
        {
            return;
        }
        if (pageIndex >= pageTotal)
        {
            pullList.onAllLoaded();
            return;
        }
        
        RequestParams params = new RequestParams();
        params.put("method", "getcar");
        params.put("cartype", "" + series.getId());
        // The next page is pageIndex + 1, but pageIndex is raised only in handleNextPage after a
        // good reply.
        params.put("page", "" + (pageIndex + 1));
        params.put("pagesize", "" + pageSize);
        httpClient.request(context, "http://carapp.example/api.aspx", params,
                new TypeListRefreshCallback(this));
    }
    
    /**
     * Always requests page 1, used both on first load and on pull-to-refresh.
     */
    private void loadFirstPage()
    {
        RequestParams params = new RequestParams();
        params.put("method", "getcar");
        params.put("cartype", "" + series.getId());
        params.put("page", "1");
        params.put("pagesize", "" + pageSize);
        httpClient.request(context, "http://carapp.example/api.aspx", params,
                new TypeListLoadCallback(this));
    }
    
    /**
     * A non-zero Result resets paging to page 1, takes the page count from "Responsedata", and
     * replaces the items with its "list". A Result of 0 shows the server's Message in the empty
     * view and clears the items.
     */
    public static void handleFirstPage(TypeListActivity activity,
            String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("Result");
            if (result != 0)
            {
                activity.pageIndex = 1;
                activity.pageTotal = jsonObject
                        .getJSONObject("Responsedata").getInt("pages");
                String data = jsonObject.getJSONObject("Responsedata")
                        .getJSONArray("list").toString();
                Type typeReference = new TypeListDataHolder(
                        activity).getType();
                Gson gson = new Gson();
                ArrayList<CarTypeInfo> list = gson.fromJson(data,
                        typeReference);
                // Each image name from the server gets a fixed URL prefix so the adapter receives
                // a full address.
                for (int i = 0; i < list.size(); ++i)
                {
                    list.get(i).setImgname(
                            "http://carapp.example/upload/IOS_S_"
                                    + list.get(i).getImgname());
                }
                activity.adapter.setItems(list);
                // An empty first page sets the total to -1, so no load-more is attempted.
                if (activity.adapter.getItems().size() == 0)
                {
                    activity.pageTotal = -1;
                    
                    activity.emptyText.setVisibility(View.VISIBLE);
                    
                    activity.pullList.setItemAdapter(null);
                }
                else
                {
                    activity.emptyText.setVisibility(View.GONE);
                    activity.pullList.setItemAdapter(activity);
                    // With one page in total, e.g. pages = 1, 1 >= 1 marks the list fully loaded
                    // at once. Otherwise load-more is re-enabled.
                    if (activity.pageIndex >= activity.pageTotal)
                    {
                        activity.pullList.onAllLoaded();
                    }
                    else
                    {
                        activity.pullList.onLoadMoreComplete();
                    }
                }
            }
            else
            {
                String message = jsonObject.getString("Message");
                activity.emptyText.setVisibility(View.VISIBLE);
                activity.emptyText.setText(message);
                activity.adapter.clear();
                activity.pullList.setItemAdapter(null);
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON or a missing key clears the list and shows the parse-error text, the
            // same empty state as a Result of 0.
            activity.adapter.clear();
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.emptyText.setText(activity.getResources().getString(
                    R.string.data_parse_error));
            activity.pullList.setItemAdapter(null);
        }
    }
    
    /**
     * Appends a page to the existing items and moves pageIndex up by one. The page count is
     * re-read each time, so a changed total takes effect on the next load-more check. A failure
     * leaves pageIndex as it was, so the next attempt asks for the same page.
     */
    public static void handleNextPage(TypeListActivity activity,
            String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("Result");
            if (result != 0)
            {
                activity.pageTotal = jsonObject
                        .getJSONObject("Responsedata").getInt("pages");
                String data = jsonObject.getJSONObject("Responsedata")
                        .getJSONArray("list").toString();
                Type typeReference = new TypeListHolder(
                        activity).getType();
                Gson gson = new Gson();
                ArrayList<CarTypeInfo> list = gson.fromJson(data,
                        typeReference);
                for (int i = 0; i < list.size(); ++i)
                {
                    list.get(i).setImgname(
                            "http://carapp.example/upload/IOS_S_"
                                    + list.get(i).getImgname());
                }
                activity.adapter.addItems(list);
                ++activity.pageIndex;
                if (activity.pageIndex >= activity.pageTotal)
                {
                    activity.pullList.onAllLoaded();
                }
                else
                {
                    activity.pullList.onLoadMoreComplete();
                }
            }
            else
            {
                // A Result of 0 and a parse error both only report load-more failure. Items and
                // counters are left untouched.
                activity.pullList.onLoadMoreFailed();
            }
        }
        catch (JSONException e)
        {
            activity.pullList.onLoadMoreFailed();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_id_back:
                finish();
                break;
        }
    }
    
    private Button backButton;
    private Button moreButton;
    private TextView titleText;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        if (application.isNetworkAvailable())
        {
            Intent intent = new Intent(context,
                    TypeDetailActivity.class);
            // The row position is shifted down by one before indexing the adapter's items, so
            // position 1 opens the first car.
            intent.putExtra("car", adapter.getItems().get(position - 1));
            intent.putExtra("series", series);
            startActivity(intent);
        }
        else
        {
            application.showToast(getResources().getString(
                    R.string.network_not_available), this);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("series", series);
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageTotal", pageTotal);
        // The list is saved only once page 1 has finished, so a save while loading asks again.
        if (listContainer.getVisibility() == View.VISIBLE)
        {
            outState.putParcelableArrayList("list",
                    (ArrayList<CarTypeInfo>) adapter.getItems());
        }
        // The empty message is kept only when the list area is shown with its empty view. On
        // restore, onCreate clears the items and shows this text.
        if (listContainer.getVisibility() == View.VISIBLE
                && emptyText.getVisibility() == View.VISIBLE)
        {
            outState.putString("empty", emptyText.getText().toString());
        }
    }
}
