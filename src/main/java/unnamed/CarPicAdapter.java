/*
 * Lays out a list of picture URIs two per row and loads each one with the image loader. Row r
 * shows items 2r on the left and 2r+1 on the right. Each bind attaches new image callbacks and
 * click listeners that capture the row, so a tap is reported as that picture's index in the list.
 * A missing right-hand item in the last row is hidden with INVISIBLE.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentetec.changanapp.R;

import java.util.List;

public final class CarPicAdapter extends BaseListAdapter<String> {

    public CarPicAdapter(Context context, List<String> picNames) {
        super(context);
        this.items = picNames;
    }

    @Override
    public final int getCount() {
        // Rounds up: 5 pictures give (5+1)/2 = 3 rows and 4 give 2; a null or empty list gives 0.
        return (items == null || items.size() == 0) ? 0 : (items.size() + 1) / 2;
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId carry no data, because one row holds two pictures; taps are
        // reported through the click listeners instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        CarPicViewHolder holder;
        if (null == view) {
            holder = new CarPicViewHolder(this, (byte) 0);
            view = inflater.inflate(R.layout.listitem_carpic, null);
            holder.leftImage = (ImageView) view.findViewById(R.id.left_image);
            holder.rightImage = (ImageView) view.findViewById(R.id.right_image);
            view.setTag(holder);
        } else {
            holder = (CarPicViewHolder) view.getTag();
        }

        // The left padding is reused for every side. Only the last row keeps it at the bottom, so
        // between rows there is a single top padding.
        int padding = view.getPaddingLeft();
        if (position == getCount() - 1) {
            view.setPadding(padding, padding, padding, padding);
        } else {
            view.setPadding(padding, padding, padding, 0);
        }

        // For example, with 5 pictures row 2 shows index 4 on the left. Index 5 fails the
        // right-hand check, so that image is hidden and its listener is cleared, which stops a
        // recycled row from reporting an old tap.
        if (position * 2 < items.size()) {
            holder.leftImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(items.get(position * 2), holder.leftImage,
                    new CarPicLeftImageCallback(this));
            holder.leftImage
                    .setOnClickListener(new CarPicLeftClickListener(this, position));
        } else {
            holder.leftImage.setVisibility(View.INVISIBLE);
            holder.leftImage.setOnClickListener(null);
        }

        if ((position * 2 + 1) < items.size()) {
            holder.rightImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(items.get(position * 2 + 1), holder.rightImage,
                    new CarPicRightImageCallback(this));
            holder.rightImage
                    .setOnClickListener(new CarPicRightClickListener(this, position));
        } else {
            holder.rightImage.setVisibility(View.INVISIBLE);
            holder.rightImage.setOnClickListener(null);
        }

        return view;
    }

}
