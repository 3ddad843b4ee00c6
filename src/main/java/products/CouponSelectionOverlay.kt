package products

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.galrevik.stories.R
import com.galrevik.stories.api.Product

/** The answer to the coupon offer of a product. */
interface CouponSelectionListener {
    fun onCouponSkipped()
    fun onCouponSelected()
}

/** Offers the product's coupon (its promotion) before the purchase: use it, or go on without. */
class CouponSelectionOverlay(private val product: Product? = null, private val listener: CouponSelectionListener? = null) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores (no-argument constructor) has lost its product and listener,
        // so it closes without showing.
        if (listener == null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(product?.productName)
            .setMessage(product?.promoName)
            .setPositiveButton(R.string.proceed) { _, _ -> listener?.onCouponSelected() }
            .setNegativeButton(R.string.not_now) { _, _ -> listener?.onCouponSkipped() }
            .create()
}
