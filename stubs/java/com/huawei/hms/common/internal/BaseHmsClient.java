// Stand-in for Huawei HMS (not served): only the listener interface that the app's peer implements.
package com.huawei.hms.common.internal;

import com.huawei.hms.api.ConnectionResult;

public abstract class BaseHmsClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
