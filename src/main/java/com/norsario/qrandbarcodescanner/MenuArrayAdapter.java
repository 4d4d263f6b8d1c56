package com.norsario.qrandbarcodescanner;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each label of the create menu as a plain list row.
 */
public class MenuArrayAdapter extends ArrayAdapter<String> {

    public MenuArrayAdapter(Context context, String[] values) {
        super(context, android.R.layout.simple_list_item_1, values);
    }
}
