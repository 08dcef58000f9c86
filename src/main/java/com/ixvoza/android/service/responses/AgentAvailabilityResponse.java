/*
 * Declares no fields or methods, so an instance carries no response data.
 */
package com.ixvoza.android.service.responses;

public class AgentAvailabilityResponse
{

}
