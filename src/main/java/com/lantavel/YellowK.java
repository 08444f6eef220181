/*
 * Builds an on-screen game controller inside a FrameLayout supplied by the caller, and turns
 * touches and device tilt into key messages sent through a Surgery.MessageHandler. ShowKeyBtn
 * sizes the keys from the screen width read in the constructor and places them with one of the
 * KeySetMode layouts, using the LeftBottom/RightBottom params helpers. It records the placed keys
 * in mKeyList, and HideKeyPad removes exactly those. onTouchEvent hit-tests pointers against
 * mKeyList and binds a pointer index to a key through point_Id; KeyLayout.UpdateKeyFrame then
 * resizes the key and sends KEYDOWN or KEYUP. When a layout sets bStartSensor, onSensorChanged
 * turns Y readings beyond ±2.5 into right/left KEYDOWN and sends KEYUP when the reading returns
 * inside that band.
 */
package com.lantavel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.traffic.command.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SensorEventListener so an instance can be registered for sensor events, but tilt
 * handling stays inert until a layout sets bStartSensor.
 */
public class YellowK implements SensorEventListener
{
	// 按键定义
	public final static class GAME_KEY_CODE
	{
		/**
		 * Codes are shared in pairs: DOWN and LEFT both send 20, and UP and RIGHT both send 19. A
		 * receiver therefore sees the same code for either key of a pair.
		 */
		public final static	int 	KEY_CODE_DOWN 	= 20;	// 向下
		public final static	int 	KEY_CODE_UP 	= 19;	// 向上
		public final static	int 	KEY_CODE_LEFT 	= 20;	// 向左
		public final static	int 	KEY_CODE_RIGHT 	= 19;	// 向右
		public final static	int 	KEY_CODE_TEST0 	= 22;
		public final static	int 	KEY_CODE_TEST1 	= 21;
	}
	/**
	 * Message types passed as the last NativeMessage argument; this class sends only KEYDOWN and
	 * KEYUP.
	 */
	public final static int KEYDOWN = 0;
	public final static int KEYUP	= 1;
	public final static int KEYEVENT= 2;
	public final static int INFLATE_KEY = 4;
	
	/**
	 * Values for iSensorDirection, the remembered tilt state that lets onSensorChanged send each
	 * KEYDOWN once per excursion.
	 */
	public final static int SENSOR_NULL = 0;
	public final static int SENSOR_RIGHT = 1;
	public final static int SENSOR_LEFT = 2;
	
	/**
	 * Static, so it is shared by every instance; KeySetMode2X2_Sensor2 sets it to the right-key
	 * code.
	 */
	public static int iTouchKeyVal = 0;
	
	private Surgery.MessageHandler mHandler;
	
	// 键盘父容器
	private FrameLayout				mLayout;
	// 方向键
	private KeyLayout				mKeyRight;
	private KeyLayout				mKeyLeft;
	
	private KeyLayout				mKeyUp;
	private KeyLayout				mKeyDown;
	
	// 功能键
	private KeyLayout				mKeyTouch0;
	private KeyLayout				mKeyTouch1;
	
	/**
	 * Sizes are given against a 1280-pixel-wide reference screen; ShowKeyBtn scales each one by
	 * iScreenW/1280.
	 */
	private final int KEY_W_SCALE = 160;
	private final int KEY_W_FUNC_SCALE = 160;	// 宽度
	private final int KEY_SPACE_SCALE = 30;		// 按键之间的空隙
	
	// 屏幕大小
	private int						iScreenW;
	
    /**
     * Last raw reading; only SensorY drives decisions.
     */
    private float SensorX = 0.0f;
    private float SensorY = 0.0f;
    private float SensorZ = 0.0f;
    /**
     * Readings within [-2.5, 2.5] count as neutral, and anything beyond presses a direction.
     */
    private final float SensorLimit = 2.5f;
    private boolean bStartSensor = false;
	private int iSensorDirection = SENSOR_NULL; //0没有，1右，2左
    /**
     * Static and set by KeySetMode2X2_Sensor2; HideKeyPad does not reset it.
     */
    public static boolean bStartNoKeyMode = false;	// 无键模式，传感器，通用模式
    public static boolean bStartOnceDownClickMode = false;
	// 键列表
	public boolean					isEnable			= false;
	/**
	 * Keys currently added to mLayout, in placement order, which is also the order onTouchEvent
	 * hit-tests them.
	 */
	public List<KeyLayout>			mKeyList			= new ArrayList<KeyLayout>();
	
	/**
	 * 键盘容器
	 */
	public class KeyLayout extends FrameLayout
	{
		/**
		 * Chooses which branch the next UpdateKeyFrame call takes; every call flips it.
		 */
		private boolean bClick = false;
		public int mKeyCode = -1;
		public int mKeyIcon = -1;
		/**
		 * Pointer index currently holding this key, or -1 when the key is free; DetectBtnPress and
		 * both release paths read it.
		 */
		public int point_Id = -1;
		/**
		 * Coordinates of the touch that pressed this key, stored on press.
		 */
		public float touchpart_x;
		public float touchpart_y;
		
		public KeyLayout(Context context, int iKeyCode, int iKeyIcon)
		{
			super(context);
			
			mKeyCode = iKeyCode;
			mKeyIcon = iKeyIcon;
			
			// The drawable is the key image, while its on-screen size comes later from the layout
			// params given at addView.
			this.setBackgroundResource(mKeyIcon);
		}
		
		public void setClick(boolean isClick)
		{
			bClick = isClick;
		}
		
		/**
		 * When bClick is true the key grows 4 px in width and height and sends KEYDOWN; otherwise
		 * it shrinks 4 px and sends KEYUP. In both cases the flag is then flipped, so a press
		 * followed by a release restores the placed size (240 → 244 → 240). getLayoutParams must
		 * already be set, so call this only after the key has been added to a layout.
		 */
		public void UpdateKeyFrame()
		{
			if (bClick)
			{
				LayoutParams lp = (LayoutParams)this.getLayoutParams();
				
				lp.width += 4;
				lp.height += 4;
				
				this.setLayoutParams(lp);
				
				// 按键被按下时
				NativeMessage nativeMsg = new NativeMessage(0, 0, mKeyCode, 1, KEYDOWN);
				nativeMsg.SendMessage(mHandler);
				// Flipped so a plain repeated call would release; onTouchEvent still sets the flag
				// explicitly before each call.
				bClick = false;
			}
			else
			{
				LayoutParams lp = (LayoutParams)this.getLayoutParams();
				
				lp.width -= 4;
				lp.height -= 4;
				
				this.setLayoutParams(lp);
				
				NativeMessage nativeMsg = new NativeMessage(0, 0, mKeyCode, 1, KEYUP);
				nativeMsg.SendMessage(mHandler);
				bClick = true;
			}
		}
	}
	
	/**
	 * All six keys are created here whatever layout is later used; each layout just picks which
	 * ones to add.
	 */
	public YellowK(Context context, FrameLayout layout, Surgery.MessageHandler handler)
	{
		// 自己的容器
		mLayout = layout;
		// 直接在它里面做初始化
		mKeyRight 	= new KeyLayout(context, GAME_KEY_CODE.KEY_CODE_RIGHT, 	R.drawable.key_right);
		mKeyLeft 	= new KeyLayout(context, GAME_KEY_CODE.KEY_CODE_LEFT, 	R.drawable.key_left);
		mKeyUp 		= new KeyLayout(context, GAME_KEY_CODE.KEY_CODE_UP, 	R.drawable.key_right);
		mKeyDown	= new KeyLayout(context, GAME_KEY_CODE.KEY_CODE_DOWN, 	R.drawable.key_left);
		mKeyTouch0	= new KeyLayout(context, GAME_KEY_CODE.KEY_CODE_TEST0, R.drawable.key_test0);
		mKeyTouch1	= new KeyLayout(context, GAME_KEY_CODE.KEY_CODE_TEST1, R.drawable.key_test1);
		
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wManager.getDefaultDisplay();
		// Read once; later changes in display width do not resize keys, because ShowKeyBtn scales
		// only from this value.
		iScreenW = display.getWidth();
		
		mHandler = handler;
	}
	
	/**
	 * 添加一些屏幕的按键
	 */
	// 4个方向键，2个功能键
	private void KeySetMode4X2_1(int iKeyW, int iKeySpac)
	{
		// add direction keys
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0 		+ iKeySpac, iKeyW + iKeySpac));
		// The direction keys form a plus sign with an empty centre cell. With w = 240 and spacing
		// 45, the left/bottom margins are: left (45, 285), right (525, 285), up (285, 525) and
		// down (285, 45).
		mKeyList.add(mKeyLeft);
		mLayout.addView(mKeyRight,		 			LeftBottomParams(iKeyW, iKeyW, iKeyW*2 	+ iKeySpac, iKeyW+ iKeySpac));
		mKeyList.add(mKeyRight);
		mLayout.addView(mKeyUp, 					LeftBottomParams(iKeyW, iKeyW, iKeyW 	+ iKeySpac, iKeyW*2+ iKeySpac));
		mKeyList.add(mKeyUp);
		mLayout.addView(mKeyDown, 					LeftBottomParams(iKeyW, iKeyW, iKeyW 	+ iKeySpac, 0 		+ iKeySpac));
		mKeyList.add(mKeyDown);
		// add functional key
		mLayout.addView(mKeyTouch0, 				RightBottomParams(iKeyW, iKeyW, 0 + iKeySpac, iKeyW+iKeySpac*2));
		// The function keys stack on the right edge: Touch0's bottom margin w + 2×spacing leaves
		// one spacing gap above Touch1, whose top sits at w + spacing.
		mKeyList.add(mKeyTouch0);
		// add functional key
		mLayout.addView(mKeyTouch1, 				RightBottomParams(iKeyW, iKeyW, 0 + iKeySpac, 0+ iKeySpac));
		mKeyList.add(mKeyTouch1);
	}
	
	// 4个方向键，2个功能键
	private void KeySetMode4X2_2(int iKeyW, int iKeySpac)
	{
		// add direction keys
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0 		+ iKeySpac, iKeyW + iKeySpac));
		mKeyList.add(mKeyLeft);
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeyW*2 	+ iKeySpac, iKeyW + iKeySpac));
		mKeyList.add(mKeyRight);
		mLayout.addView(mKeyUp, 					LeftBottomParams(iKeyW, iKeyW, iKeyW 	+ iKeySpac, iKeyW*2 + iKeySpac));
		mKeyList.add(mKeyUp);
		mLayout.addView(mKeyDown, 					LeftBottomParams(iKeyW, iKeyW, iKeyW 	+ iKeySpac, 0 + iKeySpac));
		mKeyList.add(mKeyDown);
		// add  functional key
		mLayout.addView(mKeyTouch0, 				RightBottomParams(iKeyW, iKeyW, iKeySpac*2+iKeyW, 0 + iKeySpac));
		// Unlike 4X2_1, Touch0 sits beside Touch1 on the same row, inset w + 2×spacing from the
		// right edge.
		mKeyList.add(mKeyTouch0);
		// add  functional key
		mLayout.addView(mKeyTouch1, 				RightBottomParams(iKeyW, iKeyW, 0 + iKeySpac, 0 + iKeySpac));
		mKeyList.add(mKeyTouch1);
	}
	
	// 4个方向键，1个功能键
	private void KeySetMode4X1_1(int iKeyW, int iKeyWFunc, int iKeySpac)
	{
		// add direction keys
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0 + iKeySpac, iKeyW + iKeySpac));
		mKeyList.add(mKeyLeft);
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeyW*2 + iKeySpac, iKeyW + iKeySpac));
		mKeyList.add(mKeyRight);
		mLayout.addView(mKeyUp, 					LeftBottomParams(iKeyW, iKeyW, iKeyW + iKeySpac, iKeyW*2 + iKeySpac));
		mKeyList.add(mKeyUp);
		mLayout.addView(mKeyDown, 					LeftBottomParams(iKeyW, iKeyW, iKeyW + iKeySpac, 0 + iKeySpac));
		mKeyList.add(mKeyDown);
		// add functional key
		mLayout.addView(mKeyTouch1, 				RightBottomParams(iKeyWFunc, iKeyWFunc, 0 + iKeySpac, 0 + iKeySpac));
		// Only Touch1 is added, and it is sized by iKeyWFunc rather than iKeyW.
		mKeyList.add(mKeyTouch1);
	}
	
	// 2个方向键，2个功能键
	private void KeySetMode2X2_1(int iKeyW, int iKeySpac)
	{
		// add left key
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0+ iKeySpac, 0+ iKeySpac));
		mKeyList.add(mKeyLeft);
		// add right key
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeyW/2 + iKeyW + iKeySpac, 0+ iKeySpac));
		// The left margin w/2 + w + spacing leaves half a key of gap: with w = 240 and spacing 45,
		// left spans 45–285 and right spans 405–645.
		mKeyList.add(mKeyRight);
		// add functional key
		mLayout.addView(mKeyTouch0, 				RightBottomParams(iKeyW, iKeyW, 0 + iKeySpac, 0 + iKeySpac));
		mKeyList.add(mKeyTouch0);
		// add functional key
		mLayout.addView(mKeyTouch1, 				RightBottomParams(iKeyW, iKeyW, iKeyW/2 + iKeyW + iKeySpac, 0 + iKeySpac));
		// Mirrors the direction pair from the right edge, with Touch0 outermost and Touch1 half a
		// key inward.
		mKeyList.add(mKeyTouch1);
	}
	
	// 2个方向键，2个功能键
	private void KeySetMode2X2_2(int iKeyW, int iKeySpac)
	{
		// add left key
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0+ iKeySpac, 0+ iKeySpac));
		mKeyList.add(mKeyLeft);
		// add right key
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeyW/2 + iKeyW + iKeySpac, 0+ iKeySpac));
		mKeyList.add(mKeyRight);
		// add functional key
		mLayout.addView(mKeyTouch0, 				RightBottomParams(iKeyW, iKeyW, 0 + iKeySpac, 0 + iKeySpac*2+iKeyW));
		// Touch0 is stacked above Touch1 on the right edge, one spacing gap apart.
		mKeyList.add(mKeyTouch0);
		// add functional key
		mLayout.addView(mKeyTouch1, 				RightBottomParams(iKeyW, iKeyW, 0 + iKeySpac, 0 + iKeySpac));
		mKeyList.add(mKeyTouch1);
	}
	
	// 传感器，2个上下键
	private void KeySetMode2X2_Sensor1(int iKeyW, int iKeySpac)
	{
		
		// add up key
		mLayout.addView(mKeyUp, 					LeftBottomParams(iKeyW, iKeyW, iKeyW/2 + iKeyW + iKeySpac, 0 + iKeySpac));
		// Down is placed at the left margin and Up half a key to its right; no left/right keys are
		// added, because tilt supplies those.
		mKeyList.add(mKeyUp);
		// add down key
		mLayout.addView(mKeyDown, 					LeftBottomParams(iKeyW, iKeyW, 0 + iKeySpac, 0 + iKeySpac));
		mKeyList.add(mKeyDown);
		// Turns on onSensorChanged, so tilt sends left/right messages alongside these two keys.
		bStartSensor = true;
	}
	
	// 传感器，不要按键，只要向右移动 功能键
	private void KeySetMode2X2_Sensor2(int iKeyW, int iKeySpac)
	{
		// No views are added, so mKeyList stays empty and touch hit-testing never matches; the
		// sensor path is the only one here that sends messages.
		bStartSensor = true;
		bStartNoKeyMode = true;
		iTouchKeyVal = GAME_KEY_CODE.KEY_CODE_RIGHT;
	}
	
	// 2个方向键，2个功能键
	private void KeySetMode2X1_1(int iKeyW, int iKeySpac, int iKeyFunc)
	{
		// add left key ： old dir key
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0+ iKeySpac, iKeySpac*2));
		// Left and right share a row at bottom margin 2×spacing. Touch0 sits above and between
		// them, and Touch1 is on the right edge.
		mKeyList.add(mKeyLeft);
		// add right key ： old dir key
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeySpac*2+iKeyW, iKeySpac*2));
		mKeyList.add(mKeyRight);
		
		// add key
		mLayout.addView(mKeyTouch0, 				LeftBottomParams(iKeyW, iKeyW, iKeyW/2+iKeySpac, iKeySpac*2+iKeyW));
		mKeyList.add(mKeyTouch0);
		// add key
		mLayout.addView(mKeyTouch1, 				RightBottomParams(iKeyW, iKeyW, 0+iKeySpac, iKeySpac*2));
		mKeyList.add(mKeyTouch1);
	}
	
	// 2个方向键，1个功能键
	private void KeySetMode2X1_2(int iKeyW, int iKeySpac, int iKeyFunc)
	{
		// add left key ： old dir key
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0+ iKeySpac, iKeySpac*2));
		mKeyList.add(mKeyLeft);
		// add right key ： old dir key
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeySpac*2+iKeyW, iKeySpac*2));
		mKeyList.add(mKeyRight);
		
		// add key
		mLayout.addView(mKeyTouch0, 				RightBottomParams(iKeyW, iKeyW, iKeySpac+iKeyW, iKeySpac*2));
		// Touch0 is placed on the right edge, inset w + spacing.
		mKeyList.add(mKeyTouch0);
	}
	
	// 2个方向键，1个功能键
	private void KeySetMode2X1_3(int iKeyW, int iKeySpac, int iKeyFunc)
	{
		// add left key ： old dir key
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0+ iKeySpac, iKeySpac*2));
		mKeyList.add(mKeyLeft);
		// add right key ： old dir key
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeySpac*2+iKeyW, iKeySpac*2));
		mKeyList.add(mKeyRight);
		
		// add key
		mLayout.addView(mKeyTouch0, 				RightBottomParams(iKeyW, iKeyW, iKeySpac+iKeyW, iKeySpac*2));
		mKeyList.add(mKeyTouch0);
		
	}
	
	// 2个方向键，1个功能键
	private void KeySetMode2X1_4(int iKeyW, int iKeySpac, int iKeyFunc)
	{
		// add left key ： old dir key
		mLayout.addView(mKeyLeft, 					LeftBottomParams(iKeyW, iKeyW, 0+ iKeySpac, iKeySpac*2));
		mKeyList.add(mKeyLeft);
		// add right key ： old dir key
		mLayout.addView(mKeyRight, 					LeftBottomParams(iKeyW, iKeyW, iKeySpac*2+iKeyW, iKeySpac*2));
		mKeyList.add(mKeyRight);
		
		// add key
		mLayout.addView(mKeyTouch0, 				LeftBottomParams(iKeyW, iKeyW, 0+iKeySpac, iKeySpac*3+iKeyW));
		// Touch0 is stacked above the left key: its bottom margin 3×spacing + w clears the left
		// key's top at 2×spacing + w by one spacing.
		mKeyList.add(mKeyTouch0);
		
	}
	
    // 传感器事件
    public void onSensorChanged(SensorEvent se)
    {   
    	// Events are ignored until a layout sets bStartSensor.
    	if(bStartSensor)
    	{
	        // The first three event values are stored, but the branches below test only values[1].
	        SensorX= se.values[0];  
	        SensorY = se.values[1];  
	        SensorZ = se.values[2];

	        // 越界了，并且上次的方向不是这个方向
	        
	        if((SensorY > SensorLimit) &&
	           (iSensorDirection != SENSOR_RIGHT))
	        {
	        	// 向右
	        	iSensorDirection = SENSOR_RIGHT;
        		
	 			// 按键被按下时
	 			NativeMessage nativeMsg = new NativeMessage(0, 0, GAME_KEY_CODE.KEY_CODE_RIGHT, 1, KEYDOWN);
	 			// The direction check makes KEYDOWN fire once per tilt. Y = 3.0 from null sends
	 			// RIGHT down and stores RIGHT; a following 3.2 matches no branch, so nothing more
	 			// is sent until Y returns inside ±2.5.
	 			nativeMsg.SendMessage(mHandler);
        		
        		Log.v("", "=========================SENSOR RIGHT");
	        }
	        else if(SensorY < -SensorLimit &&
	        		iSensorDirection != SENSOR_LEFT)
	        {
	        	// 向左
	        	iSensorDirection = SENSOR_LEFT;
        		
	 			// 按键被按下时
	 			NativeMessage nativeMsg = new NativeMessage(0, 0, GAME_KEY_CODE.KEY_CODE_LEFT, 1, KEYDOWN);
	 			nativeMsg.SendMessage(mHandler);
        		
        		Log.v("", "=========================SENSOR LEFT");	        	
	        }
	        else if(SensorY >= -SensorLimit &&
	        		SensorY <= SensorLimit &&
	        		iSensorDirection != SENSOR_NULL)	// 两边都没有越界
	        {
	        	// 还原
	        	if(iSensorDirection == SENSOR_LEFT)
	        	{
 		 			// 按键抬起
		 			NativeMessage nativeMsg = new NativeMessage(0, 0, GAME_KEY_CODE.KEY_CODE_LEFT, 1, KEYUP);
		 			nativeMsg.SendMessage(mHandler);
	        	}
	        	else if(iSensorDirection == SENSOR_RIGHT)
	        	{
 		 			// 按键抬起
		 			NativeMessage nativeMsg = new NativeMessage(0, 0, GAME_KEY_CODE.KEY_CODE_RIGHT, 1, KEYUP);
		 			nativeMsg.SendMessage(mHandler);
	        	}
	        	// Reset after the release so this branch runs once per return: Y = 1.0 after RIGHT
	        	// sends RIGHT KEYUP, and later in-band readings send nothing.
	        	iSensorDirection = SENSOR_NULL;
	        	
        		Log.v("", "=========================SENSOR NULL");
	        }
    	}
    }  

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
    
	//显示虚拟按键
	public void ShowKeyBtn()
	{
		// Without this guard a second call would add views that already have a parent, which
		// addView rejects with an exception.
		if(!isEnable)
		{
			// 清空键列表
			mKeyList.clear();

			// 虚拟键盘大小
			int iKeyWDirection 	= iScreenW*KEY_W_SCALE/1280;	// | 移动的键盘大小
			int iKeyWFunc 		= iScreenW*KEY_W_FUNC_SCALE/1280; // 1280：屏幕的标准大小
			int iKeySpac 	= iScreenW*KEY_SPACE_SCALE/1280;	// --按键之间的空隙
			
			// The layout chosen here decides which keys enter mKeyList and whether the sensor path
			// is active.
			KeySetMode2X2_1(iKeyWDirection, 				iKeySpac);	// a
			isEnable = true;
		}	
	}
	
	
    public void HideKeyPad()
    {
		if( isEnable )
		{
			isEnable = false;
			// Removes only the views recorded in mKeyList, then clears the list so hit-testing
			// stops. bStartSensor and the static mode flags keep their values.
			for( int index = 0; index < mKeyList.size(); index++ )
			{
				{
					KeyLayout btn = mKeyList.get(index);
					mLayout.removeView(btn);
				}
			}
			
			mKeyList.clear();
		}
    }

    // 下边
    public static FrameLayout.LayoutParams CenterBottomParams(int w, int h, int coordinateX, int coordinateY)
    {
    	// The gravity centres the view horizontally, so coordinateX has no effect and only the
    	// bottom margin positions it.
    	FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(w, h);
    	
		Params.bottomMargin = coordinateY;
		Params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
    	return Params;
    }
    
    // 左下边
    public static FrameLayout.LayoutParams LeftBottomParams(int w, int h, int coordinateX, int coordinateY)
    {
    	// Margins are measured from the parent's left and bottom edges, so a larger coordinateY
    	// moves the view up.
    	FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(w, h);
    
    	Params.leftMargin = coordinateX;
		Params.bottomMargin = coordinateY;
		Params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		
    	return Params;
    }
    
	// 右下边
    public static FrameLayout.LayoutParams RightBottomParams(int w, int h, int coordinateX, int coordinateY)
    {
    	// Mirror of LeftBottomParams: coordinateX is measured inward from the right edge.
    	FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(w, h);
    
		Params.rightMargin = coordinateX;
		Params.bottomMargin = coordinateY;
		Params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
    	return Params;
    }
    
	// 是否有键被按下
	public boolean DetectBtnPress()
	{
		// Returns true as soon as any key holds a pointer, and false for an empty list.
		for( int i = 0; i < mKeyList.size(); i++ )
		{
			KeyLayout keylayout = mKeyList.get(i);
			
			if( keylayout.point_Id != -1 )
			{
				return true;
			}
		}
		return false;
	}
	
	// 触摸按键事件
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = false;
		// get index
        int action = event.getAction();
        // Shifting the raw action right by 8 bits yields the pointer index encoded for
        // POINTER_DOWN and POINTER_UP; for ACTION_DOWN and ACTION_UP those bits are zero, giving
        // index 0.
        int point_id = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);//点的索引
        
        // Keeps getX/getY within the event's pointer range, since an out-of-range index would
        // throw.
        if((point_id)  < event.getPointerCount())
        {
	        // Masking strips the index bits, so single- and multi-pointer actions match the same
	        // cases.
	        switch (event.getAction() & MotionEvent.ACTION_MASK)
	        {
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	            {
	            	{
		                // 看点是否在按钮范围内
					    int point_x = (int)event.getX(point_id);
					    int point_y = (int)event.getY(point_id);
			
			            for( int i = 0; i < mKeyList.size(); i++ )
			            {
			            	KeyLayout keylayout = mKeyList.get(i);
			        	
			            	// The comparisons are strict, so a touch exactly on an edge misses;
			            	// bounds are the key's pixel position in its parent. The break means
			            	// the first matching key in list order wins.
			            	if( point_x > keylayout.getLeft() &&
			            		point_x < keylayout.getRight() &&
			            		point_y > keylayout.getTop() &&
			            		point_y < keylayout.getBottom() )		// 触点在按键的范围内
			        		{
			        			// The flag must be set before UpdateKeyFrame so that it takes the
			        			// grow/KEYDOWN branch.
			        			keylayout.setClick(true);
			        			
			        			keylayout.touchpart_x = point_x;
			        			keylayout.touchpart_y = point_y;
			        			// Binds this pointer index so the matching POINTER_UP releases
			        			// this key.
			        			keylayout.point_Id = point_id;
			        			
			        			keylayout.UpdateKeyFrame();
			        			ret = true;
			        			break;
			        		}
						}
	            	}
	            }
	            break;
	
	            case MotionEvent.ACTION_UP:
	            {
	                // 没特指哪个手指………… whatever
				    for( int i = 0; i < mKeyList.size(); i++ )
				    {
				    	// 看看是否有按下的键
				    	KeyLayout keylayout = mKeyList.get(i);
    					// ACTION_UP means the last pointer lifted; only the first bound key in
    					// list order is released before the loop stops.
    					if( keylayout.point_Id != -1 )
    					{
							ret = true;
		        			
							keylayout.setClick(false);
							keylayout.UpdateKeyFrame();
							// Cleared after the release so DetectBtnPress reports the key as free.
							keylayout.point_Id = -1;
		        			
		        			break;
    					}
				    }
	            }
	            break;
	
	            case MotionEvent.ACTION_POINTER_UP:
	            {
				    for( int i = 0; i < mKeyList.size(); i++ )
				    {
				    	// 看看是否有按下的键
				    	KeyLayout keylayout = mKeyList.get(i);
	        			
    					// Releases the key bound to the lifting pointer's index.
    					if( keylayout.point_Id == point_id )
    					{
							ret = true;
		        			
							keylayout.setClick(false);
							keylayout.UpdateKeyFrame();
							keylayout.point_Id = -1;			        			
		        			break;
    					}
				    }
	            }
	            break;
	
	            default:
	            
	            break;
	        }
        }

		// True only when this event pressed or released a key.
		return ret;
	}
}
