/*
 * Provides a search screen over the device's MediaStore videos, with live title suggestions, voice
 * input and a result pane. Typed text goes to SearchQueryProvider, which runs getCursor as a title
 * LIKE query and feeds the suggestion drop-down. Voice results from the recognizer appear in a
 * list dialog, and picking one fills the text field. Pressing the done key, the search button, a
 * suggestion or a voice result calls performSearch. performSearch passes the current text to
 * SearchMedia.newInstance and places that fragment in searchResultLayout.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.SearchCursorAdapter;
import com.solletor.maxhdvideoplayer.model.Constant;

import java.util.ArrayList;

public class MainSearch extends BaseFragment {

    private AutoCompleteTextView mAutocomplete;
    private ImageView mVoiceButton;
    private SearchCursorAdapter mAutocompleteSearchAdapter;
    /**
     * Kept so that VoiceResultClickListener can close the dialog; a new dialog is assigned each
     * time recognizer results arrive.
     */
    private AlertDialog mVoiceDialog = null;

    private void initVoiceSearch(View v) {
        mVoiceButton = (ImageView) v.findViewById(R.id.voiceButton);
        mVoiceButton.setOnClickListener(new VoiceButtonClickListener());
    }

    class VoiceButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
            // REQUEST_VOICE_SEARCH must match the check in onActivityResult.
            startActivityForResult(intent, Constant.REQUEST_VOICE_SEARCH);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the voice request is handled; data is read only in that case.
        if ((requestCode == Constant.REQUEST_VOICE_SEARCH) && (resultCode == Activity.RESULT_OK)) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // A missing or empty result list shows a toast instead of the dialog.
            if (results != null && results.size() > 0) {
                FragmentActivity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                ListView modeList = new ListView(activity);
                ArrayAdapter<String> voiceResultAdapter =
                        new ArrayAdapter<String>(activity,
                                android.R.layout.simple_list_item_1,
                                results);
                modeList.setAdapter(voiceResultAdapter);
                modeList.setOnItemClickListener(new VoiceResultClickListener());
                builder.setNegativeButton(R.string.cancel, new VoiceDialogCancelListener());
                mVoiceDialog = builder.create();
                mVoiceDialog.setView(modeList);
                mVoiceDialog.show();
                Log.i("REQUEST_VOICE_SEARCH", results.toString());
            } else {
                Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class VoiceDialogCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    class VoiceResultClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fills the text field first, because performSearch reads its text.
            mAutocomplete.setText((String) parent.getItemAtPosition(position));
            performSearch();
            mVoiceDialog.dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xv_fragment_search, container, false);
        ImageView searchButton = (ImageView) v.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new SearchButtonClickListener());

        mAutocomplete = (AutoCompleteTextView) v.findViewById(R.id.autocomplete);
        mAutocompleteSearchAdapter = new SearchCursorAdapter(
                getActivity(), null, new String[]{"title"},
                new int[]{R.id.title});

        // Every suggestion row is drawn with the search row layout and bound from the title column
        // to R.id.title.
        mAutocompleteSearchAdapter.setDropDownViewResource(R.layout.xv_row_search_video);
        mAutocomplete.setAdapter(mAutocompleteSearchAdapter);
        mAutocomplete.setOnItemClickListener(new AutocompleteItemClickListener());
        // Each constraint typed in the field goes through getCursor; CursorAdapter runs this
        // provider from its filter, off the UI thread.
        mAutocompleteSearchAdapter.setFilterQueryProvider(new SearchQueryProvider());
        // The converter makes a chosen suggestion put its title into the field, so the item
        // click's performSearch searches for that title.
        mAutocompleteSearchAdapter.setCursorToStringConverter(new TitleCursorConverter());
        mAutocomplete.setOnEditorActionListener(new SearchEditorActionListener());

        initVoiceSearch(v);

        return v;
    }

    class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action starts a search. Returning false for other actions leaves them
            // to the default handling.
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    performSearch();
                    return true;
                default:
                    return false;
            }
        }
    }

    class TitleCursorConverter implements SimpleCursorAdapter.CursorToStringConverter {
        @Override
        public CharSequence convertToString(Cursor cursor) {
            // "title" is the MediaStore.Video.Media.TITLE column that getCursor requests.
            return cursor.getString(cursor.getColumnIndex("title"));
        }
    }

    class SearchQueryProvider implements FilterQueryProvider {
        @Override
        public Cursor runQuery(CharSequence constraint) {
            return getCursor(constraint);
        }
    }

    @Override
    public void onDestroy() {
        // Requires mAutocomplete to be set, since its window token is used; onCreateView sets it.
        hideKeyboard();
        super.onDestroy();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAutocomplete.getWindowToken(), 0);
    }

    class AutocompleteItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            performSearch();
        }
    }

    public Cursor getCursor(CharSequence searching) {
        // Wraps the constraint for a substring match passed as a bound argument, so "cat" becomes
        // "%cat%" and matches any title that contains "cat". A null constraint is joined as the
        // text "null".
        String[] queryStrings = new String[]{"%" + searching + "%"};
        // The _ID column is included because CursorAdapter needs an "_id" column in its cursor.
        String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA};
        return getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, // Which columns to return
                "title LIKE ? ", // Which columns to search
                queryStrings,
                null);
    }

    private void performSearch() {
        Log.i("performSearch() ", "performSearch() ");
        // The text is used as typed, without trimming, so an empty field still opens a result
        // page.
        String query = mAutocomplete.getText().toString();
        hideKeyboard();
        changePage(SearchMedia.newInstance(query));
    }

    class SearchButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            performSearch();
        }
    }

    @Override
    protected void changePage(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.searchResultLayout, fragment)
                    .commit();

        }
    }
}
