/*
 * Shows the logged-in user's history records as a paged list and reloads it whenever the date
 * range, category, search keyword, pull-to-refresh or scroll-to-end changes. Every path ends in
 * the presenter's loadHistoryList, which reads the shared fields userId, userType,
 * classificationType, searchKeyword, startDate, endDate, pageIndex and pageSize. Answers come back
 * through showHistoryList or showError. showHistoryList parses the body with Gson and hands the
 * rows to updateList, which advances pageIndex and either replaces or appends adapter rows. The
 * loadingMore and hasNextPage flags carry state from a request to the handling of its answer.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltavio.rsigncloudapp.Info.HistoryInfo;
import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.Info.PoPMenuInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.adapter.HistoryAdapter;
import com.peltavio.rsigncloudapp.adapter.PoPMenuAdapter;
import com.peltavio.rsigncloudapp.contract.HistoryListView;
import com.peltavio.rsigncloudapp.di.component.DaggerHistoryComponent;
import com.peltavio.rsigncloudapp.component.HistoryComponent;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.mvp.presenter.HistoryPresenter;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import com.jess.arms.di.component.AppComponent;

/**
 * Implements HistoryListView so the presenter can deliver results, and View.OnClickListener so the
 * four header views share one onClick.
 */
public class HistoryFragment extends BaseFragment<HistoryPresenter> implements HistoryListView, View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.slHistory)
    SwipeRefreshLayout slHistory;
    @BindView(R.id.llClassification)
    LinearLayout llClassification;
    @BindView(R.id.tvClassification)
    TextView tvClassification;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.ivClassification)
    CheckBox ivClassification;
    private HistoryAdapter historyAdapter;
    /**
     * Holds the popup most recently built in showClassificationPopup, so the menu's item click
     * handler can close it; stays null until the first open.
     */
    private com.example.zhouwei.library.a_2 popupWindow;
    private PoPMenuAdapter popMenuAdapter;
    /**
     * Position of the chosen category row as a string, handed to each new PoPMenuAdapter; null
     * until the first pick.
     */
    private String selectedClassification;//选中的分类
    /**
     * 1-based page to request next; set back to 1 before each fresh query and incremented by
     * updateList after each handled page.
     */
    private int pageIndex = 1;//当前页数
    /**
     * Also the threshold in updateList: a page with fewer than 7 rows ends load-more.
     */
    private int pageSize = 7;//每页显示的条数
    private String userId; //用户id
    private String userType; //用户类型
    /**
     * Empty means no category filter; otherwise it holds one of the codes "1" to "5" set by the
     * category menu.
     */
    private String classificationType = "";//分类类型
    /**
     * Both dates carry the suffixes " 00:00:00" and " 23:59:59", which onClick strips with
     * indexOf; without the exact suffix indexOf gives -1 and substring throws.
     */
    private String startDate;//筛选开始时间
    private String endDate;//筛选结束时间
    private String searchKeyword = "";//搜索关键字
    private Handler handler;
    /**
     * Set true by loadMoreData and false by refreshData; showHistoryList and showError branch on
     * it to pick the paging or the refresh handling.
     */
    private boolean loadingMore = false;
    /**
     * Copied from each successful response; when false, loadMoreData sends no request.
     */
    private boolean hasNextPage = true;
    @BindView(R.id.layout_list_not)
    RelativeLayout layoutListNot;

    public HistoryFragment() {

    }

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    /**
     * Result code 1 carries new dates under "starTime" and "endTime", and code 2 carries a keyword
     * under "search"; both restart from page 1 and reload. The new dates get the same day-start
     * and day-end suffixes as in initData, so the stripping in onClick still works.
     */
    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        super.a(requestCode, resultCode, data);
        if (resultCode == 1) {
            //时间筛选返回
            tvTime.setText(data.get("starTime").toString() + "  至  " +
                    data.get("endTime").toString());
            pageIndex = 1;
            showLoading();
            startDate = data.get("starTime").toString() + " 00:00:00";
            endDate = data.get("endTime").toString() + " 23:59:59";
            // Either branch sends an empty keyword as "", so the request never carries null for
            // it.
            if (TextUtils.isEmpty(searchKeyword)) {
                mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, "", startDate, endDate, pageIndex, pageSize);
            } else {
                mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, searchKeyword, startDate, endDate, pageIndex, pageSize);
            }
        } else if (resultCode == 2) {
            //搜索返回
            searchKeyword = data.get("search").toString();
            tvSearch.setText(data.get("search").toString());
            pageIndex = 1;
            if (TextUtils.isEmpty(searchKeyword)) {
                mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, "", startDate, endDate, pageIndex, pageSize);
            } else {
                mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, searchKeyword, startDate, endDate, pageIndex, pageSize);
            }
        }
    }

    /**
     * Reads the user id and type from preferences, sets the default window of the last seven days
     * ending today, and starts the first page request. initRefresh and initAdapter run only after
     * that call is made. The handler is created last and is first used in loadMoreData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        llClassification.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        userId = PrefsHelper.readPref(getContext(), "userId", "").toString();
        userType = PrefsHelper.readPref(getContext(), "type", "").toString();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        //设置默认的当前日期和间隔的日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Dates are formatted in GMT+08 whatever the device zone is: at 23:30 UTC the end date is
        // already the next day, since that is 07:30 in GMT+08.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        endDate = simpleDateFormat.format(new Date());
        // The start date comes from RequestUtils.getDateBefore applied to endDate with an offset
        // of 7.
        startDate = RequestUtils.getDateBefore(endDate, 7);
        tvTime.setText(startDate + "  至  " + endDate);
        // The suffixes are added only after the label is set, so tvTime shows bare dates while
        // requests get whole-day bounds.
        startDate += " 00:00:00";
        endDate += " 23:59:59";
        // searchKeyword starts as "", so on a fresh instance this first load is issued.
        if (TextUtils.isEmpty(searchKeyword)) {
            showLoading();
            mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, "", startDate, endDate, pageIndex, pageSize);
        }
        initRefresh();
        initAdapter();
        handler = new Handler();
    }

    private void initRefresh() {
        // Pull-to-refresh restarts from page 1 through refreshData.
        slHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void initAdapter() {
        historyAdapter = new HistoryAdapter();
        // The adapter's load-more trigger at the end of the list goes to loadMoreData.
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        rvList.setAdapter(historyAdapter);
    }

    //上拉加载更多
    private void loadMoreData() {
        // Requests pageIndex as it stands, which updateList has already moved past the last page
        // shown. When hasNextPage is false no request is sent, and load-more is closed after one
        // second through the handler.
        if (hasNextPage) {
            loadingMore = true;
            if (TextUtils.isEmpty(searchKeyword)) {
                mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, "", startDate, endDate, pageIndex, pageSize);
            } else {
                mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, searchKeyword, startDate, endDate, pageIndex, pageSize);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    historyAdapter.loadMoreEnd();
                }
            }, 1000);
        }
    }

    private void refreshData() {
        // Load-more is switched off while page 1 reloads; the refresh branch of showHistoryList or
        // showError switches it back on. loadingMore is cleared only after the request has been
        // issued.
        pageIndex = 1;
        historyAdapter.setEnableLoadMore(false);
        showLoading();
        if (TextUtils.isEmpty(searchKeyword)) {
            mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, "", startDate, endDate, pageIndex, pageSize);
        } else {
            mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, searchKeyword, startDate, endDate, pageIndex, pageSize);
        }
        loadingMore = false;
    }

    /**
     * 更新数据源
     */
    private void updateList(boolean loadingMore, List data) {
        // The parameter shadows the field loadingMore; only the argument is read here. With it
        // true the adapter's rows are replaced by data, and with it false non-empty data is
        // appended. A short page ends load-more: 5 rows against pageSize 7 calls loadMoreEnd,
        // while 7 rows calls loadMoreComplete so the next scroll can load again.
        pageIndex++;
        // A null list counts as zero rows.
        int dataCount = data == null ? 0 : data.size();
        if (loadingMore) {
            historyAdapter.setNewData(data);
        } else {
            if (dataCount > 0) {
                historyAdapter.addData(data);
            }
        }
        if (dataCount < pageSize) {
            historyAdapter.loadMoreEnd(loadingMore);
        } else {
            historyAdapter.loadMoreComplete();
        }
    }

    /**
     * 显示分类的PopupWindow
     */
    private void showClassificationPopup() {
        // Builds a fresh menu view and adapter on every open. The dismiss listener unchecks
        // ivClassification, undoing the check set in onClick. The new popup is kept in the field
        // so the menu's click handler can close it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_popup_menu, null);
        initClassificationMenu(contentView);
        com.example.zhouwei.library.a_2.c_2 builder = new com.example.zhouwei.library.a_2.c_2(getContext());
        builder.a(contentView);
        builder.a(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.a(true);
        builder.b(true);
        builder.a(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivClassification.setChecked(false);
            }
        });
        com.example.zhouwei.library.a_2 popupWindow = builder.a();
        popupWindow.a(llClassification, 0, 35);
        this.popupWindow = popupWindow;
    }

    /**
     * 初始化分类PopupWindow
     */
    private void initClassificationMenu(View contentView) {
        // Rows are added in fixed order, so positions 0 to 5 are 全部, 登录, 签章, 撤章, 加密 and 解密, and
        // the tapped position is what selectedClassification stores.
        List<PoPMenuInfo> list = new ArrayList<PoPMenuInfo>();
        list.add(new PoPMenuInfo("全部"));
        list.add(new PoPMenuInfo("登录"));
        list.add(new PoPMenuInfo("签章"));
        list.add(new PoPMenuInfo("撤章"));
        list.add(new PoPMenuInfo("加密"));
        list.add(new PoPMenuInfo("解密"));
        RecyclerView recyclerView = contentView.findViewById(R.id.rvList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        popMenuAdapter = new PoPMenuAdapter(R.layout.adapter_popmenu_multi, list, selectedClassification);
        recyclerView.setAdapter(popMenuAdapter);
        popMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped position true in checkedStates and records it before redrawing
                // the list.
                popMenuAdapter.checkedStates.put(String.valueOf(position), true);
                selectedClassification = String.valueOf(position);
                popMenuAdapter.notifyDataSetChanged();
                tvClassification.setText(((PoPMenuInfo) popMenuAdapter.getItem(position)).getText());
                //按选中的分类设置筛选类型
                if (((PoPMenuInfo) popMenuAdapter.getItem(position)).getText().equals("登录")) {
                    classificationType = "1";
                } else if (((PoPMenuInfo) popMenuAdapter.getItem(position)).getText().equals("签章")) {
                    classificationType = "4";
                } else if (((PoPMenuInfo) popMenuAdapter.getItem(position)).getText().equals("撤章")) {
                    classificationType = "5";
                } else if (((PoPMenuInfo) popMenuAdapter.getItem(position)).getText().equals("加密")) {
                    classificationType = "2";
                } else if (((PoPMenuInfo) popMenuAdapter.getItem(position)).getText().equals("解密")) {
                    classificationType = "3";
                } else {
                    classificationType = "";
                }
                // Picking a category restarts from page 1 with the current dates and keyword, then
                // closes the popup if one has been stored.
                pageIndex = 1;
                if (TextUtils.isEmpty(searchKeyword)) {
                    mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, "", startDate, endDate, pageIndex, pageSize);
                } else {
                    mPresenter.loadHistoryList(getContext(), userId, userType, classificationType, searchKeyword, startDate, endDate, pageIndex, pageSize);
                }
                if (popupWindow != null) {
                    popupWindow.a();
                }
            }
        });
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injects mPresenter through the generated Dagger component; every loadHistoryList call
        // depends on it being set.
        HistoryComponent.Builder builder = DaggerHistoryComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    public void showError(Throwable e) {
        // While loading more it marks that load as failed; otherwise it switches load-more back on
        // and stops the refresh spinner.
        dismissLoading();
        if (loadingMore) {
            historyAdapter.loadMoreFail();
        } else {
            historyAdapter.setEnableLoadMore(true);
            slHistory.setRefreshing(false);
        }
    }

    @Override
    public void showHistoryList(HistoryListInfo historyListInfo) {
        // Branches on the head code. "0000" is success, "0302" shows the message, opens login and
        // finishes the host activity, and any other code shows the message together with the
        // empty-state view. On success the body string is parsed a second time with Gson into
        // HistoryInfo, and an empty list shows layoutListNot.
        if (historyListInfo.getHead().getCode().equals("0000")) {
            dismissLoading();
            Gson gson = new Gson();
            HistoryInfo historyInfo = gson.fromJson(historyListInfo.getBody(), HistoryInfo.class);
            if (historyInfo.getList().size()>0){
                layoutListNot.setVisibility(View.GONE);
            }else {
                layoutListNot.setVisibility(View.VISIBLE);
            }
            if (loadingMore) {
                // In load-more mode rows replace the list only while pageIndex is still 1 and are
                // appended otherwise: after a first page has raised pageIndex to 2, the next page
                // is added below it. Outside load-more the rows always replace the list, and both
                // indicators are reset.
                updateList(pageIndex == 1 ? true : false, historyInfo.getList());
            } else {
                updateList(true, historyInfo.getList());
                historyAdapter.setEnableLoadMore(true);
                slHistory.setRefreshing(false);
            }
            // Set after updateList, so it decides whether the next loadMoreData call sends a
            // request.
            hasNextPage = historyInfo.isHasNextPage();
        } else if (historyListInfo.getHead().getCode().equals("0302")) {
            dismissLoading();
            ToastUtils.show(getContext(), historyListInfo.getHead().getMessage());
            Navigator.openLogin(getContext());
            mActivity.finish();
        } else {
            dismissLoading();
            layoutListNot.setVisibility(View.VISIBLE);
            ToastUtils.show(getContext(), historyListInfo.getHead().getMessage(), false);
        }
    }


    @Override
    public void onClick(View v) {
        // llClassification checks ivClassification before opening the popup, whose dismiss
        // listener unchecks it. rlTime hands the date picker bare dates with the suffixes cut off.
        switch (v.getId()) {
            case R.id.ivBack:
                popChildFragment();
                break;
            case R.id.llClassification:
                ivClassification.setChecked(true);
                showClassificationPopup();
                break;
            case R.id.rlTime:
                startForResult(TimeSelectionFragment.newInstance(startDate.substring(0, startDate.indexOf(" 00:00:00")),
                        endDate.substring(0, endDate.indexOf(" 23:59:59"))), 1);
                break;
            case R.id.llEdit:
                startForResult(SearchFragment.newInstance(), 2);
                break;
        }
    }
}
