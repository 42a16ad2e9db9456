/*
 * Shows the video list screen with a sort dropdown: onCreateView inflates the layout and
 * initSpinnerSort fills the spinner, restores the last chosen position from preferences and
 * attaches SortSelectionListener. Each selection swaps in a VideosBySort fragment for that
 * position through changeSubPage and saves the position, so the next visit reopens the same order.
 * changePage swaps whole pages into the activity's mainLayout container.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.SpinnerAdapter;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

public class MainVideos extends BaseFragment {

    private static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";
    private static final int LOADER_INIT_ID = 899014869;
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void changePage(Fragment fragment) {
        // A null fragment is ignored, so no transaction is committed.
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xv_fragment_videos_and_categories1, container, false);
        initSpinnerSort(view);
        return view;
    }



    /**
     * The spinner position doubles as the sort index given to VideosBySort, so the order of
     * entries_sort must match that class's switch cases.
     */
    private void initSpinnerSort(View view) {
        mSpinner = (Spinner) view.findViewById(R.id.spinner);
        //get dropdown list text values
        String[] texts = getResources().getStringArray(R.array.entries_sort);
        mAdapter = new SpinnerAdapter(getActivity(), texts, SpinnerAdapter.PageType.VIDEOS);
        mAdapter.setDropDownViewResource(R.layout.xv_simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);

        // The listener is attached before setSelection, so the restored selection is delivered to
        // it and shows the first list.
        mSpinner.setOnItemSelectedListener(new SortSelectionListener());

        int pos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_SORT, 0);
        // A stored position past the end, for example 9 when the array has 8 entries, falls back
        // to 0.
        if (pos < mAdapter.getCount()) {
            mSpinner.setSelection(pos);
        } else {
            mSpinner.setSelection(0);
        }
    }

    class SortSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            changeSubPage(VideosBySort.newInstance(position));
            MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_SORT, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
