/*
 * A search bar that inflates its own layout, takes an optional hint from XML attributes and hands
 * click, focus, clear-icon and text-change events to listener objects built with this view.
 * updateHint rewrites the hint for a contact filter, onMeasure narrows the text field while it
 * holds text, and animateWidth animates a view's width toward a target.
 */
package dk.valdatro.myfone.views;

import app.ui.support.Styleables;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import search.SearchFocusListener;
import search.SearchTextWatcher;

import dk.valdatro.myfone.R;

import app.ui.FadeInListener;

import app.listeners.IndexedClickListener;
import app.listeners.ViewClickListener;

import app.adapters.ContactFilter;

public class SearchView extends LinearLayout {

    public static final int DEFAULT_VALUE = 0;

    public EditText searchField;
    public View clearIcon;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.search_view, this);
        searchField = findViewById(R.id.search_field);
        clearIcon = findViewById(R.id.clear_icon);

        if (attrs != null) {
            // A resource id of -1 means the attribute is absent, so the hint from the layout
            // stays.
            TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.SEARCH_VIEW);
            final int hintResource = attributes.getResourceId(8, -1);
            if (hintResource != -1) {
                searchField.setHint(hintResource);
            }
            // The TypedArray must be recycled once its values are read.
            attributes.recycle();
        }

        setOnClickListener(new IndexedClickListener(this, 11));

        searchField.setOnFocusChangeListener(new SearchFocusListener(this));

        clearIcon.setOnClickListener(new ViewClickListener(this, 15));

        searchField.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Animates from the view's current measured width to toValue over 200 ms; each frame goes to a
     * FadeInListener built with the view and 1.
     */
    public final void animateWidth(View view, int toValue){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredWidth(), toValue);

        valueAnimator.addUpdateListener(new FadeInListener(view, 1));
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Substitutes the filter option label for "%1" in the placeholder; e.g. ordinal 1 puts the
     * colleagues label there. An ordinal outside 0 to 4 sets an empty hint.
     */
    public void updateHint(ContactFilter filter) {
        String hint = "";
        Context context = getContext();
        String placeholderStr = context.getString(R.string.contacts_search_placeholder);

        switch (filter.ordinal()) {
            case 0:
                hint = placeholderStr.replace("%1", context.getString(R.string.contacts_navigationbar_filter_option_all));
                break;
            case 1:
                hint = placeholderStr.replace("%1", context.getString(R.string.contacts_navigationbar_filter_option_colleagues));
                break;
            case 2:
                hint = placeholderStr.replace("%1", context.getString(R.string.contacts_navigationbar_filter_option_common));
                break;
            case 3:
                hint = placeholderStr.replace("%1", context.getString(R.string.contacts_navigationbar_filter_option_addressbook));
                break;
            case 4:
                hint = placeholderStr.replace("%1", context.getString(R.string.contacts_navigationbar_filter_option_departments));
                break;
        }
        searchField.setHint(hint);
    }

    /**
     * @return search text; never null
     */
    public String getText() {
        return searchField.getText().toString();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // while there is text, leave room for the search icon
        if (searchField.getText().toString().length() > 0) {
            // getWidth() is 0 before the first layout, so resizing waits until then;
            // setLayoutParams requests another layout pass.
            if (getWidth() > 0) {
                ViewGroup.LayoutParams searchFieldParams = searchField.getLayoutParams();
                searchFieldParams.width = getWidth() - findViewById(R.id.searchIcon).getWidth();
                searchField.setLayoutParams(searchFieldParams);
            }
        }
    }

    /**
     * setText also notifies the SearchTextWatcher added in the constructor.
     */
    public void setText(String text) {
        searchField.setText(text);
    }
}
