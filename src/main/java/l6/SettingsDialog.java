/*
 * Lists AppConfig.cmsHosts as a single-choice list with the current host checked; picking one sets
 * hostIndex and currentHost in memory, saves the index and closes.
 */
package l6;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import j6.AppConfig;

import s8.Prefs;

/**
 * Settings: choose the CMS host
 */
public final class SettingsDialog extends Dialog {
    public SettingsDialog(Activity activity) {
        super(activity);
        ListView hosts = new ListView(activity);
        hosts.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The list is read when the dialog is built, so hosts saved later appear only after init
        // reloads them.
        hosts.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, AppConfig.cmsHosts));
        hosts.setItemChecked(AppConfig.hostIndex, true);
        hosts.setOnItemClickListener((parent, view, position, id) -> {
            AppConfig.hostIndex = position;
            AppConfig.currentHost = AppConfig.cmsHosts[position];
            // stored 1-based
            Prefs.put("cms_host_index", position + 1);
            dismiss();
        });
        setContentView(hosts);
    }
}
