// Stand-in for the multi image selector library (me.nereo.multi_image_selector.MultiImageSelectorActivity): pick images from storage.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the .jpg/.jpeg/.png files on external storage (at most MAX_FILES, MAX_DEPTH folders deep)
 * with checkboxes; up to EXTRA_SELECT_COUNT of them may be checked, those of
 * EXTRA_DEFAULT_SELECTED_LIST are checked at the start. 完成 returns RESULT_OK with the checked
 * paths under EXTRA_RESULT.
 */
public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** ArrayList<String> of the chosen file paths. */
	private static final String EXTRA_RESULT = "select_result";
	private static final String EXTRA_SELECT_COUNT = "max_select_count";
	private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

	private static final int MAX_FILES = 500;
	private static final int MAX_DEPTH = 6;

	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Extras for single-pick mode or a camera entry are not read here, so picking is always
		// multiple and there is no camera.
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		// Unlike the library, which queries the MediaStore image table, this walks external
		// storage itself: at most 500 files, folders down to depth 6, hidden folders skipped, and
		// only .jpg, .jpeg and .png names.
		collect(Environment.getExternalStorageDirectory(), 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(this);
		root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (null != selected)
			for (String path : selected)
				if (paths.contains(path))
					listView.setItemChecked(paths.indexOf(path), true);
	}

	private void collect(File dir, int depth) {
		File[] files = dir.listFiles();
		if (null == files)
			return;
		for (File file : files) {
			if (paths.size() >= MAX_FILES)
				return;
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isDirectory()) {
				if (depth < MAX_DEPTH && !name.startsWith("."))
					collect(file, depth + 1);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
			listView.setItemChecked(position, false);
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> result = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++)
			if (checked.get(i))
				result.add(paths.get(i));
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		finish();
	}
}
