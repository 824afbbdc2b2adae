/*
 * Subclassing TypeToken with a concrete argument keeps ArrayList<ServiceSiteInfo> readable at
 * runtime, so Gson can parse a JSON array of service sites.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;
import com.rentetec.changanapp.model.ServiceSiteInfo;

import java.util.ArrayList;

/**
 * Binds a TypeToken for service sites to the activity.
 */
public final class ServiceSiteListRefreshHandler extends TypeToken<ArrayList<ServiceSiteInfo>> {
	final ServiceSiteActivity activity;

	public ServiceSiteListRefreshHandler(ServiceSiteActivity activity) {
		this.activity = activity;
	}
}
