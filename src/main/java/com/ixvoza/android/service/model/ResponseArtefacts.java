/*
 * Gson wrapper for a response whose "artefact" key holds a list of account entries, each parsed as
 * a ResponseAccount; it adds nothing beyond storing that list.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseArtefacts {


  @SerializedName("artefact")
  @Expose
  private List<ResponseAccount> artefact;

  public ResponseArtefacts() {
  }

  public List<ResponseAccount> getArtefact() {
    return artefact;
  }

  public void setArtefact(List<ResponseAccount> artefact) {
    this.artefact = artefact;
  }

  public ResponseArtefacts(List<ResponseAccount> artefact) {
    super();
    this.artefact = artefact;
  }

}
