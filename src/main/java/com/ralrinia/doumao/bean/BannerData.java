package com.ralrinia.doumao.bean;

import java.util.List;

/**
 * The banner row of the recommended list.
 */
public class BannerData {

    private List<BannerBean> datas;

    public List<BannerBean> getDatas() {
        return datas;
    }

    public void setDatas(List<BannerBean> datas) {
        this.datas = datas;
    }
}
