/*
 * Shows the loading layout while it fills shared DataCenter statics that later screens read.
 * onCreate reads the package version, the Wi‑Fi manager and connection info, and the screen size
 * and text sizes. It then starts the UDP listener, posts InitData to run 200 ms later and
 * constructs DataCenter.ThreadCommon. InitData derives the layout measures, scaled device bitmaps,
 * Paint settings, touch bounds and paths from the screen size. It then waits until at least 3000
 * ms have passed since onCreate, opens Activity_Host and finishes this activity; the back key is
 * swallowed for the whole stay.
 */
package com.telvevel.mysticlight2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Keeps only a start time and view references of its own. Every computed value goes into
 * DataCenter statics, so the order of steps here decides what Activity_Host and its views find
 * already set when they start.
 */
public class Activity_Loading extends Activity
{
	//宣告一個計時器
	private long StartTime = 0;
	
	/**
	 * The image views are kept as fields only so onDestroy can clear their drawables; their images
	 * come from the layout and are not changed here.
	 */
	private ImageView ImageView_Loading_Rainbow_Top = null;
	private ImageView ImageView_Logo = null;
	private ImageView ImageView_Title = null;
	private ImageView ImageView_Loading_Rainbow_Bottom = null;
	
	/**
	 * Both text views are sized in sp from DataCenter.TextBaseSizeSmall, so that value must be
	 * computed before they are looked up below.
	 */
	private TextView TextView_Copyright = null;
	private TextView TextView_Version = null;
	
	/***********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls further down, which look up views
		// in layout_loading.
		setContentView( R.layout.layout_loading );
		
		//計算讀取畫面停留時間
		StartTime = System.currentTimeMillis();
		
		// A NameNotFoundException is only printed. PackageVersion and MobileVersion then keep
		// whatever DataCenter held before, and the version text view shows that value.
		try
		{ 
			// Flags 0 asks for basic package info, which includes versionName.
			PackageInfo PackageInfo = this.getPackageManager().getPackageInfo( this.getPackageName() , 0 );
			
			// PackageVersion is also the string placed into TextView_Version below.
			DataCenter.PackageVersion = PackageInfo.versionName;
			
			// MobileVersion is the version name with every dot removed, so the dotted parts run
			// together into one string.
			DataCenter.MobileVersion = DataCenter.PackageVersion.replace( "." , "" );
		}catch( PackageManager.NameNotFoundException e )
		{ e.printStackTrace(); }
		
		/***********************************************************/
		//取得無線網路管理器
		DataCenter.wifiManager = (WifiManager)getApplicationContext().getSystemService( Context.WIFI_SERVICE );
		
		//取得無線網路資訊
		DataCenter.wifiInfo = DataCenter.wifiManager.getConnectionInfo();
		
		//開啟Wifi設定畫面
		if( !API.CheckWifiConnected() )
		{
			// The Wi‑Fi settings screen opens on top of this one, but loading is not held back.
			// InitData is still posted and switches to Activity_Host after its wait, whether or
			// not Wi‑Fi gets turned on.
			startActivity( new Intent(Settings.ACTION_WIFI_SETTINGS) );
			
			//顯示提示波符畫面
			Toast.makeText( this , R.string.T_EnableWifi , Toast.LENGTH_LONG ).show();
		}
		
		//Get Screen Info
		DisplayMetrics DM = new DisplayMetrics();
		WindowManager WM = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
		// Fills DM with the default display's metrics, whose pixel width and height become the
		// base that the proportions in InitData scale from.
		WM.getDefaultDisplay().getMetrics( DM );
		DataCenter.ScreenWidth = DM.widthPixels;
		DataCenter.ScreenHeight = DM.heightPixels;
		
		//計算字體基準大小
		DataCenter.TextBaseSize = DM.heightPixels / getResources().getDisplayMetrics().density / 36.0F;
		// TextBaseSize is the screen height in dp divided by 36. A 1920 px tall screen at density
		// 3 is 640 dp, giving 17.78 sp; the small size is 17.78 / 1.25 = 14.22 sp, and the draw
		// size is 17.78 × 3 = 53.33 px. A zero height would give 0, which is replaced by 16 so
		// text is not sized at zero.
		if( DataCenter.TextBaseSize == 0.0f )
		{ DataCenter.TextBaseSize = 16.0f; }
		
		//計算較小字體基準大小
		DataCenter.TextBaseSizeSmall = DataCenter.TextBaseSize / 1.25f;
		
		//計算字體繪製基準大小
		DataCenter.TextBaseDrawSize = DataCenter.TextBaseSize * getResources().getDisplayMetrics().density;
		
		/***********************************************************/
		ImageView_Loading_Rainbow_Top = (ImageView)findViewById( R.id.ImageView_Loading_Rainbow_Top );
		ImageView_Logo = (ImageView)findViewById( R.id.ImageView_Logo );
		ImageView_Title = (ImageView)findViewById( R.id.ImageView_Title );
		ImageView_Loading_Rainbow_Bottom = (ImageView)findViewById( R.id.ImageView_Loading_Rainbow_Bottom );
		
		//版權宣告
		TextView_Copyright = (TextView)findViewById( R.id.TextView_Copyright );
		//文字大小
		TextView_Copyright.setTextSize( TypedValue.COMPLEX_UNIT_SP , DataCenter.TextBaseSizeSmall );
		
		//版本資訊
		TextView_Version = (TextView)findViewById( R.id.TextView_Version );
		//文字大小
		TextView_Version.setTextSize( TypedValue.COMPLEX_UNIT_SP , DataCenter.TextBaseSizeSmall );
		//設定版本
		TextView_Version.setText( DataCenter.PackageVersion );
		
		/***********************************************************/
		//建立UDP監聽
		DataCenter.UDP_Server = new UDP_Server();
		//開啟UDP監聽
		DataCenter.UDP_Server.Start();
		
		
		//延時0.2秒後，執行InitData
		new Handler().postDelayed( InitData , 200 );
		
		
		//建立執行緒
		DataCenter.ThreadCommon = new Thread_Common();
	}
	
	//初始化數據，完成後切換到主畫面
	private Runnable InitData = new Runnable()
	{
		// Runs on the main thread, because the Handler that posts it is created in onCreate on
		// that thread, about 200 ms after being posted. By then onCreate has returned, the UDP
		// listener is running and DataCenter.ThreadCommon exists. It ends by starting
		// Activity_Host through DataCenter.Intent_Commom and finishing this activity, so this
		// screen is shown only once per launch.
		public void run()
		{
			// Near the end this block computes PauseTime = 3000 − (now − StartTime). If loading
			// took 1200 ms, join on the current thread waits the remaining 1800 ms; a thread
			// joined to itself can only return by timeout. A zero or negative PauseTime skips the
			// wait. The InterruptedException that join can throw closes the app through
			// API.CloseAPP instead of opening Activity_Host.
			try
			{
				//Sync Button Path
				//中間(Get高度)
				DataCenter.DeviceView_Height = DataCenter.ScreenHeight * 0.871f * 0.416f;
				// DeviceView_Height is 87.1% × 41.6% of the screen height: 1920 px gives 1672.32 ×
				// 0.416 = 695.68, and the half height is 347.84. Both are used below for the sync
				// button bands and the corner size.
				DataCenter.DeviceView_HalfHeight = DataCenter.DeviceView_Height / 2.0f;
				
				//裝置有的圖片寬
				DataCenter.DeviceIconSize = (int)( DataCenter.ScreenWidth * 0.152 );
				// DeviceIconSize truncates 1080 × 0.152 = 164.16 to 164, and the half uses integer
				// division, giving 82. TextMaxWidth below then becomes (int)((1080 − 164 − 82) ×
				// 0.8) = 667.
				DataCenter.DeviceIconHalfSize = DataCenter.DeviceIconSize / 2;
				
				//連線線的寬
				DataCenter.LineWidth = DataCenter.ScreenWidth * 0.006f;
				// LineWidth is 0.6% of the screen width, 6.48 px at 1080, with a half of 3.24. It
				// is also the stroke width of Paint_StartSync and Paint_StopSync below.
				DataCenter.LineHalfWidth = DataCenter.LineWidth / 2.0f;
				
				
				//文字最大寬度 : ( 螢幕寬度 - 裝置圖片寬 - 裝置圖片半寬 ) * 0.8
				DataCenter.TextMaxWidth = (int)( ( DataCenter.ScreenWidth - DataCenter.DeviceIconSize - DataCenter.DeviceIconHalfSize ) * 0.8 );
				//*****************************************************************
				
				//左
				DataCenter.ZoneLeft = DataCenter.ScreenWidth * 0.160f;
				//右
				DataCenter.ZoneRight = DataCenter.ScreenWidth * 0.84f;
				
				//同步按鈕範圍
				DataCenter.SyncButtonRectF[0] = new RectF( DataCenter.ZoneLeft , DataCenter.DeviceView_Height * 0.43f , DataCenter.ZoneRight , DataCenter.DeviceView_Height * 0.476f );
				// All four rectangles span ZoneLeft to ZoneRight (172.8 to 907.2 at 1080 px wide)
				// and differ only in their vertical band, given as fractions of DeviceView_Height.
				// The bands overlap: at 695.68 px, [0] covers 299.1–331.1 and [1] covers
				// 315.1–354.8.
				DataCenter.SyncButtonRectF[1] = new RectF( DataCenter.ZoneLeft , DataCenter.DeviceView_Height * 0.453f , DataCenter.ZoneRight , DataCenter.DeviceView_Height * 0.51f );
				DataCenter.SyncButtonRectF[2] = new RectF( DataCenter.ZoneLeft , DataCenter.DeviceView_Height * 0.5f , DataCenter.ZoneRight , DataCenter.DeviceView_Height * 0.547f );
				// The corner size that follows is 2.3% of the half height, about 8.0 px for a half
				// height of 347.84.
				DataCenter.SyncButtonRectF[3] = new RectF( DataCenter.ZoneLeft , DataCenter.DeviceView_Height * 0.524f , DataCenter.ZoneRight , DataCenter.DeviceView_Height * 0.57f );
				
				//按鈕取圓角大小
				DataCenter.SyncButtonCornerSize = DataCenter.DeviceView_HalfHeight * 0.023f;
				/*****************************************************************************/
				
				
				//清空裝置圖案集合
				DataCenter.HashMap_DeviceIcon.clear();
				
				//放入裝置圖案集合
				DataCenter.HashMap_DeviceIcon.put( 0x0001 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.empty) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				
				//MBIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0011 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.motherboard_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				// The map is cleared first, so running InitData again replaces the entries at the
				// current icon size. In each key the lowest hex digit picks the image form: 1 is
				// the default drawable, 2 the down drawable and 3 the sub drawable. The digits
				// above it group one device type. Each resource is decoded, then scaled with
				// filtering to a DeviceIconSize square, and only the scaled bitmap is stored.
				DataCenter.HashMap_DeviceIcon.put( 0x0012 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.motherboard_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0013 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_motherboard_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//VGAIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0021 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.vga_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				// Same three-form scheme as the group above, with the vga drawables under 0x002x.
				DataCenter.HashMap_DeviceIcon.put( 0x0022 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.vga_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0023 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_vga_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//BDIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0031 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.bridge_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0032 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.bridge_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0033 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_bridge_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//RAMIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0041 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.dram_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0042 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.dram_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0043 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_dram_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//MouseIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0051 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.mouse_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0052 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.mouse_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0053 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_mouse_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//SSDIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0061 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.ssd_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0062 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.ssd_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0063 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_ssd_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//KeyboardIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0081 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.keyboard_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0082 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.keyboard_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0083 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_keyboard_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				// The 0x009x group loads the same mouse drawables as 0x005x, decoded again into
				// separate bitmaps.
				DataCenter.HashMap_DeviceIcon.put( 0x0091 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.mouse_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0092 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.mouse_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0093 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_mouse_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//EarphoneIndex
				DataCenter.HashMap_DeviceIcon.put( 0x00A1 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.earphone_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00A2 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.earphone_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00A3 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_earphone_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//FanIndex
				DataCenter.HashMap_DeviceIcon.put( 0x00B1 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.fan_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00B2 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.fan_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00B3 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_fan_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//MousepadIndex
				DataCenter.HashMap_DeviceIcon.put( 0x00C1 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.mousepad_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00C2 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.mousepad_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00C3 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_mousepad_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//SPBIndex
				DataCenter.HashMap_DeviceIcon.put( 0x00D1 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.spb_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00D2 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.spb_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00D3 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_spb_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//HeadsetStandIndex
				DataCenter.HashMap_DeviceIcon.put( 0x00E1 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.headsetstand_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00E2 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.headsetstand_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x00E3 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_headsetstand_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				//NewIndex
				DataCenter.HashMap_DeviceIcon.put( 0x0FF1 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.new_default) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				// The 0x0FFx group follows the same scheme with the new_* drawables and is the
				// highest key set here.
				DataCenter.HashMap_DeviceIcon.put( 0x0FF2 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.new_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );
				DataCenter.HashMap_DeviceIcon.put( 0x0FF3 , Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.sub_new_down) , DataCenter.DeviceIconSize , DataCenter.DeviceIconSize , true ) );  //sub
				
				
				
				
				
				
				
				//文字繪製功能
				DataCenter.TextPaint_StringText.setColor( Color.WHITE );
				// Paint text size is in pixels, so the sp base size converted to pixels
				// (TextBaseDrawSize) is used. TextPaint_StringText and Paint_StringText get
				// identical settings: white, left-aligned, that size.
				DataCenter.TextPaint_StringText.setTextSize( DataCenter.TextBaseDrawSize );
				DataCenter.TextPaint_StringText.setTextAlign( Paint.Align.LEFT );
				
				//文字繪製功能
				DataCenter.Paint_StringText.setColor( Color.WHITE );
				DataCenter.Paint_StringText.setTextSize( DataCenter.TextBaseDrawSize );
				DataCenter.Paint_StringText.setTextAlign( Paint.Align.LEFT );
				
				//長按同步繪製功能
				DataCenter.Paint_SyncAll_Up.setColor( 0xFFEF4354 );  //0xFFEF4354
				// The up and down sync-all paints differ only in color. Their stroke width is 7.5%
				// of the screen width truncated to whole pixels, 81 for a 1080 px screen.
				DataCenter.Paint_SyncAll_Up.setStrokeWidth( (int)( DataCenter.ScreenWidth * 0.075 ) );
				DataCenter.Paint_SyncAll_Up.setStyle( Paint.Style.FILL );  //FILL STROKE FILL_AND_STROKE
				
				//長按同步繪製功能
				DataCenter.Paint_SyncAll_Down.setColor( 0xFFEC1F27 );  //0xFFEC1F27
				DataCenter.Paint_SyncAll_Down.setStrokeWidth( (int)( DataCenter.ScreenWidth * 0.075 ) );
				DataCenter.Paint_SyncAll_Down.setStyle( Paint.Style.FILL );  //FILL STROKE FILL_AND_STROKE
				
				//正在同步繪製功能
				DataCenter.Paint_StartSync.setColor( 0xFFEC1F27 );  //0xFFEC1F27
				// The start and stop sync paints share LineWidth and fill style and differ only in
				// color.
				DataCenter.Paint_StartSync.setStrokeWidth( DataCenter.LineWidth );
				DataCenter.Paint_StartSync.setStyle( Paint.Style.FILL );  //FILL STROKE FILL_AND_STROKE
				
				//停止同步繪製功能
				DataCenter.Paint_StopSync.setColor( 0xFF414142 );  //0xFF414142
				DataCenter.Paint_StopSync.setStrokeWidth( DataCenter.LineWidth );
				DataCenter.Paint_StopSync.setStyle( Paint.Style.FILL );  //FILL STROKE FILL_AND_STROKE
				
				
				
				//********************** Color Wheel Constant **********************
				//長
				float Wheel_Width = DataCenter.ScreenWidth * 0.14f;
				//寬
				float Wheel_Height = DataCenter.ScreenHeight * 0.871f * 0.076f;
				//半徑
				DataCenter.ColorView_Radius = (int)( Wheel_Width >= Wheel_Height ? ( ( Wheel_Height ) / 2.0f * 0.95f ) : ( ( Wheel_Width ) / 2.0f * 0.95f ) );
	    		
				//中心點
				DataCenter.ColorView_CenterX = (int)( Wheel_Width / 2.0f );
				// The radius is 95% of half the smaller of the wheel's width and height, so the
				// wheel fits both ways. At 1080 × 1920, the width is 151.2 and the height is
				// 127.1, giving a radius of (int)(63.55 × 0.95) = 60 and a centre of (75, 63).
				DataCenter.ColorView_CenterY = (int)( Wheel_Height / 2.0f );
				
				//內圓半徑
				DataCenter.ColorView_InSideCircle = (int)( DataCenter.ColorView_Radius * 0.75f );
				//外圓半徑
				DataCenter.ColorView_OutSideCircle = (int)( DataCenter.ColorView_Radius * 0.95f );
				
	    		
	    		//********************** 內圓繪製功能 **********************
	    		DataCenter.Paint_InSideCircle.setColor( Color.RED );
	    		// With a radius of 60, the inner circle is (int)(60 × 0.75) = 45 and the outer
	    		// circle is (int)(60 × 0.95) = 57. This paint fills, so the stroke width set from
	    		// the inner radius does not change filled shapes.
	    		DataCenter.Paint_InSideCircle.setStrokeWidth( DataCenter.ColorView_InSideCircle );
	    		DataCenter.Paint_InSideCircle.setStyle( Paint.Style.FILL );
				
	    		//********************** 外圓繪製功能 **********************
	    		DataCenter.Paint_OutSideCircle.setColor( Color.RED );
	    		// The outer paint strokes a ring (int)(60 × 0.05) = 3 px wide, drawn as an outline
	    		// only because of STROKE style.
	    		DataCenter.Paint_OutSideCircle.setStrokeWidth( (int)( DataCenter.ColorView_Radius * 0.05f ) );
	    		DataCenter.Paint_OutSideCircle.setStyle( Paint.Style.STROKE );
				
				
	    		
	    		
				//********************** 7 Color 單色格 **********************
				//長
				DataCenter.Color7View_Width = DataCenter.ScreenWidth * 0.161f;
				//寬
				DataCenter.Color7View_Height = DataCenter.ScreenHeight * 0.271f;
				
				//單色格長
				DataCenter.Color7Border_Width = DataCenter.ScreenWidth * 0.161f;
				//單色格寬
				DataCenter.Color7Border_Height = DataCenter.Color7Border_Width * 0.879f;
				
				//7 Color 單色格 X 軸 , Y 軸 位置
				DataCenter.Color7_XY[0] = new float[]{ ( DataCenter.ScreenWidth * 0.136f ) , ( DataCenter.Color7View_Height * 0.250f ) };
				// The cells form two rows: the first four share a y of 25% of Color7View_Height,
				// and the last three share 68%. At 1920 px tall the view height is 520.32, so the
				// rows sit at y 130.08 and 353.82.
				DataCenter.Color7_XY[1] = new float[]{ ( DataCenter.ScreenWidth * 0.329f ) , ( DataCenter.Color7View_Height * 0.250f ) };
				DataCenter.Color7_XY[2] = new float[]{ ( DataCenter.ScreenWidth * 0.522f ) , ( DataCenter.Color7View_Height * 0.250f ) };
				DataCenter.Color7_XY[3] = new float[]{ ( DataCenter.ScreenWidth * 0.715f ) , ( DataCenter.Color7View_Height * 0.250f ) };
				DataCenter.Color7_XY[4] = new float[]{ ( DataCenter.ScreenWidth * 0.200f ) , ( DataCenter.Color7View_Height * 0.680f ) };
				DataCenter.Color7_XY[5] = new float[]{ ( DataCenter.ScreenWidth * 0.400f ) , ( DataCenter.Color7View_Height * 0.680f ) };
				DataCenter.Color7_XY[6] = new float[]{ ( DataCenter.ScreenWidth * 0.600f ) , ( DataCenter.Color7View_Height * 0.680f ) };
				
				//7 Color 單色格 觸碰 X 軸 ( 左 , 右 )
				DataCenter.TouchTarget_X[0] = DataCenter.Color7_XY[0][0] + ( DataCenter.Color7Border_Width * 0.168f );
				// Each cell i gets the pair TouchTarget_X[2i] and [2i+1], its left and right touch
				// edges at 16.8% and 83.1% of the cell width. For cell 0 at 1080 px wide, x =
				// 146.88 and the width is 173.88, so the edges are 176.09 and 291.38.
				DataCenter.TouchTarget_X[1] = DataCenter.Color7_XY[0][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				DataCenter.TouchTarget_X[2] = DataCenter.Color7_XY[1][0] + ( DataCenter.Color7Border_Width * 0.168f );
				DataCenter.TouchTarget_X[3] = DataCenter.Color7_XY[1][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				DataCenter.TouchTarget_X[4] = DataCenter.Color7_XY[2][0] + ( DataCenter.Color7Border_Width * 0.168f );
				DataCenter.TouchTarget_X[5] = DataCenter.Color7_XY[2][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				DataCenter.TouchTarget_X[6] = DataCenter.Color7_XY[3][0] + ( DataCenter.Color7Border_Width * 0.168f );
				DataCenter.TouchTarget_X[7] = DataCenter.Color7_XY[3][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				DataCenter.TouchTarget_X[8] = DataCenter.Color7_XY[4][0] + ( DataCenter.Color7Border_Width * 0.168f );
				DataCenter.TouchTarget_X[9] = DataCenter.Color7_XY[4][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				DataCenter.TouchTarget_X[10] = DataCenter.Color7_XY[5][0] + ( DataCenter.Color7Border_Width * 0.168f );
				DataCenter.TouchTarget_X[11] = DataCenter.Color7_XY[5][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				DataCenter.TouchTarget_X[12] = DataCenter.Color7_XY[6][0] + ( DataCenter.Color7Border_Width * 0.168f );
				DataCenter.TouchTarget_X[13] = DataCenter.Color7_XY[6][0] + ( DataCenter.Color7Border_Width * 0.831f );
				
				//7 Color 單色格 觸碰 Y 軸 ( 上 , 下 )
				DataCenter.TouchTarget_Y[0] = DataCenter.Color7_XY[0][1] + ( DataCenter.Color7Border_Height * 0.220f );
				// Only two vertical bands are stored, because all cells in a row share one y.
				// Indices 0–1 come from cell 0 for the top row, and 2–3 from cell 6 for the bottom
				// row, each at 22.0% and 78.4% of the cell height.
				DataCenter.TouchTarget_Y[1] = DataCenter.Color7_XY[0][1] + ( DataCenter.Color7Border_Height * 0.784f );
				DataCenter.TouchTarget_Y[2] = DataCenter.Color7_XY[6][1] + ( DataCenter.Color7Border_Height * 0.220f );
				DataCenter.TouchTarget_Y[3] = DataCenter.Color7_XY[6][1] + ( DataCenter.Color7Border_Height * 0.784f );
				
				//想要畫的路徑
				DataCenter.List_Color7Path = new ArrayList<Path>();
				
				//依照目前位置設定座標
				for( int INT_X = 0 ; INT_X < DataCenter.Color7_XY.length ; INT_X++ )
				{ DataCenter.List_Color7Path.add( View_Color7View.TransferPath( DataCenter.Color7_XY[INT_X][0] , DataCenter.Color7_XY[INT_X][1] ) ); }
				
				
				
				
				//文字繪製功能
				DataCenter.Paint_ColorsText.setColor( Color.RED );
				// The Colors label is red, left-aligned and TextBaseDrawSize px. The measured
				// bounds' height, not the text's baseline position, becomes the label's y offset,
				// so the text is pushed down by its own height.
				DataCenter.Paint_ColorsText.setTextSize( DataCenter.TextBaseDrawSize );
				DataCenter.Paint_ColorsText.setTextAlign( Paint.Align.LEFT );
				
				//計算文字邊界
				DataCenter.Paint_ColorsText.getTextBounds( "Colors" , 0 , 4 , DataCenter.GetColorsTextRect );
				
				//文字顯示位置 : X軸
				DataCenter.ColorText_XY[0] = DataCenter.ScreenWidth * 0.0875f;
				//文字顯示位置 : Y軸
				DataCenter.ColorText_XY[1] = DataCenter.GetColorsTextRect.height();  //offset
				
				//設置單顆LED顏色
				DataCenter.Paint_Color7.setColor( DataCenter.List_Color7.get( 0 ).intValue() );
				// The initial LED color is the first entry of DataCenter.List_Color7. That list
				// must already hold a value when InitData runs, because an
				// IndexOutOfBoundsException is not caught here.
				DataCenter.Paint_Color7.setStrokeWidth( 2.0f );
				DataCenter.Paint_Color7.setStyle( Paint.Style.FILL_AND_STROKE );
				
				//********************** 邊框線繪製功能 **********************
				DataCenter.Paint_Color7BordorLine.setStrokeWidth( 2.0f );
				// Only the width and style of the border paint are set here; its color is left as
				// it was.
				DataCenter.Paint_Color7BordorLine.setStyle( Paint.Style.STROKE );
				
				
				
				
				
				//********************** Setting SliderView Animation Values **********************
				//Animation移動閥值，水平移動
				DataCenter.SliderView_Width = (int)( DataCenter.ScreenWidth * 0.58f * 0.92f );
				//Animation移動閥值，垂直移動
				DataCenter.SliderView_Height = (int)( DataCenter.ScreenHeight * 0.871f * 0.055f );
				
				//RoundDrawer 長寬設置
				DataCenter.SliderHeight = DataCenter.SliderView_Height*0.23f;
	    		
				// The slider track is 23% of the slider view height. At 1920 px tall the view
				// height is (int)(1672.32 × 0.055) = 91, giving a track of 20.93 px and an end
				// radius of 10.465.
				DataCenter.SliderRadius = DataCenter.SliderHeight / 2.0f;
	    		
				//Slider X Y 位置
				//Y軸位置 中心為基準點
				DataCenter.SliderPointY[0] = ( DataCenter.SliderView_Height - DataCenter.SliderHeight ) / 2.0f;
				// The track is centred vertically: the top is (91 − 20.93) / 2 = 35.035, and the
				// bottom adds the track height, giving 55.965.
				DataCenter.SliderPointY[1] = DataCenter.SliderPointY[0] + DataCenter.SliderHeight;
				
				
				
				//計算時差
				long PauseTime = 3000 - ( System.currentTimeMillis() - StartTime );
				//如果還沒到達指定時間，就給它繼續休眠
				if( PauseTime > 0 )
				{ Thread.currentThread().join( PauseTime ); }
				
				
				//建立切換頁面用的 Intent
				DataCenter.Intent_Commom = new Intent();
				//指定跳轉的 Class
				DataCenter.Intent_Commom.setClass( Activity_Loading.this , Activity_Host.class );
				//開啟新的 Activity
				startActivity( DataCenter.Intent_Commom );
				//關閉自己
				finish();
			}
			catch( InterruptedException e )
			{ API.CloseAPP(); }
		}
	};
	
	/***********************************************************/
	protected void onDestroy()
	{
		// The views are released only after super.onDestroy. The loading views are this activity's
		// only references to them.
		super.onDestroy();
		
		// Clearing each drawable before dropping the reference detaches the image from the view.
		ImageView_Loading_Rainbow_Top.setImageDrawable( null );
		ImageView_Loading_Rainbow_Top = null;
		ImageView_Logo.setImageDrawable( null );
		ImageView_Logo = null;
		ImageView_Title.setImageDrawable( null );
		ImageView_Title = null;
		ImageView_Loading_Rainbow_Bottom.setImageDrawable( null );
		ImageView_Loading_Rainbow_Bottom = null;
		
		TextView_Copyright = null;
		TextView_Version = null;
		
		// Both calls only ask the VM to collect garbage and run pending finalizers; neither forces
		// it.
		System.gc();
		System.runFinalization();
	}
	
	/***********************************************************/
	//返回鍵停用
	public boolean onKeyDown( int KeyCode , KeyEvent Event )
	{
		//[返回]鍵
		if( KeyCode == KeyEvent.KEYCODE_BACK )
		{ return( true ); }
		else
		{ return( super.onKeyDown( KeyCode , Event ) ); }
	}
	
}
