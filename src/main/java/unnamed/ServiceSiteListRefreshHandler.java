package unnamed;

import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;
import com.rentetec.changanapp.model.ServiceSiteInfo;

import java.util.ArrayList;

/**
 * Binds a ResultHolder for service sites to the activity.
 */
public final class ServiceSiteListRefreshHandler extends ResultHolder<ArrayList<ServiceSiteInfo>> {
	final ServiceSiteActivity activity;

	public ServiceSiteListRefreshHandler(ServiceSiteActivity activity) {
		this.activity = activity;
	}
}
