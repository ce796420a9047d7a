// Stand-in for the Baidu trace SDK's trace (com.baidu.trace.Trace): which service and entity the
// recorded fixes belong to.
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final long serviceId;
    final String entityName;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
