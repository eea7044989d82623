/*
 * Pairs one AssTopicContentQO with a List of AnonUserQO; both fields start null, and the accessors
 * store and return the references as given.
 */
package com.work.light.sale.data;

import java.util.List;

public class ChatDetailData {
    private AssTopicContentQO assTopicContentQO;

    public AssTopicContentQO getAssTopicContentQO() {
        return assTopicContentQO;
    }

    public void setAssTopicContentQO(AssTopicContentQO assTopicContentQO) {
        this.assTopicContentQO = assTopicContentQO;
    }

    public List<AnonUserQO> getAnonUserQO() {
        return anonUserQO;
    }

    public void setAnonUserQO(List<AnonUserQO> anonUserQO) {
        this.anonUserQO = anonUserQO;
    }

    private List<AnonUserQO> anonUserQO;
}
