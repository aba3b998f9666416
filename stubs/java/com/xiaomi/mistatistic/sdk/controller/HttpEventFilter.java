// Stand-in for Xiaomi statistics' HttpEventFilter: sees each recorded HttpEvent and returns it (or
// null to drop it).
package com.xiaomi.mistatistic.sdk.controller;

import com.xiaomi.mistatistic.sdk.data.HttpEvent;

public interface HttpEventFilter {
    HttpEvent onEvent(HttpEvent event);
}
