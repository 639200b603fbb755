/*
 * Drives the host-selection screen through Robolectric, with a fake host played over loopback UDP
 * by Phone, and checks listing, selection, connecting, refresh, help, Wi-Fi and Back. Each test
 * starts the app at its loading screen through Phone.openHost, which follows it to Activity_Host.
 * Phone.listen then wraps the app's feedback handler so the test sees what the app sends and which
 * message kinds it handles. Timed steps run the main looper alongside real time with Phone.await,
 * because the app's polling thread works in real time.
 */
package com.telvevel.mysticlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Activity_HostTest {

    /**
     * A scan answer the app accepts: the row shows "Test PC", and the codes 01 and 02 are paired
     * in order with the styles Off and Rainbow, as selectHost checks through HashMap_Style.
     */
    static final String SCAN_ANSWER = "A101#0#2000032#Test PC#0102#Off|Rainbow";

    @After
    public void close() {
        // Clears DataCenter.FeedbackHandler and stops the shared polling thread; a thread left
        // running would answer or time out inside the next test.
        Phone.close();
    }

    private static ListView list(Activity_Host In_Host) {
        // ListView rows exist only after layout, so each check lays the list out at 320 by 400
        // before reading children.
        return Phone.rows(In_Host.findViewById(R.id.ListView_Host));
    }

    @Test
    public void listsAnsweringHostAsksForTileAndDropsItWhenSilent() throws Exception {
        Activity_Host host = Phone.openHost().get();
        // Must come after openHost, since it wraps whatever handler the activity has installed by
        // then.
        Phone.listen();

        // On loopback the app's listener hears its own scan broadcast, so finding it in Heard
        // shows the scan went out before the test answers.
        Phone.await("scan", 6000, () -> Phone.Heard.contains("A101##100"));
        // Neither of these two answers is listed: one differs from the accepted answer in the
        // third field (2000031), the other has a non-number there, so only SCAN_ANSWER makes the
        // single row.
        Phone.host("A101#0#2000031#Old PC#01#Off");
        Phone.host("A101#0#new#Bad PC#01#Off");
        Phone.host(SCAN_ANSWER);
        Phone.await("listed", 3000, () -> list(host).getChildCount() == 1);
        View row = list(host).getChildAt(0);
        assertEquals("Test PC", ((TextView) row.findViewById(R.id.TextView_HostName)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.TextView_HostIP)).getText().toString());

        // Listing the host makes the app ask for its tile.
        Phone.sent("A102##100");
        // A tile answer is the header followed by image bytes, here four zeros; TileOffset must
        // end up as the 19 that the header carries.
        byte[] head = "A102#0#2000032#19#".getBytes("UTF-8");
        byte[] tile = new byte[head.length + 4];
        System.arraycopy(head, 0, tile, 0, head.length);
        Phone.host(tile);
        Phone.await("tile stored", 3000, () -> DataCenter.List_HostData.size() == 1 && DataCenter.List_HostData.get(0).TileOffset == 19);

        // No more answers: the host ages out of the list.
        Phone.await("dropped", 15000, () -> list(host).getChildCount() == 0);
    }

    /**
     * Shared start for the connect tests: lists the host, checks that Connect stays disabled until
     * a row is tapped, taps it, and waits for the connect request.
     */
    private static Activity_Host selectHost() throws Exception {
        Activity_Host host = Phone.openHost().get();
        Phone.listen();
        Phone.host(SCAN_ANSWER);
        Phone.await("listed", 3000, () -> list(host).getChildCount() == 1);
        ListView listView = list(host);
        Button connect = (Button) host.findViewById(R.id.Button_ConnectHost);
        assertFalse(connect.isEnabled());
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // The tapped row takes the opaque highlight colour 0xFFED1B24.
        assertEquals(0xFFED1B24, ((ColorDrawable) listView.getChildAt(0).getBackground()).getColor());
        assertEquals("Rainbow", DataCenter.HashMap_Style.get("02"));
        assertTrue(connect.isEnabled());
        connect.performClick();
        Phone.sent("A201##100");
        return host;
    }

    @Test
    public void connectOpensMainOnTheHostsAnswer() throws Exception {
        Activity_Host host = selectHost();
        // The host's answer carries its ID, which is stored along with the sender address before
        // Activity_Main is started.
        Phone.host("A201#HOST-1#2000032");
        Phone.await("answer", 3000, () -> host.isFinishing());
        assertEquals("HOST-1", DataCenter.HostID);
        assertEquals("127.0.0.1", DataCenter.HostIP);
        assertEquals(Activity_Main.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectWithoutAnswerShowsMaskThenTimesOut() throws Exception {
        Activity_Host host = selectHost();
        View mask = host.findViewById(R.id.View_Host_Mask);
        // With no answer the mask shows, and it must hide again within 13 seconds.
        Phone.await("mask", 3000, () -> mask.getVisibility() == View.VISIBLE);
        Phone.await("timeout", 13000, () -> mask.getVisibility() == View.GONE);
        // One timeout message: the thread waits after sending it.
        Phone.idle(100);
        assertEquals(1, Collections.frequency(Phone.Handled, 4));
        // The toast fills %s with the selected host's name.
        assertEquals(host.getString(R.string.T_Connect_TimeOut).replace("%s", "Test PC"), ShadowToast.getTextOfLatestToast());
        // After the timeout the stored address is cleared, Connect is disabled again and no
        // activity is started.
        assertEquals("", DataCenter.HostIP);
        assertFalse(host.findViewById(R.id.Button_ConnectHost).isEnabled());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void selectingAfterScrollingHighlightsOnlyTheTappedRow() throws Exception {
        Activity_Host host = Phone.openHost().get();
        // Twelve hosts on distinct loopback addresses give twelve rows, more than the 400-pixel
        // list shows at once.
        for (int i = 0; i < 12; i++) Phone.hostAt("127.0.0." + (10 + i), SCAN_ANSWER.getBytes("UTF-8"));
        Phone.await("listed", 5000, () -> DataCenter.List_HostData.size() == 12);
        // Stopping the thread keeps the rows from ageing out while the test scrolls.
        DataCenter.ThreadCommon.Stop();
        ListView listView = list(host);
        listView.setSelection(11);
        // Laying out again after setSelection puts the bottom rows among the children, so the last
        // child is position 11.
        list(host);
        listView.performItemClick(listView.getChildAt(listView.getChildCount() - 1), 11, 11);
        // Back at the top, the selected row has scrolled off screen.
        listView.setSelection(0);
        list(host);
        assertTrue(listView.getChildCount() < 11);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // Only row 0 may carry the highlight; every other visible row, including a view reused
        // from row 11, must have colour 0.
        for (int i = 0; i < listView.getChildCount(); i++)
            assertEquals(i == 0 ? 0xFFED1B24 : 0, ((ColorDrawable) listView.getChildAt(i).getBackground()).getColor());
    }

    @Test
    public void refreshStaysDisabledUntilTheThreadEnablesIt() throws Exception {
        Activity_Host host = Phone.openHost().get();
        ImageView refresh = (ImageView) host.findViewById(R.id.ImageView_Refresh);
        // A click disables refresh at once, and it stays disabled after a second of looper time;
        // only the polling thread enables it again, within 15 seconds.
        refresh.performClick();
        assertFalse(refresh.isEnabled());
        Phone.idle(1000);
        assertFalse(refresh.isEnabled());
        Phone.await("enabled", 15000, refresh::isEnabled);
        // The listener still answers after the restart.
        Phone.listen();
        Phone.host(SCAN_ANSWER);
        Phone.await("listed", 3000, () -> DataCenter.List_HostData.size() == 1);
    }

    @Test
    public void helpShowsTheTipAndATapClosesIt() throws Exception {
        Activity_Host host = Phone.openHost().get();
        // Help opens a dialog whose tip image has a drawable, and tapping that image dismisses the
        // dialog.
        host.findViewById(R.id.ImageView_Help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ImageView tip = (ImageView) help.findViewById(R.id.ImageView_HelpTip);
        assertNotNull(tip.getDrawable());
        tip.performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void wifiButtonShowsWhileWifiIsOffAndOpensWifiSettings() throws Exception {
        Activity_Host host = Phone.openHost().get();
        View wifi = host.findViewById(R.id.ImageView_WifiSetting);
        // openHost left Wi-Fi on, so the button starts hidden.
        Phone.idle(10);
        assertEquals(View.INVISIBLE, wifi.getVisibility());
        // With Wi-Fi turned off, the app must show the button on its own within eight seconds
        // while the looper runs.
        Phone.wifi(null);
        Phone.await("wifi button", 8000, () -> wifi.getVisibility() == View.VISIBLE);
        wifi.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        ActivityController<Activity_Host> controller = Phone.openHost();
        Activity_Host host = controller.get();
        // Back is consumed and shows a confirm dialog instead of finishing.
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.T_AskCloseAPP), shadowOf(ask).getMessage().toString());
        // The negative button keeps both the activity and the process.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle(10);
        assertFalse(host.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The positive button kills the process and clears the feedback handler.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(10);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(DataCenter.FeedbackHandler);
    }
}
