package unnamed;

import com.rentetec.changanapp.activity.maintenance.ServiceSiteActivity;
import com.rentetec.changanapp.model.ServiceSiteInfo;

import java.util.ArrayList;

/**
 * Binds a ResultHolder for service sites to the activity.
 */
public final class ServiceSiteListResultHandler extends ResultHolder<ArrayList<ServiceSiteInfo>> {
	final ServiceSiteActivity activity;

	public ServiceSiteListResultHandler(ServiceSiteActivity activity) {
		this.activity = activity;
	}
}
