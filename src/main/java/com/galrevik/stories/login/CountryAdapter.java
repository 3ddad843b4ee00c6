/*
 * Shows a list of countries in a RecyclerView, drawing the selected one from a separate layout and
 * adding a selected-state text to its spoken description. The owner supplies the data through
 * setCountries, which replaces the list and the selection and rebinds every row. Tapping a row
 * makes its country the selection and rebinds all rows, so the previous selection returns to the
 * plain layout. The choice is then reported to the listener.
 */
package com.galrevik.stories.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.StringIds;
import app.res2.ViewIds;

import com.galrevik.stories.model.Country;

import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter
{
	private final Context context;
	private final CountrySelectListener listener;
	/**
	 * Raw list of Country items, null until setCountries is first called. In that state
	 * getItemCount reports zero, so no row is ever requested.
	 */
	private List countries;
	/**
	 * Shared between the adapter and its view holders, and written both by setCountries and by a
	 * row tap.
	 */
	private Country selectedCountry;

	CountryAdapter(final Context context, final CountrySelectListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	/**
	 * View type 0 maps to the plain row layout and 1 to the selected one, matching the values
	 * getItemViewType returns. Any other value throws.
	 */
	private int getLayoutForViewType(final int viewType)
	{
		switch (viewType)
		{
			case 0:
				return LayoutIds.itemCountry;
			case 1:
				return LayoutIds.itemCountrySelected;
			default:
				throw new IllegalArgumentException("Invalid view type.");
		}
	}

	public void bindCountry(final CountryViewHolder holder, final int position)
	{
		holder.bind((Country) countries.get(position));
	}

	@Override
	public CountryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		final int layout = getLayoutForViewType(viewType);
		final View view = LayoutInflater.from(context).inflate(layout, parent, false);
		view.setFocusable(true);
		return new CountryViewHolder(view);
	}

	public void setCountries(final List countries, final Country selectedCountry)
	{
		this.countries = countries;
		this.selectedCountry = selectedCountry;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return countries == null ? 0 : countries.size();
	}

	@Override
	public int getItemViewType(final int position)
	{
		// Compares by reference, so the selected layout is used only when the list holds the very
		// object that was passed in as the selection.
		return countries.get(position) == selectedCountry ? 1 : 0;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		bindCountry((CountryViewHolder) holder, position);
	}

	public interface CountrySelectListener
	{
		void onCountrySelected(Country country);
	}

	final class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		final TextView countryName;

		CountryViewHolder(final View view)
		{
			super(view);
			countryName = view.findViewById(ViewIds.countryName);
			view.setOnClickListener(this);
		}

		void bind(final Country country)
		{
			countryName.setText(itemView.getContext().getString(country.getCountryName()));
			// For the selected country the description is the country name, a space, and the
			// selected-state text. Every other row gets the name alone.
			if (country.equals(selectedCountry)) countryName.setContentDescription(itemView.getContext().getString(country.getCountryName()) + " " + itemView.getContext().getString(StringIds.selectedDescription));
			else countryName.setContentDescription(itemView.getContext().getString(country.getCountryName()));
		}

		@Override
		public void onClick(final View v)
		{
			final int position = getBindingAdapterPosition();
			// A value of -1 means the holder currently has no adapter position, and the tap is
			// then ignored.
			if (position != -1)
			{
				selectedCountry = (Country) countries.get(position);
				// Rebinding the whole list makes RecyclerView ask for every view type again, which
				// moves the selected layout from the old row to the new one.
				notifyDataSetChanged();
				listener.onCountrySelected(selectedCountry);
			}
		}
	}
}
