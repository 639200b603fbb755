/*
 * Draws a row of equal rounded bars used as a stepped level picker: tapping a bar fills it and
 * every bar to its left, then asks the activity to apply the value. ParseSliderSize builds the
 * bars and must run before anything shows, and setEnabled switches all bars to the disabled paint
 * and blocks taps.
 */
package com.telvevel.mysticlight2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class View_SliderView extends View 
{
	/**
	 * Static, so the count is shared by all slider instances, while SliderRectF holds each
	 * instance's own bars.
	 */
	static int SliderCounts=0;
	private float PointX=0,SliderWidth=0,SliderSpace=0;
	private RectF SliderRectF[]=new RectF[0];
	private float TouchX=0,TouchY=0;
	private int DefaultColor=0xff474747,SelectColor=0xffec1f27,DisabledColor=0xff474747;
	private Paint Paint_Default=null,Paint_Select=null,Paint_Disabled=null;
	/**
	 * Number of filled bars: 0 fills none, and a tap on bar k sets it to k+1.
	 */
	public int CurrentIndex=0;
	private boolean IsEnabled = true;

	public View_SliderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setWillNotCacheDrawing(false);

		Paint_Default = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint_Default.setColor(DefaultColor);
		Paint_Default.setStrokeWidth(0);
		Paint_Default.setStyle(Paint.Style.FILL);

		Paint_Select = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint_Select.setColor(SelectColor);
		Paint_Select.setStrokeWidth(0);
		Paint_Select.setStyle(Paint.Style.FILL);

		Paint_Disabled = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint_Disabled.setColor(DisabledColor);
		Paint_Disabled.setStrokeWidth(0);
		Paint_Disabled.setStyle(Paint.Style.FILL);
	}

	public void ParseSliderSize(int In_SliderCounts)
	{
		SliderCounts = In_SliderCounts;
		// n bars plus n-1 gaps of 15% of a bar fill SliderView_Width exactly: with n 5 and width
		// 560, a bar is 560/5.6 = 100 wide and the gap is 15. n must be at least 1, because the
		// first rectangle is always built.
		SliderWidth = (DataCenter.SliderView_Width)/(SliderCounts+(SliderCounts-1)*0.15f);
		SliderSpace = SliderWidth*0.15f;
		SliderRectF = new RectF[SliderCounts];

		int Index=0;
		SliderRectF[Index]=new RectF(0,DataCenter.SliderPointY[0],SliderWidth,DataCenter.SliderPointY[1]);
		for(Index=1;Index<SliderCounts;Index++)
		{
			PointX = (SliderWidth+SliderSpace)*Index;
			SliderRectF[Index]=new RectF(PointX,DataCenter.SliderPointY[0],PointX+SliderWidth,DataCenter.SliderPointY[1]);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		for(int Index=0,Total=SliderRectF.length;Index<Total;Index++)
		{
			// The disabled state overrides selection, so when disabled every bar uses
			// Paint_Disabled.
			if(Index<CurrentIndex)
				if(IsEnabled)
					canvas.drawRoundRect(SliderRectF[Index], DataCenter.SliderRadius, DataCenter.SliderRadius, Paint_Select);
				else
					canvas.drawRoundRect(SliderRectF[Index], DataCenter.SliderRadius, DataCenter.SliderRadius, Paint_Disabled);
			else
			{
				if(IsEnabled)
					canvas.drawRoundRect(SliderRectF[Index], DataCenter.SliderRadius, DataCenter.SliderRadius, Paint_Default);
				else
					canvas.drawRoundRect(SliderRectF[Index], DataCenter.SliderRadius, DataCenter.SliderRadius, Paint_Disabled);
			}
		}
	}

	@Override
	public void destroyDrawingCache() 
	{
		super.destroyDrawingCache();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	TouchX=event.getX();
        	TouchY=event.getY();
        	break;
        case MotionEvent.ACTION_MOVE:
        	break;
		case MotionEvent.ACTION_UP:
			// A disabled slider ignores taps. Movement of 20 pixels or more on either axis is
			// treated as a drag and ignored.
			if(!IsEnabled || Math.abs(event.getX()-TouchX)>=20 || Math.abs(event.getY()-TouchY)>=20)
				break;
			
			for(int Index=0,Total=SliderRectF.length;Index<Total;Index++)
			{
				// Only the x position picks the bar, and a tap in a gap matches none and changes
				// nothing.
				if(event.getX()>SliderRectF[Index].left && event.getX()<SliderRectF[Index].right)
				{
					// The redraw is requested before the activity is told, and getContext must be
					// an Activity_Main or the cast throws.
					CurrentIndex=Index+1;
					invalidate();
                    ((Activity_Main)getContext()).SendApplyData();

					break;
				}
			}
        	
        	break;
        }
 
        return true;
    }

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Keeps a copy that onDraw and onTouchEvent check, and redraws so the paint change shows
		// at once.
		IsEnabled = enabled;
		invalidate();
	}
}
