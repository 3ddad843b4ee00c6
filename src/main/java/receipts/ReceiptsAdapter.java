/*
 * Binds paged receipt records into list rows. A DiffUtil callback matches rows by receipt number
 * and by whole-item equality, and bindItem hands each item's details and earned currencies to
 * ReceiptViewHolder, falling back to placeholder text when data is missing. The holder fills
 * title, number, amount and details, an optional view-image button that navigates through the
 * NavController, and a status block parsed from the status string into ReceiptStatus. Rejected
 * receipts also get a line built from RejectionReason's string resource, and recycled rows are
 * reset to placeholders.
 */
package receipts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.TextUtils2;
import app.club.GetMyReceiptsQuery;
import app.imageloader.ImageFetcherOptions;
import app.res2.ResColor;
import app.res2.ResourceIdsI;
import app.res2.ResourceIdsL;
import app.res2.ViewIds;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.receipts.MyReceiptsImageFragment;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.Unit;

public final class ReceiptsAdapter extends PagedListAdapter<GetMyReceiptsQuery.Receipt2, ReceiptsAdapter.ReceiptViewHolder> {

    /**
     * Passed into every bind so that each row's view-image button can navigate.
     */
    private final NavController navigator;

    public ReceiptsAdapter(NavController navigator) {
        super(new DiffUtil.ItemCallback<GetMyReceiptsQuery.Receipt2>() {
            @Override
            public boolean areItemsTheSame(@NonNull GetMyReceiptsQuery.Receipt2 oldItem, @NonNull GetMyReceiptsQuery.Receipt2 newItem) {
                return sameReceiptNumber(oldItem, newItem);

            }

            @Override
            public boolean areContentsTheSame(@NonNull GetMyReceiptsQuery.Receipt2 oldItem, @NonNull GetMyReceiptsQuery.Receipt2 newItem) {
                return sameContents(oldItem, newItem);
            }

            public boolean sameReceiptNumber(@NonNull GetMyReceiptsQuery.Receipt2 oldItem,
                                             @NonNull GetMyReceiptsQuery.Receipt2 newItem) {
                // Items count as the same row only when both have details and the old receipt
                // number is non-null and equal to the new one; a missing detail or number makes
                // them different rows, so DiffUtil treats them as a removal plus an insertion
                // instead of a change.
                return oldItem.getReceiptDetails() != null && newItem.getReceiptDetails() != null &&
                        oldItem.getReceiptDetails().getReceiptNumber() != null && oldItem.getReceiptDetails().getReceiptNumber().equals(newItem.getReceiptDetails().getReceiptNumber());
            }

            public boolean sameContents(@NonNull GetMyReceiptsQuery.Receipt2 oldItem, @NonNull GetMyReceiptsQuery.Receipt2 newItem) {
                // Contents match only when both sides have details and Receipt2.equals holds, so a
                // change in earned currencies also triggers a rebind.
                return oldItem.getReceiptDetails() != null && newItem.getReceiptDetails() != null &&
                        oldItem.equals(newItem);
            }
        });
        this.navigator = navigator;
    }


    @Override
    public void onViewRecycled(ReceiptsAdapter.ReceiptViewHolder holder) {
        // Resets the row to placeholder text, so a holder waiting for reuse does not keep showing
        // the earlier receipt's data.
        bindPlaceholder(holder);
    }

    @Override
    public void onBindViewHolder(ReceiptsAdapter.ReceiptViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ReceiptsAdapter.ReceiptViewHolder holder, int position) {
        // A null item or an item without details is shown as a placeholder rather than skipped, so
        // positions stay aligned.
        GetMyReceiptsQuery.Receipt2 repo = getItem(position);
        if (repo == null || repo.getReceiptDetails() == null) {
            holder.showPlaceholder();
            return;
        }
        holder.bindReceipt(repo.getReceiptDetails(), repo.getEarnedCurrencies(), navigator);
    }

    @NonNull
    @Override
    public ReceiptsAdapter.ReceiptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsI.myReceiptsItem, parent, false);
        return new ReceiptsAdapter.ReceiptViewHolder(view);
    }

    public void bindPlaceholder(ReceiptsAdapter.ReceiptViewHolder holder) {
        holder.showPlaceholder();
    }

    static final class ReceiptViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so that format strings can be resolved on each bind.
         */
        private final Context context;

        private final TextView titleText;
        private final TextView subtitleText;
        private final TextView priceText;
        private final TextView detailsText;
        private final TextView descriptionText;

        private final TextView statusText;
        private final LinearLayout statusContainer;
        private final TextView promoText;
        private final ImageView receiptImage;
        private final Button viewImageButton;
        private final View divider;

        ReceiptViewHolder(@NonNull View receiptView) {
            super(receiptView);
            this.context = receiptView.getContext();
            this.titleText = receiptView.findViewById(ViewIds.receiptTitle);
            this.subtitleText = receiptView.findViewById(ViewIds.receiptSubtitle);
            this.priceText = receiptView.findViewById(ViewIds.receiptPrice);
            this.detailsText = receiptView.findViewById(ViewIds.receiptDetails);
            this.descriptionText = receiptView.findViewById(ViewIds.receiptDescription);
            this.statusText = receiptView.findViewById(ViewIds.receiptStatus);
            this.statusContainer = receiptView.findViewById(ViewIds.receiptStatusContainer);
            this.promoText = receiptView.findViewById(ViewIds.receiptPromo);
            this.receiptImage = receiptView.findViewById(ViewIds.receiptImage);
            this.viewImageButton = receiptView.findViewById(ViewIds.receiptViewImageButton);
            this.divider = receiptView.findViewById(ViewIds.receiptDivider);
        }

        private void bindStatus(@NonNull ReceiptStatus status, @Nullable List<GetMyReceiptsQuery.EarnedCurrency> currencyList) {
            // Only completed uses the completed colour; every other status, including undefined,
            // uses the default colour.
            statusText.setTextColor(itemView.getResources().getColor(status == ReceiptStatus.completed ? ResColor.receiptStatusCompleted : ResColor.receiptStatusDefault, itemView.getContext().getTheme()));

            switch (status) {
                case rejected:
                    statusText.setText(ResourceIdsL.receiptStatusRejected);
                    break;
                // Both pending variants share one label.
                case pending_ngps:
                case pending:
                    statusText.setText(ResourceIdsL.receiptStatusPending);
                    break;
                case completed:
                    statusText.setText(ResourceIdsL.receiptStatusCompleted);
                    // Only completed makes the status block visible; bindReceipt sets it to
                    // INVISIBLE just before this call.
                    statusContainer.setVisibility(View.VISIBLE);

                    // A null or empty currency list shows the placeholder and hides the image;
                    // returning here ends the method just as break would.
                    if (currencyList == null || currencyList.isEmpty()) {
                        promoText.setText(ResourceIdsL.receiptPlaceholder);
                        receiptImage.setVisibility(View.GONE);
                        return;
                    }
                    // Only the first currency is shown; with two earned currencies, the second
                    // one's amount never appears.
                    final GetMyReceiptsQuery.EarnedCurrency currency = currencyList.get(0);
                    if (currency != null) {

                        receiptImage.setVisibility(View.VISIBLE);
                        promoText.setText(String.format(context.getString(ResourceIdsL.receiptEarnedCurrencyFormat), currency.getAmount()));

                        // Loading is asynchronous; a failure hides the image again and logs the
                        // image source through onImageError.
                        CokeApplication.imageLoader
                                .loadInto(receiptImage,
                                        currency.getImage(),
                                        new ImageFetcherOptions(),
                                        null,
                                        cause -> onImageError(currency, cause));
                    } else {
                        promoText.setText(ResourceIdsL.receiptPlaceholder);
                        receiptImage.setVisibility(View.GONE);
                    }
                    break;
                case failed:
                    statusText.setText(ResourceIdsL.receiptStatusFailed);
                    break;
                case undefined:
                    statusText.setText(ResourceIdsL.receiptPlaceholder);
                    break;
                default:
                    break;
            }
        }

        private void bindRejection(RejectionReason rejectionReason) {
            descriptionText.setVisibility(View.VISIBLE);
            // Fills the receipt-specific format string with the reason's localized description.
            descriptionText.setText(String.format(context.getString(ResourceIdsL.receiptRejectionReasonFormat), rejectionReason.getDescription()));
        }

        private String textOrDefault(@Nullable String text) {
            // Only null falls back to the placeholder; an empty string is shown as it is, unlike
            // the title, which also treats empty as missing.
            return text == null ? context.getString(ResourceIdsL.receiptPlaceholder) : text;
        }

        /**
         * Returns Unit because the image loader's error callback is a Kotlin function type that
         * must return Unit.
         */
        private Unit onImageError(GetMyReceiptsQuery.EarnedCurrency currency, Throwable cause) {
            receiptImage.setVisibility(View.GONE);
            Logger2.error("[MyReceiptsAdapter]", cause, "Cant load image : " + currency.getImage());
            return Unit.INSTANCE;
        }

        void bindReceipt(@NonNull GetMyReceiptsQuery.ReceiptDetails receipt, @Nullable List<GetMyReceiptsQuery.EarnedCurrency> currencyList, final NavController navigator) {

            if (TextUtils2.isNullOrEmpty(receipt.getTitle())) {
                titleText.setText(ResourceIdsL.receiptDefaultTitle);
            } else {
                titleText.setText(receipt.getTitle());
            }
            subtitleText.setText(String.format(context.getString(ResourceIdsL.receiptSubtitleFormat), textOrDefault(receipt.getReceiptNumber())));

            if (receipt.getAmount() != null) {
                // The pattern 0.00 always prints two decimals, so 3.5 shows as 3.50 and 12 as
                // 12.00.
                final DecimalFormat decimalFormat = new DecimalFormat("0.00");
                priceText.setText(String.format(context.getString(ResourceIdsL.receiptPriceFormat), decimalFormat.format(receipt.getAmount())));
            } else {
                priceText.setText(String.format(context.getString(ResourceIdsL.receiptPriceFormat), textOrDefault(null)));
            }
            detailsText.setText(String.format(context.getString(ResourceIdsL.receiptDetailsFormat), textOrDefault(receipt.getDetails())));
            // Both branches set button and divider visibility, because a reused row may still hold
            // the previous receipt's state.
            if (receipt.getImage() != null) {
                this.viewImageButton.setVisibility(View.VISIBLE);
                this.divider.setVisibility(View.VISIBLE);
                this.viewImageButton.setOnClickListener(v -> navigator.navigate(ViewIds.receiptImageDestination, MyReceiptsImageFragment.newInstance(receipt.getImage())));
            } else {
                this.viewImageButton.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
            }

            ReceiptStatus status;
            try {
                // valueOf matches the exact constant name, so completed parses, COMPLETED throws
                // IllegalArgumentException and null throws NullPointerException; both failures
                // become undefined.
                status = ReceiptStatus.valueOf(receipt.getStatus());
            } catch (IllegalArgumentException | NullPointerException e) {
                status = ReceiptStatus.undefined;
            }
            this.statusContainer.setVisibility(View.INVISIBLE);
            bindStatus(status, currencyList);

            RejectionReason rejectionReason;
            try {
                // Parsed the same way for every status, though it is only used for rejected
                // receipts; an unknown or null reason becomes DEFAULT.
                rejectionReason = RejectionReason.valueOf(receipt.getRejectionReason());
            } catch (IllegalArgumentException | NullPointerException e) {
                rejectionReason = RejectionReason.DEFAULT;
            }

            if (status.equals(ReceiptStatus.rejected)) {
                bindRejection(rejectionReason);
            } else {
                // A reused row may still show an earlier receipt's rejection.
                descriptionText.setVisibility(View.GONE);
            }
        }

        /**
         * Sets every text to the placeholder and hides the status block, rejection line and
         * earned-currency image.
         */
        public void showPlaceholder() {
            titleText.setText(ResourceIdsL.receiptPlaceholder);
            subtitleText.setText(String.format(context.getString(ResourceIdsL.receiptSubtitleFormat), context.getString(ResourceIdsL.receiptPlaceholder)));
            priceText.setText(String.format(context.getString(ResourceIdsL.receiptPriceFormat), context.getString(ResourceIdsL.receiptPlaceholder)));
            detailsText.setText(String.format(context.getString(ResourceIdsL.receiptDetailsFormat), context.getString(ResourceIdsL.receiptPlaceholder)));
            statusText.setText(ResourceIdsL.receiptPlaceholder);
            statusContainer.setVisibility(View.INVISIBLE);
            statusText.setText(ResourceIdsL.receiptPlaceholder);
            promoText.setText(ResourceIdsL.receiptPlaceholder);
            descriptionText.setVisibility(View.GONE);
            receiptImage.setVisibility(View.GONE);
        }
    }


    /**
     * Constants are lowercase because valueOf matches them against the raw status string from the
     * server; renaming one changes which strings parse.
     */
    public enum ReceiptStatus {
        pending,
        pending_ngps,
        completed,
        rejected,
        failed,
        undefined
    }

    /**
     * DEFAULT points to the same string as RULES_NOT_MET, so an unrecognised reason is shown with
     * that text.
     */
    public enum RejectionReason {
        DUPLICATE(ResourceIdsL.rejectionDuplicate),
        INCOMPLETE_PHOTO(ResourceIdsL.rejectionIncompletePhoto),
        UNREADABLE(ResourceIdsL.rejectionUnreadable),
        NO_RECEIPT(ResourceIdsL.rejectionNoReceipt),
        WRONG_DATE(ResourceIdsL.rejectionWrongDate),
        WRONG_SHOP(ResourceIdsL.rejectionWrongShop),
        NO_PROM_PRODUCT(ResourceIdsL.rejectionNoPromProduct),
        RULES_NOT_MET(ResourceIdsL.rejectionRulesNotMet),
        MANUAL_INGERENTION(ResourceIdsL.rejectionManualIngerention),
        DEFAULT(ResourceIdsL.rejectionRulesNotMet);

        private final int stringId;

        RejectionReason(final int stringId) {
            this.stringId = stringId;
        }

        /**
         * Resolves the string through the application object on each call rather than storing the
         * text.
         */
        public String getDescription() {
            return CokeApplication.application.getString(stringId);
        }
    }
}
