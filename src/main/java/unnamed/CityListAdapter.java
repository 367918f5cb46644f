/*
 * Feeds a ListView with a location row, a fixed "全部城市" title row, then one row per city, shifted
 * by CITY_START. The constructor derives the side letter bar's entries from the cities' letters,
 * and getLetterPosition maps a tapped letter back to an index. setLocation updates the location
 * row and redraws. Taps go to the CityClickListener as either a city pick or a retry request. Rows
 * are built in code, and convertView is reused by view type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonia.wallet.citypiker.view.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表：第 0 行为当前定位城市，第 1 行为“全部城市”标题，之后是按首字母分组的城市。
 * The cities must be sorted and indexed (CityListHelper) before they are given here.
 */
public class CityListAdapter extends BaseAdapter {

    /** 正在定位 */
    private static final int LOCATING = 111;
    /** 定位成功 */
    private static final int LOCATED = 888;

    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CITY = 2;
    /**
     * This is the number of rows ahead of the first city, so list position p shows cities.get(p -
     * 2).
     */
    private static final int CITY_START = 2;

    public interface CityClickListener {
        void onCityClick(City city);

        void onLocationRetry();
    }

    private final Context context;
    private final List<City> cities;
    /**
     * Starts as LOCATING, so the location row shows the locating text until setLocation is called.
     */
    private int locateState = LOCATING;
    private City locatedCity;
    /**
     * Must be set before any row can be tapped, since both click handlers call it directly.
     */
    private CityClickListener listener;

    public CityListAdapter(Context context, List<City> cities, SideLetterBar letterBar) {
        this.context = context;
        this.cities = cities;
        // Letters keep their first-seen order after the two fixed entries, so the cities must
        // already be sorted. For example, letters A, A, B, D give 当前, 热门, A, B, D.
        List<String> letters = new ArrayList<>();
        letters.add("当前");
        letters.add("热门");
        for (City city : cities) {
            if (!letters.contains(city.getLetter())) {
                letters.add(city.getLetter());
            }
        }
        letterBar.setDatas(letters.toArray(new String[0]));
    }

    public void setOnCityClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    /**
     * 更新定位行：state 为 LOCATING(111)、LOCATED(888)，其它值（666）为定位失败。
     */
    public void setLocation(int state, City city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * "当前" 为 0，"热门" 为 1，字母为该字母第一个城市在城市列表中的序号；没有该字母时为 -1。
     */
    public int getLetterPosition(String letter) {
        // Letter results are indexes into cities. The ListView row of that city is the index plus
        // CITY_START.
        if ("当前".equals(letter)) {
            return 0;
        }
        if ("热门".equals(letter)) {
            return 1;
        }
        // The first match is the group head only because the cities are sorted by letter.
        for (int i = 0; i < cities.size(); i++) {
            if (letter.equals(cities.get(i).getLetter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per city, so an empty city list still shows the location and
        // title rows.
        return cities.size() + CITY_START;
    }

    @Override
    public City getItem(int position) {
        // Positions 0 and 1 have no City, so they give null.
        return position >= CITY_START ? cities.get(position - CITY_START) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This matches the three TYPE_ values, so ListView hands each row shape back only to the
        // same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_LOCATION : position == 1 ? TYPE_TITLE : TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_LOCATION:
                return locationView(convertView);
            case TYPE_TITLE:
                // A recycled view here is always a title TextView, because only position 1 has
                // TYPE_TITLE.
                TextView title = convertView != null ? (TextView) convertView : letterView();
                title.setText("全部城市");
                return title;
            default:
                return cityView(position, convertView);
        }
    }

    private View locationView(View convertView) {
        // A recycled view here is always an earlier location row, whose child 1 is the state text.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView label = letterView();
            label.setText("当前定位城市");
            row.addView(label);
            row.addView(nameView());
        }
        TextView state = (TextView) row.getChildAt(1);
        // Any state other than LOCATING or LOCATED, or LOCATED with no city, shows the failure
        // text. For example, setLocation(666, null) shows the retry prompt.
        if (locateState == LOCATING) {
            state.setText("正在定位...");
        } else if (locateState == LOCATED && locatedCity != null) {
            state.setText(locatedCity.getName());
        } else {
            state.setText("定位失败，点击重试");
        }
        // A click while locating does nothing. A located city is reported as a pick, and anything
        // else asks for a retry.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locateState == LOCATING) {
                    return;
                }
                if (locateState == LOCATED && locatedCity != null) {
                    listener.onCityClick(locatedCity);
                } else {
                    listener.onLocationRetry();
                }
            }
        });
        return row;
    }

    private View cityView(int position, View convertView) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(letterView());
            row.addView(nameView());
        }
        final City city = getItem(position);
        // The first city row has no previous city, so it always shows its letter header.
        City previous = position > CITY_START ? getItem(position - 1) : null;
        TextView letter = (TextView) row.getChildAt(0);
        // The header shows only where the letter changes. For example, letters A, A, B give
        // headers at positions 2 and 4 only.
        boolean newGroup = previous == null || !city.getLetter().equals(previous.getLetter());
        // GONE lets grouped rows take no header space. Visibility is set on every bind because a
        // recycled row may have been a group head.
        letter.setVisibility(newGroup ? View.VISIBLE : View.GONE);
        letter.setText(city.getLetter());
        TextView name = (TextView) row.getChildAt(1);
        name.setText(city.getName());
        // Bound on each bind to this row's final city, so a recycled row never reports the city it
        // showed before.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityClick(city);
            }
        });
        return row;
    }

    private TextView letterView() {
        TextView view = new TextView(context);
        int padding = dp(8);
        view.setPadding(dp(16), padding, dp(16), padding);
        view.setBackgroundColor(Color.rgb(0xF4, 0xF4, 0xF4));
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    private TextView nameView() {
        TextView view = new TextView(context);
        int padding = dp(12);
        view.setPadding(dp(16), padding, dp(16), padding);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    /**
     * Converts dp to px for the current display and truncates, so 8 dp at density 2 gives 16.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
