/*
 * Draws a palette of seven colour swatches and turns a tap on one into a preset RGB colour for the
 * rest of the app. Geometry, paints, swatch colours and hit rectangles all come from static fields
 * in DataCenter, so those must be set before the view is drawn or touched. onDraw fills each
 * swatch path and outlines the selected one with a border built by TransferBorderPath.
 * onTouchEvent maps a short tap to one of seven indexes, writes the matching RGB into
 * DataCenter.CurrentR/G/B, and asks the hosting Activity_Main to send the data. SetSelectColor
 * lets outside code set the highlight from a colour value.
 */
package com.telvevel.mysticlight2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class View_Color7View extends View {
	private boolean IsEnabled = true;
	/**
	 * Index into DataCenter.List_Color7 of the highlighted swatch; -1 means no swatch is
	 * highlighted.
	 */
	private int SelectColorIndex = -1;
	/**
	 * Press position from ACTION_DOWN, compared with the release position to tell a tap from a
	 * drag.
	 */
	private float TouchX = 0, TouchY = 0;
	private float GetX = 0, GetY = 0;
	
	public View_Color7View(Context context, AttributeSet attrs) {
		super(context, attrs);      
		
		setWillNotCacheDrawing(false);
	}
	
	/**
	 * Builds a closed six-point outline scaled by the Color7Border size and shifted by (In_X,
	 * In_Y); for example, with a 100 by 100 border and offset (10, 20), it starts at (50.9, 42.5).
	 */
	static Path TransferPath(float In_X , float In_Y)
	{
		Path Path_Buffer = new Path();

        Path_Buffer.moveTo(DataCenter.Color7Border_Width * 0.409f + In_X,DataCenter.Color7Border_Height * 0.225f + In_Y);			
        Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.827f + In_X,DataCenter.Color7Border_Height * 0.225f + In_Y);			
        Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.719f + In_X,DataCenter.Color7Border_Height * 0.607f + In_Y);			
        Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.581f + In_X,DataCenter.Color7Border_Height * 0.774f + In_Y);			
        Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.163f + In_X,DataCenter.Color7Border_Height * 0.774f + In_Y);
        Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.267f + In_X,DataCenter.Color7Border_Height * 0.397f + In_Y);
        Path_Buffer.close();

		return Path_Buffer;
						
	}
	
	/**
	 * Builds the selection outline as two closed sub-paths, a thin bar along the top and one along
	 * the bottom of the swatch's border box, each offset by the swatch origin.
	 */
	private Path TransferBorderPath(float In_X , float In_Y)
	{
		Path Path_Buffer = new Path();

		Path_Buffer.moveTo(DataCenter.Color7Border_Width * 0.232f + In_X,DataCenter.Color7Border_Height * 0.156f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.366f + In_X,In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.991f + In_X,In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.974f + In_X,DataCenter.Color7Border_Height * 0.034f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.375f + In_X,DataCenter.Color7Border_Height * 0.039f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.267f + In_X,DataCenter.Color7Border_Height * 0.156f + In_Y);
		Path_Buffer.close();

		Path_Buffer.moveTo(DataCenter.Color7Border_Width * 0.017f + In_X,DataCenter.Color7Border_Height * 0.956f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.616f + In_X,DataCenter.Color7Border_Height * 0.956f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.724f + In_X,DataCenter.Color7Border_Height * 0.843f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.758f + In_X,DataCenter.Color7Border_Height * 0.843f + In_Y);
		Path_Buffer.lineTo(DataCenter.Color7Border_Width * 0.625f + In_X,DataCenter.Color7Border_Height * 0.995f + In_Y);
		Path_Buffer.lineTo(In_X,DataCenter.Color7Border_Height * 0.995f + In_Y);
		Path_Buffer.close();

		return Path_Buffer;
						
	}
	
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		
		if(IsEnabled)
		{
			DataCenter.Paint_ColorsText.setColor(DataCenter.Color7BaseColor_Enable);
			
			for(int i = 0 ; i < DataCenter.List_Color7Path.size() ; i++)
			{
				// ORing in 0xff000000 makes the top byte fully opaque whatever alpha the list
				// entry holds.
				DataCenter.Paint_Color7.setColor(DataCenter.List_Color7.get(i).intValue() | 0xff000000);
				canvas.drawPath(DataCenter.List_Color7Path.get(i) , DataCenter.Paint_Color7);			
				
				// The border is drawn after the fill so it lands on top of the selected swatch.
				// Color7_XY needs a row for every path index.
				if(i == SelectColorIndex)
				{
					DataCenter.Paint_Color7.setColor(DataCenter.Color7BaseColor_Enable);
					canvas.drawPath(TransferBorderPath(DataCenter.Color7_XY[i][0] , DataCenter.Color7_XY[i][1]) , DataCenter.Paint_Color7);
				}
			}
		}
		else
		{
			DataCenter.Paint_ColorsText.setColor(DataCenter.Color7BaseColor_Disable);
			
			for(int i = 0 ; i < DataCenter.List_Color7Path.size() ; i++)
			{
				// The disabled state ORs in alpha byte 0x47, so entries whose top byte is zero
				// draw partly transparent.
				DataCenter.Paint_Color7.setColor(DataCenter.List_Color7.get(i).intValue() | 0x47000000);
				canvas.drawPath(DataCenter.List_Color7Path.get(i) , DataCenter.Paint_Color7);
				
				if(i == SelectColorIndex)
				{
					DataCenter.Paint_Color7.setColor(DataCenter.Color7BaseColor_Disable);
					canvas.drawPath(TransferBorderPath(DataCenter.Color7_XY[i][0] , DataCenter.Color7_XY[i][1]) , DataCenter.Paint_Color7);
				}
			}
		}
		          
		canvas.drawText("Colors" , DataCenter.ColorText_XY[0] , DataCenter.ColorText_XY[1] , DataCenter.Paint_ColorsText);
	} 
	
	public void destroyDrawingCache(){
	    super.destroyDrawingCache();
	}

	public void setEnabled (boolean enabled)
	{
		super.setEnabled(enabled);
		
		IsEnabled = enabled; 

		invalidate(); 								
	} 
	
	public void SetSelectColor(int In_SelectColor)
	{		
		// indexOf compares the boxed Integer by value, and a colour not in the list gives -1,
		// which clears the highlight.
		SelectColorIndex = DataCenter.List_Color7.indexOf(In_SelectColor);
		
		invalidate();
	}	
	
	public boolean onTouchEvent (MotionEvent event)
	{
		switch (event.getAction()) {
		    				
			case MotionEvent.ACTION_DOWN:	
				TouchX = event.getX();
				TouchY = event.getY();	
				
				break;
				
			case MotionEvent.ACTION_MOVE: 
				
				break;
				
			case MotionEvent.ACTION_UP:				
				
				GetX = event.getX();
				GetY = event.getY();	
				
				// Only a release within 20 pixels of the press on both axes counts as a tap; drags,
				// and taps while disabled, are ignored.
				if(IsEnabled && Math.abs(GetX - TouchX) < 20 && Math.abs(GetY - TouchY) < 20)
				{
					// Hit targets form two rows, four X ranges in the first and three in the
					// second, and all bounds are exclusive. For example, a tap inside
					// TouchTarget_X[2]..[3] in the top row selects index 1 and sets RGB (255, 255,
					// 0).
					if(GetY > DataCenter.TouchTarget_Y[0] && GetY < DataCenter.TouchTarget_Y[1])
					{
						if(GetX > DataCenter.TouchTarget_X[0] && GetX < DataCenter.TouchTarget_X[1])
						{
							SelectColorIndex = 0;
							DataCenter.CurrentR = 255;
							DataCenter.CurrentG = 0;
							DataCenter.CurrentB = 0;
						}
						else if(GetX > DataCenter.TouchTarget_X[2] && GetX < DataCenter.TouchTarget_X[3])
						{
							SelectColorIndex = 1;
							DataCenter.CurrentR = 255;
							DataCenter.CurrentG = 255;
							DataCenter.CurrentB = 0;
						}
						else if(GetX > DataCenter.TouchTarget_X[4] && GetX < DataCenter.TouchTarget_X[5])
						{
							SelectColorIndex = 2;		
							DataCenter.CurrentR = 0;
							DataCenter.CurrentG = 255;
							DataCenter.CurrentB = 0;
						}
						else if(GetX > DataCenter.TouchTarget_X[6] && GetX < DataCenter.TouchTarget_X[7])
						{
							SelectColorIndex = 3;		
							DataCenter.CurrentR = 0;
							DataCenter.CurrentG = 255;
							DataCenter.CurrentB = 255;
						}
					}					
					else if(GetY > DataCenter.TouchTarget_Y[2] && GetY < DataCenter.TouchTarget_Y[3])
					{
						if(GetX > DataCenter.TouchTarget_X[8] && GetX < DataCenter.TouchTarget_X[9])
						{
							SelectColorIndex = 4;
							DataCenter.CurrentR = 0;
							DataCenter.CurrentG = 0;
							DataCenter.CurrentB = 255;
						}
						else if(GetX > DataCenter.TouchTarget_X[10] && GetX < DataCenter.TouchTarget_X[11])
						{
							SelectColorIndex = 5;
							DataCenter.CurrentR = 255;
							DataCenter.CurrentG = 0;
							DataCenter.CurrentB = 255;							
						}
						else if(GetX > DataCenter.TouchTarget_X[12] && GetX < DataCenter.TouchTarget_X[13])
						{
							SelectColorIndex = 6;
							DataCenter.CurrentR = 255;
							DataCenter.CurrentG = 255;
							DataCenter.CurrentB = 255;							
						}
					}
					
					// A tap that misses every rectangle leaves the earlier index in place, so once
					// any swatch has been chosen the send and redraw still run.
					if(SelectColorIndex > -1)
					{
						((Activity_Main)getContext()).SendApplyData();
						invalidate();						
					}
				}

				                    		
				break;
			}
		
		// Returning true for every action keeps this view receiving the rest of the gesture, which
		// the ACTION_UP handling depends on.
		return true;
	}
}
