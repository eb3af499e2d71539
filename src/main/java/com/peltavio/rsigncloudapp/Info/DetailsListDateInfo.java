/*
 * Parsed body of the authorization detail reply, nested three deep: the grantee's name and phone,
 * then projects, then each project's seals. Nothing is checked or converted here. isAuth, type and
 * cerStatus stay strings, so callers must compare them as strings such as "1", not as numbers.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.AUTHINFO reply: the grantee and, per project, its seals with isAuth "1" for the authorized ones.
 */
public class DetailsListDateInfo {

    private String name;
    private String mobilePhone;
    /**
     * May be null, and so may each project's sign list, so check both before looping.
     */
    private List<ProjectBean> project;

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public List<ProjectBean> getProject() {
        return project;
    }

    public static class ProjectBean {

        private String projectName;
        private List<SignBean> sign;

        public String getProjectName() {
            return projectName;
        }

        public List<SignBean> getSign() {
            return sign;
        }

        public static class SignBean {

            private String signId;
            /**
             * A String, so compare it with equals rather than ==.
             */
            private String isAuth;
            private String type;
            private String cerStatus;

            public String getSignId() {
                return signId;
            }

            public String getIsAuth() {
                return isAuth;
            }

            public String getType() {
                return type;
            }

            public String getCerStatus() {
                return cerStatus;
            }
        }
    }
}
