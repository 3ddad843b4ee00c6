/*
 * Lets the user pick a birth date during sign-up, shows it and routes onward by legal status.
 * Clicking the picker button builds calendar limits from the stored server time and opens a date
 * dialog. A confirmed date goes to the view model, whose LiveData updates the field text and the
 * legal status. The continue action first loads consents, then saves and tracks the birth date and
 * navigates to a destination chosen from the legal status and the `loading` flag.
 */
package com.galrevik.stories.login

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.ImageButton
import androidx.lifecycle.Observer
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.SessionHelpers
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import resources.AppThemes
import app.ui.ActionHandler
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.ConnectionErrorCode
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.BirthDate
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.navigation.Navigation
import state.CallResult
import java.util.Calendar
import java.util.TimeZone

class BirthDateFragment : BaseLoginFragment2() {

    /**
     * Set from the consents result in beforeClick: true when none are visible, which sends an
     * ADULT to DEFAULT_ACTION instead of ADULT_ACTION.
     */
    private var loading = false

    private lateinit var birthDateText: EditText

    private fun buildConstraints(): CalendarConstraints.Builder {
        val builder = CalendarConstraints.Builder()

        // Throws if the configuration holds no server time, so the picker cannot open without it.
        val startingDate: Long =
            SharedPrefs.getInstance().configuration.currentServerTime!!
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = startingDate
        // Last millisecond of the current UTC day, so that today stays selectable
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // For example, a server time of 15:30 UTC becomes 00:00 of the same day, then 00:00 of the
        // next day, and finally 23:59:59.999 of the same day.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val startTime = calendar.timeInMillis
        builder.setEnd(startTime)
        // setEnd only limits the months shown; the validator is what disables days after the
        // bound.
        builder.setValidator(MaxDateValidator(startTime))
        return builder
    }

    /**
     * Accepts any date up to and including maxDate, so dates after the server's current UTC day
     * cannot be picked. The picker saves it with its state, so it writes maxDate to its parcel.
     */
    private class MaxDateValidator(private val maxDate: Long) : CalendarConstraints.DateValidator {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(maxDate)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MaxDateValidator> {
                override fun createFromParcel(source: Parcel) = MaxDateValidator(source.readLong())
                override fun newArray(size: Int) = arrayOfNulls<MaxDateValidator>(size)
            }
        }

        /**
         * The bound is inclusive, so any time within today still passes.
         */
        override fun isValid(date: Long): Boolean {
            return date <= maxDate
        }
    }

    private fun bindViews() {

        birthDateText = requireView().findViewById(ViewIds.BIRTH_DATE_INPUT)

        val datePickerButton = requireView().findViewById<ImageButton>(ViewIds.BIRTH_DATE_PICKER_BUTTON)
        // Views are bound in onViewCreated, so this listener is renewed each time the view is
        // recreated.
        datePickerButton.setOnClickListener { view: View -> showDatePicker(view) }
    }

    private fun showDatePicker(view: View) {
        val constraintsBuilder = buildConstraints()
        val materialDatePicker = MaterialDatePicker.Builder
            .datePicker()
            .setTitleText(requireContext().getString(StringIds.DATE_PICKER_TITLE))
            .setInputMode(1)
            .setCalendarConstraints(constraintsBuilder.build())
            .setTheme(AppThemes.DATE_PICKER)
            .build()
        // The dialog only returns a selection from the positive button, so the non-null assertion
        // relies on that.
        materialDatePicker.addOnPositiveButtonClickListener { selection: Long? ->
            viewModel.setBirthDate(BirthDate(selection!!))
            scheduleAccessibilityAnnounce()
        }
        // Every way of closing the dialog schedules the same announcement, so a dismiss that
        // follows a positive or negative click posts it again.
        materialDatePicker.addOnNegativeButtonClickListener { button: View? -> scheduleAccessibilityAnnounce() }
        materialDatePicker.addOnCancelListener { dialogInterface: DialogInterface? -> scheduleAccessibilityAnnounce() }
        materialDatePicker.addOnDismissListener { dialogInterface: DialogInterface? -> scheduleAccessibilityAnnounce() }
        materialDatePicker.show(requireActivity().supportFragmentManager, "[Date Picker]")
    }

    private fun scheduleAccessibilityAnnounce() {
        // The one-second delay lets the dialog close before focus is announced. The isAdded check
        // stops requireContext from throwing if the fragment was detached meanwhile.
        loginButton.postDelayed({
            if (isAdded) {
                var text = "${birthDateText.contentDescription}"
                text += " " + requireContext().getString(StringIds.BIRTH_DATE_SELECTED)
                loginButton.contentDescription = text
                loginButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }, 1000L)
    }

    //region Implementation of Callback interfaces

    override fun getNavigationAction(): ActionHandler = object : ActionHandler {

            // The destination is fixed when this listener is built, so it uses whatever legal
            // status and loading value are current then. onContinue throws if no birth date has
            // been set.
            override fun getOnClickListener(): View.OnClickListener {
                onContinue()
                SessionHelpers.applyAgeConsent(CokeApplication.application)
                return getContinueClickListener()
            }

            override fun beforeClick(callDoneListener: ActionHandler.CallDoneListener) {
                // Each call adds a new observer on the view lifecycle, and only SUCCESS lets the
                // action continue through onDone.
                viewModel.loadConsents().observe(viewLifecycleOwner,
                    Observer { callResult: CallResult<*> ->
                        when (callResult.status) {
                            CallResult.ResourceStatus.SUCCESS -> {
                                loading = viewModel.hasNoVisibleConsents(callResult.data as List<com.galrevik.stories.model.Consent>?)
                                callDoneListener.onDone()
                            }
                            CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                                loading = false
                                DialogFactory.showConnectionLostDialog(
                                    requireActivity()
                                )
                                // On failure onDone is not called, so the button is made clickable
                                // again to allow a retry.
                                loginButton.isClickable = true
                            }
                            CallResult.ResourceStatus.ERROR -> {
                                loading = false
                                DialogFactory.showErrorDialog(
                                    requireActivity(),
                                    resources,
                                    ConnectionErrorCode.CCE_10,
                                    "[Date Picker]",
                                    callResult.error as Throwable
                                )
                                loginButton.isClickable = true
                            }
                            else -> {}
                        }
                    })
            }
        }

    //endregion

    private fun getContinueClickListener(): View.OnClickListener {
        return Navigation.createNavigateOnClickListener(
            when (viewModel.legalStatusLiveData.value) {
                // Only an adult whose consent list had nothing visible takes the default route; a
                // legal minor ignores the flag.
                BirthDate.LegalStatus.ADULT -> if (loading) ViewIds.DEFAULT_ACTION else ViewIds.ADULT_ACTION
                BirthDate.LegalStatus.LEGAL_MINOR -> ViewIds.LEGAL_MINOR_ACTION
                else -> ViewIds.DEFAULT_ACTION
            }
        )
    }

    //region Implementation of Lifecycle event listeners

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.FRAGMENT_BIRTH_DATE, container, false)
    }

    override fun onResume() {
        super.onResume()
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.CREATE_ACCOUNT_BIRTHDAY_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHeaderText(StringIds.HEADER_TEXT)

        // This runs on every view creation, so consents are reset whenever the screen is shown
        // again.
        TrackingDispatcher.onTimeout()
        viewModel.resetConsents()

        // A null validity value would throw here, so the view model must always emit a boolean.
        viewModel.birthDateValid.observe(viewLifecycleOwner, Observer { value: Boolean? -> setButtonClickable(value!!) })
        viewModel.birthDate.observe(viewLifecycleOwner, Observer { birthDate: BirthDate? ->
            updateBirthDateText(birthDate!!)
            // The legal status is recomputed after each date change; getContinueClickListener
            // reads it later.
            viewModel.updateLegalStatus()
        })

        // The birth date observer needs birthDateText. LiveData only delivers values once the view
        // lifecycle is started, which is after this call, so the field is bound in time.
        bindViews()
    }
    //endregion

    private fun onContinue() {
        // track birth date
        val value: BirthDate = viewModel.birthDate.value!!
        // Stores the date in YEAR_MONTH_DAY_FORMAT, separate from the UI_FORMAT used on screen.
        SharedPrefs.getInstance().setBirthDay(value.getFormattedString(BirthDate.YEAR_MONTH_DAY_FORMAT))
        TrackingDispatcher.onProgress(value.year, value.month, value.day)
    }

    private fun updateBirthDateText(birthDate: BirthDate) {
        val displayDateString = birthDate.getFormattedString(BirthDate.UI_FORMAT)

        // A default date shows only as a hint, so the field stays empty until a real date is
        // chosen.
        if (birthDate.isDefault) {
            birthDateText.hint = displayDateString
        } else {
            birthDateText.hint = ""
            birthDateText.setText(displayDateString)
        }

        val label = birthDateText.context
            .getString(StringIds.BIRTH_DATE_LABEL)
        // The field's description pairs the label with the date. The login button reuses it with
        // the selected phrase, matching the text of the delayed announcement.
        birthDateText.contentDescription = "$label $displayDateString"

        var text = "${birthDateText.contentDescription}"
        text += " " + requireContext().getString(StringIds.BIRTH_DATE_SELECTED)
        loginButton.contentDescription = text
    }

    companion object
}
