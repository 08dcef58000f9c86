/*
 * Parcelable content for one privacy option: a title, a description, a question, an optional
 * privacy-policy model and an ordered list of paragraphs. The boolean constructor fills every text
 * from the content manager. It picks the anonymised or personalised texts and paragraph list by
 * its flag and leaves the privacy-policy model null. The static builders assemble those paragraph
 * lists. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.lorrania.netperform.model.PrivacyOptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrania.netperform.NetPerform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VfgPrivacyOptionsItemModel implements Parcelable
{
    private String title;

    private String description;

    private String question;

    /**
     * Optional; both the boolean constructor and the four-argument constructor leave it null.
     */
    private VfgPrivacyPolicyModel privacyPolicyPageLabelAndValue;

    /**
     * Kept in build order: a general paragraph first, then the bullet paragraph, then any tail
     * paragraph.
     */
    private List<VfgBaseParagraphModel> contents;

    /**
     * Reads title, description, question, contents and then the privacy-policy model, in the same
     * order writeToParcel writes them.
     */
    protected VfgPrivacyOptionsItemModel(Parcel in)
    {
        title = in.readString();
        description = in.readString();
        question = in.readString();
        // readArrayList rebuilds each element from the class recorded by writeList, resolved
        // through this class loader, so paragraph subclasses come back as their own type.
        contents = in.readArrayList(VfgBaseParagraphModel.class.getClassLoader());
        // writeValue records a type tag before the value, so a null model is read back as null and
        // a non-null one is rebuilt through the given class loader.
        privacyPolicyPageLabelAndValue = (VfgPrivacyPolicyModel) in.readValue(VfgPrivacyPolicyModel.class.getClassLoader());
    }

    /**
     * Used by readParcelable in VfgPrivacyOptionsModel to recreate its two items.
     */
    public static final Creator<VfgPrivacyOptionsItemModel> CREATOR = new Creator<VfgPrivacyOptionsItemModel>()
    {
        @Override
        public VfgPrivacyOptionsItemModel createFromParcel(Parcel in)
        {
            return new VfgPrivacyOptionsItemModel(in);
        }

        @Override
        public VfgPrivacyOptionsItemModel[] newArray(int size)
        {
            return new VfgPrivacyOptionsItemModel[size];
        }
    };

    public List<VfgBaseParagraphModel> getContents()
    {
        return contents;
    }

    public String getDescription()
    {
        return description;
    }

    public VfgPrivacyPolicyModel getPrivacyPolicyModel()
    {
        return privacyPolicyPageLabelAndValue;
    }

    public String getQuestion()
    {
        return question;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContents(final List<VfgBaseParagraphModel> contents)
    {
        this.contents = contents;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public void setPrivacyPolicyModel(final VfgPrivacyPolicyModel privacyPolicyPageLabelAndValue)
    {
        this.privacyPolicyPageLabelAndValue = privacyPolicyPageLabelAndValue;
    }

    public void setQuestion(final String question)
    {
        this.question = question;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(question);
        // Writes each paragraph together with its type, which readArrayList in the Parcel
        // constructor relies on.
        dest.writeList(contents);
        dest.writeValue(privacyPolicyPageLabelAndValue);
    }

    /**
     * Builds the option from content keys. true gives the network-optimisation title and
     * description with two paragraphs, false gives the personalised ones with three, and both use
     * the same question text.
     */
    public VfgPrivacyOptionsItemModel(final boolean isAnonymised)
    {
        this(isAnonymised ? NetPerform.getVfgContentManager().getStringByKey("netperform_network_optimisation") :
                NetPerform.getVfgContentManager().getStringByKey("netperform_tailored_and_recommendations"),
                isAnonymised ? NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_network_optimisation_description") :
                        NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_network_personalized_description"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_network_optimisation_expandable_header"),
                null,
                isAnonymised ? buildAnonymisedExpandableModel() : buildPersonalizedExpandableModel()
        );
    }

    /**
     * Returns two paragraphs: the shared expanded description, then a paragraph with empty text
     * that carries four optimisation bullets.
     */
    private static List<VfgBaseParagraphModel> buildAnonymisedExpandableModel()
    {
        List<VfgBaseParagraphModel> stringList = new ArrayList<>();

        VfgBaseParagraphModel generalDescription = new VfgBaseParagraphModel(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_expanded_description"));

        // With empty text, this paragraph carries content only through its bullet list.
        VfgBaseParagraphModel listDescription = new VfgBaseParagraphModel("");
        // Arrays.asList yields a fixed-size list, so bullets cannot later be added to or removed
        // from this paragraph.
        listDescription.setBulletedTextList(Arrays.asList(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_optimisation_description_improve_coverage_item"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_optimisation_description_improve_network_item"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_optimisation_description_manufacture_improve_item"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_optimisation_description_offers_item")));

        stringList.add(generalDescription);
        stringList.add(listDescription);

        return stringList;
    }

    /**
     * Returns three paragraphs: the same expanded description as the anonymised list, four
     * personalisation bullets under empty text, and a closing tail paragraph.
     */
    private static List<VfgBaseParagraphModel> buildPersonalizedExpandableModel()
    {
        List<VfgBaseParagraphModel> stringList = new ArrayList<>();
        VfgBaseParagraphModel generalDescription = new VfgBaseParagraphModel(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_expanded_description"));

        VfgBaseParagraphModel listDescription = new VfgBaseParagraphModel("");

        listDescription.setBulletedTextList(Arrays.asList(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalization_description_improve_item"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalization_description_discover_item"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalization_description_recommend_item"),
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalization_description_anticipate_item")));

        VfgBaseParagraphModel tail = new VfgBaseParagraphModel(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalization_description_tail_text"));

        stringList.add(generalDescription);
        stringList.add(listDescription);
        stringList.add(tail);

        return stringList;
    }

    /**
     * Same as the five-argument constructor with no privacy-policy model.
     */
    public VfgPrivacyOptionsItemModel(final String title,
                                      final String description,
                                      final String question,
                                      final List<VfgBaseParagraphModel> contents)
    {
        this(title, description, question, null, contents);
    }

    /**
     * Stores the arguments as given, including the contents list reference and any null values.
     */
    public VfgPrivacyOptionsItemModel(final String title,
                                      final String description,
                                      final String question,
                                      final VfgPrivacyPolicyModel privacyPolicyPageLabelAndValue,
                                      final List<VfgBaseParagraphModel> contents)
    {
        this.title = title;
        this.description = description;
        this.question = question;
        this.privacyPolicyPageLabelAndValue = privacyPolicyPageLabelAndValue;
        this.contents = contents;
    }
}
