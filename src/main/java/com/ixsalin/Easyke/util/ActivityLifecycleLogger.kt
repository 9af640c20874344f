/*
 * Writes activity lifecycle events and memory-trim levels to the debug log, with each activity
 * tagged by its simple class name. It logs only after it has been registered as activity lifecycle
 * callbacks and as component callbacks on the Application. Save-instance-state, configuration
 * changes and low-memory callbacks are deliberately left silent.
 */
package com.ixsalin.Easyke.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import timber.log.Timber

class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks,
  ComponentCallbacks2 {
  override fun onActivityResumed(activity: Activity) {
    Timber.d("<${getActivityName(activity)}> onResume")
  }

  override fun onActivityPaused(activity: Activity) {
    Timber.d("<${getActivityName(activity)}> onPause")
  }

  override fun onActivityStarted(activity: Activity) {
    Timber.d("<${getActivityName(activity)}> onStart")
  }

  override fun onActivityDestroyed(activity: Activity) {
    Timber.d("<${getActivityName(activity)}> onDestroy")
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) { /*no-op*/
  }

  override fun onActivityStopped(activity: Activity) {
    Timber.d("<${getActivityName(activity)}> onStop")
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    Timber.d("<${getActivityName(activity)}> onCreate")
  }

  /**
   * The level is logged as the raw integer, for example 20 or 80, without mapping it to a constant
   * name.
   */
  override fun onTrimMemory(level: Int) {
    Timber.d("onTrimMemory $level")
  }

  override fun onConfigurationChanged(newConfig: Configuration) { /* no-op */
  }

  override fun onLowMemory() { /* no-op */
  }

  /**
   * The simple name drops the package, so two activities with the same class name in different
   * packages log the same tag.
   */
  private fun getActivityName(activity: Activity): String {
    return activity.javaClass.simpleName
  }
}
