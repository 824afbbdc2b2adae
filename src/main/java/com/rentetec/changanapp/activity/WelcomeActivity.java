/*
 * Splash screen that positions a logo and a hidden text according to screen height, then fades the
 * logo in with an animation whose listener is built with this activity. It creates a
 * RedirectHandler and a Timer here. These, the text view and a settable TimerTask are exposed
 * through static accessors that take the activity, so code outside the class can reach them.
 */
package com.rentetec.changanapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.RedirectHandler;
import unnamed.WelcomeAnimationListener;

public class WelcomeActivity extends BaseActivity {

	private ImageView logoView;
	
	private TextView textView;
	
	private Handler handler;
	
	private Timer timer;
	
	private TimerTask timerTask;
	
	public static Handler getHandler(WelcomeActivity activity){
		return activity.handler;
	}
	
	public static Timer getTimer(WelcomeActivity activity){
		return activity.timer;
	}
	
	public static TextView getTextView(WelcomeActivity activity) {
		return activity.textView;
	}
	
	public static void setTimerTask(WelcomeActivity activity, TimerTask timerTask){
		activity.timerTask = timerTask;
	}
	
	public static TimerTask getTimerTask(WelcomeActivity activity){
		return activity.timerTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		logoView = (ImageView) findViewById(R.id.logo);
		textView = (TextView) findViewById(R.id.text);
		// The text starts hidden, and nothing in this class makes it visible again.
		textView.setVisibility(View.INVISIBLE);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int height = dm.heightPixels;
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Margins follow screen height: on a 1920-pixel display the logo sits 384 px from the top
		// and the text at 1920 - 320 = 1600 px.
		params.topMargin = height/5;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		logoView.setLayoutParams(params);
		android.widget.FrameLayout.LayoutParams textParams = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = height-(height/6);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(textParams);
		
		handler = new RedirectHandler(this);
		// The timer is created but no task is scheduled here; timerTask stays null until
		// setTimerTask is called.
		timer = new Timer();
		
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.logo_alpha);
		logoView.startAnimation(animation);
		animation.setAnimationListener(new WelcomeAnimationListener(this));
	}

}
