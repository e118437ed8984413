package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager behind the contacts tabs: one page per ContactFilter, titled for the TabLayout. The pages
 * are empty, since the contacts screen shows a single list for the selected filter; the adapter
 * only tracks which page is current.
 */
public class ContactsPagerAdapter extends PagerAdapter {

    public final Context context;
    public final FragmentManager fragmentManager;
    public int currentPage;
    /**
     * Set once a valid page has been selected; the contacts screen only reloads after that.
     */
    public boolean ready;

    public ContactsPagerAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public ContactFilter getCurrentFilter() {
        return ContactFilter.values()[currentPage];
    }

    public void setCurrentPage(int page) {
        if (page >= 0 && page < getCount()) {
            currentPage = page;
        }
    }

    /**
     * Makes the page current; an index outside the pages is ignored.
     */
    public void selectPage(int page) {
        if (page >= 0 && page < getCount()) {
            currentPage = page;
            ready = true;
        }
    }

    @Override
    public int getCount() {
        return ContactFilter.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(ContactFilter.values()[position].titleRes);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(container.getContext());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
