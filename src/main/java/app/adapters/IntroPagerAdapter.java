/*
 * Pager adapter for intro screens, one page per layout resource in pageLayouts. Each page is
 * inflated on demand, added to the container and returned as its own key. For that reason
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import dk.valdatro.myfone.R;

public class IntroPagerAdapter extends PagerAdapter {

	public final Context context;
	public final int[] pageLayouts;

	public IntroPagerAdapter(Context context, int[] pageLayouts) {
		this.context = context;
		this.pageLayouts = pageLayouts;
	}

	@Override
	public int getCount() {
		return pageLayouts.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false because the view is added to the container explicitly below.
		ViewGroup layout = (ViewGroup) inflater.inflate(pageLayouts[position], container, false);

		// Only the first page fills its description, replacing the "%1" placeholder in the intro
		// text with the app name, for example "Welcome to %1" becomes the text with the app's name
		// in place.
		if (position == 0) {
			TextView description = layout.findViewById(R.id.description);
			String text = context.getString(R.string.intro_1_label).replace("%1", context.getString(R.string.app_name));
			description.setText(text);
		}

		container.addView(layout);

		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
