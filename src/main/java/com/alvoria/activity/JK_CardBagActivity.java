/*
 * Shows the user's card wallet as two lists: a stacked list of overlapping cards and a plain list.
 * The two lists come from two queries that differ only in isUseAllMerchant, and each links to
 * per-card detail screens. Each onStart calls requestCards, which sends both signed requests
 * through PayRequester. Replies come back in showPayInfo or showErrMsg under type ids 1 and 2, are
 * checked against publicKey, parsed with Gson and counted; refreshViews runs once both have
 * answered. Card overlap comes from bottom margins of -150 or 0, which bottomMarginMap keeps by
 * coupon number across reloads.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvoria.adapter.AppointCardBagAdapter;
import com.alvoria.adapter.CardBagAllAdapter;
import com.alvoria.bean.CardBagBean;
import com.alvoria.bean.CardBagMainBean;
import com.alvoria.bean.UsableBean;
import com.alvoria.bean.UsableListBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DefaultLayout;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.R;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/*
 * 卡包（商户卡包列表）
 * */
public class JK_CardBagActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private boolean shouldRefresh=true;
    private AppointCardBagAdapter appointAdapter;
    private CardBagAllAdapter allAdapter;
    private RecyclerView stackRecyclerView;
    private List<CardBagBean> cardBagList = new ArrayList<>();
    private TextView moreTextView;
    private TextView allMoreTextView;
    private RecyclerView allRecyclerView;
    /**
     * Created with this activity as its callback, so every reply it delivers arrives in
     * showPayInfo or showErrMsg with the type id passed to sendRequest.
     */
    private PayRequester presenter = new PayRequester(this);
    private List<UsableBean> usableList = new ArrayList<>();
    /**
     * Both queries ask for page 1 with 3 records each; neither value is changed anywhere in this
     * class.
     */
    private int currentPage = 1;

    private int pageSize = 3;

    private DefaultLayout defaultLayout;

    private RelativeLayout defaultRootLayout;

    private TextView titleView;
    /**
     * Maps coupon number to that card's bottom margin in the stacked list. Because it outlives
     * each reload, a card the user opened stays opened when onStart fetches the list again; it is
     * cleared in onDestroy.
     */
    private Map<String,Integer> bottomMarginMap;

    /**
     * Read from the launching intent in initData and forwarded unchanged to every screen started
     * here; privateKey signs outgoing requests and publicKey checks reply signatures.
     */
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.account_balance) {
            Intent intent = new Intent();
            intent.setClass(JK_CardBagActivity.this, JK_AppointCardBagActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            startActivity(intent);
        } else if (view.getId() == R.id.qzjyk) {
            Intent intent = new Intent();
            intent.setClass(JK_CardBagActivity.this, JK_AllCardBagActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_card_bag;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        findViewById(R.id.account_balance).setOnClickListener(this);
        findViewById(R.id.qzjyk).setOnClickListener(this);

        defaultRootLayout = findViewById(R.id.default_main);
        if (defaultRootLayout != null) {
            defaultLayout = new DefaultLayout(this, defaultRootLayout);
        }
        titleView = findViewById(R.id.common_title_bar_title);
        findViewById(R.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarCompat.setWindowStatusBarColor(this, R.color.c_FF1000);//设置状态栏颜色
        StatusBarCompat.setSystemUiVisibility(this, true);
        defaultRootLayout.setVisibility(View.GONE);
        titleView.setText("卡包");
        stackRecyclerView = ((RecyclerView) findViewById(R.id.stackview_main));
        moreTextView = findViewById(R.id.more_tv);
        allMoreTextView = findViewById(R.id.more_tv1);
        allRecyclerView = findViewById(R.id.quanzhan_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allRecyclerView.setLayoutManager(layoutManager);
        allAdapter = new CardBagAllAdapter(getApplicationContext());
        allRecyclerView.setAdapter(allAdapter);
        // Items in this list are CardBagMainListBean records placed by refreshViews; a tap opens
        // that card's detail screen by its coupon number.
        allAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                CardBagMainBean.CardBagMainListBean listBean = (CardBagMainBean.CardBagMainListBean) item;
                Intent intent = new Intent();
                intent.setClass(JK_CardBagActivity.this, JK_AllCardBagDetailsActivity.class);
                intent.putExtra("couponNo", listBean.getCouponNo());
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                startActivity(intent);
            }
        });

        bottomMarginMap=new HashMap<>();
    }

    // 请求商户的卡列表(通过商户号)
    private void requestCards() {
        usableList.clear();
        showLoading();
        hasAllLoaded=false;
        hasUsableLoaded=false;
        errorCount=0;
        responseCount=0;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("size", "" + pageSize);
        map.put("current", "" + currentPage);
        map.put("isUseAllMerchant","0");
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryCardBagList(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this,1,call);

        Map<String, String> map1 = new HashMap<>();
        map1.put("userId", userId);
        map1.put("orgNo", orgNo);
        map1.put("size", "" + pageSize);
        map1.put("current", "" + currentPage);
        map1.put("isUseAllMerchant","1");
        Observable<String> call1 = RetrofitProvider.getInstance().createApi(this).queryCardBagList(MapSignUtil.createSign(MapSignUtil.Pstmt(map1), privateKey));
        presenter.sendRequest(this,2,call1);
    }

    @Override
    protected void initData() {
        showLoading();
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        appointAdapter = new AppointCardBagAdapter(this);
        appointAdapter.setSelectMode(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stackRecyclerView.setLayoutManager(layoutManager);
        stackRecyclerView.setAdapter(appointAdapter);

        // A 0 margin shows a card opened up, and the last card always keeps 0. A tap on the opened
        // card opens its details, while a tap on any other card opens that card instead. Example
        // with four cards at [-150,-150,-150,0]: tapping 3 opens details, and tapping 1 gives
        // [-150,0,-150,0], after which a second tap on 1 opens details.
        appointAdapter.setOnItemClickListener((view, item, position) -> {
            List<CardBagMainBean.CardBagMainListBean> listBean = usableRecords;
            // countBot counts the cards at margin 0: 1 when only the last card is open, 2 when one
            // other card is open as well.
            int countBot=0;
            for (int i = 0; i <listBean.size() ; i++) {
                if(listBean.get(i).getBottomMargin()==0){
                    countBot+=1;
                }
            }
            boolean isMax_1=countBot==1&&listBean.size()-1==position;//底部数量为1，选中的是最后一个
            // With two cards at 0, the tapped card is the opened one only if its own margin is 0
            // and it is not the last card.
            boolean isMax_2=countBot==2&&listBean.get(position).getBottomMargin()==0&&listBean.size()-1!=position;
            if (isMax_1||isMax_2) {
                shouldRefresh=true;
                Intent intent = new Intent();
                intent.setClass(JK_CardBagActivity.this, JK_CardBagDetailsActivity.class);
                intent.putExtra("couponNo", listBean.get(position).getCouponNo());
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                // The detail screen picks the card colour from this position.
                intent.putExtra("position",position);
                startActivity(intent);
            } else {
                // Every card except the last is set to -150. On the last pass the tapped card is
                // set to 0 instead, so the last card keeps its current margin. Each pass stores
                // the margin it just set into bottomMarginMap for the next refreshViews.
                for (int i=0;i<listBean.size();i++){
                    if (listBean.size()-1==i){
                        listBean.get(position).setBottomMargin(0);//选中的设置marginBottom=0
                    }else {
                        listBean.get(i).setBottomMargin(-150);//其他的全部设置为-150
                    }
                    bottomMarginMap.put(listBean.get(i).getCouponNo(),listBean.get(i).getBottomMargin());
                }
                listBean.get(position).setBottomMargin(0);//选中的设置marginBottom=0
                // The loop stored -150 for the tapped card before the last pass set it to 0, so
                // its map entry is written again here.
                bottomMarginMap.put(listBean.get(position).getCouponNo(),listBean.get(position).getBottomMargin());
                appointAdapter.notifyDataSetChanged();
            }
        });
    }

    private Dialog loadingDialog;

    /**
     * Both loading helpers do nothing once onDestroy has set the dialog to null.
     */
    public void showLoading() {
        if(loadingDialog==null)return;
        loadingDialog.show();
    }

    public void hideLoading() {
        if(loadingDialog==null)return;
        loadingDialog.dismiss();
    }

    /**
     * Counts answers of the current requestCards round; when replies plus errors reach 2, the
     * round is complete.
     */
    private long responseCount;
    private long errorCount;
    //我的卡列表
    private UsableListBean usableListBean;
    /**
     * The loaded flags are true only when the matching reply passed the signature check and
     * reported status 1 with success; refreshViews fills only a list whose flag is set.
     */
    private boolean hasAllLoaded;
    private CardBagMainBean allMainBean;
    //所有的卡列表
    private UsableListBean allListBean;
    private boolean hasUsableLoaded;
    private CardBagMainBean usableMainBean;
    private List<CardBagMainBean.CardBagMainListBean> usableRecords;
    @Override
    public void showPayInfo(String response, int typeid) throws UnsupportedEncodingException {
        // The dialog closes on the first answer of the pair.
        hideLoading();
        responseCount+=1L;
        LogHelper.debug("Tag", response);
        if(1==typeid){
            if (CheckSign.check(response, publicKey)) {
                Gson gsons = new Gson();
                usableListBean = gsons.fromJson(response, UsableListBean.class);

                if (usableListBean.getStatus() == 1 && usableListBean.isSuccess()) {
                    // The reply's data field is parsed a second time with Gson to get the page of
                    // card records.
                    usableMainBean = gsons.fromJson(usableListBean.getData(), CardBagMainBean.class);
                    hasUsableLoaded = true;
                }
            }
        }else if(2==typeid){
            if (CheckSign.check(response, publicKey)) {
                Gson gsons = new Gson();
                allListBean = gsons.fromJson(response, UsableListBean.class);
                if (allListBean.getStatus() == 1 && allListBean.isSuccess()) {
                    allMainBean = gsons.fromJson(allListBean.getData(), CardBagMainBean.class);
                    hasAllLoaded = true;
                }
            }
        }
        // refreshViews waits until both requests have answered, by a reply or an error. A reply that
        // fails the signature or status check still counts toward the two; its flag just stays false.
        if(responseCount+errorCount==2L){
            refreshViews();
        }
    }

    /**
     * Runs once per round after both requests have answered. A null bean or an empty record list
     * counts as empty. When both sides are empty, the no-cards message goes through defaultLayout
     * and nothing is filled. Otherwise each list that loaded is filled, and its label shows the
     * server's total, which can be larger than the three records shown.
     */
    private void refreshViews() {
        defaultRootLayout.setVisibility(View.GONE);
        boolean isAllEmpty=false;
        boolean isCapacityEmpty=false;
        if (allMainBean!=null&&allMainBean.getRecords()!=null && allMainBean.getRecords().size()!=0) {

        } else {
            isAllEmpty=true;
        }
        if(usableMainBean!=null &&usableMainBean.getRecords()!=null &&usableMainBean.getRecords().size()!=0){

        }else{
            isCapacityEmpty=true;
        }

        if(isCapacityEmpty&&isAllEmpty){
            defaultLayout.setError(false, "还没购买卡券哟~", 1);
            return;
        }
        if(hasAllLoaded){
            allAdapter.setData(allMainBean.getRecords());
            allMoreTextView.setText("查看全部(" + allMainBean.getTotal() + ")");
        }
        if(hasUsableLoaded){
            List<CardBagMainBean.CardBagMainListBean> listBean = usableMainBean.getRecords();
            if (listBean!= null&&listBean.size()>0) {
                // Rebuilds margins for the fresh records: an unseen coupon gets -150, the last
                // record always gets 0, and a known coupon keeps its saved margin. Example: with
                // saved {A:-150,B:0,C:0}, the reply [A,B,C] becomes [-150,0,0], so B stays opened
                // after returning from its details.
                for (int i = 0; listBean.size()>i; i++) {
                    if (bottomMarginMap.get(listBean.get(i).getCouponNo())==null){
                        if (listBean.size()-1==i) {
                            listBean.get(i).setBottomMargin(0);
                        }else {
                            listBean.get(i).setBottomMargin(-150);
                        }
                    }else {
                        listBean.get(i).setBottomMargin(listBean.size()-1==i ? 0 : bottomMarginMap.get(listBean.get(i).getCouponNo()));
                    }
                    bottomMarginMap.put(listBean.get(i).getCouponNo(),listBean.get(i).getBottomMargin());
                }
            }
            appointAdapter.setData(listBean);
            // The click handler reads and edits this same list that the adapter draws, so its
            // margin changes show after notifyDataSetChanged.
            usableRecords = listBean;
            moreTextView.setText("查看全部(" + usableMainBean.getTotal() + ")");
        }
    }

    @Override
    public void showErrMsg(String response, int typeid) {
        hideLoading();
        errorCount+=1L;
        if(errorCount==2L && (!hasUsableLoaded) && (!hasAllLoaded)){
            defaultLayout.setError(false, "网络错误");
        }else if(responseCount+errorCount==2L){
            refreshViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        hasUsableLoaded=true;
        hasAllLoaded=true;
        requestCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if(bottomMarginMap!=null){
            bottomMarginMap.clear();
        }
    }

}
