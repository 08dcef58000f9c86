/*
 * Converts an array of usage responses into a list of usage types, each holding one parent item
 * with optional child items. For each response, fromResponses maps the type string to a kind
 * number and marks that kind in the flag map. It then reads the remaining and total values and
 * their labels from the usage specification characteristics. Finally it builds one child per usage
 * sub-item from its amount, quantity and characteristics. getTypesOfKind filters the built list by
 * kind number. The nested UsageType and UsageItem classes hold the results, and their lists are
 * created lazily.
 */
package com.ixvoza.android.features.usage.business;

import com.ixvoza.android.service.responses.GetUsageResponse;
import com.ixvoza.android.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageData {

    /**
     * Starts with keys 1 to 3 set to false. fromResponses sets a key to true when a response of
     * that kind appears, and adds key 4 for "units", so the map can end up with four entries.
     */
    private Map<Integer, Boolean> typeFlags = new HashMap<>();
    private List<UsageType> usageTypes;

    {
        // type ids: 1 = data, 2 = voice, 3 = sms
        typeFlags.put(1, false);
        typeFlags.put(2, false);
        typeFlags.put(3, false);
    }

    public static UsageData fromResponses(GetUsageResponse[] items) {

        final UsageData ud = new UsageData();
        // Each response yields exactly one UsageType holding one parent item. A type string that
        // matches none of the four leaves kind at 0, so only getTypesOfKind(0) would return it.
        for (int i = 0; i <= items.length - 1; i++) {// iterating all items from response

            final UsageType ut = new UsageType();

            if(items[i].getType().getValue().equals("voice")){
                ut.setKind(2);
                ud.getTypeFlags().put(2,true);

            }else if(items[i].getType().getValue().equals("data")){
                ut.setKind(1);
                ud.getTypeFlags().put(1,true);

            }else if(items[i].getType().getValue().equals("sms")){
                ut.setKind(3);
                ud.getTypeFlags().put(3,true);
            }else if(items[i].getType().getValue().equals("units")){
                ut.setKind(4);
                ud.getTypeFlags().put(4,true);
            }


            final UsageItem parent = new UsageItem();
            if (items[i].getParts() != null && items[i].getParts().getUsageSpecifications() != null) {
                if (items[i].getParts().getUsageSpecifications().getCharacteristics() != null) {
                    // Later characteristics overwrite earlier ones. "total" and "initial" both
                    // feed the same total, so whichever appears last keeps its value, label and
                    // creation time.
                    for (int j = 0; j <= items[i].getParts().getUsageSpecifications().getCharacteristics().size() - 1; j++) {
                        if (items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getType().getValue().equals("remaining")) {
                            parent.setRemaining(new BigDecimal(items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getValue()));
                            parent.setRemainingLabel(items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getCharacteristicName());
                        }

                        if (items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getType().getValue().equals("total") || items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getType().getValue().equals("initial")) {
                            parent.setTotal(new BigDecimal(items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getValue()));
                            parent.setTotalLabel(items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getCharacteristicName());
                        }

                        if (items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getType().getValue().equals("total") || items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getType().getValue().equals("initial")) {
                            parent.setCreationTime(items[i].getParts().getUsageSpecifications().getCharacteristics().get(j).getCreationTime());
                        }
                        // The name and status checks do not depend on j, so they repeat with the
                        // same result on each pass. With an empty characteristics list they never
                        // run, and the name and disabled flag stay unset.
                        if (!Utils.isBlank(items[i].getName())){
                            parent.setName(items[i].getName());
                        }

                        // Any status other than "disabled" clears the flag. A blank status leaves
                        // the earlier value, which starts as false.
                        if (!Utils.isBlank(items[i].getParts().getUsageSpecifications().getStatus().getValue())) {
                            if (items[i].getParts().getUsageSpecifications().getStatus().getValue().equals("disabled")) {
                                parent.setDisabled(true);
                            } else {
                                parent.setDisabled(false);
                            }
                        }
                    }
                    // Runs after the loop, so it uses the final values. Total 10 and remaining 3
                    // give 7. Skipped if either value was never found.
                    if (parent.total != null && parent.remaining != null) {
                        parent.resetAmount(parent.total.subtract(parent.remaining));
                    }
                }
            }


            // Only responses with a usage items list get hasItems set and a children list. For all
            // other responses, children stays unassigned.
            if (items[i].getParts() != null && items[i].getParts().getUsageItems() != null) {
                parent.setHasItems(true);

                ArrayList<UsageItem> children = new ArrayList<>();
                for (int p = 0; p <= items[i].getParts().getUsageItems().size() - 1; p++) {

                    final UsageItem usChild = new UsageItem();
                    usChild.setHasItems(false);
                    // The child's amount becomes remaining and its quantity becomes total. For
                    // example, a quantity of 5 and an amount of 2 pass 3 to resetAmount.
                    usChild.setRemaining(items[i].getParts().getUsageItems().get(p).getAmount().getValue());
                    usChild.setTotal(items[i].getParts().getUsageItems().get(p).getQuantity().getValue());
                    usChild.resetAmount(usChild.getTotal().subtract(usChild.getRemaining()));


                    if (items[i].getParts().getUsageItems().get(p).getCharacteristics() != null) {
                        // As in the parent loop, later characteristics overwrite the name,
                        // creation time and validity end. hasDescription reflects only the last
                        // characteristic: if that one is blank the flag is false, while a
                        // description from an earlier characteristic stays stored.
                        for (int l = 0; l <= items[i].getParts().getUsageItems().get(p).getCharacteristics().size() - 1; l++) {

                            if (!Utils.isBlank(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getName())) {
                                usChild.setName(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getName());
                            }


                            if (!Utils.isBlank(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getCreationTime())) {
                                usChild.setCreationTime(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getCreationTime());
                            }


                            if (Utils.isBlank(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getDescription())) {
                                usChild.setHasDescription(false);
                            } else {
                                usChild.setHasDescription(true);
                                usChild.setDescription(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getDescription());

                            }

                            if (!Utils.isBlank(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getValidityPeriod().getToDate().getDateString())) {
                                usChild.setValidityEnd(items[i].getParts().getUsageItems().get(p).getCharacteristics().get(l).getValidityPeriod().getToDate().getDateString());
                            }


                            // The unit code depends only on p, yet it is applied inside the
                            // characteristic loop. A child with no characteristics therefore gets
                            // no total label.
                            if (!Utils.isBlank(items[i].getParts().getUsageItems().get(p).getQuantity().getUnitCode())) {

                                usChild.setTotalLabel(items[i].getParts().getUsageItems().get(p).getQuantity().getUnitCode());
                            }

                        }
                    }
                    children.add(usChild);
                }
                parent.setChildren(children);
                // Runs after the children are assigned. A single child takes the response's name,
                // replacing any name read from its characteristics.
                applyItemName(parent,items[i].getName());
            }
            ut.getItems().add(parent);
            ud.getTypes().add(ut);


        }
        return ud;
    }

    /**
     * Gives the response name to the parent's only child. The parent keeps its own name, and
     * nothing changes when there are zero children or two or more.
     */
    private static void applyItemName(UsageItem parent, String name) {

        UsageItem single = parent.getSingleChild();
        if (single != null) {
            single.setName(name);
        }

    }

    /**
     * Created on first use, so callers and fromResponses share the same mutable list.
     */
    public List<UsageType> getTypes() {
        if (usageTypes == null) {
            usageTypes = new ArrayList<>();
        }
        return usageTypes;
    }

    /**
     * Builds a new list on each call. An id that no type has returns an empty list.
     */
    public List<UsageType> getTypesOfKind(int id) {
        List<UsageType> result = new ArrayList<>();
        for (UsageType ut : getTypes()) {
            if (ut.getKind() == id)
                result.add(ut);
        }
        return result;
    }

    public Map<Integer, Boolean> getTypeFlags() {
        return typeFlags;
    }

    /**
     * A kind number with its items. In fromResponses, each instance holds exactly one item.
     */
    public static class UsageType {
        private int kind;
        private List<UsageItem> items;

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getKind() {
            return kind;
        }

        public List<UsageItem> getItems() {
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }
    }

    /**
     * Either a parent built from one response or a child built from one of its sub-items. Only
     * parents that have sub-items receive a children list.
     */
    public static class UsageItem {

        private List<UsageItem> children;
        private BigDecimal total;
        private BigDecimal remaining;
        private boolean hasItems;
        private String name;
        private boolean hasDescription;
        private String description;
        private String creationTime;
        private String validityEnd;
        private String remainingLabel;
        private String totalLabel;
        private boolean disabled=false;


        public void setHasDescription(boolean hasDescription) {
            this.hasDescription = hasDescription;
        }


        public String getDescription() {
            return description;
        }

        public String getRemainingLabel() {
            return remainingLabel;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public String getTotalLabel() {
            return totalLabel;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public BigDecimal getRemaining() {
            return remaining;
        }

        public BigDecimal getTotal() {
            return total;
        }

        public boolean hasDescription() {
            return hasDescription;
        }

        public boolean hasItems() {
            return hasItems;
        }
        public boolean isDisabled() {
            return disabled;
        }

        public void setRemaining(BigDecimal remaining) {
            this.remaining = remaining;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }


        public void setDescription(String description) {
            this.description = description;
        }

        public void setRemainingLabel(String remainingLabel) {
            this.remainingLabel = remainingLabel;
        }

        public void setTotalLabel(String totalLabel) {
            this.totalLabel = totalLabel;
        }

        public void resetAmount(BigDecimal bigDecimal) {
        }

        /**
         * Returns the only child when there is exactly one, and null for any other count.
         */
        public UsageItem getSingleChild() {
            if (children.size() == 1)
                return children.get(0);
            return null;
        }

        public void setHasItems(boolean b) {
            hasItems = b;
        }

        public void setTotal(BigDecimal total) {
            this.total = total;
        }

        /**
         * Creates an empty list when none was set, for example for a parent whose response had no
         * usage items.
         */
        public List<UsageItem> getChildren() {
            if (children == null) {
                children = new ArrayList<>();
            }
            return children;
        }


        public String getValidityEnd() {
            return validityEnd;
        }

        public String getName() {
            return name;
        }


        public void setValidityEnd(String validityEnd) {
            this.validityEnd = validityEnd;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChildren(List<UsageItem> children) {
            this.children = children;
        }
    }


}
