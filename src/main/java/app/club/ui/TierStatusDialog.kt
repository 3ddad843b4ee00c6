/*
 * Shows a dialog the user cannot cancel, telling them their club tier changed, with the tier's
 * name and icon and with text chosen by the kind of change. Callers fill a Builder, whose build
 * packs the values into the fragment arguments through ArgsFactory. onCreate reads them back into
 * fields, and onCreateDialog builds the view from those fields. The arguments must be set before
 * onCreate, or the lateinit and notNull fields stay unset and the first read in onCreateDialog
 * throws.
 */
package app.club.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.api.model.getParcelableCompat
import app.club2.ClubStatusChange
import app.club2.Tier
import app.imageloader.ImageFetcherOptions
import app.res2.ResDrawable
import app.res2.ResourceIdsI
import app.res2.ResourceIdsL
import app.res2.ResourceIdsM
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.dialog.FancyDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import kotlin.properties.Delegates

class TierStatusDialog : FancyDialog() {

    /**
     * Keeps the argument keys in one place, so createArgs and onCreate use the same strings; a
     * null icon URL is stored as it is.
     */
    companion object ArgsFactory {
        fun createArgs(builderClubStatusChange: ClubStatusChange, builderTierName: String, tierOrder: Int, tierIconUrl: String?): Bundle {
            return Bundle().apply {
                putParcelable("CLUB_TIER_STATUS", builderClubStatusChange)
                putString("TIER_NAME", builderTierName)
                putInt("TIER_ORDER", tierOrder)
                putString("TIER_ICON_URL", tierIconUrl)
            }
        }
    }


    private lateinit var tierName: String
    /**
     * Uses Delegates.notNull because an Int cannot be lateinit; reading it before onCreate sets it
     * throws.
     */
    private var tierOrder by Delegates.notNull<Int>()
    private lateinit var clubStatusChange: ClubStatusChange
    private var tierIconUrl: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {args ->
            clubStatusChange = args.getParcelableCompat("CLUB_TIER_STATUS", ClubStatusChange::class.java)!!
            // A missing name falls back to an empty label instead of failing.
            tierName = args.getString("TIER_NAME") ?: ""
            tierOrder = args.getInt("TIER_ORDER")
            tierIconUrl = args.getString("TIER_ICON_URL")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val parent = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        // The activity's content view is passed only so the layout's root params resolve;
        // attachToRoot is false because the view is handed to the dialog through setContentView
        // below.
        val view = layoutInflater.inflate(ResourceIdsI.dialogTierStatus, parent, false)

        val dialog = Dialog(requireContext(), ResourceIdsM.dialogStyle)
        dialog.window?.setWindowAnimations(ResourceIdsM.dialogAnimation)

        // Back presses and taps outside are ignored, so only the close and dismiss buttons end the
        // dialog.
        isCancelable = false
        view.findViewById<TextView>(ViewIds.tierNameText).text = tierName

        val  imageLoader = CokeApplication.imageLoader
        val tierImage = view.findViewById<ImageView>(ViewIds.tierIcon)

        // If loading fails, the error resource shown is the default icon of the tier level for
        // tierOrder.
        imageLoader.loadInto(
            target = tierImage,
            data = tierIconUrl,
            options = ImageFetcherOptions(errorRes = Tier.tierLevel(tierOrder).defaultIcon),
            onSuccessCallback = null,
            onErrorCallback = null
        )

        val closeBtn = view.findViewById<ShapeableImageView>(ViewIds.closeButton)
        closeBtn.setOnClickListener {
            dismiss()
        }

        val dismissBtn = view.findViewById<Button>(ViewIds.dismissButton)
        dismissBtn.setOnClickListener {
            dismiss()
        }

        val title = view.findViewById<TextView>(ViewIds.statusTitle)
        val description = view.findViewById<MaterialTextView>(ViewIds.statusDescription)
        val image = view.findViewById<ImageView>(ViewIds.statusImage)
        val walletLayout = view.findViewById<MaterialCardView>(ViewIds.walletLayout)
        val walletTxt = view.findViewById<MaterialTextView>(ViewIds.walletText)

        // Only promotion and relegation change the texts and image, and only a relegation also
        // shows the wallet card; for MAINTAIN the layout's own defaults stay.
        when (clubStatusChange.status) {
            ClubStatusChange.ChangeStatus.PROMOTION -> {
                title.text = getString(ResourceIdsL.promotionTitle)
                description.text = getString(ResourceIdsL.promotionDescription)
                image.setImageResource(ResDrawable.promotionImage)
                dismissBtn.text = getString(ResourceIdsL.promotionButton)
            }
            ClubStatusChange.ChangeStatus.RELEGATION -> {
                title.text = getString(ResourceIdsL.relegationTitle)
                description.text = getString(ResourceIdsL.relegationDescription)
                image.setImageResource(ResDrawable.drawableIdTwentyFive)
                dismissBtn.text = getString(ResourceIdsL.relegationButton)
                walletLayout.visibility = View.VISIBLE
                val text = getString(ResourceIdsL.relegationWalletText)
                // The template gets the old tier's title in capitals, so a title of gold becomes
                // GOLD; a relegation status without oldClubTier throws here.
                walletTxt.text = String.format(text, clubStatusChange.oldClubTier!!.title.uppercase())
            }

            ClubStatusChange.ChangeStatus.MAINTAIN -> {

            }
        }

        dialog.setContentView(view)
        return dialog
    }

    /**
     * Collects the values for a new dialog. Every setter except setTierIconUrl must be called
     * before build, since build reads the lateinit and notNull fields and throws on any that are
     * unset.
     */
    class Builder {
        private lateinit var builderTierName: String
        private var builderTierOrder by Delegates.notNull<Int>()
        private lateinit var builderClubStatusChange: ClubStatusChange
        private var builderTierIconUrl: String? = null


        fun setClubStatus(status: ClubStatusChange): Builder {
            this.builderClubStatusChange = status
            return this
        }

        fun setTierName(name: String): Builder {
            this.builderTierName = name
            return this
        }

        fun setTierOrder(tierOrder: Int): Builder {
            this.builderTierOrder = tierOrder
            return this
        }

        fun setTierIconUrl(tierIconUrl: String?): Builder {
            this.builderTierIconUrl = tierIconUrl
            return this
        }

        fun build(): TierStatusDialog {
            return TierStatusDialog().apply {
                arguments = ArgsFactory.createArgs(
                    builderClubStatusChange,
                    builderTierName,
                    builderTierOrder,
                    builderTierIconUrl
                )
            }
        }
    }
}
