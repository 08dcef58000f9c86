package com.ixvoza.android.service.model;

import com.ixvoza.android.service.responses.UpdatePreferencesListResponse;

/**
 * The "parts" block of a privacy profile: the channel, the party permissions
 * (parts.partyPermission.permission.partyPermission[]) and the party preferences
 * (parts.partyPreference.partyPreference[]). Read in PreferenceListResponse and sent back in
 * UpdatePreferencesListRequest: the same shape as the update reply's parts, whose classes are
 * Serializable with everything they hold.
 */
public class GDPRParts extends UpdatePreferencesListResponse.Parts {
}
