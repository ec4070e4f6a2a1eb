/*
 * Orders airport entries by their letters string: "@" sorts before every other value, "#" after
 * every other value, and the rest in String.compareTo order.
 */
package app.sort;

import com.raltevex.mym.http.model.bean.PanheAirPortInfoBean;

import java.util.Comparator;

/**
 * 机场信息排序，"@" 排在最前，"#" 排在最后
 */
public class AirPortInfoComparator implements Comparator<PanheAirPortInfoBean.PanheAirPortInfoEntity> {
    @Override
    public int compare(PanheAirPortInfoBean.PanheAirPortInfoEntity o1, PanheAirPortInfoBean.PanheAirPortInfoEntity o2) {
        // Equal letters return 0 first; without this, two "@" entries would each compare as
        // smaller than the other and break the Comparator contract.
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        }
        if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
