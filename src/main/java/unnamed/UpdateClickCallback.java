/*
 * Single-method listener that receives the clicked View from the update dialog.
 */
package unnamed;

import android.view.View;

/**
 * 升级弹框里点了“立即更新”（UpdateDialogUtil.showUpdateDialog）
 */
public interface UpdateClickCallback {

    void onUpdateClick(View v);
}
