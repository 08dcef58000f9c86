/*
 * Paragraph subclass that keeps its own bullet list in a field hiding the parent's private one,
 * and the overridden getter and setter touch only the subclass list. Parceling writes the parent's
 * text and the parent's internal list first, then the subclass list. The Parcel constructor reads
 * them back in that same order.
 */
package com.lorrania.netperform.model.PrivacyOptions;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class VfgParagraphWithBullets extends VfgBaseParagraphModel {

  private List<String> bulletedTextList;

  public VfgParagraphWithBullets(final String contentText) {
    super(contentText);
    this.bulletedTextList = new ArrayList<>();
  }

  protected VfgParagraphWithBullets(Parcel in) {
    super(in);

    // Reads the subclass list after super(in) has consumed the text and the parent's list.
    bulletedTextList = in.createStringArrayList();
  }

  public static final Creator<VfgParagraphWithBullets> CREATOR = new Creator<VfgParagraphWithBullets>() {
    @Override
    public VfgParagraphWithBullets createFromParcel(Parcel in) {
      return new VfgParagraphWithBullets(in);
    }

    @Override
    public VfgParagraphWithBullets[] newArray(int size) {
      return new VfgParagraphWithBullets[size];
    }
  };

  @Override
  public List<String> getBulletedTextList() {
    return bulletedTextList;
  }

  @Override
  public void setBulletedTextList(final List<String> bulletedTextList) {
    this.bulletedTextList = bulletedTextList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeStringList(bulletedTextList);
  }
}
