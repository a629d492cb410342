/*
 * Service-scoped Hilt component contract: each of the two services casts its component to this
 * type in onCreate and calls inject on itself to fill its lateinit fields.
 */
package di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import net.yslibrary.omnitweety.share.popup.SharePopupService;
import net.yslibrary.omnitweety.status.UpdateStatusService;

public abstract class ServiceComponentBase implements GeneratedComponent, ServiceComponent {

  public abstract void inject(UpdateStatusService updateStatusService);

  public abstract void inject(SharePopupService sharePopupService);
}
