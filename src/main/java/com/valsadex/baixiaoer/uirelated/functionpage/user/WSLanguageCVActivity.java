/*
 * Lists the languages of Strings.LANGUAGES, each in its own name, with a check mark on the one in
 * use. A tap saves that language's key, sends a local broadcast and then retitles this page and
 * redraws the list, so the mark moves at once.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

/**
 * 语言选择: a pick is stored and LANGUAGE_CHANGE_NOTIFY refreshes the open screens.
 */
public class WSLanguageCVActivity extends BaseActivity {
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        SystemUtil.setStatusBarColor(this);
        findViewById(R.id.app_topbar_left_image).setOnClickListener(v -> finish());
        mListView = findViewById(R.id.setting_listview);
        mListView.setAdapter(new LanguageAdapter());
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position indexes LANGUAGES directly, in the same order the adapter uses, so
            // the two orders must match.
            new SpUtils(this).putString(Strings.LANGUAGE_TAG, Strings.LANGUAGES[position][0]);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("LANGUAGE_CHANGE_NOTIFY"));
            // Runs after the key is saved, so getString and getLanguage already read the new
            // choice.
            changeLanguage();
        });
        // Also run once at start to set the title in the current language.
        changeLanguage();
    }

    private void changeLanguage() {
        ((TextView) findViewById(R.id.app_topbar_center_text)).setText(Strings.getString(R.string.App_User_Language, this));
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    private class LanguageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Strings.LANGUAGES.length;
        }

        @Override
        public Object getItem(int position) {
            return Strings.LANGUAGES[position][0];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; its title and mark are both reset below.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.ws_listchoose_item, parent, false);
            ((TextView) view.findViewById(R.id.ws_listchoose_item_titletv)).setText(Strings.LANGUAGES[position][3]);
            // INVISIBLE rather than GONE keeps the mark's space in every row.
            view.findViewById(R.id.ws_listchoose_item_selectiv).setVisibility(
                    Strings.LANGUAGES[position][0].equals(Strings.getLanguage()) ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
