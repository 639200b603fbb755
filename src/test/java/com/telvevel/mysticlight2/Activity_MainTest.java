/*
 * Drives the lighting control screen, Activity_Main, through Robolectric against a host played
 * over loopback by Phone. Phone.openMain connects to the fake host and answers the first settings
 * poll with Phone.SETTINGS or a variant of it. Each test then taps pages, devices and controls,
 * and checks the static state in Activity_Main and DataCenter, the views, and the exact apply
 * message the app sends. Tests that need a still page use openQuiet, which stops the polling
 * thread; the others rely on that thread to time out or to react to host messages.
 */
package com.telvevel.mysticlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_MainTest {

    /**
     * Prefix of every apply message to HOST-1; after it come the focus mode, the group list, the
     * focused part indexes, and the colour, style and speed fields.
     */
    static final String APPLY = "A301#HOST-1#100#";

    @After
    public void close() {
        // Stops the polling thread and clears the handler this test left behind.
        Phone.close();
    }

    /** Opens the sync page on Phone.SETTINGS and stops the polling, so that only the test's taps change it. */
    private static Activity_Main openQuiet() throws Exception {
        Activity_Main main = Phone.openMain(Phone.SETTINGS).get();
        DataCenter.ThreadCommon.Stop();
        Phone.idle(10);
        return main;
    }

    private static void tap(View In_View, float In_X, float In_Y) {
        // A down and then an up at the same point, 10 ms apart, so the view sees one complete tap.
        In_View.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, In_X, In_Y, 0));
        In_View.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, In_X, In_Y, 0));
    }

    /** Taps the first icon of the sync page's upper row. */
    private static void tapFirstDevice(Activity_Main In_Main) {
        tap(In_Main.findViewById(R.id.DeviceView), DataCenter.ZoneLeft, DataCenter.DeviceView_Height * 0.345f - DataCenter.DeviceIconHalfSize);
    }

    /** Taps the green swatch of the seven colours. */
    private static void tapGreen(Activity_Main In_Main) {
        // The point lies midway between the fifth and sixth column targets and between the first
        // and second row targets.
        tap(In_Main.findViewById(R.id.View_Color7View), (DataCenter.TouchTarget_X[4] + DataCenter.TouchTarget_X[5]) / 2, (DataCenter.TouchTarget_Y[0] + DataCenter.TouchTarget_Y[1]) / 2);
    }

    private static String text(Activity_Main In_Main, int In_Id) {
        return ((TextView) In_Main.findViewById(In_Id)).getText().toString();
    }

    private static void assertOnHostScreen(Activity_Main In_Main) {
        assertTrue(In_Main.isFinishing());
        assertEquals(Activity_Host.class.getName(), shadowOf(In_Main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bitmaps that a view draws, in order. */
    private static List<Bitmap> drawn(View In_View) {
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Only the drawBitmap overload with left and top coordinates is recorded; bitmaps drawn
        // through other overloads are not listed.
        In_View.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap In_Bitmap, float In_Left, float In_Top, Paint In_Paint) {
                bitmaps.add(In_Bitmap);
            }
        });
        return bitmaps;
    }

    private static ListView subDevices(Activity_Main In_Main) {
        // FN_SubDevice switches to the individual-device page; the list is then laid out so its
        // rows are children.
        In_Main.FN_SubDevice(null);
        return Phone.rows(In_Main.findViewById(R.id.ListView_SubDevice));
    }

    @Test
    public void hostSettingsFillTheSyncPage() throws Exception {
        Activity_Main main = Phone.openMain(Phone.SETTINGS).get();

        // Unsynced board, synced card and memory, then empty slots.
        Bitmap empty = DataCenter.HashMap_DeviceIcon.get(0x0001);
        // Eight icon slots: the three groups from the settings, then five with the empty icon.
        assertEquals(Arrays.asList(DataCenter.HashMap_DeviceIcon.get(0x0011), DataCenter.HashMap_DeviceIcon.get(0x0022), DataCenter.HashMap_DeviceIcon.get(0x0042), empty, empty, empty, empty, empty),
                drawn(main.findViewById(R.id.DeviceView)));
        // The focus is the synced group, parts 3 and 4, and the colour shown, 255,128,0, matches
        // the graphics card entry.
        assertEquals(Arrays.asList(3, 4), Activity_Main.List_FocusIndex);
        assertEquals("Steady", text(main, R.id.Button_Style));
        assertEquals("255", text(main, R.id.EditText_R));
        assertEquals("128", text(main, R.id.EditText_G));
        assertEquals("0", text(main, R.id.EditText_B));
        assertTrue(main.findViewById(R.id.EditText_R).isEnabled());
        // This group shows neither the speed slider nor the seven-colour view.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.SliderView_Speed).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.View_Color7View).getVisibility());

        // A malformed sync entry is dropped and the page stays.
        Phone.host("A202#HOST-1#2000032#0#1|0|M0|M01,0,Mainboard,MB Gaming LED,000102,1,255,0,0,0,0,0,0,0");
        Phone.idle(500);
        assertFalse(main.isFinishing());
        assertEquals(Arrays.asList(3, 4), Activity_Main.List_FocusIndex);
    }

    @Test
    public void shortPartSectionIsSkippedAndItsGroupEndsAtTheLastPart() throws Exception {
        String[] sections = Phone.SETTINGS.split("\\|");
        // Built from SETTINGS: a group list of only M0110, the JRGB1 and JRAINBOW1 entries as
        // parts 0 and 1, then a part with only three fields. The short part is skipped, so the
        // group holds parts 0 and 1, both before and after BackFN rebuilds the focus.
        String settings = "1|0|M0110|" + sections[4] + "|" + sections[5] + "|M01,2,Mainboard";
        Activity_Main main = Phone.openMain(settings).get();
        assertEquals(Arrays.asList(0, 1), Activity_Main.List_FocusIndex);
        main.BackFN(null);
        assertEquals(Arrays.asList(0, 1), Activity_Main.List_FocusIndex);
    }

    @Test
    public void silentHostMasksThePageThenLeavesForTheHostScreen() throws Exception {
        Activity_Main main = Phone.openMain(Phone.SETTINGS).get();
        // No poll is answered after the settings, so the mask shows within four seconds, and a few
        // seconds later the page gives up with the timeout toast.
        Phone.await("mask", 4000, () -> main.findViewById(R.id.View_Main_Mask).getVisibility() == View.VISIBLE);
        assertFalse(main.isFinishing());
        Phone.await("host screen", 6000, main::isFinishing);
        assertEquals(main.getString(R.string.T_Connect_TimeOut).replace("%s", "Test PC"), ShadowToast.getTextOfLatestToast());
        assertOnHostScreen(main);
    }

    @Test
    public void unknownFocusModeIsError0202() throws Exception {
        // Focus mode 5 in the first field is rejected with Error 0202, and the app then sends A203
        // to the host.
        Activity_Main main = Phone.openMain(Phone.SETTINGS.replaceFirst("^1", "5")).get();
        Phone.await("host screen", 3000, main::isFinishing);
        assertEquals("Error 0202", ShadowToast.getTextOfLatestToast());
        assertOnHostScreen(main);
        Phone.sent("A203#HOST-1#100");
    }

    @Test
    public void emptySyncListIsError0203() throws Exception {
        // openMain(null) skips the settings, so the test answers the first poll itself, with the
        // group list replaced by a lone comma.
        Activity_Main main = Phone.openMain(null).get();
        Phone.sent("A202#HOST-1#100");
        Phone.host("A202#HOST-1#2000032#0#" + Phone.SETTINGS.replace("M0100,V0113,T0114", ","));
        Phone.await("host screen", 3000, main::isFinishing);
        assertEquals("Error 0203", ShadowToast.getTextOfLatestToast());
        assertOnHostScreen(main);
    }

    @Test
    public void tappingADeviceFlipsItsSyncAndSendsIt() throws Exception {
        Activity_Main main = openQuiet();
        // Tapping the unsynced board sets its sync status to 1, so all five parts are focused. The
        // group list sent carries M0110 where M0100 was, with -1 in each colour and speed field.
        tapFirstDevice(main);

        assertEquals(1, (int) Activity_Main.List_DeviceSyncStatus.get(0));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), Activity_Main.List_FocusIndex);
        Phone.sent(APPLY + "1|M0110,V0113,T0114|0,1,2,3,4|-1,-1,-1,Steady,-1,-1");
        // The board LED is in the group now: the colour controls go.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ColorView).getVisibility());
        // The first icon changes from the 0x0011 bitmap to the 0x0012 one.
        assertSame(DataCenter.HashMap_DeviceIcon.get(0x0012), drawn(main.findViewById(R.id.DeviceView)).get(0));
    }

    @Test
    public void pickingOffSendsItAndGreysTheColours() throws Exception {
        Activity_Main main = openQuiet();
        // Off is the first item, so clickOnItem(0) picks it.
        main.findViewById(R.id.Button_Style).performClick();
        AlertDialog styles = ShadowAlertDialog.getLatestAlertDialog();
        // The styles that the graphics card and the memory have in common.
        assertEquals(Arrays.asList("Off", "Steady", "Breathing", "Rainbow"), Arrays.asList(shadowOf(styles).getItems()));
        shadowOf(styles).clickOnItem(0);

        // The apply message keeps the colour and speed but carries Off; afterwards the colour
        // field and its slider are disabled.
        Phone.sent(APPLY + "1|M0100,V0113,T0114|3,4|255,128,0,Off,1,3");
        assertEquals("Off", text(main, R.id.Button_Style));
        assertFalse(main.findViewById(R.id.EditText_R).isEnabled());
        assertFalse(main.findViewById(R.id.SeekBar_R).isEnabled());
    }

    @Test
    public void colourFieldsClampFillAndSend() throws Exception {
        Activity_Main main = openQuiet();
        EditText green = (EditText) main.findViewById(R.id.EditText_G);
        // A value above 255 is clamped to 255 in the field, and the slider follows it.
        green.setText("300");
        assertEquals("255", green.getText().toString());
        assertEquals(255, ((SeekBar) main.findViewById(R.id.SeekBar_G)).getProgress());
        EditText blue = (EditText) main.findViewById(R.id.EditText_B);
        blue.setText("");
        // An empty field becomes 0 when it loses focus.
        blue.getOnFocusChangeListener().onFocusChange(blue, false);
        assertEquals("0", blue.getText().toString());
        // The Done action sends the current colour, now 255,255,0.
        green.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Phone.sent(APPLY + "1|M0100,V0113,T0114|3,4|255,255,0,Steady,1,3");

        // The colour wheel follows.
        main.findViewById(R.id.ColorView).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.rgb(255, 255, 0), DataCenter.Paint_InSideCircle.getColor());

        SeekBar red = (SeekBar) main.findViewById(R.id.SeekBar_R);
        // Moving the slider updates the field at once, but the colour is sent only when tracking
        // stops.
        red.setProgress(10);
        assertEquals("10", text(main, R.id.EditText_R));
        shadowOf(red).getOnSeekBarChangeListener().onStopTrackingTouch(red);
        Phone.sent(APPLY + "1|M0100,V0113,T0114|3,4|10,255,0,Steady,1,3");
    }

    @Test
    public void individualDevicePageFocusesTheTappedDeviceAndItsSpeedIsSent() throws Exception {
        Activity_Main main = openQuiet();
        ListView list = subDevices(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.Button_Back).getVisibility());
        // The individual-device page shows the Back button and its own title.
        assertEquals(main.getString(R.string.T_IndividualDevices), text(main, R.id.TextView_TitleStr));
        // Only the unsynced board group is listed, its main device first.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.TextView_SubDevice_Name)).getText().toString());
        assertEquals(Arrays.asList("Mainboard", "MB Gaming LED", "JRGB1", "JRAINBOW1"), rows);

        // Row 2 is JRGB1, which is part 1: it alone is focused in mode 2, and CurrentPage becomes
        // 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, Activity_Main.FocusMode);
        assertEquals(Arrays.asList(1), Activity_Main.List_FocusIndex);
        assertEquals(2, DataCenter.CurrentPage);
        View speed = main.findViewById(R.id.SliderView_Speed);
        assertEquals(View.VISIBLE, speed.getVisibility());

        // The fourth of five speed bars.
        float bar = DataCenter.SliderView_Width / (5 + 4 * 0.15f);
        tap(speed, bar * 1.15f * 3 + bar / 2, DataCenter.SliderView_Height / 2f);
        // The message carries JRGB1's colour 0,0,255 and speed 4, with M0120 as the board's group
        // entry.
        Phone.sent(APPLY + "2|M0120,V0113,T0114|1|0,0,255,Steady,4,5");

        // Back returns to the sync page in mode 1.
        main.BackFN(null);
        assertEquals(1, Activity_Main.FocusMode);
        assertEquals(Arrays.asList(3, 4), Activity_Main.List_FocusIndex);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.Button_Back).getVisibility());
        assertEquals(main.getString(R.string.T_SYNC), text(main, R.id.TextView_TitleStr));
    }

    private static void pickOff(Activity_Main In_Main) {
        In_Main.findViewById(R.id.Button_Style).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void controlsGreyedByOffIgnoreTaps() throws Exception {
        Activity_Main main = openQuiet();
        ListView list = subDevices(main);
        list.performItemClick(list.getChildAt(2), 2, 2);
        pickOff(main);
        View speed = main.findViewById(R.id.SliderView_Speed);
        // With Off picked, the speed slider is disabled, and a tap on its first bar leaves the
        // index at 3.
        assertFalse(speed.isEnabled());
        tap(speed, DataCenter.SliderView_Width / (5 + 4 * 0.15f) / 2, DataCenter.SliderView_Height / 2f);
        assertEquals(3, Frament_Main.SliderView_Speed.CurrentIndex);

        // The board LED's seven colours likewise.
        list = subDevices(main);
        // Row 1 is MB Gaming LED, whose colour has 0 green, so an ignored green tap leaves
        // CurrentG at 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        pickOff(main);
        tapGreen(main);
        assertEquals(0, DataCenter.CurrentG);
    }

    @Test
    public void syncingTheLastUnsyncedGroupEmptiesTheIndividualDevicePage() throws Exception {
        Activity_Main main = openQuiet();
        // There are four rows while the board group is unsynced, and none once it has been tapped
        // into sync.
        assertEquals(4, subDevices(main).getChildCount());
        main.BackFN(null);
        tapFirstDevice(main);
        assertEquals(0, subDevices(main).getChildCount());
    }

    @Test
    public void boardLedAloneShowsSevenColoursAndSendsTheTappedOne() throws Exception {
        Activity_Main main = openQuiet();
        ListView list = subDevices(main);
        // The board LED alone gets the seven-colour view in place of the wheel, and a green tap
        // sends 0,255,0 for part 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        View colours = main.findViewById(R.id.View_Color7View);
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ColorView).getVisibility());

        tapGreen(main);
        Phone.sent(APPLY + "2|M0120,V0113,T0114|0|0,255,0,Steady,1,3");

        // The sync tab returns to mode 1 as well.
        main.FN_Main(null);
        assertEquals(1, Activity_Main.FocusMode);
        assertEquals(2, DataCenter.CurrentPage);
    }

    @Test
    public void mainDeviceRowFocusesTheBoardParts() throws Exception {
        Activity_Main main = openQuiet();
        ListView list = subDevices(main);
        // Row 0, the main device, sets mode 3 and sync status 3, and focuses index 0 twice and
        // then parts 1 and 2. The style list narrows to the three styles that all those parts
        // offer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(3, Activity_Main.FocusMode);
        assertEquals(3, (int) Activity_Main.List_DeviceSyncStatus.get(0));
        assertEquals(Arrays.asList(0, 0, 1, 2), Activity_Main.List_FocusIndex);
        assertEquals(Arrays.asList("Off", "Steady", "Breathing"), Activity_Main.List_StyleBase);
        // A style that one focused part lacks falls back to Off.
        Activity_Main.SelectStyleName = "Rainbow";
        // ParseCommonStyle replaces a chosen style that is not in that list with Off.
        main.ParseCommonStyle();
        assertEquals("Off", Activity_Main.SelectStyleName);
    }

    @Test
    public void pcInfoShowsTheHostAndChangeHostLeaves() throws Exception {
        Activity_Main main = openQuiet();
        // The PC info page, page 4, shows the host name, address and version, and the tile decoded
        // from openMain's 8 by 8 PNG.
        main.FN_Info(null);
        assertEquals(4, DataCenter.CurrentPage);
        assertEquals("Test PC", text(main, R.id.TextView_Info_HostName));
        assertEquals("127.0.0.1", text(main, R.id.TextView_Info_IP));
        assertEquals("1.0.0", text(main, R.id.TextView_Info_Version));
        assertSame(DataCenter.HostTile, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ImageView_Info_Icon)).getDrawable()).getBitmap());
        assertEquals(8, DataCenter.HostTile.getWidth());

        ((Button) main.findViewById(R.id.Button_ChangeHost)).performClick();
        // Change Host sends A203 and goes back to the host screen with no toast.
        Phone.sent("A203#HOST-1#100");
        assertOnHostScreen(main);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void hostLeavingReturnsToTheHostScreen() throws Exception {
        Activity_Main main = Phone.openMain(Phone.SETTINGS).get();
        // A203 from the host sends the app back the same way, again with no toast.
        Phone.host("A203#HOST-1#2000032");
        Phone.await("host screen", 3000, main::isFinishing);
        assertOnHostScreen(main);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void longPauseReturnsToTheHostScreen() throws Exception {
        ActivityController<Activity_Main> controller = Phone.openMain(Phone.SETTINGS);
        // After the activity has been paused and stopped for just over five seconds of real time,
        // resuming it shows the timeout toast and goes to the host screen.
        controller.pause().stop();
        Thread.sleep(5100);
        controller.restart().start().resume();
        assertEquals(controller.get().getString(R.string.T_Connect_TimeOut).replace("%s", "Test PC"), ShadowToast.getTextOfLatestToast());
        assertOnHostScreen(controller.get());
    }
}
