/*
 * Parsed body of the seal list used when creating an authorization: projects, each with its seals
 * and their type and certificate status. Unlike the detail reply, a project's name is in name
 * rather than projectName, and seals carry no isAuth flag.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.SIGNLISTBYPROJECT reply: the user's projects, each with the seals that may be authorized.
 */
public class NewAuthorizationDataInfo {

    private List<ProjectBean> project;

    public List<ProjectBean> getProject() {
        return project;
    }

    public static class ProjectBean {

        /**
         * Either list may be null, so check project and sign before looping.
         */
        private String name;
        private List<SignBean> sign;

        public String getName() {
            return name;
        }

        public List<SignBean> getSign() {
            return sign;
        }

        public static class SignBean {

            private String signId;
            private String type;
            private String cerStatus;

            public String getSignId() {
                return signId;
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
