/*
 * Draws two concentric circles filled with the colour held in DataCenter.CurrentR/G/B, or a fixed
 * grey while the view is disabled. The colour is read at draw time, so a change only shows once
 * the view is invalidated.
 */
package com.telvevel.mysticlight2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class View_ColorView extends View {
	private int CurrentColor = 0;
	private boolean IsEnabled = true;
	
	public View_ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);      
		
		setWillNotCacheDrawing(false);
	}
	
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);

		// Color.rgb sets alpha to 255, so the enabled colour is always opaque.
		if(IsEnabled)
			CurrentColor = Color.rgb(DataCenter.CurrentR , DataCenter.CurrentG , DataCenter.CurrentB);
		else
			CurrentColor = 0xff474847;
		
		DataCenter.Paint_InSideCircle.setColor(CurrentColor);
		DataCenter.Paint_OutSideCircle.setColor(CurrentColor);
		
		// The inner circle is drawn first, so the outer circle's paint draws over it where they
		// overlap.
		canvas.drawCircle(DataCenter.ColorView_CenterX, DataCenter.ColorView_CenterY, DataCenter.ColorView_InSideCircle, DataCenter.Paint_InSideCircle);
		canvas.drawCircle(DataCenter.ColorView_CenterX, DataCenter.ColorView_CenterY, DataCenter.ColorView_OutSideCircle, DataCenter.Paint_OutSideCircle);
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
}
