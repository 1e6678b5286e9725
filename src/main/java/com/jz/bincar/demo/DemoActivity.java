/*
 * Shows a 50-row list under a header layout and, on every scroll, tells that layout whether the
 * list's first row is fully visible. The layout uses this to decide whether drags go to the list
 * or to itself.
 */
package com.jz.bincar.demo;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends AppCompatActivity {
	String TAG = "DemoActivity";
	private ILinearLayout ll_root;
	private RecyclerView rv_demo;
	private ImageView iv_1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		initView();
	}

	private void initView() {
		ll_root = findViewById(R.id.ll_root);
		rv_demo = findViewById(R.id.rv_demo);
		iv_1 = findViewById(R.id.iv_1);

		// The scroll listener below casts getLayoutManager() to LinearLayoutManager, so it depends
		// on this exact manager being set.
		rv_demo.setLayoutManager(new LinearLayoutManager(this));
		List<String> list = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			// Rows hold the strings "0" to "49". They only set the item count, because convert
			// binds nothing.
			list.add(i + "");
		}

		DemoAdapter demoAdapter = new DemoAdapter(list);
		rv_demo.setAdapter(demoAdapter);

		rv_demo.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int firstCompletelyVisibleItemPosition = ((LinearLayoutManager)
						recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
				Log.i(TAG, "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition);
				// The position is 0 only when row 0 is fully shown. It is -1 when no row is fully
				// visible, so that case reports false.
				if (firstCompletelyVisibleItemPosition == 0) {
					Log.e(TAG, "滑动到顶部");
					ll_root.setListViewScrollTop(true);
				} else {
					ll_root.setListViewScrollTop(false);
				}
			}
		});

	}

	class DemoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		public DemoAdapter(@Nullable List<String> data) {
			super(R.layout.demo_layout, data);
		}

		@Override
		protected void convert(@NonNull BaseViewHolder helper, String item) {

		}
	}
}
