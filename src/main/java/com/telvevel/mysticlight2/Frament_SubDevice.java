/*
 * Builds the list of devices and parts shown on this screen from Activity_Main's part data and
 * turns a tapped row into focus settings in Activity_Main. UpdateUI rebuilds the shared
 * Activity_Main.List_SubDeviceInfo, walking each sync group in List_DeviceSyncIndex whose status
 * is not 1, and then tells the adapter to redraw. The click listener reads the same list to set
 * FocusMode, group statuses, List_FocusIndex and SelectStyleName, then hands off to
 * Activity_Main.TransferToSubDevice. UpdateUI does nothing until onCreateView has run and again
 * after onDestroyView, because both are gated on ViewReady.
 */
package com.telvevel.mysticlight2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class Frament_SubDevice extends  Fragment
{
    /**
     * Position of the selected row, shared with ItemAdapterSubDevice, which paints that row
     * highlighted. It is set by a click and reset to 0 when the view is destroyed, so a new view
     * starts with the first row selected.
     */
    static int SubSelectIndex = 0;

    private boolean ViewReady = false;
    private View View_SubDevice = null;
    private ListView ListView_SubDevice = null;
    private ItemAdapterSubDevice ItemAdapter_SubDevice = null;

    /**
     * Used only inside UpdateUI as the half-open bounds [StartIndex, EndIndex) of the part range
     * for the current sync group.
     */
    private int StartIndex = 0;
    private int EndIndex = 0;

    public Frament_SubDevice(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View_SubDevice = inflater.inflate(R.layout.fragment_subdevice, container, false);

        ListView_SubDevice = (ListView) View_SubDevice.findViewById(R.id.ListView_SubDevice);

        // The adapter is given the same list object as Activity_Main.List_SubDeviceInfo, so the
        // clear and add calls in UpdateUI reach the adapter once notifyDataSetChanged runs.
        ItemAdapter_SubDevice = new ItemAdapterSubDevice(View_SubDevice.getContext(), Activity_Main.List_SubDeviceInfo);
        ListView_SubDevice.setAdapter(ItemAdapter_SubDevice);
        ListView_SubDevice.setSelector(R.drawable.item_bgcolor);
        ListView_SubDevice.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Frament_SubDevice.SubSelectIndex = position;

            int SyncListIndex = Activity_Main.List_SubDeviceInfo.get(Frament_SubDevice.SubSelectIndex).SyncListIndex;

            Activity_Main.List_FocusIndex.clear();

            // The whole-device mode applies only to the first row, and only when its ItemType
            // starts with "M". With one row, that row's group gets status 3. With several rows,
            // every "M" row is focused, for example rows 0 and 4 when both start with "M". Any
            // other row gets mode 2 and a single focus.
            if ((Frament_SubDevice.SubSelectIndex == 0) && (Activity_Main.List_SubDeviceInfo.get(Frament_SubDevice.SubSelectIndex).ItemType.indexOf("M") == 0))
            {
                Activity_Main.FocusMode = 3;

                if(Activity_Main.List_SubDeviceInfo.size() == 1)
                {
                    Activity_Main.List_DeviceSyncStatus.set(SyncListIndex, 3);
                    Activity_Main.List_FocusIndex.add(Activity_Main.List_SubDeviceInfo.get(0).ItemIndex);
                }
                else
                {
                    for(int i = 0; i < Activity_Main.List_SubDeviceInfo.size(); i++)
                    {
                        if(Activity_Main.List_SubDeviceInfo.get(i).ItemType.indexOf("M") == 0)
                        {
                            // Each main-type row's own group is marked, as its part is focused.
                            Activity_Main.List_DeviceSyncStatus.set(Activity_Main.List_SubDeviceInfo.get(i).SyncListIndex, 3);
                            Activity_Main.List_FocusIndex.add(Activity_Main.List_SubDeviceInfo.get(i).ItemIndex);
                        }
                    }
                }

            }
            else
            {
                Activity_Main.FocusMode = 2;
                Activity_Main.List_DeviceSyncStatus.set(SyncListIndex, 2);

                Activity_Main.SubFocusIndex = Activity_Main.List_SubDeviceInfo.get(Frament_SubDevice.SubSelectIndex).ItemIndex;
                Activity_Main.List_FocusIndex.add(Activity_Main.SubFocusIndex);
            }

            // List_FocusIndex is never empty here: the mode 2 branch adds one entry, and in the
            // mode 3 branch row 0 itself starts with "M" and is added. The style name is looked up
            // in List_PartItem using the first focused ItemIndex.
            Activity_Main.SelectStyleName = Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(0)).ItemStyleName.get(Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(0)).ItemStyleIndex);

            ((Activity_Main)parent.getContext()).TransferToSubDevice();
        }});

        ViewReady = true;

        return View_SubDevice;
    }

    @Override
    public  void onDestroyView()
    {
        super.onDestroyView();

        // ViewReady is cleared before the adapter is dropped, so a later UpdateUI call returns
        // early instead of using the null adapter.
        ViewReady = false;

        View_SubDevice = null;

        ListView_SubDevice.setAdapter(null);
        ListView_SubDevice = null;

        ItemAdapter_SubDevice = null;

        Frament_SubDevice.SubSelectIndex = 0;
    }

    public void UpdateUI()
    {
        if(this.ViewReady == true)
        {
            Activity_Main.List_SubDeviceInfo.clear();

            // Group i spans parts List_DeviceSyncIndex[i] up to, but not including, [i+1], so the
            // loop stops one short of the status list's size. Example: sync index [0,1,4] and
            // statuses [2,2,x] give group 0 as part 0 and group 1 as parts 1 to 3.
            for (int i = 0; i < Activity_Main.List_DeviceSyncStatus.size() - 1; i++)
            {
                if (Activity_Main.List_DeviceSyncStatus.get(i) != 1)
                {
                    StartIndex = Activity_Main.List_DeviceSyncIndex.get(i);
                    EndIndex = Activity_Main.List_DeviceSyncIndex.get(i + 1);

                    // if main device with other sub devices, we need to insert main device to show
                    if(Activity_Main.List_PartItem.get(StartIndex).ItemType.indexOf("M") == 0)
                    {
                        Activity_Main.SubDeviceStruct SubDeviceStruct = new Activity_Main.SubDeviceStruct();
                        SubDeviceStruct.SyncListIndex = i;
                        SubDeviceStruct.ItemType = Activity_Main.List_PartItem.get(StartIndex).ItemType;
                        SubDeviceStruct.ItemIndex = Activity_Main.List_PartItem.get(StartIndex).ItemIndex;
                        SubDeviceStruct.ItemShowName = Activity_Main.List_PartItem.get(StartIndex).ItemMainDevice;
                        Activity_Main.List_SubDeviceInfo.add(SubDeviceStruct);

                        if((EndIndex - StartIndex) == 1) // if it's alone main device than ignore other part
                            continue;
                    }

                    // In an "M" group with more than one part, the header row is followed by every
                    // part, so the main part shows twice: once under ItemMainDevice and once under
                    // its ItemShowName.
                    for (int j = StartIndex; j < EndIndex; j++)
                    {
                        Activity_Main.SubDeviceStruct SubDeviceStruct = new Activity_Main.SubDeviceStruct();
                        SubDeviceStruct.SyncListIndex = i;
                        SubDeviceStruct.ItemType = Activity_Main.List_PartItem.get(j).ItemType;
                        SubDeviceStruct.ItemIndex = Activity_Main.List_PartItem.get(j).ItemIndex;
                        SubDeviceStruct.ItemShowName = Activity_Main.List_PartItem.get(j).ItemShowName;

                        Activity_Main.List_SubDeviceInfo.add(SubDeviceStruct);
                    }
                }
            }

            // Notified even when the result is empty, so the list drops its old rows.
            ItemAdapter_SubDevice.notifyDataSetChanged();
        }
    }
}
