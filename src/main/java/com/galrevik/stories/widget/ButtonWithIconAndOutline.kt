/*
 * Builds a compound button from a layout holding a text view and an icon, drawn over a rounded,
 * outlined background. The init block reads each styled attribute into a field, falling back to
 * app resources when one is missing. It then recycles the typed array, inflates the child layout
 * into this view and builds the shape drawable. onFinishInflate later copies the stored text,
 * color and icon into the inflated children and applies the drawable, so every field must be set
 * before that callback runs.
 */
package com.galrevik.stories.widget

import com.galrevik.stories.R
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class ButtonWithIconAndOutline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val cornerRadius: Float
    private val strokeWidth: Float
    private val strokeColor: Int
    private val iconResId: Int
    private val text: String
    private val textColor: Int
    private val background: MaterialShapeDrawable
    private val backgroundColorResId: Int

    init {
        // The default style attribute and style resource are passed as 0, so the constructor's
        // defStyleAttr has no effect on these values.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ButtonWithIconAndOutline,
            0, 0
        )
        try {
            cornerRadius = typedArray.getDimension(
                R.styleable.ButtonWithIconAndOutline_buttonRadius,
                typedArray.resources.getDimensionPixelSize(R.dimen.button_corner_radius).toFloat()
            )

            strokeWidth = typedArray.getDimension(
                R.styleable.ButtonWithIconAndOutline_strokeWidth,
                typedArray.resources.getDimensionPixelSize(R.dimen.button_with_icon_outline_corner_width).toFloat()
            )

            strokeColor = typedArray.getColor(
                R.styleable.ButtonWithIconAndOutline_strokeColor,
                ContextCompat.getColor(context, R.color.brand_red)
            )

            iconResId = typedArray.getResourceId(
                R.styleable.ButtonWithIconAndOutline_iconId,
                R.drawable.ic_chevron_down
            )

            text = typedArray.getString(
                R.styleable.ButtonWithIconAndOutline_text
            ).orEmpty()

            textColor = typedArray.getColor(
                R.styleable.ButtonWithIconAndOutline_textColor,
                ContextCompat.getColor(context, R.color.white)
            )

            // Kept as a resource id rather than a resolved color because it is later passed to
            // getColorStateList, so a color selector resource also works here.
            backgroundColorResId = typedArray.getResourceId(
                R.styleable.ButtonWithIconAndOutline_backgroundColor,
                android.R.color.transparent
            )

        } finally {
            // Recycling in finally returns the typed array even when a lookup throws. The array
            // must not be read after this point.
            typedArray.recycle()
        }

        // Inflating with this view as root attaches the children directly to it, which the
        // findViewById calls in onFinishInflate rely on.
        inflate(context, R.layout.button_with_icon_and_outline, this)

        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(cornerRadius)
            .build()

        // Outlined shape with rounded corners, filled with the configured background color
        val drawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
            setStroke(strokeWidth, strokeColor)
            setFillColor(ContextCompat.getColorStateList(context, backgroundColorResId))
        }

        background = drawable
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.button_text).apply {
            this.text = this@ButtonWithIconAndOutline.text
            this.setTextColor(this@ButtonWithIconAndOutline.textColor)
        }

        findViewById<ImageView>(R.id.button_icon).setImageResource(iconResId)

        this.rootView.background = background
    }
}
