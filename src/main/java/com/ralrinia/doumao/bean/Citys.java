package com.ralrinia.doumao.bean;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The area list of the address picker: provinces, each with its cities. setCityData parses the
 * "areaList" JSON array; bad or empty JSON leaves an empty list. Items show their atitle in the
 * picker.
 */
public class Citys {

    private List<Province> citys = new ArrayList<>();

    public List<Province> getCitys() {
        return citys;
    }

    public void setCityData(String json) {
        List<Province> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<Province>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        citys = list == null ? new ArrayList<Province>() : list;
    }

    public static class Province implements IPickerViewData {
        private String atitle;
        private List<City> city;

        public String getAtitle() {
            return atitle;
        }

        public List<City> getCity() {
            return city == null ? (city = new ArrayList<>()) : city;
        }

        @Override
        public String getPickerViewText() {
            return atitle;
        }
    }

    public static class City implements IPickerViewData {
        private String atitle;

        public String getAtitle() {
            return atitle;
        }

        @Override
        public String getPickerViewText() {
            return atitle;
        }
    }
}
