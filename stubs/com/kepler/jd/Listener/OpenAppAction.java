// Stand-in for JD Kepler: status reports while opening a JD page (4 = JD app not installed).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    int OpenAppAction_result_NoJDAPP = 4;

    void onStatus(int status);
}
