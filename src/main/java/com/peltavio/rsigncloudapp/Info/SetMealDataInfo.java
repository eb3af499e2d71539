/*
 * Models a nested tree: a list of packages, each with a name and a list of projects, and each
 * project with a name and a list of items holding six string fields. Getters return the stored
 * lists themselves, so changes made through them alter this tree. Every list is null until its
 * setter runs.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

public class SetMealDataInfo {

    /**
     * This is the top of the tree, so callers iterating it must handle null as well as an empty
     * list.
     */
    private List<PackAgeBean> packAge;


    public List<PackAgeBean> getPackAge() {
        return packAge;
    }

    public void setPackAge(List<PackAgeBean> packAge) {
        this.packAge = packAge;
    }

    public static class PackAgeBean {

        private String name;
        private List<ProjectBean> project;

        public String getName() {
            return name;
        }

        public List<ProjectBean> getProject() {
            return project;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProject(List<ProjectBean> project) {
            this.project = project;
        }

        public static class ProjectBean {

            private String projectName;
            /**
             * Items for this project, returned as the same list reference that was set.
             */
            private List<ItemBean> item;

            public List<ItemBean> getItem() {
                return item;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setItem(List<ItemBean> item) {
                this.item = item;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            /**
             * This is the leaf of the tree, and amount and both times are strings, so any
             * arithmetic or date comparison needs the caller to parse them first.
             */
            public static class ItemBean {

                private String amount;
                private String effectiveTime;
                /**
                 * No order between effectiveTime and expiryTime is enforced, and both are stored
                 * exactly as given.
                 */
                private String expiryTime;
                private String itemName;
                private String tag;
                private String validity;

                public String getAmount() {
                    return amount;
                }

                public String getEffectiveTime() {
                    return effectiveTime;
                }

                public String getExpiryTime() {
                    return expiryTime;
                }

                public String getItemName() {
                    return itemName;
                }

                public String getTag() {
                    return tag;
                }

                public String getValidity() {
                    return validity;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public void setEffectiveTime(String effectiveTime) {
                    this.effectiveTime = effectiveTime;
                }

                public void setExpiryTime(String expiryTime) {
                    this.expiryTime = expiryTime;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setValidity(String validity) {
                    this.validity = validity;
                }
            }
        }
    }
}
