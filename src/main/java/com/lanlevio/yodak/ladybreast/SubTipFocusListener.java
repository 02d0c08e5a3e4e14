/*
 * Copies the text of one tip EditText into activity.tipValues at the listener's fixed position
 * whenever its focus changes, then logs both values.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;
import android.widget.EditText;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;

class SubTipFocusListener implements View.OnFocusChangeListener {
    final NoteEditActivity activity;
    final int position;

    SubTipFocusListener(NoteEditActivity activity, int childPosition) {
        this.activity = activity;
        position = childPosition;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is not checked, so this runs on gaining and on losing focus. Empty text leaves
        // the stored value as it was, and the view must be an EditText or the cast throws.
        if (!UtilsString.isEmptyString(UtilsString.toString(((EditText) view).getText()))) {
            activity.tipValues[position] = UtilsString.toString(((EditText) view).getText());
        }
        Log.out("UtilsString.toString(((EditText) v).getText())=" + UtilsString.toString(((EditText) view).getText()) + ",childPosition=" + position + ",sub_tip_edit[childPosition]=" + activity.tipValues[position]);
    }
}
