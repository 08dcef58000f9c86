/*
 * Turns an array of GetBundlesResponse objects into BundlesCategory groups of BundleItem models
 * and keeps them, with the current category and item selection, in static fields shared across the
 * process. loadBundles replaces the category map, and getCategories then returns those categories
 * sorted by order; before any load the map is empty. getDefaultCategories builds two unkeyed
 * categories named from launch properties.
 */
package com.ixvoza.android.features.bundles.helper;

import com.ixvoza.android.features.bundles.business.BundleDetail;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.bundles.business.BundlesCategory;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.model.ResponseCategory;
import com.ixvoza.android.service.model.ResponseProduct;
import com.ixvoza.android.service.responses.GetBundlesResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BundlesDataHelper {

    /**
     * Category key to category; rebuilt by each loadBundles call and created empty on first read
     * if none was loaded.
     */
    private static HashMap<String, BundlesCategory> categoriesByValue;
    private static BundlesCategory selectedCategory;
    private static BundleItem selectedItem;

    public static ArrayList<BundlesCategory> getCategories() {
      return sortedCategories();
    }

    public static HashMap<String, BundlesCategory> getCategoriesByValue() {
        if (categoriesByValue == null) {
            categoriesByValue = new HashMap<>();

        }
        return categoriesByValue;
    }

    /**
     * Returns "" when no category is selected or its name is blank, so callers never receive null.
     */
    public static String getSelectedCategoryName(){
        if(selectedCategory != null && !Utils.isBlank(selectedCategory.getName()))
            return selectedCategory.getName();
        return "";
    }

    public static BundleItem getSelectedItem() {
        return selectedItem;
    }

    public static BundlesCategory getSelectedCategory() {
        return selectedCategory;
    }

    private static ArrayList<BundlesCategory> sortedCategories(){
        // Copies the map values into a new list, so sorting or changing the list leaves the map
        // alone, though the category objects are shared.
        ArrayList<BundlesCategory> sortedCats = new ArrayList<>(getCategoriesByValue().values());
        Collections.sort(sortedCats, new Comparator<BundlesCategory>() {
            @Override
            public int compare(BundlesCategory lhs, BundlesCategory rhs) {
                // Sorts ascending by order: orders 3 and 1 put the order-1 category first. Equal
                // orders keep the HashMap's iteration order, which is unspecified.
                return (lhs.getOrder() - rhs.getOrder());
            }
        });
        return sortedCats;
    }

    /**
     * One category object exists per category value, named and ordered by the first response that
     * lists it. Responses A in categories x and y and B in x yield x with items for A and B, and y
     * with a second item for A.
     */
    public void loadBundles(GetBundlesResponse[] bundles) {

        // Assigned before the null check, so every call drops the previous categories even when no
        // bundles are passed.
        categoriesByValue = new HashMap<>();
        if(bundles != null) {
            for (GetBundlesResponse bundle : bundles) {
                if(bundle.getCategories() != null) {
                    for (ResponseCategory category : bundle.getCategories()) {
                        BundlesCategory bCat;
                            if (!categoriesByValue.containsKey(category.getValue())) {
                                 bCat = new BundlesCategory(category.getName());
                                 bCat.setOrder(category.getListHierarchyId());
                                 bCat.setKey(category.getValue());
                                categoriesByValue.put(bCat.getKey(), bCat);
                            } else {
                                bCat = categoriesByValue.get(category.getValue());
                            }

                        BundleItem item = buildBundleItem(bundle,bCat.getKey());
                        bCat.getItems().add(item);
                    }
                }
            }
        }
    }
    /**
     * The response must have bundles parts with a final price and unit of measure, a description
     * and a name, as these are read without null checks; ids, status, type and related offerings
     * may be null.
     */
    private BundleItem buildBundleItem(GetBundlesResponse bundleItem,String categoryKey) {
        BundleItem item = new BundleItem();
        if(bundleItem.getIds()!= null && bundleItem.getIds().size() > 0){
            item.setTitle(bundleItem.getIds().get(0).getValue());
        }
        // Value and unit joined by one space: a final price of 10 and a unit of MB give "10 MB".
        item.setPrice(bundleItem.getBundlesParts().getPrice().getFinalPrice().getValue()+" "
                +bundleItem.getBundlesParts().getPrice().getUnitOfMeasure().getValue());
        item.setActive((bundleItem.getStatus()!= null && bundleItem.getStatus().getValue()!= null &&
                bundleItem.getStatus().getValue().equalsIgnoreCase("active")));
        item.setDescription(bundleItem.getDesc().getValue());
        item.setSubtitle(extractBundleName(bundleItem));
        item.setType((bundleItem.getType()!= null) ? bundleItem.getType().getValue():"");
        item.setCategoryId(categoryKey);
        // Visible is the opposite of active, so only bundles not yet active show the plus icon in
        // BundlesAdapter.
        item.setVisible(!item.isActive());

        if(bundleItem.getRelatedProductOffering() != null){
            for(ResponseProduct product : bundleItem.getRelatedProductOffering()){
                BundleItem relatedItem = new BundleItem();
                // Related items take their type from the product's status.
                relatedItem.setType(product.getStatus().getValue());
                relatedItem.setSubtitle(product.getName().getValue());
                relatedItem.setDescription(product.getDesc().getValue());
                relatedItem.setProduct(product);
                item.getRelatedItems().add(relatedItem);
            }
        }

        if(bundleItem.getBundlesParts().getProductOfferingCatalogue() != null){
            for(ResponseProduct product : bundleItem.getBundlesParts().getProductOfferingCatalogue()){
                BundleDetail detail = new BundleDetail();
                detail.setDescription(product.getDesc().getValue());
                detail.setName(product.getName().getValue());
                item.getDetails().add(detail);
            }
        }

        item.setResponse(bundleItem);

        return item;
    }
   private String extractBundleName(GetBundlesResponse bundle){
       return bundle.getName().getValue();
   }
    public ArrayList<BundlesCategory> getDefaultCategories() {
        ArrayList<BundlesCategory> cats = new ArrayList<>();
        cats.add(new BundlesCategory(LaunchProperties.getInstance().getPageValue(LaunchProperties.bundlesPage,"how_bundles_work")));
        cats.add(new BundlesCategory(LaunchProperties.getInstance().getPageValue(LaunchProperties.bundlesPage,"faq")));
        return cats;
    }
    public static void setSelectedCategory(BundlesCategory selectedCategory) {
        BundlesDataHelper.selectedCategory = selectedCategory;
    }

    public static void setSelectedItem(BundleItem selectedItem) {
        BundlesDataHelper.selectedItem = selectedItem;
    }
}
