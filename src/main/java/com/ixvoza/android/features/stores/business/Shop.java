/*
 * Models one store for the store locator: toShops turns the service's store responses into Shop
 * objects, copying coordinates, street, name, type, email and phone where they are present and not
 * blank. Coordinates stay as strings until updateDistance parses them, measures the distance from
 * a given location, flags whether the store lies within the configured radius and builds a
 * distance label. formatDistance also picks the travel mode, so distanceText, travelMode and
 * withinRadius are all set as side effects of updateDistance.
 */
package com.ixvoza.android.features.stores.business;

import android.location.Location;

import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.responses.GetStoresResponse;
import com.ixvoza.android.utils.Utils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Shop implements Serializable {

    private String type;
    private String name;
    private String latitude;
    private String longitude;
    private String street;
    private String email;
    private String phoneNumber;
    /**
     * Starts as car; formatDistance switches it to walk when the distance is below the walking
     * threshold.
     */
    private String travelMode = "car";
    private boolean withinRadius = false;
    private String distanceText;
    public String getTravelMode() {
        return travelMode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }


   /**
    * Returns one Shop per response, in the same order, even when every field is missing; each
    * chain of null and blank checks leaves the matching field null instead of failing. Neither the
    * array nor its elements may be null.
    */
   public static List<Shop> toShops(GetStoresResponse[] storeList){
       List<Shop> shops = new ArrayList<>();
       for (int n = 0; n <= (storeList.length - 1); n++) {

           Shop shop = new Shop();

            /*Latitude*/
           if (storeList[n].getParts() != null)
               if (storeList[n].getParts().getGeographicLocation() != null)
                   if (storeList[n].getParts().getGeographicLocation().getLatitudeMeasure() != null)
                       if (!Utils.isBlank(storeList[n].getParts().getGeographicLocation().getLatitudeMeasure().getValue()))
                           shop.setLatitude(storeList[n].getParts().getGeographicLocation().getLatitudeMeasure().getValue());

            /*Longitude*/
           if (storeList[n].getParts() != null)
               if (storeList[n].getParts().getGeographicLocation() != null)
                   if (storeList[n].getParts().getGeographicLocation().getLongitudeMeasure() != null)
                       if (!Utils.isBlank(storeList[n].getParts().getGeographicLocation().getLongitudeMeasure().getValue()))
                           shop.setLongitude(storeList[n].getParts().getGeographicLocation().getLongitudeMeasure().getValue());

            /*Street*/
           if (storeList[n].getDetails() != null)
               if (storeList[n].getDetails().getStreet() != null)
                   if (!Utils.isBlank(storeList[n].getDetails().getStreet().getValue()))
                       shop.setStreet(storeList[n].getDetails().getStreet().getValue());

            /*Name*/
           if (storeList[n].getName() != null)
               if (!Utils.isBlank(storeList[n].getName().getValue()))
                   shop.setName(storeList[n].getName().getValue());
           /*Town*/
           if (storeList[n].getDetails() != null)
               if (storeList[n].getDetails().getTown() != null)
                   if (!Utils.isBlank(storeList[n].getDetails().getTown().getValue()))
                       shop.setTown(storeList[n].getDetails().getTown().getValue());
           /*Type*/
           if (storeList[n].getDetails() != null)
               if (storeList[n].getDetails().getType() != null)
                   if (!Utils.isBlank(storeList[n].getDetails().getType().getValue()))
                       shop.setType(storeList[n].getDetails().getType().getValue());


           // Characteristics are name-value pairs; only the names email and phoneNumber are read
           // and all others are ignored, and if a name repeats, the last non-blank value wins.
           if (storeList[n].getDetails() != null) {
               if (storeList[n].getDetails().getCharacteristics() != null) {
                   for (int f = 0; f <= (storeList[n].getDetails().getCharacteristics().size() - 1); f++) {
                       if (storeList[n].getDetails().getCharacteristics().get(f) != null)
                           if (!Utils.isBlank(storeList[n].getDetails().getCharacteristics().get(f).getCharacteristicName()))
                               if (storeList[n].getDetails().getCharacteristics().get(f).getValue() != null)
                                   if (!Utils.isBlank(storeList[n].getDetails().getCharacteristics().get(f).getValue().getValue())) {
                                       if (storeList[n].getDetails().getCharacteristics().get(f).getCharacteristicName().equals("email")) {
                                           shop.setEmail(storeList[n].getDetails().getCharacteristics().get(f).getValue().getValue());
                                       } else if (storeList[n].getDetails().getCharacteristics().get(f).getCharacteristicName().equals("phoneNumber")) {
                                           shop.setPhoneNumber(storeList[n].getDetails().getCharacteristics().get(f).getValue().getValue());
                                       }
                                   }
                   }
               }
           }

           shops.add(shop);
       }
       return shops;
    }
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public boolean isWithinRadius() {
        return withinRadius;
    }


    public void setTown(String newTown) {
        //  do nothing
    }
    /**
     * Leaves distanceText empty when there is no location or either coordinate is blank; otherwise
     * distances are in metres, as Location.distanceTo returns them.
     */
    public void updateDistance(Location location) {
        if (location != null && !Utils.isBlank(latitude) && !Utils.isBlank(longitude)) {

            // A Location with an empty provider name, used only to hold the store's coordinates
            // for distanceTo.
            Location loc = new Location("");

            loc.setLatitude(Double.parseDouble(latitude));
            loc.setLongitude(Double.parseDouble(longitude));


            Float distance = location.distanceTo(loc);

            // The radius setting acts in kilometres and defaults to 3, so it becomes 3000 m, and a
            // store 2500 m away is marked as within the radius.
            int radius = Utils.parseIntOrDefault(LaunchProperties.getInstance().getPageValue(LaunchProperties.storeLocatorPage, "storeLocator_radius"), 3);

            radius = radius * 1000;

            // Only sets the flag to true; nothing in this class clears it.
            if (distance <= radius) {
                withinRadius = true;
            }

            distanceText = formatDistance(distance);
        } else {
            distanceText = "";
        }
    }

    /**
     * Returns a label built with the configured unit suffixes and sets travelMode along the way.
     */
    private String formatDistance(Float distance) {
        String kilometers =LaunchProperties.getInstance().getPageValue(LaunchProperties.storeLocatorPage,"storeLocator_kilometers");
        String meters =LaunchProperties.getInstance().getPageValue(LaunchProperties.storeLocatorPage,"storeLocator_meters");
        String r = "NA";

        DecimalFormat format = new DecimalFormat("#.0");

        // The walking threshold setting defaults to 1 and is scaled by 1000 to metres, giving 1000
        // m by default.
        int threshold = Utils.parseIntOrDefault(LaunchProperties.getInstance().getPageValue(LaunchProperties.storeLocatorPage, "storeLocator_maximum_distance_for_walking_direction"), 1);
        threshold *= 1000;
        try {
            if (distance >= (threshold)) {
                setTravelMode("car");
                // Divides by the threshold, so with the default 1000 m a distance of 2500 m gives
                // 2.5, shown as "2.5" followed by the kilometres suffix.
                Float kids = distance / threshold;

                r = format.format(kids) + kilometers;
                // A locale whose decimal separator is a comma would give "2,5"; the replace forces
                // a dot.
                r=r.replace(",",".");

            } else if (distance < (threshold)) {
                setTravelMode("walk");
                // Whole metres with DecimalFormat's default rounding, so 742.6 m becomes "743"
                // followed by the metres suffix.
                r=new DecimalFormat("#").format(distance)+meters;
            }
        }catch (Exception e){
            // A formatting failure is logged, and "NA" is returned.
            Utils.logException(e);
        }
            return r;
    }

}
