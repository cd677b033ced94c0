/*
 * Draws a vertical dashed line down the view in light grey.
 */
package com.example.yuhao.ecommunity.view.DIYView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DottedLine extends View{
    private Paint paint;

    public DottedLine(Context context) {
        super(context);
        this.initDefaultPaint();
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDefaultPaint();
    }

    private void initDefaultPaint(){
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#cccccc"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width equals view width, so each dash spans the view horizontally.
        paint.setStrokeWidth(this.getWidth());//小横线的宽度
        float height =(float) getHeight();   //控件的高度
        float dashWidth=4;    //作为每一段虚线的长度
        float curLen=0; //已经绘制的虚线长度
        while(height> curLen){
            canvas.drawLine(0,curLen, 0, curLen+dashWidth, paint);   //绘制虚线
            // The step is twice the dash length, leaving equal gaps; for height 20 dashes cover 0
            // to 4, 8 to 12 and 16 to 20.
            curLen+=dashWidth*2;
        }
    }
}
