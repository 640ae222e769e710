// Stand-in for the uni-app runtime, the host program that loads this plug-in: it holds the
// Activity that the host hands in.
package io.dcloud.uts

import android.app.Activity

object UTSAndroid {
    private var uniActivity: Activity? = null

    fun setUniActivity(activity: Activity?) {
        uniActivity = activity
    }

    fun getUniActivity(): Activity? = uniActivity
}
