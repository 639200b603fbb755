/*
 * Stand-in for the PC host program that the app talks to. It is not that program: it keeps the
 * lighting state of host.properties in memory, answers the app's UDP messages on port 26822 as
 * shared/NOTES.md lists them, and prints each message it gets and sends. No device is driven.
 *
 * Run: java stubs/PcHost.java stubs/host.properties   (stubs/host.sh runs it in a namespace of its own)
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.imageio.ImageIO;

public class PcHost {
    static final int PORT = 26822;
    static String name, id, vc, styleIds, styleNames, sync;
    static int focus, subFocus;
    static final List<String[]> parts = new ArrayList<>();
    static DatagramSocket socket;
    static InetAddress phone;

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (FileReader in = new FileReader(args.length > 0 ? args[0] : "stubs/host.properties")) { p.load(in); }
        name = p.getProperty("name"); id = p.getProperty("id"); vc = p.getProperty("vc");
        styleIds = p.getProperty("styleids"); styleNames = p.getProperty("stylenames");
        focus = Integer.parseInt(p.getProperty("focus")); subFocus = Integer.parseInt(p.getProperty("subfocus"));
        sync = p.getProperty("sync");
        for (int i = 0; p.getProperty("part." + i) != null; i++) parts.add(p.getProperty("part." + i).split(",", -1));

        socket = new DatagramSocket(PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (phone != null) send(phone, "A203#" + id + "#" + vc);
        }));
        System.out.println("stand-in host '" + name + "' listening on port " + PORT);
        byte[] buffer = new byte[65536];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            System.out.println("got  " + packet.getAddress().getHostAddress() + ": " + text);
            answer(packet.getAddress(), text.split("#", -1));
        }
    }

    static synchronized void answer(InetAddress from, String[] f) throws Exception {
        switch (f[0]) {
            case "A101": send(from, "A101#0#" + vc + "#" + name + "#" + styleIds + "#" + styleNames); break;
            case "A102": {
                // The offset is where the PNG starts: after the header, its own two digits and '#'.
                String head = "A102#0#" + vc + "#";
                String offset = String.valueOf(head.length() + 3);
                byte[] tile = tile();
                byte[] start = (head + offset + "#").getBytes(StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOf(start, start.length + tile.length);
                System.arraycopy(tile, 0, data, start.length, tile.length);
                send(from, data, "A102#0#" + vc + "#" + offset + "# + " + tile.length + " bytes of PNG");
                break;
            }
            case "A201": phone = from; send(from, "A201#" + id + "#" + vc); break;
            case "A202": send(from, "A202#" + id + "#" + vc + "#0#" + settings()); break;
            case "A203": phone = null; break;
            case "A301": if (f.length > 3) apply(f[3].split("\\|", -1)); break;
        }
    }

    /** FocusMode|SubFocusIndex|SyncEntries|Part|Part... */
    static String settings() {
        StringBuilder s = new StringBuilder(focus + "|" + subFocus + "|" + sync);
        for (String[] part : parts) s.append('|').append(String.join(",", part));
        return s.toString();
    }

    /** FocusMode|SyncEntries|FocusIndexes|R,G,B,StyleName,Speed,Brightness; a negative value keeps the stored one. */
    static void apply(String[] a) {
        if (a.length < 4) return;
        focus = Integer.parseInt(a[0]);
        if (!a[1].isEmpty()) sync = a[1];
        String[] v = a[3].split(",", -1);
        int style = Arrays.asList(styleNames.split("\\|")).indexOf(v[3]);
        String styleId = style < 0 ? null : styleIds.substring(style * 2, style * 2 + 2);
        boolean first = true;
        for (String index : a[2].split(",")) {
            if (index.isEmpty()) continue;
            int i = Integer.parseInt(index);
            if (first) subFocus = i;
            first = false;
            String[] part = parts.get(i);
            for (int at = 0; styleId != null && at + 2 <= part[4].length(); at += 2)
                if (part[4].startsWith(styleId, at)) part[5] = String.valueOf(at / 2);
            for (int k = 0; k < 3; k++) if (Integer.parseInt(v[k]) >= 0) part[6 + k] = v[k];
            if (Integer.parseInt(v[4]) >= 0) part[10] = v[4];
            if (Integer.parseInt(v[5]) >= 0) part[12] = v[5];
        }
    }

    /** The host's tile: a plain one-colour PNG. */
    static byte[] tile() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, 0x1E6FD9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(InetAddress to, String text) {
        send(to, text.getBytes(StandardCharsets.UTF_8), text);
    }

    static void send(InetAddress to, byte[] data, String shown) {
        try {
            socket.send(new DatagramPacket(data, data.length, to, PORT));
            System.out.println("sent " + to.getHostAddress() + ": " + shown);
        } catch (Exception e) {
            System.out.println("send failed: " + e.getMessage());
        }
    }
}
