/*
 * Keeps the clear icon in step with the field's text; only afterTextChanged acts, and the other
 * two callbacks stay empty.
 */
package search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import dk.valdatro.myfone.views.SearchView;

/**
 * Shows the clear icon of the search view while the field holds text.
 */
public final class SearchTextWatcher implements TextWatcher {

    public final SearchView view;

    public SearchTextWatcher(SearchView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden icon frees its room; a null Editable counts as
        // empty.
        view.clearIcon.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
