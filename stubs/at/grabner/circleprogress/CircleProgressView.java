// Stand-in for the CircleProgressView library's view: keeps value, maximum, bar colour and unit as
// fields and draws a plain arc with the value text. No animation. Not the real library.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private float maxValue = 100f;
    private float value;
    private boolean seekModeEnabled;
    private int[] barColors = {0xFF000000};
    private String unit = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMaxValue() { return maxValue; }

    public void setMaxValue(float maxValue) { this.maxValue = maxValue; invalidate(); }

    public float getValue() { return value; }

    public void setValueAnimated(float value) { this.value = value; invalidate(); }

    public boolean isSeekModeEnabled() { return seekModeEnabled; }

    /**
     * This stub only stores the flag. In the library, seek mode lets touches on the circle set the
     * value.
     */
    public void setSeekModeEnabled(boolean enabled) { seekModeEnabled = enabled; }

    public int[] getBarColors() { return barColors; }

    public void setBarColor(int... colors) { barColors = colors; invalidate(); }

    public String getUnit() { return unit; }

    public void setUnit(String unit) { this.unit = unit; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 10f;
        RectF box = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Only the first bar colour is drawn. The library blends several colours along the bar.
        paint.setColor(barColors[0]);
        canvas.drawArc(box, -90f, maxValue > 0 ? 360f * Math.min(value / maxValue, 1f) : 0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(value) + unit, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}
