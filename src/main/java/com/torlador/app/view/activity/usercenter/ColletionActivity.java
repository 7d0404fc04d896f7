/*
 * Shows collection items stored through a local CommercaiDao in a list, with a text view shown
 * instead when there are none. initLayout binds the views, reads all rows once and sets which view
 * is visible. It then makes the top-bar right button clear everything after a confirmation. A long
 * press on an item asks to delete just that row. After every delete, the rows are read again from
 * the DAO and handed to the adapter.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.MainListAdapter;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.db.dao.CommercaiDao;
import com.torlador.app.view.activity.BaseActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * des:收藏
 */
public class ColletionActivity extends BaseActivity {
    @Bind(R.id.collection_list)
    ListView collectionList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_colletion;
    }

    @Bind(R.id.no_collection)
    TextView noCollection;
    List<Commercai> commercaiList;
    MainListAdapter adapter;
    CommercaiDao dao;

    @Override
    protected int topBarId() {
        return R.id.collection_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        dao = new CommercaiDao(this);
        adapter = new MainListAdapter(this);
        collectionList.setAdapter(adapter);
        // With an empty view set, the ListView shows noCollection in place of the list whenever
        // the adapter has no items. The delete paths below only call setDatas and do not set
        // visibility themselves.
        collectionList.setEmptyView(noCollection);
        try {
            // If select throws, commercaiList stays null and the else branch shows the empty text.
            commercaiList = dao.select();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (commercaiList != null && commercaiList.size() > 0) {
            adapter.setDatas(commercaiList);
            noCollection.setVisibility(View.GONE);
            collectionList.setVisibility(View.VISIBLE);
        } else {
            collectionList.setVisibility(View.GONE);
            noCollection.setVisibility(View.VISIBLE);
        }
        setCustomTopRightTitle(0, R.string.clear_msg);
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the field at click time, so it sees the list from the latest reload. The
                // confirm dialog only opens when there is something to clear.
                if (commercaiList == null || commercaiList.size() == 0) {
                    ViewUtil.showToast("列表已经清空");
                    return;
                }
                ViewUtil.CreatePromptDialog(ColletionActivity.this, "确定要清空所有收藏?", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        try {
                            // After delAll, the rows are read back from the DAO rather than
                            // emptied in memory, and the adapter receives that result.
                            dao.delAll();
                            try {
                                commercaiList = dao.select();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            adapter.setDatas(commercaiList);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void addListense() {
        //长按删除item
        collectionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                clear(position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * position indexes commercaiList, so it matches the row the user pressed only while the
     * adapter holds that same list. The row's id is read when the user confirms, not when the
     * dialog opens.
     */
    private void clear(final int position) {
        ViewUtil.CreatePromptDialog(this, "确定要删除该收藏?", new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                dao.delbyId(commercaiList.get(position).id);
                try {
                    commercaiList = dao.select();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                adapter.setDatas(commercaiList);
            }
        });
    }
}
