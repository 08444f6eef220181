/*
 * Runs the game inside one activity. onCreate builds the frame layout, key pad and MessageHandler,
 * gives the handler and activity to l, feeds accelerometer readings to the key pad and starts
 * banner and interstitial ads. A touch goes first to the key pad; if not consumed, lifts go to
 * onUp and everything else to the gesture detector, whose callbacks wrap positions into
 * NativeMessages queued on mHandler. MessageHandler forwards timer ticks, input and stage messages
 * to l, holding timer ticks back while paused. Only setShowview sets the content view.
 */
package com.lantavel;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

public class Surgery extends Activity implements
		GestureDetector.OnGestureListener {
	public static DefineV mSurfaceView;
	public static FoundGL mGLSurfaceView;
	public static YellowK mKeyPad = null;
	public static String dir;
	public static int version;
	/**
	 * Static so other classes reach the one handler; replaced each time onCreate runs.
	 */
	public static MessageHandler mHandler;
	private GestureDetector gestureScanner;
	/**
	 * touchKind codes: 0 for plain touches, 2 when YellowK's no-key mode (or once-down-click mode,
	 * in onDown only) is on.
	 */
	private static final int TOUCH_KIND_MESSAGE = 0;
	private static final int BOTH_KIND_MESSAGE = 2;
	/**
	 * touchAction codes; onFling and onSingleTapUp also report TOUCH_UP.
	 */
	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_MOVE = 2;
	private SensorManager sensorMgr;
	private Sensor sensor;
	
	//admob
	private AdView adView;
	FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID";
	private static final String InterstitialAd_ID="ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID";
	public FrameLayout mGameLayout=null;
	public static final int AD_REQUEST_SUCCEEDED = 101;
	public static final int AD_REQUEST_FAILED = 102;
	public static final int ON_SHOW_MODAL_AD = 103;
	public static final int ON_DISMISS_MODAL_AD = 104;
	public static final int ON_LEAVE_APP = 105;
	public static final int ON_CLICK = 106;
	private InterstitialAd interstitialAd;
	/**
	 * False at first, so the first ShowAdmobAd call requests an interstitial.
	 */
	private boolean showAdFlag;
 

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//启动友盟自动设置更新服务
		MobclickAgent.updateOnlineConfig(this);
		dir = this.getFilesDir().getAbsolutePath();

		version = Build.VERSION.SDK_INT;
		
		mGameLayout=new FrameLayout(this);
         
		// This activity is the listener, so the detector calls onDown, onScroll, onFling and the
		// other callbacks below.
		gestureScanner = new GestureDetector(getBaseContext(), this);
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		mHandler = new MessageHandler();
		mKeyPad = new YellowK(this, mGameLayout, mHandler);
        // l's static fields get the handler and activity before l.i receives the screen size in
        // pixels from the metrics above.
        com.unity3d.lib.l.m=mHandler;
        com.unity3d.lib.l.ca=this;
		com.unity3d.lib.l.i(getApplicationContext(), dm.widthPixels, dm.heightPixels, 1f, 1f, 0f);

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Accelerometer readings go straight to the key pad at game rate.
		sensorMgr.registerListener(mKeyPad, sensor, SensorManager.SENSOR_DELAY_GAME);
		//初始化admob广告		
		ShowAdmobAd();		
	}

	public final static class HANDLER_CODE {
		public final static int HANDLER_CODE_START_EN = 100;
		public final static int HANDLER_CODE_BACK_LEVEL_EN = 1;
		public final static int HANDLER_CODE_MORE_EN = 101;
		public final static int HANDLER_CODE_PAUSE_EN = 102;
	}

	
	/**
	 * Null or blank text gives iDef; otherwise the trimmed text is parsed, so " 42 " gives 42,
	 * while "4a" makes Integer.parseInt throw NumberFormatException.
	 */
	public static int StrToInt(String str, int iDef) {
		int iRet;
		if (str != null) {
			str = str.trim();
			if (str.length() == 0) {
				iRet = iDef;
			} else {
				iRet = Integer.parseInt(str);
			}
		} else// use default
		{
			iRet = iDef;
		}
		return iRet;
	}

	/**
	 * Created on the main thread in onCreate, so its messages run on the main looper.
	 */
	public class MessageHandler extends Handler {
		private static final int TIMER_MESSAGE = 1;
		private static final int INPUT_MESSAGE = 2;
		private static final int ONSTAGE_MESSAGE = 3;
		private boolean mTimerPaused;
		private boolean mHasDeferredTimers;
		private boolean mHasInstantTimer = false;
		/**
		 * A zero or negative delay queues a tick only when no instant tick is pending, so repeated
		 * calls collapse into one until it fires or the timer stops. Positive delays queue on
		 * every call: two calls with 16 give two ticks.
		 */
		public void setSharedTimer(long timemillis) {
			if (timemillis <= 0) {
				if (!mHasInstantTimer) {
					mHasInstantTimer = true;
					Message msg = obtainMessage(TIMER_MESSAGE);
					sendMessageDelayed(msg, timemillis);
				}
			} else {
				Message msg = obtainMessage(TIMER_MESSAGE);
				sendMessageDelayed(msg, timemillis);
			}
		}

		/**
		 * Drops every pending tick and clears both flags; the paused state is kept.
		 */
		public void stopSharedTimer() {
			removeMessages(TIMER_MESSAGE);
			mHasInstantTimer = false;
			mHasDeferredTimers = false;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_MESSAGE:
				// A tick arriving while paused is dropped but remembered, once, for resume.
				if (mTimerPaused) {
					mHasDeferredTimers = true;
				} else {
					fireSharedTimer();
				}
				break;
			case INPUT_MESSAGE:
				// After this message is forwarded, other pending input messages are removed. Input
				// is sent at the front of the queue, so in a burst the newest is handled and older
				// ones are discarded.
				NativeMessage m = (NativeMessage) msg.obj;
				com.unity3d.lib.l.m(m.touchX, m.touchY, m.touchKeyVal, m.touchKind,
						m.touchAction);
				removeMessages(INPUT_MESSAGE);
				break;
			case ONSTAGE_MESSAGE:	
				com.unity3d.lib.l.w();
				break;
			}
		}

		/**
		 * The flag is cleared before l.a, so a zero-delay request made during l.a can queue a new
		 * tick.
		 */
		private void fireSharedTimer() {
			mHasInstantTimer = false;
			com.unity3d.lib.l.a();
		}

		/**
		 * Entering pause forgets any earlier deferred tick.
		 */
		public void pause() {
			if (!mTimerPaused) {
				mTimerPaused = true;
				mHasDeferredTimers = false;
			}
		}

		/**
		 * However many ticks came in while paused, resume fires at most one, synchronously on the
		 * caller's thread.
		 */
		public void resume() {
			if (mTimerPaused) {
				mTimerPaused = false;
				if (mHasDeferredTimers) {
					mHasDeferredTimers = false;
					fireSharedTimer();
				}
			}
		}
	}

	/**
	 * Handles only code 100, which shows the key pad's buttons when a key pad exists; other codes
	 * are ignored.
	 */
	public static Handler mCtrlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CODE.HANDLER_CODE_START_EN:
				if(mKeyPad!=null)
					mKeyPad.ShowKeyBtn();
				break;
			}
		}
	};
	
	//显示ADMob广告
	private void ShowAdmobAd() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// Banner is pinned bottom-centre of the game layout.
		adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		adView.setLayoutParams(adLayoutParams);

		mGameLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(InterstitialAd_ID);
		// The listener set below shows the interstitial as soon as a load completes.
		if(!showAdFlag){
			loadInterstitialAd();
			showAdFlag=true;
		}
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
	}
	private void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
			
		interstitialAd.loadAd(adRequest);
	}
	
	private void ExitGameFrameSys() {
		finish();
        com.unity3d.lib.l.o();
	}
	
	/**
	 * 0 adds a DefineV, any other value a FoundGL; each call adds another view to the same layout.
	 */
	public void setShowview(int iFlag){
		if(iFlag==0)
		{
			mSurfaceView = new DefineV(Surgery.this);
			mGameLayout.addView(mSurfaceView);
		}
		else
		{		
			mGLSurfaceView = new FoundGL(Surgery.this);
			mGameLayout.addView(mGLSurfaceView);
		}
		setContentView(mGameLayout);
	}
	
	public void showSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so a call while it is showing can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
        // The game in l is paused before analytics and the banner.
        com.unity3d.lib.l.h();
		MobclickAgent.onPause(this);
		//admob
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        com.unity3d.lib.l.j();
		MobclickAgent.onResume(this);
		//admob
		if (adView != null) {
			adView.resume();
		}
	
	}

	protected void onDestroy() {
		super.onDestroy();
		//admob
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed here, so it never reaches the default handling that would finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An event consumed by the enabled key pad skips the gesture path; the base Activity
		// result is returned.
		if (mKeyPad != null && mKeyPad.isEnable
				&& mKeyPad.onTouchEvent(event))
			return super.onTouchEvent(event);
		// Lifts are not passed to the detector, so from here it sees only downs and moves.
		if (event.getAction() == MotionEvent.ACTION_UP)
			return onUp(event);
		return gestureScanner.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		NativeMessage m;
		// No-key and once-down-click modes both send kind 2; YellowK.iTouchKeyVal is the key value
		// either way.
		if (YellowK.bStartNoKeyMode)
			m = new NativeMessage((int) e.getX(), (int) e.getY(),
					YellowK.iTouchKeyVal, BOTH_KIND_MESSAGE, TOUCH_DOWN);
		else if(YellowK.bStartOnceDownClickMode)
			m = new NativeMessage((int) e.getX(), (int) e.getY(),
					YellowK.iTouchKeyVal, BOTH_KIND_MESSAGE, TOUCH_DOWN);
		else
			m = new NativeMessage((int) e.getX(), (int) e.getY(),
					YellowK.iTouchKeyVal, TOUCH_KIND_MESSAGE, TOUCH_DOWN);
		m.SendMessage(mHandler);
		return false;
	}

	public boolean onUp(MotionEvent e) {
		NativeMessage m;
		// Only no-key mode gives kind 2 on a lift; once-down-click lifts go out as kind 0.
		if (YellowK.bStartNoKeyMode)
			m = new NativeMessage((int) e.getX(), (int) e.getY(),
					YellowK.iTouchKeyVal, BOTH_KIND_MESSAGE, TOUCH_UP);
		else
			m = new NativeMessage((int) e.getX(), (int) e.getY(),
					YellowK.iTouchKeyVal, TOUCH_KIND_MESSAGE, TOUCH_UP);
		m.SendMessage(mHandler);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		NativeMessage m;
		if (YellowK.bStartNoKeyMode)
			m = new NativeMessage((int) e2.getX(), (int) e2.getY(),
					YellowK.iTouchKeyVal, BOTH_KIND_MESSAGE, TOUCH_UP);
		else
			m = new NativeMessage((int) e2.getX(), (int) e2.getY(),
					YellowK.iTouchKeyVal, TOUCH_KIND_MESSAGE, TOUCH_UP);
		m.SendMessage(mHandler);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Each scroll queues a move at e2 with key value 0; if several pile up, the front-of-queue
		// send and the removal in handleMessage leave only the latest.
		NativeMessage m = new NativeMessage((int) e2.getX(), (int) e2.getY(),
				0, TOUCH_KIND_MESSAGE, TOUCH_MOVE);
		m.SendMessage(mHandler);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Reports a tap's lift with key value 0 regardless of key pad mode.
		NativeMessage m = new NativeMessage((int) e.getX(), (int) e.getY(),
				0, TOUCH_KIND_MESSAGE, TOUCH_UP);
		m.SendMessage(mHandler);
		return false;
	}
}
