/*
 * Shows a topic page: a collapsing header with an image and a title above a vertical list of news
 * items fetched for one topic id. The id arrives as an intent extra. initView builds the toolbar,
 * the list and the adapter, then starts the request, and the response callback fills both the list
 * and the header. Each received item is stamped with the negated topic id and saved before it is
 * shown. Tapping a non-ad row opens its detail screen, and a failed request leaves the screen as
 * it was.
 */
package galvinex.com.news.detail.topics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import common.ie.WrapImageLoader;

import galvinex.com.news.R;
import galvinex.com.news.components.BaseActivity;
import galvinex.com.news.components.ServerProvider;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.helper.NewsDetailHelper;

import java.util.ArrayList;
import java.util.List;

public class ZhuantiActivity extends BaseActivity {
    /**
     * Intent extra key for the topic id; start writes it and onCreate reads it.
     */
    private static final String ZTID = "ztId";
    private int ztId;
    private ZhuantiNewsAdapter mAdapter;
    /**
     * Backing list handed to the adapter after each response; it is cleared and refilled rather
     * than replaced.
     */
    private List<NewsItem> mData = new ArrayList<>();
    /**
     * Header data built from the response's description, subject and image URL. It stays null
     * until a response with a non-null news list arrives, and only then are the header image and
     * title set.
     */
    private NewsItem headItem;
    private ImageView headImg;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti);
        // Falls back to 0 if the caller passed no topic id.
        ztId = getIntent().getIntExtra(ZTID, 0);

        initView();
    }

    public static void start(Context context, int ztId) {
        start(context, new Bundle(), ztId);
    }

    public static void start(Context context, Bundle extras, int ztId) {
        // The topic id is put after the extras bundle, so it overrides any ztId key the bundle
        // already holds.
        context.startActivity(new Intent(context, ZhuantiActivity.class).putExtras(extras).putExtra(ZTID, ztId));
    }

    private void initView() {
        collapsingToolbarLayout = findViewById(R.id.main_collapsing);
        Toolbar toolbar = findViewById(R.id.zhuanti_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImg = findViewById(R.id.zhuanti_head_img);
        RecyclerView listView = findViewById(R.id.pull_to_refresh_listview);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Looks the row up in the adapter's own data rather than in mData; ad rows are ignored and
        // any other row goes to the shared detail navigation.
        listView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewsItem item = mAdapter.getData().get(position);
                    if (!item.isAd()) {
                        NewsDetailHelper.Companion.go(ZhuantiActivity.this, item);
                    }
                }
            });
        // Starts empty; the list only fills when the response from getDataFromServer arrives.
        mAdapter = new ZhuantiNewsAdapter(this, new ArrayList<>());
        listView.setAdapter(mAdapter);

        // Must run after the adapter and views are assigned, since the response callback writes to
        // mAdapter, headImg and collapsingToolbarLayout.
        getDataFromServer();
    }

    private void getDataFromServer() {
        new ServerProvider().getTopics(ztId, new Response.Listener<ZhuantiNewsListModel>() {
                @Override
                public void onResponse(ZhuantiNewsListModel response) {
                    if (response != null) {
                        List<NewsItem> result = response.getNewsList();
                        if (result != null) {
                            headItem = new NewsItem();
                            headItem.setBrief(response.getDesc());
                            headItem.setTitle(response.getSubject());
                            headItem.setHeadImg(response.getImgUrl());
                            for (NewsItem item : result) {
                                // Items are stored with the negated topic id as their channel,
                                // e.g. topic 12 saves them under channel -12, then each is
                                // persisted one by one.
                                item.setChannelId(-ztId);
                                item.save();
                            }
                            mData.clear();
                            mData.addAll(result);
                        }
                    }
                    // Runs even when the response or its list is null, in which case the adapter
                    // is reset to whatever mData already held.
                    mAdapter.setNewData(mData);
                    mAdapter.notifyDataSetChanged();

                    if (headItem != null) {
                        WrapImageLoader.getInstance().displayImage(headItem.getHeadImg(), headImg);

                        collapsingToolbarLayout.setTitle(headItem.getTitle());
                    }
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
