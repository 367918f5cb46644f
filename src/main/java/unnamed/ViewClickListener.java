package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's DebouncingOnClickListener under the name the bindings use: subclasses override doClick(View).
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {
}
