/*
 * Lists the appointment records stored through the local data manager, newest id first, in a
 * pull-to-refresh list with pulling switched off. Loading is synchronous inside onCreate, so the
 * progress container is shown and hidden within the same call. The user then sees the list, or the
 * empty text when there are no records. The back button in the title bar closes the screen.
 */
package com.rentetec.changanapp.activity.driver;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.AppointRecordInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.AppointRecordAdapter;
import unnamed.PullMode;

public class AppointRecordActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup progressContainer;
    private ViewGroup listContainer;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TextView emptyView;

    private Button backButton;
    private Button moreButton;
    private TextView titleView;

    private AppointRecordAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_record);

        // 初始化控件
        backButton = (Button) findViewById(R.id.titlebar_id_back);
        moreButton = (Button) findViewById(R.id.titlebar_id_more);
        titleView = (TextView) findViewById(R.id.titlebar_id_content);
        progressContainer = (ViewGroup) findViewById(R.id.progressContainer);
        listContainer = (ViewGroup) findViewById(R.id.listContainer);
        pullToRefreshListView = (PullToRefreshListView) findViewById(android.R.id.list);
        // Dividers, selector and adapter are applied to the inner ListView that the
        // pull-to-refresh widget wraps, not to the widget itself.
        listView = pullToRefreshListView.getRefreshableView();
        emptyView = (TextView) findViewById(android.R.id.empty);

        // 列表分割细节显示
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        // The gap between rows is 15 dp converted to pixels: at density 2.0 this is 30 px, and at
        // density 1.5 the 22.5 is truncated to 22 by the int cast. The transparent divider and
        // selector leave blank gaps between rows and no highlight when a row is pressed.
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        listView.setDividerHeight(padding);
        listView.setSelector(android.R.color.transparent);

        moreButton.setVisibility(View.INVISIBLE);
        titleView.setText("查看预约记录");

        // 设置不可刷新
        pullToRefreshListView.setMode(PullMode.DISABLED);

        // 显示进度条，隐藏列表
        progressContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);

        // 监听事件
        backButton.setOnClickListener(this);

        // 加载数据
        // Sorted by id descending, so the highest id comes first. The cast only works if findAll
        // returns an ArrayList.
        ArrayList<AppointRecordInfo> list = (ArrayList<AppointRecordInfo>) dataManager.findAll(AppointRecordInfo.class, "id DESC");

        // 设置适配器
        listAdapter = new AppointRecordAdapter(this.context, list);
        listView.setAdapter(listAdapter);

        // 隐藏进度条，显示列表
        progressContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        // Checks the adapter's items: with zero records the empty view is shown, and with one or
        // more it is hidden.
        if (listAdapter.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View view) {
        // Only the back button is registered, so any other id falls through to the default branch.
        switch (view.getId()) {
            case R.id.titlebar_id_back: {
                finish();
                break;
            }

            default: {
                break;
            }
        }
    }
}
