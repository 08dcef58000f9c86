/*
 * Maps a specification object from JSON by key: type, status and categories as nodes, name and
 * description as value objects, id schemes, and a list of ResponseLoginCharacteristic entries
 * under characteristics-value. The class declares no constructor or accessors, so Gson reaches the
 * private fields only by reflection.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSpecification {
    @SerializedName("type")
    @Expose
    private ResponseNode type;
    @SerializedName("categories")
    @Expose
    private List<ResponseNode> categories = null;
    @SerializedName("name")
    @Expose
    private ResponseValue name;
    @SerializedName("desc")
    @Expose
    private ResponseValue desc;
    @SerializedName("status")
    @Expose
    private ResponseNode status;
    @SerializedName("ids")
    @Expose
    private List<ResponseScheme> ids = null;
    @SerializedName("characteristics-value")
    @Expose
    private List<ResponseLoginCharacteristic> characteristicsValue = null;
}
