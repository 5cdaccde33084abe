// Stand-in for the ImageChooser library (com.wuwang.imagechooser): its image picker screen.
package com.wuwang.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images (newest first, after those already chosen, which start ticked) and
 * returns the ticked paths: "ic_final_max_pic" caps how many (one: a tap returns it at once) and
 * "ic_final_exist_data" gives the paths already chosen. The result is RESULT_OK with the paths in
 * "ic_final_img", or RESULT_CANCELED when there are no images, none is ticked or the user goes back. Cropping
 * ("ic_final_is_crop" and its sizes) and taking photos are not done here.
 */
public class EntryActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private TextView titleView;
    private int maxPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxPic = getIntent().getIntExtra("ic_final_max_pic", 1);
        ArrayList<String> existing = getIntent().getStringArrayListExtra("ic_final_exist_data");
        if (existing != null) {
            paths.addAll(existing);
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !paths.contains(path)) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView);

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        if (existing != null) {
            for (int i = 0; i < existing.size() && i < maxPic; i++) {
                listView.setItemChecked(paths.indexOf(existing.get(i)), true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (maxPic == 1) {
                    ArrayList<String> chosen = new ArrayList<>();
                    chosen.add(paths.get(position));
                    returnPaths(chosen);
                    return;
                }
                if (listView.getCheckedItemCount() > maxPic) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(EntryActivity.this, "最多选择" + maxPic + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateTitle();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(paths.get(i));
                    }
                }
                returnPaths(chosen);
            }
        });
        root.addView(done);
        setContentView(root);
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText("选择图片 (" + listView.getCheckedItemCount() + "/" + maxPic + ")");
    }

    /** Returns the chosen paths; choosing none is the same as going back. */
    private void returnPaths(ArrayList<String> chosen) {
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("ic_final_img", chosen));
        }
        finish();
    }
}
