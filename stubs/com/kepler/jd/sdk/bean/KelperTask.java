// Stand-in for JD Kepler: the handle of an open-page request.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
