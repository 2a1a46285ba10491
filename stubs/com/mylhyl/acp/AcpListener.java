/*
 * Stand-in for the Acp permission library's answer (the library is not served).
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
