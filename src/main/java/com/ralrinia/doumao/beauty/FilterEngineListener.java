package com.ralrinia.doumao.beauty;

/**
 * description：美颜滤镜状态回调
 */
public interface FilterEngineListener {

    /**
     * 滤镜切换完毕回调
     */
    void onFilterChanged();

    /**
     * 滤镜加载完毕回调
     */
    void onFilterInitComplete();
}
