// Stand-in for JD Kepler: extra attribution parameters for opening a JD page (none are set by the app).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
