/*
 * Orders brand entries by letters, placing "@" first and "#" last and comparing all other letters
 * with String.compareTo.
 */
package app.sort;

import com.raltevex.mym.http.model.bean.GetUniBuyBrandInfoListBean;

import java.util.Comparator;

/**
 * 品牌信息排序，"@" 排在最前，"#" 排在最后
 */
public class BrandInfoComparator implements Comparator<GetUniBuyBrandInfoListBean> {
    @Override
    public int compare(GetUniBuyBrandInfoListBean o1, GetUniBuyBrandInfoListBean o2) {
        // This tie check must stay first, so equal "@" or "#" pairs give 0 instead of -1 in both
        // directions.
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
