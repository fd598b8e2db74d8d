/*
 * An ICoreClient subtype with no methods, used as the target type for card notifications.
 */
package com.yy.mobile.ui.anchorInfoCard.uicore;

import com.garvato.core.ICoreClient;

public interface IAnchorInfoCardClient extends ICoreClient {
}
