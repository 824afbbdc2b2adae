/*
 * Shows an about screen: a title bar with only its back button active, plus the installed app's
 * version name and fixed service phone and microblog lines. Everything is filled once in onCreate,
 * and the only interaction is the back button, which finishes the activity.
 */
package com.rentetec.changanapp.activity.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private Button moreButton;
    private TextView titleView;

    private TextView versionView;
    private TextView telephoneView;
    private TextView weiboView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // 初始化控件
        backButton = (Button) findViewById(R.id.titlebar_id_back);
        moreButton = (Button) findViewById(R.id.titlebar_id_more);
        titleView = (TextView) findViewById(R.id.titlebar_id_content);
        versionView = (TextView) findViewById(R.id.version);
        telephoneView = (TextView) findViewById(R.id.tellphone);
        weiboView = (TextView) findViewById(R.id.about_weibo);

        // The right-hand title bar button is hidden but keeps its space, since INVISIBLE keeps it
        // in the layout where GONE would not.
        moreButton.setVisibility(View.INVISIBLE);
        titleView.setText("关于");

        // 监听事件
        backButton.setOnClickListener(this);

        // All three lines are set inside the try, so if the package lookup throws
        // NameNotFoundException none of them is set here.
        try {
            // Flags 0 asks for the basic package info, which is enough to read versionName.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionView.setText("版本信息 : " + info.versionName);
            telephoneView.setText("服务电话 : 4000000000");
            weiboView.setText("微博 : http://weibo.example/brand");

        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other id falls to the
        // default branch.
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
