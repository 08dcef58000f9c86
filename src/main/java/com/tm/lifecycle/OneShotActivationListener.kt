/*
 * Runs a runnable once the lifecycle state is ACTIVE, then unregisters itself; install keeps a
 * single current instance.
 */
package com.tm.lifecycle

class OneShotActivationListener private constructor(
    private val lifecycleHandler: LifecycleHandler, private val runnable: Runnable
) : LifecycleStateMachine.NoOpListener() {

    /**
     * The state machine passes the newly reached state here, so this fires on arrival at ACTIVE.
     */
    override fun onStateExited(state: LifecycleStateMachine.State) {
        if (state == LifecycleStateMachine.State.ACTIVE) {
            runnable.run()
            lifecycleHandler.removeListener(this)
        }
    }

    companion object {
        var INSTANCE: OneShotActivationListener? = null

        @JvmStatic
        @Synchronized
        fun install(
            lifecycleHandler: LifecycleHandler, runnable: Runnable
        ): OneShotActivationListener {

            // replace a previously installed listener
            INSTANCE?.let { lifecycleHandler.removeListener(it) }

            val l = OneShotActivationListener(lifecycleHandler, runnable)
            lifecycleHandler.addListener(l)
            // Checks the current state at once, so if it is already ACTIVE the runnable runs
            // immediately and the listener removes itself.
            l.onStateExited(lifecycleHandler.state)

            INSTANCE = l

            return checkNotNull(INSTANCE)
        }
    }
}
