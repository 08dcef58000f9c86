/*
 * Turns call-me-back service responses into the app's display models, builds the outgoing
 * call-me-back request, and keeps a short list of recently used numbers. History responses are
 * read twice from the same array: toHistoryData keeps the ordinary entries, while toHistoryTexts
 * reads only the "metadata" entry. The recent-number list is kept as Gson JSON in Preferences
 * under one key that the load, add, save and clear methods share. addRecentItem therefore reads
 * the list, edits it and writes it back within a single call. buildRequest does not touch that
 * state and fills the request with fixed values except for the sender and receiver numbers.
 */
package com.ixvoza.android.features.callmeback.helper

import com.google.gson.Gson
import com.ixvoza.android.features.callmeback.business.CallMeBackEligibilityModel
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryData
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryTexts
import com.ixvoza.android.features.callmeback.business.CallMeBackModel
import com.ixvoza.android.features.recharge.business.RecentRechargeItem
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList
import com.ixvoza.android.service.model.ResponseDate
import com.ixvoza.android.service.requests.CallMeBackRequest
import com.ixvoza.android.service.responses.CallMeBackHistoryResponse
import com.ixvoza.android.service.responses.CallMeBackResponse
import com.ixvoza.android.service.responses.CheckEligibilityResponse
import com.ixvoza.android.utils.Preferences

/**
 * Has no fields, so instances keep no state of their own; each conversion creates its own Gson,
 * and everything that persists goes through Preferences.
 */
class CallMeBackHelper {


    /**
     * Parses the stored JSON into a list. A null parse result or any exception, such as malformed
     * JSON, yields a new empty list, so callers never receive null.
     */
    private fun loadRecentItems(): RecentRechargeItemsList {
        return try {
            Gson().fromJson(Preferences.getString("RECENT_CALL_ME_BACK_MSISDNS_HISTORY"), RecentRechargeItemsList::class.java)
                    ?: RecentRechargeItemsList()
        } catch (e: Exception) {
            RecentRechargeItemsList()
        }

    }

    // Entries whose first category is "metadata" carry no history and are skipped.
    fun toHistoryData(array: Array<CallMeBackHistoryResponse>?, value: Int): Array<CallMeBackHistoryData> {
        // The value parameter is not read anywhere in this method.
        val list = ArrayList<CallMeBackHistoryData>()
        array?.forEach {
            // An entry with null or empty categories is dropped too, because the check needs at
            // least one category before it reads index 0.
            if ((it.categories) != null && (it.categories?.size ?: 0 > 0) && (it.categories!![0] as CallMeBackHistoryResponse.Category).getValue() != "metadata") {
                val data = CallMeBackHistoryData()
                if ((it.categories) != null && it.categories!!.size > 0) {
                    data.setValue((it.categories!![0] as CallMeBackHistoryResponse.Category).getValue())
                }
                // Each field is copied only when its whole path is present; a missing link leaves
                // that field at the model's default instead of throwing.
                if (it.details != null && it.details!!.sentDateTime != null) {
                    data.setSendDateTime(it.details!!.sentDateTime!!.value)
                }
                // Only the first receiver id is used, and any further ids are ignored.
                if (it.getRoles() != null && it.getRoles()!!.getReceiver() != null && it.getRoles()!!.getReceiver()!!.getId() != null && it.getRoles()!!.getReceiver()!!.getId()!!.size > 0 && it.getRoles()!!.getReceiver()!!.getId()!![0] != null && (it.getRoles()!!.getReceiver()!!.getId()!![0] as CallMeBackHistoryResponse.Id).getValue() != null) {
                    data.setReceiverId((it.getRoles()!!.getReceiver()!!.getId()!![0] as CallMeBackHistoryResponse.Id).getValue()!!)
                }
                list.add(data)
            }
        }
        // The output keeps the input order, and a null array gives an empty array.
        return list.toTypedArray()
    }

    /**
     * Does the same read as loadRecentItems but is public, with the same empty-list fallback on a
     * null result or a failure.
     */
    fun loadRecentMsisdns(): RecentRechargeItemsList {
        return try {
            Gson().fromJson(Preferences.getString("RECENT_CALL_ME_BACK_MSISDNS_HISTORY"), RecentRechargeItemsList::class.java)
                    ?: RecentRechargeItemsList()
        } catch (e: Exception) {
            RecentRechargeItemsList()
        }

    }

    // The "metadata" entry holds the remaining daily and monthly request counts.
    fun toHistoryTexts(array: Array<CallMeBackHistoryResponse>?): CallMeBackHistoryTexts {
        val texts = CallMeBackHistoryTexts()
        array?.forEach {
            if ((it.categories) != null
                    && (it.categories?.size ?: 0) > 0
                    && (it.categories!![0] as CallMeBackHistoryResponse.Category).getValue() == "metadata") {
                // If several metadata entries are present, values from later entries overwrite
                // those from earlier ones.
                if (it.getParts() != null && it.getParts()!!.specification != null && it.getParts()!!.specification!!.getCharacteristicValue() != null && it.getParts()!!.specification!!.getCharacteristicValue()!!.size > 0) {
                    it.getParts()!!.specification!!.getCharacteristicValue()!!.forEach {
                        // The inner it shadows the outer entry and refers to one characteristic;
                        // names other than these two are ignored.
                        if (it.getCharacteristicName() == "remainingperday") texts.setSubtitle(it.getDescription())
                        else if (it.getCharacteristicName() == "remainingpermonth") texts.setTitle(it.getDescription())
                    }
                }
            }
        }
        // When no metadata entry is found, the texts object is returned as constructed, with
        // neither field set here.
        return texts
    }

    fun toEligibilityModel(response: CheckEligibilityResponse?): CallMeBackEligibilityModel {
        // A null response gives a model whose value is null.
        return (CallMeBackEligibilityModel()).apply {
            setValue(response?.getStatus())
        }
    }

    /**
     * Only the two numbers vary: originMsisdn becomes the sender's first id and destinationMsisdn
     * the receiver's first id. Everything else is a fixed SMS request with one element in each
     * list and blank strings in the fields left unfilled.
     */
    fun buildRequest(originMsisdn: String?, destinationMsisdn: String?) = CallMeBackRequest().apply {
        setIds(ArrayList())
        // Each [0] access below targets the element added on the line before it, so the add must
        // stay ahead of those accesses.
        getIds()!!.add(CallMeBackRequest.RequestIdElement())
        getIds()!![0].setValue("")
        getIds()!![0].setSchemeName("Communication ID")
        getIds()!![0].setSchemeAgencyName("ExampleCarrier")

        setName("Call me back")
        setDesc("Call me back")
        setType("sms")

        setCategories(ArrayList())
        getCategories()!!.add(CallMeBackRequest.RequestCategoryElement())
        getCategories()!![0].setListHierarchyId("1")
        getCategories()!![0].setValue("sms")

        setStatus("")
        setCreatedBy(CallMeBackRequest.RequestCreatedByElement())
        getCreatedBy().setValue("")
        getCreatedBy().setSchemeAgencyName("ExampleCarrier")

        setValidityPeriod(CallMeBackRequest.RequestPeriodElement())
        getValidityPeriod()!!.fromDate = ResponseDate()
        getValidityPeriod()!!.toDate = ResponseDate()
        getValidityPeriod()!!.fromDate!!.setDate("")
        getValidityPeriod()!!.toDate!!.setDate("")

        setDetails(CallMeBackRequest.RequestDetailsElement())
        getDetails().setSendDateTime(CallMeBackRequest.RequestDetailsElement.RequestSentTimeElement())
        getDetails().setReceivedDateTime(CallMeBackRequest.RequestDetailsElement.RequestReceivedTimeElement())
        getDetails().getSendDateTime().setValue("")
        getDetails().getReceivedDateTime().setValue("")
        getDetails().setPriority("High")
        getDetails().setSubject("Call Me Back")
        getDetails().setDeliveryInd(CallMeBackRequest.RequestDetailsElement.RequestDeliverElement())
        getDetails().getDeliveryInd().setIndicator(false)
        getDetails().setReadInd(CallMeBackRequest.RequestDetailsElement.RequestReadElement())
        getDetails().getReadInd().setIndicator(false)

        setRoles(CallMeBackRequest.RequestRolesElement())
        getRoles().setSender(CallMeBackRequest.RequestRolesElement.RequestRoleElement())
        getRoles().getSender().setIds(ArrayList())
        getRoles().getSender().getIds().add(CallMeBackRequest.RequestIdElement())
        // The sender id is the only place in the request that carries originMsisdn.
        getRoles().getSender().getIds()[0].setValue(originMsisdn)
        getRoles().getSender().getIds()[0].setSchemeName("Communication ID")
        getRoles().getSender().getIds()[0].setSchemeAgencyName("ExampleCarrier")
        getRoles().getSender().setName("")
        getRoles().getSender().setDesc("")
        getRoles().getSender().setType("customer")
        getRoles().getSender().setCategories(ArrayList())
        getRoles().getSender().getCategories().add(CallMeBackRequest.RequestCategoryElement())
        getRoles().getSender().getCategories()[0].setValue("customer")
        getRoles().getSender().getCategories()[0].setListHierarchyId("1")

        getRoles().getSender().setStatus("active")
        getRoles().getSender().setEmail(CallMeBackRequest.RequestRolesElement.RequestRoleElement.RequestEmailElement())
        getRoles().getSender().getEmail()!!.setDomainName("")
        getRoles().getSender().getEmail()!!.setFullAddress("")
        getRoles().getSender().getEmail()!!.setUserName("")
        getRoles().getSender().getEmail()!!.setEmailVerified(true)

        getRoles().setReceiver(CallMeBackRequest.RequestRolesElement.RequestRoleElement())
        getRoles().getReceiver().setIds(ArrayList())
        getRoles().getReceiver().getIds().add(CallMeBackRequest.RequestIdElement())
        // The receiver id is the only place in the request that carries destinationMsisdn.
        getRoles().getReceiver().getIds()[0].setValue(destinationMsisdn)
        getRoles().getReceiver().getIds()[0].setSchemeName("Communication ID")
        getRoles().getReceiver().getIds()[0].setSchemeAgencyName("ExampleCarrier")
        getRoles().getReceiver().setName("")
        getRoles().getReceiver().setDesc("")
        getRoles().getReceiver().setType("customer")
        getRoles().getReceiver().setCategories(ArrayList())
        getRoles().getReceiver().getCategories().add(CallMeBackRequest.RequestCategoryElement())
        getRoles().getReceiver().getCategories()[0].setValue("customer")
        getRoles().getReceiver().getCategories()[0].setListHierarchyId("1")

        getRoles().getReceiver().setStatus("active")
        getRoles().getReceiver().setEmail(CallMeBackRequest.RequestRolesElement.RequestRoleElement.RequestEmailElement())
        getRoles().getReceiver().getEmail()!!.setDomainName("")
        getRoles().getReceiver().getEmail()!!.setFullAddress("")
        getRoles().getReceiver().getEmail()!!.setUserName("")
        getRoles().getReceiver().getEmail()!!.setEmailVerified(true)

        setParts(CallMeBackRequest.RequestPartsElement())
        getParts().body = CallMeBackRequest.RequestPartsElement.RequestBodyElement()
        // The body is sent as this literal text; nothing in this method inserts either number into
        // it.
        getParts().body!!.setShortText("The number xxxx is requesting you to call him back")
        getParts().body!!.setText("The number xxxx is requesting you to call him back")
        getParts().body!!.setContent(CallMeBackRequest.RequestPartsElement.RequestBodyElement.RequestContentElement())
        getParts().body!!.getContent()!!.setIds(ArrayList())
        getParts().body!!.getContent()!!.getIds().add(CallMeBackRequest.RequestIdElement())
        getParts().body!!.getContent()!!.getIds()[0].setValue("")
        getParts().body!!.getContent()!!.getIds()[0].setSchemeName("Communication ID")
        getParts().body!!.getContent()!!.getIds()[0].setSchemeAgencyName("ExampleCarrier")
        getParts().body!!.getContent()!!.setName("Call me Back")
        getParts().body!!.getContent()!!.setDesc("Call me Back")
        getParts().body!!.getContent()!!.setType("sms")
        getParts().body!!.getContent()!!.setCategories(ArrayList())
        getParts().body!!.getContent()!!.getCategories().add(CallMeBackRequest.RequestCategoryElement())
        getParts().body!!.getContent()!!.getCategories()[0].setValue("sms")
        getParts().body!!.getContent()!!.getCategories()[0].setListHierarchyId("1")

        getParts().body!!.getContent()!!.setStatus("")

        getParts().header = CallMeBackRequest.RequestPartsElement.RequestTextElement()
        getParts().trailer = CallMeBackRequest.RequestPartsElement.RequestTextElement()
        getParts().signature = CallMeBackRequest.RequestPartsElement.RequestTextElement()
        getParts().header!!.setText("")
        getParts().trailer!!.setText("")
        getParts().signature!!.setText("")
        // specification and businessObject are set to plain Any instances rather than being left
        // unset.
        getParts().specification = Any()
        getParts().businessObject = Any()
    }

    fun toModel(value: CallMeBackResponse?): CallMeBackModel {
        // status maps to note and desc maps to value; a null response leaves both null.
        return CallMeBackModel().apply {
            setNote(value?.getStatus())
            setValue(value?.getDesc())
        }
    }


    fun clearRecentHistory() {
        // Overwrites the stored list under the shared key instead of removing the key.
        Preferences.putString("RECENT_CALL_ME_BACK_MSISDNS_HISTORY", "")
    }

    // Moves an already stored number to the end, keeps at most three entries and stores the list reversed.
    fun addRecentItem(item: RecentRechargeItem?) {
        // A null item leaves the stored list unchanged.
        if (item == null)
            return
        val recentPlansItemsList = loadRecentItems()
        var indexToRemove = -1
        var containsAlready = false
        for ((i, element) in recentPlansItemsList.items.withIndex()) {
            // Matches the first stored entry whose msisdn contains the new number as a substring,
            // so both an exact match and a longer stored number count.
            if (element.msisdn.contains(item.msisdn)) {
                indexToRemove = i
                containsAlready = true
                break
            }
        }
        // The duplicate is removed before the size check, so re-adding a stored number never trims
        // another entry. Example: stored [C, A, B] plus A gives [C, B], then [A, C, B] is saved.
        if (containsAlready) recentPlansItemsList.items.removeAt(indexToRemove)
        if (recentPlansItemsList.items.size >= 3) {
            // New items are placed first, so the last entry is the oldest. Dropping it keeps a
            // list that began with at most three entries at three after the add.
            recentPlansItemsList.items.removeAt(recentPlansItemsList.items.size - 1)
        }
        recentPlansItemsList.items.reverse()
        recentPlansItemsList.items.add(item)
        // Reversing puts the new item first. Example: stored [C, A, B], adding D drops B, gives
        // [A, C, D] and saves [D, C, A].
        recentPlansItemsList.items.reverse()

        saveRecentItems(recentPlansItemsList)
    }

    private fun saveRecentItems(recentPlansItemsList: RecentRechargeItemsList?) {
        if (recentPlansItemsList != null) {
            // Serialises with Gson under the same key that loadRecentItems reads, so the next load
            // sees this list; a null list is skipped.
            Preferences.putString("RECENT_CALL_ME_BACK_MSISDNS_HISTORY", Gson().toJson(recentPlansItemsList))
        }
    }


}
