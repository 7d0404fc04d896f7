/*
 * Shows the hand-over of documents for one order: a list of items with their return state and a
 * log of events, fetched for the order number in the intent. getDataInfo sorts the server list and
 * fills the shared infos and logs lists. fillData redraws both containers from those lists and
 * rebuilds the queue of items waiting for confirmation, and startPrompt asks the user about the
 * head of that queue. checkReturnInfo sends each answer to the server; on success it updates the
 * item and redraws, and on failure it drops the item and moves to the next.
 */
package com.torlador.app.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.DataTranferInfo;
import com.torlador.app.module.bean.subbean.DataTranferInfoList;
import com.torlador.app.module.bean.subbean.DescInfo;
import com.torlador.app.module.bean.subbean.TansInfo;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 资料交接
 */
public class DataTranferActivity extends BaseActivity {

    /**
     * Intent extra key shared by show, which writes the order number, and initLayout, which reads
     * it.
     */
    private static String KEY = "orderNo";

    String orderNo;
    @Bind(R.id.parent_top) LinearLayout parent_top;
    @Bind(R.id.parent_bottom) LinearLayout parent_bottom;

    @Bind(R.id.parent_hava_data) View parent_hava_data;
    @Bind(R.id.parent_empty) View parent_empty;

    /**
     * getDataInfo appends to both lists in sorted order. infos holds one state entry per item and
     * is read by fillData and checkState, while logs holds all the event entries in one flat list.
     */
    List<TansInfo> infos = new ArrayList<>();
    List<DescInfo> logs = new ArrayList<>();

    /**
     * Request code that onActivityResult checks for.
     */
    int requestCode = 123;

    /**
     * Item status values as the server sends them. They also drive the sort, because the string
     * order "0" < "1" < "2" puts unreturned items first, then items being returned, then returned
     * items.
     */
    private final String STATUS_BACKING = "1";
    private final String STATUS_UN_BACK = "0";
    private final String STATUS_BACKED = "2";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_tranfer;
    }

    @Override
    protected int topBarId() {
        return R.id.data_tranfer_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra(KEY);
        if (TextUtils.isEmpty(orderNo)) {
            ViewUtil.showToast("订单号不能为空");
            finish();
        }

        setCustomTopRightTitle(0,0);

        getDataInfo();
    }

    @Override
    protected void addListense() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled result leaves the screen
        // as it is.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            getDataInfo();
        }
    }


    /**
     * Switches between the content panel and the empty panel, so exactly one of the two is visible
     * after each call.
     */
    private void showData(boolean havaData) {
        if (havaData) {
            parent_hava_data.setVisibility(View.VISIBLE);
            parent_empty.setVisibility(View.GONE);
        } else {
            parent_hava_data.setVisibility(View.GONE);
            parent_empty.setVisibility(View.VISIBLE);

        }

    }

    private void getDataInfo() {
        showWaitDlg("交接资料获取中", true);
        HttpRequestTool.getInstance().getTranferInfo(SPUtils.isLoginiMei(this), orderNo,
                new HttpRequestTool.HttpRequestCallBack<DataTranferInfoList>() {
                    @Override
                    public void onSuccess(BaseResponse<DataTranferInfoList> response) {
                        showWaitDlg("", false);
                        List<DataTranferInfo> data = response.getAttributes().list;
                        // A null or empty list shows the empty panel and leaves infos and logs as
                        // they were.
                        if (data != null && data.size() > 0) {
                            showData(true);
                            data = sort(data);//排序
                            for (DataTranferInfo info : data) {
                                infos.add(info.tansInfo);
                                // Logs are appended one item at a time, so the bottom list is
                                // grouped by item, with each group in ascending time, rather than
                                // merged into one timeline.
                                logs.addAll(info.descInfo);
                            }
                            fillData();
                        } else {
                            showData(false);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("资料交接获取");
                    }
                });
    }

    /**
     * Each item's log list is replaced by a copy in ascending time order. The items are then
     * ordered by status and, where the status is equal, by the time of their earliest log.
     */
    private List<DataTranferInfo> sort(List<DataTranferInfo> data) {
        List<DataTranferInfo> sortedData = new ArrayList<>();
        for (DataTranferInfo info : data) {
            List<DescInfo> logList = info.descInfo;
            List<DescInfo> sortedLogList = new ArrayList<>();
            DescInfo[] dis = new DescInfo[logList.size()];
            info.descInfo.toArray(dis);
            Arrays.sort(dis, new Comparator<DescInfo>() {
                @Override
                public int compare(DescInfo lhs, DescInfo rhs) {
                    // Times are parsed as decimal longs so that they compare as numbers: "900"
                    // sorts before "1000", where a string compare would put it after.
                    Long lt = Long.parseLong(lhs.time);
                    Long rt = Long.parseLong(rhs.time);
                    return lt.compareTo(rt);
                }
            });
            for (int i = 0; i < dis.length; i++) {
                sortedLogList.add(dis[i]);
            }
            info.descInfo = sortedLogList;
        }
        DataTranferInfo[] infoArray = new DataTranferInfo[data.size()];
        DataTranferInfo[] sortedInfoArray = data.toArray(infoArray);

        Arrays.sort(sortedInfoArray, new Comparator<DataTranferInfo>() {
            @Override
            public int compare(DataTranferInfo lhs, DataTranferInfo rhs) {
                // Status is compared as text. For example, items with status "2", "0" and "0"
                // whose earliest logs are at 500, 300 and 200 sort as the "0" at 200, then the "0"
                // at 300, then the "2".
                int state = lhs.tansInfo.status.compareTo(rhs.tansInfo.status);
                if (state == 0) {
                    // On a tie, get(0) is the earliest log because the loop above has already
                    // sorted each list. A tie therefore needs at least one log on each of the two
                    // items.
                    Long lt = Long.parseLong(lhs.descInfo.get(0).time);
                    Long rt = Long.parseLong(rhs.descInfo.get(0).time);
                    state = lt.compareTo(rt);
                }
                return state;
            }
        });
        for (int i = 0; i < sortedInfoArray.length; i++) {
            sortedData.add(sortedInfoArray[i]);
        }

        return sortedData;
    }

    /**
     * Both containers and the queue are cleared first, so each call is a full redraw from infos
     * and logs and checkState can call it after any status change.
     */
    private void fillData() {
        parent_top.removeAllViews();
        parent_bottom.removeAllViews();
        backingInfos.clear();

        for (int i = 0; i < infos.size(); i++) {
            newInfo(infos.get(i));

        }
        for (int i = 0; i < logs.size(); i++) {
            newLog(logs.get(i));
        }

        startPrompt();
    }

    private List<TansInfo> backingInfos = new ArrayList<>();

    private void newInfo(final TansInfo info) {
        // Items that are still being returned join the confirmation queue in display order.
        if (STATUS_BACKING.equals(info.status)) {
            backingInfos.add(info);
        }


        // The view is inflated without a parent, so its size comes from the params given to
        // addView.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_data_tranfer_item, null);
        ImageView iv_info_img = v.findViewById(R.id.iv_info_img);
        TextView iv_info_name = v.findViewById(R.id.iv_info_name);
        TextView btn_back_data = v.findViewById(R.id.btn_back_data);

        ImageLoader.getInstance().displayImage(info.infoUrl, iv_info_img, SPUtils.getDefaultDisplayImageOptions());

        iv_info_name.setText(info.infoName);

        // A status outside the three known values leaves the button with its layout text.
        if (STATUS_UN_BACK.equals(info.status)) {
            btn_back_data.setText("未归还");
        } else if (STATUS_BACKING.equals(info.status)) {
            btn_back_data.setText("归还中");
        } else if (STATUS_BACKED.equals(info.status)) {
            btn_back_data.setText("已归还");
        }
        // Tapping the picture opens OpenImageActivity with the item's infoUrl under the extra
        // "url".
        iv_info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataTranferActivity.this, OpenImageActivity.class);
                intent.putExtra("url", info.infoUrl);
                startActivity(intent);
            }
        });

        parent_top.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the head of the queue is asked about; later items wait until its answer comes back.
     * Confirming sends the returned status and cancelling sends the unreturned status.
     */
    private void startPrompt() {
        if (backingInfos.size() > 0) {
            final TansInfo info = backingInfos.get(0);
            ViewUtil.CreatePromptDialog(this, "确认", "商家已将" + info.infoName + "归还给你，你确认是否收到?", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    checkReturnInfo(info.id, STATUS_BACKED);
                }
            }, new ShowMsgDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    checkReturnInfo(info.id, STATUS_UN_BACK);
                }
            });
        }
    }

    /**
     * Updates only the first item whose id matches. An unknown id changes nothing, but the full
     * redraw still runs and asks about the head of the queue again.
     */
    private void checkState(String id, String state) {
        //"0":未归还;1:归还中;2:已归还
        for (int i = 0; i < infos.size(); i++) {
            TansInfo info = infos.get(i);
            if (info.id.equals(id)) {
                info.status = state;
                break;
            }
        }
        fillData();
    }

    /**
     * Sends the user's answer for one item. isCheck is the new status: STATUS_BACKED on confirm,
     * STATUS_UN_BACK on cancel.
     */
    private void checkReturnInfo(final String id, final String isCheck) {
        showWaitDlg("正在加载", true);
        HttpRequestTool.getInstance().checkReturnInfo(SPUtils.isLoginiMei(this), id, isCheck,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // checkState redraws, which rebuilds the queue and prompts its new head.
                        checkState(id, isCheck);
                        showWaitDlg("", false);
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        // A failed item leaves the queue until the next redraw asks it again.
                        backingInfos.remove(0);
                        startPrompt();
                    }
                });
    }


    /**
     * Each log entry becomes one row in the bottom container and shows only its description.
     */
    private void newLog(DescInfo log) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_data_tranfer_log, null);

        TextView iv_log = v.findViewById(R.id.iv_log);

        iv_log.setText(log.desc);

        parent_bottom.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Entry point for other screens. The order number must be non-empty, since initLayout shows a
     * toast and calls finish when it is empty.
     */
    public static void show(Context context, String orderNo) {
        Intent intent = new Intent(context, DataTranferActivity.class);
        intent.putExtra(KEY, orderNo);
        context.startActivity(intent);
    }
}
