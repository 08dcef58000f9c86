/*
 * Builds the body of a credential check request. The no-argument constructor sets the shared
 * header fields, then assembles a parts element whose specification carries three characteristic
 * values: client id, client secret and channel ID. These are read from BaseServiceHelper and
 * UrbanHelper when the object is created, so they must already hold their values at that point.
 * details stays null until setDetails is called, and the second constructor takes everything from
 * the caller without building a specification.
 */
package com.ixvoza.android.service.dxl.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.model.PasswordDetails;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.utils.urban.UrbanHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginRequest extends BaseRequestBody {
    public LoginRequest() {

        setName("Check Authentication Credential");
        setDescription("Check Authentication Credential");
        setType("password");
        setCategories(Arrays.asList(new Category("password", "1")));
        /**
         * The "Specification" field values
         */
        List<PartsElement.Specification.Characteristic.CharacteristicsValue> characteristicsValues = new ArrayList<PartsElement.Specification.Characteristic.CharacteristicsValue>();
        // The order of the add calls sets the order of the list: client_id first, then
        // client_secret, then channelID.
        PartsElement.Specification.Characteristic.CharacteristicsValue clientID = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientID.setCharacteristicName("client_id");
        clientID.setValue(BaseServiceHelper.clientKey);
        characteristicsValues.add(clientID);

        PartsElement.Specification.Characteristic.CharacteristicsValue clientSecret = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        clientSecret.setCharacteristicName("client_secret");
        clientSecret.setValue(BaseServiceHelper.clientSecret);
        characteristicsValues.add(clientSecret);


        PartsElement.Specification.Characteristic.CharacteristicsValue channelID = new PartsElement.Specification.Characteristic.CharacteristicsValue();
        channelID.setCharacteristicName("channelID");
        // getChannelId is called here and again for the specification id, so the channel ID
        // appears both as a characteristic and as the id's first argument.
        channelID.setValue(UrbanHelper.getChannelId());
        characteristicsValues.add(channelID);

        PartsElement.Specification specification = new PartsElement.Specification();
        // The id list is a mutable ArrayList holding one element, built from the channel ID with
        // null as its second argument.
        specification.setId(new ArrayList<RequestIdElement>(Arrays.asList(new RequestIdElement(UrbanHelper.getChannelId(), null,"Specification ID", "Vodafone"))));
        specification.setName("Consumer Change Authentication Credential");
        specification.setDescription("Consumer Change Authentication Credential");
        specification.setType("token");
        specification.setCategory(new ArrayList<Category>(Arrays.asList(new Category("token", "1"))));
        // The values are attached straight to the specification through setCharacteristicValue,
        // not wrapped in a Characteristic object as RegisterRequest does.
        specification.setCharacteristicValue(characteristicsValues);

        PartsElement parts = new PartsElement();
        parts.setSpecification(specification);
        // Installs the parts built above, replacing whatever the base class held before.
        setParts(parts);

    }

    /**
     * Sent under "details"; it is null until setDetails or the full constructor supplies it.
     */
    @SerializedName("details")
    private PasswordDetails details;

    public PasswordDetails getDetails() {
        return details;
    }

    public void setDetails(PasswordDetails details) {
        this.details = details;
    }

    /**
     * Takes the parts element from the caller, so none of the client id, secret or channel
     * characteristics are added here.
     */
    public LoginRequest(String name, String description, String type, List<Category> category, PartsElement parts, PasswordDetails details) {
        super(name, description, type, category, parts);
        this.details = details;
    }
}
