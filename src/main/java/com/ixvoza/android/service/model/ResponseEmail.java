/*
 * Maps an e-mail JSON object onto a full address, a user name, a domain name and a verification
 * flag, using the keys in the @SerializedName annotations.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEmail
{   
	
	@SerializedName("full-address")
    private ResponseValue fullAddress;
	
	public ResponseValue getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(final ResponseValue fullAddress) {
		this.fullAddress = fullAddress;
	}
	
	public ResponseValue getName() {
		return name;
	}

	public void setName(final ResponseValue name) {
		this.name = name;
	}
	
	public ResponseValue getUserName() {
		return userName;
	}

	public void setUserName(final ResponseValue userName) {
		this.userName = userName;
	}
	
	public boolean isEmailVerified() {
		return emailVerified;
	}

	public void setEmailVerified(final boolean emailVerified) {
		this.emailVerified = emailVerified;
	}
		
     /**
      * There is no no-argument constructor, so Gson creates instances without running this one;
      * this constructor serves code that builds the object directly.
      */
     public ResponseEmail(
    		final ResponseValue fullAddress,
    		final ResponseValue userName,
    		final ResponseValue name,
    		final boolean emailVerified
    		) {
		 	this.fullAddress = fullAddress; 
		 	this.userName = userName;
		 	this.name      = name;
		 	this.emailVerified = emailVerified;
	 
		}	
    
    @SerializedName("user-name")
	 private ResponseValue userName;

    @Expose
    @SerializedName("domain-name")
    private ResponseValue name;
    
    /**
     * This is a primitive, so a missing or null "email-verified" key leaves it false rather than
     * null.
     */
    @SerializedName("email-verified") 
    private boolean emailVerified;
}
