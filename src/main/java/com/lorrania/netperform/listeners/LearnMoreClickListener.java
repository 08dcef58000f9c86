/*
 * The callback carries the screen the request came from, so one listener can serve every screen.
 */
package com.lorrania.netperform.listeners;

import com.lorrania.netperform.utils.NetperformScreenType;

/**
 * Told when the user asks to learn more on one of the NetPerform screens.
 */
public interface LearnMoreClickListener {
    void onLearnMoreButtonClick(NetperformScreenType netperformScreenType);
}
