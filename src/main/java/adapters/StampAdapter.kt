package adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.ImageFetcherOptions
import com.galrevik.stories.CokeApplication

/** Stamp grid of the Buy X Get 1 promo: one cell per required stamp, earned ones show the reward icon. */
class StampAdapter(
    private val stampProgress: Int,
    private val rewardThreshold: Int,
    private val rewardIconName: String?
) : RecyclerView.Adapter<StampAdapter.StampViewHolder>() {

    class StampViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampViewHolder =
        StampViewHolder(ImageView(parent.context).apply { adjustViewBounds = true })

    override fun onBindViewHolder(holder: StampViewHolder, position: Int) {
        val earned = position < stampProgress
        holder.imageView.alpha = if (earned) 1f else 0.3f
        CokeApplication.imageLoader.loadInto(holder.imageView, rewardIconName, ImageFetcherOptions(), null, null)
    }

    override fun getItemCount(): Int = rewardThreshold
}
