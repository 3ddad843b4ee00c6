/*
 * Shows a person's name and address as a list of rows, one per entry of PersonalInfoField in
 * declaration order: section titles use TitleViewHolder and editable fields use
 * EditTextViewHolder. Until setPersonalInfo is called the list is empty. After that each row reads
 * its value from the shared PersonalInfo object. A TextWatcher writes the user's edits back into
 * that same object and flips the changes flag to true, so getPersonalInfo returns the edited data.
 * The country row is read-only and is resolved through Country from the address or from
 * SharedPrefs.
 */
package com.galrevik.stories.profile.personalInfo

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.api.model.BundleUtils
import app.res2.ResColor
import app.res2.ResId
import app.res2.ViewIds
import checkout.profile.PersonalInfo
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.model.Country
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PersonalInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row order follows the enum's declaration order, and a position is a direct index into it, so
     * reordering PersonalInfoField reorders the screen.
     */
    private val fields = PersonalInfoField.entries

    /**
     * Owned by the caller and changed in place by the text watchers; nothing here makes a copy.
     */
    private lateinit var personalInfo: PersonalInfo
    /**
     * Starts false and is only ever set to true here; resetting it is left to whoever observes
     * changes.
     */
    private val hasChanges = MutableLiveData(false)

    val changes: MutableLiveData<Boolean> get() = hasChanges

    fun getPersonalInfo(): PersonalInfo = personalInfo

    /**
     * Rebinds every row but does not reset hasChanges, so a previous true value survives a reload.
     */
    fun setPersonalInfo(personalInfo: PersonalInfo) {
        this.personalInfo = personalInfo
        notifyDataSetChanged()
    }

    /**
     * Reporting zero rows until personalInfo is set keeps bindField from touching the
     * uninitialized lateinit property.
     */
    override fun getItemCount() = if (this::personalInfo.isInitialized) fields.size else 0

    /**
     * The view type is the enum ordinal, so onCreateViewHolder must compare against PersonalInfoLayout
     * ordinals.
     */
    override fun getItemViewType(position: Int) = fields[position].viewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns FieldViewHolder subclasses or
        // throws.
        bindField(holder as FieldViewHolder, position)
    }

    fun bindField(holder: FieldViewHolder, position: Int) {
        val field = fields[position]

        // Title rows carry no value, text rows yield a String, and the country row yields a
        // Country object, which EditTextViewHolder relies on when it casts.
        val fieldValue = when (field) {
            PersonalInfoField.NAME_SECTION_TITLE -> null
            PersonalInfoField.ADDRESS_SECTION_TITLE -> null
            PersonalInfoField.FIRST_NAME -> personalInfo.firstName
            PersonalInfoField.LAST_NAME -> personalInfo.lastName
            PersonalInfoField.ADDRESS_LINE_1 -> personalInfo.address?.addressLine1
            PersonalInfoField.ADDRESS_LINE_2 -> personalInfo.address?.addressLine2
            PersonalInfoField.ADDRESS_CITY -> personalInfo.address?.city
            PersonalInfoField.ADDRESS_ZIP_CODE -> personalInfo.address?.zipCode
            PersonalInfoField.ADDRESS_COUNTRY -> {
                // Falls back to the country stored in SharedPrefs when the address has none; if
                // both are null the !! throws.
                val countryCode =
                    (personalInfo.address?.country ?: SharedPrefs.getInstance().country)!!
                // Binding this row writes the looked-up code back into the address, or null if the
                // lookup failed, without setting hasChanges.
                Country.getCountryByCode(countryCode).also { country ->
                    personalInfo.address?.country = country?.countryCode
                }
            }
        }

        holder.bindField(field, fieldValue, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Trims the text and turns blank input into null, so "  Anna " is stored as "Anna"
                // and "   " clears the field.
                val text = editable.toString().trim().ifBlank { null }

                // With "Anna" stored, typing a trailing space trims back to "Anna" and returns
                // here, so the change flag is not raised.
                if (text == getFieldValue(field))
                    return

                setFieldValue(field, text)

                hasChanges.value = true
            }
        })
    }

    /**
     * Mirrors setFieldValue for the editable text fields; titles and country read as null.
     */
    private fun getFieldValue(field: PersonalInfoField): String? {
        return when (field) {
            PersonalInfoField.FIRST_NAME -> personalInfo.firstName
            PersonalInfoField.LAST_NAME -> personalInfo.lastName
            PersonalInfoField.ADDRESS_LINE_1 -> personalInfo.address?.addressLine1
            PersonalInfoField.ADDRESS_LINE_2 -> personalInfo.address?.addressLine2
            PersonalInfoField.ADDRESS_CITY -> personalInfo.address?.city
            PersonalInfoField.ADDRESS_ZIP_CODE -> personalInfo.address?.zipCode
            else -> null
        }
    }

    /**
     * When address is null the safe calls skip the assignment, so address edits are lost rather
     * than creating an address; titles and country are ignored.
     */
    private fun setFieldValue(field: PersonalInfoField, s: String?) {
        when (field) {
            PersonalInfoField.FIRST_NAME -> personalInfo.firstName = s
            PersonalInfoField.LAST_NAME -> personalInfo.lastName = s
            PersonalInfoField.ADDRESS_LINE_1 -> personalInfo.address?.addressLine1 = s
            PersonalInfoField.ADDRESS_LINE_2 -> personalInfo.address?.addressLine2 = s
            PersonalInfoField.ADDRESS_CITY -> personalInfo.address?.city = s
            PersonalInfoField.ADDRESS_ZIP_CODE -> personalInfo.address?.zipCode = s
            else -> null
        }
    }

    /**
     * viewType is the ordinal produced by getItemViewType; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == PersonalInfoLayout.TITLE.ordinal) {
            return TitleViewHolder(inflater.inflate(PersonalInfoLayout.TITLE.layout, parent, false))
        }

        if (viewType == PersonalInfoLayout.ITEM.ordinal) {
            return EditTextViewHolder(inflater.inflate(PersonalInfoLayout.ITEM.layout, parent, false))
        }

        throw RuntimeException("Personal info item type not defined!")
    }

    abstract class FieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * fieldValue is null, a String or a Country, depending on the field as chosen in the
         * adapter's bindField.
         */
        abstract fun bindField(
            field: PersonalInfoField,
            fieldValue: Any?,
            textWatcher: TextWatcher
        )
    }

    class TitleViewHolder(itemView: View) : FieldViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(ViewIds.titleText)

        override fun bindField(field: PersonalInfoField, fieldValue: Any?, textWatcher: TextWatcher) {
            // TITLE rows must define a title resource, or the !! throws.
            titleView.text = itemView.context.getString(field.title!!)
        }
    }

    class EditTextViewHolder(itemView: View) : FieldViewHolder(itemView) {

        /**
         * The typeface is applied once, when the holder is created, not on each bind.
         */
        private val inputLayout = itemView.findViewById<TextInputLayout>(ViewIds.inputLayout).also { layout ->
            layout.typeface = ResourcesCompat.getFont(layout.context, ResId.idTwo)!!
        }

        private val editText = itemView.findViewById<TextInputEditText>(ViewIds.inputEditText)

        /**
         * Remembers the watcher from the last bind so that a recycled holder can detach it before
         * setText. Otherwise the new text would be written into the previous row's field.
         */
        private var boundWatcher: TextWatcher? = null

        override fun bindField(field: PersonalInfoField, fieldValue: Any?, textWatcher: TextWatcher) {
            // ITEM rows must define a hint resource, or the !! throws.
            inputLayout.hint = itemView.context.getString(field.hint!!)
            boundWatcher?.let { editText.removeTextChangedListener(it) }
            boundWatcher = null
            // A missing value clears the box; the row stays editable unless it is the country row.
            if (fieldValue == null) {
                editText.setText("")
                updateEnabledState(field != PersonalInfoField.ADDRESS_COUNTRY)
            }
            else {
                if (field == PersonalInfoField.ADDRESS_COUNTRY) {
                    val country = fieldValue as Country
                    editText.setText(country.countryName)
                    updateEnabledState(false)
                }
                else {
                    editText.setText(fieldValue as String)
                    updateEnabledState(true)
                }
            }

            if(field == PersonalInfoField.ADDRESS_ZIP_CODE ) {
                // Limits zip codes to 15 characters and adds the next-key handling.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15));
                setupEnterKeyAction()
            }

            // Attached only after setText, so filling the box during bind does not fire
            // afterTextChanged.
            editText.addTextChangedListener(textWatcher)
            boundWatcher = textWatcher
        }

        // The "next" action clears focus and hides the keyboard
        private fun setupEnterKeyAction() {
            // Returning true consumes the action; any other action returns false and keeps its
            // default handling.
            editText.setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    view.clearFocus()
                    BundleUtils.hideKeyboard(editText.context, view)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        private fun updateEnabledState(enabled: Boolean) {
            // Enabled rows use colorIdFour for the hint and colorIdFive for the text, and disabled
            // rows use colorIdTwo and colorIdThree; the box is also disabled so it cannot be
            // edited.
            val colorHintState = if (enabled) ResColor.colorIdFour else ResColor.colorIdTwo
            inputLayout.setDefaultHintTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        itemView.context,
                        colorHintState
                    )
                )
            )

            val colorTextState = if (enabled) ResColor.colorIdFive else ResColor.colorIdThree
            editText.setTextColor(itemView.resources.getColor(colorTextState, null))
            editText.isEnabled = enabled
        }
    }
}
