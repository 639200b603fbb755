/*
 * Builds the info panel, which shows the chosen host's tile, name and IP along with the package
 * version. Each value is read from DataCenter once, when the view is created. Text sizes also come
 * from DataCenter in scaled pixels, and onDestroyView drops every view reference the fragment
 * keeps.
 */
package com.telvevel.mysticlight2;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Frament_Info  extends Fragment {

    //UI
    private View View_Info = null;
    private ImageView ImageView_Info_Icon = null;
    private TextView TextView_Info_HostName = null;
    private TextView  TextView_Info_IP = null;
    private TextView  TextView_Info_Copyright = null;
    private TextView TextView_Info_Version = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View_Info = inflater.inflate(R.layout.fragment_info, container, false);

        //載入主機資訊
        ImageView_Info_Icon = (ImageView) View_Info.findViewById(R.id.ImageView_Info_Icon);
        // HostTile is null when the tile did not decode, and in that case the layout's own image
        // stays.
        if(DataCenter.HostTile!=null)  ImageView_Info_Icon.setImageBitmap(DataCenter.HostTile);

        TextView_Info_HostName = (TextView)View_Info.findViewById(R.id.TextView_Info_HostName);
        // The unit is given explicitly as SP; the button below uses the one-argument setTextSize,
        // which also means SP.
        TextView_Info_HostName.setTextSize(TypedValue.COMPLEX_UNIT_SP, DataCenter.TextBaseSize);
        TextView_Info_HostName.setText(DataCenter.HostName);

        TextView_Info_IP = (TextView) View_Info.findViewById(R.id.TextView_Info_IP);
        TextView_Info_IP.setTextSize(TypedValue.COMPLEX_UNIT_SP, DataCenter.TextBaseSizeSmall);
        TextView_Info_IP.setText(DataCenter.HostIP);


        //## 設定文字大小-M _//
        ((Button)View_Info.findViewById(R.id.Button_ChangeHost)).setTextSize(DataCenter.TextBaseSize);

        TextView_Info_Copyright = (TextView)View_Info.findViewById(R.id.TextView_Info_Copyright);
        TextView_Info_Copyright.setTextSize(TypedValue.COMPLEX_UNIT_SP, DataCenter.TextBaseSizeSmall);

        TextView_Info_Version = (TextView)View_Info.findViewById(R.id.TextView_Info_Version);
        TextView_Info_Version.setTextSize(TypedValue.COMPLEX_UNIT_SP, DataCenter.TextBaseSizeSmall);
        //## 設定文字大小-M _//

        //設定版號資訊
        TextView_Info_Version.setText(DataCenter.PackageVersion);

        return View_Info;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //回收資源
        View_Info = null;
        // The drawable is cleared before the reference is dropped, so the icon no longer points to
        // the host bitmap.
        ImageView_Info_Icon.setImageDrawable(null);
        ImageView_Info_Icon = null;
        TextView_Info_HostName = null;
        TextView_Info_IP = null;
        TextView_Info_Copyright = null;
        TextView_Info_Version = null;
    }
}
