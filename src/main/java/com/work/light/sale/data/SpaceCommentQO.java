/*
 * Page of space reviews, list only, without a total.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * 评价的一页
 */
public class SpaceCommentQO {
    private List<CommentData> list;

    public List<CommentData> getList() {
        return list;
    }
}
