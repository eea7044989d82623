/*
 * Records one daily task entry, holding the user, the day and the task type, keyed by a Long id;
 * the accessors store and return nullable boxed values unchanged.
 */
package com.work.light.sale.data;

public class AssDailyTask {

    /** 主键 */
    private Long assDailyTaskId;
    /** userId */
    private Long userId;
    /**  任务日期 */
    private Long taskDate;
    /**  任务类型 */
    private Integer taskType;
    public void setAssDailyTaskId(Long assDailyTaskId) {
        this.assDailyTaskId = assDailyTaskId;
    }

    public Long getAssDailyTaskId() {
        return assDailyTaskId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setTaskDate(Long taskDate) {
        this.taskDate = taskDate;
    }

    public Long getTaskDate() {
        return taskDate;
    }

    /**
     * taskType is an Integer while the other fields are Longs, and it needs a null check before it
     * is unboxed.
     */
    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public Integer getTaskType() {
        return taskType;
    }

}
