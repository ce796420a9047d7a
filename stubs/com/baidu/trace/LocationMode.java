// Stand-in for the Baidu trace SDK's location mode (com.baidu.trace.LocationMode).
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
