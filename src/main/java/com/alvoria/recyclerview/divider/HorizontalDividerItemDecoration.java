package com.alvoria.recyclerview.divider;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Horizontal lines between the rows of a vertical list: the support library's DividerItemDecoration
 * (the theme's listDivider), made through a Builder.
 */
public class HorizontalDividerItemDecoration extends DividerItemDecoration {

    private HorizontalDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(context);
        }
    }
}
