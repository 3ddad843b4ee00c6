package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.galrevik.stories.R;

/**
 * Base of the app's rounded views: the layout gives the corner radius (app:cornerRadius) or makes
 * the view a circle (app:circle); the view is clipped to the outline its subclass provides.
 */
public class RoundedBaseView extends View {

    private final float cornerRadius;
    private final boolean circle;

    public RoundedBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedBaseView);
        cornerRadius = a.getDimension(R.styleable.RoundedBaseView_cornerRadius, 0f);
        circle = a.getBoolean(R.styleable.RoundedBaseView_circle, false);
        a.recycle();
        setClipToOutline(true);
    }

    public boolean isCircle() {
        return circle;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
