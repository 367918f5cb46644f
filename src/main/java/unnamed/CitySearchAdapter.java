/*
 * Shows search-result cities as single TextViews built in code; setData replaces the list and
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果列表：每行一个城市名（后附省名）。
 */
public class CitySearchAdapter extends BaseAdapter {

    private final Context context;
    private List<City> cities;

    public CitySearchAdapter(Context context, List<City> cities) {
        this.context = context;
        // A null starting list becomes an empty one, so getCount is 0.
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }

    public void setData(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Padding is 16 dp horizontal and 12 dp vertical, truncated to pixels. For example, 16
            // at density 1.5 gives 24 px.
            view.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        City city = getItem(position);
        String province = city.getProvince();
        // The province is left off when it equals the city name. A city "X" in province "X" shows
        // "X", while "Y" in "X" shows "Y，X".
        view.setText(province.equals(city.getName()) ? city.getName() : city.getName() + "，" + province);
        return view;
    }
}
