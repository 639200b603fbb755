/*
 * Runs one background polling thread that watches DataCenter.CurrentPage and posts numbered
 * messages to DataCenter.FeedbackHandler. On page 1 it scans for hosts, ages the host buffer,
 * checks Wi-Fi and times a pending connection. On pages 2 to 4 it sends a status request to the
 * connected host and counts the passes made while Main_Parsing is false. The thread and the
 * Running flag are static and shared across instances. Start creates the thread only when none
 * exists, and Stop clears the flag, interrupts the thread and forgets it. Until SetFeedbackHandler
 * supplies a handler, the loop only waits.
 */
package com.telvevel.mysticlight2;

import android.os.Handler;
import android.util.Log;

import java.util.Locale;

public class Thread_Common
{
    /**
     * Static, so only one timer thread exists across all instances. Start skips creating a thread
     * while this is non-null.
     */
    static Thread Thread_Timer = null;
    static volatile boolean Running = true;
    /**
     * Pass counters that only the page 1 branch advances. Each one fires its action once it goes
     * above 3.
     */
    private int TriggerCheckWifi = 0;
    private int TriggerScanHost = 0;
    private long ProcessTime = 0;

    public void SetFeedbackHandler(Handler In_Handler)
    {
        DataCenter.FeedbackHandler = In_Handler;
    }

    public void Start()
    {
        Running = true;

        if(Thread_Timer == null)
        {
            Thread_Timer = new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        while(Thread_Common.Running)
                        {
                            // With no handler there is nowhere to post, so the loop waits a second
                            // and checks again.
                            if(DataCenter.FeedbackHandler == null) {
                                Thread.currentThread().join(1000);

                                continue;
                            }

                            switch (DataCenter.CurrentPage)
                            {
                                case 1:
                                    // Counting starts only once something else has set
                                    // RefreshLockTime above 0. Starting from 1, it goes 2, 3, 4,
                                    // 5, so message 6 goes out on the fourth pass and the counter
                                    // returns to 0.
                                    if(DataCenter.RefreshLockTime > 0)
                                        DataCenter.RefreshLockTime++;

                                    if(DataCenter.RefreshLockTime > 4)
                                    {
                                        DataCenter.RefreshLockTime = 0;
                                        DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(6, null));
                                    }

                                    if(TriggerCheckWifi > 3)
                                    {
                                        TriggerCheckWifi = 0;

                                        DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(3, API.CheckWifiConnected()));
                                    }

                                    if(DataCenter.Host_StartConnectTime > 0)
                                        ProcessTime = System.currentTimeMillis() - DataCenter.Host_StartConnectTime;

                                    if(DataCenter.Host_StartConnectTime == 0)
                                    {
                                        ProcessTime = 0;

                                        // The idle branch adds 2 per pass. The scan counter goes 0
                                        // (scan), 2, 4 (scan, reset then 2), 2, 4, so a scan goes
                                        // out every other pass, roughly every 4 seconds at 2
                                        // seconds per pass. The Wi-Fi counter behaves the same
                                        // way.
                                        if( (TriggerScanHost == 0) || (TriggerScanHost > 3) )
                                        {
                                            TriggerScanHost = 0;

                                            new UDP_Client().ScanHost();
                                        }

                                        for(int i=0; i<DataCenter.List_HostDataBuffer.size(); i++)
                                        {
                                            // Each pass ages a buffered host by one. An entry
                                            // whose LiveCount is already above 2 is removed.
                                            if(DataCenter.List_HostDataBuffer.get(i).LiveCount > 2) {
                                                DataCenter.List_HostDataBuffer.remove(i);
                                            }
                                            else
                                            {
                                                DataCenter.List_HostDataBuffer.get(i).LiveCount++;
                                            }
                                        }

                                        // A message is posted only when the displayed host list
                                        // and the buffer differ by List.equals.
                                        if(!DataCenter.List_HostData.equals(DataCenter.List_HostDataBuffer))
                                            DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(2, null));

                                        TriggerCheckWifi = TriggerCheckWifi + 2;
                                        TriggerScanHost = TriggerScanHost + 2;

                                        Thread.currentThread().join(2000);
                                    }
                                    else if(ProcessTime > 10000)
                                    {
                                        // After more than 10 seconds of a pending connection, the
                                        // buffer is emptied and message 4 is posted every second
                                        // until Host_StartConnectTime changes.
                                        TriggerCheckWifi++;

                                        DataCenter.List_HostDataBuffer.clear();

                                        DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(4, null));

                                        Thread.currentThread().join(1000);
                                    }
                                    else
                                    {
                                        if(ProcessTime > 1000)
                                            DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(5, null));

                                        TriggerCheckWifi++;
                                        TriggerScanHost++;

                                        Thread.currentThread().join(1000);
                                    }
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    // Each pass made while Main_Parsing is false sends the request
                                    // and increments Main_SuspendCounts, which this loop never
                                    // resets. At 500 ms per pass: counts 1 to 3 post false, 4 to 9
                                    // post true, and from 10 on the buffer is cleared and message
                                    // 2 is posted on every pass.
                                    if(DataCenter.Main_Parsing == false)
                                    {
                                        new UDP_Client().SendData(DataCenter.HostIP, String.format(Locale.US, "A202#%s#%s", DataCenter.HostID, DataCenter.MobileVersion), 0);

                                        DataCenter.Main_SuspendCounts++;
                                    }

                                    if(DataCenter.Main_SuspendCounts > 9) {
                                        DataCenter.List_HostDataBuffer.clear();

                                        DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(2, null));
                                    }
                                    else if(DataCenter.Main_SuspendCounts > 3) {
                                        DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(3, true));
                                    }
                                    else {
                                        DataCenter.FeedbackHandler.sendMessage(DataCenter.FeedbackHandler.obtainMessage(3, false));
                                    }

                                    Thread.currentThread().join(500);
                                    break;
                                default:
                                    Thread.currentThread().join(1000);
                                break;
                            }
                         }
                    }
                    catch(InterruptedException e)
                    {
                        // An interrupt during any join lands here and ends the loop for good.
                        Log.d("Error", "Error : " + e.getMessage());
                    }
                }
            });

            Thread_Timer.start();
        }
    }

    public void Stop()
    {
        try
        {
            Thread_Common.Running = false;
            // Joining the current thread just waits out the timeout, which gives the loop time to
            // see Running false. The interrupt then cuts short any wait still in progress.
            Thread.currentThread().join(1000);

            if(Thread_Common.Thread_Timer != null)
            {
                Thread_Common.Thread_Timer.interrupt();
                Thread_Common.Thread_Timer = null;
            }
        }
        catch (Exception e)
        {
        }
    }
}
