/*
 * Adapter for the device and part rows built by Frament_SubDevice. Each row shows an icon chosen
 * by ItemType, the ItemShowName text and a trailing "more" image. The row at
 * Frament_SubDevice.SubSelectIndex gets a highlight background and a pressed state on both images.
 * The list reference is kept, not copied, so changes made through Activity_Main.List_SubDeviceInfo
 * appear after notifyDataSetChanged.
 */
package com.telvevel.mysticlight2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ItemAdapterSubDevice extends BaseAdapter
{
    private LayoutInflater layoutInflater = null;
    /**
     * The same list instance that Frament_SubDevice.UpdateUI clears and refills.
     */
    private List<Activity_Main.SubDeviceStruct> List_SubDeviceInfo = null;

    ItemAdapterSubDevice(Context In_Context, List<Activity_Main.SubDeviceStruct> In_List_SubDeviceInfo)
    {
        this.layoutInflater = LayoutInflater.from(In_Context);
        this.List_SubDeviceInfo = In_List_SubDeviceInfo;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.content_subdevice, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.ImageView_SubDevice_Icon = (ImageView)convertView.findViewById(R.id.ImageView_SubDevice_Icon);
            viewHolder.TextView_SubDevice_Name = (TextView)convertView.findViewById(R.id.TextView_SubDevice_Name);
            viewHolder.ImageView_SubDevice_More = (ImageView)convertView.findViewById(R.id.ImageView_SubDevice_More);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
        // Both states are written for every row, because a recycled view may carry the highlight
        // from another position.
        convertView.setBackgroundColor((position == Frament_SubDevice.SubSelectIndex) ? 0xFFED1B24 : 0);
        
        // ItemType must not be null, since a switch on a null String throws NullPointerException.
        // Codes are matched exactly, and several share an icon, for example "V01", "V02", "SV1"
        // and "SV2". Any unlisted code, such as "T0C", falls to the default imageview_sub_new
        // icon.
        switch (List_SubDeviceInfo.get(position).ItemType)
        {
            case "M01":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_motherboard);
            }
            break;
            case "V01":
            case "V02":
            case "SV1":
            case "SV2":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_vga);
            }
            break;
            case "S01":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_bridge);
            }
            break;
            case "T01":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_dram);
            }
            break;
            case "T03":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_ssd);
            }
            break;
            case "T09":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_fan);
            }
            break;
            case "T0B":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_headsetstand);
            }
            break;
            case "T02":
            case "T07":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_mouse);
            }
            break;
            case "T06":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_keyboard);
            }
            break;
            case "T0A":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_mousepad);
            }
            break;
            case "T08":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_earphone);
            }
            break;
            case "M02":
            {
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_spb);
            }
            break;
            default:
                viewHolder.ImageView_SubDevice_Icon.setImageResource(R.drawable.imageview_sub_new);
        }

        // The pressed state follows the selection on both images, so any state-dependent drawable
        // shows the selected look only on the chosen row.
        viewHolder.ImageView_SubDevice_Icon.setPressed(position == Frament_SubDevice.SubSelectIndex);
        viewHolder.TextView_SubDevice_Name.setTextSize(DataCenter.TextBaseSize);
        viewHolder.TextView_SubDevice_Name.setText(List_SubDeviceInfo.get(position).ItemShowName);

        viewHolder.ImageView_SubDevice_More.setImageResource(R.drawable.imageview_sub_more);
        viewHolder.ImageView_SubDevice_More.setPressed(position == Frament_SubDevice.SubSelectIndex);

		return convertView;
    }
    
    public int getCount() 
	{
        return List_SubDeviceInfo.size();
    }

    /**
     * Returns the live element at the position. Out-of-range positions throw like List.get.
     */
    public Activity_Main.SubDeviceStruct getItem(int position)
	{        
        return List_SubDeviceInfo.get(position);
    }

    public long getItemId(int position) 
    {        
        return position;
    }
    
	private static class ViewHolder
    {
		ImageView ImageView_SubDevice_Icon;
        TextView TextView_SubDevice_Name;
        ImageView ImageView_SubDevice_More;
    }
}
