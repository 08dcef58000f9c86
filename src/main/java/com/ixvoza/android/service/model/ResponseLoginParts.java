/*
 * Wraps the parts of a login response: a list of general user accounts and a specification whose
 * nested Characteristics entries each carry a name, a creation time, a type and a value. Gson
 * walks the nesting from the top object into Specification and then into each list element. The
 * accessors hand back the same lists and objects they hold, unchanged.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLoginParts {
    @Expose
    @SerializedName("general-user-account")
    private List<ResponseAccount> generalUserAccount;

    @SerializedName("specification")
    private Specification specification;

    /**
     * Returns the list Gson built, not a copy, so edits through it change this object; it is null
     * when the key is absent.
     */
    public List<ResponseAccount> getGeneralUserAccount() {
        return this.generalUserAccount;
    }

    public Specification getSpecification() {
        return this.specification;
    }

    public void setGeneralUserAccount(List<ResponseAccount> generalUserAccount) {
        this.generalUserAccount = generalUserAccount;
    }

    public void setSpecification(Specification specification) {
        this.specification = specification;
    }

    public static class Specification {
        @SerializedName("characteristics-value")
        private List<Characteristics> characteristicValue;

        public List<Characteristics> getCharacteristicValue() {
            return this.characteristicValue;
        }

        public void setCharacteristicValue(List<Characteristics> characteristicValue) {
            this.characteristicValue = characteristicValue;
        }

        /**
         * Static nested, so Gson can create it without an enclosing instance; its name key starts
         * with '@' and its type is a ResponseValue, unlike ResponseLoginCharacteristic, so the two
         * classes do not read the same JSON alike.
         */
        public static class Characteristics {
            @SerializedName("@characteristic-name")
            private String characteristicName;
            @SerializedName("creation-time")
            private ResponseTime creationTime;
            @SerializedName("type")
            private ResponseValue type;
            @SerializedName("value")
            private ResponseValue value;

            public String getCharacteristicName() {
                return this.characteristicName;
            }

            public ResponseTime getCreationTime() {
                return this.creationTime;
            }

            public ResponseValue getType() {
                return this.type;
            }

            public ResponseValue getValue() {
                return this.value;
            }

            public void setCharacteristicName(String characteristicName) {
                this.characteristicName = characteristicName;
            }

            public void setCreationTime(ResponseTime creationTime) {
                this.creationTime = creationTime;
            }

            public void setType(ResponseValue type) {
                this.type = type;
            }

            public void setValue(ResponseValue value) {
                this.value = value;
            }
        }
    }
}
