package search;

import android.view.View;

import app.sync.DisplayUtils;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.SearchView;

/**
 * Focus on the search field: the magnifier icon folds away to give the field its room; it comes
 * back when the field loses focus while empty.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final SearchView view;

    public SearchFocusListener(SearchView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View searchIcon = view.findViewById(R.id.searchIcon);
        if (searchIcon == null) {
            return;
        }
        if (hasFocus) {
            view.animateWidth(searchIcon, 0);
        } else if (view.getText().isEmpty()) {
            view.animateWidth(searchIcon, DisplayUtils.dpToPx(24f));
        }
    }
}
