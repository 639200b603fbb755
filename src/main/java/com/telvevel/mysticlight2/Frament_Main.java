/*
 * Fragment that shows the lighting controls for the parts focused in Activity_Main: red, green and
 * blue text fields and seek bars, a colour preview, speed and brightness sliders, a style picker
 * and a separate Color7View panel. onCreateView binds the widgets and wires the listeners.
 * UpdateUI reads the first focused PartItem and Activity_Main's static lists to decide which
 * controls to show, fill and enable. Text fields and seek bars mirror each other and write the
 * channel values into DataCenter, and the ColorUIChange flag stops each one from re-triggering the
 * other. Choosing a style, pressing Done or releasing a seek bar calls
 * Activity_Main.SendApplyData.
 */
package com.telvevel.mysticlight2;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

public class Frament_Main extends Fragment {
    /**
     * Set to true only after onCreateView has bound every widget, and back to false in
     * onDestroyView; afterTextChanged ignores edits while it is false.
     */
    public boolean ViewReady = false;
    private View View_Main = null;

    //Init Obj
    public View_DeviceView DeviceView = null;
    /**
     * Static, like SliderView_Speed, SliderView_Brightness and GetPartItem, so these references
     * are shared by every instance of the fragment and are cleared in onDestroyView.
     */
    static View_ColorView ColorView = null;
    private EditText EditText_R = null;
    private EditText EditText_G = null;
    private EditText EditText_B = null;
    private TextView TextView_R = null;
    private TextView TextView_G = null;
    private TextView TextView_B = null;
    private SeekBar SeekBar_R = null;
    private SeekBar SeekBar_G = null;
    private SeekBar SeekBar_B = null;
    private Button Button_Style = null;
    private TextView TextView_Speed = null;
    private TextView TextView_Brightness = null;
    static View_SliderView SliderView_Speed = null;
    static View_SliderView SliderView_Brightness = null;
    private View_Color7View Color7View = null;

    //Params
    private boolean ColorUIChange = false;
    /**
     * Holds the part the UI was filled from; UpdateUI also uses it as a loop variable before
     * resetting it to the first focused part.
     */
    static Activity_Main.PartItem GetPartItem = null;
    /**
     * Computed on each UpdateUI call to decide whether the speed and brightness label and slider
     * are visible.
     */
    private boolean ShowSpeed = false;
    private boolean ShowBrightness = false;
    /**
     * True when any focused part's ItemShowName is exactly "MB Gaming LED"; it selects the
     * Color7View branches in UpdateUI.
     */
    private boolean Include7MB = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each newly created view starts from pure red (255, 0, 0) in DataCenter until UpdateUI
        // loads a part.
        DataCenter.CurrentR = 255;
        DataCenter.CurrentG = 0;
        DataCenter.CurrentB = 0;

        //Init UI
        View_Main = inflater.inflate(R.layout.fragment_main, container, false);

        //Get View
        DeviceView = (View_DeviceView) View_Main.findViewById(R.id.DeviceView);
        ColorView = (View_ColorView) View_Main.findViewById(R.id.ColorView);

        EditText_R = (EditText) View_Main.findViewById(R.id.EditText_R);
        EditText_G = (EditText) View_Main.findViewById(R.id.EditText_G);
        EditText_B = (EditText) View_Main.findViewById(R.id.EditText_B);

        EditText_R.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);
        EditText_G.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);
        EditText_B.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);

        // All three fields share one watcher, one focus listener and one action listener; the
        // watcher tells the fields apart by comparing the Editable it receives with each field's
        // text.
        EditText_R.addTextChangedListener(CTextWatcher);
        EditText_G.addTextChangedListener(CTextWatcher);
        EditText_B.addTextChangedListener(CTextWatcher);

        EditText_R.setOnFocusChangeListener(FocusChangeListener);
        EditText_G.setOnFocusChangeListener(FocusChangeListener);
        EditText_B.setOnFocusChangeListener(FocusChangeListener);

        EditText_R.setOnEditorActionListener(EditorActionListener);
        EditText_G.setOnEditorActionListener(EditorActionListener);
        EditText_B.setOnEditorActionListener(EditorActionListener);

        TextView_R = (TextView) View_Main.findViewById(R.id.TextView_Str_R);
        TextView_G = (TextView) View_Main.findViewById(R.id.TextView_Str_G);
        TextView_B = (TextView) View_Main.findViewById(R.id.TextView_Str_B);

        TextView_R.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);
        TextView_G.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);
        TextView_B.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);

        SeekBar_R = (SeekBar) View_Main.findViewById(R.id.SeekBar_R);
        SeekBar_G = (SeekBar) View_Main.findViewById(R.id.SeekBar_G);
        SeekBar_B = (SeekBar) View_Main.findViewById(R.id.SeekBar_B);

        SeekBar_R.setOnSeekBarChangeListener(CSeekBarChangeListener);
        SeekBar_G.setOnSeekBarChangeListener(CSeekBarChangeListener);
        SeekBar_B.setOnSeekBarChangeListener(CSeekBarChangeListener);

        Button_Style = (Button)View_Main.findViewById(R.id.Button_Style);
        Button_Style.setText(Activity_Main.SelectStyleName);
        Button_Style.setTextSize(DataCenter.TextBaseSize);
        Button_Style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists every name in List_StyleBase, and the chosen index picks the
                // same entry from that list.
                new AlertDialog.Builder(View_Main.getContext())
                        .setItems(Activity_Main.List_StyleBase.toArray(new String[Activity_Main.List_StyleBase.size()]),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the first empty field, in R, G, B order, gets "0";
                                        // setText then fires afterTextChanged, which stores 0 for
                                        // that channel before the data is sent.
                                        if (EditText_R.getText().length() == 0) EditText_R.setText("0");
                                        else if (EditText_G.getText().length() == 0) EditText_G.setText("0");
                                        else if (EditText_B.getText().length() == 0) EditText_B.setText("0");

                                        Activity_Main.SelectStyleName = Activity_Main.List_StyleBase.get(which);
                                        Button_Style.setText(Activity_Main.SelectStyleName);

                                        // The comparison ignores case, so "off" also disables the
                                        // colour controls; any other style leaves their enabled
                                        // state unchanged here.
                                        if(Activity_Main.SelectStyleName.toUpperCase().equals("OFF")) SetColorUI(false);

                                        ((Activity_Main)View_Main.getContext()).SendApplyData();
                                    }
                                }).show();
            }
        });
        TextView_Speed = (TextView)View_Main.findViewById(R.id.TextView_Speed);
        TextView_Brightness = (TextView)View_Main.findViewById(R.id.TextView_Brightness);

        TextView_Speed.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);
        TextView_Brightness.setTextSize(TypedValue.COMPLEX_UNIT_SP,DataCenter.TextBaseSize);

        SliderView_Speed = (View_SliderView)View_Main.findViewById(R.id.SliderView_Speed);
        SliderView_Brightness = (View_SliderView)View_Main.findViewById(R.id.SliderView_Brightness);

        // setSplitTrack exists only from API 21; passing false draws the track as one continuous
        // line under the thumb instead of splitting it around the thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SeekBar_R.setSplitTrack(false);
            SeekBar_G.setSplitTrack(false);
            SeekBar_B.setSplitTrack(false);
        }

        Color7View = (View_Color7View)View_Main.findViewById(R.id.View_Color7View);
        // Set last so that the text watcher never runs against half-bound fields.
        ViewReady = true;

        return View_Main;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Cleared first so that any text change arriving while widgets are released is ignored.
        ViewReady = false;
        DeviceView.destroyDrawingCache();
        ColorView.destroyDrawingCache();

        View_Main = null;

        //Init Obj
        DeviceView = null;
        // Nulling the static references lets the destroyed view hierarchy be released, since class
        // fields would otherwise keep it reachable after the fragment's view is gone.
        ColorView = null;
        EditText_R = null;
        EditText_G = null;
        EditText_B = null;
        TextView_R = null;
        TextView_G = null;
        TextView_B = null;
        SeekBar_R = null;
        SeekBar_G = null;
        SeekBar_B = null;
        Button_Style = null;
        TextView_Speed = null;
        TextView_Brightness = null;
        SliderView_Speed = null;
        SliderView_Brightness = null;
        GetPartItem = null;
    }

    /**
     * Rebuilds the panel from Activity_Main state. It must run only while the view exists, because
     * every widget field is used without a null check.
     */
    public void UpdateUI()
    {
        // When nothing is focused, the else branch hides every control, including the style
        // button.
        if(Activity_Main.List_FocusIndex.size() != 0)
        {
            //Style
            Button_Style.setText(Activity_Main.SelectStyleName);
            Button_Style.setVisibility(View.VISIBLE);

            //Check is Include MB
            Include7MB = false;
            // Scans all focused parts and stops at the first one whose name matches.
            for(int i=0;i<Activity_Main.List_FocusIndex.size();i++) {
                GetPartItem = Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(i));
                if(GetPartItem.ItemShowName.equals("MB Gaming LED")) {
                    Include7MB = true;
                    break;
                }
            }
            // Reset to the first focused part, whose values feed every branch below no matter
            // which part matched.
            GetPartItem = Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(0));
            // The enable check after these branches runs in every case, so it decides the final
            // state and replaces the SetColorUI(false) calls made inside the MB branches. Controls
            // end up enabled only when the style is not OFF, Filter_Device is not 2 and the part's
            // current style ID, ItemStyleID at ItemStyleIndex, is not in Filter_Style.
            if(Include7MB) {
                // A lone "MB Gaming LED" part uses Color7View instead of the RGB controls; when it
                // is mixed with other parts, every colour control is hidden.
                if (Activity_Main.List_FocusIndex.size() == 1) {
                    //Hide else
                    ColorView.setVisibility(View.INVISIBLE);

                    EditText_R.setVisibility(View.INVISIBLE);
                    EditText_G.setVisibility(View.INVISIBLE);
                    EditText_B.setVisibility(View.INVISIBLE);

                    TextView_R.setVisibility(View.INVISIBLE);
                    SeekBar_R.setVisibility(View.INVISIBLE);
                    TextView_G.setVisibility(View.INVISIBLE);
                    SeekBar_G.setVisibility(View.INVISIBLE);
                    TextView_B.setVisibility(View.INVISIBLE);
                    SeekBar_B.setVisibility(View.INVISIBLE);

                    TextView_Speed.setVisibility(View.INVISIBLE);
                    TextView_Brightness.setVisibility(View.INVISIBLE);

                    SliderView_Speed.setVisibility(View.INVISIBLE);
                    SliderView_Brightness.setVisibility(View.INVISIBLE);

                    //Update Data
                    SetColorUI(false);
                    DataCenter.CurrentR = GetPartItem.ItemColor[0];
                    DataCenter.CurrentG = GetPartItem.ItemColor[1];
                    DataCenter.CurrentB =  GetPartItem.ItemColor[2];
                    // Packs the channels into one 0xRRGGBB int; for example, 255, 128, 0 gives
                    // 0xFF0000 | 0x8000 | 0x00 = 0xFF8000.
                    Color7View.SetSelectColor(DataCenter.CurrentR << 16 | DataCenter.CurrentG << 8 | DataCenter.CurrentB);

                    //Show
                    if (Color7View.getVisibility() == View.INVISIBLE) Color7View.setVisibility(View.VISIBLE);
                    Color7View.invalidate();
                } else {
                    //Hide all
                    ColorView.setVisibility(View.INVISIBLE);

                    EditText_R.setVisibility(View.INVISIBLE);
                    EditText_G.setVisibility(View.INVISIBLE);
                    EditText_B.setVisibility(View.INVISIBLE);

                    TextView_R.setVisibility(View.INVISIBLE);
                    SeekBar_R.setVisibility(View.INVISIBLE);
                    TextView_G.setVisibility(View.INVISIBLE);
                    SeekBar_G.setVisibility(View.INVISIBLE);
                    TextView_B.setVisibility(View.INVISIBLE);
                    SeekBar_B.setVisibility(View.INVISIBLE);

                    TextView_Speed.setVisibility(View.INVISIBLE);
                    TextView_Brightness.setVisibility(View.INVISIBLE);

                    SliderView_Speed.setVisibility(View.INVISIBLE);
                    SliderView_Brightness.setVisibility(View.INVISIBLE);

                    Color7View.setVisibility(View.INVISIBLE);

                    //Update Data
                    DataCenter.CurrentR = -1;
                    DataCenter.CurrentG = -1;
                    DataCenter.CurrentB = -1;
                    SliderView_Speed.CurrentIndex = -1;
                    SliderView_Brightness.CurrentIndex = -1;
                    SetColorUI(false);
                }
            } else {
                if(Color7View.getVisibility() == View.VISIBLE) {
                    Color7View.setVisibility(View.INVISIBLE);
                }
                // Controls are filled only when the part has a colour value; when ItemColor[0] is
                // -1 or below, they keep their current values and visibility.
                if(GetPartItem.ItemColor[0] > -1) {
                    //Parse Data
                    EditText_R.setText(String.valueOf(GetPartItem.ItemColor[0]));
                    EditText_G.setText(String.valueOf(GetPartItem.ItemColor[1]));
                    EditText_B.setText(String.valueOf(GetPartItem.ItemColor[2]));
                    SeekBar_R.setProgress(GetPartItem.ItemColor[0]);
                    SeekBar_G.setProgress(GetPartItem.ItemColor[1]);
                    SeekBar_B.setProgress(GetPartItem.ItemColor[2]);

                    //Show ColorUI
                    ColorView.setVisibility(View.VISIBLE);
                    EditText_R.setVisibility(View.VISIBLE);
                    EditText_G.setVisibility(View.VISIBLE);
                    EditText_B.setVisibility(View.VISIBLE);

                    TextView_R.setVisibility(View.VISIBLE);
                    SeekBar_R.setVisibility(View.VISIBLE);
                    TextView_G.setVisibility(View.VISIBLE);
                    SeekBar_G.setVisibility(View.VISIBLE);
                    TextView_B.setVisibility(View.VISIBLE);
                    SeekBar_B.setVisibility(View.VISIBLE);

                    //Parse SpeedUI, BrightnessUI
                    DataCenter.CurrentSpeed = GetPartItem.ItemSpeed[1];
                    DataCenter.CurrentBrightness = GetPartItem.ItemBrightness[1];
                    ShowSpeed = true;
                    ShowBrightness = true;

                    // Mode 1 keeps both sliders only when the sync-type test below passes for all
                    // entries. Modes 2 and 3 hide each slider whose size is 0. Any other mode
                    // leaves both shown.
                    switch (Activity_Main.FocusMode) {
                        case 1: //Check every sync type starts with "V"
                            for (int i = 0; i < Activity_Main.List_DeviceSyncType.size(); i++) {
                                if (Activity_Main.List_DeviceSyncType.get(i).indexOf("V") != 0) {
                                    ShowSpeed = false;
                                    ShowBrightness = false;
                                    break;
                                }
                            }
                            break;
                        case 2:
                        case 3:
                            if (GetPartItem.ItemSpeed[0] == 0) ShowSpeed = false;
                            if (GetPartItem.ItemBrightness[0] == 0) ShowBrightness = false;
                            break;
                    }

                    TextView_Speed.setVisibility(ShowSpeed ? View.VISIBLE : View.INVISIBLE);
                    SliderView_Speed.setVisibility(ShowSpeed ? View.VISIBLE : View.INVISIBLE);
                    // Size and index are loaded even when the slider stays hidden. They are
                    // skipped when the size is 0, so in that case the slider keeps its previous
                    // state.
                    if (GetPartItem.ItemSpeed[0] > 0) {
                        SliderView_Speed.ParseSliderSize(GetPartItem.ItemSpeed[0]);
                        SliderView_Speed.CurrentIndex = GetPartItem.ItemSpeed[1];
                    }

                    TextView_Brightness.setVisibility(ShowBrightness ? View.VISIBLE : View.INVISIBLE);
                    SliderView_Brightness.setVisibility(ShowBrightness ? View.VISIBLE : View.INVISIBLE);
                    if (GetPartItem.ItemBrightness[0] > 0) {
                        SliderView_Brightness.ParseSliderSize(GetPartItem.ItemBrightness[0]);
                        SliderView_Brightness.CurrentIndex = GetPartItem.ItemBrightness[1];
                    }
                }

            }
            //Filter Style Condition
            SetColorUI(!Activity_Main.SelectStyleName.toUpperCase().equals("OFF")
                    && GetPartItem.Filter_Device != 2
                    && !GetPartItem.Filter_Style.contains(GetPartItem.ItemStyleID.get(GetPartItem.ItemStyleIndex)));
        } else {
            Button_Style.setVisibility(View.INVISIBLE);
            ColorView.setVisibility(View.INVISIBLE);

            EditText_R.setVisibility(View.INVISIBLE);
            EditText_G.setVisibility(View.INVISIBLE);
            EditText_B.setVisibility(View.INVISIBLE);

            TextView_R.setVisibility(View.INVISIBLE);
            SeekBar_R.setVisibility(View.INVISIBLE);
            TextView_G.setVisibility(View.INVISIBLE);
            SeekBar_G.setVisibility(View.INVISIBLE);
            TextView_B.setVisibility(View.INVISIBLE);
            SeekBar_B.setVisibility(View.INVISIBLE);

            TextView_Speed.setVisibility(View.INVISIBLE);
            TextView_Brightness.setVisibility(View.INVISIBLE);

            SliderView_Speed.setVisibility(View.INVISIBLE);
            SliderView_Brightness.setVisibility(View.INVISIBLE);

            SetColorUI(false);
            if(Color7View.getVisibility() == View.VISIBLE) Color7View.setVisibility(View.INVISIBLE);
        }

        //Show Layout
        if(DeviceView.getVisibility() == View.INVISIBLE) DeviceView.setVisibility(View.VISIBLE);
        // DeviceView is shown and re-parsed on every call, in both branches, so it reflects the
        // current focus even when nothing is selected.
        DeviceView.ParseDeviceInfo();
        DeviceView.invalidate();
    }

    /**
     * Enables or disables every input control at once and switches label and field text between
     * white and a fixed colour; visibility is left to UpdateUI.
     */
    private void SetColorUI(boolean In_IsEnabled)
    {
        //Set UI Color
        if(In_IsEnabled)
        {
            TextView_R.setTextColor(Color.WHITE);
            TextView_G.setTextColor(Color.WHITE);
            TextView_B.setTextColor(Color.WHITE);

            EditText_R.setTextColor(Color.WHITE);
            EditText_G.setTextColor(Color.WHITE);
            EditText_B.setTextColor(Color.WHITE);

            TextView_Speed.setTextColor(Color.WHITE);
            TextView_Brightness.setTextColor(Color.WHITE);
        }
        else
        {
            TextView_R.setTextColor(0xFF474747);
            TextView_G.setTextColor(0xFF474747);
            TextView_B.setTextColor(0xFF474747);

            EditText_R.setTextColor(0xFF474747);
            EditText_G.setTextColor(0xFF474747);
            EditText_B.setTextColor(0xFF474747);

            TextView_Speed.setTextColor(0xFF474747);
            TextView_Brightness.setTextColor(0xFF474747);
        }

        EditText_R.setEnabled(In_IsEnabled);
        EditText_G.setEnabled(In_IsEnabled);
        EditText_B.setEnabled(In_IsEnabled);

        SeekBar_R.setEnabled(In_IsEnabled);
        SeekBar_G.setEnabled(In_IsEnabled);
        SeekBar_B.setEnabled(In_IsEnabled);

        SliderView_Speed.setEnabled(In_IsEnabled);
        SliderView_Brightness.setEnabled(In_IsEnabled);

        ColorView.setEnabled(In_IsEnabled);

        Color7View.setEnabled(In_IsEnabled);
    }

    //Color EditText Listener
    private TextWatcher CTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits that arrive before onCreateView finishes or after onDestroyView are dropped.
            if(!ViewReady) return;

            // Set to 1 on every edit that passes the ViewReady check, including empty text and
            // nested calls.
            DataCenter.LockUpdateUITime = 1;
            //输入不为空且未锁定时，首先锁定状态
            if (s.length() > 0 && !ColorUIChange) {
                // The flag stops the echo: SeekBar.setProgress below calls onProgressChanged
                // synchronously, which would otherwise write the text back into this field. With
                // the flag set, that nested call returns early. Empty text skips this block, so
                // clearing a field leaves its channel unchanged until losing focus writes "0".
                ColorUIChange = true;

                //计算刷新ColorView的颜色，如果超过255，进行截断
                int Value = Integer.parseInt(s.toString());

                // Typing "300" replaces the text with "255" and uses 255; the replace re-enters
                // this method, which returns early because the flag is still set.
                if (Value > 255) {
                    s.replace(0, s.length(), "255");
                    Value = 255;
                }

                if (EditText_R != null && EditText_G != null && EditText_B != null) {
                    //根据类型刷新Parameter，和进行进度条显示的刷新
                    if (s.hashCode() == EditText_R.getText().hashCode()) {
                        DataCenter.CurrentR = Value;
                        SeekBar_R.setProgress(DataCenter.CurrentR);
                    } else if (s.hashCode() == EditText_G.getText().hashCode()) {
                        DataCenter.CurrentG = Value;
                        SeekBar_G.setProgress(DataCenter.CurrentG);
                    } else if (s.hashCode() == EditText_B.getText().hashCode()) {
                        DataCenter.CurrentB = Value;
                        SeekBar_B.setProgress(DataCenter.CurrentB);
                    }
                    // The preview is redrawn after every accepted edit, whichever channel changed.
                    ColorView.invalidate();
                }

                //解除颜色变化锁定状态
                ColorUIChange = false;
            }
        }
    };

    //Color EditText Listener
    private TextView.OnEditorActionListener EditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
            // Only the Done action sends data; returning false lets the default handling of the
            // action still run.
            switch (actionID) {
                case EditorInfo.IME_ACTION_DONE:
                    ((Activity_Main)View_Main.getContext()).SendApplyData();
                    break;
            }
            return false;
        }
    };

    //Focus Change Listener
    private View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving an empty field writes "0", which the text watcher then stores for that
            // channel.
            if(!hasFocus && ((EditText)v).getText().length() == 0) ((EditText)v).setText("0");
        }
    };

    //SeekBar ColorUI Listener
    private SeekBar.OnSeekBarChangeListener CSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Keeps the 2 that a drag sets.
            DataCenter.LockUpdateUITime = Math.max(DataCenter.LockUpdateUITime, 1);

            // Runs for user drags and for setProgress calls from UpdateUI; calls from inside
            // afterTextChanged arrive with the flag set and stop here.
            if(!ColorUIChange) {
                ColorUIChange = true;

                // Only the first empty field, in R, G, B order, gets "0". Its setText fires
                // afterTextChanged, which returns early while the flag is held, so DataCenter
                // keeps that channel's old value.
                if (EditText_R.getText().length() == 0) EditText_R.setText("0");
                else if (EditText_G.getText().length() == 0) EditText_G.setText("0");
                else if (EditText_B.getText().length() == 0) EditText_B.setText("0");

                // Progress goes straight into DataCenter and the matching field; the field's
                // setText re-enters afterTextChanged, which skips its colour update while the flag
                // is held.
                switch (seekBar.getId()) {
                    case R.id.SeekBar_R:
                        DataCenter.CurrentR = progress;
                        EditText_R.setText(String.valueOf(progress));
                        ColorView.invalidate();
                        break;
                    case R.id.SeekBar_G:
                        DataCenter.CurrentG = progress;
                        EditText_G.setText(String.valueOf(progress));
                        ColorView.invalidate();
                        break;
                    case R.id.SeekBar_B:
                        DataCenter.CurrentB = progress;
                        EditText_B.setText(String.valueOf(progress));
                        ColorView.invalidate();
                        break;
                }

                ColorUIChange = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            DataCenter.LockUpdateUITime = 2;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ((Activity_Main)View_Main.getContext()).SendApplyData();
        }
    };

}
