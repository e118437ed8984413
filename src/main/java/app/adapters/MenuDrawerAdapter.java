/*
 * Fills the menu drawer list from `MenuItem` records, all shown with one row layout. Each bind
 * sets the left icon and its size, the title, the optional right text and right icon, and the
 * row's click listener from the item at that position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position in `onBindViewHolder`; its size is the item count.
     */
    public List<MenuItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type only, so `viewType` is ignored.
        return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_drawer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuItemViewHolder) {
            MenuItem item = items.get(position);

            MenuItemViewHolder vh = (MenuItemViewHolder)holder;
            vh.leftIcon.setImageResource(item.iconRes);
            // The icon's size is set per item, so a recycled row takes the new item's dimensions.
            ViewGroup.LayoutParams params = vh.leftIcon.getLayoutParams();
            params.width = item.iconWidth;
            params.height = item.iconHeight;
            vh.leftIcon.setLayoutParams(params);
            vh.titleText.setText(item.titleRes);
            // The shorter constructor leaves `text` null.
            vh.rightText.setText(item.text);
            // Clearing the drawable when there is no right icon stops a recycled row from showing
            // the icon of its previous item.
            if (item.rightIcon != null) {
                vh.rightIcon.setImageResource(item.rightIcon);
            } else {
                vh.rightIcon.setImageDrawable(null);
            }
            // The whole row takes the item's listener, which the shorter constructor can also set.
            vh.itemView.setOnClickListener(item.clickListener);
        }
    }

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView leftIcon;
        public final TextView titleText;
        public final TextView rightText;
        public final ImageView rightIcon;

        public MenuItemViewHolder(View view) {
            super(view);

            leftIcon = view.findViewById(R.id.left_icon);
            titleText = view.findViewById(R.id.title_text);
            rightText = view.findViewById(R.id.right_text);
            rightIcon = view.findViewById(R.id.right_icon);
        }
    }

    public static class MenuItem {
        public Integer iconRes;
        public int iconWidth;
        public int iconHeight;
        public Integer titleRes;
        public String text;
        public Integer rightIcon;
        public View.OnClickListener clickListener;

        public MenuItem(int iconRes, int iconWidth, int iconHeight, int titleRes, String text, Integer rightIcon, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            this.titleRes = titleRes;
            this.text = text;
            this.rightIcon = rightIcon;
            this.clickListener = clickListener;
        }

        /**
         * Leaves `text` and `rightIcon` null, so the row shows no right text and no right icon.
         */
        public MenuItem(int iconRes, int iconWidth, int iconHeight, int titleRes, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            this.titleRes = titleRes;
            this.clickListener = clickListener;
        }
    }
}
