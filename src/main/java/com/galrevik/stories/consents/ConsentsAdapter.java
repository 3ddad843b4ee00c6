/*
 * Shows a list of consents in a RecyclerView: a header row, then one row per visible consent, and,
 * when the adapter is built with hasSelectAll, a trailing switch that sets every consent at once.
 * Accept state lives on the Consent objects themselves, and each change made here is also passed
 * to ConsentController.toggleConsentId with the consent's id. getItemCount and getItemViewType lay
 * out the positions, and onCreateViewHolder maps each view type to a holder. bind either syncs the
 * select-all row or hands the matching consent to the holder's bindConsent, which
 * BaseConsentHolder subclasses extend through a super call.
 */
package com.galrevik.stories.consents;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.BundleUtils;

import com.galrevik.stories.model.Consent;

import java.util.ArrayList;
import java.util.List;

import resources.LayoutIds;
import app.res2.ResDrawable;
import resources.StringIds;
import app.res2.ViewIds;

public class ConsentsAdapter extends RecyclerView.Adapter<ConsentsAdapter.ConsentHolder> {
	/**
	 * Holds only consents that passed the isVisible filter in setConsents; adapter position p maps
	 * to items.get(p - 1) because of the header row.
	 */
	protected final List<Consent> items = new ArrayList<>();
	/**
	 * Fixed at construction; chooses between text rows plus a select-all row, and rows that each
	 * carry their own switch.
	 */
	private final boolean hasSelectAll;

	/**
	 * Row for the select-all layout: shows title, description and body through the base holder but
	 * has no switch of its own.
	 */
	static final class ConsentTextHolder extends BaseConsentHolder {
		public ConsentTextHolder(@NonNull View view) {
			super(view);
		}

		@Override
		public void bindConsent(@NonNull Consent consent) {
			super.bindConsent(consent);
		}
	}

	/**
	 * Trailing row whose switch applies one accept value to all consents; the adapter wires its
	 * listener in bind.
	 */
	private static final class SelectAllHolder extends ConsentHolder {
		private final SwitchCompat switchView;

		private SelectAllHolder(View view) {
			super(view);
			switchView = view.findViewById(ViewIds.consentSelectAllSwitch);
		}

		private void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
			switchView.setOnCheckedChangeListener(listener);
		}

		private void setSwitchChecked(boolean checked) {
			switchView.setChecked(checked);
		}
	}

	/**
	 * Row with its own switch, used when the adapter has no select-all row.
	 */
	static final class ConsentSwitchHolder extends BaseConsentHolder {
		private final SwitchCompat switchView;

		public ConsentSwitchHolder(View view) {
			super(view);
			switchView = view.findViewById(ViewIds.consentSwitch);
		}

		@Override
		protected void bindConsent(@NonNull final Consent consent) {
			super.bindConsent(consent);

			// The listener is cleared before setChecked so that restoring the state on a recycled
			// holder does not fire the previous listener and toggle a consent id.
			switchView.setOnCheckedChangeListener(null);
			switchView.setChecked(consent.isAccepted());
			// A user flip updates the consent and reports its id to the controller.
			switchView.setOnCheckedChangeListener((compoundButton, checked) -> {
				consent.setAccepted(checked);
				ConsentController.getInstance().toggleConsentId(consent.getId());
			});

			// Clears the class name from the accessibility node and builds the switch's on and off
			// texts from the localized prefixes plus the consent title.
			switchView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
					super.onInitializeAccessibilityNodeInfo(host, info);

					info.setClassName(null);
					switchView.setTextOn(host.getResources().getString(StringIds.switchOnPrefix) + consent.getTitle());
					switchView.setTextOff(host.getResources().getString(StringIds.switchOffPrefix) + consent.getTitle());
				}
			});
		}
	}

	/**
	 * Shared binding for consent rows: fills the three texts, then sets up either an accessibility
	 * label or a tap-to-expand body.
	 */
	abstract static class BaseConsentHolder extends ConsentHolder {
		final TextView titleView;
		final TextView descriptionView;
		final TextView bodyView;
		final TextView accessibilityLabel;
		final Button expandButton;
		final LinearLayout expandableContainer;
		/**
		 * True while the expandable container is shown; the non-accessibility bind resets it
		 * because holders are reused for other consents.
		 */
		boolean expanded;

		protected BaseConsentHolder(View view) {
			super(view);
			titleView = view.findViewById(ViewIds.consentTitle);
			descriptionView = view.findViewById(ViewIds.consentDescription);
			bodyView = view.findViewById(ViewIds.consentBody);
			expandButton = view.findViewById(ViewIds.consentExpandButton);
			expandableContainer = view.findViewById(ViewIds.consentExpandableContainer);
			accessibilityLabel = view.findViewById(ViewIds.consentAccessibilityLabel);
		}

		/**
		 * Flips expanded and shows or hides the container, then swaps the arrow drawable at the
		 * end of the expand button to match.
		 */
		private void toggleExpanded(View view) {
			int drawableRes;
			expanded = !expanded;
			if (expanded) {
				expandableContainer.setVisibility(View.VISIBLE);
				drawableRes = ResDrawable.arrowExpanded;
			} else {
				expandableContainer.setVisibility(View.GONE);
				drawableRes = ResDrawable.arrowCollapsed;
			}

			expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContextCompat.getDrawable(itemView.getContext(), drawableRes), null);
		}

		@CallSuper
		@SuppressWarnings("deprecation")
		@Override
		protected void bindConsent(@NonNull Consent consent) {
			titleView.setText(consent.getTitle());
			descriptionView.setText(consent.getDescription());
			bodyView.setText(consent.getBody());

			// With accessibility on, one focusable label carries the title, a separator string and
			// the body as its content description, and its text is made transparent; the body
			// stays collapsed and the expand button is not clickable.
			if (BundleUtils.isAccessibilityEnabled(itemView.getContext())) {
				accessibilityLabel.setVisibility(View.VISIBLE);
				accessibilityLabel.setTextColor(Color.TRANSPARENT);
				accessibilityLabel.setContentDescription(consent.getTitle() + itemView.getContext().getResources().getString(StringIds.consentBodySeparator) + consent.getBody());
				accessibilityLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
				accessibilityLabel.setFocusable(true);

				expandableContainer.setVisibility(View.GONE);
				expandButton.setClickable(false);
				expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContextCompat.getDrawable(itemView.getContext(), ResDrawable.arrowCollapsed), null);

			} else {
				accessibilityLabel.setVisibility(View.GONE);
				accessibilityLabel.setFocusable(false);

				// Collapses the row so a recycled holder does not keep the expanded state of the
				// consent it showed before.
				expanded = false;
				expandableContainer.setVisibility(View.GONE);
				expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContextCompat.getDrawable(itemView.getContext(), ResDrawable.arrowCollapsed), null);

				expandButton.setClickable(true);
				expandButton.setOnClickListener(this::toggleExpanded);
			}
		}
	}

	/**
	 * Sets every consent to the switch value and calls toggleConsentId for each one, including
	 * consents that already had that value.
	 */
	private void onSelectAllChanged(CompoundButton compoundButton, boolean checked) {
		for (Consent consent :
				items) {
			consent.setAccepted(checked);
			ConsentController.getInstance().toggleConsentId(consent.getId());
		}
	}

	/**
	 * @param hasSelectAll whether there should be an additional item at the end that "toggles" all consents.
	 */
	public ConsentsAdapter(boolean hasSelectAll) {
		this.hasSelectAll = hasSelectAll;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setConsents(@Nullable List<Consent> consents) {
		// Rebuilds from scratch; a null list leaves the adapter empty, and getItemCount then
		// reports 0, so not even the header shows.
		items.clear();
		if (consents != null) {
			for (Consent consent : consents) {
				if (consent.isVisible()) {
					this.items.add(consent);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void bind(final ConsentHolder consentHolder, int position) {
		if (consentHolder.getItemViewType() == WIDGET_SELECT_AND_ALL) {
			// Starts true and ANDs each consent in, so it stays true only when all are accepted;
			// an empty list gives true.
			boolean isAccepted = true;
			for (Consent consent : items) {
				isAccepted &= consent.isAccepted();
			}
			// Brings each consent whose state differs to the combined value, reporting each such
			// change once to the controller.
			for (Consent consent : items) {
				if (consent.isAccepted() != isAccepted) {
					consent.setAccepted(isAccepted);
					ConsentController.getInstance().toggleConsentId(consent.getId());
				}
			}
			final SelectAllHolder selectAllHolder = (SelectAllHolder) consentHolder;
			// Detaches the listener while setting the checked state so the programmatic change
			// does not run onSelectAllChanged.
			selectAllHolder.setSwitchListener(null);
			selectAllHolder.setSwitchChecked(isAccepted);
			selectAllHolder.setSwitchListener(this::onSelectAllChanged);

			selectAllHolder.switchView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
					super.onInitializeAccessibilityNodeInfo(host, info);

					info.setClassName(null);
					selectAllHolder.switchView.setTextOn(host.getResources().getString(StringIds.switchOnPrefix) + host.getResources().getString(StringIds.selectAllLabel));
					selectAllHolder.switchView.setTextOff(host.getResources().getString(StringIds.switchOffPrefix) + host.getResources().getString(StringIds.selectAllLabel));
				}
			});

		} else if (consentHolder.getItemViewType() != WIDGET_HEADER) {
			// Subtracts one for the header row, using the holder's adapter position rather than
			// the position argument.
			consentHolder.bindConsent(items.get(consentHolder.getAdapterPosition() - 1));
		}
	}

	private static final int WIDGET_HEADER = 1;
	private static final int WIDGET_TEXT_ITEM = 2;
	private static final int WIDGET_SWITCH_ITEM = 3;
	private static final int WIDGET_SELECT_AND_ALL = 4;
	private static final int WIDGET_SWITCH_SCREEN = 5;

	@NonNull
	@Override
	public final ConsentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			/* The first item in the adapter is the header, we initialize it as an empty holder because we do not need to
			react to actions on it.*/
			case WIDGET_HEADER:
				return new ConsentHolder(inflater.inflate(LayoutIds.consentHeaderItem, parent, false));

			case WIDGET_TEXT_ITEM:
				return new ConsentTextHolder(inflater.inflate(LayoutIds.consentTextItem, parent, false));

			case WIDGET_SWITCH_SCREEN:
				return new OptInConsentsAdapter.ConsentViewHolder(inflater.inflate(LayoutIds.optInConsentItem, parent, false));

			case WIDGET_SELECT_AND_ALL:
				return new SelectAllHolder(inflater.inflate(LayoutIds.consentSelectAllItem, parent, false));

			// Unknown view types fall through to the switch row.
			default:
			case WIDGET_SWITCH_ITEM:
				return new ConsentSwitchHolder(inflater.inflate(LayoutIds.consentSwitchItem, parent, false));
		}
	}

	@Override
	public int getItemCount() {
		if (items.isEmpty()) {
			// No items => no header
			return 0;
		}
		// One slot for the header; e.g. three consents with hasSelectAll give 3 + 2 = 5 rows:
		// header at 0, consents at 1 to 3, select-all at 4.
		int headerOffset = 1;
		if (hasSelectAll) {
			// for the select all switch
			headerOffset++;
		}

		return items.size() + headerOffset;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return WIDGET_HEADER;
		}
		// With select-all, positions 1 to items.size() are text rows and the next one is the
		// select-all row; without it every non-header position is a switch row.
		if (hasSelectAll) {
			if (position <= items.size()) {
				return WIDGET_TEXT_ITEM;
			} else {
				return WIDGET_SELECT_AND_ALL;
			}
		} else {
			return WIDGET_SWITCH_ITEM;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull ConsentHolder consentHolder, int position) {
		bind(consentHolder, position);
	}

	public static class ConsentHolder extends RecyclerView.ViewHolder {
		public ConsentHolder(View view) {
			super(view);
		}

		/**
		 * Header rows keep this no-op; consent rows override it.
		 */
		void bindConsent(Consent consent) {
			// do nothing
		}
	}
}
