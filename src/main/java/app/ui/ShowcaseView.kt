/*
 * Shows a step-by-step tooltip tour: a full-window overlay dims everything except a highlighted
 * target, with a card and arrow placed below it. Items are queued with addItem, the view is
 * attached to the window, and showNextItem starts and advances the sequence. Each step runs
 * through showForView, which builds or reuses the card, finds the target's bounds, places the
 * card, and builds the arrow before onDraw paints. For adapter-backed items, ShowcaseHelper
 * scrolls to and finds the target. The card is hidden during that scroll and shown again after a
 * short delay.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout


import com.galrevik.stories.Logger2
import com.google.android.material.card.MaterialCardView

import androidx.core.content.ContextCompat

import androidx.core.content.res.ResourcesCompat
import ui.ShowcaseHelper

import app.res2.ResColor
import app.res2.ResDimen
import app.res2.ResDrawable
import app.res2.ResString
import app.res2.ResStyle
import app.api.model.tintView

class ShowcaseView(context: Context, attrs: AttributeSet? = null) :
  FrameLayout(context, attrs) {
  /**
   * Index of the next item to show. It is advanced before display, so while a step is on screen it
   * is one past that step's index and equals the 1-based step number.
   */
  private var currentIndex = 0
  private var showcaseHelper: ShowcaseHelper? = null

  /**
   * The arrow, target, card and highlight geometry are all in this view's coordinates. They are
   * recomputed on every step and on every resize.
   */
  private var arrowPath: Path? = null
  private var targetBounds: RectF? = null
  private var cardBounds: RectF? = null
  private var highlightBounds: RectF? = null

  private var card: MaterialCardView? = null
  private var titleView: TextView? = null
  private var descriptionView: TextView? = null
  private var dotsLayout: LinearLayout? = null
  private var actionButton: Button? = null
  private var closeButton: ImageView? = null

  private var hidden: Boolean = false
  private var targetView: View? = null
  /**
   * Set only in showNextItem before targetView is assigned, so onSizeChanged can read it once
   * targetView is non-null.
   */
  private lateinit var currentItem: TooltipData

  /**
   * Every size is in pixels from dpToPx. The arrow is as tall as the padding and twice as wide, so
   * at 12dp it is a 24dp-wide, 12dp-tall triangle.
   */
  private val padding: Float = dpToPx(12f)
  private val targetMargin: Float = dpToPx(4f)
  private val cornerRadius: Float = dpToPx(4f)
  private val arrowHeight: Float = padding
  private val arrowHalfWidth: Float = arrowHeight
  private val animationDelay: Long = 250L

  private val overlayPaint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = ContextCompat.getColor(context, ResColor.overlay)
      style = Paint.Style.FILL
    }
  private val arrowPaint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.FILL
    }

  private val backgroundColor: Int = ContextCompat.getColor(context, ResColor.tooltipBackground)
  private val textColor: Int = Color.WHITE

  // Even-odd fill lets the target and the card cut holes into the dimmed overlay.
  private val overlayPath: Path =
    Path().apply {
      fillType = Path.FillType.EVEN_ODD
    }
  private val highlightPath: Path = Path()
  private val items = ArrayList<TooltipData>()

  companion object {
    private const val TAG = "SHOWCASE_OVERLAY"
  }

  init {
    // FrameLayout skips onDraw by default; this enables it so the overlay is painted. Being
    // clickable makes the view consume touches that reach it, so views under the overlay do not
    // get them.
    setWillNotDraw(false)
    isClickable = true
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )
  }

  /**
   * Waits animationDelay (250 ms) after a scroll before showing the card again and moving to the
   * next item.
   */
  private fun postShowNext(showcase: ShowcaseView) {
    showcase.postDelayed(
        { showNextStep(showcase) },
        showcase.animationDelay,
    )
  }

  private fun showNextStep(showcase: ShowcaseView) {
    showcase.showCard()
    showcase.showNextItem()
  }

  /**
   * Gives the dot at currentIndex - 1 the selected drawable and the rest the unselected one. It
   * expects buildDots to have created one child per item.
   */
  private fun updateDots() {
    val layout = dotsLayout ?: return
    val total = items.size

    for (index in 0 until total) {
      val dot = layout.getChildAt(index)
      dot.background =
        if (index == currentIndex - 1) {
          ResourcesCompat.getDrawable(dot.resources, ResDrawable.dotSelected, null)
        } else {
          ResourcesCompat.getDrawable(dot.resources, ResDrawable.dotUnselected, null)
        }
    }
  }

  /**
   * The highlight is the target's bounds, or the full view width at the target's height when the
   * item's isDismissible flag is true.
   */
  private fun updateHighlight(isFullWidth: Boolean) {
    val rect = targetBounds ?: return
    val card = cardBounds ?: return

    highlightBounds =
      RectF(
          if (isFullWidth) 0f else rect.left,
          rect.top,
          if (isFullWidth) width.toFloat() else rect.right,
          rect.bottom,
      )

    // Arrow points from the card's top edge up to the horizontal center of the highlight.
    val bounds = highlightBounds ?: return
    // Apex at arrowHeight above the card's top edge, base on that edge. If the highlight spans
    // 0..1080, the apex is at x = 540 and the base runs from 540 - arrowHalfWidth to 540 +
    // arrowHalfWidth.
    val centerX = bounds.left + (bounds.right - bounds.left) / 2f
    val startY = card.top - arrowHeight
    val path = Path()
    path.moveTo(centerX, startY)
    path.lineTo(centerX - arrowHalfWidth, card.top)
    path.lineTo(centerX + arrowHalfWidth, card.top)
    path.close()
    arrowPath = path
  }

  /**
   * Turns window coordinates into this view's coordinates by subtracting its own window position.
   * It then grows each side by targetMargin plus that side's custom padding. Example: target at
   * window x = 100, this view at x = 0, margin 4, custom left 2 gives left = 94.
   */
  private fun computeTargetBounds(targetView: View, customPaddingPx: RectF) {
    val targetLocation = IntArray(2)
    val parentLocation = IntArray(2)
    targetView.getLocationInWindow(targetLocation)
    getLocationInWindow(parentLocation)

    targetBounds =
      RectF(
          targetLocation[0] - targetMargin - customPaddingPx.left - parentLocation[0],
          targetLocation[1] - targetMargin - customPaddingPx.top - parentLocation[1],
          targetLocation[0] + targetView.width + targetMargin + customPaddingPx.right - parentLocation[0],
          targetLocation[1] +
              targetView.height +
              targetMargin +
              customPaddingPx.bottom -
              parentLocation[1],
      )
  }

  /**
   * Rebuilds the dots only when their count differs from the item count. Otherwise it keeps the
   * existing dots and leaves selection to updateDots.
   */
  private fun buildDots() {
    val layout = dotsLayout ?: return
    val total = items.size
    val dotSize = dpToPx(8f).toInt()
    val dotMargin = dpToPx(8f).toInt()

    if (layout.childCount == total) {
      return
    }

    layout.removeAllViews()
    for (index in 0 until total) {
      val dot = View(context)
      dot.background =
        if (index == currentIndex - 1) {
          ResourcesCompat.getDrawable(dot.resources, ResDrawable.dotSelected, null)
        } else {
          ResourcesCompat.getDrawable(dot.resources, ResDrawable.dotUnselected, null)
        }

      val params = LinearLayout.LayoutParams(dotSize, dotSize)
      if (index > 0) {
        params.setMarginStart(dotMargin)
      }
      layout.addView(dot, params)
    }
  }

  /**
   * On the first call it creates the card and its child views and adds them to this view. On later
   * calls it reuses them and only swaps the texts and the action handler.
   */
  private fun buildCard(
    title: CharSequence,
    description: CharSequence,
    buttonText: CharSequence,
    onButtonClick: (() -> Unit)?,
  ) {
    if (card != null) {
      titleView?.text = title
      descriptionView?.text = description
      actionButton?.text = buttonText
      actionButton?.setOnClickListener { v -> onButtonClick?.invoke() }
      return
    }

    val titleId = View.generateViewId()
    val descriptionId = View.generateViewId()
    val dotsId = View.generateViewId()
    val actionId = View.generateViewId()
    val closeId = View.generateViewId()

    val newCloseButton = ImageView(context)
    newCloseButton.id = closeId
    newCloseButton.setImageResource(ResDrawable.closeIcon)
    newCloseButton.tintView(ResColor.closeIconTint)
    val padding22 = newCloseButton.resources.getDimensionPixelSize(ResDimen.closeIconPadding)
    newCloseButton.setPadding(padding22, padding22, padding22, padding22)
    newCloseButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
    // The close icon always ends the whole tour, not just the current step.
    newCloseButton.setOnClickListener { onCloseClick(this, it) }

    val newTitleView = TextView(context)
    newTitleView.id = titleId
    newTitleView.setTextAppearance(ResStyle.titleTextAppearance)
    newTitleView.textSize = 16f
    newTitleView.setTextColor(textColor)
    newTitleView.text = title

    val newDescriptionView = TextView(context)
    newDescriptionView.id = descriptionId
    newDescriptionView.setTextAppearance(ResStyle.bodyTextAppearance)
    newDescriptionView.textSize = 14f
    newDescriptionView.setTextColor(textColor)
    newDescriptionView.text = description

    val newDotsLayout = LinearLayout(context)
    newDotsLayout.id = dotsId
    newDotsLayout.orientation = LinearLayout.HORIZONTAL
    newDotsLayout.gravity = Gravity.CENTER_HORIZONTAL

    val themedContext = ContextThemeWrapper(context, ResStyle.buttonTheme)
    val newActionButton = Button(themedContext)
    newActionButton.id = actionId
    newActionButton.text = buttonText
    newActionButton.isAllCaps = true
    newActionButton.setBackgroundResource(ResDrawable.buttonBackground)
    newActionButton.setOnClickListener { v -> onButtonClick?.invoke() }

    val newContent = ConstraintLayout(context)
    val paddingPx = padding.toInt()
    // Padding is applied only at start and bottom, so the close button sits flush with the top and
    // end edges of the card.
    newContent.setPadding(paddingPx, 0, 0, paddingPx)
    newContent.addView(
        newTitleView,
        ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT),
    )
    newContent.addView(
        newDescriptionView,
        ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT),
    )
    newContent.addView(
        newDotsLayout,
        ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT),
    )
    newContent.addView(
        newActionButton,
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ),
    )
    newContent.addView(
        newCloseButton,
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ),
    )

    val closeButtonParams = newCloseButton.layoutParams as ConstraintLayout.LayoutParams
    closeButtonParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    // 0 is the value of ConstraintLayout's PARENT_ID, so this pins the close button to the top of
    // the content.
    closeButtonParams.topToTop = 0

    val titleViewParams = newTitleView.layoutParams as ConstraintLayout.LayoutParams
    titleViewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    titleViewParams.endToStart = newCloseButton.id
    // The title starts below the close button and ends at its start, so it never runs under the
    // icon.
    titleViewParams.topToBottom = newCloseButton.id
    titleViewParams.width = 0

    val descriptionViewParams = newDescriptionView.layoutParams as ConstraintLayout.LayoutParams
    descriptionViewParams.startToStart = newTitleView.id
    descriptionViewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    descriptionViewParams.marginEnd = padding.toInt()
    descriptionViewParams.topToBottom = newTitleView.id
    descriptionViewParams.topMargin = dpToPx(8f).toInt()
    descriptionViewParams.width = 0

    val actionButtonParams = newActionButton.layoutParams as ConstraintLayout.LayoutParams
    actionButtonParams.topToBottom = newDescriptionView.id
    actionButtonParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    actionButtonParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    actionButtonParams.topMargin = dpToPx(24f).toInt()

    val dotsParams = newDotsLayout.layoutParams as ConstraintLayout.LayoutParams
    dotsParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    dotsParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    dotsParams.topToBottom = newActionButton.id
    dotsParams.topMargin = dpToPx(20f).toInt()
    dotsParams.bottomMargin = dpToPx(20f).toInt()
    dotsParams.width = 0

    val newCard = MaterialCardView(context)
    newCard.radius = cornerRadius
    newCard.setCardBackgroundColor(backgroundColor)
    newCard.cardElevation = dpToPx(8f)
    newCard.useCompatPadding = false
    newCard.setContentPadding(0, 0, 0, 0)
    newCard.addView(newContent)

    // Starts at full width and wrapped height; positionCard then overwrites the size and margins
    // for each step.
    val cardParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    cardParams.gravity = Gravity.TOP or Gravity.START
    addView(newCard, cardParams)

    card = newCard
    titleView = newTitleView
    descriptionView = newDescriptionView
    dotsLayout = newDotsLayout
    actionButton = newActionButton
    closeButton = newCloseButton
  }

  /**
   * Clearing the bounds and setting hidden makes onDraw return early, so neither the overlay nor
   * the arrow is painted while the helper scrolls.
   */
  private fun hideCard() {
    hidden = true
    arrowPath = null
    cardBounds = null
    highlightBounds = null
    card?.visibility = GONE
    invalidate()
  }

  private fun dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics,
    )
  }

  /**
   * Only restores visibility; the bounds are recomputed by the showNextItem call that follows in
   * showNextStep.
   */
  private fun showCard() {
    hidden = false
    card?.visibility = VISIBLE
    invalidate()
  }

  /**
   * The call order matters. buildCard creates dotsLayout, which buildDots needs.
   * computeTargetBounds feeds positionCard, which sets cardBounds, which updateHighlight needs for
   * the arrow.
   */
  private fun showForView(
      targetView: View,
      isDismissible: Boolean,
      title: CharSequence,
      description: CharSequence,
      buttonText: CharSequence,
      onButtonClick: () -> Unit,
      customPaddingPx: RectF,
  ) {
    hidden = false
    this.targetView = targetView
    buildCard(title, description, buttonText, onButtonClick)
    buildDots()
    updateDots()
    computeTargetBounds(targetView, customPaddingPx)
    positionCard()
    updateHighlight(isDismissible)
    invalidate()
  }

  /**
   * Measures the card at the view width minus padding on both sides. Its height is capped at the
   * space left below the target minus two paddings.
   */
  private fun positionCard() {
    val rect = targetBounds ?: return
    val currentCard = card ?: return

    val cardWidth = (width - padding * 2).toInt()
    val maxHeight = (height - rect.bottom - padding - padding).toInt()
    currentCard.measure(
        MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST),
    )

    // Place the card below the target, moving it up if it would overflow the bottom.
    val cardHeight = currentCard.measuredHeight
    val left = padding.toInt()
    var top = (rect.bottom + padding).toInt()
    // Example: height 1000, target bottom 800, padding 12 and card height 300 give top 812. Since
    // 1112 > 988, top becomes 1000 - 300 - 12 = 688, overlapping the target.
    if (top + cardHeight > height - padding) {
      top = (height - cardHeight - padding).toInt()
    }

    val params = currentCard.layoutParams as LayoutParams
    params.width = cardWidth
    params.height = cardHeight
    params.leftMargin = left
    params.topMargin = top
    params.gravity = Gravity.TOP or Gravity.START
    currentCard.layoutParams = params

    // Stored for onDraw and for the arrow base in updateHighlight.
    cardBounds = RectF(left.toFloat(), top.toFloat(), (left + cardWidth).toFloat(), (top + cardHeight).toFloat())
  }

  private fun onCloseClick(showcase: ShowcaseView, view: View) {
    showcase.dismiss()
  }

  private fun onFinish(showcase: ShowcaseView) {
    showcase.dismiss()
  }

  /**
   * Runs when Next is pressed. Because currentIndex is already one past the visible step, this
   * reads the upcoming item.
   */
  private fun advanceStep(showcase: ShowcaseView) {
    val currentItem = showcase.items[showcase.currentIndex]
    // An item without an icon is shown at once; an icon item first has the helper scroll to the
    // position given by its iconRes.
    if (!currentItem.hasIcon()) {
      showcase.showNextItem()
      return
    }

    // Hide the card while the helper brings the next adapter item into place.
    showcase.hideCard()
    showcase.showcaseHelper!!.scrollToPosition(
        currentItem.iconRes,
        {
          postShowNext(showcase)
        },
    )
  }

  /**
   * Rejects an item that has neither an adapter position (iconRes of -1) nor an anchor view. It
   * also rejects an adapter item added before setShowcaseHelper, because showNextItem and
   * advanceStep rely on the helper for such items.
   */
  fun addItem(item: TooltipData) {
    if (item.iconRes == -1 && item.anchorView == null) {
      Logger2.e(
          TAG,
          "Item: ${item.title} is not part of adapter, but doesn't have target view defined. " +
              "Can't be added to the showcase",
      )
      return
    }

    if (item.iconRes != -1 && showcaseHelper == null) {
      Logger2.e(
          TAG,
          "Item: ${item.title} is part of adapter, but helper isn't defined. " +
              "Call setShowcaseHelper() before adding. Can't be added to the showcase",
      )
      return
    }

    items.add(item)
  }

  /**
   * Adds the overlay to the window's decor view, where its match-parent params cover the whole
   * window. Attaching alone shows nothing until showNextItem is called.
   */
  fun attachToActivity(activity: Activity) {
    (activity.window?.decorView as ViewGroup).addView(this)
  }

  /**
   * Draws nothing while hidden or before a step has set the highlight and card bounds.
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (hidden) {
      return
    }

    val target = highlightBounds ?: return
    val card = cardBounds ?: return

    overlayPath.reset()
    overlayPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
    // With even-odd fill, each shape added after the full-view rectangle flips inside and outside.
    // The target, card and arrow therefore become unpainted holes in the dim layer.
    overlayPath.addRect(target, Path.Direction.CW)
    highlightPath.reset()
    highlightPath.addRoundRect(card, cornerRadius, cornerRadius, Path.Direction.CW)
    arrowPath?.let { path -> highlightPath.addPath(path) }
    overlayPath.addPath(highlightPath)
    canvas.drawPath(overlayPath, overlayPaint)

    // The arrow hole is then filled with the card's background color, so it reads as part of the
    // card.
    arrowPaint.color = backgroundColor
    arrowPath?.let { path -> canvas.drawPath(path, arrowPaint) }
  }

  /**
   * Repeats the placement for the current step when the size changes. This also corrects a step
   * shown before the first layout, when width and height were still zero.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    val currentTarget = targetView ?: return
    computeTargetBounds(currentTarget, currentItem.customPaddingPx)
    positionCard()
    updateHighlight(currentItem.isDismissible)
    invalidate()
  }

  /**
   * Removing the view from its parent ends the tour; the call does nothing if the view is not
   * attached.
   */
  fun dismiss() {
    if (isAttachedToParent()) {
      (parent as? ViewGroup)?.removeView(this)
    }
  }

  fun setShowcaseHelper(helper: ShowcaseHelper) {
    showcaseHelper = helper
  }

  fun isAttachedToParent(): Boolean {
    return parent is ViewGroup && (parent as ViewGroup).indexOfChild(this) != -1
  }

  /**
   * With no items queued it logs and removes the overlay instead of showing anything.
   */
  fun showNextItem() {
    val total = items.size
    if (total == 0) {
      Logger2.e(TAG, "No items in showcase to be shown.")
      dismiss()
      return
    }

    // Takes the item at the current index and advances the index in the same step. With 3 items,
    // the first call shows item 0 and leaves currentIndex at 1, which also selects dot 0.
    currentItem = items[currentIndex++]

    val nextButtonLabel: String
    val onNextClick: () -> Unit
    // On the last item the index now equals the total, so the button reads Done and finishes the
    // tour instead of advancing.
    if (currentIndex == total) {
      nextButtonLabel = resources.getString(ResString.showcaseDone)
      onNextClick = { onFinish(this) }
    } else {
      nextButtonLabel = resources.getString(ResString.showcaseNext)
      onNextClick = { advanceStep(this) }
    }

    // An explicit anchor view wins; otherwise the helper looks up the view for the adapter
    // position stored in iconRes.
    val anchorView = currentItem.anchorView ?: showcaseHelper!!.findViewForPosition(currentItem.iconRes)

    showForView(
        anchorView,
        currentItem.isDismissible,
        currentItem.title,
        currentItem.description,
        nextButtonLabel,
        onNextClick,
        currentItem.customPaddingPx,
    )
    Logger2.e(
        TAG,
        "Showcasing item ${currentItem.title}, adapter position: " +
            "${currentItem.iconRes}, using full width: ${currentItem.isDismissible}. " +
            "Sequence " +
            "position (from 1 to $total): $currentIndex",
    )
  }
}
