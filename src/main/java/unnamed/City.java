/*
 * Data holder for one CITY row plus a letter that is not stored. DaoSession builds these from the
 * CSV asset, CityListHelper fills letter, and the adapters read name, code and province.
 */
package unnamed;

/**
 * 城市（表 CITY，无主键）：省编码、省名、城市编码、城市名。
 * 页面使用的名称与编码即 CITY 列与 C_CODE 列（getName / getCode）。
 */
public class City {

    private String pCode;
    private String province;
    private String cCode;
    private String city;

    /** 城市名拼音首字母，由 CityListHelper.buildIndex 填写，不入库。 */
    private String letter;

    /**
     * Argument order matches the CSV columns: province code, province name, city code, city name.
     */
    public City(String pCode, String province, String cCode, String city) {
        this.pCode = pCode;
        this.province = province;
        this.cCode = cCode;
        this.city = city;
    }

    public String getPCode() {
        return pCode;
    }

    public void setPCode(String pCode) {
        this.pCode = pCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** 城市名称 */
    public String getName() {
        // getName and getCode return the same fields as getCity and getCCode.
        return city;
    }

    /** 城市编码 */
    public String getCode() {
        return cCode;
    }

    /**
     * This is null until buildIndex runs. CityListAdapter calls equals on it, so it must be set
     * before the list is shown.
     */
    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
