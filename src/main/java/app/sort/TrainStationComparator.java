/*
 * Sorts train station entries by their letters, with "@" at the front, "#" at the end, and the
 * other values in natural String order.
 */
package app.sort;

import com.raltevex.mym.http.model.bean.AllTrainStationInfoListBean;

import java.util.Comparator;

/**
 * 火车站信息排序，"@" 排在最前，"#" 排在最后
 */
public class TrainStationComparator implements Comparator<AllTrainStationInfoListBean.PanheTrainStationInfoEntity> {
    @Override
    public int compare(AllTrainStationInfoListBean.PanheTrainStationInfoEntity o1,
                       AllTrainStationInfoListBean.PanheTrainStationInfoEntity o2) {
        // Equal letters give 0 before the special cases run, so two "#" stations tie rather than
        // each claiming to be smaller.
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
            // For two ordinary letters such as "B" and "A", compareTo returns a positive number,
            // so "A" sorts first.
            return o1.getLetters().compareTo(o2.getLetters());
        }

    }
}
