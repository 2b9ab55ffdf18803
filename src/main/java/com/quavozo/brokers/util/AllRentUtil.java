package com.quavozo.brokers.util;

import com.quavozo.brokers.api.impl.entity.SimpleLable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 住宅（整租）相关常量
 */
public class AllRentUtil {
    /**
     * 房源特色
     */
    public static final TreeMap<Integer, String> ALL_RENT_FEATURE = new TreeMap<Integer, String>();

    static {
        ALL_RENT_FEATURE.put(1, "交通便利");
        ALL_RENT_FEATURE.put(2, "拎包入住");
        ALL_RENT_FEATURE.put(3, "随时看房");
        ALL_RENT_FEATURE.put(4, "近地铁");
        ALL_RENT_FEATURE.put(5, "家电齐全");
        ALL_RENT_FEATURE.put(6, "南北通透");
        ALL_RENT_FEATURE.put(7, "有阳台");
    }

    /**
     * Turns comma separated feature codes such as "1,4" into the labels the table names, in the
     * order of the codes; codes the table lacks are left out.
     */
    public static List<SimpleLable> getLableList(String features, TreeMap<Integer, String> table) {
        List<SimpleLable> list = new ArrayList<SimpleLable>();
        for (String code : features.split(",")) {
            code = code.trim();
            if (code.length() > 0) {
                Integer id = Integer.valueOf(code);
                String name = table.get(id);
                if (name != null) {
                    list.add(new SimpleLable(id, name));
                }
            }
        }
        return list;
    }
}
