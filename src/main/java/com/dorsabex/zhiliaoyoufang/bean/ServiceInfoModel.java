/*
 * Wraps a ServiceTree as the only field of the session info; the tree is itself a title plus a
 * list of QuestionModel entries, and both levels are plain get/set holders.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customer-service session info: the question tree shown in the service chat.
 */
public class ServiceInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private ServiceTree service_tree;

    public ServiceTree getService_tree() {
        return service_tree;
    }

    public void setService_tree(ServiceTree service_tree) {
        this.service_tree = service_tree;
    }

    /**
     * Static nested, so it can be built without an outer ServiceInfoModel. It is Serializable
     * itself, because otherwise serializing the outer object would fail on this field.
     */
    public static class ServiceTree implements Serializable {

        private static final long serialVersionUID = 1L;
        private String title;
        private List<QuestionModel> qus;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<QuestionModel> getQus() {
            return qus;
        }

        public void setQus(List<QuestionModel> qus) {
            this.qus = qus;
        }
    }
}
