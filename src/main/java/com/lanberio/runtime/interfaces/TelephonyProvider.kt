/*
 * Declares telephony access for one subscription: operator and SIM identifiers, roaming and data
 * state, network type, cell info and signal, network slicing, phone number and device identifiers.
 * getTelephonyForSubscription gives another provider bound to a chosen subscription id, and
 * getSubscriptionId reports which subscription this instance serves. Cell data can be requested or
 * refreshed, and changes reach callers through PhoneStateListener, TelephonyCallback or the nested
 * CellInfoListener.
 */
package com.lanberio.runtime.interfaces

import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.data.NetworkSlicingConfig
import com.tm.apis.ApiUtils
import com.tm.cell.CellInfoModel
import com.tm.qos.ServiceStateInfo

interface TelephonyProvider {
    /**
     * The result is nullable, so callers must handle the case where no provider comes back for
     * that subscription.
     */
    fun getTelephonyForSubscription(subId: Int): TelephonyProvider?
    val subscriberId: String
    fun setPhoneNumberOverride(number: String)
    fun listen(listener: PhoneStateListener?, events: Int)
    fun getSimOperatorForSubscription(subscriptionId: Int): String?
    val dataRoamingState: ApiUtils.DataRoamingState?
    val simCountryIso: String?
    val networkTypeName: String?
    val networkOperator: String
    fun getSimOperator(): String
    val operatorAlphaName: CharSequence
    val dataActivity: Int
    fun getPhoneNumber(): String
    fun registerTelephonyCallback(callback: TelephonyCallback?)
    fun unregisterTelephonyCallback(callback: TelephonyCallback?)
    fun isNetworkRoaming(): Boolean
    fun isDataRoaming(): Boolean
    val dataNetworkType: Int
    val isVoiceCapable: Boolean
    val isEmergencyOnly: Boolean
    fun getQosInfo(): ServiceStateInfo?

    fun getCellInfoSnapshot(): List<CellInfo?>?
    fun getSimOperatorCode(): String
    fun getCellLocationString(): String
    fun getDeviceSoftwareVersion(): String
    val imei: String
    fun isSimReady(): Boolean
    val simState: Int
    /**
     * Takes a SIM slot index, unlike getSimOperatorForSubscription, which takes a subscription id.
     */
    fun getSimSerialNumberForSlot(slotIndex: Int): String
    fun getPhoneType(): Int
    fun getSimCarrierId(): Int
    fun isCellularEnabled(): Boolean
    fun getSignalStrength(): Int

    val simId: String?


    fun getSimIdForSlot(simSlotIdx: Int): String

    /**
     * Both the list and its entries may be null, so each entry must be checked.
     */
    val allCellInfo: List<CellInfo?>?

    fun requestCellUpdate()

    val networkSlicingConfig: NetworkSlicingConfig?
    /**
     * Whether the radio supports network slicing; null below Android 13, where it cannot be asked.
     */
    fun isNetworkSlicingSupported(): Boolean?
    val cellSignal: CellInfoModel?

    interface CellInfoListener {
        fun onCellInfoChanged(cellInfo: List<CellInfo?>?)
    }

    val dataState: Int
    /**
     * The subscription this provider is bound to; the default subscription when it is bound to none.
     */
    fun getSubscriptionId(): Int
    fun refreshCellInfo()
}
