/*
 * Receives the requested permissions once every one of them is granted.
 */
package com.quavivan.xu.util;

import java.util.List;

public interface PermissionCallback {
    void success(List<String> permissions);
}
