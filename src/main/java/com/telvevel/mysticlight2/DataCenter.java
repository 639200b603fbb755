/*
 * Static state shared by the screens, the broadcast thread and the UDP classes: network settings,
 * version data, the host lists and the chosen host, plus measurements and paints for the drawing
 * views. Nothing is instantiated; callers read and assign the fields directly. For instance,
 * Activity_Host sets HostIP, HostName and HostTile, which Frament_Info later displays.
 */
package com.telvevel.mysticlight2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

//### 資料分享者-M ###//
class DataCenter {

    //主機廣播接收模組通訊Port位置
    static int CommunicationPort = 26822;
    //主機掃描廣播位址(系統屬性 BroadcastIP)
    static String BroadcastIP = System.getProperty("BroadcastIP", "255.255.255.255");
    //行動裝置外觀版號、版號、需求
    static String PackageVersion = "0.0.0";
    /**
     * Sent as the third '#' field of the A102 and A201 requests.
     */
    static String MobileVersion = "000";
    /**
     * Minimum value of field 2 that Activity_Host accepts in received host messages.
     */
    static int RequirementVC = 2000032;

    //文字大小
    static float TextBaseSize = 16;
    static float TextBaseSizeSmall = 12;
    static float TextBaseDrawSize = 64;

    /**
     * Stopped by CloseAPP and restarted by FN_Refresh, so it must be assigned before either of
     * them runs.
     */
    static  UDP_Server UDP_Server = null;

    //目前頁面
    static int CurrentPage = 0;
    //廣播執行緒
    static Thread_Common ThreadCommon = null;
    //資料回傳Handle
    static Handler FeedbackHandler = null;
    //主機清單
    static List<HostData> List_HostData = new ArrayList<HostData>();
    /**
     * Master host list. List_HostData holds shallow copies of it for display, so the entries are
     * shared objects.
     */
    static List<HostData> List_HostDataBuffer = new ArrayList<HostData>();
    static class HostData{
        /**
         * Sender IP, used to match repeated messages from the same host.
         */
        String RemoteHostIP;
        byte[] ByteData;
        String[] Data;
        /**
         * Start of the tile image inside ByteData; it stays 0 until an A102 reply sets it.
         */
        int TileOffset;
        /**
         * Reset to 0 each time the host announces itself again.
         */
        Byte LiveCount;
    }
    static String LocalIP = "";//本機IP位址
    /**
     * Set by ConnectHost and cleared on timeout or when the host screen is created; A201 replies
     * are accepted only from this address.
     */
    static String HostIP = "";//選取的主機廣播
    static String HostID ="";
    static String HostName = "";
    /**
     * Null when no host has been chosen or when its tile did not decode.
     */
    static Bitmap HostTile = null;
    //燈效列表
    static HashMap<String, String> HashMap_Style = new HashMap<String, String>();
    //功能參數
    static float ScreenWidth = 0;
    static float ScreenHeight = 0;
    static  int LockUpdateUITime = 0;
    /**
     * Both must be set before API.CheckWifiConnected runs; otherwise it reports no connection.
     */
    static WifiManager wifiManager = null;
    static WifiInfo wifiInfo = null;

    static Intent Intent_Commom = null;

    static int CurrentR = 255;
    static int CurrentG = 0;
    static int CurrentB = 0;
    static int CurrentSpeed =1;
    static int CurrentBrightness =1;

    //Main
    static float DeviceView_Height = 0;
    static float DeviceView_HalfHeight = 0;
    static int DeviceIconSize = 0;
    static float DeviceIconHalfSize = 0;
    static float LineWidth = 0;
    static float LineHalfWidth = 0;
    //### 繪製選取群組-M ###//
    static int TextMaxWidth = 0;
    static RectF[] SyncButtonRectF = new RectF[4];
    static float SyncButtonCornerSize = 0;
    //### 繪製選取群組-M ###//
    //### 繪製左右區域-M ###//
    static float ZoneLeft = 0;
    static float ZoneRight = 0;
    //### 繪製左右區域-M ###//
    static HashMap<Integer, Bitmap> HashMap_DeviceIcon = new HashMap<Integer, Bitmap>();
    static TextPaint TextPaint_StringText = new TextPaint();
    static Paint Paint_StringText = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_SyncAll_Up = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_SyncAll_Down = new Paint(Paint.ANTI_ALIAS_FLAG);

    static Paint Paint_StartSync =  new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_StopSync =  new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_InSideCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_OutSideCircle = new Paint(Paint.ANTI_ALIAS_FLAG);

    //ColorView
    static int ColorView_CenterX = 0;
    static int ColorView_CenterY = 0;
    static int ColorView_Radius = 0;
    static int ColorView_InSideCircle = 0;
    static int ColorView_OutSideCircle = 0;
    static int SliderView_Width = 0;
    static int SliderView_Height = 0;
    static float SliderHeight = 0;
    static float SliderRadius = 0;
    static float[] SliderPointY = new float[2];
    //Demo 7 Colors
    static float Color7View_Width = 0;
    static float Color7View_Height = 0;
    static float Color7Border_Width = 0;
    static float Color7Border_Height = 0;
    /**
     * The same color in both fields, with an opaque alpha byte here and a partly transparent one
     * below.
     */
    static int Color7BaseColor_Enable = 0xFFEC1F27;
    static int Color7BaseColor_Disable = 0x47EC1F27;
    /**
     * Seven 24-bit RGB values with no alpha byte; Color7_XY also has seven rows.
     */
    static List<Integer> List_Color7 = new ArrayList<Integer>( Arrays.asList( 0xff0000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0xff00ff, 0xFFFFFF ));
    static  float[][]Color7_XY = new float[7][2];
    static float[] ColorText_XY = new float[2];
    static float[] TouchTarget_X = new float[14];
    static float[] TouchTarget_Y = new float[4];

    static List<Path> List_Color7Path =  new ArrayList<Path>();

    static Rect GetColorsTextRect = new Rect();
    static Paint Paint_ColorsText = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_Color7 = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paint_Color7BordorLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 0 means no connection attempt is pending. A nonzero start time blocks ConnectHost and the
     * adding of new A101 entries.
     */
    static long Host_StartConnectTime = 0;
    /**
     * Set to 1 by FN_Refresh.
     */
    static int RefreshLockTime = 0;
    static int Main_SuspendCounts = 0;
    static boolean Main_Parsing = false;


}
