/*
 * Keeps the three text views of one appointment row so a recycled row can be rebound without
 * searching its layout again; the byte argument only selects a constructor.
 */
package unnamed;

import android.widget.TextView;

final class AppointRecordViewHolder {

    final AppointRecordAdapter adapter;
    TextView timeText;
    TextView dealerText;
    TextView typeText;

    private AppointRecordViewHolder(AppointRecordAdapter adapter) {
        this.adapter = adapter;
    }

    AppointRecordViewHolder(AppointRecordAdapter adapter, byte b) {
        this(adapter);
    }

}
