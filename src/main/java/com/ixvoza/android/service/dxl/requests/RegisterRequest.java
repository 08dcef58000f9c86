/*
 * Builds the body for creating a user account. The constructor sets only the shared header fields.
 * buildRegisterRequest makes a fresh RegisterRequest rather than changing the one it is called on,
 * then attaches a parts element with a specification holding the client id and secret
 * characteristics and a single credential built from the given email, password and hint. Callers
 * must use the returned object, because the receiver is left unchanged.
 */
package com.ixvoza.android.service.dxl.requests;

import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.Credential;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.utils.urban.UrbanHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegisterRequest extends BaseRequestBody {

	public RegisterRequest() {
		setName("Customer System User Account One");
		setDescription("The  Customer System User Account for the party");
		setType("individual");
		setCategories(Arrays.asList(new com.ixvoza.android.service.dxl.model.Category("password", "1")));
	}

	/**
	 * The password becomes the credential's password text, the email its username text, and
	 * passwordHintText the second argument of a single Credential.Pin entry whose status is
	 * "Active".
	 */
	public RegisterRequest buildRegisterRequest(String password, String passwordHintText, String emailAddress) {
		RegisterRequest request = new RegisterRequest();
		/**
		 * The "Specification" field values
		 */
		List<PartsElement.Specification.Characteristic.CharacteristicsValue> characteristicsValues = new ArrayList<PartsElement.Specification.Characteristic.CharacteristicsValue>();

		PartsElement.Specification.Characteristic characteristic;

		PartsElement.Specification.Characteristic.CharacteristicsValue clientID = new PartsElement.Specification.Characteristic.CharacteristicsValue();
		clientID.setCharacteristicName("client_id");
		clientID.setValue(BaseServiceHelper.clientKey);
		characteristicsValues.add(clientID);


		PartsElement.Specification.Characteristic.CharacteristicsValue clientSecret = new PartsElement.Specification.Characteristic.CharacteristicsValue();
		clientSecret.setCharacteristicName("client_secret");
		clientSecret.setValue(BaseServiceHelper.clientSecret);
		characteristicsValues.add(clientSecret);


		PartsElement.Specification specification = new PartsElement.Specification();
		// The specification id is built from UrbanHelper.getChannelId() at the moment this method
		// runs, not when the receiver was constructed.
		specification.setId(new ArrayList<RequestIdElement>(Arrays.asList(new RequestIdElement(UrbanHelper.getChannelId(), null,"Specification ID", "Vodafone"))));
		specification.setCategory(new ArrayList<Category>(Arrays.asList(new Category("token", "1"))));
		// Unlike LoginRequest, the values are wrapped in a Characteristic object and set with
		// setCharacteristic. No name, description or type is set on this specification.
		characteristic = new PartsElement.Specification.Characteristic();
		characteristic.setCharacteristicsValue(characteristicsValues);
		specification.setCharacteristic(characteristic);


		Credential credential = new Credential();
		credential.setPasswordText(password);
		credential.setPasswordHintText("test");
		credential.setUsernameText(emailAddress);
		credential.setPin(Arrays.asList(new Credential.Pin("string", passwordHintText ,"Active", null,null)));

		PartsElement parts = new PartsElement();
		parts.setSpecification(specification);
		// Wraps the credential in a one-element list, which is the form setCredential takes.
		parts.setCredential(Arrays.asList(credential));
		request.setParts(parts);
		return request;
	}

	/**
	 * Passes all five shared fields straight to BaseRequestBody. It builds no specification or
	 * credential, so the caller's parts element is used as given.
	 */
	public RegisterRequest(String name, String description, String type, List<com.ixvoza.android.service.dxl.model.Category> category, PartsElement parts) {
		super(name, description, type, category, parts);
	}
}
