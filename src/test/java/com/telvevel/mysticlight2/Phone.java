package com.telvevel.mysticlight2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test helper: the phone's Wi-Fi, and the app opened from its launcher activity as Android would. */
class Phone {

    /** Wi-Fi on and connected at the given address, or off when it is null. */
    static void wifi(String In_IP) throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With null, Wi-Fi is disabled and the connection info carries no address.
        wifiManager.setWifiEnabled(In_IP != null);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        if (In_IP != null) shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(In_IP));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
    }

    /** What the app's listener heard since listen(): on loopback that is the host's and the app's own messages. */
    static final List<String> Heard = new CopyOnWriteArrayList<String>();

    /** The kind (what) of each message that the app's feedback handler got since listen(). */
    static final List<Integer> Handled = new CopyOnWriteArrayList<Integer>();

    /** Records each datagram and message kind that reaches the app's current feedback handler, then hands it on. */
    static void listen() {
        // Captures the current handler. Call this after each activity sets its own, because every
        // call wraps the handler of that moment.
        final Handler app = DataCenter.FeedbackHandler;
        Heard.clear();
        Handled.clear();
        DataCenter.FeedbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Handled.add(msg.what);
                // Kind 1 carries the datagram's bytes, decoded with the platform's default
                // charset.
                if (msg.what == 1) Heard.add(new String(((DataCenter.HostData) msg.obj).ByteData));
                // Calls handleMessage directly, so the app handles the message in the same call.
                app.handleMessage(msg);
            }
        };
    }

    /** Plays the host on loopback: sends from 127.0.0.1 to the app's port. */
    static void host(byte[] In_Data) throws Exception {
        hostAt("127.0.0.1", In_Data);
    }

    /** Plays a host at In_IP, an address of the loopback net. */
    static void hostAt(String In_IP, byte[] In_Data) throws Exception {
        // Port 0 takes any free port. The app sees the datagram as coming from In_IP, which must
        // be an address this machine can bind.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(In_IP))) {
            socket.send(new DatagramPacket(In_Data, In_Data.length, InetAddress.getByName("127.0.0.1"), DataCenter.CommunicationPort));
        }
    }

    static void host(String In_Data) throws Exception {
        // The tests' messages are encoded as UTF-8.
        host(In_Data.getBytes("UTF-8"));
    }

    /** Runs the main looper, in step with real time, until the condition holds. */
    static void await(String In_What, long In_Millis, BooleanSupplier In_Condition) throws Exception {
        long end = System.currentTimeMillis() + In_Millis;
        // The condition is checked first, so one that already holds returns without sleeping.
        while (!In_Condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + In_What);
            // 50 ms of real sleep, then 50 ms of looper time, so the looper keeps pace with the
            // app's real-time threads.
            Thread.sleep(50);
            idle(50);
        }
    }

    /** Stops the polling thread that the test's activities started, so the next test starts its own. */
    static void close() {
        DataCenter.FeedbackHandler = null;
        // ThreadCommon is null if no activity started it.
        if (DataCenter.ThreadCommon != null) DataCenter.ThreadCommon.Stop();
    }

    static void idle(long In_Millis) {
        // Runs the tasks due within the window on the looper's clock; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(In_Millis));
    }

    /** Opens the next activity that In_From started, through its whole start, as Android would. */
    static <T extends Activity> ActivityController<T> follow(Activity In_From, Class<T> In_Class) {
        // Takes the next started intent off the queue, so a second call sees the one after it.
        Intent next = shadowOf(In_From).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(In_Class.getName()))
            throw new AssertionError("not started: " + In_Class.getSimpleName() + ", got " + next);
        // setup() runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(In_Class, next).setup();
    }

    /** Starts the app at Activity_Loading with Wi-Fi at 127.0.0.2, and follows it to Activity_Host. */
    static ActivityController<Activity_Host> openHost() throws Exception {
        wifi("127.0.0.2");
        ActivityController<Activity_Loading> loading = Robolectric.buildActivity(Activity_Loading.class).setup();
        // 200 ms of looper time is enough for Loading to start Host, as Activity_LoadingTest
        // checks.
        idle(200);
        return follow(loading.get(), Activity_Host.class);
    }

    /** A host's settings: a main board group on its own (parts 0-2), a graphics card and memory in sync. */
    static final String SETTINGS = "1|0|M0100,V0113,T0114"
            + "|M01,0,Mainboard,MB Gaming LED,000102,1,255,0,0,0,0,0,0,0"
            + "|M01,1,Mainboard,JRGB1,0001020304,1,0,0,255,5,3,5,5,0,04"
            + "|M01,2,Mainboard,JRAINBOW1,0001020304,2,0,255,0,5,2,5,4,0,04"
            + "|V01,3,Graphics Card,NVIDIA GeForce Card,0001020304,1,255,128,0,3,1,3,3,0,04"
            + "|T01,4,Memory,DRAM,00010204,1,255,0,255,4,2,4,4,0,04";

    /**
     * From the start to Activity_Main: the test host answers the scan with its tile, the first row
     * is tapped and Connect answered; then the first poll is answered with In_Settings, if any.
     */
    static ActivityController<Activity_Main> openMain(String In_Settings) throws Exception {
        Activity_Host host = openHost().get();
        listen();
        host("A101#0#2000032#Test PC#0001020304#Off|Steady|Breathing|Flashing|Rainbow");
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream tile = new ByteArrayOutputStream();
        // The header is 18 bytes ("A102#" 5, "0#" 2, "2000032#" 8, "18#" 3), so offset 18 is the
        // PNG's first byte.
        tile.write("A102#0#2000032#18#".getBytes("UTF-8"));
        ImageIO.write(image, "png", tile);
        host(tile.toByteArray());
        await("tile", 3000, () -> DataCenter.List_HostData.size() == 1 && DataCenter.List_HostData.get(0).TileOffset == 18);
        ListView list = rows(host.findViewById(R.id.ListView_Host));
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.findViewById(R.id.Button_ConnectHost).performClick();
        sent("A201##100");
        host("A201#HOST-1#2000032");
        await("connected", 3000, host::isFinishing);
        ActivityController<Activity_Main> main = follow(host, Activity_Main.class);
        // Listens again, because Activity_Main has set its own handler.
        listen();
        if (In_Settings != null) {
            sent("A202#HOST-1#100");
            host("A202#HOST-1#2000032#0#" + In_Settings);
            // Also ends when the page has already left, which the error tests expect.
            await("settings", 3000, () -> Activity_Main.ReceiveSettings.equals(In_Settings) || main.get().isFinishing());
        }
        return main;
    }

    /** Lays a list out, as a frame would, so that its rows are its children. */
    static ListView rows(View In_List) {
        // A fixed 320×400 layout keeps the number of rows steady; 400 px holds fewer than 11 rows.
        In_List.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        In_List.layout(0, 0, 320, 400);
        return (ListView) In_List;
    }

    /** Waits for the app to send In_Message (on loopback its listener hears it too). */
    static void sent(String In_Message) throws Exception {
        // On loopback the app hears its own messages, so this confirms that the message was sent.
        await("sent " + In_Message + ", heard " + Heard, 3000, () -> Heard.contains(In_Message));
    }
}
