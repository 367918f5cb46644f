/*
 * Fills bank card rows with the bank name and the last four characters of the card number, and
 * hides the right-hand image. Delete taps are passed to a DeleteClickListener set from outside.
 * Each row view gets one click handler, which reads the row position from the view's tag, so the
 * reported position stays right when views are reused.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.bean.BankCardListBean;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BaseViewHolder;
import unnamed.R;

public class BankCardListAdapter extends BaseListAdapter<BankCardListBean> {
    private Context context;
    private DeleteClickListener deleteListener;
    public static int counter;

    public BankCardListAdapter(Context context, List<BankCardListBean> list) {
        super(context, list,R.layout.activity_bank_list_item);
        this.context=context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final BankCardListBean beans, int position) {
        View delete = holder.findView(R.id.tv_delete);
        // The tag is refreshed on every bind because the same view may now stand for a different
        // position.
        delete.setTag(position);
        // The handler is attached only once per view and looks up the tag at click time instead of
        // capturing this bind's position.
        if (!delete.hasOnClickListeners()) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before setDeleteClickListener is called are ignored.
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(v, (Integer) v.getTag());
                    }
                }
            });
        }
        String bankNo=null;
        // Example: for a 16-character number, substring(12, 16) keeps characters 12 to 15, the
        // last four.
        if (beans.getBankCardNo().length()>4){
            bankNo=beans.getBankCardNo().substring(beans.getBankCardNo().length()-4,beans.getBankCardNo().length());
        }
        ImageView ImageView = (ImageView) holder.findView(R.id.rightButton);
        ImageView.setVisibility(View.INVISIBLE);
        TextView storeName = (TextView) holder.findView(R.id.wd_textView);
        storeName.setText(beans.getBankName());
        TextView  pay_times= (TextView) holder.findView(R.id.pay_type);
        pay_times.setText("("+bankNo+")");
    }

    public void setDeleteClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public  interface DeleteClickListener {
        /*
         * 删除按钮响应监听事件
         */
        void onDeleteClick(View v, int position);
    }

  }
