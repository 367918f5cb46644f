/*
 * Single callback that delivers the chosen wheel index together with that item's text.
 */
package unnamed;

/**
 * 滚轮选择框（WheelViewDialog）选定后回调：位置与该项文字
 */
public interface OnTimeSelectListener {

    void onTimeSelect(int position, String text);
}
