/*
 * Sorts cities and assigns index letters using Chinese collation. letterOf finds the last
 * FIRST_CHARS entry that the name's first character sorts at or after, and takes the letter at the
 * same position in LETTERS. sortCities orders by that letter, then by full name, and buildIndex
 * stores the letter on each city.
 */
package unnamed;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 城市列表排序与索引：按拼音首字母排序（字母相同按中文排序规则），并给每个城市写上首字母。
 */
public class CityListHelper {

    /** 每个拼音首字母的第一个汉字（按中文排序规则），没有 I、U、V 开头的拼音 */
    private static final String[] FIRST_CHARS = {"阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃", "妈",
            "拿", "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝"};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public void sortCities(List<City> cities) {
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                int byLetter = letterOf(a.getName()).compareTo(letterOf(b.getName()));
                return byLetter != 0 ? byLetter : collator.compare(a.getName(), b.getName());
            }
        });
    }

    public void buildIndex(List<City> cities) {
        for (City city : cities) {
            city.setLetter(letterOf(city.getName()));
        }
    }

    /**
     * 名称首字的拼音首字母
     */
    private String letterOf(String name) {
        // Only the first character is compared. A name that sorts before every entry keeps "#".
        String head = name.substring(0, 1);
        String letter = "#";
        for (int i = 0; i < FIRST_CHARS.length; i++) {
            // The loop never stops early, so the last boundary reached decides the letter.
            if (collator.compare(head, FIRST_CHARS[i]) >= 0) {
                letter = String.valueOf(LETTERS.charAt(i));
            }
        }
        return letter;
    }
}
