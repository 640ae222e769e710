// Stand-in for the uni-app runtime: a JS function as the JS bridge hands it in; the host
// implements invoke.
package io.dcloud.uts

abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}
