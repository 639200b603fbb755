/*
 * Runs the whole app in Robolectric against a real host on the network for a set time, acting as
 * the launcher and as Android's activity switching, and saves a screenshot at the end. The loop
 * advances the main looper in step with real time, prints each new toast, and opens each in-app
 * activity that the front activity starts.
 */
package com.telvevel.mysticlight2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Starts the app under Robolectric and does Android's part for it: the launcher, the activities
 * that the app starts, the main looper. Not a test (surefire's default names leave it out):
 * mvn test -Dtest=AppStart -DBroadcastIP=HOST -DAppSeconds=30
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Wi-Fi connected at the address of this machine that leads toward the host.
        try (DatagramSocket probe = new DatagramSocket()) {
            // Connecting a UDP socket sends nothing; it only picks the local address that the OS
            // would use to reach the broadcast address, and that address becomes the fake Wi-Fi
            // address.
            probe.connect(InetAddress.getByName(DataCenter.BroadcastIP), DataCenter.CommunicationPort);
            Phone.wifi(probe.getLocalAddress().getHostAddress());
        }
        ActivityController<? extends Activity> front = Robolectric.buildActivity(Activity_Loading.class).setup();
        System.out.println("front: " + front.get().getClass().getSimpleName());

        // The run time comes from the AppSeconds property, 30 seconds if it is unset.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("AppSeconds", 30);
        int toasts = 0;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Phone.idle(50);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(front.get()).getNextStartedActivity();
            if (next == null) continue;
            // Intents for other packages, such as the Wi-Fi settings, are only printed.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(front.get().getPackageName())) {
                System.out.println("not opened: " + next);
                continue;
            }
            // Switches in Android's order: pause the old activity, bring the new one up to
            // visible, then stop the old one and destroy it only if it is finishing.
            ActivityController<? extends Activity> old = front;
            old.pause();
            front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .create().start().postCreate(null).resume().visible();
            old.stop();
            if (old.get().isFinishing()) old.destroy();
            System.out.println("front: " + front.get().getClass().getSimpleName());
        }

        // The NATIVE graphics mode lets the decor view draw real pixels into the PNG.
        View screen = front.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
