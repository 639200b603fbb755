/*
 * Sends single UDP text datagrams to DataCenter.CommunicationPort, each on its own short-lived
 * thread, so callers never block on the network. ScanHost sends a broadcast built from
 * DataCenter.MobileVersion to DataCenter.BroadcastIP.
 */
package com.telvevel.mysticlight2;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class UDP_Client
{
    void ScanHost()
    {
        SendData(DataCenter.BroadcastIP, "A101##" + DataCenter.MobileVersion, 0);
    }

    void SendData(String In_IPAddress, String In_Data, int LockTime)
    {
        final String TAG = "MysticLight2";
        final String Target_IPAddress = In_IPAddress;
        final String Target_Data = In_Data;

        // Written on the caller's thread before the send starts, so it takes effect even if the
        // send later fails.
        DataCenter.LockUpdateUITime = LockTime;

        new Thread(new Runnable() {
            public void run() {
                try
                {
                    byte[] ByteBuffer = Target_Data.getBytes("UTF-8");

                    // An empty string gives a zero-length array, and nothing is sent.
                    if((ByteBuffer != null) && (ByteBuffer.length > 0))
                    {
                        InetAddress Target_InetAddress = InetAddress.getByName(Target_IPAddress);
                        DatagramSocket datagramSocket = new DatagramSocket();
                        DatagramPacket datagramPacket = new DatagramPacket(ByteBuffer, ByteBuffer.length, Target_InetAddress, DataCenter.CommunicationPort);

                        try {
                            datagramSocket.send(datagramPacket);
                        } finally {
                            datagramSocket.close();
                        }
                    }
                }
                catch (Exception ex)
                {
                    Log.d(TAG, "Cleint Exception : " + ex.getMessage());
                }
            }
        }).start();
    }
}
