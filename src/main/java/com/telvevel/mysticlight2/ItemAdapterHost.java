/*
 * Adapter that shows one row per discovered host, with the host name and remote IP. Its count,
 * items and views all read DataCenter.List_HostData at call time, and the row whose name equals
 * DataCenter.HostName is highlighted.
 */
package com.telvevel.mysticlight2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class ItemAdapterHost extends BaseAdapter
{
    private LayoutInflater layoutInflater = null;

    ItemAdapterHost(Context In_Context, List<DataCenter.HostData> In_HostData)
    {
        this.layoutInflater = LayoutInflater.from(In_Context);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        DataCenter.HostData Buffer;
        ViewHolder viewHolder;

        if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.content_host, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.ConstraintLayout_Content_Host = (ConstraintLayout)convertView.findViewById(R.id.ConstraintLayout_Content_Host);
            viewHolder.TextView_HostName = (TextView)convertView.findViewById(R.id.TextView_HostName);
            viewHolder.TextView_HostIP = (TextView)convertView.findViewById(R.id.TextView_HostIP);

			convertView.setTag(viewHolder);
		} 
		else 
		{ 
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
        // The background is set on every call because recycled views keep their last color. An
        // empty HostName clears every row. Otherwise only the row whose Data[3] equals HostName
        // gets the opaque highlight color.
        if(DataCenter.HostName.isEmpty())
        {
            convertView.setBackgroundColor(0);
        }
        else
        {
            convertView.setBackgroundColor((DataCenter.HostName.equals(DataCenter.List_HostData.get(position).Data[3])) ? 0xFFED1B24 : 0);
        }
        
        Buffer = DataCenter.List_HostData.get(position);
        
        viewHolder.TextView_HostName.setText(Buffer.Data[3]); 
        viewHolder.TextView_HostName.setTextSize(DataCenter.TextBaseSize);
        
        viewHolder.TextView_HostIP.setText(Buffer.RemoteHostIP); 
        viewHolder.TextView_HostIP.setTextSize(DataCenter.TextBaseSizeSmall);
		
	    return convertView;
    }
    
    /**
     * The size is read live from DataCenter.List_HostData, so replacing that list's contents shows
     * up on the next notify or layout pass.
     */
    public int getCount() 
	{
        return DataCenter.List_HostData.size();
    }

    public DataCenter.HostData getItem(int position)
	{        
        return DataCenter.List_HostData.get(position);
    }

    public long getItemId(int position) 
    {        
        return position;
    }
    
	private static class ViewHolder 
    {
		ConstraintLayout ConstraintLayout_Content_Host;
		TextView TextView_HostName;
		TextView TextView_HostIP;
    }
}
