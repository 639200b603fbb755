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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helper: the phone's Wi-Fi, and the app opened from its launcher activity as Android would. */
class Phone {

    /** Wi-Fi on and connected at the given address, or off when it is null. */
    static void wifi(String In_IP) throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(In_IP != null);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        if (In_IP != null) shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(In_IP));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
    }

    /** What the app's listener heard since listen(): on loopback that is the host's and the app's own messages. */
    static final List<String> Heard = new CopyOnWriteArrayList<String>();

    /** Records each datagram that reaches the app's current feedback handler, then hands it on. */
    static void listen() {
        final Handler app = DataCenter.FeedbackHandler;
        Heard.clear();
        DataCenter.FeedbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) Heard.add(new String(((DataCenter.HostData) msg.obj).ByteData));
                app.handleMessage(msg);
            }
        };
    }

    /** Plays the host on loopback: sends from 127.0.0.1 to the app's port. */
    static void host(byte[] In_Data) throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket.send(new DatagramPacket(In_Data, In_Data.length, InetAddress.getByName("127.0.0.1"), DataCenter.CommunicationPort));
        }
    }

    static void host(String In_Data) throws Exception {
        host(In_Data.getBytes("UTF-8"));
    }

    /** Runs the main looper, in step with real time, until the condition holds. */
    static void await(String In_What, long In_Millis, BooleanSupplier In_Condition) throws Exception {
        long end = System.currentTimeMillis() + In_Millis;
        while (!In_Condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + In_What);
            Thread.sleep(50);
            idle(50);
        }
    }

    /** Stops the polling thread that the test's activities started, so the next test starts its own. */
    static void close() {
        DataCenter.FeedbackHandler = null;
        if (DataCenter.ThreadCommon != null) DataCenter.ThreadCommon.Stop();
    }

    static void idle(long In_Millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(In_Millis));
    }

    /** Opens the next activity that In_From started, through its whole start, as Android would. */
    static <T extends Activity> ActivityController<T> follow(Activity In_From, Class<T> In_Class) {
        Intent next = shadowOf(In_From).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(In_Class.getName()))
            throw new AssertionError("not started: " + In_Class.getSimpleName() + ", got " + next);
        return Robolectric.buildActivity(In_Class, next).setup();
    }

    /** Starts the app at Activity_Loading with Wi-Fi at 127.0.0.2, and follows it to Activity_Host. */
    static ActivityController<Activity_Host> openHost() throws Exception {
        wifi("127.0.0.2");
        ActivityController<Activity_Loading> loading = Robolectric.buildActivity(Activity_Loading.class).setup();
        idle(200);
        return follow(loading.get(), Activity_Host.class);
    }
}
