/*
 * AlertDialog that shows a progress layout with one message line. A message set before the dialog
 * is created is kept and applied once the view exists.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rentetec.changanapp.R;

public final class LoadingDialog extends AlertDialog {

    private Context context;
    private TextView messageView;
    private CharSequence pendingMessage;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.common_progress, null);
        // The message text view is looked up by the platform message id inside the inflated
        // layout.
        this.messageView = (TextView) view.findViewById(android.R.id.message);
        this.setContentView(view);
        if (this.pendingMessage != null) {
            this.setMessage(this.pendingMessage);
        }
    }

    @Override
    public final void setMessage(CharSequence message) {
        // Before onCreate the view is still null, so the text is only stored for onCreate to
        // apply.
        if (this.messageView != null) {
            this.messageView.setText(message);
        } else {
            this.pendingMessage = message;
        }
    }
}
