/*
 * Copies the city database bundled as a raw resource over the province activity's database file on
 * a background thread. Then, on the UI thread, it hides the progress view, shows the list, and
 * loads the top-level cities into the adapter. AsyncTask runs onPostExecute only after
 * doInBackground returns, so the query runs after the copy has finished or thrown.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.ProvinceActivity;
import com.rentetec.changanapp.model.DealerCityInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class CityDataLoader extends AsyncTask<Void, Integer, Void> {
	final ProvinceActivity activity;

	private CityDataLoader(ProvinceActivity activity) {
		this.activity = activity;
	}

	public CityDataLoader(ProvinceActivity activity, byte b) {
		this(activity);
	}

	// copies the bundled city database from raw resources to the database file
	private Void loadCityFile() {
		try {
			String path = ProvinceActivity.getDatabase(this.activity).getDatabaseFile().getPath();
			FileOutputStream output = new FileOutputStream(path);
			InputStream inputStream = this.activity.getResources().openRawResource(R.raw.city);
			byte[] buffer = new byte[1024];
			while (true) {

				// read may fill fewer than 1024 bytes, so only length bytes are written. -1 marks
				// the end of the resource, and both streams are closed before returning.
				int length = inputStream.read(buffer, 0, buffer.length);
				if (length == -1) {
					output.close();
					inputStream.close();
					return null;
				}
				output.write(buffer, 0, length);
			}
		} catch (IOException e) {
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		return loadCityFile();
	}

	@Override
	protected final void onPostExecute(Void result) {
		ProvinceActivity.getProgressContainer(activity).setVisibility(View.GONE);
		ProvinceActivity.getListContainer(activity).setVisibility(View.VISIBLE);

		// Top-level entries are the rows with parentid '0', ordered by their sort column. A null
		// or empty result shows the empty view and leaves the adapter unchanged.
		ArrayList<DealerCityInfo> cities = (ArrayList<DealerCityInfo>) ProvinceActivity.getDatabase(activity).query(DealerCityInfo.class, "parentid='0'",
				"sort ASC");
		if ((cities == null) || (cities.size() == 0)) {
			ProvinceActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
		} else {
			ProvinceActivity.getAdapter(activity).setItems(cities);
			ProvinceActivity.getEmptyView(activity).setVisibility(View.GONE);
		}
	}
}
