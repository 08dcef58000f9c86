/*
 * Provides two tracing paths. The first logs the milliseconds elapsed between successive
 * checkpoints through Utils.logPair, and all callers share a single static timestamp. The second
 * maps journey step numbers 1 to 22 onto fixed Tealium calls: screen steps go through
 * trackViewWithState with journey parameters, and button or server events go through trackAction
 * with link parameters.
 */
package com.ixvoza.android.utils.smapi;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

import java.util.Map;

/**
 * Journeys are tracking steps of actions made in the app.
 */

public class Journeys {

    /**
     * Epoch milliseconds of the previous checkpoint; zero means no checkpoint has been logged yet.
     */
    private static long lastCheckpointTime;

    /**
     * Trace checkpoints in My Vodafone to see performance
     *
     * @param checkpointTag custom tag
     * @param context       any objects associated with this checkpoint
     */
    public static void logCheckpoint(String checkpointTag, @Nullable Map<String, Object> context) {
        // On the first call the baseline becomes the current time, so the first interval logged is
        // zero; with checkpoints at 1000 and 1250 ms, the second one logs "Time: 250".
        if (lastCheckpointTime == 0) {
            lastCheckpointTime = System.currentTimeMillis();
        }
        long time = System.currentTimeMillis() - lastCheckpointTime;
        Utils.logPair("SJCKPOINT" + checkpointTag, "Time: " + time);
        // The clock is read again instead of reusing the earlier value, so time spent logging
        // counts toward the next interval.
        lastCheckpointTime = System.currentTimeMillis();
        if (context != null) {
            for (Map.Entry<String, Object> entry : context.entrySet()) {
                // Each value must be non-null, because it is turned into text with toString.
                Utils.logPair("SJCKPOINT KeyValue: ", entry.getKey() + " " + entry.getValue().toString());
            }
        }
    }

    /**
     * Tracks Journeys, according to a set of step ids
     * @param journeyStep       which step in the Journey do we want to trigger
     */
    public static void trackJourneyStep(int journeyStep){
        // A step outside 1 to 22 matches no case and tracks nothing; steps 1 to 10, 13 and 14
        // record screen views, while 11 and 15 to 22 send link events.
        switch (journeyStep){
            case 1 :
                TealiumHelper.trackViewWithState("Startup:Welcome to My Vodafone", TealiumHelper.buildJourneyParams("Startup", true, false, "Splash", "Journey"));
                break;
            case 2 :
                TealiumHelper.trackViewWithState("Startup:Permissions Request", TealiumHelper.buildJourneyParams("Startup", false, false, "Splash", "Journey"));
                break;
            case 3 :
                TealiumHelper.trackViewWithState("Login Page", TealiumHelper.buildJourneyParams("Startup", false, true, "Splash", "Task"));
                break;
            case 4 :
                TealiumHelper.trackViewWithState("Login Page: Submit credentials", TealiumHelper.buildJourneyParams("", true, false, "Login", "Task"));
                break;
            case 5 :
                TealiumHelper.trackViewWithState("Register Page: Type MSISDN to get PIN", TealiumHelper.buildJourneyParams("", true, false, "Register", "Task"));
                break;
            case 6 :
                TealiumHelper.trackViewWithState("Register Page: Type PIN received by SMS", TealiumHelper.buildJourneyParams("", false, false, "Register", "Task"));
                break;
            case 7 :
                TealiumHelper.trackViewWithState("Register Page: Set Credentials", TealiumHelper.buildJourneyParams("", false, false, "Register", "Task"));
                break;
            case 8 :
                TealiumHelper.trackViewWithState("Register Page: Registration Successful", TealiumHelper.buildJourneyParams("", false, true, "Register", "Task"));
                // This is the only step that sends both a view and a server event, marking the end
                // of the register task that step 16 starts.
                TealiumHelper.trackAction("vfappcontent.ServerEvent", TealiumHelper.buildLinkParams("Register", "End", "Register", " Task", "button copy"));
                break;
            case 9 :
                TealiumHelper.trackViewWithState("Dashboard", TealiumHelper.buildJourneyParams("", true, false, "Login", "Journey"));
                break;
            case 10 :
                TealiumHelper.trackViewWithState("My Usage", TealiumHelper.buildJourneyParams("", false, true, "Usage", "Journey"));
                break;
            case 11 :
                TealiumHelper.trackAction("vfappcontent.ClickEvent", TealiumHelper.buildLinkParams("MyCharges", "", "", " Journey", ""));
                break;
            case 12:
                // The tracked section depends on whether the user is postpay
                if(CacheManager.getLoginModel()!=null && CacheManager.getLoginModel().getUserType() == LoginModel.UserType.POSTPAY) {
                    TealiumHelper.trackViewWithState("Navigation Menu", TealiumHelper.buildJourneyParams("", true, false, "BillHistory", "Journey"));
                } else {
                    TealiumHelper.trackViewWithState("Navigation Menu", TealiumHelper.buildJourneyParams("", true, false, "MyAccount_Prepaid", "Journey"));
                }
                break;
            case  13:
                TealiumHelper.trackViewWithState("My Account: Prepaid", TealiumHelper.buildJourneyParams("", false, true, "MyAccount_Prepaid", "Journey"));
                break;
            case  14:
                TealiumHelper.trackViewWithState("My Account: Postpaid", TealiumHelper.buildJourneyParams("", false, true, "BillHistory", "Journey"));
                break;
            case  15:
                TealiumHelper.trackAction("vfappcontent.ClickEvent", TealiumHelper.buildLinkParams("Login", "Start", "Login", "Task", "button copy"));
                break;
            case  16:
                TealiumHelper.trackAction("vfappcontent.ClickEvent", TealiumHelper.buildLinkParams("Register", "Start", "Register", "Task", "button copy"));
                break;
            case  17:
                TealiumHelper.trackAction("vfappcontent.ServerEvent", TealiumHelper.buildLinkParams("", "", "Login", " Journey", "use Serialisation - event8:<ID> && events"));
                break;
            case  18:
                // Steps 18 and 19 mark the start of the prepay and postpay account journeys, and
                // steps 20 and 21 send the matching "End" server events.
                TealiumHelper.trackAction("vfappcontent.ClickEvent", TealiumHelper.buildLinkParams("My Account Prepay", "Start", "MyAccount_Prepaid", " Journey", "button copy"));
                break;
            case  19:
                TealiumHelper.trackAction("vfappcontent.ClickEvent", TealiumHelper.buildLinkParams("My Account Postpay", "Start", "BillHistory", " Journey", "button copy"));
                break;
            case  20:
                TealiumHelper.trackAction("vfappcontent.ServerEvent", TealiumHelper.buildLinkParams("My Account Prepay", "End", "MyAccount_Prepaid", " Journey", "button copy"));
                break;
            case  21:
                TealiumHelper.trackAction("vfappcontent.ServerEvent", TealiumHelper.buildLinkParams("My Account Postpay", "End", "BillHistory", " Journey", "button copy"));
                break;
            case  22:
                TealiumHelper.trackAction("vfappcontent.ClickEvent", TealiumHelper.buildLinkParams("My Usage", "Start", "Usage", "Journey", "button copy"));
                break;

        }
    }
}
