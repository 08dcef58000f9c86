/*
 * Carries one-off commands from the more-info screen to its fragment: dismiss publishes the shared
 * DismissCommand on the stream that getCommands exposes, and the observing fragment then leaves
 * the screen.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo;

import androidx.lifecycle.ViewModel;

import com.ixvoza.android.utils.SingleLiveEvent;

public final class VodafoneDayMoreInfoViewModel extends ViewModel {
    private final SingleLiveEvent<Command> events = new SingleLiveEvent<>();

    public static abstract class Command {

        public static final class DismissCommand extends Command {
            public static final DismissCommand INSTANCE = new DismissCommand();

            private DismissCommand() {
                super();
            }
        }

        /**
         * The private constructor allows only nested subclasses of Command.
         */
        private Command() {
        }
    }

    public final SingleLiveEvent<Command> getCommands() {
        return this.events;
    }

    public final void dismiss() {
        this.events.setValue(Command.DismissCommand.INSTANCE);
    }
}
