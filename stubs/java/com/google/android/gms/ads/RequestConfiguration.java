// Stand-in for Google Mobile Ads' RequestConfiguration: the global request settings (here only the
// test device ids).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the test device ids, and its Builder is reachable only through toBuilder, unlike the
 * SDK class, which has more settings and a public no-argument Builder constructor.
 */
public class RequestConfiguration {
    private final List<String> testDeviceIds;

    RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public Builder toBuilder() {
        return new Builder(testDeviceIds);
    }

    public static class Builder {
        private List<String> testDeviceIds;

        Builder(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
