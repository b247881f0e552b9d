/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package g6;

import android.content.DialogInterface;

/**
 * Closes the dialog
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
