package com.lorrania.vov.model;

import com.lorrania.commonui.model.VfCampaignInfo;

/**
 * Campaign info sent with a vov message pair; the same fields as the commonui campaign info.
 */
public class VovCampaignInfo extends VfCampaignInfo {
}
