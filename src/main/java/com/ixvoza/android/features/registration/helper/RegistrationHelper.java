/*
 * Builds the service request bodies for asking for a PIN and for validating one. Both builders
 * assemble the same nested structure: a requestor role carrying the session id, plus a parts
 * specification. The specification carries the inherited client key and client secret as named
 * characteristics, and the value of UrbanHelper.getChannelId() as its id. createGetPinContainer
 * wraps the get-PIN request for GetPinPresenter, while buildValidatePinRequest also adds a
 * security token id at the top level. Every call creates fresh lists and objects, so requests
 * share nothing beyond the inherited credential fields and the channel id read at call time.
 */
package com.ixvoza.android.features.registration.helper;

import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.features.registration.business.GetPinModelContainer;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.requests.GetPinRequest;
import com.ixvoza.android.service.dxl.requests.ValidatePinRequest;
import com.ixvoza.android.service.dxl.responses.PinResponse;
import com.ixvoza.android.utils.urban.UrbanHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class RegistrationHelper extends BaseServiceHelper {
    //1. Create a get pin request
    private static GetPinRequest buildGetPinRequest(String sessionId) {
        // Builds a new request tree on each call. The role side identifies the caller by sessionId
        // under the scheme name "Requestor ID"; the parts side carries the client credentials and
        // the specification.
        GetPinRequest request = new GetPinRequest();
        PinResponse.Roles.IssuerOrRequestor entity = new PinResponse.Roles.IssuerOrRequestor();
        ArrayList<RequestIdElement> entityIdList = new ArrayList<RequestIdElement>();
        RequestIdElement requestorIdObj = new RequestIdElement();
        requestorIdObj.setValue(sessionId);
        requestorIdObj.setSchemeName("Requestor ID");
        requestorIdObj.setSchemeAgencyName("Telvana");
        entityIdList.add(requestorIdObj);
        entity.setId(entityIdList);

        // Wrapping Arrays.asList in an ArrayList gives a resizable list, unlike the fixed-size
        // view asList returns; the requestor gets exactly one fixed category.
        ArrayList<Category> categories = new ArrayList<Category>(Arrays.asList(
                new Category("", "Telvana")
        ));
        entity.setCategory(categories);
        PinResponse.Roles roles = new PinResponse.Roles();
        roles.setRequestor(entity);
        request.setRoles(roles);
        //build parts
        ArrayList<PartsElement.Specification.Characteristic.CharacteristicsValue> characteristicsValues = new ArrayList<>();
        // Two characteristics are added in order, client_id then client_secret, each a name/value
        // pair whose value comes from the fields inherited from BaseServiceHelper.
        PartsElement.Specification.Characteristic.CharacteristicsValue clientId = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientId.setCharacteristicName("client_id");
        clientId.setValue(clientKey);
        characteristicsValues.add(clientId);
        PartsElement.Specification.Characteristic.CharacteristicsValue clientSecret = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientSecret.setCharacteristicName("client_secret");
        clientSecret.setValue(BaseServiceHelper.clientSecret);
        characteristicsValues.add(clientSecret);
        PartsElement.Specification specification = new PartsElement.Specification();
        // The specification id is read from UrbanHelper.getChannelId() each time a request is
        // built, not cached here.
        ArrayList<RequestIdElement> entityIds = new ArrayList<RequestIdElement>(Arrays.asList(
                new RequestIdElement(UrbanHelper.getChannelId(), null, "Specification ID", "Telvana")
        ));
        specification.setId(entityIds);
        // Name and description hold the same text, and the type is set to "token".
        specification.setName("Consumer Change Authentication Credential");
        specification.setDescription("Consumer Change Authentication Credential");
        specification.setType("token");
        // The specification's own category list, separate from the requestor's, holds one fixed
        // pair and is attached after the characteristics.
        ArrayList<Category> specificationCategories = new ArrayList<Category>(Arrays.asList(
                new Category("token", "1")
        ));
        specification.setCharacteristicValue(characteristicsValues);
        specification.setCategory(specificationCategories);
        PartsElement parts = new PartsElement();
        parts.setSpecification(specification);
        request.setParts(parts);
        return request;
    }

    /**
     * Wraps a freshly built get-PIN request for GetPinPresenter.requestPin, which reads it back
     * with getRequest; the retry count is set to 0 when the container is created.
     */
    public static GetPinModelContainer createGetPinContainer(String sessionId) {
        GetPinModelContainer container = new GetPinModelContainer();
        container.setRequest(buildGetPinRequest(sessionId));
        container.setRetryCount(0);
        return container;
    }

    /**
     * Builds the validation request. pinResponse becomes the request's top-level id under
     * "Security Token ID", and everything after that repeats the get-PIN layout. A change to the
     * shared role or specification layout therefore has to be made in both builders for the two
     * requests to stay alike.
     */
    public static ValidatePinRequest buildValidatePinRequest(String sessionId, String pinResponse) {
        ValidatePinRequest request = new ValidatePinRequest();
        //Security token id
        RequestIdElement obj = new RequestIdElement();
        obj.setValue(pinResponse);
        obj.setSchemeName("Security Token ID");
        obj.setSchemeAgencyName("Telvana");
        // The token id list always holds exactly one element.
        request.setId(new ArrayList<RequestIdElement>(Arrays.asList(obj)));
        //Build entity
        PinResponse.Roles.IssuerOrRequestor entity = new PinResponse.Roles.IssuerOrRequestor();
        ArrayList<RequestIdElement> entityIdList = new ArrayList<RequestIdElement>();
        RequestIdElement requestorIdObj = new RequestIdElement();
        // The requestor id again comes from sessionId, built the same way as in the get-PIN
        // request.
        requestorIdObj.setValue(sessionId);
        requestorIdObj.setSchemeName("Requestor ID");
        requestorIdObj.setSchemeAgencyName("Telvana");
        entityIdList.add(requestorIdObj);
        entity.setId(entityIdList);
        ArrayList<Category> categories = new ArrayList<Category>(Arrays.asList(
                new Category("", "Telvana")
        ));
        entity.setCategory(categories);
        PinResponse.Roles roles = new PinResponse.Roles();
        roles.setRequestor(entity);
        request.setRoles(roles);
        //build parts
        ArrayList<PartsElement.Specification.Characteristic.CharacteristicsValue> characteristicsValues = new ArrayList<>();
        PartsElement.Specification.Characteristic.CharacteristicsValue clientId = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientId.setCharacteristicName("client_id");
        clientId.setValue(clientKey);
        characteristicsValues.add(clientId);
        PartsElement.Specification.Characteristic.CharacteristicsValue clientSecret = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientSecret.setCharacteristicName("client_secret");
        clientSecret.setValue(BaseServiceHelper.clientSecret);
        characteristicsValues.add(clientSecret);
        PartsElement.Specification specification = new PartsElement.Specification();
        ArrayList<RequestIdElement> entityIds = new ArrayList<RequestIdElement>(Arrays.asList(
                new RequestIdElement(UrbanHelper.getChannelId(), null, "Specification ID", "Telvana")
        ));
        specification.setId(entityIds);
        specification.setName("Consumer Change Authentication Credential");
        specification.setDescription("Consumer Change Authentication Credential");
        specification.setType("token");
        ArrayList<Category> specificationCategories = new ArrayList<Category>(Arrays.asList(
                new Category("token", "1")
        ));
        specification.setCharacteristicValue(characteristicsValues);
        specification.setCategory(specificationCategories);
        PartsElement parts = new PartsElement();
        parts.setSpecification(specification);
        request.setParts(parts);
        return request;
    }
}
