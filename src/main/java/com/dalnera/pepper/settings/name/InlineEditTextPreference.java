package com.dalnera.pepper.settings.name;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;

import com.facebook.R;

/**
 * Preference showing an editable text field in its row. The text is held only in value; nothing
 * here persists it.
 */
public class InlineEditTextPreference extends Preference {
	String value;
	private int hintResId;
	
	public InlineEditTextPreference(Context context) {
		super(context);
		
		setLayoutResource(R.layout.inline_edit_text_preference_layout);
		setSelectable(false);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		EditText editText = (EditText) view.findViewById(R.id.editText);
				
		// Rebinding refills the field from value. Edits survive because the watcher copies them
		// back into value.
		// The watcher of the field's last bind, maybe another row's, is taken off first.
		editText.removeTextChangedListener((PreferenceTextWatcher) editText.getTag());
		editText.setText(value);
		editText.setHint(hintResId);
		editText.setTag(new PreferenceTextWatcher(this, editText));
		editText.addTextChangedListener((PreferenceTextWatcher) editText.getTag());
	}
	
	public String getText() {
		return value;
	}

	/**
	 * Does not update a view that is already bound; the new text appears on the next bind.
	 */
	public void setText(String value) {
		this.value = value;
	}

	public void setHint(int hintResId) {
		this.hintResId = hintResId;
	}
	
	
}
