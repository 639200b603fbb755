/*
 * Listens on DataCenter.CommunicationPort on one background thread and forwards each datagram of
 * at least 4 bytes to DataCenter.FeedbackHandler as message 1. It wraps the payload in a HostData
 * with the sender's IP and a LiveCount of 0. Datagrams from DataCenter.LocalIP, or that arrive
 * while no handler is set, are dropped. Stop ends reception by closing the socket.
 */
package com.telvevel.mysticlight2;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

public class UDP_Server
{
    private Thread ThreadMain = null;
    private DatagramSocket SocketMain = null;

    public void Start()
    {
        final String TAG = "MysticLight2";

        ThreadMain = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // A 256000-byte buffer reused for every receive, so each payload is copied out
                    // before the next datagram overwrites it.
                    byte[] Buffer = new byte[0x3E800];
                    DatagramSocket datagramSocket = SocketMain = new DatagramSocket(DataCenter.CommunicationPort);

                    while(!datagramSocket.isClosed())
                    {
                        try
                        {
                            DatagramPacket datagramPacket = new DatagramPacket(Buffer, Buffer.length);
                            // receive blocks and does not react to interrupt; Stop closes the
                            // socket, which ends this loop. Other exceptions inside the loop are
                            // logged and the loop keeps going.
                            datagramSocket.receive(datagramPacket);

                            if (DataCenter.FeedbackHandler != null)
                            {
                                if (datagramPacket.getLength() >= 4)
                                {
                                    DataCenter.HostData RequestData = new DataCenter.HostData();
                                    // substring(1) drops the leading slash that
                                    // InetAddress.toString puts before the literal address when no
                                    // host name is attached.
                                    RequestData.RemoteHostIP = datagramPacket.getAddress().toString().substring(1);
                                    RequestData.LiveCount = 0;

                                    // Skips datagrams this device sent itself, such as its own
                                    // broadcast scan arriving on the same port.
                                    if (!RequestData.RemoteHostIP.equals(DataCenter.LocalIP)) {
                                        RequestData.ByteData = Arrays.copyOf(Buffer, datagramPacket.getLength());

                                        if (RequestData.ByteData != null)
                                            DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(1, RequestData));
                                    }
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.d(TAG, "Server Exception : " + ex.getMessage());
                        }
                    }
                }
                catch (Exception ex)
                {
                    Log.d(TAG, "Server Exception : " + ex.getMessage());
                }
            }
        });

        ThreadMain.start();
    }

    public void Stop()
    {
        if(ThreadMain != null)
        {
            ThreadMain.interrupt();
            ThreadMain = null;
        }
        // Closing the socket is what stops a blocked receive, since the interrupt above does not.
        if(SocketMain != null)
        {
            SocketMain.close();
            SocketMain = null;
        }
    }
}
