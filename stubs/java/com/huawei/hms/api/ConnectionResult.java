// Stand-in for Huawei HMS (not served): the result of a failed HMS connection.
package com.huawei.hms.api;

public class ConnectionResult {
}
