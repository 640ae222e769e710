// Stand-in for the uni-app runtime: base class of the options that the JS bridge hands in.
package io.dcloud.uts

open class UTSJSONObject
