/*
 * A layout that counts down to a target time given as a string of epoch milliseconds, showing
 * either whole days or hours and minutes. startTimer stores the target and callback, applies a
 * style, computes the remaining time and then either draws the first value and starts a one-second
 * CountDownTimer or reports false at once. Each tick subtracts one second from the shared
 * remainingMillis and redraws, and finishing reports false. Detaching cancels the timer; attaching
 * recomputes the remaining time from the clock and starts again, with the running flag keeping a
 * timer from being started twice.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.model.TimeParts
import app.res2.ResDimen
import res2.ResLayout
import res2.ResString
import res2.ResStyle
import app.res2.ViewIds
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class CountdownTimerView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private lateinit var numberOfDays: TextView
    private lateinit var numberOfHours: TextView
    private lateinit var numberOfMinutes: TextView
    private lateinit var daysText: TextView
    private lateinit var hoursText: TextView
    private lateinit var minutesText: TextView
    private lateinit var colonText: TextView
    private lateinit var timerLayout: ConstraintLayout
    private lateinit var textTimerTitle: TextView

    /**
     * Parsed with toLong in hasRemainingTime and compared with System.currentTimeMillis, so it
     * must hold epoch milliseconds as digits.
     */
    private var targetTime: String? = null
    private var timer: CountDownTimer? = null
    /**
     * Set from the clock in hasRemainingTime, then lowered by one second on each tick rather than
     * read from the timer's own millisUntilFinished.
     */
    private var remainingMillis: Long = Duration.ZERO.inWholeMilliseconds
    /**
     * Receives true when a countdown starts and false when no time is left or the countdown
     * finishes.
     */
    private var callback: ((Boolean) -> Unit)? = null
    /**
     * True once a start has been requested or a tick has run; cancel and finish reset it so the
     * next start is allowed.
     */
    private var running: Boolean = false

    init {
        bindViews()
    }

    /**
     * Ticks every 1000 ms and writes straight into the owning view's fields; timeParts is replaced
     * with a new value on each tick.
     */
    private class CountdownTick(
        millis: Long,
        private val view: CountdownTimerView,
        private val timeParts: Ref.ObjectRef<TimeParts>,
    ) : CountDownTimer(millis, 1000L) {

        /**
         * Works from view.remainingMillis, not millisUntilFinished: for example 90000 becomes
         * 89000, which TimeParts.fromMillis splits into parts for display.
         */
        override fun onTick(millisUntilFinished: Long) {
            view.running = true
            view.remainingMillis =
                view.remainingMillis.milliseconds.minus(1.seconds).inWholeMilliseconds
            timeParts.element = TimeParts.fromMillis(view.remainingMillis)
            view.showTimeParts(
                days = timeParts.element.days,
                hours = timeParts.element.hours,
                minutes = timeParts.element.minutes,
                seconds = timeParts.element.seconds
            )
        }

        override fun onFinish() {
            view.callback?.invoke(false)
            view.running = false
        }
    }

    /**
     * Runs from init, before anything else reads the lateinit views, and inflates the layout into
     * this view.
     */
    private fun bindViews() {
        inflate(context, ResLayout.countdownTimerView, this)
        timerLayout = findViewById(ViewIds.timerLayout)
        textTimerTitle = findViewById(ViewIds.textTimerTitle)
        numberOfDays = findViewById(ViewIds.numberOfDays)
        daysText = findViewById(ViewIds.daysText)
        numberOfHours = findViewById(ViewIds.numberOfHours)
        hoursText = findViewById(ViewIds.hoursText)
        colonText = findViewById(ViewIds.colonText)
        numberOfMinutes = findViewById(ViewIds.numberOfMinutes)
        minutesText = findViewById(ViewIds.minutesText)
    }

    /**
     * With days left only the day count shows; otherwise hours and minutes show and seconds are
     * never displayed. When every part is zero neither branch runs, so the views keep their last
     * text.
     */
    private fun showTimeParts(days: Int, hours: Int, minutes: Int, seconds: Int) {
        if (days > 0) {
            numberOfDays.text = TimeParts.formatTwoDigits(days)
            numberOfDays.visibility = VISIBLE
            daysText.visibility = VISIBLE
            numberOfHours.visibility = GONE
            hoursText.visibility = GONE
            colonText.visibility = GONE
            numberOfMinutes.visibility = GONE
            minutesText.visibility = GONE
        } else if (hours > 0 || minutes > 0 || seconds > 0) {
            // Under one whole minute, any nonzero seconds part forces the minutes field to 1. For
            // example, 0 h 0 m 30 s displays 00:01, not 00:00.
            val adjustedMinutes =
                if ((remainingMillis.milliseconds.inWholeHours.toInt() == 0) && (minutes == 0) && (seconds > 0)) {
                    1
                } else {
                    minutes
                }
            numberOfHours.text = TimeParts.formatTwoDigits(hours)
            numberOfMinutes.text = TimeParts.formatTwoDigits(adjustedMinutes)
            numberOfDays.visibility = GONE
            daysText.visibility = GONE
            numberOfHours.visibility = VISIBLE
            hoursText.visibility = VISIBLE
            colonText.visibility = VISIBLE
            numberOfMinutes.visibility = VISIBLE
            minutesText.visibility = VISIBLE
        }
    }

    /**
     * A null target returns false and leaves remainingMillis as it was. For example, target
     * 1000000 with now 940000 gives 60000, which is positive, so this returns true; zero or a past
     * target gives false.
     */
    private fun hasRemainingTime(): Boolean {
        val now = System.currentTimeMillis().milliseconds
        val target = targetTime?.toLong()?.milliseconds ?: return false
        remainingMillis = (target - now).inWholeMilliseconds
        return remainingMillis.milliseconds.isPositive()
    }

    /**
     * Does nothing while running is true, which keeps one timer from being started twice.
     */
    private fun startTimerIfNeeded() {
        if (!running) {
            timer?.start()
            running = true
        }
    }

    /**
     * Draws the starting value before the first tick, which is a second away. Any earlier timer is
     * cancelled and running is cleared before the replacement is built, so the new timer is
     * allowed to start.
     */
    private fun startCountdown() {
        val timeParts = Ref.ObjectRef<TimeParts>()
        timeParts.element = TimeParts.fromMillis(remainingMillis)
        showTimeParts(
            days = timeParts.element.days,
            hours = timeParts.element.hours,
            minutes = timeParts.element.minutes,
            seconds = timeParts.element.seconds
        )
        callback?.invoke(true)
        timer?.cancel()
        running = false
        timer = CountdownTick(
            millis = remainingMillis.milliseconds.inWholeMilliseconds,
            view = this,
            timeParts = timeParts
        )
        startTimerIfNeeded()
    }

    /**
     * Stops further notifications; a running countdown carries on.
     */
    fun clearCallback() {
        callback = null
    }

    /**
     * The callback is stored before the time check so that the no-time-left branch can report
     * false through it.
     */
    fun startTimer(
        targetTime: String?,
        timerStyle: TimerStyle,
        callback: (Boolean) -> Unit,
    ) {
        this.targetTime = targetTime
        this.callback = callback
        setTimerStyle(timerStyle)
        if (hasRemainingTime()) {
            startCountdown()
        } else {
            this.callback?.invoke(false)
        }
    }

    /**
     * The title is shown only for SMALL_COMING_SOON.
     */
    private fun setTimerStyle(timerStyle: TimerStyle) {
        textTimerTitle.visibility = when (timerStyle) {
            TimerStyle.SMALL_COMING_SOON -> VISIBLE
            else -> GONE
        }
        setTimerSize(timerStyle)
    }

    /**
     * Picks text styles and pixel sizes for each style: SMALL and SMALL_COMING_SOON share values,
     * SMALL_MOVED_DOWN puts the large margin on top, and BIG uses its own sizes.
     */
    private fun setTimerSize(timerStyle: TimerStyle) {
        val textAppearance: Int
        val textAppearanceTitle: Int
        val layoutMarginTop: Int
        val layoutMarginBottom: Int
        val numberOfDaysTopPadding: Int
        val colonBottomPadding: Int

        when (timerStyle) {
            TimerStyle.BIG -> {
                textAppearance = ResStyle.timerNumberBig
                textAppearanceTitle = ResStyle.timerLabelBig
                layoutMarginTop = context.resources.getDimensionPixelSize(ResDimen.timerMarginDefault)
                layoutMarginBottom = context.resources.getDimensionPixelSize(ResDimen.timerMarginBottomBig)
                numberOfDaysTopPadding = context.resources.getDimensionPixelSize(ResDimen.timerDaysPaddingTopBig)
                colonBottomPadding = context.resources.getDimensionPixelSize(ResDimen.timerMarginLarge)
            }
            TimerStyle.SMALL,
            TimerStyle.SMALL_COMING_SOON -> {
                textAppearance = ResStyle.timerNumberSmall
                textAppearanceTitle = ResStyle.timerLabelSmall
                layoutMarginTop = context.resources.getDimensionPixelSize(ResDimen.timerMarginDefault)
                layoutMarginBottom = context.resources.getDimensionPixelSize(ResDimen.timerMarginBottomSmall)
                numberOfDaysTopPadding = context.resources.getDimensionPixelSize(ResDimen.timerDaysPaddingTopSmall)
                colonBottomPadding = context.resources.getDimensionPixelSize(ResDimen.timerColonPaddingBottomSmall)
            }
            TimerStyle.SMALL_MOVED_DOWN -> {
                textAppearance = ResStyle.timerNumberSmall
                textAppearanceTitle = ResStyle.timerLabelSmall
                layoutMarginTop = context.resources.getDimensionPixelSize(ResDimen.timerMarginLarge)
                layoutMarginBottom = context.resources.getDimensionPixelSize(ResDimen.timerMarginDefault)
                numberOfDaysTopPadding = context.resources.getDimensionPixelSize(ResDimen.timerDaysPaddingTopSmall)
                colonBottomPadding = context.resources.getDimensionPixelSize(ResDimen.timerColonPaddingBottomSmall)
            }
        }

        numberOfDays.setTextAppearance(textAppearance)
        numberOfHours.setTextAppearance(textAppearance)
        colonText.setTextAppearance(textAppearance)
        numberOfMinutes.setTextAppearance(textAppearance)

        daysText.setTextAppearance(textAppearanceTitle)
        hoursText.setTextAppearance(textAppearanceTitle)
        minutesText.setTextAppearance(textAppearanceTitle)

        // Margins are applied through the parent ConstraintLayout params and assigned back to
        // timerLayout.
        val params = timerLayout.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, layoutMarginTop, 0, layoutMarginBottom)
        timerLayout.layoutParams = params

        numberOfDays.setPadding(0, numberOfDaysTopPadding, 0, 0)
        findViewById<TextView>(ViewIds.colonText).setPadding(0, 0, 0, colonBottomPadding)
    }

    /**
     * Built from the text the views currently show, so it reads the same as the screen;
     * remainingMillis decides between the days form and the hours-and-minutes form.
     */
    fun getRemainingTimeForAccessibility(): String {
        val time = TimeParts.fromMillis(remainingMillis)
        if (time.days > 0) {
            val number = numberOfDays.text
            val textDays = daysText.text
            val textRemaining = context.getString(ResString.timerRemaining)
            return "$number $textDays $textRemaining "
        } else {
            val hours = numberOfHours.text
            val textHours = hoursText.text
            val minutes = numberOfMinutes.text
            val textMinutes = minutesText.text
            val textRemaining = context.getString(ResString.timerRemaining)
            return "$hours $textHours $minutes $textMinutes $textRemaining "
        }
    }

    /**
     * Recomputes the remaining time from the clock, so time spent detached is counted. A stopped
     * timer is replaced by one sized to the new remainingMillis, and its empty ref is filled on
     * the first tick.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasRemainingTime()) {
            if (!running && timer != null) {
                timer = CountdownTick(
                    millis = remainingMillis,
                    view = this,
                    timeParts = Ref.ObjectRef<TimeParts>()
                )
            }
            startTimerIfNeeded()
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * Cancels the countdown and clears running, so the next attach can replace the timer and start
     * it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        running = false
    }

    /**
     * Consumed by setTimerStyle and setTimerSize to pick the title visibility, text styles and
     * spacing.
     */
    enum class TimerStyle {
        SMALL, BIG, SMALL_COMING_SOON, SMALL_MOVED_DOWN
    }
}
