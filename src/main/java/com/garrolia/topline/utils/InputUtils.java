/*
 * Switches an EditText between shown and masked password input and keeps the cursor at the end of
 * the text.
 */
package com.garrolia.topline.utils;

import android.text.InputType;
import android.widget.EditText;

public class InputUtils {

    public static void setPasswordVisible(EditText editText ,boolean flag) {
        int inputType = flag ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        editText.setInputType(inputType);
        // Puts the cursor after the last character once the input type has changed.
        editText.setSelection(editText.getText().length());
    }

}
