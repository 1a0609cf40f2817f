// Stand-in for Huawei HMS (not served): the HMS ads identifier, which answers that HMS Core is absent.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    public static final class Info {
        private Info() {
        }

        public String getId() {
            return null;
        }
    }

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not installed");
    }
}
