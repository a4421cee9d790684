package com.cylatra.application.selector.adapter;

import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class provides a definition of each category including their preference depending on the option values.
 */
public class HelperCustomize {
	/**
	 * Built once per process and shared; later calls return the same cards, including preferences
	 * already attached.
	 */
	private static List<CustomizeCard> sCardsCategories;

	public static void loadAsyncCards(){
		// load cards
		HelperCustomize.getCardsCategories();
	}

	public static List<CustomizeCard> getCardsCategories() {
		if (sCardsCategories == null) {

			// Gather all the categories
			List<String> cards = Arrays.asList(ContextCarrier.get().getResources().getStringArray(R.array.options_array));
			// Every name in options_array must also name an array resource of preference keys, or
			// the lookup fails.
			sCardsCategories = new ArrayList<>(cards.size());

			for (int cdx = 0; cdx < cards.size(); cdx++) {
				String key = cards.get(cdx);

				CustomizeCard card = CustomizeCardsData.getCardFor(key);

				// Gather all the prefs, available as array resources named after the category
				List<String> prefs = Arrays.asList(
						ContextCarrier.get().getResources().getStringArray(
								ContextCarrier.get().getResources().getIdentifier(
										key, "array", ContextCarrier.get().getPackageName()
								)
						)
				);

				// Attach each pref to the card.
				sCardsCategories.add(card);

				// Preferences are attached in resource order, which sets the row order in the
				// adapter.
				for (int pdx = 0; pdx < prefs.size(); pdx++) {
					card.addPreference(CustomizeCardsData.getPreferenceFor(prefs.get(pdx)));
				}
			}
		}

		return sCardsCategories;
	}
}
