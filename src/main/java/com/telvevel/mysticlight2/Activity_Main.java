/*
 * Connects to a host and shows and edits its lighting sync state. If no host address or ID is
 * known, onCreate returns to the host screen. Otherwise it sets up three fragments in one
 * container and a UI-thread Handler that a worker thread (DataCenter.ThreadCommon) feeds with host
 * replies. An A202 reply is split into the static sync lists (List_DeviceSyncType/Status/Index)
 * and the List_PartItem parts. After that, Parse_SYNCFocusIndex and then ParseCommonStyle must
 * run, in that order, to fill List_FocusIndex, SelectStyleName and List_StyleBase. SendApplyData
 * writes the current colour, speed and brightness into the focused parts and sends them back as an
 * A301 message, while TransferToHost clears all static state before switching activities.
 */
package com.telvevel.mysticlight2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most parsed state is held in static fields, so it outlives any one instance of the activity;
 * TransferToHost resets it before leaving so the next instance starts empty.
 */
public class Activity_Main extends Activity {
    /**
     * Created only in onCreate's connected branch; onResume hands it to DataCenter.ThreadCommon
     * when it is not null, which is how host replies reach handleMessage.
     */
    static Handler Handler_LEDMain = null;

    //Common
    private Frament_Main FramentMain = new Frament_Main();
    private Frament_SubDevice FramentSubDevice = new Frament_SubDevice();
    private Frament_Info FramentInfo = new Frament_Info();
    /**
     * 0 means not suspended; onStop records the time on pages 2 to 4 and onResume compares it
     * against a 5000 ms limit.
     */
    private long SuspendTime = 0;
    /**
     * Raw settings field (Data[4]) of the last parsed A202 reply; an identical reply is not parsed
     * again unless DataCenter.CurrentR is -1.
     */
    static String ReceiveSettings = "";

    /**
     * Chooses how Parse_SYNCFocusIndex builds List_FocusIndex: 1 and 3 pick sync entries whose
     * status equals the mode, 2 picks only SubFocusIndex.
     */
    static int FocusMode = 1; //2:單一, 3:同類
    /**
     * Taken from the first value of settings section 1; only used in mode 2 as a direct index into
     * List_PartItem.
     */
    static int SubFocusIndex = 0; //單一項目Index
    /**
     * Indices into List_PartItem that the current edit targets; element 0 supplies the shown
     * style, colour and slider values.
     */
    static List<Integer> List_FocusIndex = new ArrayList<Integer>();
    /**
     * Parts in settings order; each sync entry's index points into this list.
     */
    static List<PartItem> List_PartItem = new ArrayList<PartItem>();
    private List<String> List_StyleBaseBuffer = new ArrayList<String>();
    /**
     * Parts being built by the current parse; cleared at the start of each reparse and copied into
     * List_PartItem afterwards.
     */
    static List<PartItem> List_PartItemBuffer = new ArrayList<PartItem>();
    static List<SubDeviceStruct> List_SubDeviceInfo = new ArrayList<SubDeviceStruct>();
    /**
     * Together with the next two lists these form parallel columns, one row per sync entry from
     * settings section 2 plus a final sentinel row.
     */
    static List<String> List_DeviceSyncType = new ArrayList<String>(); //sync List
    /**
     * Start index in List_PartItem of each sync entry; the next row's value marks where the
     * entry's range ends.
     */
    static List<Integer> List_DeviceSyncIndex = new ArrayList<Integer>();
    static List<Integer> List_DeviceSyncStatus = new ArrayList<Integer>(); //0:依單一, 1:major, 2:同類
    /**
     * Falls back to "Off" whenever no focused part exists or the chosen style is not shared by
     * every focused part.
     */
    static String SelectStyleName = "Off";
    /**
     * Style names common to all focused parts, as computed by ParseCommonStyle.
     */
    static List<String> List_StyleBase = new ArrayList<String>();

    //Component
    private Button Button_Back = null;
    private TextView TextView_TitleStr = null;
    private View View_Main_Mask = null;
    private ImageView ImageView_Main_Porgress = null;
    /**
     * Static, so it stays reachable after the activity ends unless onDestroy clears it.
     */
    static AnimationDrawable AnimationDrawable_Main = null;
    private InputMethodManager inputMethodManager = null;

    /**
     * Scratch values for one sync entry while section 2 is being parsed.
     */
    private String GetType = "";
    private int GetIndex = -1;
    private int GetSyncStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without both host IP and ID, no layout is set and no handler is created; the user is
        // sent back with error code 0201.
        if(DataCenter.HostIP.isEmpty() == true || DataCenter.HostID.isEmpty() == true)
        {
            TransferToHost("0201");
        }
        else{
            setContentView(R.layout.layout_main);

            //解析畫面
            Button_Back = (Button)findViewById(R.id.Button_Back);
            TextView_TitleStr = (TextView)findViewById(R.id.TextView_TitleStr);
            TextView_TitleStr.setTextSize(DataCenter.TextBaseSize);
            // All three fragments share one container; the next transaction decides which one is
            // visible.
            getFragmentManager().beginTransaction()
                    .add(R.id.FrameLayout_Main, FramentMain)
                    .add(R.id.FrameLayout_Main, FramentSubDevice)
                    .add(R.id.FrameLayout_Main, FramentInfo)
                    .commit();
            Button_Back.setVisibility(View.INVISIBLE);
            TextView_TitleStr.setText(getString(R.string.T_SYNC));
            TextView_TitleStr.requestFocus();

            View_Main_Mask = findViewById(R.id.View_Main_Mask);
            View_Main_Mask.setEnabled(false);
            ImageView_Main_Porgress = (ImageView) findViewById(R.id.ImageView_Main_Porgress);
            AnimationDrawable_Main = (AnimationDrawable) ImageView_Main_Porgress.getDrawable();
            // The progress animation runs from the start and stays until the first parsed A202 on
            // page 2 calls SetAnimationMask(false).
            AnimationDrawable_Main.start();

            //初始Fragment
            getFragmentManager().beginTransaction()
                    .show(FramentMain)
                    .hide(FramentSubDevice)
                    .hide(FramentInfo)
                    .commit();

            // Used by onKeyDown to close the soft keyboard before the close dialog appears.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // Resets session state so the first A202 reply is always parsed; CurrentPage 2 matches
            // the main fragment shown above.
            ReceiveSettings = "";
            DataCenter.Main_SuspendCounts = 0;
            DataCenter.Main_Parsing = false;
            DataCenter.CurrentPage = 2;
            SuspendTime = 0l;

            //Handler Thread
            Handler_LEDMain = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1: //Host data received
                            // Main_Parsing stays true while this message is handled and is cleared
                            // after the try block.
                            DataCenter.Main_Parsing = true;
                            DataCenter.HostData RequestData = (DataCenter.HostData) msg.obj;
                            // Fields split on '#': [0] is the command code in hex, [2] a version
                            // number checked against DataCenter.RequirementVC, and [4] the
                            // settings for A202.
                            RequestData.Data = (new String(RequestData.ByteData, 0, RequestData.ByteData.length)).split("#");// 依據#進行拆分
                            try {
                            // Replies with fewer than three fields, or with a version below
                            // RequirementVC, are ignored.
                            if(RequestData.Data.length > 2 && Integer.parseInt(RequestData.Data[2]) >= DataCenter.RequirementVC)
                            {
                                // The code is read as hex, so "A202" becomes 0xA202.
                                switch (Integer.parseInt(RequestData.Data[0], 16)) {
                                    case 0xA202://查詢解析
                                        if(RequestData.Data.length >= 5) {
                                            // While LockUpdateUITime is positive, each A202 only
                                            // counts it down; with 2, the next two replies are
                                            // dropped. The break leaves the switch, so
                                            // Main_SuspendCounts is not reset for them.
                                            if (DataCenter.LockUpdateUITime > 0) {
                                                DataCenter.LockUpdateUITime--;
                                                break;
                                            } else {
                                                DataCenter.LockUpdateUITime = 0;
                                            }
                                            if ((DataCenter.CurrentR == -1) || (!ReceiveSettings.equals(RequestData.Data[4]))) {
                                                List_PartItemBuffer.clear();
                                                ReceiveSettings = RequestData.Data[4];
                                                // Sections split on '|': 0 is the focus mode, 1 the
                                                // single-focus index, 2 the comma-separated sync
                                                // entries, and 3 onward one section per part.
                                                String[] MainBuffer = ReceiveSettings.split("\\|");
                                                String[] SubBuffer;
                                                String[] DeviceSyncStatusBuffer;
                                                int MainBufferLen = MainBuffer.length;
                                                int DeviceSyncStatusLen;
                                                int StyleLen;

                                                // Fewer than four sections means no part sections,
                                                // so nothing is parsed but the suspend counter is
                                                // still reset.
                                                if (MainBufferLen > 3) {
                                                    FocusMode = Integer.valueOf(MainBuffer[0]);
                                                    // Any other mode sends the user back to the host
                                                    // screen with error code 0202.
                                                    if (FocusMode == 1 || FocusMode == 2 || FocusMode == 3) {
                                                        DeviceSyncStatusBuffer = MainBuffer[1].split(",");
                                                        // An empty first value keeps the previous
                                                        // SubFocusIndex.
                                                        if (DeviceSyncStatusBuffer.length > 0 && DeviceSyncStatusBuffer[0].length() > 0) {
                                                            SubFocusIndex = Integer.valueOf(DeviceSyncStatusBuffer[0]);
                                                        }

                                                        List_DeviceSyncType.clear();
                                                        List_DeviceSyncStatus.clear();
                                                        List_DeviceSyncIndex.clear();
                                                        DeviceSyncStatusBuffer = MainBuffer[2].split(",");
                                                        DeviceSyncStatusLen = DeviceSyncStatusBuffer.length;
                                                        // Each entry is a 3-char type, a 1-digit status and
                                                        // an index that ends at an optional ':'. For
                                                        // example, "M0214:x" gives type "M02", status 1,
                                                        // index 4. An entry shorter than four chars throws
                                                        // and ends the whole parse.
                                                        for (int i = 0; i < DeviceSyncStatusLen; i++) {
                                                            GetType = DeviceSyncStatusBuffer[i].substring(0, 3);
                                                            GetSyncStatus = Integer.valueOf(DeviceSyncStatusBuffer[i].substring(3, 4));
                                                            GetIndex = Integer.valueOf(DeviceSyncStatusBuffer[i].substring(4, DeviceSyncStatusBuffer[i].length()).split(":")[0]);
                                                            List_DeviceSyncType.add(GetType);
                                                            List_DeviceSyncStatus.add(GetSyncStatus);
                                                            List_DeviceSyncIndex.add(GetIndex);
                                                        }

                                                        if (List_DeviceSyncType.size() == 0) {
                                                            TransferToHost("0203");
                                                            break;
                                                        }

                                                        // Adds a sentinel whose index is set to the part
                                                        // count once the parts are parsed. Parse_SYNCFocusIndex
                                                        // reads index i + 1 as the end of range i, and the loops
                                                        // there and in SendApplyData stop before this last
                                                        // entry.
                                                        List_DeviceSyncType.add("VirualStatusItem");
                                                        List_DeviceSyncStatus.add(1);
                                                        List_DeviceSyncIndex.add(MainBufferLen - 3);

                                                        // Sections with 13 or fewer fields are skipped.
                                                        for (int i = 3; i < MainBufferLen; i++) {
                                                            SubBuffer = MainBuffer[i].split(",");
                                                            if (SubBuffer != null && SubBuffer.length > 13) {
                                                                // Part fields are type, index, main device, shown
                                                                // name, style IDs, style index, R, G, B, two speed
                                                                // values, two brightness values, filter device and
                                                                // optional filter styles.
                                                                PartItem _PartItem = new PartItem();
                                                                _PartItem.ItemType = SubBuffer[0];
                                                                _PartItem.ItemIndex = Integer.valueOf(SubBuffer[1]);
                                                                _PartItem.ItemMainDevice = SubBuffer[2];
                                                                // Drops a leading "NVIDIA " in any case, so "nvidia
                                                                // GeForce X" becomes "GeForce X"; 7 is the length of
                                                                // that prefix.
                                                                if (SubBuffer[3].toUpperCase().indexOf("NVIDIA ") == 0) {
                                                                    SubBuffer[3] = SubBuffer[3].substring(7);
                                                                }
                                                                _PartItem.ItemShowName = SubBuffer[3];

                                                                // Style IDs are two-character codes packed together:
                                                                // "0103" gives "01" and "03", each named through
                                                                // DataCenter.HashMap_Style. An odd length leaves
                                                                // both lists null.
                                                                StyleLen = SubBuffer[4].length();
                                                                if (StyleLen % 2 == 0) {
                                                                    _PartItem.ItemStyleID = new ArrayList<String>();
                                                                    _PartItem.ItemStyleName = new ArrayList<String>();
                                                                    for (int j = 0; j < StyleLen; j += 2) {
                                                                        _PartItem.ItemStyleID.add(SubBuffer[4].substring(j, j + 2));
                                                                        _PartItem.ItemStyleName.add(DataCenter.HashMap_Style.get(_PartItem.ItemStyleID.get(_PartItem.ItemStyleID.size() - 1)));
                                                                    }
                                                                }
                                                                // Index into ItemStyleName of the style the part
                                                                // currently uses.
                                                                _PartItem.ItemStyleIndex = Integer.valueOf(SubBuffer[5]);
                                                                _PartItem.ItemColor = new int[]{Integer.valueOf(SubBuffer[6]), Integer.valueOf(SubBuffer[7]), Integer.valueOf(SubBuffer[8])};
                                                                // Element 1 of the speed and brightness pairs is the
                                                                // value the sliders read and SendApplyData
                                                                // overwrites.
                                                                _PartItem.ItemSpeed = new int[]{Integer.valueOf(SubBuffer[9]), Integer.valueOf(SubBuffer[10])};
                                                                _PartItem.ItemBrightness = new int[]{Integer.valueOf(SubBuffer[11]), Integer.valueOf(SubBuffer[12])};

                                                                //Filter
                                                                _PartItem.Filter_Device = Integer.valueOf(SubBuffer[13]);
                                                                _PartItem.Filter_Style = new ArrayList<String>();
                                                                // Filter styles are optional; if missing or of odd
                                                                // length, Filter_Style stays empty.
                                                                if (SubBuffer.length > 14) {
                                                                    int Filter_StyleLen = SubBuffer[14].length();
                                                                    if (Filter_StyleLen % 2 == 0) {
                                                                        for (int j = 0; j < Filter_StyleLen; j += 2) {
                                                                            _PartItem.Filter_Style.add(SubBuffer[14].substring(j, j + 2));
                                                                        }
                                                                    }
                                                                }

                                                                List_PartItemBuffer.add(_PartItem);
                                                            }
                                                        }
                                                        // Sets the sentinel to the number of parts actually
                                                        // added, so skipped short sections do not count
                                                        // toward the last entry's range.
                                                        List_DeviceSyncIndex.set(List_DeviceSyncIndex.size() - 1, List_PartItemBuffer.size());

                                                        if (!List_PartItem.equals(List_PartItemBuffer)) {
                                                            List_PartItem = new ArrayList<PartItem>(List_PartItemBuffer);
                                                        }

                                                        // Focus indices must be rebuilt before
                                                        // List_FocusIndex.get(0) is read and before
                                                        // ParseCommonStyle intersects the focused parts'
                                                        // styles.
                                                        Parse_SYNCFocusIndex();

                                                        if (List_PartItem.size() > 0 && List_FocusIndex.size() > 0) {
                                                            // Starts from the first focused part's style;
                                                            // ParseCommonStyle then resets it to "Off" if the
                                                            // other focused parts lack it.
                                                            SelectStyleName = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName.get(List_PartItem.get(List_FocusIndex.get(0)).ItemStyleIndex);
                                                        }
                                                        ParseCommonStyle();

                                                        // Only the main page is refreshed and unmasked here;
                                                        // on pages 3 and 4 the new data is stored but not
                                                        // shown until the page changes.
                                                        switch (DataCenter.CurrentPage) {
                                                            case 2:
                                                                SetAnimationMask(false);
                                                                TextView_TitleStr.setVisibility(View.VISIBLE);
                                                                FramentMain.UpdateUI();
                                                                break;
                                                        }
                                                    } else {
                                                        TransferToHost("0202");
                                                        break;
                                                    }
                                                }
                                            }
                                            // Reached only when the reply was not cut short by the
                                            // lock count or by a return to the host.
                                            DataCenter.Main_SuspendCounts = 0;
                                        }
                                        break;
                                    case 0xA203:
                                        // The host asked to end the session, so the user returns
                                        // to the host screen without an error toast.
                                        TransferToHost("");
                                        break;
                                }
                            }
                            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                //Malformed data is ignored
                            }
                            DataCenter.Main_Parsing = false;
                            break;
                        case 2: //Connection timeout
                            // With no host name known, a timeout is ignored.
                            if(!DataCenter.HostName.isEmpty()){
                                Toast.makeText(Activity_Main.this, getString(R.string.T_Connect_TimeOut).replace("%s", DataCenter.HostName), Toast.LENGTH_SHORT).show();
                                TransferToHost("");
                            }
                            break;
                        case 3: //Scope Thread Set Mask
                            // Lets a worker thread toggle the mask through this UI-thread handler;
                            // obj must be a Boolean.
                            SetAnimationMask((Boolean) msg.obj);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming more than 5 s after onStop returns to the host screen: stopped at t and resumed
        // at t+6000 exceeds 5000. A SuspendTime of 0 always restarts the thread.
        if(SuspendTime > 0l && (System.currentTimeMillis() - SuspendTime) > 5000)
        {
            Toast.makeText(Activity_Main.this, getString(R.string.T_Connect_TimeOut).replace("%s", DataCenter.HostName), Toast.LENGTH_SHORT).show();
            TransferToHost("");
        }
        else{
            // Null when onCreate took the no-host branch.
            if(Handler_LEDMain != null) {
                DataCenter.ThreadCommon.SetFeedbackHandler(Handler_LEDMain);
            }
            DataCenter.ThreadCommon.Start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pages 2 to 4 are this activity's pages; only there is the worker thread stopped and the
        // suspend time recorded.
        if(DataCenter.CurrentPage > 1 && DataCenter.CurrentPage <= 4)
        {
            SuspendTime = System.currentTimeMillis();
            DataCenter.ThreadCommon.Stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputMethodManager = null;

        Button_Back = null;
        TextView_TitleStr = null;
        View_Main_Mask = null;
        // The drawable is detached and the static animation stopped and nulled so the static field
        // stops pointing at this activity's progress image.
        if (ImageView_Main_Porgress != null) {
            ImageView_Main_Porgress.setImageDrawable(null);
        }
        ImageView_Main_Porgress = null;
        if (AnimationDrawable_Main != null) {
            AnimationDrawable_Main.stop();
        }
        AnimationDrawable_Main = null;

        System.gc();
        System.runFinalization();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean Result;
        switch(keyCode){
            // Back does not finish the activity; it closes the keyboard, shows the close dialog
            // and consumes the key.
            case KeyEvent.KEYCODE_BACK: //返回键
                //支援虛擬鍵盤消失用
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                API.ShowCloseDialog(this);
                Result = true;
                break;
            default:
                Result = super.onKeyDown(keyCode, event);
        }
        return Result;
    }

    //動畫遮罩
    public void SetAnimationMask(boolean In_Status) {
        if (In_Status) {
            if (View_Main_Mask.getVisibility() == View.GONE) {
                AnimationDrawable_Main.start();
                ImageView_Main_Porgress.setVisibility(View.VISIBLE);
                View_Main_Mask.setVisibility(View.VISIBLE);
            }

        } else {
            if (View_Main_Mask.getVisibility() == View.VISIBLE) {
                AnimationDrawable_Main.stop();
                ImageView_Main_Porgress.setVisibility(View.GONE);
                View_Main_Mask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns to the main page in mode 1, rebuilding focus and style before FragmentTransfer(2)
     * refreshes the fragment.
     */
    public void BackFN(View view) {
        FocusMode = 1;
        Parse_SYNCFocusIndex();
        if (List_PartItem.size() > 0 && List_FocusIndex.size() > 0) {
            SelectStyleName = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName.get(List_PartItem.get(List_FocusIndex.get(0)).ItemStyleIndex);
        }
        ParseCommonStyle();
        FragmentTransfer(2);
    }

    public void FN_Main(View view) {
        // Does nothing when the main page is already shown in mode 1.
        if(DataCenter.CurrentPage != 2 || FocusMode != 1) {
            FocusMode = 1;
            Parse_SYNCFocusIndex();
            if (List_PartItem.size() > 0 && List_FocusIndex.size() > 0) {
                SelectStyleName = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName.get(List_PartItem.get(List_FocusIndex.get(0)).ItemStyleIndex);
            }
            ParseCommonStyle();
            FragmentTransfer(2);
        }
    }

    public void FN_SubDevice(View view) {
        // Mode 2 is set even if page 3 is already shown, but focus indices are not rebuilt here.
        FocusMode = 2;
        if (DataCenter.CurrentPage != 3) {
            FragmentTransfer(3);
        }
    }

    public void FN_Info(View view) {
        if (DataCenter.CurrentPage != 4) {
            FragmentTransfer(4);
        }
    }

    /**
     * An empty argument means no error toast; otherwise the code replaces "%1" in the message, as
     * with "0201". An A203 with host ID and version is sent, every static list is reset,
     * Activity_Host is started and this activity finishes.
     */
    public void TransferToHost(String In_ErrorMessage)
    {
        if(!In_ErrorMessage.isEmpty())
        {
            Toast.makeText(Activity_Main.this, getString(R.string.T_ErrorMessage).replace("%1", In_ErrorMessage), Toast.LENGTH_SHORT).show();
        }
        new UDP_Client().SendData(DataCenter.HostIP, String.format(Locale.US, "A203#%s#%s", DataCenter.HostID, DataCenter.MobileVersion), 0);

        ReceiveSettings = "";
        FocusMode = 1; //2:單一, 3:同類
        SubFocusIndex = 0; //單一項目Index
        List_FocusIndex.clear();
        List_PartItem.clear();
        List_PartItemBuffer.clear();
        List_SubDeviceInfo.clear();
        List_DeviceSyncType.clear();  //sync List
        List_DeviceSyncIndex.clear();
        List_DeviceSyncStatus.clear(); //0:依單一, 1:major, 2:同類
        SelectStyleName = "Off";
        List_StyleBase.clear();
        List_StyleBaseBuffer.clear();

        DataCenter.Intent_Commom = new Intent();
        DataCenter.Intent_Commom.setClass(Activity_Main.this, Activity_Host.class);
        startActivity(DataCenter.Intent_Commom);
        finish();
    }

    public void TransferToSubDevice() {
        // An empty focus list, or a first index past the end of List_PartItem, falls back to mode
        // 1 focus before the style is recomputed.
        if (List_FocusIndex.size() == 0 || List_FocusIndex.get(0) >= List_PartItem.size()) {
            FocusMode = 1;
            Parse_SYNCFocusIndex();
        }
        ParseCommonStyle();
        FragmentTransfer(2);
        FramentMain.UpdateUI();
    }

    private void FragmentTransfer(int TransferPage) {
        // CurrentPage is set first, so the handler and onStop see the new page. Page 4 shows the
        // info fragment without calling UpdateUI, and any other value only changes CurrentPage.
        DataCenter.CurrentPage = TransferPage;
        switch (TransferPage) {
            case 2:
                Button_Back.setVisibility(View.INVISIBLE);
                TextView_TitleStr.setText(getString(R.string.T_SYNC));
                getFragmentManager().beginTransaction().show(FramentMain).hide(FramentSubDevice).hide(FramentInfo).commit();
                FramentMain.UpdateUI();
                break;
            case 3:
                Button_Back.setVisibility(View.VISIBLE);
                TextView_TitleStr.setText(getString(R.string.T_IndividualDevices));
                getFragmentManager().beginTransaction().show(FramentSubDevice).hide(FramentMain).hide(FramentInfo).commit();
                FramentSubDevice.UpdateUI();
                break;
            case 4:
                Button_Back.setVisibility(View.VISIBLE);
                TextView_TitleStr.setText(getString(R.string.T_PC));
                getFragmentManager().beginTransaction().show(FramentInfo).hide(FramentMain).hide(FramentSubDevice).commit();
                break;
        }
    }

    public void ChangeToHost(View view) {
        TransferToHost("");
    }

    /**
     * Relies on the sentinel row, since entry i reads row i + 1 as its end. For example, with
     * statuses [1,0,1], types ["M02","G00",sentinel], indices [0,3,5] and mode 1, entry 0 gives
     * [0,1,2] and entry 1 is skipped. A non-"M" type adds only its start index, and a mode outside
     * 1 to 3 leaves the list empty.
     */
    public void Parse_SYNCFocusIndex() {
        List_FocusIndex.clear();
        switch (FocusMode) {
            case 1:
            case 3: //同類
                for (int i = 0; i < List_DeviceSyncStatus.size() - 1; i++) {
                    if (List_DeviceSyncStatus.get(i) == FocusMode) {
                        int EndIndex = List_DeviceSyncIndex.get(i + 1);
                        if (List_DeviceSyncType.get(i).indexOf("M") == 0) //M02 >> mb device same type (DRAM > GPU)
                        {
                            for (int j = List_DeviceSyncIndex.get(i); j < EndIndex; j++) {
                                List_FocusIndex.add(j);
                            }
                        } else {
                            List_FocusIndex.add(List_DeviceSyncIndex.get(i));
                        }
                    }
                }
                break;
            case 2:
                List_FocusIndex.add(SubFocusIndex);
                break;
        }
    }

    /**
     * In modes 1 and 3, the styles of every focused part are intersected. For example,
     * A=[Off,Rainbow,Breath] and B=[Off,Breath] leave [Off,Breath], and a selected "Rainbow"
     * becomes "Off". In mode 2, List_StyleBase is the focused part's own list and the part's
     * current style is selected.
     */
    public void ParseCommonStyle() {
        if (List_FocusIndex.size() > 0) {
            List_StyleBase = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName;
            switch (FocusMode) {
                case 1:
                case 3: //同類
                    for (int i = 0; i < List_FocusIndex.size(); i++) {
                        List_StyleBaseBuffer.clear();
                        for (String StyleName : List_PartItem.get(List_FocusIndex.get(i)).ItemStyleName) {
                            if (List_StyleBase.contains(StyleName)) {
                                List_StyleBaseBuffer.add(StyleName);
                            }
                        }

                        if (!List_StyleBaseBuffer.contains(SelectStyleName)) {
                            SelectStyleName = "Off";
                        }
                        List_StyleBase = new ArrayList<String>(List_StyleBaseBuffer);
                    }

                    if (!List_StyleBase.contains(SelectStyleName)) {
                        SelectStyleName = "Off";
                    }
                    break;
                case 2:
                    SelectStyleName = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName.get(List_PartItem.get(List_FocusIndex.get(0)).ItemStyleIndex);
                    break;
            }
        } else {
            SelectStyleName = "Off";
        }
    }

    /**
     * TargetIndex is a row of the sync lists. A status 1 target takes its style and values from
     * the focused part as it was before the rebuild, or from the target's start part when nothing
     * is focused. A status 0 target takes them from the first part focused after the rebuild. The
     * result is then sent and the main fragment is refreshed.
     */
    public void ParseSyncData(int TargetIndex) {
        PartItem PartItemBuffer = null;

        //Sync style
        if (List_DeviceSyncStatus.get(TargetIndex) == 1) {
            if (List_FocusIndex.size() == 0) {
                SelectStyleName = List_PartItem.get(List_DeviceSyncIndex.get(TargetIndex)).ItemStyleName.get(List_PartItem.get(List_DeviceSyncIndex.get(TargetIndex)).ItemStyleIndex);
                PartItemBuffer = List_PartItem.get(List_DeviceSyncIndex.get(TargetIndex));
            } else {
                SelectStyleName = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName.get(List_PartItem.get(List_FocusIndex.get(0)).ItemStyleIndex);
                PartItemBuffer = List_PartItem.get(List_FocusIndex.get(0));
            }
        }

        //FocusIndex更新ParseCommonStyle
        Parse_SYNCFocusIndex();
        ParseCommonStyle();
        if (List_FocusIndex.size() > 0 && List_DeviceSyncStatus.get(TargetIndex) == 0) //sync to common
        {
            SelectStyleName = List_PartItem.get(List_FocusIndex.get(0)).ItemStyleName.get(List_PartItem.get(List_FocusIndex.get(0)).ItemStyleIndex);
            PartItemBuffer = List_PartItem.get(List_FocusIndex.get(0));
        }

        //UI May need to process something
        boolean Found7MB = false;
        for (int i = 0; i < List_FocusIndex.size(); i++) {
            // A focused part named "MB Gaming LED" clears colour and slider values to -1. CurrentR
            // at -1 also makes the next A202 reparse even unchanged settings.
            if (List_PartItem.get(List_FocusIndex.get(i)).ItemShowName.equals("MB Gaming LED")) {
                //Reset color
                DataCenter.CurrentR = -1;
                DataCenter.CurrentG = -1;
                DataCenter.CurrentB = -1;
                Frament_Main.SliderView_Speed.CurrentIndex = -1;
                Frament_Main.SliderView_Brightness.CurrentIndex = -1;
                Found7MB = true;
                break;
            }
        }
        if (Found7MB == false && List_FocusIndex.size() > 0) {
            DataCenter.CurrentR = PartItemBuffer.ItemColor[0];
            DataCenter.CurrentG = PartItemBuffer.ItemColor[1];
            DataCenter.CurrentB = PartItemBuffer.ItemColor[2];
            Frament_Main.SliderView_Speed.CurrentIndex = PartItemBuffer.ItemSpeed[1];
            Frament_Main.SliderView_Brightness.CurrentIndex = PartItemBuffer.ItemBrightness[1];
        }

        SendApplyData();
        FramentMain.UpdateUI();
    }

    /**
     * Builds "mode|entries|focus|R,G,B,style,speed,brightness" and sends it as A301 with host ID
     * and version. For example: mode 1, entries M02/1/0 and G00/0/3, focus [0,1,2], colour
     * 255,0,0, style Off, speed 2, brightness 5 give "1|M0210,G0003|0,1,2|255,0,0,Off,2,5".
     */
    public void SendApplyData() {
        String SendDataBuffer = "";
        SendDataBuffer += FocusMode + "|";
        // Stopping before the last row keeps the sentinel out of the message.
        for (int i = 0; i < List_DeviceSyncType.size() - 1; i++) {
            SendDataBuffer += List_DeviceSyncType.get(i) + String.valueOf(List_DeviceSyncStatus.get(i)) + String.valueOf(List_DeviceSyncIndex.get(i)) + ",";
        }
        // Removes the trailing comma only when the last character is one, so an empty entry list
        // leaves just the separator.
        if (SendDataBuffer.lastIndexOf(",") == (SendDataBuffer.length() - 1)) {
            SendDataBuffer = SendDataBuffer.substring(0, SendDataBuffer.length() - 1);
        }
        SendDataBuffer += "|";

        DataCenter.CurrentSpeed = Frament_Main.SliderView_Speed.CurrentIndex;
        DataCenter.CurrentBrightness = Frament_Main.SliderView_Brightness.CurrentIndex;
        for (Integer Index : List_FocusIndex) {
            // Each focused part gets the values being sent, so the local list matches the host:
            // ItemColor is replaced by a new array, and speed and brightness element 1 are
            // overwritten in place.
            List_PartItem.get(Index).ItemColor = new int[]{DataCenter.CurrentR, DataCenter.CurrentG, DataCenter.CurrentB};
            List_PartItem.get(Index).ItemSpeed[1] = DataCenter.CurrentSpeed;
            List_PartItem.get(Index).ItemBrightness[1] = DataCenter.CurrentBrightness;
            SendDataBuffer += Index + ",";
        }
        if (SendDataBuffer.lastIndexOf(",") == (SendDataBuffer.length() - 1)) {
            SendDataBuffer = SendDataBuffer.substring(0, SendDataBuffer.length() - 1);
        }

        SendDataBuffer += "|";
        SendDataBuffer += String.format(Locale.US, "%d,%d,%d,%s,%d,%d", DataCenter.CurrentR, DataCenter.CurrentG, DataCenter.CurrentB, SelectStyleName, DataCenter.CurrentSpeed, DataCenter.CurrentBrightness);
        if (SendDataBuffer.length() > 0) {
            new UDP_Client().SendData(DataCenter.HostIP, String.format(Locale.US, "A301#%s#%s#%s", DataCenter.HostID, DataCenter.MobileVersion, SendDataBuffer), 1);
        }
    }

    //= Class
    static class SubDeviceStruct {
        String ItemType;
        int ItemIndex;
        String ItemShowName;
        int SyncListIndex;
    }

    /**
     * One parsed part section. ItemColor holds R, G, B, while ItemStyleName runs parallel to
     * ItemStyleID and both are null when the packed style field had odd length.
     */
    static class PartItem {
        //Data
        String ItemType;
        int ItemIndex;
        String ItemMainDevice;
        String ItemShowName;
        List<String> ItemStyleID;
        List<String> ItemStyleName;
        int ItemStyleIndex;
        int[] ItemColor;
        int[] ItemSpeed;
        int[] ItemBrightness;

        //FilterData

        int Filter_Device;
        List<String> Filter_Style;
    }
}
