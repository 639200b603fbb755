/*
 * Shared static helpers used by the screens: a Wi-Fi check that also records the local IP, an app
 * shutdown path with its confirmation dialog, and downsampled bitmap loading from raw resources.
 * They keep no state of their own and read or write DataCenter fields instead. CheckWifiConnected
 * needs DataCenter.wifiManager and DataCenter.wifiInfo to be set beforehand; otherwise it returns
 * false and leaves LocalIP untouched.
 */
package com.telvevel.mysticlight2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 執行共用的功能
 *
 */
 //### 關閉APP-M ###//
public class API {

    //檢查WIFI連線狀態
    static boolean  CheckWifiConnected(){

        boolean WifiConnect = false;

        //建立WIFI管理者
        if(DataCenter.wifiManager != null) {
            //判斷WIFI是否開啟
            if (DataCenter.wifiManager.isWifiEnabled()) {

                //建立WIFI資訊
                if(DataCenter.wifiInfo != null){

                    // The stored info only gates this branch. It is then replaced with a fresh
                    // snapshot, so the IP test and LocalIP reflect the current connection.
                    DataCenter.wifiInfo = DataCenter.wifiManager.getConnectionInfo();

                    //重新取得連線資訊，判斷是否存在IP網址，決定是否真正連線成功
                    //IP網址為0，代表尚未取得IP網址。
                    if (DataCenter.wifiInfo.getIpAddress() != 0) {
                        WifiConnect = true;
                    }

                    //取得本機IP位置
                    DataCenter.LocalIP = FormatIPAddress(DataCenter.wifiInfo.getIpAddress());
                }
            }
        }

        return WifiConnect;
    }

    //轉換IP位置格式 xxx.xxx.xxx.xxx
    private static String FormatIPAddress(int In_IPaddress)
    {
        return (In_IPaddress & 0xFF) + "." +
                ((In_IPaddress >> 8) & 0xFF) + "." +
                ((In_IPaddress >> 16) & 0xFF) + "." +
                (In_IPaddress >> 24 & 0xFF);
    }

    //關閉APP
    static void CloseAPP(){

        //釋放資源，完整結束APP
        DataCenter.FeedbackHandler = null;
        // The page is reset and the handler dropped before ThreadCommon and UDP_Server are
        // stopped, and both must be non-null here. killProcess then ends the process, so nothing
        // after it runs.
        DataCenter.CurrentPage = 0;
        DataCenter.ThreadCommon.Stop();
        DataCenter.UDP_Server.Stop();
        System.gc();
        System.runFinalization();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //顯示關閉APP詢問視窗
    static  void ShowCloseDialog(Activity In_Activity){
        new AlertDialog.Builder(In_Activity)
                .setMessage(In_Activity.getString(R.string.T_AskCloseAPP))
                .setPositiveButton(R.string.T_Yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                        CloseAPP();
                    }
                })
                .setNegativeButton(R.string.T_No, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }
    //### 關閉APP-M ###//

    /**
     * 獲取本地圖片
     * @param context
     *            上下文
     * @param ResourceId
     *            引用資源
     * @return 新的位圖
     */
    //### 讀取圖片-M ###//
    public static Bitmap getLocalBitmap(Context context, int ResourceId) {
        InputStream ResourceStream = context.getResources().openRawResource(ResourceId);
        // An inSampleSize of 2 decodes at about half width and half height, a quarter of the
        // pixels. The stream is closed afterwards, and a failure on close is ignored because the
        // bitmap is already decoded.
        Bitmap BitmapNew=BitmapFactory.decodeStream(ResourceStream, null, getBitmapOptions(2));
        try {
            ResourceStream.close();
        } catch (IOException e) {
        }
        return BitmapNew;
    }

    public static BitmapFactory.Options getBitmapOptions(int scale) {

        BitmapFactory.Options options=new BitmapFactory.Options();
        // BitmapFactory treats values below 1 as 1 and rounds other values down to a power of two,
        // so 3 behaves like 2.
        options.inSampleSize = scale;

        return options;
    }
    //### 讀取圖片-M ###//
}
