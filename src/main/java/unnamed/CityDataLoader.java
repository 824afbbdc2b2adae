package unnamed;

import android.os.AsyncTask;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.product.ProvinceActivity;
import com.rentetec.changanapp.model.DealerCityInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Copies the city database in the background, then lists top-level cities on the UI thread.
 */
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
			String str = ProvinceActivity.getDatabase(this.activity).getDatabaseFile().getPath();
			// Opening without append truncates the file, so each run rewrites it from the start.
			FileOutputStream localFileOutputStream = new FileOutputStream(str);
			InputStream localInputStream = this.activity.getResources().openRawResource(R.raw.city);
			byte[] arrayOfByte = new byte[1024];
			while (true) {

				int i = localInputStream.read(arrayOfByte, 0, arrayOfByte.length);
				if (i == -1) {
					localFileOutputStream.close();
					localInputStream.close();
					return null;
				}
				localFileOutputStream.write(arrayOfByte, 0, i);
			}
		} catch (IOException localIOException) {
		}
		// After an IOException the task still completes and onPostExecute queries the file as it
		// stands.
		return null;
	}

	@Override
	protected final Void doInBackground(Void[] cities) {
		return loadCityFile();
	}

	@Override
	protected final void onPostExecute(Void result) {
		ProvinceActivity.getProgressContainer(activity).setVisibility(8);
		ProvinceActivity.getListContainer(activity).setVisibility(0);

		ProvinceActivity.getDatabase(activity).query(DealerCityInfo.class, "parentid='0'", "sort ASC");
		// Only rows with parentid '0' are listed, ordered by sort.
		ArrayList<DealerCityInfo> cities = (ArrayList<DealerCityInfo>) ProvinceActivity.getDatabase(activity).query(DealerCityInfo.class, "parentid='0'",
				"sort ASC");
		// A null or empty result shows the empty view; the adapter is left untouched.
		if ((cities == null) || (cities.size() == 0)) {
			ProvinceActivity.getEmptyView(activity).setVisibility(0);
		} else {
			ProvinceActivity.getAdapter(activity).setItems(cities);
			ProvinceActivity.getEmptyView(activity).setVisibility(8);
		}
	}
}
