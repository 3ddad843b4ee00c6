/*
 * Keeps its own list of image URIs that submitImages replaces wholesale. Each bind loads one URI
 * with Picasso and sets a click handler, which passes that URI to the listener wrapped in a
 * CaptureResult. The listener can be set or changed at any time, because it is read only when a
 * tap happens.
 */
package gallery;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import images.ImagePage;

import java.util.ArrayList;
import java.util.List;

import media.CaptureResult;

/** The library grid: one square image a cell (loaded with Picasso); a tapped one is the selection. */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {

    public interface OnImageSelectedListener {
        void onImageSelected(CaptureResult selection);
    }

    /**
     * The page's URIs are copied in with addAll, so later changes to the page's list do not show
     * until the next submitImages.
     */
    private final List<Uri> images = new ArrayList<>();
    private OnImageSelectedListener listener;

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the page's images; null (no read permission) shows none. */
    public void submitImages(ImagePage page) {
        images.clear();
        if (page != null) {
            images.addAll(page.getImages());
        }
        // The whole content may change, so every row is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is a third of the list's width, e.g. 1080 px gives 360 px cells. Before
        // layout the width is 0, and the cell then wraps its content.
        int size = parent.getWidth() / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        Uri uri = images.get(position);
        // fit() waits until the view has a size and then scales the image to it, and centerCrop
        // fills the cell.
        Picasso.get().load(uri).fit().centerCrop().into((ImageView) holder.itemView);
        // Each bind replaces the handler, so a recycled cell reports its new URI. A tap with no
        // listener is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageSelected(new CaptureResult(uri, true));
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * The holder keeps no fields; onBindViewHolder casts itemView back to ImageView.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
