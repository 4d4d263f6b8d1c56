/*
 * A list fragment that reloads the whole history on each resume. It reads every row from
 * DatabaseHelper into four parallel arrays and hands them to CategoryArrayAdapter. A tap reads the
 * same index back out of those arrays to fill the extras for ResultActivity. Reloading in onResume
 * means rows deleted or added while the list was away show up when it returns.
 */
package com.norsario.qrandbarcodescanner;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * Lists the stored scans, newest first; tapping one opens its result.
 */
public class HistoryActivity extends ListFragment {
    /**
     * Index i of each array describes the same row, in the cursor's newest-first order, and list
     * positions index into them directly.
     */
    String[] values, scandate, scantypedata, scantypeformdata;

    @Override
    public void onResume() {
        super.onResume();
        Cursor cursor = new DatabaseHelper(getActivity()).getAllData();
        // The arrays are sized from the row count, so the loop below fills each slot once. With no
        // rows they are empty and the list shows nothing.
        int count = cursor.getCount();
        values = new String[count];
        scantypedata = new String[count];
        scantypeformdata = new String[count];
        scandate = new String[count];
        for (int i = 0; cursor.moveToNext(); i++) {
            // The column indices follow the SELECT order in getAllData: VALUE, SCANTYPE,
            // SCANTYPEFORM, TIME.
            values[i] = cursor.getString(0);
            scantypedata[i] = cursor.getString(1);
            scantypeformdata[i] = cursor.getString(2);
            scandate[i] = cursor.getString(3);
        }
        cursor.close();
        setListAdapter(new CategoryArrayAdapter(getActivity(), values, scandate, scantypedata, scantypeformdata));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent openResult = new Intent(getActivity(), ResultActivity.class);
        openResult.putExtra("getOriginalValue", values[position]);
        openResult.putExtra("getScanType", scantypedata[position]);
        openResult.putExtra("getScanTypeForm", scantypeformdata[position]);
        // ResultActivity deletes the row by its text and this time.
        openResult.putExtra("currentTime", scandate[position]);
        startActivity(openResult);
    }
}
