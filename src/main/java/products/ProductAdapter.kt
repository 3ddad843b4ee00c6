/*
 * Shows the cooler's products as a grid of cards and reports taps to a listener. Each bind fills a
 * card with the name, the price formatted in the cooler's currency code, an optional promotion
 * line and an image loaded by Picasso. The list and both promotions are fixed at construction.
 */
package products

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.R
import com.galrevik.stories.api.BuyXGet1Promo
import com.galrevik.stories.api.FBFPromo
import com.galrevik.stories.api.Product
import com.squareup.picasso.Picasso

/** A tap on a product of the products grid. */
interface ProductClickListener {
    fun onProductClick(product: Product)
}

/**
 * The cooler's products in the products grid: image, name, price in the cooler's currency, and the
 * name of the promotion a product takes part in; a tap goes to the listener.
 */
class ProductAdapter(
    private val productList: List<Product>,
    private val currencyCode: String,
    private val discountMessage: FBFPromo?,
    private val buyXGet1Promo: BuyXGet1Promo?,
    private val clickListener: ProductClickListener
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Finds the four views once for each inflated card, so binding does not search the layout
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.product_image)
        val name: TextView = view.findViewById(R.id.product_name)
        val price: TextView = view.findViewById(R.id.product_price)
        val promo: TextView = view.findViewById(R.id.product_promo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_talmero_product, parent, false))

    override fun getItemCount() = productList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = productList[position]
        holder.name.text = product.productName
        holder.price.text = product.formatPrice(holder.itemView.context, currencyCode)
        // FBF coupons are checked first, so a product with both kinds of coupon shows the FBF
        // promotion's name. A product with neither kind gets null, and so does one whose matching
        // promotion was passed as null; the promotion line is then hidden.
        val promo = when {
            product.hasFbfCoupons() -> discountMessage?.promoName
            product.hasCoupons() -> buyXGet1Promo?.promoName
            else -> null
        }
        holder.promo.text = promo
        holder.promo.visibility = if (promo == null) View.GONE else View.VISIBLE
        // A failed load shows the error icon, and an empty URL skips loading and shows the
        // placeholder instead.
        if (product.imageUrl.isNotEmpty()) Picasso.get().load(product.imageUrl).error(R.drawable.ic_error_outline).into(holder.image)
        else {
            // Cancels any load still running for this recycled view, so an earlier product's image
            // cannot land on top of the placeholder.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageResource(R.drawable.ic_photo)
        }
        // The click listener is set again on each bind, so the row always reports the product it
        // currently shows.
        holder.itemView.setOnClickListener { clickListener.onProductClick(product) }
    }
}
