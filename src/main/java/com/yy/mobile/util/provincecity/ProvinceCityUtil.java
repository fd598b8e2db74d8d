/*
 * Reads province and city records from the provinces_citys.xml asset and looks up names by numeric
 * id. getProvinces parses the file with an XmlPullParser into a new list of Province objects, and
 * each Province holds its City children. getProvince and getCity call it again on every lookup and
 * compare ids as decimal strings. The Context is kept in a static field that is set by the first
 * instance call, so that call has to come before any lookup.
 */
package com.yy.mobile.util.provincecity;

import android.content.Context;
import android.util.Xml;

import com.yy.mobile.util.log.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @brief 省，城市。 xml 解析器
 * <pre>省</pre>
 *  <pre>城市</pre>
 */
public class ProvinceCityUtil {
    private static Context mContext;
    private static final String PROVINCES_CITY_XML_FILE = "provinces_citys.xml";
    private static final String TAG_PROVINCE = "province";
    private static final String TAG_CITY = "city";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";
    private static ProvinceCityUtil _self = null;

    /**
     * The context is captured only when the singleton is first created, and later calls ignore
     * their argument. Keeping the application context rather than c means the static field never
     * holds an Activity.
     */
    public static ProvinceCityUtil instance(Context c) {
        if (_self == null) {
            _self = new ProvinceCityUtil();
            mContext = c.getApplicationContext();
        }
        return _self;
    }

    /**
     * Returns the name of the first matching province, or an empty string when no id matches or
     * parsing failed. For example, provinceID 11 becomes "11" and is compared to each id
     * attribute, ignoring case.
     */
    public String getProvince(int provinceID) {
        String province = "";
        List<Province> lpro = getProvinces();
        for (int i = 0; i < lpro.size(); i++) {
            if (lpro.get(i).getId().equalsIgnoreCase(provinceID + "")) {
                province = lpro.get(i).getName();
                break;
            }
        }
        return province;
    }

    /**
     * Searches for cityID only inside the province whose id matches, so a city id that exists
     * under another province gives an empty string, as does an unknown province.
     */
    public String getCity(int provinceID, int cityID) {
        String city = "";
        List<Province> lpro = getProvinces();
        for (int i = 0; i < lpro.size(); i++) {
            if (lpro.get(i).getId().equalsIgnoreCase(provinceID + "")) {
                List<City> lcity = lpro.get(i).getCityList();
                for (int j = 0; j < lcity.size(); j++) {
                    if (lcity.get(j).getId().equalsIgnoreCase(cityID + "")) {
                        city = lcity.get(j).getName();
                        return city;
                    }
                }
            }
        }
        return city;
    }


    /**
     * 从Xml中解析数据，把对象分别存进List中
     *
     * @return 省份列表
     */
    public List<Province> getProvinces() {
        // A new list is built on each call. After a parse or read error it holds only the
        // provinces that were completed before the failure.
        List<Province> provinceList = new ArrayList<Province>();
        Province province = null;
        List<City> cityList = null;
        City city = null;
        XmlPullParser xmlPullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

        try {
            InputStream inputStream = mContext.getResources().getAssets()
                .open(PROVINCES_CITY_XML_FILE);
            xmlPullParser.setInput(inputStream, "utf-8"); // 设置输入流 并指明编码方式

            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // A province start tag opens a new record with an empty city list, which
                        // the city tags that follow fill in.
                        if (name.equalsIgnoreCase(TAG_PROVINCE)) {
                            province = new Province();
                            province.setId(xmlPullParser.getAttributeValue(null, TAG_ID));
                            province.setName(xmlPullParser.getAttributeValue(null, TAG_NAME));
                            cityList = new ArrayList<City>();
                        } else if (province != null) {
                            if (name.equalsIgnoreCase(TAG_CITY)) {
                                city = new City();
                                city.setId(xmlPullParser.getAttributeValue(null, TAG_ID));
                                city.setName(xmlPullParser.getAttributeValue(null, TAG_NAME));
                                cityList.add(city);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A province is added only when its end tag is reached, so a province left
                        // open by a truncated file is dropped. Clearing both fields afterwards
                        // makes any stray city tags before the next province be ignored.
                        if (xmlPullParser.getName().equalsIgnoreCase(TAG_PROVINCE)
                            && provinceList != null) {
                            province.setCityList(cityList);
                            provinceList.add(province);
                            cityList = null;
                            province = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            MLog.error("hsj", "ProvinceCityUtil xmlParse: ", e);
        } catch (IOException e) {
            MLog.error("hsj", "ProvinceCityUtil io: ", e);
        }
        return provinceList;
    }
}
