package com.drarevan.wheel.widget;

/**
 * 用于构成轮子的适配器
 */
public interface WheelAdapter {
    /**
     * 获取数量
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 获取所需的索引项目
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);

    /**
     * 获取所有项目中的最大长度
     * @return the maximum length of wheel items
     */
    public int getMaximumLength();
}
