package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;
import java.util.List;

/**
 * Plain form of the security SDK's task queue that TaskRunner drains (the SDK's own class is not
 * in the served SDK): c holds the pending tasks; access$9000 is called when a drain ends.
 */
final class b {

    final List<Runnable> c = new LinkedList<>();

    static void access$9000(b owner) {
        // nothing is held while draining, so nothing to release
    }
}
