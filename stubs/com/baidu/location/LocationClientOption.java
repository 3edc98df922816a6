// Stand-in for the Baidu location SDK, which is not served: the app only declares a field of this type (it locates with AMap).
package com.baidu.location;

public class LocationClientOption {
}
