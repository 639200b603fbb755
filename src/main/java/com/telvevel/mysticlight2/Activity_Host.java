/*
 * Host picker screen: it collects hosts that announce themselves by UDP broadcast, lets the user
 * highlight one, sends it a connect request, and moves to Activity_Main when that host answers.
 * Messages reach Handler_Host, which onResume hands to ThreadCommon. Payloads are '#'-separated
 * text with a hex command in field 0 and a version in field 2. List_HostDataBuffer is the master
 * list and List_HostData a shallow copy behind the adapter, so both share HostData objects.
 * Selecting a row fills HashMap_Style and HostIndex; ConnectHost sets HostIP, HostName, HostTile
 * and Host_StartConnectTime, and message 0x04 rolls these back.
 */
package com.telvevel.mysticlight2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class Activity_Host extends Activity {

    //廣播Handler
    static Handler Handler_Host = null;

    //UI
    static ItemAdapterHost ItemAdapter_Host = null;
    /**
     * Adapter position of the highlighted row, or -1 when none is highlighted; ConnectHost uses it
     * as an index into List_HostData.
     */
    static int HostIndex = -1;
    private ImageView   ImageView_WifiSetting = null;
    private ImageView   ImageView_Help = null;
    private ImageView   ImageView_Refresh = null;
    /**
     * Created only when FN_Help first runs, which is why onDestroy checks it for null.
     */
    private ImageView   ImageView_HelpTip = null;

    private ListView    ListView_Host = null;
    private Button      Button_ConnectHost = null;
    private View        View_Host_Mask = null;
    private ImageView   ImageView_Host_Porgress = null;
    private AnimationDrawable   AnimationDrawable_Host = null;
    private Dialog   Dialog_Help = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //設定APP畫面
        setContentView(R.layout.layout_host);

        //### 設定文字大小-M ###//
        ((TextView)findViewById(R.id.TextView_PairedDevice)).setTextSize(DataCenter.TextBaseSize);
        //### 設定文字大小-M ###//

        //建立UI資訊
        ImageView_WifiSetting = (ImageView) findViewById(R.id.ImageView_WifiSetting);
        ImageView_Help = (ImageView) findViewById(R.id.ImageView_Help);
        ImageView_Refresh = (ImageView) findViewById(R.id.ImageView_Refresh);
        ListView_Host = (ListView)findViewById(R.id.ListView_Host);
        for(int i=0;i<ListView_Host.getChildCount();i++){
            ListView_Host.getChildAt(i).setBackgroundColor(0);
        }
        ItemAdapter_Host = new ItemAdapterHost(Activity_Host.this , DataCenter.List_HostData);
        ListView_Host.setAdapter(ItemAdapter_Host);
        Button_ConnectHost = (Button) findViewById(R.id.Button_ConnectHost);
        Button_ConnectHost.setTextSize(DataCenter.TextBaseSize);
        // Stays disabled until a row is selected, and messages 0x02 and 0x04 disable it again.
        Button_ConnectHost.setEnabled(false);
        View_Host_Mask = findViewById(R.id.View_Host_Mask);
        View_Host_Mask.setEnabled(false);
        ImageView_Host_Porgress = (ImageView) findViewById(R.id.ImageView_Host_Porgress);
        AnimationDrawable_Host = (AnimationDrawable) ImageView_Host_Porgress.getDrawable();
        AnimationDrawable_Host.start();

        //設定清單功能
        ListView_Host.setOnItemClickListener(new ListView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks at positions past the end of the current list are ignored.
                if(position < DataCenter.List_HostData.size()){

                    //將受測Server所支援的特效，分析並存放，後續用來判斷要顯示哪些特效模式
                    DataCenter.HashMap_Style.clear();
                    String TableData = DataCenter.List_HostData.get(position).Data[4];
                    // Field 4 must be an even-length string of two-character keys, so "0103A2"
                    // gives the keys 01, 03 and A2. An odd length skips the whole selection and
                    // leaves HashMap_Style empty, because the map was cleared above.
                    int TableDataLen = TableData.length() % 2;
                    if(TableDataLen == 0)
                    {
                        TableDataLen = TableData.length() / 2;
                        String[] TableKey = new String[TableDataLen];
                        for ( int i = 0; i < TableDataLen; i++)
                        {
                            TableKey[i]=TableData.substring(0 + i * 2, 2 + i * 2);
                        }
                        // Field 5 holds the matching values separated by '|', which is escaped
                        // because split takes a regex. If the value count differs from the key
                        // count, no pairs are stored, but the row is still selected. split drops
                        // trailing empty values, so "x|y|" counts as two.
                        String[] TableValue = DataCenter.List_HostData.get(position).Data[5].split("\\|");
                        if (TableDataLen == TableValue.length)
                        {
                            for ( int i = 0; i < TableDataLen; i++)
                            {
                                DataCenter.HashMap_Style.put(TableKey[i],TableValue[i]);
                            }
                        }

                        //取消選取，並重設DataCenter資料
                        // HostIndex is an adapter position; a row scrolled off screen has no child
                        // to clear, and its recycled view is reset by the adapter.
                        View SelectedRow = ListView_Host.getChildAt(HostIndex - ListView_Host.getFirstVisiblePosition());
                        // The child index is relative to the first visible row, so with HostIndex
                        // at -1 it is negative and getChildAt returns null.
                        if(HostIndex > -1 && SelectedRow != null){
                            SelectedRow.setBackgroundColor(0);
                        }

                        //儲存目前點選的Item，以便點取連線用。
                        HostIndex = position;

                        //選取資料
                        view.setBackgroundColor(0xFFED1B24);
                        Button_ConnectHost.setEnabled(true);
                    }
                }
            }
        });

        //重設DataCenter
        DataCenter.HostIP = "";
        DataCenter.HostID = "";
        DataCenter.HostName = "";
        HostIndex = -1;
        DataCenter.HostTile = null;
        // The value 1 marks this screen as current, and onStop stops ThreadCommon only while it is
        // still 1.
        DataCenter.CurrentPage = 1;

        //建立回傳事件作業
        Handler_Host = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 0x01: //接收主機廣播
                        boolean NewHost = true;
                        DataCenter.HostData RequestData = (DataCenter.HostData) msg.obj;
                        // The payload bytes are decoded with the platform default charset and
                        // split on '#'. Empty fields in between are kept, so "A102##000" yields
                        // [A102, , 000] with the version at index 2.
                        RequestData.Data = new String(RequestData.ByteData, 0, RequestData.ByteData.length).split("#");
                        //判斷版號是否符合需求
                        // A version, command or tile offset field that is not a number drops the
                        // message, as on the main screen.
                        try {
                        // Field 2 must exist and be at least RequirementVC; otherwise the message
                        // is dropped without any reply.
                        if(RequestData.Data.length > 2 && Integer.parseInt(RequestData.Data[2]) >= DataCenter.RequirementVC){

                            // Field 0 is read as hex, so the text A101 selects case 0xA101.
                            switch (Integer.parseInt(RequestData.Data[0] , 16))
                            {
                                case 0xA101: //接收主機廣播
                                    // Six fields are required because a later selection reads
                                    // fields 4 and 5. Announcements are ignored while a connection
                                    // attempt is pending.
                                    if(RequestData.Data.length >= 6 && DataCenter.Host_StartConnectTime == 0)
                                    {
                                        //判斷是否新增資料或更新資料
                                        for(DataCenter.HostData Item : DataCenter.List_HostDataBuffer){
                                            // Hosts are matched by sender IP. A repeat
                                            // announcement resets LiveCount and, while no tile
                                            // offset has arrived yet, sends the A102 request
                                            // again.
                                            if(Item.RemoteHostIP.equals(RequestData.RemoteHostIP)){
                                                NewHost = false;
                                                Item.LiveCount = 0;
                                                if(Item.TileOffset == 0){//?(回覆由某裝置發出Ａ101)
                                                    new UDP_Client().SendData(RequestData.RemoteHostIP , String.format(Locale.US, "A102##%s", DataCenter.MobileVersion) , 0);
                                                }
                                                break;
                                            }
                                        }

                                        if(NewHost){
                                            // The new entry goes into the master buffer.
                                            // List_HostData then gets a fresh copy of it so the
                                            // adapter shows the addition.
                                            DataCenter.List_HostDataBuffer.add(RequestData);

                                            DataCenter.List_HostData = new ArrayList<DataCenter.HostData>(DataCenter.List_HostDataBuffer);
                                            ItemAdapter_Host.notifyDataSetChanged();

                                            //?(回覆由某裝置發出Ａ101)
                                            new UDP_Client().SendData(RequestData.RemoteHostIP , String.format(Locale.US, "A102##%s", DataCenter.MobileVersion) , 0);
                                        }
                                    }
                                    break;
                                case 0xA102: //更新主機圖示資料
                                    if(RequestData.Data.length >= 4)
                                    {
                                        // Because both lists share HostData objects, updating the
                                        // entry here also updates the buffer. While a connection
                                        // attempt has List_HostData cleared, nothing matches here.
                                        for(DataCenter.HostData Item : DataCenter.List_HostData){
                                            if(Item.RemoteHostIP.equals(RequestData.RemoteHostIP)){
                                                Item.ByteData = RequestData.ByteData;
                                                // The reply's bytes replace the stored ones, and
                                                // field 3 says where the tile image starts inside
                                                // them; ConnectHost decodes from that offset. A
                                                // non-numeric field 3 throws and is caught below.
                                                Item.TileOffset = Integer.valueOf(RequestData.Data[3]);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 0xA201:
                                    // Only a reply from the host chosen in ConnectHost is
                                    // accepted, and HostIP is empty until one is chosen.
                                    if(RequestData.Data.length >= 3 && DataCenter.HostIP.equals(RequestData.RemoteHostIP))
                                    {
                                            DataCenter.HostID = RequestData.Data[1];
                                            // CurrentPage becomes 0 before finish, so this
                                            // screen's onStop leaves ThreadCommon running for
                                            // Activity_Main. The connect start time is cleared at
                                            // the same time.
                                            DataCenter.CurrentPage = 0;
                                            DataCenter.Host_StartConnectTime = 0;
                                            HostIndex = -1;

                                            //連線主機
                                            DataCenter.Intent_Commom = new Intent();
                                            DataCenter.Intent_Commom.setClass(Activity_Host.this, Activity_Main.class);
                                            startActivity(DataCenter.Intent_Commom);
                                            finish();
                                    }
                                    break;
                            }
                        }
                        } catch (NumberFormatException e) {
                            //Malformed data is ignored
                        }
                        break;
                    case 0x02://刷新資料作業
                        HostIndex = -1;
                        // Rebuilds the shown list from the buffer and drops the selection, so a
                        // row must be picked again before connecting.
                        DataCenter.List_HostData = new ArrayList<DataCenter.HostData>(DataCenter.List_HostDataBuffer);
                        ItemAdapter_Host.notifyDataSetChanged();
                        Button_ConnectHost.setSelected(false);
                        Button_ConnectHost.setEnabled(false);
                        break;
                    case 0x03://網路通訊偵測結果
                        //根據網路連線狀態，顯示設定按鈕。
                        boolean isWifiConnect = (boolean)msg.obj;
                        if(isWifiConnect){
                            if(ImageView_WifiSetting.getVisibility() != View.INVISIBLE){
                                ImageView_WifiSetting.setVisibility(View.INVISIBLE);
                            }
                        }
                        else{
                            if(ImageView_WifiSetting.getVisibility() != View.VISIBLE){
                                ImageView_WifiSetting.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 0x04://連線逾時，取消選取
                        // ConnectHost cleared List_HostData, so the copy is restored from the
                        // buffer before the pending connection state is reset.
                        DataCenter.List_HostData = new ArrayList<DataCenter.HostData>(DataCenter.List_HostDataBuffer);
                        ItemAdapter_Host.notifyDataSetChanged();
                        Button_ConnectHost.setEnabled(false);

                        if(!DataCenter.HostName.isEmpty()){
                            // The host name replaces the literal %s in the string resource, and no
                            // toast appears if no name was set.
                            Toast.makeText(Activity_Host.this, getString(R.string.T_Connect_TimeOut).replace("%s", DataCenter.HostName), Toast.LENGTH_SHORT).show();
                        }

                        //重設DataCenter
                        DataCenter.HostIP = "";
                        DataCenter.HostID = "";
                        DataCenter.HostName = "";
                        HostIndex = -1;
                        DataCenter.HostTile = null;
                        DataCenter.Host_StartConnectTime = 0;
                        SetAnimationMask(false);
                        break;
                    case 0X05:
                        // 0x05 shows the progress mask, and 0x06 re-enables the refresh button
                        // that FN_Refresh disabled.
                        SetAnimationMask(true);
                        break;
                    case 0X06:
                        ImageView_Refresh.setEnabled(true);
                        break;
                }
            }
        };

        //取得網路偵測結果，並把結果回傳Handle執行
        Handler_Host.sendMessage(Handler_Host.obtainMessage(0x03, API.CheckWifiConnected()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(Handler_Host != null){
            // The handler is registered before the thread starts, so the thread's results come
            // back to this screen.
            DataCenter.ThreadCommon.SetFeedbackHandler(Handler_Host);
        }
        DataCenter.ThreadCommon.Start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After an accepted A201 reply, CurrentPage is 0, so the thread keeps running for the next
        // screen.
        if (DataCenter.CurrentPage == 1)
            DataCenter.ThreadCommon.Stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //回收資源
        DataCenter.List_HostData.clear();
        // Both shared lists are emptied, so any screen reading them afterwards sees no hosts.
        DataCenter.List_HostDataBuffer.clear();
        ListView_Host.setAdapter(null);
        ((ImageView)findViewById(R.id.ImageView_Host_Rainbow_Top)).setImageDrawable(null);
        ((ImageView)findViewById(R.id.ImageView_Host_Titile)).setImageDrawable(null);
        ((ImageView)findViewById(R.id.ImageView_Host_Rainbow_Bottom)).setImageDrawable(null);
        ImageView_WifiSetting.setImageDrawable(null);
        ImageView_Help.setImageDrawable(null);
        ImageView_Refresh.setImageDrawable(null);
        View_Host_Mask = null;
        ImageView_Host_Porgress.setImageDrawable(null);
        ImageView_Host_Porgress = null;
        AnimationDrawable_Host.stop();
        AnimationDrawable_Host = null;
        // The help tip exists only if the help dialog was opened.
        if(ImageView_HelpTip != null){
            ImageView_HelpTip.setImageDrawable(null);
            ImageView_HelpTip = null;
        }
        Dialog_Help = null;
        System.gc();
        System.runFinalization();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnResult = true;
        // Back is consumed here and asks whether to close the app instead of leaving the screen;
        // other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回鍵
                API.ShowCloseDialog(Activity_Host.this);
                break;
            default:
                returnResult = super.onKeyDown(keyCode, event);
                break;
        }
        return returnResult;
    }

    //連線設備作業
    public void ConnectHost(View v){

        //判斷連線條件
        if(DataCenter.Host_StartConnectTime == 0 &&
                HostIndex > -1 &&
                DataCenter.List_HostData.size() > 0){

            //紀錄起始連線時間
            DataCenter.Host_StartConnectTime = System.currentTimeMillis();

            //取得受測Server資訊
            DataCenter.HostIP = DataCenter.List_HostData.get(HostIndex).RemoteHostIP;
            // This runs only when no attempt is pending, a row is selected and the list is not
            // empty. The name from field 3 is kept for the timeout toast and the info panel.
            DataCenter.HostName = DataCenter.List_HostData.get(HostIndex).Data[3];
            // The tile is the tail of ByteData from TileOffset: with 5000 bytes and an offset of
            // 120, it decodes 4880 bytes starting at index 120. With an offset of 0 it tries the
            // whole payload, and decodeByteArray returns null if nothing decodes. The list is then
            // cleared and A201 is sent; either the host's A201 reply or message 0x04 ends the
            // attempt.
            DataCenter.HostTile = BitmapFactory.decodeByteArray(DataCenter.List_HostData.get(HostIndex).ByteData, DataCenter.List_HostData.get(HostIndex).TileOffset, DataCenter.List_HostData.get(HostIndex).ByteData.length - DataCenter.List_HostData.get(HostIndex).TileOffset);
            //重置並回收資源
            DataCenter.List_HostData.clear();

            //開啟連線作業
            new UDP_Client().SendData(DataCenter.HostIP, String.format(Locale.US, "A201##%s", DataCenter.MobileVersion) , 0);
        }
    }

    //開啟網路設定
    //### 狀態列-M ###//
    public void FN_WifiSetting(View v){

        // Opens the system Wi-Fi settings through their action string.
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    public void FN_Help(View v){
        // The dialog is built once and reused, and tapping the tip image dismisses it.
        if(Dialog_Help==null)
        {
            Dialog_Help = new Dialog(this, R.style.DialogTheme);
            //提示訊息
            //設定UI
            Dialog_Help.setContentView(R.layout.layout_help);
            ImageView_HelpTip = (ImageView) Dialog_Help.findViewById(R.id.ImageView_HelpTip);
            ImageView_HelpTip.setImageBitmap(API.getLocalBitmap(Activity_Host.this, R.drawable.help_tip));
            ImageView_HelpTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Dialog_Help.dismiss();
                }
            });
        }
        Dialog_Help.show();
    }

    public void FN_Refresh(View v) {

        DataCenter.RefreshLockTime =1;
        // Stays disabled until message 0x06 arrives.
        ImageView_Refresh.setEnabled(false);

        // The UDP server is stopped, then started again after a 200 ms pause on the calling
        // thread. An interruption only prints the stack trace, and the restart still happens.
        DataCenter.UDP_Server.Stop();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DataCenter.UDP_Server.Start();
    }

    //### 狀態列-M ###//

    //設定動畫遮罩
    private void SetAnimationMask(boolean In_Status) {

        if (In_Status) {
            // Each branch acts only when the visibility actually changes, so repeated calls do
            // nothing. Showing the mask restarts the animation, and hiding it stops the animation.
            if (View_Host_Mask.getVisibility() == View.GONE) {
                AnimationDrawable_Host.start();
                ImageView_Host_Porgress.setVisibility(View.VISIBLE);
                View_Host_Mask.setVisibility(View.VISIBLE);
            }
        } else {
            if (View_Host_Mask.getVisibility() == View.VISIBLE) {
                AnimationDrawable_Host.stop();
                ImageView_Host_Porgress.setVisibility(View.GONE);
                View_Host_Mask.setVisibility(View.GONE);
            }
        }
    }
}
