/*
 * Switches the password field between masked and plain text on each tap of the eye icon, using the
 * row holder's passwordHidden flag to remember the current state.
 */
package app.wifi.connect;

import android.text.InputType;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class PasswordVisibilityListener implements View.OnClickListener {

    public final NetworkItemClickListener itemListener;
    public final AppCompatEditText passwordField;

    public PasswordVisibilityListener(NetworkItemClickListener itemListener, AppCompatEditText passwordField) {
        this.itemListener = itemListener;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {

        // A value of 1 means masked, so the field is unmasked. Any other value re-masks it and
        // sets the flag back to 1.
        if (itemListener.holder.passwordHidden == 1) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            itemListener.holder.passwordHidden = 0;
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            itemListener.holder.passwordHidden = 1;
        }

    }
}
