/*
 * Turns Android UI callbacks, intercepted by AspectJ advice, into Event objects passed to
 * sendEvent from BaseAspect. Each advice method returns at once when smapiStatus is false.
 * Otherwise it reads the intercepted method's arguments from the JoinPoint and builds an element
 * name (the view class plus a resource entry name, numeric id or tag) and a description. It takes
 * the sub-page from the declaring class via formattedClassName. Plain clicks, long clicks, touch
 * releases and checked changes share saveSecLibUiEvent, while selection widgets share addToSeclib.
 * The only shared state, dragItemView, is written by onTouch and read when onDrag sees
 * ACTION_DROP, so a touch on the dragged view must come before the drop is reported.
 */
package com.ixvoza.lib.seclibng.aspects

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.RingtonePreference
import android.preference.SwitchPreference
import android.view.DragEvent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CalendarView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import com.google.android.material.tabs.TabLayout
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.models.Event
import java.util.StringTokenizer
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

/**
 * The deprecation suppression covers the android.preference classes used by the preference
 * handlers.
 */
@Suppress("DEPRECATION")
@Aspect
class UIAspect : BaseAspect() {

    /**
     * Holds the last view that onTouch saw with any action other than ACTION_UP.
     * addToSecLibForDragDropEvent reports it as the dragged item. Nothing in this class resets it,
     * so a drop reuses whichever view was touched that way most recently.
     */
    private var dragItemView: View? = null

    companion object {

        /**
         * ON and OFF are the state words that getEventDesc appends for ToggleButton and Switch
         * clicks.
         */
        const val COMPOUND_BUTTON_STATE_ON = "ON"

        const val COMPOUND_BUTTON_STATE_OFF = "OFF"

        /**
         * The description prefixes end in a space so text can follow directly, e.g. CLICKEDON +
         * "OK" gives "Clicked on OK".
         */
        const val UNCHECKED = "Unchecked on "
        const val CHECKEDON = "Checked on "
        const val DROPPEDON = "Dropped on "
        const val SELECTED = "Selected "
        const val CLICKEDON = "Clicked on "
        /**
         * Tag passed to every logException call in this class.
         */
        const val TAGMETRICASPECT = "MetricAspect"
        /**
         * Used before a 1-based index, so POSITION + 3 gives "position 3".
         */
        const val POSITION = "position "
    }


    /**
     * Packs the four values into an Event, mapping eventDesc to eventDescription and subPageName
     * to subpageName.
     */
    private fun createUIEvent(
        eventElement: String = "NA",
        eventDesc: String = "NA",
        subPageName: String = "NA",
        eventType: EventType
    ): Event {
        return Event(
            eventType = eventType,
            eventElement = eventElement,
            eventDescription = eventDesc,
            subpageName = subPageName
        )
    }

    /**
     * Shared by the click, doClick, long-click, touch-up and checked-change advice. It builds the
     * element from getIDName and getEventElement, picks a description by view type, and sends the
     * result with className as the sub-page.
     */
    private fun saveSecLibUiEvent(view: View, eventName: String, className: String) {
        // A Button whose id has the entry name "submit" becomes "Button:submit"; with no id and no
        // tag it is just "Button".
        val eventElement = getEventElement(view, getIDName(view))
        // Layouts get "NA". A view that is neither a TextView nor one of the listed layouts, such
        // as an ImageView, gets eventName plus its class simple name, e.g. "Clicked on ImageView".
        val eventDesc: String
        // Branch order matters: RadioButton, CheckBox, ToggleButton and Switch are all Buttons,
        // and Button is a TextView, so the compound cases must come first to report their checked
        // state. Button and TextView give the same text, e.g. "Clicked on Submit".
        eventDesc = when (view) {
            is RadioButton, is CheckBox -> {
                // isChecked is read when the advice runs, so a checked CheckBox labelled "Remember
                // me" gives "Checked on Remember me".
                val state: String =
                    if ((view as CompoundButton).isChecked) CHECKEDON else UNCHECKED
                "$state${view.getText()}"
            }

            is ToggleButton, is Switch -> {
                // getEventDesc adds the ON or OFF word after the label instead of a prefix.
                getEventDesc(view)
            }

            is Button -> {
                "${CLICKEDON}${view.getText()}"
            }

            is TextView -> {
                "${CLICKEDON}${view.getText()}"
            }

            is RelativeLayout, is LinearLayout, is FrameLayout -> {
                "NA"
            }

            is TabLayout.TabView -> {
                val tabNumber = view.tab?.let { it.position + 1 }
                "${SELECTED}Tab $tabNumber"
            }
            else -> {
                "$eventName${view.javaClass.simpleName}"
            }
        }
        // Every branch is sent as UI_CLICKS.
        sendEvent(createUIEvent(eventElement, eventDesc, className, EventType.UI_CLICKS))
    }

    /**
     * Returns the label plus the ON or OFF state for a ToggleButton or Switch. A checked Switch
     * with text "Wi-Fi" gives "Clicked on Wi-Fi: ON", while null or empty text gives just "ON" or
     * "OFF". The cast holds because saveSecLibUiEvent only calls this for CompoundButton
     * subclasses.
     */
    private fun getEventDesc(view: View): String {
        val checkedButton: CompoundButton = view as CompoundButton
        val buttonState = if (checkedButton.isChecked) COMPOUND_BUTTON_STATE_ON else COMPOUND_BUTTON_STATE_OFF
        return if (checkedButton.getText() != null && checkedButton.getText().toString().length > 0) {
            CLICKEDON + checkedButton.getText() + ": " + buttonState
        } else buttonState
    }

    /**
     * Intercepts lambda click events.
     */
    @Before("(execution(void *..lambda*(android.view.View)))")
    fun onClickLambda(joinPoint: JoinPoint) {
        // Writes a verbose log line only; it sends no event and does not check smapiStatus. The
        // pointcut matches any void method whose name starts with lambda and takes a single View.
        logVerbose("UIAspect", "onClickLambda")
    }

    /**
     * Intercepts all button click event.
     */
    @Before("execution(* onClick(..))")
    fun onClick(joinPoint: JoinPoint) {
        // Every event-producing advice starts with this gate, so nothing is recorded while
        // smapiStatus is false.
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            // This pointcut also matches two-argument onClick methods; the single-View check
            // leaves those to onClickDialog.
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                // declaringType is the class whose method ran, such as an anonymous listener
                // inside an Activity; formattedClassName reduces it to the outer class.
                val name = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, CLICKEDON, formattedClassName(name))
            }
        } catch (exception: Exception) {
            // Catching here keeps a failure in the advice from propagating into the intercepted
            // onClick, which would otherwise not run.
            logException(TAGMETRICASPECT, "onClick() not a valid listener ${exception.message}")
        }
    }

    /**
     * Intercepts Button click event -> doClick.
     */
    @Before("execution(* doClick(..))")
    fun onButtonClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            // doClick follows the same path as onClick, through saveSecLibUiEvent with the
            // CLICKEDON prefix.
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                val name: String = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, CLICKEDON, formattedClassName(name))
            }
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "doClick() not a valid listener ${exception.message}")
        }
    }

    /**
     * Intercepts all Long click event.
     */
    @Before("execution(* onLongClick(..))")
    fun onLongClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                val name = joinPoint.signature.declaringType.name
                // Long clicks use the same CLICKEDON prefix, so their description matches that of
                // a plain click on the same view.
                saveSecLibUiEvent(view, CLICKEDON, formattedClassName(name))
            }
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "onLongClick() not a valid listener ${exception.message}")
        }
    }

    /**
     * Matches onClick with exactly two parameters, such as
     * DialogInterface.OnClickListener.onClick(dialog, which). The element is always "AlertDialog".
     */
    @Before("execution(* onClick(* ,*))")
    fun onClickDialog(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args != null && args[0] is DialogInterface && args[1] is Int) {
                val index = args[1] as Int
                var buttonPressed = "Neutral"
                // Only BUTTON_NEGATIVE and BUTTON_POSITIVE are named. Any other value of which
                // keeps "Neutral", giving "Clicked on Neutral button".
                when (index) {
                    DialogInterface.BUTTON_NEGATIVE -> buttonPressed = "Negative"
                    DialogInterface.BUTTON_POSITIVE -> buttonPressed = "Positive"
                }
                val text = CLICKEDON + buttonPressed + " button"
                val name = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent("AlertDialog", text, formattedClassName(name), EventType.UI_CLICKS))
            }
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "onClick() not a valid listener ${exception.message}")
        }
    }

    /**
     * Intercepts all Touch event.
     */
    @Before("execution(* onTouch(..))")
    fun onTouch(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?>? = joinPoint.args
            // Only the View.OnTouchListener shape (View, MotionEvent) is handled.
            if (args != null && args.size == 2 && args[0] is View && args[1] is MotionEvent) {
                val view = args[0] as View
                val motionEvent = args[1] as MotionEvent
                // ACTION_UP counts as a click. Every other action, such as ACTION_DOWN or
                // ACTION_MOVE, only stores the view in dragItemView for a later drop in
                // onDragDrop.
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val name = joinPoint.signature.declaringType.name
                    saveSecLibUiEvent(view, CLICKEDON, formattedClassName(name))
                } else {
                    dragItemView = view
                }
            }
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "onTouch() not a valid listener ${exception.message}")
        }
    }

    @After("execution(* onCheckedChanged(..)) ")
    fun logMetricsOnRadioButton(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args.size == 2 && args[0] is View) {
                val view = args[0] as View
                val name = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, "Clicked", formattedClassName(name))
            }
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "onCheckedChanged() not a valid listener ${exception.message}")
        }
    }

    /**
     * Finds an id name in order of preference: the resource entry name, else the numeric id as
     * text, else "" for NO_ID. An empty result is replaced by the view's tag when one is set.
     */
    private fun getIDName(view: View): String? {
        var idName: String?
        idName =
            try {
                // getResourceEntryName throws when the id has no resource entry, including NO_ID,
                // which sends control to the fallback below.
                view.resources.getResourceEntryName(view.getId())
            } catch (exception: Exception) {
                logException(TAGMETRICASPECT, "Resource not available ${exception.message}")
                if (view.getId() != View.NO_ID) {
                    view.getId().toString()
                } else ""
            }
        // A view with NO_ID and tag "row" yields "row"; with no tag it stays "".
        if ((idName == null || idName.isEmpty()) && view.getTag() != null) {
            idName = view.getTag().toString()
        }
        return idName
    }

    /**
     * Only an exactly empty idName drops the suffix: "" gives "Button", while "ok" gives
     * "Button:ok".
     */
    private fun getEventElement(view: View, idName: String?): String {
        return if ("".equals(idName, ignoreCase = true)) {
            view.javaClass.simpleName
        } else {
            view.javaClass.simpleName + ":" + idName
        }
    }

    /**
     * AdapterView.OnItemSelectedListener passes the parent AdapterView first, so for a Spinner,
     * addToSeclib reports its selected position.
     */
    @Before("execution(* onItemSelected(..)) ")
    fun logMetricsOnItemSelected(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            // There is no size check before args[0]; an empty argument list throws and is logged
            // by the catch below.
            if (args[0] is View) {
                val view = args[0] as View
                val name = joinPoint.signature.declaringType.name
                addToSeclib(view, formattedClassName(name))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onItemSelected ${e.message}")
        }
    }

    /**
     * OnRatingBarChangeListener passes the RatingBar first; addToSeclib reads its current rating
     * and max.
     */
    @Before("execution(* onRatingChanged(..)) ")
    fun logMetricsOnRatingChanged(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is View) {
                val view = args[0] as View
                val name = joinPoint.signature.declaringType.name
                addToSeclib(view, formattedClassName(name))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onRatingChanged ${e.message}")
        }
    }

    /**
     * SeekBar.OnSeekBarChangeListener passes only the SeekBar, so one event carrying the final
     * progress is sent when the user releases the thumb.
     */
    @Before("execution(* onStopTrackingTouch(..)) ")
    fun logMetricsOnStopTrackingTouch(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                val name = joinPoint.signature.declaringType.name
                addToSeclib(view, formattedClassName(name))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onStopTrackingTouch ${e.message}")
        }
    }

    /**
     * Both pointcuts share one body. args[0] must be an AdapterView, and args[2] is the 0-based
     * position, reported 1-based, so position 0 becomes "Clicked on position 1".
     */
    @Before("execution(* onItemClick(..)) || execution(* onListItemClick(..)) ")
    fun logMetricsOnItemClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is AdapterView<*>) {
                val eventDesc = CLICKEDON + POSITION + (args[2].toString().toInt() + 1)
                val view = args[0] as View
                // There is no fallback here: an AdapterView without a resource entry makes this
                // throw, so the catch logs and no event is sent.
                val idName = view.resources.getResourceEntryName(view.id)
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onItemClick ${e.message}")
        }
    }

    /**
     * Follows the same path as logMetricsOnItemClick, including the 1-based position and the
     * CLICKEDON prefix.
     */
    @Before("execution(* onItemLongClick(..)) ")
    fun logMetricsOnItemLongClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is AdapterView<*>) {
                val eventDesc = CLICKEDON + POSITION + (args[2].toString().toInt() + 1)
                val view = args[0] as View
                val idName = view.resources.getResourceEntryName(view.id)
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onItemLongClick ${e.message}")
        }
    }

    /**
     * args[0] is the selected page index, so index 2 becomes "Selected Page 3". The element is
     * always "ViewPager", and this is the only handler here that sends UI_CHANGE.
     */
    @Before("execution(* onPageSelected(..)) ")
    fun logMetricsOnPageSelected(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        val args: Array<Any?> = joinPoint.args
        try {
            val eventDesc = SELECTED + "Page " + (args[0].toString().toInt() + 1)
            val name = joinPoint.signature.declaringType.name
            sendEvent(
                createUIEvent(
                    "ViewPager", eventDesc, formattedClassName(name),
                    EventType.UI_CHANGE
                )
            )
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnPageSelected Error ${e.message}")
        }
    }

    /**
     * OnDateSetListener passes (view, year, month, dayOfMonth). The month is 0-based in Android,
     * hence the + 1. Nothing is zero-padded, so month 0 and day 5 print as 1 and 5 despite the
     * YYYY-MM-DD label.
     */
    @Before("execution(* onDateSet(..)) ")
    fun logMetricsOnDateSet(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is DatePicker) {
                val view = args[0] as DatePicker
                val idName = view.resources.getResourceEntryName(view.id)
                val eventDesc = "${SELECTED}Date(YYYY-MM-DD) : ${args[1]}-${(args[2] as Int) + 1}-${args[3]}"
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onDateSet Error ${e.message}")
        }
    }

    /**
     * OnTimeSetListener passes (view, hourOfDay, minute), printed unpadded, so 9 and 5 give
     * "Selected Time(HH:MM) : 9:5".
     */
    @Before("execution(* onTimeSet(..)) ")
    fun logMetricsOnTimeSet(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is TimePicker) {
                val view = args[0] as TimePicker
                val idName: String = view.resources.getResourceEntryName(view.id)
                val eventDesc = "${SELECTED}Time(HH:MM) : ${args[1]}:${args[2]}"
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onTimeSet Error ${e.message}")
        }
    }

    //Key event
    @Before("execution(* onKeyShortcut(..)) ")
    fun logOnKeyShortcut(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        // The four key advice methods differ only in their pointcut; each one funnels into
        // keyEvent.
        keyEvent(joinPoint)
    }

    @Before("execution(* onKeyLongPress(..)) ")
    fun logOnKeyLongPress(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        keyEvent(joinPoint)
    }

    @Before("execution(* onKeyUp(..)) ")
    fun logOnKeyUp(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        keyEvent(joinPoint)
    }

    @Before("execution(* onKey(..)) ")
    fun logOnKeyPress(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        keyEvent(joinPoint)
    }

    /**
     * Extracts the arguments and the formatted declaring class name, then hands off to the array
     * overload.
     */
    private fun keyEvent(joinPoint: JoinPoint) {
        val args = joinPoint.args
        val name = joinPoint.signature.declaringType.name
        keyEvent(args, formattedClassName(name))
    }

    private fun keyEvent(args: Array<Any?>?, className: String) {
        try {
            // Only the two-argument (keyCode, KeyEvent) and three-argument (view, keyCode, KeyEvent)
            // forms are reported. Any other argument count returns without an event. A non-KeyEvent
            // last argument throws ClassCastException, which is caught.
            if (args == null || (args.size != 2 && args.size != 3))
                return
            val keyCode = (args[args.size - 1] as KeyEvent).keyCode
            // keyCodeToString gives the constant's name, such as KEYCODE_BACK, which becomes the
            // event element while the description stays "NA".
            val shortcutText = KeyEvent.keyCodeToString(keyCode)
            sendEvent(createUIEvent(shortcutText, "NA", className, EventType.UI_CLICKS))
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception for key event ${e.message}")
        }
    }

    /**
     * Matches only a no-argument onRefresh, such as the one in
     * SwipeRefreshLayout.OnRefreshListener. It always sends the element "SwipeRefreshLayout" as
     * UI_SWIPE.
     */
    @Before("execution(* onRefresh()) ")
    fun logMetricsOnRefresh(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        val eventDesc = "Swiped page for refresh"
        val name = joinPoint.signature.declaringType.name
        sendEvent(
            createUIEvent(
                "SwipeRefreshLayout", eventDesc, formattedClassName(name),
                EventType.UI_SWIPE
            )
        )
    }

    /**
     * CalendarView.OnDateChangeListener passes (view, year, month, dayOfMonth). The text matches
     * logMetricsOnDateSet, with the 0-based month shifted by one.
     */
    @Before("execution(* onSelectedDayChange(..)) ")
    fun onSelectedDayChange(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is CalendarView) {
                val view = args[0] as CalendarView
                val idName = view.resources.getResourceEntryName(view.id)
                val eventDesc =
                    "${SELECTED}Date(YYYY-MM-DD) : ${args[1]}-${(args[2] as Int) + 1}-${args[3]}"
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onSelectedDayChange${e.message}")
        }
    }

    /**
     * OnGroupClickListener passes (parent, view, groupPosition, id). args[2] is shown 1-based, so
     * group 0 gives "Clicked on Group 1".
     */
    @Before("execution(* onGroupClick(..)) ")
    fun onGroupClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is ExpandableListView) {
                val view = args[0] as ExpandableListView
                val idName = view.resources.getResourceEntryName(view.id)
                val eventDesc = CLICKEDON + "Group " + (args[2].toString().toInt() + 1)
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnGroupClick Exception ${e.message}")
        }
    }

    /**
     * OnChildClickListener passes (parent, view, groupPosition, childPosition, id), so group 0,
     * child 2 gives "Clicked on Child 3 of Group 1".
     */
    @Before("execution(* onChildClick(..)) ")
    fun onChildClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is ExpandableListView) {
                val view = args[0] as ExpandableListView
                val idName = view.resources.getResourceEntryName(view.id)
                val eventDesc =
                    CLICKEDON + "Child " + (args[3].toString().toInt() + 1) + " of Group " + (args[2].toString()
                        .toInt() + 1)
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnChildClick Exception ${e.message}")
        }
    }

    /**
     * OnGroupCollapseListener passes only groupPosition. With no view available, the element is
     * always "ExpandableListView", and group 1 gives "Collapsed Group 2".
     */
    @Before("execution(* onGroupCollapse(..)) ")
    fun onGroupCollapse(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is Int) {
                val eventDesc = "Collapsed Group ${args[0].toString().toInt() + 1}"
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        "ExpandableListView", eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onGroupCollapse Exception ${e.message}")
        }
    }

    /**
     * Mirrors onGroupCollapse for OnGroupExpandListener, using the "Expanded" wording.
     */
    @Before("execution(* onGroupExpand(..)) ")
    fun onGroupExpand(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is Int) {
                val eventDesc = "Expanded Group ${args[0].toString().toInt() + 1}"
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        "ExpandableListView", eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onGroupExpanded Exception ${e.message}")
        }
    }

    /**
     * NumberPicker.OnValueChangeListener passes (picker, oldVal, newVal). newVal is printed plus
     * one, so a new value of 4 gives "Selected position 5".
     */
    @Before("execution(* onValueChange(..)) ")
    fun onValueChange(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is NumberPicker) {
                val view = args[0] as NumberPicker
                val idName = view.resources.getResourceEntryName(view.id)
                val eventDesc = "${SELECTED}$POSITION${args[2].toString().toInt() + 1}"
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnValueChange Exception ${e.message}")
        }
    }

    /**
     * The menu item's title is used in both the element and the description, so a title "Settings"
     * gives "Clicked on Menu Settings". The element prefix is the MenuItem implementation's class
     * name.
     */
    @Before("execution(* onMenuItemClick(..)) ")
    fun onMenuItemClick(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is MenuItem) {
                val view = args[0] as MenuItem
                val idName = view.title.toString()
                val desc = CLICKEDON + "Menu " + idName
                val eventElement = view.javaClass.simpleName + ":" + idName
                val name = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(eventElement, desc, formattedClassName(name), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onMenuItemClick Exception ${e.message}")
        }
    }

    /**
     * Accepts only the three-argument form (requestCode, permissions, grantResults). It passes the
     * raw declaring class name, which permissionEvent formats.
     */
    @Before("execution(* onRequestPermissionsResult(..)) ")
    fun onRequestPermissionsResult(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        val args = joinPoint.args
        if (args != null && args.size == 3) {
            val className = joinPoint.signature.declaringType.name
            permissionEvent(args, className)
        }
    }

    /**
     * Sends one event per permission in the result. It sends nothing for a negative request code,
     * empty arrays or arrays of different length, and any cast failure is caught and logged.
     */
    private fun permissionEvent(args: Array<Any?>, className: String) {
        try {
            val requestCode = args[0] as Int
            val permissions = args[1] as Array<String>
            val grantResults = args[2] as IntArray
            if (requestCode < 0 || grantResults.isEmpty() || permissions.isEmpty() || grantResults.size != permissions.size) return
            var clickedButton: String
            var permission: String
            for (i in grantResults.indices) {
                // Only PERMISSION_GRANTED counts as Allow; every other result is Deny. Results
                // granted and denied for CAMERA and RECORD_AUDIO give "Clicked on Allow button for
                // android.permission.CAMERA", then a Deny event for RECORD_AUDIO.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    clickedButton = "Allow"
                    permission = permissions[i]
                } else {
                    clickedButton = "Deny"
                    permission = permissions[i]
                }
                val eventDesc = CLICKEDON + "$clickedButton button" + " for " + permission
                sendEvent(
                    createUIEvent(
                        "Android Permission Alert",
                        eventDesc, formattedClassName(className),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onRequestPermissionsResult Exception$e")
        }
    }

    /**
     * Shared by the item-selected, rating and seek-bar advice. It rebuilds the id name the same
     * way as getIDName, then adds a type-specific description. A view of any other type is sent
     * with an empty description.
     */
    private fun addToSeclib(view: View, className: String) {
        var eventDesc = ""
        var idName = try {
            view.resources.getResourceEntryName(view.id)
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "Resource not available")
            if (view.id != View.NO_ID) {
                view.id.toString()
            } else ""
        }
        if ((idName == null || idName.isEmpty()) && view.tag != null) {
            idName = view.tag.toString()
        }
        try {
            val eventElement =
                if ("".equals(
                        idName,
                        ignoreCase = true
                    )
                ) view.javaClass.simpleName else view.javaClass.simpleName + ":" + idName
            // Values are read from the view when the advice runs. A Spinner at position 2 gives
            // "Selected item 3", a SeekBar at 40 of 100 gives "Selected value 40/100", and a
            // RatingBar at 3.5 with max 5 gives "Selected rating 3.5/5".
            if (view is Spinner) {
                eventDesc = SELECTED + "item " + (view.selectedItemPosition + 1)
            } else if (view is SeekBar) {
                eventDesc = SELECTED + "value " + view.progress + "/" + view.max
            } else if (view is RatingBar) {
                eventDesc = SELECTED + "rating " + view.rating + "/" + view.max
            } else if (view is MenuItem) {
                eventDesc = SELECTED + "Option Menu"
            }
            sendEvent(createUIEvent(eventElement, eventDesc, className, EventType.UI_CLICKS))
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "Exception while addToSeclib ${exception.message}")
        }
    }

    /**
     * Handles View.OnDragListener.onDrag(view, event). Only ACTION_DROP is reported, with args[0]
     * as the drop target and dragItemView as the dragged view.
     */
    @Before("execution(* onDrag(..))")
    fun onDragDrop(joinPoint: JoinPoint?) {
        if (!smapiStatus) {
            return
        }
        if (joinPoint == null) return
        if (joinPoint.args == null || joinPoint.args.size != 2) return
        val args = joinPoint.args
        if (args[0] is View && args[1] is DragEvent) {
            val view = args[0] as View
            val dragEvent = args[1] as DragEvent
            if (dragEvent.action == DragEvent.ACTION_DROP) {
                val className = joinPoint.signature.declaringType.name
                addToSecLibForDragDropEvent(view, formattedClassName(className))
            }
        }
    }

    //Preferences
    private fun addToSeclib(preference: Preference, value: Any?, className: String) {
        // This Preference overload is called by onPreferenceChange with the new value and by
        // onPreferenceClick with null.
        try {
            // The element is the preference class name plus its key when one is set, e.g.
            // "CheckBoxPreference:sync".
            val eventElement: String = if (preference.key != null) {
                preference.javaClass.simpleName + ":" + preference.key
            } else {
                preference.javaClass.simpleName
            }
            var eventDesc = ""
            // The type-specific prefix is followed by the title, appended below. A
            // CheckBoxPreference titled "Sync" with new value true gives "Checked on Sync", and a
            // ListPreference with value "2" gives "Clicked on position 2 on Sync".
            if (preference is CheckBoxPreference || preference is SwitchPreference) {
                eventDesc = if (value is Boolean) {
                    if (value) {
                        CHECKEDON
                    } else {
                        UNCHECKED
                    }
                } else {
                    "NA"
                }
            } else if (preference is ListPreference) {
                eventDesc = CLICKEDON + POSITION + value + " on "
            } else if (preference is RingtonePreference && value != null) {
                val ringTone = RingtoneManager.getRingtone(
                    preference.getContext(),
                    Uri.parse(value.toString())
                )
                eventDesc = CLICKEDON + ringTone.getTitle(preference.getContext()) + " "
            } else {
                eventDesc = CLICKEDON
            }
            eventDesc += preference.title
            sendEvent(createUIEvent(eventElement, eventDesc, className, EventType.UI_CLICKS))
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "Exception while adding preference object: ${exception.message}")
        }
    }

    /**
     * Builds the drop event: the element names the dragged view from dragItemView and the
     * description names the drop target. Nothing is sent while no view has been stored by onTouch.
     */
    private fun addToSecLibForDragDropEvent(view: View, className: String = "NA") {
        var idName = ""
        var dragViewIdName = ""
        try {
            idName = view.resources.getResourceEntryName(view.id)
            // The dragged view's name is looked up only after the target's lookup succeeds. If the
            // target has no resource entry, both names stay empty.
            try {
                if (dragItemView != null) {
                    dragViewIdName =
                        dragItemView!!.resources.getResourceEntryName(dragItemView!!.id)
                }
            } catch (exception: Exception) {
                logException(TAGMETRICASPECT, "Error in dragItemView:$exception")
            }
        } catch (exception: Exception) {
            idName = ""
            logException(TAGMETRICASPECT, "Error in dragItemView:$exception")
        }
        try {
            if (dragItemView != null) {
                // An ImageView "card" dropped on a FrameLayout "bin" gives the element
                // "ImageView:card" and the description "Dropped on FrameLayout:bin".
                val eventElement = if ("".equals(
                        dragViewIdName,
                        ignoreCase = true
                    )
                ) dragItemView!!.javaClass.simpleName else dragItemView!!.javaClass.simpleName + ":" + dragViewIdName
                val eventDesc = DROPPEDON + view.javaClass.simpleName + ":" + idName
                sendEvent(createUIEvent(eventElement, eventDesc, className, EventType.UI_CLICKS))
            }
        } catch (exception: Exception) {
            logException(
                TAGMETRICASPECT,
                "Exception while adding object: ${exception.message}"
            )
        }
    }

    /**
     * Public entry for reporting a move between two positions. It uses the same id fallback as
     * getIDName but without the tag step, and it prints positions as given, without the 1-based
     * shift the item handlers apply.
     */
    fun addToSecLibForMoveEvent(view: View, from: Int, to: Int, className: String = "NA") {
        val idName: String = try {
            view.resources.getResourceEntryName(view.id)
        } catch (exception: Exception) {
            if (view.id != View.NO_ID) {
                view.id.toString()
            } else ""
        }
        try {
            val eventElement =
                if ("".equals(
                        idName,
                        ignoreCase = true
                    )
                ) view.javaClass.simpleName else view.javaClass.simpleName + ":" + idName
            // A from of -1 gives "NA"; from 2 and to 5 give " Dragged from position 2 - Dropped to
            // position 5", including the leading space.
            val eventDesc = if (from != -1) {
                " Dragged from ${POSITION}$from - Dropped to $POSITION$to"
            } else {
                "NA"
            }
            sendEvent(
                createUIEvent(
                    eventElement,
                    eventDesc,
                    className,
                    EventType.UI_CLICKS
                )
            )
        } catch (exception: Exception) {
            logException(TAGMETRICASPECT, "Exception while adding object: ${exception.message}")
        }
    }

    /**
     * Handles OnPreferenceChangeListener.onPreferenceChange(preference, newValue). The new value
     * drives the checked state or list position in addToSeclib.
     */
    @Before("execution(* onPreferenceChange(..))")
    fun onPreferenceChange(joinPoint: JoinPoint?) {
        if (!smapiStatus) {
            return
        }
        if (joinPoint == null) return
        if (joinPoint.args == null || joinPoint.args.size != 2) return
        val args = joinPoint.args
        if (args[0] is Preference) {
            val preference = args[0] as Preference
            val value = args[1]
            val className = joinPoint.signature.declaringType.name
            addToSeclib(preference, value, className)
        }
    }

    /**
     * TabLayout.OnTabSelectedListener passes the Tab. The element is its class simple name, and
     * position 0 gives "Selected Tab 1".
     */
    @Before("execution(* onTabSelected(..)) ")
    fun logMetricsAddOnTabSelectedListener(joinPoint: JoinPoint) {
        if (!smapiStatus) {
            return
        }
        try {
            val args: Array<Any?> = joinPoint.args
            if (args[0] is TabLayout.Tab) {
                val view = args[0] as TabLayout.Tab
                val eventDesc = "${SELECTED}Tab ${(view.position + 1)}"
                val eventElement = view.javaClass.simpleName + ""
                val name = joinPoint.signature.declaringType.name
                sendEvent(
                    createUIEvent(
                        eventElement, eventDesc, formattedClassName(name),
                        EventType.UI_CLICKS
                    )
                )
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in logMetricsAddOnTabSelectedListener ${e.message}")
        }
    }

    /**
     * OnPreferenceClickListener passes only the Preference, so addToSeclib gets null as the value.
     * A RingtonePreference then falls to the plain "Clicked on " prefix before its title.
     */
    @Before("execution(* onPreferenceClick(..))")
    fun onPreferenceClick(joinPoint: JoinPoint?) {
        if (!smapiStatus) {
            return
        }
        if (joinPoint == null) return
        if (joinPoint.args == null || joinPoint.args.size != 1) return
        val args = joinPoint.args
        if (args[0] is Preference) {
            val preference = args[0] as Preference
            val className = joinPoint.signature.declaringType.name
            addToSeclib(preference, null, className)
        }
    }

    /**
     * Keeps only the first '$'-separated token of the class name, dropping inner/anonymous class suffixes.
     */
    private fun formattedClassName(classNameToFormat: String): String {
        var actualClass = classNameToFormat
        if (actualClass.contains("$")) {
            // "com.app.MainActivity$1" and "com.app.MainActivity$onCreate$1" both become
            // "com.app.MainActivity"; a name without $ is returned unchanged.
            val strTok = StringTokenizer(classNameToFormat, "$")
            if (strTok.hasMoreElements()) {
                actualClass = strTok.nextToken()
            }
        }
        return actualClass
    }

}
