package com.welnovel.calculator.areacalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the areas saved by AreaActivity2, the ".txt" files of "Saved Areas" at the external storage
 * root, by title. Opening one hands its text back to AreaActivity2 as the "loadedData" extra.
 */
public class AllResultsActivity extends FragmentActivity {
    private final File savedAreas = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Saved Areas/");
    private final ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_results);

        // listFiles gives null while nothing has been saved yet, and the list then stays empty.
        File[] files = savedAreas.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".txt"))
                    titles.add(f.getName().substring(0, f.getName().length() - 4));
            }
        }
        Collections.sort(titles);

        ListView resultsList = findViewById(R.id.resultsList);
        resultsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    StringBuilder data = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new FileReader(new File(savedAreas, titles.get(position) + ".txt")));
                    String line;
                    while ((line = reader.readLine()) != null)
                        data.append(line);
                    reader.close();

                    // As on the area screen, this one closes so that Back does not come here.
                    finish();
                    Intent intent = new Intent(AllResultsActivity.this, AreaActivity2.class);
                    intent.putExtra("loadedData", data.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
