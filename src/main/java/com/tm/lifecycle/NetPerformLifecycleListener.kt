/*
 * Forwards lifecycle outcomes to a NetPerformStateListener and then unregisters itself.
 */
package com.tm.lifecycle

import com.tm.scheduling.TaskScheduler
import com.ixvoza.netperform.NetPerformStateListener

class NetPerformLifecycleListener(
    private val lifecycleHandler: LifecycleHandler, private val stateListener: NetPerformStateListener
) : LifecycleStateMachine.Listener {

    override fun onStateEntered(state: LifecycleStateMachine.State) = Unit

    override fun onIdle() {
        lifecycleHandler.removeListener(this)
    }

    /**
     * Receives the newly reached state; the listener stays registered only while STARTING so it
     * can see the later ACTIVE, and an idle event also unregisters it.
     */
    override fun onStateExited(state: LifecycleStateMachine.State) {
        dispatchState(state)
        if (state != LifecycleStateMachine.State.STARTING) {
            lifecycleHandler.removeListener(this)
        }
    }

    private fun dispatchState(state: LifecycleStateMachine.State) {
        // Posted to the scheduler rather than called directly; HEARTBEAT is reported as a remote
        // deactivation, while STARTING or UNKNOWN report nothing.
        TaskScheduler.getInstance().post {
            when (state) {
                LifecycleStateMachine.State.ACTIVE -> stateListener.onStarted()
                LifecycleStateMachine.State.INACTIVE -> stateListener.onStopped()
                LifecycleStateMachine.State.HEARTBEAT -> stateListener.onError(NetPerformStateListener.Error.DEACTIVATED_REMOTELY)
                else -> Unit
            }
        }
    }


}
