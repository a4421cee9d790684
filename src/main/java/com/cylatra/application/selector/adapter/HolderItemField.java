/*
 * Shows a preference's text value from the adapter's choice map and lets the user edit it in an
 * input dialog. bind reads the value, switches between an add button and a text-plus-edit pair,
 * and sets one click listener on the row, the text and both buttons. The dialog writes the typed
 * value into the choice map and, on SAVE, asks the adapter to rebind this row so the new value
 * shows.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.lib.dialogs.TornadoDlgInputBuilder;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

public class HolderItemField extends RecyclerView.ViewHolder {

	public TextView text;
	public Button buttonAdd;
	public Button buttonEdit;

	public static HolderItemField inflateHolder(ViewGroup parent){
		return new HolderItemField(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor_field, parent, false));
	}

	public HolderItemField(View itemView) {
		super(itemView);

		text=itemView.findViewById(R.id.text);
		buttonEdit=itemView.findViewById(R.id.button_field_edit);
		buttonAdd=itemView.findViewById(R.id.button_field_add);

		text.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
		buttonEdit.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
		buttonAdd.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

		// bind sets this visibility again on every call, so this only covers the state before the
		// first bind.
		buttonAdd.setVisibility(View.GONE);

	}

	private void setOnClickListener(View.OnClickListener listener) {
		itemView.setOnClickListener(listener);

		buttonAdd.setOnClickListener(listener);
		buttonEdit.setOnClickListener(listener);

		text.setOnClickListener(listener);
	}

	public void bind(final CustomizeRecyclerAdapter adapter) {
		int position = getAdapterPosition();
		final CustomizeCardPreference preference = adapter.getPreferenceFromAdapterPosition(position);

		// based on choicemap value we change style.
		Object valueObject=adapter.mChoiceMap.getValue(preference.getPreference());

		String value="";
		if(valueObject!=null && (valueObject instanceof String)){
			value=(String)valueObject;
		}

		final String value_final=value;

		setOnClickListener(view -> {
			// fire tracker
			TornadoAnalytics.trackRecyclerOption(preference.getPreference());

			// show input dialog
			String title="";
			String hint="";
			// Title and hint depend on the preference key; other keys open the dialog with an
			// empty title and hint.
			if(preference.getPreference().equals("yourname_text_v3")){
				title="Add your name";
				hint="Type your text here";
			}
			else if(preference.getPreference().equals("emoji_items_v3")){
				title="Add emoji";
				hint="Type your text here";
			}

			// The value callback stores the text under the preference key, SAVE rebinds the row at
			// the holder's current position, DISCARD has no handler, and the dialog opens filled
			// with the value read at bind time.
			TornadoDlgInputBuilder.makeNewDlg(adapter.getContext(),
					title,hint,
					"SAVE",
					v -> adapter.notifyItemChanged(getAdapterPosition()),
					"DISCARD",
					null,
					value1 -> adapter.mChoiceMap.setValue(preference.getPreference(), value1),
					value_final);
		});

		// fill texts
		text.setText(value);

		// set correct buttons depending on state
		if(value!=null && !"".equals(value)){
			buttonAdd.setVisibility(View.GONE);
			buttonEdit.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
		}
		else{
			buttonAdd.setVisibility(View.VISIBLE);
			buttonEdit.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}

		// Other keys leave the add button's label as the layout or an earlier bind set it.
		if(preference.getPreference().equals("yourname_text_v3")) {
			buttonAdd.setText("ADD YOUR NAME");
		}
		else if(preference.getPreference().equals("emoji_items_v3")) {
			buttonAdd.setText("ADD EMOJI");

		}
	}

}
