// Stand-in for Crashlytics (the crash reporting kit handed to Fabric.with; not rebuilt here).
package com.crashlytics.android;

public class Crashlytics {
}
