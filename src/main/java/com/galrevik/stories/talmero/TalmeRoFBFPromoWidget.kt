/*
 * A promo card view that inflates its own layout when constructed and keeps references to a text,
 * two buttons and a banner image. A host screen fills it in through the setters. Because the init
 * block runs initViews during construction, the lateinit view fields are already assigned before
 * any setter can be called.
 */
package com.galrevik.stories.talmero

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrevik.stories.R
import com.squareup.picasso.Picasso

class TalmeRoFBFPromoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    
    init {
        initViews()
    }

    /**
     * UI references.
     */
    
    private lateinit var redButton: Button
    private lateinit var transparentButton: Button
    private lateinit var bannerImageView: ImageView
    private lateinit var cheersTextView: TextView
    
    private fun initViews() {
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout, so the findViewById calls below search this view's own subtree.
        inflate(context, R.layout.item_cokengo_fbf, this)
        cheersTextView = findViewById(R.id.cheersTextView)
        redButton = findViewById(R.id.redButton)
        transparentButton = findViewById(R.id.transparentButton)
        bannerImageView = findViewById(R.id.imageView)
    }
    
    /**
     * The click handler replaces any listener set earlier, so calling this again rebinds the
     * button and does not add a second handler.
     */
    fun setRedButton(buttonName: String, buttonAction: (View) -> Unit) {
        redButton.text = buttonName
        redButton.setOnClickListener(buttonAction)
    }
    
    fun setTransparentButton(buttonName: String, buttonAction: (View) -> Unit) {
        transparentButton.text = buttonName
        transparentButton.setOnClickListener(buttonAction)
    }
    
    fun setBannerImage(bannerImage: String?) {
        // fit() waits until the ImageView has been measured and then scales the image to the
        // view's bounds.
        Picasso.get().load(bannerImage)
            .fit()
            .into(bannerImageView)
    }
    
    fun setCheersText(text: String) {
        cheersTextView.text = text
    }
}
