/*
 * Draws and handles taps for a device panel whose content depends on Activity_Main.FocusMode.
 * ParseDeviceInfo reads the activity's static lists and the DataCenter sizes, then stores icon
 * codes, column positions, row heights and text positions in fields. onDraw only reads those
 * fields, so ParseDeviceInfo must run again whenever FocusMode, the device lists or the focused
 * item change. In mode 1 the view shows two rows of device icons linked to a middle line, plus a
 * SYNC button, and tapping an icon toggles that device's sync status, tells the activity and
 * rebuilds the layout. In modes 2 and 3 it shows one icon beside the focused item's text.
 */
package com.telvevel.mysticlight2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class View_DeviceView extends View
{
    /**
     * Holds the wrapped text when the mode 2 or 3 name is wider than DataCenter.TextMaxWidth; null
     * means onDraw draws the name on one line with drawText.
     */
    private StaticLayout StaticLayout_Text=null;
    /**
     * Number of columns per row in mode 1, which is half the icon count rounded up; it is also the
     * index of the first bottom-row icon in List_DeviceIcon.
     */
    private int SingleRow =0;
    /**
     * SpaceX is the gap between neighbouring icons; LineX holds, per column, the x of the vertical
     * connector line.
     */
    private float SpaceX=0,LineX[] =null;
    /**
     * Set at the start of the drawing branch of onDraw and cleared at its end; if onDraw starts
     * while it is set, the drawing branch is skipped.
     */
    private boolean LockDraw =false;
    /**
     * Per-column left and right icon edges, and five y values: top-row icon top and bottom, middle
     * line, bottom-row icon top and bottom; both onDraw and the hit test in CheckClickItem use
     * them.
     */
    private float PointX_Left[]=null,PointX_Right[]=null,PointY[]=null;
    /**
     * Icon and text origins for modes 2 and 3; SingleTextX and SingleTextY also place the SYNC
     * label in mode 1.
     */
    private float SingleIconX=0,SingleTextX=0,SingleIconY=0,SingleTextY=0;
    /**
     * Keys into DataCenter.HashMap_DeviceIcon, one per device plus padding, top row first and then
     * bottom row.
     */
    private List<Integer> List_DeviceIcon = new ArrayList<Integer>();
    private int List_DeviceIconSize=0;
    /**
     * Reused for every text measurement so that no Rect is allocated per layout pass.
     */
    private Rect GetTextRect = new Rect();
    private String GetShowName="";
    /**
     * Position of the last ACTION_DOWN, compared with ACTION_UP to detect a tap.
     */
    private float TouchX=0,TouchY=0;

    public View_DeviceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Clearing this flag tells the framework that onDraw does custom drawing for this view.
        setWillNotDraw(false);
        setWillNotCacheDrawing(false);

        // Layout is computed at inflation from the current FocusMode and DataCenter sizes, so
        // those should already hold their final values.
        ParseDeviceInfo();
    }

    @Override
    public void destroyDrawingCache() 
    {
        super.destroyDrawingCache();
    }

    /**
     * Recomputes the drawing fields for the current FocusMode; modes -1, 0 and any other value
     * leave the fields from the previous call unchanged.
     */
    public void ParseDeviceInfo()
    {
        switch(Activity_Main.FocusMode)
        {
            case -1:
                break;
            case 0:
                break;
            case 1:
                //抓取各個裝置的代號，以便取得對應圖片
                //圖片代號：裝置類別基數 + 1 (未同步) 或 + 2 (同步)
                List_DeviceIcon.clear();
                int Index=0;
                // The loop stops at size()-1, so the last entry of List_DeviceSyncType gets no
                // icon, and List_DeviceSyncStatus is read at the same indices, so it must be at
                // least as long. Each code is a type base plus 15, plus 2 when the status is 1 and
                // plus 1 otherwise: an M01 with status 1 gives 1+15+2 = 18, and with status 0 it
                // gives 17.
                for(Index=0;Index<Activity_Main.List_DeviceSyncType.size()-1;Index++)
                {
                    switch (Activity_Main.List_DeviceSyncType.get(Index))
                    {
                        case "M01":
                            List_DeviceIcon.add(1 + 15 + (Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "V01":
                        case "V02":
                            List_DeviceIcon.add(17 + 15+(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "S01":
                            List_DeviceIcon.add(33 + 15+(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T01":
                            List_DeviceIcon.add(49 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T02":
                            List_DeviceIcon.add(65 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T03":
                            List_DeviceIcon.add(81 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T06":
                            List_DeviceIcon.add(113 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T07":
                            List_DeviceIcon.add(129 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T08":
                            List_DeviceIcon.add(145 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T09":
                            List_DeviceIcon.add(161 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T0A":
                            List_DeviceIcon.add(177 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "M02":
                            List_DeviceIcon.add(193 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        case "T0B":
                            List_DeviceIcon.add(209 + 15  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                        default:
                            // An unlisted type code gets 4080 plus the same 1-or-2 sync offset.
                            List_DeviceIcon.add(4080  +(Activity_Main.List_DeviceSyncStatus.get(Index)==1?2:1));
                            break;
                    }

                }

                List_DeviceIconSize = List_DeviceIcon.size();
                // Padding to at least eight entries keeps SingleRow at four or more, so the SpaceX
                // division below never divides by zero.
                if(List_DeviceIconSize <8)
                {
                    //如果數量未達8個，補上圖片代號1
                    for(Index=0;Index<8-List_DeviceIconSize;Index++)
                    {
                        List_DeviceIcon.add(1);
                    }
                }

                //偶數  平分
                //奇數  先補上
                List_DeviceIconSize = List_DeviceIcon.size();
                // Rounding up puts the extra icon of an odd count in the top row: 9 icons give
                // SingleRow 5, with indices 0 to 4 on top and 5 to 8 below.
                SingleRow = (List_DeviceIconSize % 2 == 0)?(List_DeviceIconSize/2):(List_DeviceIconSize/2 + 1);
                // Chosen so the icon centers run from ZoneLeft to ZoneRight: the last left edge is
                // ZoneLeft - half + (SingleRow-1)*(IconSize+SpaceX), which simplifies to ZoneRight
                // - half. With SingleRow 4 the gap is (zone width - 3*IconSize)/3.
                SpaceX = (DataCenter.ZoneRight-DataCenter.ZoneLeft - (DataCenter.DeviceIconSize*(SingleRow)) + (DataCenter.DeviceIconSize))/(SingleRow-1);
                PointX_Left = new float[SingleRow];
                PointX_Right = new float[SingleRow];
                LineX = new float[SingleRow];

                // The first icon is centered on ZoneLeft.
                PointX_Left[0] = DataCenter.ZoneLeft-DataCenter.DeviceIconHalfSize;
                PointX_Right[0] = PointX_Left[0] + DataCenter.DeviceIconSize;
                LineX[0] = PointX_Left[0] + DataCenter.DeviceIconHalfSize + DataCenter.LineHalfWidth;
                for(Index=1;Index<SingleRow;Index++)
                {
                    PointX_Left[Index] = PointX_Left[Index-1] + DataCenter.DeviceIconSize + SpaceX;
                    PointX_Right[Index] = PointX_Left[Index] + DataCenter.DeviceIconSize;
                    // Each connector sits at the icon's center offset by LineHalfWidth, to the
                    // right for the first column and to the left for the others.
                    LineX[Index] = PointX_Left[Index] + DataCenter.DeviceIconHalfSize- DataCenter.LineHalfWidth;
                }

                // The top row fills the IconSize above 34.5% of the height, the bottom row fills
                // the IconSize below 65.5%, and the middle line is at half height; connectors join
                // each row's inner edge to the middle.
                PointY = new float[]{DataCenter.DeviceView_Height*0.345f - DataCenter.DeviceIconSize,DataCenter.DeviceView_Height*0.345f,DataCenter.DeviceView_Height*0.5f,DataCenter.DeviceView_Height*0.655f,DataCenter.DeviceView_Height*0.655f + DataCenter.DeviceIconSize};

                // Centers SYNC horizontally on the screen width and vertically in the view;
                // subtracting the bounds' left and bottom turns the measured box into drawText's
                // baseline origin.
                DataCenter.Paint_StringText.getTextBounds("SYNC",0,4,GetTextRect);
                SingleTextX = (DataCenter.ScreenWidth - GetTextRect.width())/2 - GetTextRect.left;
                SingleTextY = ((DataCenter.DeviceView_Height + GetTextRect.height())/2.0f) - GetTextRect.bottom;

                break;
            case 2:
            case 3:
                //FocusMode = 2 : 顯示ItemShowName
                //FocusMode = 3 : 顯示ItemMainDevice
                if(Activity_Main.FocusMode ==2)
                    GetShowName = Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(0)).ItemShowName;
                else
                    GetShowName = Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(0)).ItemMainDevice;

                DataCenter.Paint_StringText.getTextBounds(GetShowName, 0, GetShowName.length(), GetTextRect);

                if(GetTextRect.width() > DataCenter.TextMaxWidth)
                {
                    //如果已超過最長字元寬度，需要再處理
                    StaticLayout_Text = new StaticLayout(GetShowName, DataCenter.TextPaint_StringText, DataCenter.TextMaxWidth, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,true);

                    // The icon, a half-icon gap and the wrapped block are centered together, and
                    // the text starts after the icon and gap. StaticLayout.getWidth returns
                    // TextMaxWidth, so the full wrap width is centered rather than the widest
                    // line, and the block is centered vertically by its layout height.
                    SingleIconX=((DataCenter.ScreenWidth - DataCenter.DeviceIconSize - DataCenter.DeviceIconHalfSize - StaticLayout_Text.getWidth())/2.0f);
                    SingleIconY= DataCenter.DeviceView_HalfHeight - DataCenter.DeviceIconHalfSize;
                    SingleTextX = SingleIconX + DataCenter.DeviceIconSize + DataCenter.DeviceIconHalfSize;
                    SingleTextY = ((DataCenter.DeviceView_Height - StaticLayout_Text.getHeight())/2.0f) - GetTextRect.bottom;
                }
                else
                {
                    //如果未超過最長字元寬度，直接呼叫drawText即可
                    StaticLayout_Text = null;

                    // Example: ScreenWidth 1080, icon 100 (half 50) and text 330 wide give
                    // SingleIconX (1080-100-50-330)/2 = 300 and SingleTextX 300+150 = 450.
                    SingleIconX=((DataCenter.ScreenWidth - DataCenter.DeviceIconSize - DataCenter.DeviceIconHalfSize - GetTextRect.width())/2.0f);
                    SingleIconY= DataCenter.DeviceView_HalfHeight - DataCenter.DeviceIconHalfSize;
                    SingleTextX = SingleIconX + DataCenter.DeviceIconSize + DataCenter.DeviceIconHalfSize;
                    // The baseline is placed so that the one-line text box is centered vertically,
                    // the same way as the SYNC label.
                    SingleTextY = ((DataCenter.DeviceView_Height + GetTextRect.height())/2.0f) - GetTextRect.bottom;
                }

                break;
            default:
                break;
        }
    }


    /**
     * Draws only from the fields ParseDeviceInfo prepared and recomputes nothing, so stale fields
     * produce stale positions.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //畫面未上鎖才能刷新
        if(!LockDraw)
        {
            //上鎖
            LockDraw=true;

            switch(Activity_Main.FocusMode)
            {
                case -1:
                    break;
                case 0:
                    break;
                case 1:
                    int Index=0,CurrentX=0,CurrentY=0;
                    // One less than the status list size, the same range that got real device
                    // icons; padded slots fall back to the stop paint.
                    int DeviceSyncStatusSize = Activity_Main.List_DeviceSyncStatus.size()-1;
                    for(Index=0;Index<List_DeviceIconSize;Index++)
                    {
                        // The first SingleRow icons go in the top row at PointY[0] and the rest in
                        // the bottom row at PointY[3], with the column index restarted: with
                        // SingleRow 4, index 5 is column 1 of the bottom row.
                        CurrentX = (Index<SingleRow?Index:Index-SingleRow);
                        CurrentY = (Index<SingleRow?0:3);

                            // Top-row connectors run from the icon's bottom edge down to the
                            // middle line, and bottom-row ones from the middle line to the icon's
                            // top edge; a device whose status is 1 gets Paint_StartSync.
                            if(Index<SingleRow)
                            {
                                //畫線
                                canvas.drawLine(LineX[CurrentX], PointY[1], LineX[CurrentX], PointY[2], (Index<DeviceSyncStatusSize && Activity_Main.List_DeviceSyncStatus.get(Index)==1?DataCenter.Paint_StartSync:DataCenter.Paint_StopSync));
                            }
                            else
                            {
                                canvas.drawLine(LineX[CurrentX], PointY[2], LineX[CurrentX], PointY[3], (Index<DeviceSyncStatusSize && Activity_Main.List_DeviceSyncStatus.get(Index)==1?DataCenter.Paint_StartSync:DataCenter.Paint_StopSync));
                            }

                            //畫圖
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(List_DeviceIcon.get(Index)), PointX_Left[CurrentX], PointY[CurrentY], null);
                        }

                        // Drawn once after the loop, the SYNC button is four shapes from
                        // DataCenter.SyncButtonRectF: the first two use Paint_SyncAll_Up and the
                        // last two use Paint_SyncAll_Down.
                        canvas.drawRoundRect(DataCenter.SyncButtonRectF[0], DataCenter.SyncButtonCornerSize, DataCenter.SyncButtonCornerSize, DataCenter.Paint_SyncAll_Up);
                        canvas.drawRect(DataCenter.SyncButtonRectF[1],DataCenter.Paint_SyncAll_Up);
                        canvas.drawRect(DataCenter.SyncButtonRectF[2],DataCenter.Paint_SyncAll_Down);
                        canvas.drawRoundRect(DataCenter.SyncButtonRectF[3], DataCenter.SyncButtonCornerSize, DataCenter.SyncButtonCornerSize, DataCenter.Paint_SyncAll_Down);

                    canvas.drawText("SYNC", SingleTextX, SingleTextY, DataCenter.Paint_StringText);

                    break;
                case 2:
                case 3:
                    //FocusMode = 2 : 顯示ItemShowName
                    //FocusMode = 3 : 顯示ItemMainDevice
                    switch (Activity_Main.List_PartItem.get(Activity_Main.List_FocusIndex.get(0)).ItemType)
                    {
                        case "M01":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(1+18), SingleIconX, SingleIconY, null);
                            break;
                        case "V01":
                        case "V02":
                        case "SV1":
                        case "SV2":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(17+18), SingleIconX, SingleIconY, null);
                            break;
                        case "S01":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(33+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T01":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(49+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T02":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(65+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T03":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(81+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T06":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(113+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T07":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(129+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T08":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(145+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T09":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(161+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T0A":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(177+18), SingleIconX, SingleIconY, null);
                            break;
                        case "M02":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(193+18), SingleIconX, SingleIconY, null);
                            break;
                        case "T0B":
                            canvas.drawBitmap(DataCenter.HashMap_DeviceIcon.get(209+18), SingleIconX, SingleIconY, null);
                            break;
                        default:
                            break;
                    }

                    if(StaticLayout_Text==null)
                    {
                        //如果為null，直接drawText即可
                        canvas.drawText(GetShowName, SingleTextX, SingleTextY, DataCenter.Paint_StringText);
                    }
                    else
                    {
                        //再處理後的字
                        canvas.save();
                        // StaticLayout draws at the canvas origin, so the translation puts its
                        // top-left at SingleTextX, SingleTextY; save and restore keep the shift
                        // from reaching later drawing.
                        canvas.translate(SingleTextX,SingleTextY);
                        StaticLayout_Text.draw(canvas);
                        canvas.restore();
                    }
                    break;
                default:
                    break;
            }
        }

        //解鎖
        LockDraw=false;
    }


    /**
     * A down/up pair that moved less than 15 pixels on both axes counts as a tap at the midpoint
     * of the two points. Returning true for every event keeps the framework delivering MOVE and UP
     * after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                TouchX = event.getX();
                TouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                if(Math.abs(event.getX() - TouchX) <15 && Math.abs(event.getY() - TouchY) < 15)
                    CheckClickItem((event.getX()+TouchX)/2,(event.getY()+TouchY)/2);
                break;


        }

        return true;
    }

    /**
     * Acts only in mode 1: it finds the column whose left and right edges strictly contain CheckX,
     * then picks the row from CheckY. The loop ends at the first matching column whether or not a
     * row matched.
     */
    private void CheckClickItem(float CheckX,float CheckY)
    {
        int Index =0;

        switch(Activity_Main.FocusMode)
        {
            case -1:
                break;
            case 0:
                break;
            case 1:
                // Set before any hit test, so every mode-1 tap sets it, even one that hits no
                // icon.
                DataCenter.LockUpdateUITime=1;
                for(Index=0;Index<SingleRow;Index++)
                {
                    if(CheckX <=PointX_Left[Index] || CheckX>=PointX_Right[Index])
                        continue;

                    if(CheckY>PointY[0] && CheckY<PointY[1])
                    {
                        //上面那排
                        if(Index>=Activity_Main.List_DeviceSyncStatus.size()-1)
                            break;

                        // Any value other than 1 becomes 1, and 1 becomes 0. The activity gets the
                        // index, so getContext must be an Activity_Main or the cast throws
                        // ClassCastException. ParseDeviceInfo then rebuilds the codes so the icon
                        // switches between its +1 and +2 variant, and invalidate redraws.
                        Activity_Main.List_DeviceSyncStatus.set(Index,(Activity_Main.List_DeviceSyncStatus.get(Index)==1?0:1));
                        ((Activity_Main)getContext()).ParseSyncData(Index);

                        ParseDeviceInfo();
                        invalidate();
                    }
                    else if(CheckY>PointY[3] && CheckY<PointY[4])
                    {
                        //下面那排
                        if(SingleRow + Index>=Activity_Main.List_DeviceSyncStatus.size()-1)
                            break;

                        // The bottom-row device index is the column plus SingleRow: with SingleRow
                        // 4, a tap in column 2 toggles device 6.
                        Activity_Main.List_DeviceSyncStatus.set(Index+SingleRow,(Activity_Main.List_DeviceSyncStatus.get(Index+SingleRow)==1?0:1));
                        ((Activity_Main)getContext()).ParseSyncData(SingleRow + Index);
                        ParseDeviceInfo();
                        invalidate();
                    }
                    else
                    {
                        break;
                    }

                    break;
                }
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                break;
        }
    }
}
