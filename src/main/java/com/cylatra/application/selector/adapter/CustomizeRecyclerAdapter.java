/*
 * Flattens a list of customize cards into one list of ItemDetail row records and serves those rows
 * to a RecyclerView. Nothing shows until setDisplayCards runs. It rebuilds the rows from the
 * cards, giving each card a category row, then for each preference a title row, an optional slider
 * row and one row per option, and then notifies the view. getItemViewType and onCreateViewHolder
 * turn each record's type into a holder class. onBindViewHolder binds simple rows itself or hands
 * the adapter to the holder, which calls back the position lookup methods to find its card,
 * preference and option index. The choice map is shared with holders that read and write
 * preference values.
 */
package com.cylatra.application.selector.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomizeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Row type codes kept in ItemDetail.itemType; onCreateViewHolder maps each to a holder, and
	 * getObjectSpan gives all but the item, text, background and button types a span of 3.
	 */
	protected static final int TYPE_TITLE = 0;

	protected static final int TYPE_ITEM = 2;

	protected static final int TYPE_ITEM_BACKGROUND = 3;
	protected static final int TYPE_ITEM_BACKGROUND_LAYER = 4;
	protected static final int TYPE_ITEM_BACKGROUND_FRAME = 5;

	protected static final int TYPE_ITEM_TEXT = 6;

	protected static final int TYPE_RATE_REVIEW = 8;

	protected static final int TYPE_POLICY = 11;
	protected static final int TYPE_BUTTON = 12;
	protected static final int TYPE_TEXTFIELD = 13;
	protected static final int TYPE_TITLE_CATEGORY = 14;
	protected static final int TYPE_SLIDER = 15;

	/**
	 * One record per adapter row, rebuilt by setDisplayCards; its size is the item count and each
	 * index is an adapter position.
	 */
	private ArrayList<ItemDetail> mItemDetails = new ArrayList<>();


	/**
	 * Context for creating views and stuff
	 */
	protected WeakReference<Context> mContext;

	/**
	 * The full list of display cards
	 */
	protected List<CustomizeCard> mCards;

	/**
	 * The choicemap with all the data
	 */
	protected ChoiceMap mChoiceMap;


	private final String mPackageName;

	/**
	 * Held weakly and set through setRecycler, which returns the adapter so the call can be
	 * chained after construction.
	 */
	protected WeakReference<RecyclerView> mRecycler;

	public CustomizeRecyclerAdapter(Context context, ChoiceMap choiceMap) {
		mContext = new WeakReference<>(context);
		mChoiceMap = choiceMap;


		mPackageName = ContextCarrier.get().getPackageName();
	}

	public CustomizeRecyclerAdapter setRecycler(RecyclerView recycler){
		mRecycler = new WeakReference<>(recycler);
		return this;
	}

	/**
	 * Rebuilds the rows from the current cards; if no cards were ever set, setDisplayCards returns
	 * without doing anything.
	 */
	public void resetDisplayCard() {
		setDisplayCards(mCards);
	}

	public Context getContext() {
		// Returns null once the context has been collected, which is why the policy click handler
		// checks for null.
		if (mContext == null) return null;
		return mContext.get();
	}

	@Override

	public int getItemViewType(int position) {
		// Positions outside the row list, and null records, fall back to TYPE_ITEM.
		if(mItemDetails!=null
				&& position>=0
				&& position<mItemDetails.size()
				&& mItemDetails.get(position)!=null){

			return mItemDetails.get(position).itemType;
		}

		return TYPE_ITEM;
	}

	@Override

	public int getItemCount() {
		return mItemDetails.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_TITLE:
				return HolderTitle.inflateHolder(parent);
			case TYPE_POLICY:
				return HolderPolicyText.inflateHolder(parent);
			case TYPE_RATE_REVIEW:
				return HolderRate.inflateHolder(parent);
			case TYPE_TITLE_CATEGORY:
				return HolderTitleCategory.inflateHolder(parent);
			case TYPE_TEXTFIELD:
				return HolderItemField.inflateHolder(parent);
			case TYPE_ITEM_TEXT:
				return HolderItemText.inflateHolder(parent);
			case TYPE_BUTTON:
				return HolderItemButton.inflateHolder(parent);
			case TYPE_SLIDER:
				return HolderItemSlider.inflateHolder(parent);


			// All three background variants share one holder; they differ only in the type code
			// kept in their records.
			case TYPE_ITEM_BACKGROUND:
			case TYPE_ITEM_BACKGROUND_LAYER:
			case TYPE_ITEM_BACKGROUND_FRAME:
				return HolderItemBackground.inflateHolder(parent);

			case TYPE_ITEM:
				return HolderItem.inflateHolder(parent);
		}

		return null;
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Uses the holder's own adapter position rather than the position argument; a holder not
		// attached to the adapter reports -1 and is skipped by the range check below.
		int modPosition=holder.getAdapterPosition();

		if(mItemDetails!=null
				&& modPosition>=0
				&& modPosition<mItemDetails.size()
				&& mItemDetails.get(modPosition)!=null) {

			if (holder instanceof HolderTitleCategory) {
				HolderTitleCategory cc = (HolderTitleCategory) holder;

				// Category rows carry only a card index, so the title comes straight from the
				// card; an index outside mCards leaves the holder unbound.
				int index=mItemDetails.get(modPosition).cardIndex;

				if(index<mCards.size() && index>=0) {
					CustomizeCard card = mCards.get(index);

					cc.bind(card.getTitle());
				}
			}
			else if (holder instanceof HolderRate) {
				HolderRate cc = (HolderRate) holder;
				cc.bind(mContext.get());
			}
			else if (holder instanceof HolderPolicyText) {
				HolderPolicyText cc = (HolderPolicyText) holder;

				// The click handler records the event and opens the GDPR detail screen, and does
				// nothing when the context is gone.
				cc.bind(view -> {
					TornadoAnalytics.trackGDPRMoreDetailsFromOptions();

					final Context context=mContext.get();
					if(context ==null){
						return;
					}

					Intent intent = new Intent(context, GDPRDetailActivity.class);
					context.startActivity(intent);
				});
			}
			else if (holder instanceof HolderTitle) {
				HolderTitle cc = (HolderTitle) holder;

				// Title rows hold a preference index, so both the title and the fine print come
				// from that preference of the row's card.
				cc.bind(getPreferenceFromAdapterPosition(modPosition).getTitle(),
						getPreferenceFromAdapterPosition(modPosition).getFineprint());
			} else if (holder instanceof HolderItemField) {
				HolderItemField cca = (HolderItemField) holder;
				// These holders receive the adapter and look up their own card, preference and
				// option index from their adapter position.
				cca.bind(CustomizeRecyclerAdapter.this);
			} else if (holder instanceof HolderItemText) {
				HolderItemText cca = (HolderItemText) holder;
				cca.bind(CustomizeRecyclerAdapter.this);
			} else if (holder instanceof HolderItemButton) {
				HolderItemButton cca = (HolderItemButton) holder;
				cca.bind(CustomizeRecyclerAdapter.this);
			}
			else if (holder instanceof HolderItemSlider) {
				HolderItemSlider cca = (HolderItemSlider) holder;
				cca.bind(CustomizeRecyclerAdapter.this);
			}
			else if (holder instanceof HolderItem) {
				// HolderItemBackground extends HolderItem, so background rows also land in this
				// last branch.
				HolderItem cca = (HolderItem) holder;

				cca.bind(CustomizeRecyclerAdapter.this);
			}
		}
	}

	/**
	 * Returns 3 for category, title, rate, policy, text field and slider rows and 1 for option
	 * tiles. For example, a TYPE_TITLE_CATEGORY row returns 3 and a TYPE_ITEM row returns 1.
	 * Positions outside the list also return 1.
	 */
	public int getObjectSpan(int position) {
		if(mItemDetails!=null
				&& position>=0
				&& position<mItemDetails.size()
				&& mItemDetails.get(position)!=null){
			int type=mItemDetails.get(position).itemType;
			if(type!=TYPE_ITEM
					&&type!=TYPE_ITEM_TEXT
					&&type!=TYPE_ITEM_BACKGROUND
					&&type!=TYPE_ITEM_BACKGROUND_LAYER
					&&type!=TYPE_ITEM_BACKGROUND_FRAME
					&&type!=TYPE_BUTTON) return 3;
		}

		return 1;
	}

	public void setDisplayCards(List<CustomizeCard> cards) {
		// A null list keeps the current rows and skips the change notification.
		if (cards == null) return;

		mCards = cards;
		mItemDetails.clear();

		// Flatten the cards into a single list of item details
		for (int pos = 0; pos < mCards.size(); pos++) {
			List<CustomizeCardPreference> prefs = null;

			// read the card descriptor
			String metaData=null;
			try {
				metaData = mCards.get(pos).getDescriptor();
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}

			// dont render Done card
			if(!(ContextCarrier.get().getString(R.string.options_done)
				.equals(metaData))){

				// Add Category
				ItemDetail id=new ItemDetail(TYPE_TITLE_CATEGORY, -1, -1, pos);

				mItemDetails.add(id);
			}

			try {
				prefs = mCards.get(pos).getPreferences();
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}

			// Add normal items below the card
			for(int posP=0;posP<prefs.size();posP++){
				CustomizeCardPreference pref = prefs.get(posP);

				// Done card gets category, title, rate and policy rows
				if(ContextCarrier.get().getString(R.string.options_done).equals(metaData)){
					// add category title
					ItemDetail id=new ItemDetail(TYPE_TITLE_CATEGORY, -1, posP, pos);
					mItemDetails.add(id);

					id=new ItemDetail(TYPE_TITLE, -1, posP, pos);
					mItemDetails.add(id);

					// add rate in option
					id=new ItemDetail(TYPE_RATE_REVIEW, -1, posP, pos);
					mItemDetails.add(id);

					id=new ItemDetail(TYPE_POLICY, -1, posP, pos);
					mItemDetails.add(id);


					continue;
				}

				String refPref=pref.getPreference();

				// add normal title
				ItemDetail id=new ItemDetail(TYPE_TITLE, -1, posP, pos);
				mItemDetails.add(id);

				// Get number of items in list
				final int maxPrefs= ChoiceManager.getDefaultChoiceMap().getMaxOptions(refPref);

				// Slider preferences get one slider row after their title; the loop below adds no
				// option rows for them.
				switch(refPref){
					case "clock_size_v4":
					case "magictouch_volume_v4":
					case "emoji_number_v4":
					case "emoji_size_v4":
					case "emoji_speed_v4":
					case "element_number_v4":
					case "element_size_v4":
					case "element_speed_v4":
					case "yourname_size_v4":
					case "decoration_speed_v4":
					case "element_size_delta_v4":
					{
						ItemDetail idslider=new ItemDetail(TYPE_SLIDER, -1, posP, pos);
						mItemDetails.add(idslider);
					}
					break;
				}

				// Adds one row per option, typed by the preference key, with itemIndex set to the
				// option number. Example: a card with background_style_v3 offering 4 options
				// followed by clock_size_v4 yields category, title, four TYPE_ITEM_BACKGROUND
				// rows, title and slider, eight rows in all.
				for (int posC = 0; posC < maxPrefs; posC++) {
					ItemDetail idt;
                    switch (refPref) {
                        // slider preferences have no per-option items
                        case "element_number_v4":
                        case "element_speed_v4":
                        case "element_size_v4":
                        case "element_size_delta_v4":
                        case "clock_size_v4":
                        case "decoration_speed_v4":
                        case "emoji_speed_v4":
                        case "emoji_number_v4":
                        case "emoji_size_v4":
                        case "magictouch_volume_v4":
                        case "yourname_size_v4":
							break;

						case "yourname_text_v3":
						case "emoji_items_v3":
						{
							idt = new ItemDetail(TYPE_TEXTFIELD, posC, posP, pos);
							mItemDetails.add(idt);
						}
						break;

						case "magictouch_sound_v3":
						case "yourname_typeface_v3":
						case "background_parallax_v3":
						case "background_shuffle_v3":
						{
							idt = new ItemDetail(TYPE_ITEM_TEXT, posC, posP, pos);
							mItemDetails.add(idt);
						}
						break;

						case "background_add_v3": {
							idt = new ItemDetail(TYPE_BUTTON, posC, posP, pos);

							mItemDetails.add(idt);
						}
						break;
						case "background_style_v3": {
							idt = new ItemDetail(TYPE_ITEM_BACKGROUND, posC, posP, pos);

							mItemDetails.add(idt);
						}
						break;
						case "background_layers_v3": {
							idt = new ItemDetail(TYPE_ITEM_BACKGROUND_LAYER, posC, posP, pos);

							mItemDetails.add(idt);
						}
						break;
						case "background_frame_v3": {
							idt = new ItemDetail(TYPE_ITEM_BACKGROUND_FRAME, posC, posP, pos);

							mItemDetails.add(idt);
						}
						break;

						// Keys not listed above get plain TYPE_ITEM rows.
						default: {
							idt = new ItemDetail(TYPE_ITEM, posC, posP, pos);
							mItemDetails.add(idt);
                        }
                    }
				}
			}
		}

		// update changes
		notifyDataSetChanged();
	}


	/**
	 * Maps a position to its card; an invalid position gives card index 0, and a card index
	 * outside mCards also falls back to the first card.
	 */
	public CustomizeCard getCardFromAdapterPosition(int position) {
		int idx=getCardIndexFromAdapterPosition(position);

		if (idx < 0 || idx >= mCards.size()) {
			idx = 0;
		}

		return mCards.get(idx);
	}

	/**
	 * Used by title and option rows, whose records hold the index of the preference within the
	 * card.
	 */
	public CustomizeCardPreference getPreferenceFromAdapterPosition(int position) {
		CustomizeCard cdx = getCardFromAdapterPosition(position);

		return cdx.getPreference(getPreferenceIndexFromAdapterPosition(position));
	}

	/**
	 * Like the two lookups below, returns 0 for a position outside the row list or a null record.
	 */
	public int getCardIndexFromAdapterPosition(int position) {
		if (position < 0 || position >= mItemDetails.size() || mItemDetails.get(position)==null) return 0;

		return mItemDetails.get(position).cardIndex;
	}


	public int getPreferenceIndexFromAdapterPosition(int position) {
		if (position < 0 || position >= mItemDetails.size() || mItemDetails.get(position)==null) return 0;

		return mItemDetails.get(position).preferenceIndex;
	}

	/**
	 * Returns the option number within the preference, or -1 for category, title, slider, rate and
	 * policy rows.
	 */
	public int getGroupIndexFromAdapterPosition(int position) {
		if (position < 0 || position >= mItemDetails.size() || mItemDetails.get(position)==null) return 0;

		return mItemDetails.get(position).itemIndex;
	}

	/**
	 * Scans in order for the first row whose card index matches, which is that card's first row;
	 * returns 0 when none matches.
	 */
	public int getFirstPositionOfCategory(int category) {
		for(int index=0;index<mItemDetails.size();index++){
			try{
				int catIdx=mItemDetails.get(index).cardIndex;
				if(catIdx==category){
					return index;
				}
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * Finds the first card and preference whose key equals the given string, then collects only
	 * that preference's option rows, skipping rows with itemIndex -1 such as titles and sliders.
	 * An unknown key leaves the card index at -1, which no row holds, so the result is empty.
	 */
	public List<Integer> getAllIndexesForCategory(String category) {
		ArrayList<Integer> positions=new ArrayList<>();

		int category_index=-1;
		int pref_index=-1;
		for(int vectorIdx=0;vectorIdx<mCards.size();vectorIdx++){
			try {
				CustomizeCard cdx=mCards.get(vectorIdx);

				for(int prefIdx=0;prefIdx<cdx.getPreferences().size();prefIdx++){
					CustomizeCardPreference ccp=cdx.getPreference(prefIdx);
					if(ccp!=null && ccp.getPreference()!=null && ccp.getPreference().equals(category)){
						category_index=vectorIdx;
						pref_index=prefIdx;
						break;
					}
				}

				// Ends the outer loop as well once a match is found, so the first card holding the
				// key wins.
				if(category_index!=-1) break;
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}
		}

		// collect option positions matching the card and preference found above
		for(int position=0;position<mItemDetails.size();position++){
			try {
				ItemDetail id = mItemDetails.get(position);

				if(id.cardIndex==category_index
						&& id.preferenceIndex == pref_index
						&& id.itemIndex != -1) {
					positions.add(position);
				}
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}
		}

		return positions;
	}

	/**
	 * Cards are matched by identity, not by equals. Returns the card's first row plus offset: a
	 * card whose category row sits at position 10, with offset 2, gives 12. A card not in the list
	 * matches no row and yields 0.
	 */
	public int getAdapterPositionFor(CustomizeCard cdx, int offset) {
		int category_index=-1;

		for(int catIdx=0;catIdx<mCards.size();catIdx++){
			// find the index of the given card
			try {
				if (mCards.get(catIdx) == cdx) {
					category_index = catIdx;
					break;
				}
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}
		}

		// now lookup the first item of this card
		for(int position=0;position<mItemDetails.size();position++){
			try {
				ItemDetail id = mItemDetails.get(position);

				if(id.cardIndex==category_index) {
					return position + offset;
				}
			}
			catch (ArrayIndexOutOfBoundsException oobe){
				oobe.printStackTrace();
			}
		}

		return 0;
	}


	/**
	 * One row record: itemType selects the holder, cardIndex indexes mCards, preferenceIndex
	 * indexes that card's preferences and itemIndex is the option number; the last two are -1
	 * where a row has no such meaning.
	 */
	private static class ItemDetail{
		public int itemType;
		public int itemIndex;

		public int preferenceIndex;
		public int cardIndex;

		public ItemDetail(int type, int groupIndex, int preferenceIndex, int cardIndex){
			this.itemType=type;
			this.itemIndex=groupIndex;

			this.preferenceIndex=preferenceIndex;
			this.cardIndex=cardIndex;
		}
	}

}
