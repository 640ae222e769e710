// Stand-in for the uni-app runtime: base class of the plug-in's option and result types.
package io.dcloud.uts

open class UTSObject
