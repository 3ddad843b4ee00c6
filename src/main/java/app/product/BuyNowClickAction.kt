/*
 * Runs a buy-now request for the owner sheet's product. It disables selection, passes the product,
 * the cart quantity and two callbacks to onBuyNowClick, then hides the overlay if it is showing.
 * Both callbacks do their work through view.post, re-enable selection and reset the cart view.
 * Success sets a success result, while failure shows the result message and brings the overlay
 * back.
 */
package app.product

import android.view.View
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult

internal class BuyNowClickAction(
    private val owner: ProductSheetView,
    private val view: SheetOverlayView
) : () -> Unit {
    override fun invoke() {
        with(owner) {
            // Selection stays disabled until one of the callbacks runs, or is re-enabled at once
            // below when there is no product.
            selectionView.setSelectionState(enabled = false)

            val onSuccess: (STRCart) -> Unit = {
                view.post {
                    selectionView.setSelectionState(enabled = true)
                    cartView.setState(sheetState = SheetState.Default)
                    setResult(sheetResult = SheetResult.WithSuccess)
                }
            }
            val onFailure: (STRCartEventResult) -> Unit = {
                view.post {
                    selectionView.setSelectionState(enabled = true)
                    cartButton.updateState(33)
                    cartView.setState(sheetState = SheetState.Default)
                    messageView.setText(it.message)

                    if(overlayView.visibility != View.VISIBLE) {
                        hidePanel {
                            overlayView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            product?.let {
                onBuyNowClick.invoke(
                    it,
                    cartView.quantity,
                    onSuccess,
                    onFailure
                )
            }
            // With no product onBuyNowClick is never called and no callback will fire, so
            // selection is re-enabled here.
            if(product == null) {
                selectionView.setSelectionState(enabled = true)
            }

            if(overlayView.visibility == View.VISIBLE) {
                hidePanel {
                    overlayView.visibility = View.GONE
                }
            }
        }
    }
}
