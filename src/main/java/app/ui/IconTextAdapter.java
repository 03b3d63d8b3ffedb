/*
 * List adapter that shows each IconTextItem as one row, putting the item's text resource and a
 * left-hand icon resource on a text view.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class IconTextAdapter extends ArrayAdapter {
    int layoutResId;
    Context context;
    IconTextItem[] items;

    public IconTextAdapter(Context context, int layoutResourceId, IconTextItem[] data) {
        super(context, layoutResourceId, data);
        layoutResId = layoutResourceId;
        this.context = context;
        items = data;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when no recycled view is offered. The stored context must be an
        // Activity, or the cast throws ClassCastException.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
        }

        IconTextItem item = items[position];
        // The row layout must hold a TextView with the platform id text1; otherwise setText fails
        // on the null or mistyped result.
        TextView txtTitle = (TextView) row.findViewById(android.R.id.text1);
        txtTitle.setText(item.textRes);
        // Only the start slot gets a drawable, and the zeros leave top, end and bottom empty.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        return row;
    }
}
