/*
 * Supplies spinner rows from a fixed string array, with one layout for the closed spinner and
 * another for its dropdown. Both paths go through getCustomView, which inflates a new row and sets
 * its text.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solletor.maxhdvideoplayer.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    public enum PageType { FAVORITE, FOLDERS, VIDEOS }

    /**
     * Layout for each entry while the dropdown is open.
     */
    private static int sLayoutDropdown = R.layout.xv_simple_spinner_dropdown_item;
    /**
     * Layout of the spinner item in the closed position.
     */
    private static int sLayout = R.layout.xv_simple_spinner_item;

    private LayoutInflater inflater;
    private PageType mPageType;
    private Context activity;

    /**
     * Constructor if we don't use a cursor.
     */
    public SpinnerAdapter(Context activity, String[] rows, PageType pageType) {
        // The array becomes the adapter's item list; ArrayAdapter wraps an array in a fixed-size
        // list, so add and remove would throw.
        super(activity, sLayout, rows);
        this.activity = activity;
        mPageType = pageType;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayoutDropdown, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    public View getCustomView(int layout, int position, View convertView,
                              ViewGroup parent) {
        // convertView is never reused; either layout must contain a TextView with id text.
        View row = inflater.inflate(layout, parent, false);

        TextView label = (TextView) row.findViewById(R.id.text);
        String s = this.getItem(position);
        label.setText(s);

        return row;
    }



}
