/*
 * Fills the area screen's city list from a bundled database. On a background thread it overwrites
 * the file behind the activity's database with the raw city resource. On the UI thread it then
 * swaps the progress container for the list and queries top-level cities (parentid '0') in
 * ascending sort order. The resulting rows go to the adapter, and a null or empty result shows the
 * empty view instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.maintenance.AreaActivity;
import com.rentetec.changanapp.model.ServiceCityInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class CityDataLoadTask extends AsyncTask<Object, Object, Object> {
	final AreaActivity activity;

	private CityDataLoadTask(AreaActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this public constructor only forwards to the private one.
	 */
	public CityDataLoadTask(AreaActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Always returns null, so onPostExecute has no result to read.
		return loadCityDataToFile();
	}

	@Override
	protected final void onPostExecute(Object result) {
		AreaActivity.getProgressContainer(this.activity).setVisibility(View.GONE);
		AreaActivity.getListContainer(this.activity).setVisibility(View.VISIBLE);

		// onPostExecute runs after the copy finishes, so the query reads the freshly written file.
		ArrayList<ServiceCityInfo> cities = (ArrayList) AreaActivity.getDatabase(this.activity).query(ServiceCityInfo.class, "parentid='0'", "sort ASC");
		if ((cities != null) && (cities.size() != 0)) {
			AreaActivity.getAdapter(this.activity).setItems(cities);
			AreaActivity.getEmptyView(this.activity).setVisibility(View.GONE);
		} else {
			AreaActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
		}
	}

	// Copies the bundled city database from raw resources to the database path
	private Void loadCityDataToFile() {
		try {
			String path = AreaActivity.getDatabase(this.activity).getDatabaseFile().getPath();
			// Opening the stream truncates any existing file, so each run replaces the database as
			// a whole.
			FileOutputStream output = new FileOutputStream(path);
			InputStream inputStream = this.activity.getResources().openRawResource(R.raw.city);

			// The data is copied in 1 KB chunks, and only length bytes are written each time
			// because the last read can be short.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, length);
			}
			output.close();
			inputStream.close();
		} catch (IOException e) {
		}
		// An IOException is swallowed, so onPostExecute still runs and falls back to the empty
		// view if the query finds nothing.
		return null;
	}
}
