/*
 * Page of reply records plus the total count over all pages.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * 回复的一页，total 为总条数
 */
public class AssTopicContentQO {
    private List<TopicContentData> list;
    private long total;

    public List<TopicContentData> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }
}
