/*
 * Maps a message-style JSON response onto a tree of static nested classes that Gson fills from the
 * keys named in each @SerializedName. The top level holds identity (ids, name, type, status,
 * categories), creation data, a validity period, delivery details, sender and receiver roles, and
 * message parts. Some shapes are defined once and reused: ids and categories appear at the top, in
 * each role and in body content, and one role class serves both sender and receiver. Absent keys
 * leave object fields null and the primitive flags false; accessors do no validation or copying.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDate;

import java.util.List;

public class CallMeBackResponse  {

    /**
     * The key is singular "category" but carries an array; each element pairs a value with its
     * hierarchy list id.
     */
    @SerializedName("category")
    private List<ResponseCategoryElement> categories;

    /**
     * Creation time arrives as an object whose "value" string is kept unparsed.
     */
    @SerializedName("created")
    private ResponseCreatedElement created;

    /**
     * Holds the creator's id value alongside the scheme agency name that qualifies it.
     */
    @SerializedName("createdBy")
    private ResponseCreatedByElement createdBy;

    @SerializedName("desc")
    private String desc;


    @SerializedName("details")
    private ResponseDetailsElement details;

    /**
     * Top-level identifiers; the same ResponseIdElement shape also appears under each role and
     * inside the body content.
     */
    @SerializedName("id")
    private List<ResponseIdElement> ids;

    @SerializedName("name")
    private String name;

    @SerializedName("parts")
    private ResponsePartsElement parts;

    @SerializedName("roles")
    private ResponseRolesElement roles;

    /**
     * Status is kept as free text; nothing here restricts it to known values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    /**
     * Validity window bounds, each a ResponseDate; either end may be null when its key is absent.
     */
    @SerializedName("validityPeriod")
    private ResponsePeriodElement validityPeriod;

    public List<ResponseCategoryElement> getCategories(){return categories;}

    public ResponseCreatedElement getCreated(){return created;}

    public ResponseCreatedByElement getCreatedBy(){return createdBy;}

    public String getDesc(){return desc;}

    public ResponseDetailsElement getDetails(){return details;}

    public List<ResponseIdElement> getIds(){return ids;}

    public String getName(){return name;}

    public ResponsePartsElement getParts(){return parts;}

    public ResponseRolesElement getRoles(){return roles;}

    public String getStatus(){return status;}

    public String getType(){return type;}

    public ResponsePeriodElement getValidityPeriod(){return validityPeriod;}

    /**
     * Setters store the given reference directly, so a list passed in stays shared between the
     * caller and this object.
     */
    public void setCategories(List<ResponseCategoryElement> cat){this.categories=cat;}

    public void setCreated(ResponseCreatedElement cre){this.created=cre;}

    public void setCreatedBy(ResponseCreatedByElement create){this.createdBy=create;}

    public void setDesc(String desc){this.desc=desc;}

    public void setDetails(ResponseDetailsElement details){this.details=details;}

    public void setIds(List<ResponseIdElement> ids){this.ids=ids;}

    public void setName(String name){this.name=name;}

    public void setParts(ResponsePartsElement parts){ this.parts=parts;}

    public void setRoles(ResponseRolesElement roles){this.roles=roles;}

    public void setStatus(String status){this.status=status;}

    public void setType(String type){this.type=type;}

    public void setValidityPeriod(ResponsePeriodElement validityPeriod){this.validityPeriod=validityPeriod;}

    /**
     * Shared category shape used at the top level, inside each role and inside body content, so
     * changing it alters all three mappings.
     */
    public static class ResponseCategoryElement{

        @SerializedName("listHierarchyId")
        private String listHierarchyId;

        @SerializedName("value")
        private String value;


        public String getListHierarchyId(){

            return listHierarchyId;
        }

        public String getValue(){

            return value;
        }

        public void setListHierarchyId(String lisHierarchId){
            this.listHierarchyId=lisHierarchId;
        }

        public void setValue(String value){

            this.value=value;
        }
    }

    /**
     * Single-string wrapper matching a JSON object of the form {"value": ...}.
     */
    public static class ResponseCreatedElement{

        @SerializedName("value")
        private String value;

        public String getValue(){
            return value;
        }

        public void setValue(String value){
            this.value=value;
        }

    }

    public static class ResponseCreatedByElement{

        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;

        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName(){
            return schemeAgencyName;
        }

        public String getValue(){
            return value;
        }

        public void setSchemeAgencyName(String scheme){
            this.schemeAgencyName=scheme;
        }

        public void setValue(String value){
            this.value=value;
        }

    }

    public static class ResponsePeriodElement{

        @Expose
        @SerializedName("fromDate")
        private ResponseDate fromDate;

        @Expose
        @SerializedName("toDate")
        private ResponseDate toDate;

        public ResponseDate getFromDate(){
            return fromDate;
        }

        public ResponseDate getToDate(){
            return toDate;
        }

        /**
         * Neither setter checks that the start comes before the end.
         */
        public void setFromDate(ResponseDate resp){
            this.fromDate=resp;
        }

        public void setToDate(ResponseDate resp){
            this.toDate=resp;
        }
    }

    /**
     * Delivery metadata: delivery and read flags, priority, subject, and the sent and received
     * times as unparsed strings.
     */
    public static class ResponseDetailsElement{

        @SerializedName("deliveryInd")
        private ResponseDeliverElement deliveryInd;

        @SerializedName("prority")
        private String priority;

        @SerializedName("readInd")
        private ResponseReadElement readInd;


        @SerializedName("receivedDateTime")
        private ResponseReceivedTimeElement receivedDateTime;


        /**
         * The JSON key is "sentDateTime" while the field and its accessors use sendDateTime;
         * renaming either side must keep the annotation value.
         */
        @SerializedName("sentDateTime")
        private ResponseSentTimeElement sendDateTime;


        @SerializedName("subject")
        private String subject;



        public ResponseDeliverElement getDeliveryInd(){return deliveryInd;}

        public String getPriority(){return priority;}

        public ResponseReadElement getReadInd(){return readInd;}

        public ResponseReceivedTimeElement getReceivedDateTime(){return receivedDateTime;}

        public ResponseSentTimeElement getSendDateTime(){return sendDateTime;}

        public String getSubject(){return subject;}

        public void setDeliveryInd(ResponseDeliverElement deliver){this.deliveryInd=deliver;}

        public void setPriority(String priority){this.priority=priority;}

        public void setReadInd(ResponseReadElement read){this.readInd=read;}

        public void setReceivedDateTime(ResponseReceivedTimeElement receiver){this.receivedDateTime=receiver;}

        public void setSendDateTime(ResponseSentTimeElement send){this.sendDateTime=send;}

        public void setSubject(String sub){this.subject=sub;}


        /**
         * The flag is a primitive boolean, so an absent "indicator" key and an explicit false both
         * read as false.
         */
        public static class ResponseDeliverElement
        {
            @SerializedName("indicator")
            private boolean indicator;

            public boolean isIndicator(){
                return indicator;
            }

            public void setIndicator(boolean ind){this.indicator=ind;}
        }

        /**
         * Same shape as ResponseDeliverElement but a separate class; a missing indicator likewise
         * reads as false.
         */
        public static class ResponseReadElement{
            @SerializedName("indicator")
            private boolean indicator;

            public boolean isIndicator(){
                return indicator;
            }

            public void setIndicator(boolean ind){this.indicator=ind;}

        }

        /**
         * Received and sent times are separate classes of identical shape, each keeping the
         * timestamp as text.
         */
        public static class ResponseReceivedTimeElement{
            @SerializedName("value")
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String ind){this.value=ind;}

        }

        public static class ResponseSentTimeElement{
            @SerializedName("value")
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String ind){this.value=ind;}
        }

    }

    /**
     * Sender and receiver share ResponseRoleElement, so both sides expose the same category,
     * email, id, name, status and type fields.
     */
    public static class ResponseRolesElement{
            @SerializedName("receiver")
            private ResponseRoleElement receiver;

            @SerializedName("sender")
            private ResponseRoleElement sender;

            public ResponseRoleElement getReceiver(){
                return receiver;
            }

            public ResponseRoleElement getSender(){
                return sender;
            }

            /**
             * Setting one side never touches the other; passing the same instance to both setters
             * makes sender and receiver one shared object.
             */
            public void setReceiver(ResponseRoleElement res){this.receiver=res;}

            public void setSender(ResponseRoleElement send){this.sender=send;}


            /**
             * Describes one party to the message; any sub-object missing from the JSON stays null,
             * and the lists are stored as given.
             */
            public static class ResponseRoleElement{

            @SerializedName("category")
            private List<ResponseCategoryElement> categories;

            @SerializedName("desc")
            private String desc;

            @SerializedName("email")
            private ResponseEmailElement email;

            @SerializedName("id")
            List<ResponseIdElement> ids;

            @SerializedName("name")
            private String name;

            @SerializedName("status")
            private String status;

            @SerializedName("type")
            private String type;

            public List<ResponseCategoryElement> getCategories(){
                return categories;
            }

            public String getDesc(){
                return desc;
            }

            public ResponseEmailElement getEmail() {
                return email;
            }

            public List<ResponseIdElement>getIds(){
                return ids;
            }

            public String getName(){
                return name;
            }

            public String getStatus(){
                return status;
            }

            public String getType(){
                return type;
            }

            public void setCategories(List<ResponseCategoryElement> cat){ this.categories=cat;}

            public void setDesc(String desc){this.desc=desc;}

            public void setEmail(ResponseEmailElement email){this.email=email;}

            public void setIds(List<ResponseIdElement> ids){this.ids=ids;}

            public void setName(String name){this.name=name;}

            public void setStatus(String status){this.status=status;}

            public void setType(String type){this.type=type;}



            /**
             * emailVerified is held as a String, not a boolean, so callers must interpret the text
             * themselves; the address also arrives both whole and split into user and domain
             * parts.
             */
            public static class ResponseEmailElement{

                @SerializedName("domainName")
                private String domainName;

                @SerializedName("emailVerified")
                private String emailVerified;

                @SerializedName("fullAddress")
                private String fullAddress;

                @SerializedName("userName")
                private String userName;

                public String getDomainName() {
                    return domainName;
                }

                public String getEmailVerified() {
                    return emailVerified;
                }

                public String getFullAddress() {
                    return fullAddress;
                }

                public String getUserName() {
                    return userName;
                }

                public void setDomainName(String domain){this.domainName=domain;}

                public void setEmailVerified(String emailVerified) {
                    this.emailVerified = emailVerified;
                }

                public void setFullAddress(String fullAddress){this.fullAddress=fullAddress;}

                public void setUserName(String userName){this.userName=userName;}

            }
        }

    }

    /**
     * Message parts: one structured body plus header, signature and trailer, the last three
     * sharing ResponseTextElement.
     */
    public static class ResponsePartsElement{
        @SerializedName("body")
        private ResponseBodyElement body;

        @SerializedName("header")
        private ResponseTextElement header;

        @SerializedName("signature")
        private ResponseTextElement signature;

        @SerializedName("trailer")
        private ResponseTextElement trailer;

        /**
         * Each part may be null on its own, so reading body text needs a check on body before
         * getText.
         */
        public ResponseBodyElement getBody(){return body;}

        public ResponseTextElement getHeader(){return header;}

        public ResponseTextElement getSignature(){return signature;}

        public ResponseTextElement getTrailer(){return trailer;}

        public void setBody(ResponseBodyElement body){this.body=body;}

        public void setHeader(ResponseTextElement header){this.header=header;}

        public void setSignature(ResponseTextElement signature){this.signature=signature;}

        public void setTrailer(ResponseTextElement text){this.trailer=text;}



        /**
         * Body text comes in a short and a full form, plus a content object carrying its own ids,
         * categories, name, status and type.
         */
        public static class ResponseBodyElement{

            @SerializedName("content")
            private ResponseContentElement content;

            @SerializedName("shortText")
            private String shortText;

            @SerializedName("text")
            private String text;

            /**
             * Returns null when the body has no "content" key.
             */
            public ResponseContentElement getContent(){
                return content;
            }

            public String getShortText(){
                return shortText;
            }

            public String getText(){
                return text;
            }

            public void setContent(ResponseContentElement content){this.content=content;}

            public void setShortText(String text){this.shortText=text;}

            public void setText(String text){this.text=text;}


            /**
             * Repeats the role's identity fields except email, reusing the shared category and id
             * shapes.
             */
            public static class ResponseContentElement{

                @SerializedName("category")
                private List<ResponseCategoryElement> categories;

                @SerializedName("desc")
                private String desc;

                @SerializedName("id")
                private List<ResponseIdElement> ids;


                @SerializedName("name")
                private String name;

                @SerializedName("status")
                private String status;

                @SerializedName("type")
                private String type;

                public List<ResponseCategoryElement> getCategories(){
                    return categories;
                }

                public String getDesc(){
                    return desc;
                }

                public List<ResponseIdElement> getIds(){
                    return ids;
                }

                public String getName(){
                    return name;
                }

                public String getStatus(){
                    return status;
                }

                public String getType(){
                    return type;
                }

                public void setCategories(List<ResponseCategoryElement> cat){this.categories=cat;}

                public void setDesc(String desc){this.desc=desc;}

                public void setIds(List<ResponseIdElement> ids){this.ids=ids;}

                public void setName(String name){this.name=name;}

                public void setStatus(String status){this.status=status;}

                public void setType(String type){this.type=type;}

            }



        }


        /**
         * Plain text block under "text"; null when the part or its text key is missing.
         */
        public static class ResponseTextElement{

            @SerializedName("text")
            private String text;

            public String getText(){
                return text;
            }

            public void setText(String text){
                this.text=text;
            }
        }

    }

    /**
     * Shared identifier shape: a value plus the scheme name and issuing agency that qualify it,
     * used at the top level, in roles and in body content.
     */
    public static class ResponseIdElement{

        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;

        @SerializedName("schemeName")
        private String schemeName;

        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName(){
            return schemeAgencyName;
        }

        public String getSchemeName(){
            return schemeName;
        }

        public String getValue(){
            return value;
        }

        public void setSchemeAgencyName(String schemeAgencyName){this.schemeAgencyName=schemeAgencyName;}

        public void setSchemeName(String schemeName){this.schemeName=schemeName;}

        public void setValue(String value){this.value=value;}

    }



}
