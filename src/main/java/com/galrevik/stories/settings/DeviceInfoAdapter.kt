/*
 * Shows a single card listing the device model, OS release, app version and stored country.
 * Tapping the copy icon puts the same four values on the clipboard. onBindViewHolder gathers and
 * formats the values, fills the holder's views, and captures the values in the icon's click
 * listener. The copy path adds localized labels through buildDeviceInfo and then confirms with a
 * toast.
 */
package com.galrevik.stories.settings

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.api.model.BundleUtils
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.model.Country
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import app.api.model.getAppVersion

class DeviceInfoAdapter : RecyclerView.Adapter<DeviceInfoAdapter.DeviceInfoViewHolder>() {


    override fun getItemCount(): Int {
        // There is always exactly one row, so onBindViewHolder ignores position.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceInfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_device_info, parent, false)
        return DeviceInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceInfoViewHolder, position: Int) {

        val iconView = holder.iconView
        val model = Build.MODEL
        // The version values are passed through format resources, so the clipboard receives the
        // formatted text as shown, not the raw version.
        val osVersion: String = holder.itemView.context.getString(StringIds.os_version_format, Build.VERSION.RELEASE)
        val appVersion = holder.itemView.context.getString(StringIds.app_version_format, CokeApplication.application.getAppVersion())
        // getCountryNameByCode returns a string resource id, or null for an unmapped code. A null
        // falls back to the platform's unknownName string, so getString always gets a valid id.
        val country = holder.itemView.context.getString(Country.getCountryNameByCode(SharedPrefs.getInstance().country)
                ?: android.R.string.unknownName)

        holder.modelView.text = model
        holder.osView.text = osVersion
        holder.appVersionView.text = appVersion
        holder.countryView.text = country
        // The values are captured when the row is bound, so a copy reflects the state at the last
        // bind.
        iconView.setOnClickListener { copyDeviceInfo(model, osVersion, appVersion,country, it) }
    }

    private fun copyDeviceInfo(model: String, osVersion: String, appVersion: String, country: String, it: View) {
        val deviceInfo = buildDeviceInfo(it, model, osVersion, appVersion,country)
        BundleUtils.copyToClipboard(it.context, "device info", deviceInfo)
        Toast.makeText(it.context, it.context.getString(StringIds.copied_to_clipboard),
                Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds four lines of "label value", each ending in " \n" except the country line, which has
     * no trailing newline.
     */
    private fun buildDeviceInfo(it: View, model: String, osVersion: String,  appVersion: String, country: String) =
            (it.resources.getString(StringIds.device_info_model) + " " + model + " \n") +
                    (it.resources.getString(StringIds.device_info_os) + " " + osVersion + " \n") +
                    (it.resources.getString(StringIds.device_info_app_version) + " " + appVersion + " \n") +
                    (it.resources.getString(StringIds.device_info_country) + " " + country)

    /**
     * Looks up the five views once per holder. None are null-checked, so a missing id fails on
     * first use.
     */
    class DeviceInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(ViewIds.copy_icon)
        val modelView: TextView = itemView.findViewById(ViewIds.model_text)
        val osView: TextView = itemView.findViewById(ViewIds.os_text)
        val appVersionView: TextView = itemView.findViewById(ViewIds.app_version_text)
        val countryView: TextView = itemView.findViewById(ViewIds.country_text)
    }
}
