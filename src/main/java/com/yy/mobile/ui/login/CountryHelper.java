package com.yy.mobile.ui.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The countries a phone number may be from, with their calling codes ("+86"), China first.
 */
public class CountryHelper {

    /** A country and its calling code; travels in the "country_info" extra. */
    public static class CountryInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String number;

        public CountryInfo(String name, String number) {
            this.name = name;
            this.number = number;
        }

        @Override
        public String toString() {
            return name + " " + number;
        }
    }

    private static final String[][] COUNTRIES = {
            {"中国", "+86"}, {"中国香港", "+852"}, {"中国澳门", "+853"}, {"中国台湾", "+886"},
            {"美国", "+1"}, {"加拿大", "+1"}, {"日本", "+81"}, {"韩国", "+82"}, {"新加坡", "+65"},
            {"马来西亚", "+60"}, {"泰国", "+66"}, {"越南", "+84"}, {"菲律宾", "+63"}, {"印度尼西亚", "+62"},
            {"印度", "+91"}, {"澳大利亚", "+61"}, {"新西兰", "+64"}, {"英国", "+44"}, {"法国", "+33"},
            {"德国", "+49"}, {"意大利", "+39"}, {"西班牙", "+34"}, {"荷兰", "+31"}, {"俄罗斯", "+7"},
            {"巴西", "+55"}, {"阿根廷", "+54"}, {"墨西哥", "+52"}, {"南非", "+27"}, {"阿联酋", "+971"},
    };

    public static List<CountryInfo> getCountries() {
        List<CountryInfo> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            list.add(new CountryInfo(c[0], c[1]));
        }
        return Collections.unmodifiableList(list);
    }

    /** The first country with this calling code, null when none. */
    public static CountryInfo findByNumber(String number) {
        for (String[] c : COUNTRIES) {
            if (c[1].equals(number)) {
                return new CountryInfo(c[0], c[1]);
            }
        }
        return null;
    }
}
