package com.drarevan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 转轮视图适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 获取要在框架中显示的空项目
     * @param convertView 可重复使用的旧View
     * @param parent  视图最终所附加到的父视图
     * @return 空项目的视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 获取转轮中要显示的项目视图
     * @param index 要生成视图的项的位置
     * @param convertView  可重复使用的旧View
     * @param parent  视图最终所附加到的父视图
     * @return 该位置的项目视图
     * @see #getItemsCount()
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取项目数量
     * @return the count of view items
     */
    public int getItemsCount();

    /**
     * 注册观察者广播变更数据集（new/invalidated/etc.）
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据集的观察者
     * @param observer 不再接收数据集变更通知的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
